package app.core.common.util.web;

import android.content.Context;

import java.io.File;

/** Removes the app's cached files (the cache directory contents) at session start. */
public final class CacheCleaner {

    private CacheCleaner() {
    }

    public static void purge(Context ctx) {
        File dir = ctx.getCacheDir();
        if (dir != null) {
            deleteContents(dir);
        }
    }

    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                deleteContents(f);
            }
            //noinspection ResultOfMethodCallIgnored
            f.delete();
        }
    }
}
