/*
 * Keeps one process-wide AppConfig that holds feature switches, configuration texts and session
 * flags, all guarded by the instance's lock. The constructor fills the switch map with defaults.
 * load() reads a stored JSON text from SharedPreferences and hands it to apply(), which overwrites
 * or adds switches and texts but never removes any. The feature getters read through sw(), which
 * treats an unknown name as false. The text getters read through val(), which returns null for an
 * unset name. The session flags are plain fields that other code sets. The display helpers turn dp
 * sizes into pixels from the system's display metrics.
 */
package c.a.a.j.l;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.DisplayMetrics;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * App configuration: the state of the remote configuration load, feature switches and a few
 * session values. Switches start at the defaults below; {@link #load(Context)} reads the saved
 * remote configuration (a JSON object of switch names and values) from SharedPreferences.
 */
public final class AppConfig {

    public static final String PREFS_NAME = "app_config";
    public static final String KEY_CONFIGURATION = "configuration";

    /**
     * Created eagerly when the class loads, so getInstance() never returns null and the defaults
     * are in place before any load.
     */
    private static final AppConfig INSTANCE = new AppConfig();

    /**
     * Maps a switch name to its value; apply() can add names that are not among the defaults, and
     * nothing here deletes an entry.
     */
    private final Map<String, Boolean> switches = new HashMap<>();
    /**
     * Non-boolean configuration members kept as text, for example a JSON number 3 is stored as
     * "3".
     */
    private final Map<String, String> values = new HashMap<>();

    private int configState = 0;
    private boolean configured = false;
    private boolean sessionActive = false;
    private boolean usingDefaults = true;
    private boolean authenticated = false;
    private boolean registered = false;
    private boolean pendingUpload = false;
    private String userToken = "";
    private String configName = "";
    private int themeColor = 0;
    private int themeId = 0;

    private AppConfig() {
        resetSwitches();
    }

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    private void resetSwitches() {
        // Clearing first leaves exactly the default set; the only caller is the constructor, so
        // this runs once per process.
        switches.clear();
        // features whose screens exist are on; launch variants, debug and test servers are off
        switches.put("messagesEnabled", true);
        switches.put("rememberMeEnabled", true);
        switches.put("touchIdEnabled", true);
        switches.put("fingerprintAllowed", true);
        switches.put("previousSearchesEnabled", true);
        switches.put("postMonitoringEnabled", true);
        switches.put("locationPromptEnabled", true);
        switches.put("markCompleteEnabled", true);
        switches.put("employerResearchEnabled", true);
        switches.put("vosResumesEnabled", true);
        switches.put("registrationEnabled", true);
        switches.put("offlineSupported", true);
        switches.put("attachmentsEnabled", true);
        switches.put("securityCheckEnabled", true);
        switches.put("rootCheckRequired", true);
        switches.put("scanCardEnabled", false);
        switches.put("directLoginEnabled", false);
        switches.put("autoLoginEnabled", false);
        switches.put("fieldIntakeActive", false);
        switches.put("useQuickRegOnLaunch", false);
        switches.put("localQuickReg", false);
        switches.put("unlimitedJobs", false);
        switches.put("debugEnabled", false);
        switches.put("testServer", false);
        switches.put("staging", false);
        switches.put("tabletMode", false);
    }

    /**
     * A missing name gives false rather than unboxing null, so a getter whose key was never set or
     * is misspelled reads as off.
     */
    private synchronized boolean sw(String name) {
        Boolean b = switches.get(name);
        return b != null && b;
    }

    /**
     * Returns null when the member was never configured; the text getters pass that null on
     * unchanged.
     */
    private synchronized String val(String name) {
        return values.get(name);
    }

    // ---- loading -------------------------------------------------------------------------

    /** Reads the saved configuration; keeps the defaults when none is stored. */
    public synchronized void load(Context context) {
        // Without a context nothing is read, and whatever switches and texts are already held stay
        // in effect.
        if (context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String json = prefs.getString(KEY_CONFIGURATION, null);
        // The switches only: "configured" means a remote configuration was applied in this run,
        // so the first one of each start still runs the remember-me step.
        if (json != null && !"".equals(json.trim())) {
            apply(json);
        }
    }

    /**
     * Applies a configuration JSON object: boolean members set switches of the same name, other
     * members are kept as text values. Returns false when the text is not a JSON object.
     */
    public synchronized boolean apply(String json) {
        try {
            // The whole text is parsed before any map is touched, so invalid JSON throws here and
            // neither map changes.
            JSONObject o = new JSONObject(json);
            Iterator<String> keys = o.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                Object v = o.get(k);
                // Only real JSON booleans become switches: {"debugEnabled":true} turns the switch
                // on, but {"debugEnabled":"true"} is stored as text and leaves the switch at its
                // old value.
                if (v instanceof Boolean) {
                    switches.put(k, (Boolean) v);
                } else if (v != null && v != JSONObject.NULL) {
                    // Numbers and nested objects are stored as their string form, for example 2
                    // becomes "2", which getApplyOption() can parse.
                    values.put(k, String.valueOf(v));
                }
            }
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    // ---- state ---------------------------------------------------------------------------

    /** 0 = no configuration request running; other values are set by the loader. */
    public synchronized int getConfigState() {
        return configState;
    }

    public synchronized void setConfigState(int state) {
        configState = state;
    }

    public synchronized boolean isConfigured() {
        return configured;
    }

    public synchronized void setConfigured(boolean b) {
        configured = b;
    }

    public synchronized void setSessionActive(boolean b) {
        sessionActive = b;
    }

    public synchronized boolean isSessionActive() {
        return sessionActive;
    }

    public synchronized void setUsingDefaults(boolean b) {
        usingDefaults = b;
    }

    public synchronized boolean isUsingDefaults() {
        return usingDefaults;
    }

    public synchronized void setConfigName(String name) {
        configName = name;
    }

    public synchronized String getConfigName() {
        return configName;
    }

    public synchronized void setThemeColor(int color) {
        themeColor = color;
    }

    public synchronized int getThemeColor() {
        return themeColor;
    }

    public synchronized int getThemeId() {
        return themeId;
    }

    public synchronized void setAuthenticated(boolean b) {
        authenticated = b;
    }

    public synchronized boolean isAuthenticated() {
        return authenticated;
    }

    public synchronized void setRegistered(boolean b) {
        registered = b;
    }

    public synchronized boolean isRegistered() {
        return registered;
    }

    public synchronized void setUserToken(String token) {
        userToken = token;
    }

    public synchronized String getUserToken() {
        return userToken;
    }

    public synchronized boolean hasPendingUpload() {
        return pendingUpload;
    }

    public synchronized void setPendingUpload(boolean b) {
        pendingUpload = b;
    }

    // ---- configured texts ----------------------------------------------------------------

    public String getNoticeTitle() { return val("noticeTitle"); }
    public String getNoticeText() { return val("noticeText"); }
    public String getPrivacyPolicyUrl() { return val("privacyPolicyUrl"); }
    public String getSupportUrl() { return val("supportUrl"); }
    public String getServerUrl() { return val("serverUrl"); }
    public String getScanCardId() { return val("scanCardId"); }
    public String getEndpoints() { return val("endpoints"); }
    public String getDebugEndpoints() { return val("debugEndpoints"); }
    public String getUsername() { return val("username"); }
    public String getPassword() { return val("password"); }

    /** Apply option from the configuration ("applyOption"), 0 when not set or not a number. */
    public int getApplyOption() {
        try {
            // Surrounding spaces are allowed: " 3 " gives 3. A missing member gives 0, and text
            // such as "abc" or "2.5" throws NumberFormatException and also gives 0.
            String v = val("applyOption");
            return v == null ? 0 : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- feature switches ----------------------------------------------------------------

    public boolean isMessagesEnabled() { return sw("messagesEnabled"); }
    public boolean isRememberMeEnabled() { return sw("rememberMeEnabled"); }
    public boolean isTouchIdEnabled() { return sw("touchIdEnabled"); }
    public boolean isFingerprintAllowed() { return sw("fingerprintAllowed"); }
    public boolean isPreviousSearchesEnabled() { return sw("previousSearchesEnabled"); }
    public boolean isPostMonitoringEnabled() { return sw("postMonitoringEnabled"); }
    public boolean isLocationPromptEnabled() { return sw("locationPromptEnabled"); }
    public boolean isMarkCompleteEnabled() { return sw("markCompleteEnabled"); }
    public boolean isEmployerResearchEnabled() { return sw("employerResearchEnabled"); }
    public boolean isVosResumesEnabled() { return sw("vosResumesEnabled"); }
    public boolean isRegistrationEnabled() { return sw("registrationEnabled"); }
    public boolean isOfflineSupported() { return sw("offlineSupported"); }
    public boolean isAttachmentsEnabled() { return sw("attachmentsEnabled"); }
    public boolean isSecurityCheckEnabled() { return sw("securityCheckEnabled"); }
    public boolean isRootCheckRequired() { return sw("rootCheckRequired"); }
    public boolean isScanCardEnabled() { return sw("scanCardEnabled"); }
    public boolean isDirectLoginEnabled() { return sw("directLoginEnabled"); }
    public boolean isAutoLoginEnabled() { return sw("autoLoginEnabled"); }
    public boolean isFieldIntakeActive() { return sw("fieldIntakeActive"); }
    public boolean isUseQuickRegOnLaunch() { return sw("useQuickRegOnLaunch"); }
    public boolean hasLocalQuickReg() { return sw("localQuickReg"); }
    public boolean isUnlimitedJobs() { return sw("unlimitedJobs"); }
    public boolean isDebugEnabled() { return sw("debugEnabled"); }
    public boolean isTestServer() { return sw("testServer"); }
    public boolean isStaging() { return sw("staging"); }
    public boolean isTabletMode() { return sw("tabletMode"); }

    // ---- display -------------------------------------------------------------------------

    public DisplayMetrics getDisplayMetrics() {
        // The system resources need no context and describe the whole device's display, not any
        // per-activity configuration.
        return Resources.getSystem().getDisplayMetrics();
    }

    public float getDensity() {
        return getDisplayMetrics().density;
    }

    public float getScale() {
        // scaledDensity also includes the user's font-size setting, so it can differ from
        // getDensity().
        return getDisplayMetrics().scaledDensity;
    }

    /**
     * Rounds to the nearest pixel: at density 2.625, 10 dp is 26.25 and gives 26, and 48 dp gives
     * 126.
     */
    private int dp(int v) {
        return Math.round(v * getDensity());
    }

    public int getDefaultPadding() { return dp(10); }
    public int getSectionHeight() { return dp(40); }
    public int getRowHeight() { return dp(48); }
    public int getTitleBarHeight() { return dp(56); }
    public int getViewHeight() { return dp(56); }
    /**
     * Stays one pixel at every density, unlike the dp-based sizes above.
     */
    public int getDividerHeight() { return 1; }

    public Typeface getFont() {
        return Typeface.DEFAULT;
    }
}
