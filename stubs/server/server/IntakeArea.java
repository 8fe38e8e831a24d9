/*
 * Stand-in server: field intake and registration (see StandInServer).
 */
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class IntakeArea implements StandInServer.Area {

    /** The fields a registration must have, with the name the error gives. */
    private static final String[][] REQUIRED = {
        {"FIRST_NAME", "first name"}, {"LAST_NAME", "last name"}, {"DATE_OF_BIRTH", "date of birth"},
        {"RES_STATE", "state"}, {"RES_ZIP", "zip code"}};

    @Override
    public void register(StandInServer server) {
        server.on("registrations", IntakeArea::register);
    }

    /**
     * Stores a registration (the Registrant JSON in data) in the table registrations. A staff
     * request must carry an open session; a self registration (no token) need not. Missing
     * fields, a date of birth not MM/DD/YYYY, or the same person (name and date of birth)
     * registered before give errors; else the new registration number comes back with a
     * confirmation. A record that carries the number of a stored registration (an edit) replaces
     * that registration's fields under the same number.
     */
    private static StandInServer.Reply register(StandInServer server, JSONObject body) throws JSONException {
        if (!body.optString("sessionToken", "").isEmpty() && server.user(body) == null) {
            return StandInServer.unauthorized();
        }
        JSONObject record;
        try {
            record = new JSONObject(body.optString("data", ""));
        } catch (JSONException e) {
            return StandInServer.Reply.json(400, new JSONObject().put("message", "The registration could not be read."));
        }
        JSONObject fields = record.optJSONObject("fields") != null ? record.optJSONObject("fields") : new JSONObject();
        JSONArray errors = new JSONArray();
        for (String[] field : REQUIRED) {
            if (fields.optString(field[0], "").trim().isEmpty()) {
                errors.put("The " + field[1] + " is missing.");
            }
        }
        String birth = fields.optString("DATE_OF_BIRTH", "").trim();
        if (!birth.isEmpty() && !birth.matches("\\d{2}/\\d{2}/\\d{4}")) {
            errors.put("The date of birth must read MM/DD/YYYY.");
        }
        JSONArray rows = server.table("registrations");
        synchronized (server) {
            JSONObject edited = null;
            for (int i = 0; i < rows.length(); i++) {
                if (rows.getJSONObject(i).getString("number").equals(record.optString("registrationId", ""))) {
                    edited = rows.getJSONObject(i);
                }
            }
            for (int i = 0; i < rows.length() && errors.length() == 0; i++) {
                JSONObject f = rows.getJSONObject(i).getJSONObject("fields");
                if (rows.getJSONObject(i) != edited
                        && same(f, fields, "FIRST_NAME") && same(f, fields, "LAST_NAME") && same(f, fields, "DATE_OF_BIRTH")) {
                    errors.put("This person is already registered (" + rows.getJSONObject(i).getString("number") + ").");
                }
            }
            if (errors.length() > 0) {
                return StandInServer.Reply.ok(new JSONObject().put("errors", errors));
            }
            if (edited != null) {
                edited.put("fields", fields);
                return StandInServer.Reply.ok(new JSONObject()
                    .put("results", new JSONArray().put("Registration " + edited.getString("number") + " for "
                        + fields.optString("FIRST_NAME") + " " + fields.optString("LAST_NAME") + " is updated."))
                    .put("confirmation", edited.getString("number")));
            }
            String number = "REG-" + (1000 + rows.length() + 1);
            rows.put(new JSONObject().put("number", number).put("eventId", record.optString("eventId", ""))
                .put("fields", fields));
            return StandInServer.Reply.ok(new JSONObject()
                .put("results", new JSONArray().put("Registration " + number + " for "
                    + fields.optString("FIRST_NAME") + " " + fields.optString("LAST_NAME") + " is stored."))
                .put("confirmation", number));
        }
    }

    private static boolean same(JSONObject a, JSONObject b, String key) {
        return a.optString(key, "").trim().equalsIgnoreCase(b.optString(key, "").trim());
    }
}
