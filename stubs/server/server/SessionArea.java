/*
 * Stand-in server: sign-in and the session (see StandInServer).
 */
package server;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

final class SessionArea implements StandInServer.Area {

    @Override
    public void register(StandInServer server) {
        server.on("login", SessionArea::login);
        server.on("config", SessionArea::config);
        server.on("quickreg", SessionArea::quickReg);
    }

    /**
     * Signs a user in when name and password match a row of users.json (failure code 1 and 401
     * otherwise), with the options its row switches on (4: field intake works offline). An empty name with an empty password opens a guest session (Skip, and the
     * quick-registration session).
     */
    private static StandInServer.Reply login(StandInServer server, JSONObject body) throws JSONException {
        String name = body.optString("userName", "");
        String password = body.optString("password", "");
        if (name.trim().isEmpty() && password.isEmpty()) {
            JSONObject guest = new JSONObject().put("userId", "g-" + UUID.randomUUID().toString().substring(0, 8))
                    .put("type", "g").put("registered", false);
            String token = server.openSession(guest);
            return StandInServer.Reply.ok(new JSONObject()
                    .put("userId", guest.getString("userId"))
                    .put("token", token)
                    .put("sessionToken", token)
                    .put("registered", false)
                    .put("launchMode", "c"));
        }
        JSONObject user = server.find("users", "name", name);
        if (user == null || !user.optString("password").equals(password)) {
            return StandInServer.Reply.json(401, new JSONObject().put("failureCode", 1)
                    .put("message", "The user name or password is not correct."));
        }
        String token = server.openSession(user);
        return StandInServer.Reply.ok(new JSONObject()
                .put("userId", user.getString("userId"))
                .put("token", token)
                .put("sessionToken", token)
                .put("userType", user.optString("type", "i"))
                .put("registered", user.optBoolean("registered", true))
                .put("options", user.optString("options", ""))
                .put("credentials", new JSONObject().put("userName", user.getString("name"))
                        .put("credential", password)));
    }

    /** The app's remote configuration for the request's system, from config.json (none when unknown). */
    private static StandInServer.Reply config(StandInServer server, JSONObject body) throws JSONException {
        JSONObject row = server.find("config", "system", body.optString("system", ""));
        JSONObject reply = new JSONObject();
        if (row != null) {
            reply.put("appMaintenance", row.optBoolean("maintenance", false))
                    .put("notice", row.optBoolean("notice", false))
                    .put("message", row.optString("message", ""))
                    .put("configuration", row.optJSONObject("configuration"));
        }
        return StandInServer.Reply.ok(reply);
    }

    /** A quick-registration stub for an open session (401 without one), from quickreg.json. */
    private static StandInServer.Reply quickReg(StandInServer server, JSONObject body) throws JSONException {
        JSONObject user = server.user(body);
        if (user == null) {
            return StandInServer.unauthorized();
        }
        JSONObject form = server.find("quickreg", "mode", String.valueOf(body.optInt("requestSource", 1)));
        if (form == null) {
            return StandInServer.Reply.json(404, new JSONObject().put("message", "No registration form."));
        }
        // The stub names the form and the session it was handed to.
        return StandInServer.Reply.ok(new JSONObject().put("stub", form.getString("form") + ":"
                + user.optString("userId") + ":" + UUID.randomUUID().toString().substring(0, 8)));
    }
}
