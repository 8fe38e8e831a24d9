/*
 * Holds a picked file's display name, MIME type and raw bytes, as built by UriReader.Loader; all
 * three are fixed at construction.
 */
package lib.mobile.common.util.documents.model;

/** A file the user picked, read whole: its name, type and bytes. */
public class ReviewDocument {

    private final String name;
    private final String mimeType;
    private final byte[] content;

    public ReviewDocument(String name, String mimeType, byte[] content) {
        this.name = name;
        this.mimeType = mimeType;
        // The array is stored as given, so getContent returns that same array and changes made to
        // it show through.
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public String getMimeType() {
        return mimeType;
    }

    public byte[] getContent() {
        return content;
    }
}
