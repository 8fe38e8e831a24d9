/*
 * Sends a sign-in request and yields an AuthenticationResult, adding the sign-in mode to the JSON
 * built from the request.
 */
package app.core.network.session.tasks;

import com.dranetro.gsimobilewslib.services.requests.VosUserLoginRequest;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.service.api.client.HttpTask;
import core.modules.services.network.auth.AuthenticationResult;
import lib.mobile.services.api.client.ResultCallback;

/**
 * Signs in. The mode (1 = online sign-in) is sent as "mode"; whether the credentials are
 * right is the server's answer (see LoginResponse).
 */
public class LoginTask extends HttpTask<VosUserLoginRequest, AuthenticationResult> {

    /**
     * Fixed at construction, so one task instance always sends the same mode.
     */
    private final int mode;

    public LoginTask(int mode, ResultCallback<? super AuthenticationResult> callback) {
        super(callback);
        this.mode = mode;
    }

    @Override
    protected AuthenticationResult newResult() {
        return new AuthenticationResult();
    }

    @Override
    protected JSONObject payload(VosUserLoginRequest request) {
        // The request's own fields are kept and "mode" is added beside them, for example mode 1
        // for an online sign-in.
        JSONObject json = request.toJson();
        try {
            json.put("mode", mode);
        } catch (JSONException e) {
            // "mode" is a plain int key; put cannot fail here.
        }
        return json;
    }
}
