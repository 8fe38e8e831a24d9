/*
 * Stand-in server: the card-scanning terminal (see StandInServer). Staff sessions only. Terminals
 * (terminals.json) each know a list of card numbers; cards.json holds the cards and whether they
 * are active. A scan is taken when its terminal is active and knows the card, and the card is
 * active; taken scans are kept (table "scans"). Kiosk configurations are kept by name.
 */
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class TerminalArea implements StandInServer.Area {

    @Override
    public void register(StandInServer server) {
        server.on("terminals", TerminalArea::terminals);
        server.on("terminals/scan", TerminalArea::scan);
        server.on("terminals/cards", TerminalArea::cards);
        server.on("terminals/configurations", TerminalArea::configurations);
        server.on("terminals/configurations/add", TerminalArea::addConfiguration);
    }

    private static boolean isStaff(StandInServer server, JSONObject body) {
        JSONObject user = server.user(body);
        return user != null && "s".equals(user.optString("type"));
    }

    /** The active terminals with the cards each knows. */
    private static StandInServer.Reply terminals(StandInServer server, JSONObject body) throws JSONException {
        if (!isStaff(server, body)) {
            return StandInServer.unauthorized();
        }
        JSONArray active = new JSONArray();
        JSONArray all = server.table("terminals");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).optBoolean("active")) {
                active.put(all.getJSONObject(i));
            }
        }
        return StandInServer.Reply.ok(new JSONObject().put("terminals", active));
    }

    private static StandInServer.Reply scan(StandInServer server, JSONObject body) throws JSONException {
        if (!isStaff(server, body)) {
            return StandInServer.unauthorized();
        }
        JSONObject terminal = server.find("terminals", "terminalId", body.optString("terminalId"));
        String number = body.optString("cardNumber", "").trim();
        if (terminal == null || !terminal.optBoolean("active")) {
            return StandInServer.Reply.json(404, new JSONObject().put("accepted", false).put("message", "No such terminal."));
        }
        if (!knows(terminal, number)) {
            return StandInServer.Reply.json(404, new JSONObject().put("accepted", false).put("message", "This terminal does not know the card."));
        }
        JSONObject card = server.find("cards", "number", number);
        if (card == null || !card.optBoolean("active")) {
            return StandInServer.Reply.json(403, new JSONObject().put("accepted", false).put("message", "The card is not active."));
        }
        JSONObject record = new JSONObject().put("terminalId", terminal.getString("terminalId"))
                .put("cardNumber", number).put("deviceId", body.optString("deviceId"))
                .put("timestamp", body.optString("timestamp"));
        synchronized (server) {
            server.table("scans").put(record);
        }
        return StandInServer.Reply.ok(new JSONObject().put("accepted", true).put("name", card.optString("name")));
    }

    /** The cards a terminal knows, with their holders; inactive ones are marked. */
    private static StandInServer.Reply cards(StandInServer server, JSONObject body) throws JSONException {
        if (!isStaff(server, body)) {
            return StandInServer.unauthorized();
        }
        JSONObject terminal = server.find("terminals", "terminalId", body.optString("terminalId"));
        if (terminal == null) {
            return StandInServer.Reply.json(404, new JSONObject().put("message", "No such terminal."));
        }
        JSONArray out = new JSONArray();
        JSONArray numbers = terminal.optJSONArray("cards");
        for (int i = 0; numbers != null && i < numbers.length(); i++) {
            JSONObject card = server.find("cards", "number", numbers.getString(i));
            if (card != null) {
                out.put(card);
            }
        }
        return StandInServer.Reply.ok(new JSONObject().put("terminalId", terminal.getString("terminalId")).put("cards", out));
    }

    private static StandInServer.Reply configurations(StandInServer server, JSONObject body) throws JSONException {
        if (!isStaff(server, body)) {
            return StandInServer.unauthorized();
        }
        synchronized (server) {
            return StandInServer.Reply.ok(new JSONObject().put("configurations", new JSONArray(server.table("kiosk_configurations").toString())));
        }
    }

    /** Adds a named configuration, or replaces the texts of the one with that name. */
    private static StandInServer.Reply addConfiguration(StandInServer server, JSONObject body) throws JSONException {
        if (!isStaff(server, body)) {
            return StandInServer.unauthorized();
        }
        JSONObject configuration = body.optJSONObject("configuration");
        String name = configuration != null ? configuration.optString("name", "").trim() : "";
        if (name.isEmpty()) {
            return StandInServer.Reply.json(400, new JSONObject().put("message", "A configuration needs a name."));
        }
        JSONObject row = new JSONObject().put("name", name)
                .put("salutation", configuration.optString("salutation", ""))
                .put("closing", configuration.optString("closing", ""));
        synchronized (server) {
            JSONArray all = server.table("kiosk_configurations");
            for (int i = 0; i < all.length(); i++) {
                if (name.equalsIgnoreCase(all.getJSONObject(i).optString("name"))) {
                    all.put(i, row);
                    return StandInServer.Reply.ok(new JSONObject().put("configuration", row));
                }
            }
            all.put(row);
        }
        return StandInServer.Reply.ok(new JSONObject().put("configuration", row));
    }

    private static boolean knows(JSONObject terminal, String number) {
        JSONArray numbers = terminal.optJSONArray("cards");
        for (int i = 0; numbers != null && i < numbers.length(); i++) {
            if (numbers.optString(i).equals(number)) {
                return true;
            }
        }
        return false;
    }
}
