/*
 * A process-wide singleton that gives the map, filter and detail screens one place to read and
 * write shared state. Most accessors pass straight through to SessionData's instance, so AppHolder
 * keeps no copy of those values. Only the session flags, the search location and the reference
 * cache live here, guarded by this object's lock or the cache's lock.
 */
package app.job.util;

import app.core.common.util.session.SessionData;
import app.core.network.search.responses.JobSearchResponse;
import com.dranetro.common.services.core.search.SearchLocation;
import com.dranetro.common.services.occ.model.OnetDataList;
import com.dranetro.gsimobilewslib.search.headers.VosJobDetailHeader;
import lib.mobile.common.core.model.SearchFilter;

import java.util.ArrayList;

/**
 * Shared app state for the map, filter and detail screens. Search data, results and the map
 * mode are the same values that {@link SessionData} holds.
 */
public final class AppHolder {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final AppHolder INSTANCE = new AppHolder();

    /** Reference lists loaded once per run. */
    public static final class Cache {
        /**
         * Starts as an empty list, so readers never get null.
         */
        private OnetDataList onetTitles = new OnetDataList(new ArrayList<>());

        public synchronized OnetDataList getOnetTitles() {
            return onetTitles;
        }

        public synchronized void setOnetTitles(OnetDataList list) {
            // A null list is replaced with an empty one, which keeps the never-null rule.
            onetTitles = list != null ? list : new OnetDataList(new ArrayList<>());
        }
    }

    private final Cache cache = new Cache();
    private boolean sessionActive;
    private boolean loggedIn;
    private SearchLocation location;

    private AppHolder() {
    }

    public static AppHolder getInstance() {
        return INSTANCE;
    }

    public Cache getCache() {
        return cache;
    }

    public SearchFilter getSearchData() {
        // These pass-throughs take no lock here, unlike the session flags below.
        return SessionData.getInstance().getFilter();
    }

    public void setSearchData(SearchFilter filter) {
        SessionData.getInstance().setFilter(filter);
    }

    /** Same object as {@link #getSearchData()}. */
    public SearchFilter getSearchCriteria() {
        return SessionData.getInstance().getFilter();
    }

    public JobSearchResponse getSearchResults() {
        return SessionData.getInstance().getSearchResponse();
    }

    public int getMapMode() {
        return SessionData.getInstance().getViewState();
    }

    public void setSortOrder(int order) {
        SessionData.getInstance().setSortOrder(order);
    }

    /**
     * Both flags change under one lock, but the separate getters can still read one flag from
     * before an update and one from after it.
     */
    public synchronized void setSessionState(boolean active, boolean loggedIn) {
        this.sessionActive = active;
        this.loggedIn = loggedIn;
    }

    public synchronized boolean isSessionActive() {
        return sessionActive;
    }

    public synchronized boolean isLoggedIn() {
        return loggedIn;
    }

    public synchronized SearchLocation getLocation() {
        return location;
    }

    public synchronized void setLocation(SearchLocation loc) {
        location = loc;
    }

    /** The job shown on the detail screen: the session's current job detail. */
    public VosJobDetailHeader getCurrentJob() {
        // Returns the same value as getJobDetail, and setting either one changes both.
        return SessionData.getInstance().getJobDetail();
    }

    public void setCurrentJob(VosJobDetailHeader job) {
        SessionData.getInstance().setJobDetail(job);
    }

    public VosJobDetailHeader getJobDetail() {
        return SessionData.getInstance().getJobDetail();
    }

    public void setJobDetail(VosJobDetailHeader job) {
        SessionData.getInstance().setJobDetail(job);
    }

    /** The job last marked to apply (the session's marked application). */
    public VosJobDetailHeader getLastMarkedJob() {
        return SessionData.getInstance().getMarkedApplication();
    }

    public void setLastMarkedJob(VosJobDetailHeader job) {
        SessionData.getInstance().setMarkedApplication(job);
    }
}
