/*
 * Maps file extensions to MIME types and back using one fixed table, and decides whether a file
 * can be sent by the extension after the last dot in its name. Lookups go through the table in
 * order and return the first match, and any unknown value gives "".
 */
package shared.files;

import java.util.Locale;

/** MIME types of the file kinds the app sends and opens. */
public final class MimeTypes {

    /**
     * Order matters: "jpg" and "jpeg" both map to image/jpeg, and since toExtension returns the
     * first match, image/jpeg always maps back to "jpg".
     */
    private static final String[][] TYPES = {
            {"pdf", "application/pdf"},
            {"txt", "text/plain"},
            {"rtf", "application/rtf"},
            {"doc", "application/msword"},
            {"docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
            {"jpg", "image/jpeg"},
            {"jpeg", "image/jpeg"},
            {"png", "image/png"},
            {"gif", "image/gif"},
    };

    private MimeTypes() {
    }

    /** The type of an extension (without the dot), or "" for one the app does not know. */
    public static String fromExtension(String extension) {
        // The input is trimmed and lowercased with Locale.US, so " PDF " finds application/pdf
        // whatever the device locale, and null is treated as "".
        String ext = extension != null ? extension.trim().toLowerCase(Locale.US) : "";
        for (String[] type : TYPES) {
            if (type[0].equals(ext)) {
                return type[1];
            }
        }
        return "";
    }

    /** The extension of a known type, or "". */
    public static String toExtension(String mimeType) {
        for (String[] type : TYPES) {
            // The type is compared ignoring case after trimming, so "Image/PNG" returns "png"; a
            // null type matches no entry.
            if (type[1].equalsIgnoreCase(mimeType != null ? mimeType.trim() : "")) {
                return type[0];
            }
        }
        return "";
    }

    /** Whether the app can send a file of this kind: its name ends in an extension of a known type. */
    public static boolean isSupported(java.io.File file) {
        String name = file != null ? file.getName() : "";
        // Only the text after the last dot counts: "cv.final.PDF" gives "PDF", which is supported,
        // while "cv." gives "", and a name with no dot or a null file returns false.
        return name.contains(".") && !"".equals(fromExtension(name.substring(name.lastIndexOf('.') + 1)));
    }
}
