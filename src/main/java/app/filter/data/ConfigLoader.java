/*
 * Static entry points over device-side data: search and job lists kept by LocalStore, kiosk
 * configurations fetched from the server, and a private SQLite database of field events and the
 * registrations made at them. Each database method opens its own IntakeDb helper and closes it
 * when done, so calls share no open connection. Events and registrations are tied only by the
 * event_id text, not by a foreign key.
 */
package app.filter.data;

import android.content.Context;

import app.core.common.util.storage.LocalStore;
import com.dranetro.gsimobilewslib.search.headers.VosJobDetailHeader;
import com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader;
import com.dranetro.gsimobilewslib.search.requests.VosJobSearchRequest;

import com.scanning.common.util.scan.ScanRequestFactory;
import com.scanning.common.util.scan.model.ConfigurationData;

import java.util.ArrayList;

/** Local saved data used by the start screen's helper chains (same store as LocalStore). */
public final class ConfigLoader {

    private ConfigLoader() {
    }

    /** The locally saved searches, newest first. */
    public static ArrayList<VosJobSearchRequest> loadSearches(Context ctx) {
        // Wraps the result in a new ArrayList, so callers may add, remove or sort entries without
        // changing the list LocalStore returned.
        return new ArrayList<>(LocalStore.loadSearches(ctx));
    }

    /** The terminal's kiosk configurations from the server (blocking: call off the UI thread). */
    public static ArrayList<ConfigurationData> loadConfigurations(Context ctx) {
        // Runs the configurations request synchronously and parses its JSON reply into the list.
        return ScanRequestFactory.readConfigurations(new ScanRequestFactory().configurations(ctx).executeForJson());
    }

    /** Removes the job from the local list named by action (5, 41, 43 favorites, otherwise recent). */
    public static void deleteJobHeader(Context ctx, int action, VosJobSearchHeader header) {
        // A header without an id can't name a stored entry, so nothing is deleted.
        if (header == null || header.getId() == null) {
            return;
        }
        // Any action not matched here, including unknown values, deletes from the recent list
        // rather than failing.
        int kind = action == LocalStore.KIND_FAVORITE || action == 41 || action == 43 ? LocalStore.KIND_FAVORITE : LocalStore.KIND_RECENT;
        LocalStore.deleteHeader(ctx, kind, header.getId());
    }

    /** The locally kept jobs of a list (5 favorites, 7 recent), newest first. */
    public static ArrayList<VosJobSearchHeader> loadJobHeaders(Context ctx, int kind) {
        return LocalStore.loadHeaders(ctx, kind);
    }

    public static void saveDetailsToFavorites(Context ctx, VosJobDetailHeader header) {
        if (header == null || header.getId() == null) {
            return;
        }
        LocalStore.saveHeader(ctx, LocalStore.KIND_FAVORITE, header.getId(), header);
    }

    // ------------------------------------------------------------------ field intake storage

    /** Field events and the registrations made at them, on the device. */
    static final class IntakeDb extends android.database.sqlite.SQLiteOpenHelper {

        IntakeDb(Context ctx) {
            // onCreate runs only when intake.db does not yet exist. onUpgrade is empty, so a
            // higher version number would not alter tables that already exist.
            super(ctx, "intake.db", null, 1);
        }

        @Override
        public void onCreate(android.database.sqlite.SQLiteDatabase db) {
            // event_key is UNIQUE, so a second event with the same key makes insert return -1. _id
            // takes the event's local id as given.
            db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, event_id TEXT, event_key TEXT UNIQUE, title TEXT, date TEXT, time TEXT,"
                + " address1 TEXT, address2 TEXT, city TEXT, county TEXT, state TEXT)");
            // records points to events only through the event_id text. reg_id is UNIQUE, so each
            // registration id has at most one row, which the update path in saveRecord relies on.
            db.execSQL("CREATE TABLE records (_id INTEGER PRIMARY KEY AUTOINCREMENT, reg_id TEXT UNIQUE, event_id TEXT, data TEXT)");
        }

        @Override
        public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /** Stores a new event; its row id, or -1 when it can't be stored (an event with the same key exists). */
    public static long saveFieldEvent(Context ctx, lib.mobile.common.core.intake.data.FieldEvent e) {
        android.content.ContentValues v = new android.content.ContentValues();
        // The caller's local id becomes the row id, so two events with the same local id collide
        // on the primary key and insert returns -1.
        v.put("_id", e.getLocalId());
        v.put("event_id", e.getEventId());
        v.put("event_key", e.getKey());
        v.put("title", e.getTitle());
        v.put("date", e.getDate());
        v.put("time", e.getTime());
        v.put("address1", e.getAddressLine1());
        v.put("address2", e.getAddressLine2());
        v.put("city", e.getCity());
        v.put("county", e.getCounty());
        v.put("state", e.getState());
        // Try-with-resources closes the helper, and with it the database, right after the insert.
        try (IntakeDb db = new IntakeDb(ctx)) {
            return db.getWritableDatabase().insert("events", null, v);
        }
    }

    /** The stored events, newest first, each with its registrants. */
    public static ArrayList<lib.mobile.common.core.intake.data.FieldEvent> loadEvents(Context ctx) {
        ArrayList<lib.mobile.common.core.intake.data.FieldEvent> events = new ArrayList<>();
        // Runs one extra query per event on the same readable database to collect its
        // registrations, so N events cost N+1 queries.
        try (IntakeDb db = new IntakeDb(ctx);
             android.database.Cursor c = db.getReadableDatabase().query("events", new String[] {"_id", "event_id", "event_key", "title", "date", "time",
                 "address1", "address2", "city", "county", "state"}, null, null, null, null, "_id DESC")) {
            while (c.moveToNext()) {
                lib.mobile.common.core.intake.data.FieldEvent e = new lib.mobile.common.core.intake.data.FieldEvent();
                e.setLocalId(c.getLong(0));
                e.setEventId(c.getString(1));
                e.setKey(c.getString(2));
                e.setTitle(c.getString(3));
                e.setDate(c.getString(4));
                e.setTime(c.getString(5));
                e.setAddressLine1(c.getString(6));
                e.setAddressLine2(c.getString(7));
                e.setCity(c.getString(8));
                e.setCounty(c.getString(9));
                e.setState(c.getString(10));
                // Registrations are matched by the event's event_id, not its local _id, and come
                // back in the order they were inserted.
                try (android.database.Cursor r = db.getReadableDatabase().query("records", new String[] {"data"}, "event_id = ?",
                        new String[] {e.getEventId()}, null, null, "_id")) {
                    while (r.moveToNext()) {
                        // Each row's JSON is parsed back into a Registrant and added to this
                        // event's own list.
                        e.getRegistrants().add(app.client.shared.data.model.Registrant.fromJson(r.getString(0)));
                    }
                }
                events.add(e);
            }
        }
        return events;
    }

    /**
     * Stores a registration made offline, or one the server confirmed (under its number). A new
     * one without an id gets its registration id; an edited one (same id) replaces its data and
     * stays with the event it was made at. Returns the row id.
     */
    public static long saveRecord(Context ctx, app.client.shared.data.model.Registrant record) {
        // A null record stores nothing and returns -1, the same value insert gives on failure.
        if (record == null) {
            return -1L;
        }
        try (IntakeDb helper = new IntakeDb(ctx)) {
            android.database.sqlite.SQLiteDatabase db = helper.getWritableDatabase();
            // A non-blank id marks a known registration. Only its data column is overwritten;
            // reg_id and event_id stay as they are, so it remains with its original event.
            if (record.getId() != null && !"".equals(record.getId().trim())) {
                android.content.ContentValues v = new android.content.ContentValues();
                v.put("data", record.toJsonString());
                // When no row has this id yet, for example a server-numbered record seen here for
                // the first time, update touches 0 rows and control falls through to the insert
                // below.
                if (db.update("records", v, "reg_id = ?", new String[] {record.getId()}) > 0) {
                    try (android.database.Cursor c = db.query("records", new String[] {"_id"}, "reg_id = ?", new String[] {record.getId()}, null, null, null)) {
                        // update returns a count, not a row id, so the id is read back by reg_id.
                        return c.moveToFirst() ? c.getLong(0) : -1L;
                    }
                }
            } else {
                // A null or blank id gets a new one: R followed by the current time in
                // milliseconds.
                record.setRegistrationId("R" + System.currentTimeMillis());
            }
            android.content.ContentValues v = new android.content.ContentValues();
            v.put("reg_id", record.getId());
            v.put("event_id", record.getEventId());
            v.put("data", record.toJsonString());
            // Returns the new row id, or -1 when the insert fails, for example on a reg_id that is
            // already present.
            return db.insert("records", null, v);
        }
    }
}
