/*
 * Shows the pick list that the host hands over in the arguments, then routes each tap by the
 * item's class. A place goes to the host as a search filter when the host is a
 * SearchResultsNavigator, and an occupation goes to the matching update on a SelectionListener
 * host. The list is refreshed after every pick.
 */
package app.jobdetail;

import android.content.Context;

import com.dranetro.common.services.core.detail.DetailData;
import com.dranetro.common.services.core.detail.DetailDataBundle;
import com.dranetro.common.services.core.search.SearchSelection;
import com.dranetro.common.services.geography.model.LocationData;
import com.dranetro.common.services.occ.model.MocData;
import com.dranetro.common.services.occ.model.OnetData;
import com.dranetro.common.services.occ.model.SocData;
import com.mobile.app.session.screens.SearchResultsNavigator;
import com.mobile.app.session.screens.SelectionListener;
import com.mobile.app.session.screens.search.SelectionListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A filter list loaded by the host (arg "DetailDataBundle"): places (10-13), MOC branches and
 * codes (14, 15), SOC groups (16) and O*NET titles (17). A pick goes to the host: a place as a
 * search filter (applySearchFilter), an occupation to its selection update.
 */
public class BaseDetailFragment extends SelectionListFragment {

    /** The screen's tag; subclasses set it before onCreateView, else the module's tag is used. */
    protected String screenName = null;
    /**
     * Saved in onAttach; onItemSelected checks which interfaces it implements before sending a
     * pick to it.
     */
    private Context host;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = context;
    }

    @Override
    protected List<? extends DetailData> loadItems() {
        DetailDataBundle bundle = getArguments() != null ? (DetailDataBundle) getArguments().getSerializable("DetailDataBundle") : null;
        // Returns null when there are no arguments or no bundle under that key.
        return bundle != null ? bundle.getKeyValueData() : null;
    }

    @Override
    protected void onItemSelected(DetailData item) {
        if (item instanceof LocationData && host instanceof SearchResultsNavigator) {
            ((SearchResultsNavigator) host).applySearchFilter(new SearchSelection(item.getType(), item.getKey(), item.getData()));
        } else if (host instanceof SelectionListener) {
            SelectionListener listener = (SelectionListener) host;
            if (item instanceof MocData) {
                // The MOC update gets the item's own type, so branches and codes share one
                // callback; SOC and O*NET pass fixed types.
                listener.onUpdateMocSelection(item.getType(), (MocData) item);
            } else if (item instanceof OnetData) {
                // The O*NET callback takes a list, so the single pick is wrapped in a one-item
                // list.
                ArrayList<OnetData> picked = new ArrayList<>();
                picked.add((OnetData) item);
                listener.onUpdateOnetSelection(17, picked);
            } else if (item instanceof SocData) {
                listener.onUpdateSocSelection(16, (SocData) item);
            }
        }
        refresh();
    }

    @Override
    protected String getModuleTag() {
        // Falls back to the fragment manager's tag, which is null for a fragment added without
        // one.
        return screenName != null ? screenName : getTag();
    }
}
