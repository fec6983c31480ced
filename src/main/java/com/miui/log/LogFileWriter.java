/*
 * Appends timestamped lines to a file on external storage, opening and closing it per line so each
 * line is flushed when write returns; init must precede write.
 */
package com.miui.log;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends log lines, each with its time, to NAME.log in a folder of the external storage.
 */
public class LogFileWriter {

    private File mFile;

    public void init(Context context, String dir, String name) {
        File folder = new File(Environment.getExternalStorageDirectory(), dir);
        // Its result is ignored; a folder that can't be made only shows as dropped writes.
        folder.mkdirs();
        mFile = new File(folder, name + ".log");
    }

    /**
     * Synchronized so lines from several threads don't interleave within this file.
     */
    synchronized void write(String line) {
        try {
            FileWriter writer = new FileWriter(mFile, true);
            try {
                writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                        + ' ' + line + '\n');
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            // The log stays in logcat when the storage can't be written.
        }
    }
}
