/*
 * Turns a picked Uri into a ReviewDocument held wholly in memory, using the content resolver for
 * the display name, the MIME type and the bytes. Both helpers are stateless shared instances
 * reached through static fields, and the private constructor leaves the class as their holder
 * only. load blocks on I/O and reports every failure as null.
 */
package lib.mobile.common.util.documents;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import core.app.common.util.helpers.AppLogger;
import lib.mobile.common.util.documents.model.ReviewDocument;

/** Reads a picked file (a content or file Uri) for upload. */
public final class UriReader {

    /** Describes a Uri for the log. */
    public static final Formatter formatter = new Formatter();

    /** Reads the file behind a Uri. */
    public static final Loader loader = new Loader();

    private UriReader() {
    }

    public static final class Formatter {
        public String format(Uri uri) {
            // Gives the scheme and the last path segment, so a content Uri ending in document/42
            // logs as "content:42"; a null Uri gives "".
            return uri == null ? "" : uri.getScheme() + ":" + uri.getLastPathSegment();
        }
    }

    public static final class Loader {
        /** The document, or null when the Uri cannot be read. Runs on a background thread. */
        public ReviewDocument load(Context ctx, Uri uri) {
            if (ctx == null || uri == null) {
                return null;
            }
            // The last path segment is the fallback name when the provider offers no display name.
            String name = uri.getLastPathSegment();
            // Query failures and missing names are swallowed, so a file Uri or a provider without
            // DISPLAY_NAME still loads.
            try (Cursor cursor = ctx.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                    name = cursor.getString(0);
                }
            } catch (RuntimeException e) {
                // no name column: the Uri's last part names the file
            }
            // An unknown type falls back to application/octet-stream when the document is built.
            String type = ctx.getContentResolver().getType(uri);
            try (InputStream in = ctx.getContentResolver().openInputStream(uri)) {
                // openInputStream can give null for some providers, which is treated like an
                // unreadable Uri.
                if (in == null) {
                    return null;
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // The whole file is copied into memory in 8 KB chunks, so a large file costs its
                // full size in heap.
                byte[] chunk = new byte[8192];
                for (int n; (n = in.read(chunk)) != -1; ) {
                    out.write(chunk, 0, n);
                }
                return new ReviewDocument(name, type != null ? type : "application/octet-stream", out.toByteArray());
            } catch (IOException | RuntimeException e) {
                // Read failures are logged with the Uri and reported as null rather than thrown.
                AppLogger.getInstance().e("UriReader", "cannot read " + uri, e);
                return null;
            }
        }
    }
}
