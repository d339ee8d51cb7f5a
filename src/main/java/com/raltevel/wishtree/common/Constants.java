/*
 * A single static constant with no logic; code reads it directly.
 */
package com.raltevel.wishtree.common;

/**
 * Keys of outside services. The values are placeholders to be replaced by the real keys.
 */
public class Constants {
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
}
