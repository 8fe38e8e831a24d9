/*
 * Stand-in server: sign-in and the session (see StandInServer).
 */
package server;

import org.json.JSONException;
import org.json.JSONObject;

final class SessionArea implements StandInServer.Area {

    @Override
    public void register(StandInServer server) {
        server.on("login", SessionArea::login);
    }

    /**
     * Signs a user in when name and password match a row of users.json (failure code 1 and 401
     * otherwise). The quick-registration session signs in with an empty name and password.
     */
    private static StandInServer.Reply login(StandInServer server, JSONObject body) throws JSONException {
        String name = body.optString("userName", "");
        JSONObject user = server.find("users", "name", name);
        if (user == null || !user.optString("password").equals(body.optString("password", ""))) {
            return StandInServer.Reply.json(401, new JSONObject().put("failureCode", 1)
                    .put("message", "The user name or password is not correct."));
        }
        return StandInServer.Reply.ok(new JSONObject()
                .put("userId", user.getString("userId"))
                .put("token", server.openSession(user))
                .put("userType", user.optString("type", "i"))
                .put("registered", user.optBoolean("registered", true))
                .put("credentials", new JSONObject().put("userName", name)));
    }
}
