/*
 * Holds one account connection as a serializable pair of account and date strings, which can be
 * built from a JSON object or printed as one line of text.
 */
package lib.mobile.services.connection.model;

import org.json.JSONObject;

import java.io.Serializable;

/** One account connection of the user: the account and when it was connected. */
public class HistoryEntry implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized entries readable as long as the fields stay the
     * same.
     */
    private static final long serialVersionUID = 1L;

    private final String account;
    private final String date;

    public HistoryEntry(String account, String date) {
        this.account = account;
        this.date = date;
    }

    public String getAccount() {
        return account;
    }

    public String getDate() {
        return date;
    }

    public static HistoryEntry fromJson(JSONObject json) {
        // Missing keys become empty strings, so an entry built here never has null fields.
        return new HistoryEntry(json.optString("account", ""), json.optString("date", ""));
    }

    @Override
    public String toString() {
        // An entry with account "a" and date "d" prints as "a (d)"; a field set to null through
        // the constructor prints as "null".
        return account + " (" + date + ")";
    }
}
