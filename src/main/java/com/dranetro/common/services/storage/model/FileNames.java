/*
 * A static helper that builds log labels for files; the private constructor keeps it from being
 * instantiated.
 */
package com.dranetro.common.services.storage.model;

import java.io.File;

/** Texts about files for the log. */
public final class FileNames {

    private FileNames() {
    }

    /** "path (folder)" or "path (file)"; "" for no file. */
    public static String describe(File file) {
        if (file == null) {
            return "";
        }
        // isDirectory is false for a path that does not exist, so such a path is labelled as a
        // file.
        return file.getPath() + (file.isDirectory() ? " (folder)" : " (file)");
    }
}
