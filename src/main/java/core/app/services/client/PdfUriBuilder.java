/*
 * Builds the address of an apply-flow PDF by taking the "apply/pdf" page address that
 * RequestFactory gives for this context and adding the document kind, id, session id and download
 * flag as query parameters.
 */
package core.app.services.client;

import android.content.Context;
import android.net.Uri;

import app.core.common.util.RequestFactory;

/** Builds the address of a document of the apply flow (kind, e.g. "application") as a PDF page. */
public class PdfUriBuilder {

    private final Context ctx;
    private final String kind;

    public PdfUriBuilder(Context ctx, String kind) {
        this.ctx = ctx;
        this.kind = kind;
    }

    /**
     * The address of document id for session sid, or null without a session or an id (nothing
     * to show then). download asks the server for an attachment rather than a page.
     */
    public Uri build(String id, String sid, boolean download) {
        // Blank values count as missing, e.g. an id of "  " returns null.
        if (id == null || "".equals(id.trim()) || sid == null || "".equals(sid.trim())) {
            return null;
        }
        // Example: kind "application", id " 12 ", sid "s1" and download false give
        // ...?doc=application&id=12&sid=s1&download=false. The id is trimmed but sid is sent as
        // given, and a null kind sends an empty doc.
        return Uri.parse(RequestFactory.applyPageUrl(ctx, "apply/pdf")).buildUpon()
                .appendQueryParameter("doc", kind != null ? kind : "")
                .appendQueryParameter("id", id.trim())
                .appendQueryParameter("sid", sid)
                .appendQueryParameter("download", String.valueOf(download))
                .build();
    }
}
