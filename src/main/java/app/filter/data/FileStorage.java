/*
 * Wraps a Context to reach the app's storage. It chooses between the private files folder and
 * shared external storage, and copies a file under the cache's attachments folder so it can be
 * handed out as a FileProvider content Uri. The returned Uri points to the copy, not the original.
 */
package app.filter.data;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import core.app.common.util.helpers.AppLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** The app's own files: the browser's app-storage folder and copies of files to open in other apps. */
public class FileStorage {

    private final Context context;

    public FileStorage(Context context) {
        this.context = context;
    }

    /** The app's private files folder (appStorage), else the device's shared storage. */
    public File getDirectory(boolean appStorage) {
        return appStorage ? context.getFilesDir() : android.os.Environment.getExternalStorageDirectory();
    }

    /**
     * Copies file into folder of the app's shared cache (the FileProvider's "attachments/" path)
     * and returns its content Uri, which a viewer app may read; null when the copy fails. Blocking.
     */
    public Uri saveFile(File file, String folder, String mimeType) {
        // Only folder's last name part is used: docs/reports gives attachments/reports. A null or
        // empty folder puts the copy directly in attachments.
        File dir = new File(new File(context.getCacheDir(), "attachments"), new File(folder != null ? folder : "").getName());
        // An existing copy with the same name in that folder is overwritten.
        File copy = new File(dir, file.getName());
        try {
            // If the folders can't be made, the FileOutputStream below throws and the method
            // returns null.
            dir.mkdirs();
            try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            // The authority is the package name plus .files. A copy outside the provider's
            // configured paths makes getUriForFile throw IllegalArgumentException, which is caught
            // below and turned into a null result.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".files", copy);
        } catch (IOException | IllegalArgumentException e) {
            AppLogger.getInstance().e("FileStorage", "saveFile --- " + file.getName() + " (" + mimeType + ")", e);
            return null;
        }
    }
}
