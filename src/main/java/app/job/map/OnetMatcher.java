/*
 * Tells whether a title matches any valid O*NET title held in the app-wide cache reached through
 * AppHolder.
 */
package app.job.map;

import app.job.util.AppHolder;
import core.app.common.util.helpers.AppLogger;

import com.dranetro.common.services.occ.model.OnetData;

import java.util.Locale;

public class OnetMatcher {

    public static boolean matchesOnetTitle(String title) {
        AppLogger.getInstance().i("SACT", "chOS --- daT:" + (title != null ? title : ""));
        // A null or blank title, or an empty title cache, answers false before any loop.
        if (title == null || "".equals(title.trim()) || AppHolder.getInstance().getCache().getOnetTitles().getItems().size() == 0) {
            return false;
        }
        for (OnetData onetData : AppHolder.getInstance().getCache().getOnetTitles().getItems()) {
            // Both sides are lower-cased with Locale.US and trimmed, so " Nurse " matches "nurse";
            // null or invalid entries are skipped.
            if (onetData != null && onetData.isValid() && onetData.getData().toLowerCase(Locale.US).trim().equals(title.toLowerCase(Locale.US).trim())) {
                return true;
            }
        }
        return false;
    }
}
