/*
 * Defines the host contract that modules, dialogs, the map fragment and other screens call to
 * reach the session activity. The abstract methods are the actions the host must implement:
 * sign-in, session and menu, dialogs, search, job headers, map, alerts and progress. Each default
 * method is an alias that forwards to one of them, sometimes adding fixed arguments or swapping
 * the order. An implementer therefore writes each action once and every alias follows it. A change
 * to an abstract method's signature reaches every alias that forwards to it.
 */
package client.app.main.ui.fragments;

import com.dranetro.common.services.core.search.FilterOption;
import com.dranetro.common.services.core.search.QueryValidation;
import com.dranetro.common.services.core.search.SearchSelection;
import com.dranetro.common.services.geography.model.MapJobPin;
import com.dranetro.gsimobilewslib.geo.model.GeoCoordinates;
import com.dranetro.gsimobilewslib.search.headers.ThemeHeader;
import com.dranetro.gsimobilewslib.search.headers.VosJobDetailHeader;
import com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader;
import com.dranetro.gsimobilewslib.search.requests.VosJobDetailRequest;
import com.dranetro.gsimobilewslib.search.requests.VosJobSearchRequest;

import java.util.ArrayList;

import lib.mobile.common.core.model.SearchFilter;

/**
 * The activity that hosts the session modules (StartActivity). Modules, dialogs and the map
 * fragment report user actions through it.
 * The default methods are the names some fragments use for the same host actions.
 */
public interface HostActivity {

    // --- sign-in

    /** Signs in with a name and password (mode 1) or as a guest (mode 0). */
    void authenticate(int whichMode, String strName, String strValue);

    /** Runs a session action (registration, support, pass code, ...) with its data string. */
    void requestSessionAction(int actionId, String data);

    /** The sign-in screen's name for {@link #authenticate}. */
    default void onLoginAction(int whichMode, String strName, String strValue) {
        // Forwards unchanged, so an implementer needs only authenticate().
        authenticate(whichMode, strName, strValue);
    }

    /** The sign-in screen's name for {@link #requestSessionAction}. */
    default void onNavigate(int actionId, String data) {
        // Forwards unchanged to requestSessionAction().
        requestSessionAction(actionId, data);
    }

    // --- session and menu

    void stopSession();

    void onMenuItemSelected(int which, int data);

    void navigateToModule(String dismissTag, int navTo);

    void requestUserNotification(int filter);

    void onServiceDataRequested(int resource, ThemeHeader service, boolean updateModule);

    // --- dialogs

    void onDialogEventResult(int which, int data);

    void showDialogProgressUI(int which);

    void onDialogNavSupportSelected(int which, String link);

    void onDialogPrivacyRequest();

    void onDialogTriggeredUpdate(int which);

    void onDialogIntentRequest(int action);

    // --- search

    void search(boolean areaFilter, VosJobSearchRequest source, boolean showLoadingUI);

    void onQueryValidated(QueryValidation result);

    void onSearchValidationResult(int which);

    void onQueryDataSelected(int action, VosJobSearchRequest searchRequest);

    void getSearchFilterData(int type);

    /** The location detail's rows: the list of places of a type (10 state, 11 city, 12 county, 13 ZIP). */
    void showLocationPicker(int type);

    /** Closes the module with this tag. */
    void closeFragment(String tag);

    // --- job headers and details

    void onJobHeaderIntent(int action, VosJobSearchHeader job);

    void requestJobHeaderData(int action, VosJobSearchHeader job);

    void updateSessionHeaders(int which, VosJobSearchHeader job, boolean performAction);

    void onJobDetailOptionsSelected(int which, VosJobDetailHeader job);

    void processResultHeaderAction(VosJobDetailRequest request);

    // --- map

    /** Sends the current results to the map module. */
    void updateMapData();

    /** Switches the view state (3 = map). */
    void onPerspectiveChange(int viewState);

    /** Shows the jobs of the first pin in the pin detail module. */
    void displayData(ArrayList<MapJobPin> pins);

    /** Checks a location for the session (mode 4: the map camera settled on these coordinates). */
    void validateLocation(int mode, GeoCoordinates coordinates);

    /** The map fragment's name for {@link #displayData}. */
    default void showJobPins(ArrayList<MapJobPin> pins) {
        // Forwards unchanged to displayData().
        displayData(pins);
    }

    /** The map fragment's name for {@link #onPerspectiveChange}. */
    default void setMapMode(int viewState) {
        // Forwards unchanged to onPerspectiveChange().
        onPerspectiveChange(viewState);
    }

    /**
     * The map is ready: the results are drawn again, since pins sent before were dropped, and the
     * camera goes to the results' place (5).
     */
    default void onMapLoaded() {
        // The data is sent again first, then the camera is moved with mode 5 to the coordinates
        // held by SessionData.
        updateMapData();
        validateLocation(5, app.core.common.util.session.SessionData.getInstance().getCoordinates());
    }

    /** The map fragment's name for {@link #validateLocation}. */
    default void runMapTask(int mode, GeoCoordinates coordinates) {
        // Forwards mode and coordinates unchanged to validateLocation().
        validateLocation(mode, coordinates);
    }

    // --- job detail and search history screens (their names for the host's methods)

    /** An alert with its own message and title. */
    void showBlockingAlert(String message, String title, boolean cancelable, boolean closeButton);

    default void performAction(int which, VosJobDetailHeader job) {
        // One of two aliases for onJobDetailOptionsSelected() with the same arguments.
        onJobDetailOptionsSelected(which, job);
    }

    default void onJobDetailAction(int which, VosJobDetailHeader job) {
        // The second alias, also forwarding to onJobDetailOptionsSelected().
        onJobDetailOptionsSelected(which, job);
    }

    default void requestFavoriteChange(int which, VosJobDetailHeader job, boolean performAction) {
        // A VosJobDetailHeader is passed where a VosJobSearchHeader is taken, which compiles only
        // because the detail header is a search header.
        updateSessionHeaders(which, job, performAction);
    }

    default void onFavoriteAction(int which, VosJobDetailHeader job, boolean performAction) {
        // Same forwarding as requestFavoriteChange().
        updateSessionHeaders(which, job, performAction);
    }

    /** A job message (JobMessageBuilder): what = the header action, obj = the job; performed on the server. */
    default void dispatchAction(android.os.Message message) {
        // A null message, or one whose obj is not a VosJobSearchHeader, is ignored; otherwise the
        // action always runs on the server, since performAction is true.
        if (message != null && message.obj instanceof VosJobSearchHeader) {
            updateSessionHeaders(message.what, (VosJobSearchHeader) message.obj, true);
        }
    }

    default void popBackStack(String tag, int navTo) {
        // Forwards tag and navTo unchanged to navigateToModule().
        navigateToModule(tag, navTo);
    }

    default void popFragment(String tag, int navTo) {
        // Same forwarding as popBackStack().
        navigateToModule(tag, navTo);
    }

    default void navigateTo(String tag) {
        // Unlike the other navigation aliases, this passes -1 as navTo.
        navigateToModule(tag, -1);
    }

    /** A requirement or property icon was tapped: its name and what it means. */
    default void showIconInfo(String name, String info) {
        // The order is swapped: info becomes the alert's message and name its title, and the alert
        // is cancelable with a close button.
        showBlockingAlert(info, name, true, true);
    }

    default void showDetailIconInfo(String name, String info) {
        // The detail screen's alias, going through showIconInfo() to the same alert.
        showIconInfo(name, info);
    }

    default void dispatchSearchAction(int action, VosJobSearchRequest search) {
        // Forwards unchanged to onQueryDataSelected().
        onQueryDataSelected(action, search);
    }

    // --- filter values list (its names for the session's methods)

    /** Opens a module of the session's module table with its arguments. */
    void showModule(int module, android.os.Bundle args);

    /** A picked filter value: the values list closes and the search options take the value. */
    void applySearchFilter(SearchSelection filter);

    void showProgress(boolean show, boolean cancelable, String message);

    /** A failed request: the status alert of that id (2 error, 4 service unavailable). */
    void showStatusMessage(int status);

    default void onFilterItemSelected(FilterOption item) {
        // A FilterOption is passed where a SearchSelection is taken, so it must be a
        // SearchSelection.
        applySearchFilter(item);
    }

    /** Back from a values list: the filter of its type goes back to no value. */
    default void applyFilter(SearchFilter filter) {
        // The empty code and text make a selection that resets the filter of that field type.
        applySearchFilter(new SearchSelection(filter.getFieldType(), "", ""));
    }

    default void showLoading(boolean show, boolean cancelable, String label) {
        // Forwards to showProgress(), with the label as the message.
        showProgress(show, cancelable, label);
    }

    default void showMessage(String message, String title, boolean cancelable, boolean closeButton) {
        // Forwards to showBlockingAlert() with the same argument order.
        showBlockingAlert(message, title, cancelable, closeButton);
    }

    /** A 401: the session has ended (the timeout prompt signs in again). */
    default void logout() {
        // Only stops the session; signing in again is left to the prompt.
        stopSession();
    }
}
