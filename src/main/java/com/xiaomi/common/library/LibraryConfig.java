/*
 * Plain holder whose public fields are set directly, with no checks or defaults beyond Java's.
 */
package com.xiaomi.common.library;

import android.app.Application;

/**
 * What the common library is told about the app that uses it.
 */
public class LibraryConfig {
    public Application app;
    public String packageName;
    public boolean debug;
    public boolean logEnabled;
    public boolean statEnabled;
}
