/*
 * Groups stateless helpers for the message center. They check whether a picked Uri can be
 * attached, describe a Uri for the log, post a message action and read a picked file into
 * FileDetails. FileDetailsReader gets a name from the provider or the path, takes the extension
 * from that name or else from the MIME type, and encodes the bytes as Base64 for sending.
 * isSupportedUri reuses the same extension logic, so a file that passes the check gets the same
 * label when read.
 */
package lib.mobile.common.utils.messaging;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Base64;

import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.core.service.api.client.HttpTask;
import lib.mobile.common.utils.messaging.files.FileDetails;
import lib.mobile.services.utils.http.MessageActionResult;
import shared.files.MimeTypes;

/** Helpers of the message center: files picked for attachments and the message actions. */
public final class MessageUtils {

    private MessageUtils() {
    }

    /** A file the app can attach: a content or file Uri of a known type. */
    public static boolean isSupportedUri(Context context, Uri uri) {
        // Only content and file schemes pass; http and every other scheme are refused before any
        // lookup.
        if (uri == null || !("content".equals(uri.getScheme()) || "file".equals(uri.getScheme()))) {
            return false;
        }
        // MimeTypes.fromExtension returning "" marks an unknown extension, so such files are
        // refused.
        return !"".equals(MimeTypes.fromExtension(FileDetailsReader.extensionOf(context, uri)));
    }

    /** A Uri for the log. */
    public static final class UriFormatter {

        private UriFormatter() {
        }

        public static String describe(Uri uri) {
            // Unlike UriReader.Formatter, this gives the full Uri string, or "" for null.
            return uri != null ? uri.toString() : "";
        }
    }

    /** Sends a message action (0 delete, 1 send, 2 reply) and waits for the answer. */
    public static final class MessageActionRunner {

        private MessageActionRunner() {
        }

        public static MessageActionResult execute(int actionType, VosUserConnectionRequest request) {
            // The action type is carried into the result so the caller can tell which action the
            // answer belongs to.
            MessageActionResult result = new MessageActionResult(actionType);
            result.setRequest(request);
            // The request supplies its own URL, JSON body and timeouts, and the result parses the
            // reply itself.
            result.read(HttpTask.post(request.getUrl(), request.toJson(), request.getConnectTimeout(),
                    request.getReadTimeout()));
            return result;
        }
    }

    /** Reads name, size and content of a picked file. */
    public static final class FileDetailsReader {

        private FileDetailsReader() {
        }

        /** The file behind uri; a file that cannot be read gives empty details. */
        public static FileDetails read(Context context, Uri uri) {
            if (uri == null) {
                // Empty details have no content, so ScanDetailsDialog offers no OK button for
                // them.
                return new FileDetails();
            }
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                if (in == null) {
                    return new FileDetails();
                }
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                // The whole file is read into memory in 8 KB chunks before encoding.
                byte[] chunk = new byte[8192];
                for (int n; (n = in.read(chunk)) != -1; ) {
                    buffer.write(chunk, 0, n);
                }
                String name = nameOf(context, uri);
                // extensionOf looks the name up again, so a content Uri is queried twice.
                String extension = extensionOf(context, uri);
                // Strips a matching extension from the name, ignoring case: "Report.PDF" with
                // extension "pdf" becomes "Report". An empty extension leaves the name as it is.
                if (name.toLowerCase().endsWith("." + extension) && !extension.isEmpty()) {
                    name = name.substring(0, name.length() - extension.length() - 1);
                }
                // The size is the raw byte count before Base64 encoding, and NO_WRAP keeps the
                // encoded text on one line.
                return new FileDetails(name, extension, buffer.size(),
                        Base64.encodeToString(buffer.toByteArray(), Base64.NO_WRAP));
            } catch (IOException | RuntimeException e) {
                // Any read or provider error gives empty details instead of an exception.
                return new FileDetails();
            }
        }

        static String nameOf(Context context, Uri uri) {
            // Only content Uris have a provider to ask; file Uris are named from their path.
            if ("content".equals(uri.getScheme())) {
                try (Cursor cursor = context.getContentResolver().query(uri,
                        new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                    if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                        return cursor.getString(0);
                    }
                } catch (RuntimeException e) {
                    // no name from the provider: the path names it
                }
            }
            // Falls back to the last path segment, or "" when the Uri has none.
            return uri.getLastPathSegment() != null ? uri.getLastPathSegment() : "";
        }

        /** The extension of the file's name, else of its type. */
        static String extensionOf(Context context, Uri uri) {
            String name = nameOf(context, uri);
            int dot = name.lastIndexOf('.');
            // The dot must have something after it, so "notes." and names without a dot fall back
            // to the type, while ".txt" gives "txt".
            if (dot >= 0 && dot < name.length() - 1) {
                return name.substring(dot + 1).toLowerCase();
            }
            return MimeTypes.toExtension(context.getContentResolver().getType(uri));
        }
    }
}
