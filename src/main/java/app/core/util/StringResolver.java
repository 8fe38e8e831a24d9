/*
 * Wraps one private SharedPreferences file that holds login mode and time, user data, the session
 * token, theme, pass code, remembered credentials and flags, along with a few resource and asset
 * look-ups. Writers such as saveLogin, saveSession and saveLoginInfo set the mode (0 none, 1
 * guest, 2 registered) and a time stamp. Readers such as isExpired, isLoggedIn and getPrivileges
 * combine mode, stamp and user fields on every call; nothing is cached in memory. All writes use
 * apply, so they reach disk later but are visible at once to later reads in the process.
 */
package app.core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import app.StringIds;
import app.core.common.util.data.auth.Privileges;
import app.core.common.util.data.auth.RememberedLogin;
import app.core.network.session.responses.LoginResponse;
import app.core.service.api.response.SessionResponse;
import com.dranetro.gsimobilewslib.search.headers.ThemeHeader;
import com.mobile.app.core.model.auth.CachedCredentials;
import com.mobile.services.core.results.LoginInfo;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Resource strings and the app's stored login/session state. All nested helpers
 * ({@link Prefs}, {@link LoginState}, {@link #loginState}) use the same SharedPreferences file
 * and keys, so a value written through one is read by the others.
 */
public final class StringResolver {

    /**
     * Changing this name, or any key below, makes values already stored under the old name
     * unreadable.
     */
    public static final String PREFS_NAME = "app_session";

    // stored keys
    static final String KEY_USER_ID = "user_id";
    static final String KEY_USER_NAME = "user_name";
    static final String KEY_USER_TYPE = "user_type";
    static final String KEY_TOKEN = "session_token";
    static final String KEY_LOGIN_STATE = "login_state";   // 0 none, 1 guest, 2 registered
    static final String KEY_LOGIN_TIME = "login_time";
    static final String KEY_CONFIG_STATE = "config_state";
    static final String KEY_PASS_CODE = "pass_code";
    static final String KEY_THEME = "theme_name";
    static final String KEY_THEME_COLOR = "theme_color";
    static final String KEY_QUICK_REG_STUB = "q_reg_stub";
    static final String KEY_QUICK_REG_TIME = "q_reg_time_stamp";
    /**
     * Public, unlike most keys, and left in place by clearSession, so remembered credentials
     * outlive a sign-out.
     */
    public static final String KEY_REMEMBER_ID = "rme_key0";
    public static final String KEY_REMEMBER_SECRET = "rme_key1";
    public static final String KEY_REMEMBER_BIOMETRIC = "rme_bio";

    /** A login session ends this long after it was saved. */
    public static final long SESSION_LIFETIME_MS = 30L * 60L * 1000L;
    /** A quick-registration stub is accepted this long after it was received. */
    public static final long QUICK_REG_LIFETIME_MS = 24L * 60L * 60L * 1000L;

    /** Instance form of {@link LoginState} used by the helper chains. */
    public static final LoginState loginState = new LoginState();

    /** The stored session of a context: sessions.forContext(ctx).getSessionId(). */
    public static final Sessions sessions = new Sessions();

    public static final class Sessions {

        public Session forContext(Context ctx) {
            // Keeps the application context rather than the caller's, so a Session held by a
            // caller does not hold on to an activity.
            return new Session(ctx.getApplicationContext());
        }
    }

    public static final class Session {
        private final Context ctx;

        Session(Context ctx) {
            this.ctx = ctx;
        }

        /** The session token of the signed-in user, or null. */
        public String getSessionId() {
            // Prefs.getSessionToken turns a missing token into "", so this result is never null.
            return Prefs.getSessionToken(ctx);
        }
    }

    private StringResolver() {
    }

    static SharedPreferences prefs(Context ctx) {
        // MODE_PRIVATE keeps the file to this app; every helper goes through here, so all of them
        // read the same file.
        return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    static boolean blank(String s) {
        // Whitespace-only text counts as blank: "  " is blank, " a " is not.
        return s == null || "".equals(s.trim());
    }

    /**
     * get, getString and resolve do the same lookup; an unknown id makes Context.getString throw.
     */
    public static String get(Context ctx, int resId) {
        return ctx.getString(resId);
    }

    public static String getString(Context ctx, int resId) {
        return ctx.getString(resId);
    }

    public static String resolve(Context ctx, int resId) {
        return ctx.getString(resId);
    }

    public static String[] getStringArray(Context ctx, int resId) {
        return ctx.getResources().getStringArray(resId);
    }

    // -------------------------------------------------------------------------------------

    /** Login, session, theme and flag values. */
    public static final class Prefs {

        private Prefs() {
        }

        public static boolean getBoolean(Context ctx, String key, boolean def) {
            return prefs(ctx).getBoolean(key, def);
        }

        public static void putBoolean(Context ctx, String key, boolean value) {
            prefs(ctx).edit().putBoolean(key, value).apply();
        }

        /**
         * An app setting: the stored preference named like the resource, else the value the app
         * ships in it ("true" or "false").
         */
        public static boolean getFlag(Context ctx, int keyId) {
            // The key is the resource's entry name, and the default is the resource's text parsed
            // as a boolean, so any text other than "true" (ignoring case) gives false.
            // LoginState.getFlag and setFlag key by the resource's text instead, so the two do not
            // share a value.
            return getBoolean(ctx, ctx.getResources().getResourceEntryName(keyId), Boolean.parseBoolean(ctx.getString(keyId)));
        }

        public static void putString(Context ctx, int keyId, String value) {
            // Keyed by the resource's text, not its entry name.
            prefs(ctx).edit().putString(ctx.getString(keyId), value).apply();
        }

        /** Saves a login answer: user, token (registered only), type, the user's options, mode and time. */
        public static void saveLogin(Context ctx, LoginResponse response, long time, int mode) {
            if (response == null) {
                return;
            }
            SharedPreferences.Editor e = prefs(ctx).edit();
            e.putString(KEY_USER_ID, response.getUserId());
            e.putString(KEY_USER_TYPE, response.getUserType());
            e.putString("user_options", response.getOptions());
            // The user name is only written when credentials are present; otherwise a previously
            // stored name stays.
            if (response.getCredentials() != null) {
                e.putString(KEY_USER_NAME, response.getCredentials().getUserName());
            }
            // For guests (mode 1) or a blank token, any token already stored is left untouched;
            // clearSession is what removes it.
            if (mode == 2 && !blank(response.getToken())) {
                e.putString(KEY_TOKEN, response.getToken());
            }
            // Mode and time are written in one edit, so isExpired always measures from the login
            // that set the mode.
            e.putInt(KEY_LOGIN_STATE, mode);
            e.putLong(KEY_LOGIN_TIME, time);
            e.apply();
        }

        /** Saves a session opened by quick registration. */
        public static void saveSession(Context ctx, SessionResponse response, long time, int mode) {
            if (response == null) {
                return;
            }
            // Writes only token, mode and time; user id, type and options from an earlier
            // saveLogin stay.
            prefs(ctx).edit()
                    .putString(KEY_TOKEN, response.getSessionToken())
                    .putInt(KEY_LOGIN_STATE, mode)
                    .putLong(KEY_LOGIN_TIME, time)
                    .apply();
        }

        /** Drops the stored session (user, token, options, mode, time, pass code). Remember-me stays. */
        public static void clearSession(Context ctx) {
            // The user name, the theme and the quick-registration values are kept as well.
            prefs(ctx).edit()
                    .remove(KEY_USER_ID)
                    .remove("user_options")
                    .remove(KEY_USER_TYPE)
                    .remove(KEY_TOKEN)
                    .remove(KEY_LOGIN_STATE)
                    .remove(KEY_LOGIN_TIME)
                    .remove(KEY_PASS_CODE)
                    .apply();
        }

        /** The session token saved by saveLogin / saveSession; "" when none is stored. */
        public static String getSessionToken(Context ctx) {
            String token = prefs(ctx).getString(KEY_TOKEN, null);
            // Never null: callers compare with "" to see that no token is stored.
            return token != null ? token : "";
        }

        /** Time the current login was saved, 0 when none. */
        public static long getStamp(Context ctx) {
            return prefs(ctx).getLong(KEY_LOGIN_TIME, 0L);
        }

        static int getMode(Context ctx) {
            return prefs(ctx).getInt(KEY_LOGIN_STATE, 0);
        }

        /** True when a stored login is older than the session lifetime (or dated in the future). */
        public static boolean isExpired(Context ctx) {
            // With no login stored there is nothing to expire, so mode 0 is never expired;
            // isSessionValid and isLoggedIn check the mode themselves.
            if (getMode(ctx) == 0) {
                return false;
            }
            long stamp = getStamp(ctx);
            long now = System.currentTimeMillis();
            // For example, stamp 1,000 and now 1,801,001 differ by 1,800,001 ms, one more than the
            // 30-minute lifetime, so the login is expired. A stamp of 0 or less also counts as
            // expired.
            return stamp <= 0 || now < stamp || now - stamp > SESSION_LIFETIME_MS;
        }

        public static boolean isSessionValid(Context ctx) {
            // True for guests too, as long as their stamp is within the lifetime.
            return getMode(ctx) != 0 && !isExpired(ctx);
        }

        public static boolean isLoggedIn(Context ctx) {
            // Requires mode 2, a non-blank stored user id and an unexpired stamp, so mode 2 with
            // no stored user id counts as signed out.
            return getMode(ctx) == 2 && !blank(prefs(ctx).getString(KEY_USER_ID, null)) && !isExpired(ctx);
        }

        public static boolean isGuest(Context ctx) {
            // Mode 0 also counts as a guest, and expiry is not checked, so an expired registered
            // login is still not a guest.
            return getMode(ctx) != 2;
        }

        /**
         * Privileges of the stored login: 1 = registered individual, 2 = staff ("s"),
         * 3 = employer ("e"). Null when no login is stored.
         */
        public static Privileges getPrivileges(Context ctx) {
            SharedPreferences p = prefs(ctx);
            int mode = p.getInt(KEY_LOGIN_STATE, 0);
            if (mode == 0) {
                return null;
            }
            Set<Integer> set = new HashSet<>();
            String type = p.getString(KEY_USER_TYPE, null);
            // Case and surrounding spaces are ignored: " E " reads as "e".
            type = type == null ? "" : type.toLowerCase(Locale.ENGLISH).trim();
            // The user type wins over the mode: a staff or employer type gives 2 or 3 even for a
            // guest, and a guest with any other type gets an empty set.
            if ("s".equals(type)) {
                set.add(2);
            } else if ("e".equals(type)) {
                set.add(3);
            } else if (mode == 2) {
                set.add(1);
            }
            // The pass code saved by savePassCode is passed along; it is null when none is stored.
            return new Privileges(set, p.getString(KEY_PASS_CODE, null));
        }

        public static RememberedLogin getRememberedLogin(Context ctx) {
            SharedPreferences p = prefs(ctx);
            // Either part may be null; unlike getCachedCredentials, this never returns null.
            return new RememberedLogin(p.getString(KEY_REMEMBER_ID, null), p.getString(KEY_REMEMBER_SECRET, null));
        }

        /** Keeps the user's pass code (PassTask); Privileges.getPassCode reads it. */
        public static void savePassCode(Context ctx, String passCode) {
            // clearSession removes this value again.
            prefs(ctx).edit().putString(KEY_PASS_CODE, passCode).apply();
        }

        public static ThemeHeader getTheme(Context ctx) {
            String name = prefs(ctx).getString(KEY_THEME, null);
            // No stored name, or a blank one, means no theme; the colour is only read when a name
            // exists.
            if (blank(name)) {
                return null;
            }
            ThemeHeader theme = new ThemeHeader(name);
            theme.setColor(prefs(ctx).getString(KEY_THEME_COLOR, null));
            return theme;
        }

        public static void saveTheme(Context ctx, ThemeHeader theme) {
            // A null theme or a blank name writes nothing, so the earlier theme stays; the name is
            // stored trimmed and the colour as given.
            if (theme == null || blank(theme.getName())) {
                return;
            }
            prefs(ctx).edit().putString(KEY_THEME, theme.getName().trim()).putString(KEY_THEME_COLOR, theme.getColor()).apply();
        }

        /** A quick-registration stub that is stored and younger than its lifetime. */
        public static boolean hasValidQuickRegStub(Context ctx) {
            SharedPreferences p = prefs(ctx);
            String stub = p.getString(KEY_QUICK_REG_STUB, null);
            long time = p.getLong(KEY_QUICK_REG_TIME, 0L);
            long now = System.currentTimeMillis();
            // The stub must be non-blank, and its time positive and not in the future. For
            // example, a stub received 25 hours ago is 90,000,000 ms old, past the 86,400,000 ms
            // lifetime, so the result is false.
            return !blank(stub) && time > 0 && now >= time && now - time <= QUICK_REG_LIFETIME_MS;
        }
    }

    // -------------------------------------------------------------------------------------

    /** The stored login record: mode (0 none, 1 guest, 2 registered) and time. */
    public static final class LoginRecord {
        private final int state;
        private final long time;

        LoginRecord(int state, long time) {
            this.state = state;
            this.time = time;
        }

        public int getState() {
            return state;
        }

        public long getTime() {
            return time;
        }
    }

    /** Login-state access; the same store as {@link Prefs}. */
    public static final class LoginState {

        /**
         * Package-private, so outside code uses the shared instance loginState, although every
         * member is static.
         */
        LoginState() {
        }

        /** The user's switched-on options, stored as "user_options" (numbers, comma-separated) from the sign-in answer. */
        public static lib.mobile.common.core.model.settings.UserSettings load(Context ctx) {
            // A missing value is passed to UserSettings as null.
            return new lib.mobile.common.core.model.settings.UserSettings(prefs(ctx).getString("user_options", null));
        }

        public static String read(Context ctx, String key) {
            // Raw access by key name, for example KEY_QUICK_REG_STUB; returns null when the key is
            // absent.
            return prefs(ctx).getString(key, null);
        }

        public static void putString(Context ctx, String key, String value) {
            prefs(ctx).edit().putString(key, value).apply();
        }

        public static void putLong(Context ctx, String key, long value) {
            prefs(ctx).edit().putLong(key, value).apply();
        }

        public static void putSession(Context ctx, SessionResponse response, long time, int mode) {
            Prefs.saveSession(ctx, response, time, mode);
        }

        public static boolean getBoolean(Context ctx, String key, boolean def) {
            return Prefs.getBoolean(ctx, key, def);
        }

        public static void putBoolean(Context ctx, String key, boolean value) {
            Prefs.putBoolean(ctx, key, value);
        }

        public static boolean getFlag(Context ctx, int keyId, boolean def) {
            // Keyed by the resource's text, so it shares values with setFlag but not with
            // Prefs.getFlag.
            return Prefs.getBoolean(ctx, ctx.getString(keyId), def);
        }

        public static void setFlag(Context ctx, int keyId, boolean value) {
            Prefs.putBoolean(ctx, ctx.getString(keyId), value);
        }

        public static boolean isLoggedIn(Context ctx) {
            return Prefs.isLoggedIn(ctx);
        }

        /** Remembered credentials; null when none are stored. */
        public static CachedCredentials getCachedCredentials(Context ctx) {
            SharedPreferences p = prefs(ctx);
            String id = p.getString(KEY_REMEMBER_ID, null);
            // A blank id means nothing is remembered, even if a secret is stored; the secret in
            // the result may be null.
            if (blank(id)) {
                return null;
            }
            return new CachedCredentials(id, p.getString(KEY_REMEMBER_SECRET, null),
                    p.getBoolean(KEY_REMEMBER_BIOMETRIC, false));
        }

        /** Remembers credentials (rme_key0/rme_key1, with the biometrics flag) for the next start. */
        public static void saveCachedCredentials(Context ctx, CachedCredentials credentials) {
            // credentials must not be null; each call overwrites all three remembered values.
            prefs(ctx).edit().putString(KEY_REMEMBER_ID, credentials.getUserName())
                    .putString(KEY_REMEMBER_SECRET, credentials.getSecret())
                    .putBoolean(KEY_REMEMBER_BIOMETRIC, credentials.usesBiometrics()).apply();
        }

        /** Records a login event (mode and time) without user data. */
        public static void saveLoginInfo(Context ctx, LoginInfo info, long time, int mode) {
            // info is not read; the user id, token and options from earlier writes stay.
            prefs(ctx).edit().putInt(KEY_LOGIN_STATE, mode).putLong(KEY_LOGIN_TIME, time).apply();
        }

        public static LoginRecord getLoginRecord(Context ctx) {
            SharedPreferences p = prefs(ctx);
            // Both default to 0 when nothing is stored, which matches mode "none".
            return new LoginRecord(p.getInt(KEY_LOGIN_STATE, 0), p.getLong(KEY_LOGIN_TIME, 0L));
        }

        /** Clears the stored remote-configuration state before a new request. */
        public static void resetConfigState(Context ctx) {
            // Stores 0 rather than removing the key, so a later read finds an explicit 0.
            prefs(ctx).edit().putInt(KEY_CONFIG_STATE, 0).apply();
        }

        public static boolean isLargeScreen(Context ctx) {
            int size = ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
            // The size bits are compared as numbers, so both large and extra-large screens count.
            return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        }
    }

    // -------------------------------------------------------------------------------------

    /** US state names from the app's state-code table. */
    public static final class StateNames {

        private StateNames() {
        }

        /**
         * Name for a state code, read from assets "admin/areas.txt" (CODE|Name lines); the code
         * itself when no entry matches, null for a null code.
         */
        public static String resolve(Context ctx, String code) {
            if (code == null) {
                return null;
            }
            // The trimmed code is both the lookup key and the fallback, so " ab " returns "ab"
            // when no line matches.
            String key = code.trim();
            // The asset is read again on every call, and the first matching line wins.
            try (java.io.BufferedReader r = new java.io.BufferedReader(new java.io.InputStreamReader(
                    ctx.getAssets().open("admin/areas.txt"), "UTF-8"))) {
                String line;
                while ((line = r.readLine()) != null) {
                    String[] parts = line.split("\\|");
                    // Lines with fewer than two fields are skipped, and codes compare without
                    // case: "ab" matches a line "AB|Name" and returns "Name".
                    if (parts.length >= 2 && parts[0].trim().equalsIgnoreCase(key)) {
                        return parts[1].trim();
                    }
                }
            } catch (java.io.IOException e) {
                // no table: fall back to the code
            }
            return key;
        }
    }

    /** Location look-ups: the key the location files are named by. */
    public static final class Lookup {

        private Lookup() {
        }

        /** The state code for a state name (or code) from "admin/areas.txt"; the text itself when none matches. */
        public static String lookup(Context ctx, String name) {
            if (name == null) {
                // Unlike StateNames.resolve, a null input gives "" rather than null.
                return "";
            }
            String key = name.trim();
            try (java.io.BufferedReader r = new java.io.BufferedReader(new java.io.InputStreamReader(
                    ctx.getAssets().open("admin/areas.txt"), "UTF-8"))) {
                String line;
                while ((line = r.readLine()) != null) {
                    String[] parts = line.split("\\|");
                    // A line matches on its name or its code, so passing a code returns that code
                    // as it is written in the table.
                    if (parts.length >= 2 && (parts[1].trim().equalsIgnoreCase(key) || parts[0].trim().equalsIgnoreCase(key))) {
                        return parts[0].trim();
                    }
                }
            } catch (java.io.IOException e) {
                // no table: the text is the key
            }
            return key;
        }
    }

    /** Access switches that depend on the stored login. */
    public static final class Access {

        private Access() {
        }

        /** The profile is open to logged-in registered individuals (privilege 1). */
        public static boolean isProfileEnabled(Context ctx) {
            Privileges privileges = Prefs.getPrivileges(ctx);
            // Only a stored, unexpired login holding privilege 1 passes, and getPrivileges grants
            // that only to mode-2 logins whose type is neither "s" nor "e".
            return Prefs.isLoggedIn(ctx) && privileges != null && privileges.hasPrivilege(1);
        }
    }

    /** The message center's boxes: 0 inbox, 1 drafts, 2 sent, 3 deleted, 4 junk (5: one message). */
    public static final class BoxLabels {

        /**
         * Ordered by box number: index n holds the label of box n.
         */
        private static final int[] LABELS = {StringIds.strBoxInbox, StringIds.strBoxDrafts, StringIds.strBoxSent,
                StringIds.strBoxDeleted, StringIds.strBoxJunk};

        private BoxLabels() {
        }

        /** The box's name; other numbers name the inbox. */
        public static String getLabel(Context ctx, int box) {
            // Out-of-range numbers fall back to index 0, so box 5 or -1 gives the inbox label.
            return ctx.getString(LABELS[box >= 0 && box < LABELS.length ? box : 0]);
        }

        /** The request type of a box fetch (0-4) or of a single message (5); others fetch the inbox. */
        public static int getRequestType(Context ctx, int box) {
            // ctx is not used. 5 passes through even though it has no label, while 6 or -1 becomes
            // 0.
            return box >= 0 && box <= 5 ? box : 0;
        }
    }
}
