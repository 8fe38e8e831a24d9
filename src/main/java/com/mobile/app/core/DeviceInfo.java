package com.mobile.app.core;

import android.content.Context;
import android.provider.Settings;

import app.core.util.StringResolver;
import app.session.SessionActivity;

import com.dranetro.gsimobilewslib.feedback.requests.VosUserFeedbackRequest;
import com.dranetro.gsimobilewslib.mobile_apply.requests.VosUserApplicationDetailRequest;
import com.dranetro.gsimobilewslib.services.requests.RemoteAppConfigRequest;
import com.dranetro.gsimobilewslib.search.headers.VosJobDetailHeader;

/** Device identity and the requests built from it. */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    /** The Android id of this device/app pair. */
    public static String getDeviceId(Context ctx) {
        String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static VosUserFeedbackRequest buildFeedbackRequest(Context ctx, String email, String category,
                                                              String comment, boolean replyRequested) {
        return new VosUserFeedbackRequest(email, category, comment, replyRequested);
    }

    public static RemoteAppConfigRequest buildConfigRequest(Context ctx, String system) {
        return new RemoteAppConfigRequest(system);
    }

    /**
     * Asks how the signed-in user can apply for the job: the job's numeric id (-1 when the
     * header has none) with the stored session token.
     */
    public static VosUserApplicationDetailRequest buildApplicationRequest(SessionActivity activity,
                                                                          VosJobDetailHeader header) {
        String id = header != null && header.getId() != null ? header.getId().trim() : "";
        int jobId;
        try {
            jobId = Integer.parseInt(id);
        } catch (NumberFormatException e) {
            jobId = -1;
        }
        VosUserApplicationDetailRequest request = new VosUserApplicationDetailRequest(jobId);
        request.setSessionToken(StringResolver.Prefs.getSessionToken(activity));
        return request;
    }
}
