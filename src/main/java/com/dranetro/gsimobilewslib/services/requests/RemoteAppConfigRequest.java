/*
 * Carries the system name and app version for a configuration request and adds both to the base
 * JSON body. The system is fixed at construction. Both strings go through text(), so a null
 * becomes "" and both keys are always written.
 */
package com.dranetro.gsimobilewslib.services.requests;

import org.json.JSONException;
import org.json.JSONObject;

/** Asks the server for the app's remote configuration of the given system (site). */
public class RemoteAppConfigRequest extends BaseHttpRequest {

    private static final long serialVersionUID = 1L;

    private final String system;
    private String appVersion = "";

    public RemoteAppConfigRequest(String system) {
        this.system = text(system);
    }

    public String getSystem() {
        return system;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = text(appVersion);
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            json.put("system", system);
            json.put("appVersion", appVersion);
        } catch (JSONException e) {
            // On a failing put, the body is returned with the keys written before it.
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String toString() {
        return "RemoteAppConfigRequest{system=" + system + ", appVersion=" + appVersion + "}";
    }
}
