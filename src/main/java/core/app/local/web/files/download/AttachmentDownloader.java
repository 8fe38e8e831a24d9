/*
 * Fetches the attachment of one resume and stores it where FileUris expects it. download posts a
 * "resumes/attachment" request for the id through HttpTask on the calling thread and reads a JSON
 * body whose "content" field is Base64. It writes the decoded bytes to FileUris.getFile and
 * returns FileUris.getUri for the same id and file name, so those two calls must stay in step.
 * Every failure (no model or file name, a status other than 200, a null body, bad JSON or Base64,
 * a write error) is logged and yields null.
 */
package core.app.local.web.files.download;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import com.dranetro.gsimobilewslib.communications.model.CommunicationModel;
import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.core.common.util.RequestFactory;
import app.core.service.api.client.HttpTask;
import app.core.service.api.response.HttpResponse;
import core.app.common.util.helpers.AppLogger;
import core.app.remote.web.tasks.FileUris;

/** Downloads the file uploaded with a resume into the attachment cache, on the calling thread. */
public class AttachmentDownloader {

    private final Context context;
    private final String id;
    private final CommunicationModel model;

    public AttachmentDownloader(Context context, String id, CommunicationModel model) {
        this.context = context;
        this.id = id;
        this.model = model;
    }

    /** The Uri of the stored file, or null when the download failed. */
    public Uri download() {
        // The model's file name names the stored file, so without one there is nowhere to write.
        if (model == null || model.getFileName() == null) {
            return null;
        }
        VosUserConnectionRequest request = RequestFactory.resumeRequest(context, "resumes/attachment", id);
        HttpResponse response = HttpTask.post(request.getUrl(), request.toJson(),
                request.getConnectTimeout(), request.getReadTimeout());
        if (response.getStatusCode() != 200 || response.getBody() == null) {
            AppLogger.getInstance().e("AttachmentDownloader", "download failed: " + response);
            return null;
        }
        File file = FileUris.getFile(context, id, model.getFileName());
        // The per-id folder under the cache may not exist yet. A failed mkdirs surfaces as an
        // IOException from the stream below, which is caught.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A missing "content" field decodes to zero bytes, so an empty file is written and a
            // Uri is still returned.
            out.write(Base64.decode(new JSONObject(response.getBody()).optString("content", ""), Base64.DEFAULT));
        } catch (IOException | JSONException | IllegalArgumentException e) {
            AppLogger.getInstance().e("AttachmentDownloader", "cannot store " + file, e);
            return null;
        }
        // getUri returns null unless the file now exists as a regular file, so a completed write
        // normally yields a content Uri.
        return FileUris.getUri(context, id, model.getFileName());
    }
}
