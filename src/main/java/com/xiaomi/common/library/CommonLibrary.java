/*
 * Stores the configuration handed in at start in one static field; each init replaces the earlier
 * one.
 */
package com.xiaomi.common.library;

/**
 * Holds the configuration that the app gives the common library at start.
 */
public class CommonLibrary {

    private static LibraryConfig sConfig;

    public static void init(LibraryConfig config) {
        sConfig = config;
    }
}
