package app.core.common.util.session;

import android.net.Uri;

import app.core.network.search.responses.JobSearchResponse;
import com.dranetro.common.services.geography.model.ClientFilter;
import com.dranetro.gsimobilewslib.communications.model.MonitorPosts;
import com.dranetro.gsimobilewslib.geo.model.GeoCoordinates;
import com.dranetro.gsimobilewslib.mobile_apply.responses.VosJobApplicationDetailResponse;
import com.dranetro.gsimobilewslib.search.headers.ThemeHeader;
import com.dranetro.gsimobilewslib.search.headers.VosJobDetailHeader;
import com.dranetro.gsimobilewslib.search.requests.VosJobSearchRequest;
import lib.mobile.common.core.model.SearchFilter;

import java.util.ArrayList;
import java.util.List;

/** In-memory state of the running session (search, job detail, saved jobs, flags). */
public final class SessionData {

    private static final SessionData INSTANCE = new SessionData();

    /** The themes offered by the server. */
    public static final class ThemeList {
        private final List<ThemeHeader> items;

        public ThemeList(List<ThemeHeader> items) {
            this.items = items == null ? new ArrayList<>() : items;
        }

        public List<ThemeHeader> getItems() {
            return items;
        }
    }

    // apply and job detail
    private String applyUrl;
    private VosJobDetailHeader jobDetail;
    private VosJobDetailHeader markedApplication;
    private VosJobApplicationDetailResponse applicationDetail;
    // search
    private SearchFilter filter;
    private JobSearchResponse searchResponse;
    private VosJobSearchRequest selectedSearch;
    private VosJobSearchRequest wrappedSearch;
    private int sortOrder;
    private ClientFilter clientFilter;
    private GeoCoordinates coordinates;
    // saved jobs
    private ArrayList<String> favoriteIds;
    private List<MonitorPosts> monitorPosts;
    // session flags
    private boolean dataReady;
    private boolean setupComplete;
    private boolean started;
    private boolean historyLoaded;
    private int messageCount;
    private boolean startSearch;
    private boolean startSearchUpdates;
    private String sessionId;
    // other
    private Uri barcodeData;
    private ThemeList themes;
    private int viewState;

    private SessionData() {
    }

    public static SessionData getInstance() {
        return INSTANCE;
    }

    public synchronized String getApplyUrl() { return applyUrl; }
    public synchronized void setApplyUrl(String url) { applyUrl = url; }

    public synchronized VosJobDetailHeader getJobDetail() { return jobDetail; }
    public synchronized void setJobDetail(VosJobDetailHeader job) { jobDetail = job; }

    /** The job last marked as applied, waiting for "mark complete". */
    public synchronized VosJobDetailHeader getMarkedApplication() { return markedApplication; }
    public synchronized void setMarkedApplication(VosJobDetailHeader job) { markedApplication = job; }

    /** Application options handed to the mobile-apply screen. */
    public synchronized VosJobApplicationDetailResponse getApplicationDetail() { return applicationDetail; }
    public synchronized void setApplicationDetail(VosJobApplicationDetailResponse r) { applicationDetail = r; }

    public synchronized SearchFilter getFilter() { return filter; }
    public synchronized void setFilter(SearchFilter f) { filter = f; }

    public synchronized JobSearchResponse getSearchResponse() { return searchResponse; }
    public synchronized void setSearchResponse(JobSearchResponse r) { searchResponse = r; }

    public synchronized VosJobSearchRequest getSelectedSearch() { return selectedSearch; }
    public synchronized void setSelectedSearch(VosJobSearchRequest r) { selectedSearch = r; }

    /** A search handed over by a wrapped web view, run when that view returns. */
    public synchronized VosJobSearchRequest getWrappedSearch() { return wrappedSearch; }
    public synchronized void setWrappedSearch(VosJobSearchRequest r) { wrappedSearch = r; }

    public synchronized int getSortOrder() { return sortOrder; }
    public synchronized void setSortOrder(int order) { sortOrder = order; }

    public synchronized ClientFilter getClientFilter() { return clientFilter; }
    public synchronized void setClientFilter(ClientFilter f) { clientFilter = f; }

    public synchronized GeoCoordinates getCoordinates() { return coordinates; }
    public synchronized void setCoordinates(GeoCoordinates c) { coordinates = c; }

    public synchronized ArrayList<String> getFavoriteIds() { return favoriteIds; }
    public synchronized void setFavoriteIds(ArrayList<String> ids) { favoriteIds = ids; }

    public synchronized List<MonitorPosts> getMonitorPosts() { return monitorPosts; }
    public synchronized void setMonitorPosts(List<MonitorPosts> posts) { monitorPosts = posts; }

    public synchronized boolean isDataReady() { return dataReady; }
    public synchronized SessionData setDataReady(boolean b) { dataReady = b; return this; }

    public synchronized boolean isSetupComplete() { return setupComplete; }
    public synchronized SessionData setSetupComplete(boolean b) { setupComplete = b; return this; }

    public synchronized boolean isStarted() { return started; }
    public synchronized SessionData setStarted(boolean b) { started = b; return this; }

    public synchronized boolean isHistoryLoaded() { return historyLoaded; }
    public synchronized SessionData setHistoryLoaded(boolean b) { historyLoaded = b; return this; }

    public synchronized int getMessageCount() { return messageCount; }
    public synchronized SessionData setMessageCount(int count) { messageCount = count; return this; }

    public synchronized boolean isStartSearch() { return startSearch; }
    public synchronized boolean isStartSearchUpdates() { return startSearchUpdates; }
    public synchronized SessionData setSearchFlags(boolean start, boolean updates) {
        startSearch = start;
        startSearchUpdates = updates;
        return this;
    }

    public synchronized String getSessionId() { return sessionId; }
    public synchronized SessionData setSessionId(String id) { sessionId = id; return this; }

    public synchronized Uri getBarcodeData() { return barcodeData; }
    public synchronized void setBarcodeData(Uri uri) { barcodeData = uri; }

    public synchronized ThemeList getThemes() { return themes; }
    public synchronized void setThemes(ThemeList t) { themes = t; }

    /** Current result perspective (0..3). */
    public synchronized int getViewState() { return viewState; }
    public synchronized SessionData setViewState(int state) { viewState = state; return this; }
}
