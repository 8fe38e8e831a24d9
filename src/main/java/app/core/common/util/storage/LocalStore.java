package app.core.common.util.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dranetro.common.services.core.menu.SlideMenuItem;
import com.dranetro.common.services.core.menu.SlideMenuSearchItem;
import com.dranetro.common.services.storage.model.JobCount;
import com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader;
import com.dranetro.gsimobilewslib.search.requests.VosJobSearchRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Local saved searches, job counts and recently viewed / favorite jobs in SQLite. Objects are
 * stored as serialized blobs; every value goes through ContentValues or selectionArgs.
 */
public final class LocalStore {

    static final String DB_NAME = "local_store.db";
    static final int DB_VERSION = 1;
    public static final String T_SEARCHES = "searches";
    public static final String T_COUNTS = "job_counts";
    public static final String T_HEADERS = "job_headers";
    /** Header kinds in {@link #T_HEADERS}. */
    public static final int KIND_RECENT = 7;
    public static final int KIND_FAVORITE = 5;
    /** Most recent entries kept per header kind and for searches. */
    public static final int MAX_ENTRIES = 25;

    private static Helper helper;

    private LocalStore() {
    }

    static final class Helper extends SQLiteOpenHelper {
        Helper(Context ctx) {
            super(ctx.getApplicationContext(), DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + T_SEARCHES + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, skey TEXT UNIQUE, data BLOB, saved INTEGER)");
            db.execSQL("CREATE TABLE " + T_COUNTS + " (search_id TEXT PRIMARY KEY, count INTEGER, date TEXT)");
            db.execSQL("CREATE TABLE " + T_HEADERS + " (kind INTEGER, job_id TEXT, data BLOB, saved INTEGER, PRIMARY KEY(kind, job_id))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + T_SEARCHES);
            db.execSQL("DROP TABLE IF EXISTS " + T_COUNTS);
            db.execSQL("DROP TABLE IF EXISTS " + T_HEADERS);
            onCreate(db);
        }
    }

    static synchronized SQLiteDatabase db(Context ctx) {
        if (helper == null) {
            helper = new Helper(ctx);
        }
        return helper.getWritableDatabase();
    }

    static byte[] toBytes(Object o) {
        if (!(o instanceof Serializable)) {
            return null;
        }
        try (ByteArrayOutputStream bo = new ByteArrayOutputStream(); ObjectOutputStream out = new ObjectOutputStream(bo)) {
            out.writeObject(o);
            out.flush();
            return bo.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    static Object fromBytes(byte[] b) {
        if (b == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(b))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    static String searchKey(VosJobSearchRequest r) {
        return r.toString();
    }

    // ---- searches ------------------------------------------------------------------------

    public static void saveSearchRequest(Context ctx, VosJobSearchRequest request) {
        if (request == null) {
            return;
        }
        ContentValues v = new ContentValues();
        v.put("skey", searchKey(request));
        v.put("data", toBytes(request));
        v.put("saved", System.currentTimeMillis());
        SQLiteDatabase db = db(ctx);
        db.insertWithOnConflict(T_SEARCHES, null, v, SQLiteDatabase.CONFLICT_REPLACE);
        trim(db, T_SEARCHES, null, null);
    }

    public static void deleteSearch(Context ctx, VosJobSearchRequest request) {
        if (request == null) {
            return;
        }
        db(ctx).delete(T_SEARCHES, "skey = ?", new String[]{searchKey(request)});
    }

    /** Stored searches, newest first. */
    public static List<VosJobSearchRequest> loadSearches(Context ctx) {
        List<VosJobSearchRequest> list = new ArrayList<>();
        try (Cursor c = db(ctx).query(T_SEARCHES, new String[]{"data"}, null, null, null, null, "saved DESC")) {
            while (c.moveToNext()) {
                Object o = fromBytes(c.getBlob(0));
                if (o instanceof VosJobSearchRequest) {
                    list.add((VosJobSearchRequest) o);
                }
            }
        }
        return list;
    }

    /** Appends the locally saved searches to the menu list, each with its stored job count. */
    public static void loadPreviousSearches(Context ctx, ArrayList<SlideMenuItem> list) {
        for (VosJobSearchRequest r : loadSearches(ctx)) {
            try (Cursor c = db(ctx).query(T_COUNTS, new String[]{"count"}, "search_id = ?", new String[]{r.getId()}, null, null, null)) {
                list.add(new SlideMenuSearchItem(r, c.moveToFirst() ? c.getInt(0) : 0));
            }
        }
    }

    // ---- job counts ----------------------------------------------------------------------

    public static void saveJobCount(Context ctx, JobCount count) {
        if (count == null || count.getId() == null) {
            return;
        }
        ContentValues v = new ContentValues();
        v.put("search_id", count.getId());
        v.put("count", count.getCount());
        v.put("date", count.getDate());
        db(ctx).insertWithOnConflict(T_COUNTS, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Updates the count of a search already stored; unknown ids are ignored. */
    public static void updateJobCount(Context ctx, JobCount count) {
        if (count == null || count.getId() == null) {
            return;
        }
        ContentValues v = new ContentValues();
        v.put("count", count.getCount());
        v.put("date", count.getDate());
        db(ctx).update(T_COUNTS, v, "search_id = ?", new String[]{count.getId()});
    }

    // ---- job headers ---------------------------------------------------------------------

    /** Keeps the job in the recently viewed list (guests included when recent is true). */
    public static void saveRecentUserAction(Context ctx, VosJobSearchHeader job, boolean recent) {
        if (job == null || job.getId() == null) {
            return;
        }
        saveHeader(ctx, KIND_RECENT, job.getId(), job);
    }

    /** Stores a job header (a Serializable model) under kind and job id. */
    public static void saveHeader(Context ctx, int kind, String id, Object data) {
        if (!(data instanceof Serializable) || id == null) {
            return;
        }
        ContentValues v = new ContentValues();
        v.put("kind", kind);
        v.put("job_id", id.trim());
        v.put("data", toBytes(data));
        v.put("saved", System.currentTimeMillis());
        SQLiteDatabase db = db(ctx);
        db.insertWithOnConflict(T_HEADERS, null, v, SQLiteDatabase.CONFLICT_REPLACE);
        trim(db, T_HEADERS, "kind = ?", new String[]{String.valueOf(kind)});
    }

    /** The stored job headers of a kind, newest first. */
    public static ArrayList<VosJobSearchHeader> loadHeaders(Context ctx, int kind) {
        ArrayList<VosJobSearchHeader> list = new ArrayList<>();
        try (Cursor c = db(ctx).query(T_HEADERS, new String[]{"data"}, "kind = ?", new String[]{String.valueOf(kind)}, null, null, "saved DESC")) {
            while (c.moveToNext()) {
                Object o = fromBytes(c.getBlob(0));
                if (o instanceof VosJobSearchHeader) {
                    list.add((VosJobSearchHeader) o);
                }
            }
        }
        return list;
    }

    public static void deleteHeader(Context ctx, int kind, String id) {
        db(ctx).delete(T_HEADERS, "kind = ? AND job_id = ?", new String[]{String.valueOf(kind), id.trim()});
    }

    /** Deletes the oldest rows beyond {@link #MAX_ENTRIES}. */
    private static void trim(SQLiteDatabase db, String table, String where, String[] args) {
        try (Cursor c = db.query(table, new String[]{"saved"}, where, args, null, null, "saved DESC")) {
            if (c.getCount() > MAX_ENTRIES && c.moveToPosition(MAX_ENTRIES - 1)) {
                long limit = c.getLong(0);
                String w = (where == null ? "" : where + " AND ") + "saved < ?";
                String[] a = new String[(args == null ? 0 : args.length) + 1];
                if (args != null) {
                    System.arraycopy(args, 0, a, 0, args.length);
                }
                a[a.length - 1] = String.valueOf(limit);
                db.delete(table, w, a);
            }
        }
    }
}
