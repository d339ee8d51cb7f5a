/*
 * Holds a single shared integer constant, DEFAULT_CODE, fixed at zero.
 */
package com.raltevel.wishtree;

public class AppConstants {
    public static final int DEFAULT_CODE = 0;
}
