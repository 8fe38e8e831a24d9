/*
 * Builds the search form and sends its query. The form is pre-filled from the session's
 * SearchFilter, and submit writes the edited values back into that same filter before validating
 * them. Filter picks arrive through applyFilter and are kept one per bundle type in filters. Sort
 * picks arrive through applySortSelection or onDialogEvent and are stored in the session. Both
 * refresh the summary through showState, which draws the sort label and one row per picked filter.
 * validate and parsePlace are static, and submit relies on their agreement: a valid query always
 * has a parseable place.
 */
package app.core.common.ui.modules.lists;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dranetro.common.services.core.search.FilterOption;
import com.dranetro.common.services.core.search.QueryValidation;
import com.dranetro.common.services.core.search.SearchDataFactory;
import com.dranetro.common.services.core.search.SearchSelection;
import com.dranetro.gsimobilewslib.search.requests.VosJobSearchRequest;

import java.util.LinkedHashMap;
import java.util.Map;

import app.ColorIds;
import app.StringIds;
import app.ViewIds;
import app.core.common.util.session.SessionData;
import app.core.util.StringResolver;
import app.filebrowser.BaseFragment;
import app.jobapply.util.ViewUtils;
import app.jobapply.view.LayoutFactory;
import client.app.main.ui.fragments.HostActivity;
import lib.mobile.common.core.model.SearchFilter;

/**
 * The search options ("SearchOptionsFG"): the sort order and the filter values picked so far
 * (one per filter type). Sorting is kept in the session for the next search. The user types
 * keywords, a place and a minimum salary and picks the job time and type; Search checks the
 * query and sends it (search), Smart search has the server check it (onQueryValidated).
 */
public class SearchOptionsFragment extends BaseFragment {

    /** Job time codes and job type codes offered, with their labels. */
    private static final String[] JOB_TIMES = {"", "1", "2"};
    /**
     * Each array lines up index for index with its label array, and a radio button's id is that
     * index.
     */
    private static final int[] JOB_TIME_LABELS = {StringIds.allLabel, StringIds.jobTime1, StringIds.jobTime2};
    /**
     * Job type codes need not be consecutive: code 6 sits at index 4.
     */
    private static final int[] JOB_TYPES = {0, 1, 2, 3, 6};
    private static final int[] JOB_TYPE_LABELS = {StringIds.allLabel, StringIds.filterOption1, StringIds.filterOption2,
            StringIds.filterOption3, StringIds.filterOption6};

    /**
     * Keyed by bundle type, so a new pick replaces the old one. The insertion order is the order
     * the summary rows appear in.
     */
    private final Map<Integer, SearchSelection> filters = new LinkedHashMap<>();
    private HostActivity host;
    private EditText keywords;
    private EditText location;
    private EditText salary;
    private RadioGroup jobTime;
    private RadioGroup jobType;
    private TextView sortView;
    private LinearLayout filterList;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = (context instanceof HostActivity) ? (HostActivity) context : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root gets no click listener here, unlike the other list modules.
        ViewGroup root = LayoutFactory.createRootLayout(getActivity(), ViewUtils.getColor(getActivity(), ColorIds.moduleBackground), null, "SearchOptionsFG");
        int top = getArguments() != null ? getArguments().getInt("header_height", 0) : 0;
        int pad = ViewUtils.dpToPx(12, getResources().getDisplayMetrics().density);
        LinearLayout column = new LinearLayout(getActivity());
        column.setOrientation(LinearLayout.VERTICAL);
        // The header height is added to the top padding, so the title starts below the header.
        column.setPadding(pad, top + pad, pad, pad);

        TextView title = new TextView(getActivity());
        title.setText(StringResolver.getString(getActivity(), StringIds.searchOptionsTitle));
        title.setTextSize(20);
        column.addView(title);

        // With no session filter yet, the fields start blank and both choices start at index 0; no
        // filter is created until submit.
        SearchFilter filter = SessionData.getInstance().getFilter();
        keywords = field(column, ViewIds.keywordsInput, StringIds.keywordsHint, filter != null ? filter.getQuery() : "");
        location = field(column, ViewIds.locationInput, StringIds.location_hint, filter != null ? filter.getLocationText() : "");
        salary = field(column, ViewIds.salaryInput, StringIds.salaryTitle, filter != null ? filter.getSalary() : "");
        salary.setInputType(InputType.TYPE_CLASS_NUMBER);
        jobTime = choices(column, StringIds.jobTimeTitle, JOB_TIME_LABELS);
        // An unknown or missing job time selects index 0, the "all" choice.
        jobTime.check(indexOf(JOB_TIMES, filter != null ? filter.getJobTime() : ""));
        jobType = choices(column, StringIds.jobTypeTitle, JOB_TYPE_LABELS);
        int type = 0;
        // Each match overwrites type, so the last matching index wins. For example, job type 6
        // selects index 4. With no match or no filter, index 0 stays.
        for (int i = 0; filter != null && i < JOB_TYPES.length; i++) {
            type = JOB_TYPES[i] == filter.getJobType() ? i : type;
        }
        jobType.check(type);

        Button search = new Button(getActivity());
        search.setId(ViewIds.searchButton);
        search.setText(StringResolver.getString(getActivity(), StringIds.searchLabel));
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(false);
            }
        });
        column.addView(search);
        Button smart = new Button(getActivity());
        smart.setId(ViewIds.smartSearchButton);
        smart.setText(StringResolver.getString(getActivity(), StringIds.smartSearchLabel));
        smart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(true);
            }
        });
        column.addView(smart);

        // the filter pickers: the place (location detail), SOC groups (16), military branches (14)
        // and the user's resumes (4)
        filterButton(column, ViewIds.locationFilterButton, StringIds.locationTitle, 0);
        filterButton(column, ViewIds.occupationFilterButton, StringIds.occupationFilterLabel, 16);
        filterButton(column, ViewIds.militaryFilterButton, StringIds.militaryFilterLabel, 14);
        filterButton(column, ViewIds.resumeFilterButton, StringIds.resumesFilterTitle, 4);

        sortView = new TextView(getActivity());
        column.addView(sortView);
        filterList = new LinearLayout(getActivity());
        filterList.setOrientation(LinearLayout.VERTICAL);
        column.addView(filterList);

        root.addView(column, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // showState fills the sort and filter summary as soon as the views exist.
        showState();
        return root;
    }

    /**
     * A button that opens a filter list (type 14 or 16), the values list of type 4 (module 22) or,
     * for type 0, the location detail.
     */
    private void filterButton(LinearLayout column, int id, int label, final int type) {
        Button button = new Button(getActivity());
        button.setId(id);
        button.setText(StringResolver.getString(getActivity(), label));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (host == null) {
                    return;
                }
                if (type == 0) {
                    host.showLocationPicker(0);
                } else if (type == 4) {
                    Bundle args = new Bundle();
                    args.putInt("filter_type", type);
                    // The header height is passed on, so the values list module pads itself the
                    // same way.
                    args.putInt("header_height", getArguments() != null ? getArguments().getInt("header_height", 0) : 0);
                    host.showModule(22, args);
                } else {
                    host.getSearchFilterData(type);
                }
            }
        });
        column.addView(button);
    }

    private EditText field(LinearLayout column, int id, int hint, String text) {
        EditText field = new EditText(getActivity());
        field.setId(id);
        field.setSingleLine(true);
        field.setHint(StringResolver.getString(getActivity(), hint));
        field.setText(text);
        column.addView(field);
        return field;
    }

    /** A titled group of choices; the choice ids are their indexes. */
    private RadioGroup choices(LinearLayout column, int title, int[] labels) {
        TextView label = new TextView(getActivity());
        label.setText(StringResolver.getString(getActivity(), title));
        column.addView(label);
        RadioGroup group = new RadioGroup(getActivity());
        group.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < labels.length; i++) {
            RadioButton b = new RadioButton(getActivity());
            b.setId(i);
            b.setText(StringResolver.getString(getActivity(), labels[i]));
            group.addView(b);
        }
        column.addView(group);
        return group;
    }

    private static int indexOf(String[] values, String value) {
        for (int i = 0; i < values.length; i++) {
            // The value is trimmed, and null compares as "", which matches index 0.
            if (values[i].equals(value != null ? value.trim() : "")) {
                return i;
            }
        }
        // An unmatched value falls back to the first entry.
        return 0;
    }

    /**
     * Keeps the entries in the session's criteria and checks them: an invalid query goes to the
     * host for module 34; a valid one is searched (search) or, for a smart search, sent for
     * validation (onQueryValidated).
     */
    private void submit(boolean smart) {
        if (host == null) {
            return;
        }
        // criteria creates and stores a filter if needed, so the writes below always have a
        // target.
        SearchFilter filter = criteria();
        String[] place = parsePlace(location.getText().toString());
        // a picked county holds while its place stays as picked
        if (!location.getText().toString().trim().equals(filter.getLocationText())) {
            filter.setCounty("");
        }
        filter.setQuery(keywords.getText().toString().trim());
        // The second argument is the ZIP if there is one, otherwise the state. For example,
        // "21401" gives "21401", "Annapolis, MD" gives "MD" and "Annapolis" gives "". Text that
        // does not parse gives "".
        filter.setLocation(location.getText().toString().trim(), place != null ? (!"".equals(place[2]) ? place[2] : place[1]) : "");
        filter.setCity(place != null ? place[0] : "");
        // getCheckedRadioButtonId gives -1 when nothing is checked; max turns that into index 0.
        filter.setJobTime(JOB_TIMES[Math.max(jobTime.getCheckedRadioButtonId(), 0)]);
        filter.setJobType(JOB_TYPES[Math.max(jobType.getCheckedRadioButtonId(), 0)]);
        filter.setSalary(salary.getText().toString().trim());

        // The raw location text is checked, not the parsed place, so an unparseable place yields
        // code 5.
        QueryValidation result = validate(filter.getQuery(), location.getText().toString(), filter.getSalary());
        // The entries are already saved in the session before this branch, even when the query is
        // invalid or goes to smart search.
        if (!result.isValid() || smart) {
            host.onQueryValidated(result);
            return;
        }
        VosJobSearchRequest request = new VosJobSearchRequest();
        request.setKeywords(filter.getQuery());
        // place is never null here: a valid query either has a place that parsed, or a blank
        // place, which parses to three blanks.
        request.setCity(place[0]);
        request.setState(place[1]);
        request.setZip(place[2]);
        // the local id of the search, which its stored job count is kept under
        request.setId((filter.getQuery() + "|" + place[0] + "|" + place[1] + "|" + place[2]).toLowerCase(java.util.Locale.US));
        host.search(false, request, true);
    }

    /** The session's search criteria, made when there are none yet. */
    private SearchFilter criteria() {
        SearchFilter filter = SessionData.getInstance().getFilter();
        if (filter == null) {
            filter = SearchDataFactory.create(getActivity());
            SessionData.getInstance().setFilter(filter);
        }
        return filter;
    }

    /**
     * Checks a query: a salary that is not a whole number (4), a place that is no city, state or
     * ZIP code (5), or neither keywords nor a place (1) make it invalid; a valid query has type
     * 1 (keywords), 2 (place) or 3 (both).
     */
    public static QueryValidation validate(String keywords, String location, String salary) {
        // The salary is checked first, so "50,000" returns code 4 even when the keywords or place
        // are also wrong.
        if (salary != null && !"".equals(salary.trim()) && !salary.trim().matches("[0-9]+")) {
            return new QueryValidation(false, 4);
        }
        boolean hasPlace = location != null && !"".equals(location.trim());
        // Only a place that is not blank is parsed, so an empty location never gives code 5.
        if (hasPlace && parsePlace(location) == null) {
            return new QueryValidation(false, 5);
        }
        boolean hasKeywords = keywords != null && !"".equals(keywords.trim());
        if (!hasKeywords && !hasPlace) {
            return new QueryValidation(false, 1);
        }
        // For example, keywords "nurse" with "MD" gives type 3, and "MD" alone gives type 2.
        return new QueryValidation(true, hasKeywords ? (hasPlace ? 3 : 1) : 2);
    }

    /**
     * A place as {city, state, zip}: "21401", "MD", "Annapolis, MD" or "Annapolis"; blank gives
     * three blanks, anything else null.
     */
    public static String[] parsePlace(String text) {
        // The patterns are tried in order. Five digits is a ZIP, so "21401" gives {"", "",
        // "21401"}. Two letters is a state, so "md" gives {"", "MD", ""}; a two-letter city is
        // therefore read as a state.
        String t = text != null ? text.trim() : "";
        if (t.matches("[0-9]{5}")) {
            return new String[]{"", "", t};
        } else if (t.matches("[A-Za-z]{2}")) {
            return new String[]{"", t.toUpperCase(java.util.Locale.US), ""};
        } else if (t.matches("[A-Za-z .'-]+,\\s*[A-Za-z]{2}")) {
            String[] parts = t.split(",");
            return new String[]{parts[0].trim(), parts[1].trim().toUpperCase(java.util.Locale.US), ""};
        } else if (t.matches("[A-Za-z .'-]*")) {
            return new String[]{t, "", ""};
        }
        return null;
    }

    /** A sort picked in the sort dialog (which) becomes the session's sort order (data). */
    public void applySortSelection(int which, int data) {
        // which is not used; only data is stored. showState uses it as an index into three sort
        // labels, so it must be 0 to 2.
        SessionData.getInstance().setSortOrder(data);
        showState();
    }

    /** The dialog-event name for {@link #applySortSelection}. */
    public void onDialogEvent(int requestCode, int which) {
        // The dialog's requestCode fills the unused which slot, and its which becomes the stored
        // sort order.
        applySortSelection(requestCode, which);
    }

    /** A picked filter value replaces the earlier one of the same filter type. */
    public void applyFilter(SearchSelection filter) {
        if (filter == null) {
            return;
        }
        // An earlier pick of the same bundle type is replaced. For type 4 it may be removed just
        // below.
        filters.put(filter.getBundleType(), filter);
        // a picked place is the place searched (the host keeps it in the session's criteria)
        if (filter.getBundleType() >= 10 && filter.getBundleType() <= 13 && location != null
                && SessionData.getInstance().getFilter() != null) {
            location.setText(SessionData.getInstance().getFilter().getLocationText());
        }
        // a picked resume is the one the search matches jobs to; the default entry and Back clear it
        if (filter.getBundleType() == 4) {
            // A selection that is not a FilterOption counts as id 0, which clears the resume match
            // just like the default entry.
            int id = filter instanceof FilterOption ? ((FilterOption) filter).getId() : 0;
            criteria().setResumeSelection(new SearchFilter.ResumeSelection(id, id > 0));
            if (id <= 0) {
                // A cleared resume pick is dropped, so the summary shows no resume row.
                filters.remove(4);
            }
        }
        showState();
    }

    private void showState() {
        // Sort or filter picks that arrive before the view exists are still stored; they are drawn
        // when onCreateView calls this.
        if (sortView == null || getActivity() == null) {
            return;
        }
        int[] sorts = {StringIds.sortOption0, StringIds.sortOption1, StringIds.sortOption2};
        sortView.setText(StringResolver.getString(getActivity(), StringIds.sortLabel) + ": "
                + StringResolver.getString(getActivity(), sorts[SessionData.getInstance().getSortOrder()]));
        filterList.removeAllViews();
        for (SearchSelection s : filters.values()) {
            TextView row = new TextView(getActivity());
            // A pick with no text shows its code instead.
            row.setText(s.getText() != null ? s.getText() : s.getCode());
            filterList.addView(row);
        }
    }
}
