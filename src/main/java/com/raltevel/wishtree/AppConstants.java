package com.raltevel.wishtree;

/**
 * Compile-time constant: callers copy the value 0 in at build time, so changing it means
 * recompiling them.
 */
public class AppConstants {
    public static final int DEFAULT_CODE = 0;
}
