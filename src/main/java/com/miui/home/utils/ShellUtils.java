/*
 * Formats a command, runs it in a child shell and blocks the caller until that shell ends.
 */
package com.miui.home.utils;

import com.miui.log.Logger;

import java.io.IOException;

/**
 * Runs a command line through the shell, so that globs and quotes work as typed.
 */
public class ShellUtils {

    /** Runs String.format(format, args) with sh -c and waits; returns its exit code, -1 if it could not run. */
    public static int exec(String format, Object[] args) {
        // An invalid format throws IllegalFormatException, which is not caught here.
        String command = String.format(format, args);
        try {
            return Runtime.getRuntime().exec(new String[] { "sh", "-c", command }).waitFor();
        } catch (IOException e) {
            Logger.e("ShellUtils", "exec failed: " + command, e);
        } catch (InterruptedException e) {
            // Restoring the interrupt flag lets callers see the interruption; the method then
            // returns -1 as well.
            Thread.currentThread().interrupt();
        }
        return -1;
    }
}
