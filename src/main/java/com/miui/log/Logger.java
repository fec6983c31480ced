package com.miui.log;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's log: each message at or above the level goes to logcat and to every added writer.
 */
public class Logger {

    public static final int LEVEL_DEBUG = 0;
    public static final int LEVEL_ERROR = 1;

    private static final List<LogFileWriter> sWriters = new CopyOnWriteArrayList<LogFileWriter>();
    private static int sLevel = LEVEL_ERROR;

    public static void addWriter(LogFileWriter writer) {
        sWriters.add(writer);
    }

    public static void setLevel(int level) {
        sLevel = level;
    }

    public static void d(String tag, String msg) {
        if (sLevel <= LEVEL_DEBUG) {
            Log.d(tag, msg);
            write("D", tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
        write("E", tag, msg + '\n' + Log.getStackTraceString(tr));
    }

    private static void write(String level, String tag, String msg) {
        for (LogFileWriter writer : sWriters) {
            writer.write(level + "/" + tag + ": " + msg);
        }
    }
}
