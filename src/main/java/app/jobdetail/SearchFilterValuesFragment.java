/*
 * Shows a list of values for one search filter, chosen by the integer "filter_type" argument, and
 * hands the tapped value to the host activity. Types 2 and 3 get fixed lists, built as soon as the
 * activity exists. Type 4 first fetches the user's resumes in a background task and builds the
 * list from the reply. That reply moves from the callback through the handler to the UI thread,
 * where errors are checked before the list is filled. The active and fetchDropped flags, shared by
 * the lifecycle methods and the callback, discard a reply that lands while the fragment is paused
 * and repeat the fetch on resume.
 */
package app.jobdetail;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dranetro.common.services.core.search.FilterOption;
import lib.mobile.common.core.model.SearchFilter;
import com.dranetro.gsimobilewslib.mobile_apply.model.ResumeHeader;
import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;
import com.dranetro.gsimobilewslib.mobile_apply.responses.ResumeListResponse;

import java.util.ArrayList;
import java.util.Locale;

import client.app.common.data.SettingsStore;
import client.app.common.data.tasks.ResumeRetrievalTask;
import lib.mobile.services.api.client.ResultCallback;
import app.core.service.api.response.HttpResult;
import app.ColorIds;
import app.StringIds;
import app.ViewIds;
import client.app.main.ui.adapters.search.FilterValuesAdapter;
import client.app.main.ui.fragments.HostActivity;
import app.filebrowser.BaseFragment;
import com.mobile.app.core.DeviceInfo;
import c.a.a.j.l.AppConfig;
import core.app.common.util.helpers.AppLogger;
import app.core.util.DebugFlags;
import app.core.util.StringResolver;
import app.jobapply.view.LayoutFactory;
import app.jobapply.util.ViewUtils;

public class SearchFilterValuesFragment extends BaseFragment {

    /**
     * Host activity, cast from the context in onAttach; each use checks it for null.
     */
    HostActivity listener = null;
    /**
     * True between onResume and onPause. The resume callback and handleResumeError read it to
     * decide whether a reply may touch the UI.
     */
    boolean active = true;
    /** Set when a resume fetch's result came while paused; onResume fetches again. */
    boolean fetchDropped = false;
    /**
     * Created with the fragment, so it posts to the looper of the thread that constructed the
     * fragment. onResult uses it to leave the task's callback before the work moves to the UI
     * thread.
     */
    Handler handler = new Handler();

    /**
     * Maps the filter type to the header text; types other than 2, 3 and 4 get an empty title.
     */
    private String getFilterTitle(int type) {
        String title = "";
        switch (type) {
            case 2:
                title = StringResolver.resolve(getActivity(), StringIds.locationTitle);
                break;

            case 3:
                title = StringResolver.resolve(getActivity(), StringIds.jobTypeTitle);
                break;

            // Check for resume option status
            case 4:
                title = StringResolver.resolve(getActivity(), StringIds.resumesFilterTitle);
                break;

            default:
                break;
        }
        return title;
    }

    /**
     * Builds the fixed choices for types 2 and 3, each list starting with an "all" entry whose id
     * and value are 0. Every option's value string is its id, so location 3 gets id 3 and value
     * "3". Any other type, including 4, returns an empty list for populateItems to fill with
     * resumes.
     */
    private ArrayList<FilterOption> buildFilterItems(int type) {
        ArrayList<FilterOption> filterItems = new ArrayList<>();
        FilterOption item;
        if (type == 2) {
            SettingsStore settings = new SettingsStore(null);
            // The lookups below read indexes 0 to 7, so this array must hold at least eight names;
            // label n-1 becomes option id n.
            String[] locationNames = settings.getLabels(1, DebugFlags.languageIndex());
            item = new FilterOption(type, true, 0, StringResolver.resolve(getActivity(), StringIds.allLabel), String.valueOf(0));
            filterItems.add(item);
            item = new FilterOption(type, true, 1, locationNames[0], String.valueOf(1));
            filterItems.add(item);
            item = new FilterOption(type, true, 2, locationNames[1], String.valueOf(2));
            filterItems.add(item);
            item = new FilterOption(type, true, 3, locationNames[2], String.valueOf(3));
            filterItems.add(item);
            item = new FilterOption(type, true, 4, locationNames[3], String.valueOf(4));
            filterItems.add(item);
            item = new FilterOption(type, true, 5, locationNames[4], String.valueOf(5));
            filterItems.add(item);
            item = new FilterOption(type, true, 6, locationNames[5], String.valueOf(6));
            filterItems.add(item);
            item = new FilterOption(type, true, 7, locationNames[6], String.valueOf(7));
            filterItems.add(item);
            item = new FilterOption(type, true, 8, locationNames[7], String.valueOf(8));
            filterItems.add(item);
        }

        else if (type == 3) {
            item = new FilterOption(type, true, 0, StringResolver.resolve(getActivity(), StringIds.allLabel), String.valueOf(0));
            filterItems.add(item);
            item = new FilterOption(type, true, 1, StringResolver.resolve(getActivity(), StringIds.filterOption1), String.valueOf(1));
            filterItems.add(item);
            item = new FilterOption(type, true, 2, StringResolver.resolve(getActivity(), StringIds.filterOption2), String.valueOf(2));
            filterItems.add(item);
            item = new FilterOption(type, true, 3, StringResolver.resolve(getActivity(), StringIds.filterOption3), String.valueOf(3));
            filterItems.add(item);
            // Ids jump from 3 to 6, so both the id and the value of this entry are 6, not 4.
            item = new FilterOption(type, true, 6, StringResolver.resolve(getActivity(), StringIds.filterOption6), String.valueOf(6));
            filterItems.add(item);
        }

        // Resumes
        else {
            AppLogger.getInstance().debug("SFVFG", "getItems --- resumes for filter selection");
        }

        return filterItems;
    }

    /**
     * Fills the list view created in onCreateView and makes it visible. A call made when the
     * fragment has no activity, no view or no list is ignored.
     */
    private void showItems(int type, ArrayList<FilterOption> filterItems) {
        // Display available items as a list.
        if (getActivity() != null && getView() != null && getView().findViewById(ViewIds.filterList) != null) {
            ListView list = getView().findViewById(ViewIds.filterList);
            final FilterValuesAdapter filterAdapter = new FilterValuesAdapter(getActivity(), filterItems);
            list.setAdapter(filterAdapter);
            list.setVisibility(View.VISIBLE);
            // A tapped item that is a SearchFilter is tested first, and it navigates away only if
            // it is flagged as default. Any other FilterOption is passed to the host as the chosen
            // value.
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (parent != null && parent.getItemAtPosition(position) != null) {
                        boolean launch = false;
                        if (parent.getItemAtPosition(position) instanceof SearchFilter) {
                            SearchFilter opt = (SearchFilter) parent.getItemAtPosition(position);
                            launch = opt.isDefault();
                            if (launch && listener != null) {
                                listener.navigateTo("SearchFilterValuesFG");
                            }
                        } else if (parent.getItemAtPosition(position) instanceof FilterOption) {
                            FilterOption filterItem = (FilterOption) parent.getItemAtPosition(position);
                            // Apply selected filter.
                            if (listener != null) {
                                listener.onFilterItemSelected(filterItem);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Called from ResumeUiRunnable whenever handleResumeError returns false, which includes
     * replies for which only a status message was shown. The type is read again from the
     * arguments, with missing arguments meaning 0. For type 4 with resume A (active, id 12) and
     * resume B (inactive), the list becomes A with id 12 and value "12", then the default entry
     * with id 0. Inactive or null resumes never show, and the default entry is always last.
     */
    final void populateItems(ResumeListResponse response) {
        Bundle args = getArguments();
        int type = 0;
        if (args != null) {
            type = getArguments().getInt("filter_type", 0);
        }

        final ArrayList<FilterOption> filterItems = buildFilterItems(type);

        // Add resume items.
        if (response != null && response.getResumes() != null && response.getResumes().size() > 0) {
            for (ResumeHeader resume : response.getResumes()) {
                if (resume != null && resume.isActive()) {
                    FilterOption item = new FilterOption(type, true, resume.getId(), resume.getName(), String.valueOf(resume.getId()));
                    filterItems.add(item);
                }
            }
        }

        // Add the default resume entry.
        if (type == 4) {
            String defaultResume = StringResolver.resolve(getActivity(), StringIds.resumesTitle);
            // Both the label and the value of the default entry are the resolved title text,
            // unlike resume entries, whose value is their id.
            filterItems.add(new FilterOption(type, true, 0, defaultResume, defaultResume));
        }

        showItems(type, filterItems);
    }

    /**
     * Final hop of the reply, run on the UI thread. It clears the loading indicator that onStart
     * turned on, then either stops on an error or fills the list.
     */
    private final class ResumeUiRunnable implements Runnable {
        private final ResumeResultRunnable resultRunnable;

        ResumeUiRunnable(ResumeResultRunnable resultRunnable) {
            this.resultRunnable = resultRunnable;
        }

        public void run() {
            // Hide the activity indicator in the header of the current screen.
            if (resultRunnable.callback.fragment.listener != null) {
                resultRunnable.callback.fragment.listener.showLoading(false, false, "");
            }
            // handleResumeError also returns true when the fragment was paused after the post, and
            // it marks the fetch to be repeated.
            if (resultRunnable.callback.fragment.handleResumeError(resultRunnable.response)) {
                return;
            }
            resultRunnable.callback.fragment.populateItems(resultRunnable.response);
        }
    }

    /**
     * Middle hop, run on the handler's thread, which passes the work to the UI thread through the
     * activity. If the fragment has no activity any more, the reply is dropped without setting
     * fetchDropped.
     */
    private final class ResumeResultRunnable implements Runnable {
        private final ResumeCallback callback;
        private final ResumeListResponse response;

        ResumeResultRunnable(ResumeCallback callback, ResumeListResponse response) {
            this.callback = callback;
            this.response = response;
        }

        @Override
        public void run() {
            // Process any UI-related task within UI/main thread.
            if (callback.fragment.getActivity() == null) {
                return;
            }
            callback.fragment.getActivity().runOnUiThread(new ResumeUiRunnable(this));
        }
    }

    /**
     * Receives the resume fetch. A result that arrives while the fragment is paused is dropped
     * here and fetched again by onResume.
     */
    private final class ResumeCallback implements ResultCallback<ResumeListResponse> {
        private final SearchFilterValuesFragment fragment;

        ResumeCallback(SearchFilterValuesFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onStart(final String label) {
            // Display activity indicator and task label in header of the current screen.
            if (fragment.listener != null) {
                fragment.listener.showLoading(true, true, label != null ? label : "");
            }
        }

        @Override
        public void onResult(final ResumeListResponse response) {
            // A null handler or an inactive fragment stops here. The flag makes onResume start a
            // new ResumeRetrievalTask rather than replay this reply.
            if (fragment.handler == null || !fragment.active) {
                fragment.fetchDropped = true;
                return;
            }
            fragment.handler.post(new ResumeResultRunnable(this, response));
        }
    }

    /**
     * Returns true when the caller must stop without filling the list: fragment paused,
     * maintenance, no connection, or 401. For 400, 500, 503 and transport errors it only asks the
     * host for a status message and returns false, so the list is still built from whatever the
     * reply holds. Message 2 is used for general errors; message 4 is used for 503 and for socket
     * or interrupted failures. A null reply, or one without an HTTP response, counts as a general
     * error; other codes with no error description show nothing.
     */
    final boolean handleResumeError(HttpResult response) {
        AppLogger.getInstance().debug("SA", "r:" + (response != null ? response.toString() : ""));
        // Checked again here because a pause can fall between posting the reply and running it on
        // the UI thread.
        if (!active) {
            fetchDropped = true;
            return true;
        }

        String message = "";
        if (response != null && response.getHttpResponse() != null) {
            // A blank or whitespace-only server message falls back to the default maintenance
            // text.
            if (response.isAppMaintenance()) {
                // Check for app maintenance.
                message = response.getMessage() != null && !"".equals(response.getMessage().trim()) ? response.getMessage() : StringResolver.resolve(getActivity(), StringIds.defaultMaintenanceMessage);
                if (listener != null) {
                    listener.showMessage(message, StringResolver.resolve(getActivity(), StringIds.errorPrefix) + " " + StringResolver.resolve(getActivity(), StringIds.contactSupport), false, true);
                }
                return true;
            } else if (response.getHttpResponse().isNoConnection()) {
                // Check for no connectivity, exit.
                if (listener != null) {
                    listener.showMessage(StringResolver.resolve(getActivity(), StringIds.connectionError),  StringResolver.resolve(getActivity(), StringIds.errorPrefix) + " " + StringResolver.resolve(getActivity(), StringIds.contactSupport), true, true);
                }
                return true;
            } else if (response.getHttpResponse().getStatusCode() == 400) {
                // Check for bad request.
                AppLogger.getInstance().debug("SA", "app --- 400");
                if (listener != null) {
                    listener.showStatusMessage(2);
                }
            } else if (response.getHttpResponse().getStatusCode() == 401) {
                // Check for unauthorized request.
                AppLogger.getInstance().debug("SA", "app --- 401");
                // On 401 the host navigates first and then logs out; returning true keeps the list
                // from being filled.
                if (listener != null) {
                    listener.navigateTo("SmartSearchOptionsFG");
                    listener.logout();
                }
                return true;
            } else if (response.getHttpResponse().getStatusCode() == 503) {
                // Check for service unavailable.
                if (listener == null) {
                    return false;
                }
                listener.showStatusMessage(4);
            } else if (response.getHttpResponse().getStatusCode() == 500) {
                // Check for server error.
                if (listener != null) {
                    listener.showStatusMessage(2);
                }
            } else if (response.getHttpResponse().getErrorDescription() != null) {
                String d = response.getHttpResponse().getErrorDescription();
                if (d == null) {
                    return false;
                }
                // Matching ignores case under US rules, so "Socket closed" and "INTERRUPTED" both
                // give message 4.
                d = d.toLowerCase(Locale.US);
                if (d.contains("socket") || response.getHttpResponse().getErrorDescription().toLowerCase(Locale.US).contains("interrupted")) {
                    if (listener == null) {
                        return false;
                    }
                    listener.showStatusMessage(4);
                } else {
                    if (listener == null) {
                        return false;
                    }
                    listener.showStatusMessage(2);
                }
            }
        } else {
            if (listener != null) {
                listener.showStatusMessage(2);
            }
        }
        return false;
    }

    /**
     * Back-button action. It navigates with this screen's tag, then sends the host a SearchFilter
     * for the current type with both strings empty and the default flag true.
     */
    public void clearFilter() {
        if (listener != null) {
            listener.navigateTo("SearchFilterValuesFG");
        }
        int type = 0;
        if (getArguments() != null) {
            type = getArguments().getInt("filter_type", 0);
        }
        AppLogger.getInstance().debug("SFVFG", "cleanup --- mode:" + type);
        SearchFilter filter = new SearchFilter("","", true, type);
        if (listener != null) {
            listener.applyFilter(filter);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        int type = 0;
        if (getArguments() != null) {
            type = getArguments().getInt("filter_type", 0);
        }

        // Only type 4 needs data from the server; other types are shown at once. A missing type
        // defaults to 0, which builds an empty list.
        if (type != 4) {
            showItems(type, buildFilterItems(type));
        } else {
            // Resume option status. Fetch existing resume(s).
            ResumeRetrievalTask task = new ResumeRetrievalTask("Retrieving Résumé(s)", new ResumeCallback(this));
            // The callback's onStart shows the loading header, and its onResult starts the hop to
            // the UI thread. onResume sends the same request again if that reply was dropped.
            task.execute(new VosUserConnectionRequest[]{DeviceInfo.buildResumeRequest(getActivity(), -1)});
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement HostActivity.
        listener = (HostActivity) activity;
    }

    /**
     * Builds the screen in code: a header with the title and back button, a divider, and the list
     * placed below the view with id topBarId. The list gets the id filterList, which is how
     * showItems finds it. It stays invisible until showItems fills it, so a type 4 screen shows no
     * empty list while resumes load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int type = 0;
        if (getArguments() != null) {
            type = getArguments().getInt("filter_type", 0);
        }

        RelativeLayout root = LayoutFactory.createLayout(getActivity(), ViewIds.rootId, ViewUtils.resolveColor(getActivity(), ColorIds.background), LayoutFactory.getHeaderHeight(getActivity(), ViewIds.headerId), ViewGroup.LayoutParams.MATCH_PARENT);

        View titleLabel = LayoutFactory.createTextView(getActivity(), 0, ViewUtils.getPadding(getActivity()), getFilterTitle(type), 0);
        root.addView(titleLabel);

        View back = LayoutFactory.createButton(getActivity(), StringResolver.resolve(getActivity(), StringIds.backLabel), new View.OnClickListener() {
            public void onClick(View view) {
                clearFilter();
            }
        });
        root.addView(back);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, ViewIds.topBarId);

        ListView list = new ListView(getActivity());
        list.setBackgroundColor(ViewUtils.resolveColor(getActivity(), ColorIds.background));
        list.setId(ViewIds.filterList);
        list.setLayoutParams(params);
        list.setVisibility(View.INVISIBLE);

        RelativeLayout contentRoot = LayoutFactory.createScreen(getActivity(), ViewUtils.resolveColor(getActivity(), ColorIds.background), new View.OnClickListener() {
            public void onClick(View view) {
            }
        }, "SearchFilterValuesFG");

        contentRoot.addView(root);
        contentRoot.addView(LayoutFactory.createDivider(getActivity(), ViewIds.topBarId, ViewIds.rootId, ViewUtils.resolveColor(getActivity(), ColorIds.textColor), ViewUtils.scaledSpacing(2, AppConfig.getInstance().getThemeId()), ViewGroup.LayoutParams.MATCH_PARENT, null, false));
        contentRoot.addView(list);
        return contentRoot;
    }

    @Override
    public void onPause() {
        // Cleared before super, so any reply handled from now on is held back.
        active = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        // Set before the retry so that the new fetch's reply is not dropped in turn.
        active = true;
        super.onResume();
        // Only the type 4 fetch path sets this flag, so other types never fetch here.
        if (fetchDropped) {
            fetchDropped = false;
            new ResumeRetrievalTask("Retrieving Résumé(s)", new ResumeCallback(this)).execute(new VosUserConnectionRequest[]{DeviceInfo.buildResumeRequest(getActivity(), -1)});
        }
    }
}
