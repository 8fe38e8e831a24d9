/*
 * Carries a file read from a Uri and turns it into a FileAttachment for sending. The name and
 * extension are never null and default to "". The content is null when nothing was read, which
 * hasContent reports.
 */
package lib.mobile.common.utils.messaging.files;

import com.dranetro.gsimobilewslib.communications.model.FileAttachment;

/** A file read from a Uri: name, extension, size and content (Base64). */
public class FileDetails {

    private String fileName = "";
    private String extension = "";
    private long size;
    /**
     * Base64 text of the file's bytes, or null.
     */
    private String content;

    public FileDetails() {
    }

    public FileDetails(String fileName, String extension, long size, String content) {
        this.fileName = fileName != null ? fileName : "";
        this.extension = extension != null ? extension : "";
        // The byte count of the file before encoding.
        this.size = size;
        this.content = content;
    }

    public String getFileName() {
        return fileName;
    }

    public String getExtension() {
        return extension;
    }

    public long getSize() {
        return size;
    }

    public boolean hasContent() {
        return content != null;
    }

    /** The attachment to send, under name (the read name when blank); the extension is kept. */
    public FileAttachment toAttachment(String name) {
        // A blank or null name falls back to the name read from the file.
        String base = name != null && !"".equals(name.trim()) ? name.trim() : fileName;
        // Adds the extension only when it is missing, ignoring case: "cv" with "pdf" gives
        // "cv.pdf", while "CV.PDF" stays as typed.
        if (!extension.isEmpty() && !base.toLowerCase().endsWith("." + extension.toLowerCase())) {
            base = base + "." + extension;
        }
        FileAttachment attachment = new FileAttachment();
        attachment.setFileName(base);
        attachment.setExtension(extension);
        // The content is passed on as it is, possibly null.
        attachment.setContent(content);
        return attachment;
    }

    @Override
    public String toString() {
        // Leaves the content out so that log lines stay short.
        return "FileDetails{" + fileName + ", " + size + " bytes}";
    }
}
