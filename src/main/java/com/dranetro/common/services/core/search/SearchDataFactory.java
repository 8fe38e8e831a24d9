/*
 * Creates a fresh SearchFilter and sets its Spanish flag from the device language.
 */
package com.dranetro.common.services.core.search;

import android.content.Context;

import lib.mobile.common.core.model.SearchFilter;

import java.util.Locale;

/** Creates the empty search criteria of a new session. */
public class SearchDataFactory {

    /** Empty criteria; the filter lists are read in Spanish when the device language is Spanish. */
    public static SearchFilter create(Context context) {
        SearchFilter filter = new SearchFilter();
        // Without a context, the JVM default locale decides instead of the app's configuration.
        Locale locale = context != null ? context.getResources().getConfiguration().locale : Locale.getDefault();
        // Only the language part is compared, so es-MX and es-ES both count as Spanish; a null
        // locale counts as not Spanish.
        filter.setSpanish(locale != null && "es".equals(locale.getLanguage()));
        return filter;
    }
}
