/*
 * Loads the signed-in user's applications: it builds an "apply/appdata" request and posts it
 * through HttpTask on the calling thread, then lets a new AppData record the request and read the
 * response.
 */
package core.app.services.tasks.callbacks;

import android.content.Context;

import com.dranetro.gsimobilewslib.services.model.AppData;
import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

import app.core.common.util.RequestFactory;
import app.core.service.api.client.HttpTask;

/** Loads the signed-in user's applications on the calling thread (not the UI thread). */
public final class AppDataLoader {

    private AppDataLoader() {
    }

    /** The applications with status (blank = all) for job (blank = all jobs). */
    public static AppData loadData(Context ctx, String status, String job) {
        // Status and job travel as one parameter, each trimmed and joined by "|". For example,
        // status " open " with a null job gives "open|", and a blank side stays empty.
        VosUserConnectionRequest request = RequestFactory.applyRequest(ctx, "apply/appdata",
                (status != null ? status.trim() : "") + "|" + (job != null ? job.trim() : ""));
        AppData data = new AppData();
        data.setRequest(request);
        // getBaseHttpRequest is dereferenced directly, so the request from RequestFactory must
        // carry a base HTTP request.
        data.read(HttpTask.post(request.getBaseHttpRequest().getUrl(), request.toJson(),
                request.getBaseHttpRequest().getConnectTimeout(), request.getBaseHttpRequest().getReadTimeout()));
        return data;
    }
}
