/*
 * Maps an attachment id and a file name to a fixed place in the cache,
 * cache/attachments/<id>/<name>. getUri turns that file into a content Uri through the
 * FileProvider whose authority is the package name plus ".files". Because getUri checks its inputs
 * and that the file exists, it also answers whether the attachment is already downloaded.
 */
package core.app.remote.web.tasks;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Where downloaded attachments are kept (the cache, one folder per attachment id) and the
 * content Uri other apps open them by (the app's FileProvider, res/xml/file_paths.xml).
 */
public final class FileUris {

    private FileUris() {
    }

    /** The file of attachment id under name (only its last path part is used). */
    public static File getFile(Context ctx, String id, String name) {
        // Only the last path part of id and name is kept, e.g. id "x/42" and name "docs/cv.pdf"
        // give attachments/42/cv.pdf.
        return new File(new File(new File(ctx.getCacheDir(), "attachments"), new File(id).getName()),
                new File(name).getName());
    }

    /** The content Uri of the downloaded file, or null when it is not downloaded. */
    public static Uri getUri(Context ctx, String id, String name) {
        if (ctx == null || id == null || name == null || "".equals(name.trim())) {
            return null;
        }
        File file = getFile(ctx, id, name);
        // The authority string must match the provider declared for this app in the manifest.
        return file.isFile() ? FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".files", file) : null;
    }
}
