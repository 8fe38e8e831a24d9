/*
 * Keeps the shared search data held by AppHolder in step with the filter choices a user makes, and
 * with filter lists that are loaded later. The MOC, ONET and SOC update methods read and replace
 * selections on that one search-data object. The ONET and SOC paths first create it through
 * SearchDataFactory when it is missing. Both of those paths end a non-empty call by replacing the
 * MOC data with a fresh MocData, so an earlier MOC choice does not carry over. markSelectedItems
 * works the other way: it flags the entries of a freshly loaded bundle that match what the search
 * data already holds, so earlier update calls decide what shows as selected.
 */
package app.job.map;

import android.content.Context;

import app.job.util.AppHolder;
import core.app.common.util.helpers.AppLogger;

import com.dranetro.common.services.core.detail.DetailDataBundle;
import com.dranetro.common.services.core.search.SearchDataFactory;
import com.dranetro.common.services.geography.model.LocationData;
import com.dranetro.common.services.geography.model.LocationDataBundle;
import com.dranetro.common.services.occ.model.MocData;
import com.dranetro.common.services.occ.model.MocDataBundle;
import com.dranetro.common.services.occ.model.OnetData;
import com.dranetro.common.services.occ.model.OnetDataBundle;
import com.dranetro.common.services.occ.model.OnetSelection;
import com.dranetro.common.services.occ.model.SocData;
import com.dranetro.common.services.occ.model.SocDataBundle;
import com.dranetro.common.services.occ.model.SocSelection;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Holds no state of its own. Every method reads and writes the object returned by
 * AppHolder.getInstance().getSearchData() and changes the shared lists and items in place, so
 * callers on different paths see one another's changes.
 */
public class FilterSelectionUpdater {

    /**
     * Stores the given MOC selection (bundle type 14 or 15) in the current search data,
     * unless it is already selected.
     */
    public static void applyMocSelection(int bundleType, MocData mocData) {
        // Bundle types other than 14 and 15 reach default and return without storing anything.
        switch (bundleType) {
            case 14: {
                // For type 14 the new data is dropped only when the stored MOC data has a branch
                // name equal to the new one, ignoring case and outer spaces. For example, stored
                // "Alpha " and new "alpha" both become "alpha", so nothing changes. Every other
                // type-14 case breaks out and stores mocData.
                if (AppHolder.getInstance().getSearchData().getMocData() != null
                        && AppHolder.getInstance().getSearchData().getMocData().hasBranchName()) {
                    if (AppHolder.getInstance().getSearchData().getMocData().getBranchName().toLowerCase(Locale.US).trim()
                            .equals(mocData.getBranchName().toLowerCase(Locale.US).trim())) {
                        return;
                    }
                }
                break;
            }
            case 15: {
                if (AppHolder.getInstance().getSearchData().getMocData() != null) {
                    // When both the stored and the new MOC data are valid and their keys match,
                    // ignoring case and outer spaces, the stored object's criteria are set to
                    // three empty strings in place and the new object is not stored. Valid objects
                    // with different keys fall through to the store.
                    if (AppHolder.getInstance().getSearchData().getMocData().isValid()
                            && mocData.isValid()) {
                        if (AppHolder.getInstance().getSearchData().getMocData().getKey().toLowerCase(Locale.US).trim()
                                .equals(mocData.getKey().toLowerCase(Locale.US).trim())) {
                            AppHolder.getInstance().getSearchData().getMocData().updateCriteria("", "", "");
                            return;
                        }
                    } else if (!mocData.hasBranchName() || !mocData.isValid()) {
                        return;
                    }
                } else if (!mocData.isValid()) {
                    return;
                }
                break;
            }
            default:
                return;
        }
        // Stores the caller's instance by reference, so later changes to that object show up in
        // the search data.
        AppHolder.getInstance().getSearchData().setMocData(mocData);
    }

    /**
     * Merges the chosen ONET entries into the current search data and resets the MOC selection.
     */
    public static void updateOnetSelection(Context context, ArrayList<OnetData> onetData) {
        // The search data is created before the empty-input check, so even a null or empty list
        // leaves a search-data object behind.
        if (AppHolder.getInstance().getSearchData() == null) {
            AppHolder.getInstance().setSearchData(SearchDataFactory.create(context));
        }
        if (onetData == null || onetData.size() == 0) {
            return;
        }

        boolean keepSocEntries = false;
        boolean isAllOccupationsSelected = false;
        if ((onetData.size() == 1)
                && onetData.get(0) != null
                && onetData.get(0).isValid()) {
            if ("all".equals(onetData.get(0).getKey().toLowerCase(Locale.US).trim())
                    || "todo".equals(onetData.get(0).getKey().toLowerCase(Locale.US).trim())) {
                isAllOccupationsSelected = true;
            }
        }
        if (isAllOccupationsSelected) {
            AppLogger.getInstance().info("SA", "onUpdateOnetSelection --- type:All");
            // Boolean.valueOf gives true only for "true", in any case. Any other text, a blank or
            // a null leaves keepSocEntries false, and then the group's SOC entries are also dropped below.
            keepSocEntries = onetData.get(0).getSocGroupDescription() != null
                    && !"".equals(onetData.get(0).getSocGroupDescription().trim())
                    && Boolean.valueOf(onetData.get(0).getSocGroupDescription().trim());
            // Removes the stored ONET items from the same SOC group as the "all" entry, compared
            // lowercased and trimmed. Null or invalid items are dropped as well, and the "all"
            // entry itself is never added. For example, stored groups [A, B, a] with "all" in
            // group A leave only the B item.
            if ((AppHolder.getInstance().getSearchData().getOnetSelection() != null)
                    && (AppHolder.getInstance().getSearchData().getOnetSelection().getItems() != null)
                    && (AppHolder.getInstance().getSearchData().getOnetSelection().getItems().size() > 0)) {
                AppLogger.getInstance().info("SA", "onUpdateOnetSelection --- edi o sele");

                ArrayList<OnetData> onetItems = new ArrayList<OnetData>();
                for (OnetData oData : AppHolder.getInstance().getSearchData().getOnetSelection().getItems()) {
                    if (oData != null && oData.isValid()) {
                        if (!oData.getSocGroup().toLowerCase(Locale.US).trim()
                                .equals(onetData.get(0).getSocGroup().toLowerCase(Locale.US).trim())) {
                            onetItems.add(oData);
                        }
                    }
                }
                AppLogger.getInstance().info("SA", "onUpdateOnetSelection --- IF osz" + onetItems.size());

                // The list is cleared and refilled in place rather than replaced, so the selection
                // keeps holding the same list object.
                AppHolder.getInstance().getSearchData().getOnetSelection().getItems().clear();
                AppHolder.getInstance().getSearchData().getOnetSelection().getItems().addAll(onetItems);
            } else {
                AppLogger.getInstance().info("SA", "onUpdateOnetSelection --- res o sele");

                // When nothing is selected yet, a new empty ONET selection is set, and the "all"
                // entry is again not stored.
                AppHolder.getInstance().getSearchData().setOnetSelection(new OnetSelection(new ArrayList<OnetData>()));
            }
            // Removes the SOC entries whose data equals the "all" entry's SOC group, lowercased
            // and trimmed. Null or invalid SOC entries are dropped too. When keepSocEntries is
            // true, the SOC selection is left untouched.
            if (!keepSocEntries) {
                AppLogger.getInstance().info("SA", "onUpdateOnetSelection --- bks:false");

                if ((AppHolder.getInstance().getSearchData() != null)
                        && (AppHolder.getInstance().getSearchData().getSocSelection() != null)
                        && (AppHolder.getInstance().getSearchData().getSocSelection().getItems() != null)
                        && (AppHolder.getInstance().getSearchData().getSocSelection().getItems().size() > 0)) {
                    ArrayList<SocData> socItems = new ArrayList<SocData>();
                    for (SocData soc : AppHolder.getInstance().getSearchData().getSocSelection().getItems()) {
                        if (soc != null && soc.isValid()) {
                            if (!soc.getData().toLowerCase(Locale.US).trim()
                                    .equals(onetData.get(0).getSocGroup().toLowerCase(Locale.US).trim())) {
                                socItems.add(soc);
                            }
                        }
                    }
                    // Unlike the ONET list above, the SOC items are swapped for the new list
                    // through setItems instead of being refilled in place.
                    AppHolder.getInstance().getSearchData().getSocSelection().setItems(socItems);
                } else {
                    AppLogger.getInstance().info("SA", "onUpdateOnetSelection --- no edi");
                    // An absent or empty SOC selection is replaced by a new empty one.
                    AppHolder.getInstance().getSearchData().setSocSelection(new SocSelection(new ArrayList<SocData>()));
                }
            }
        } else {
            AppLogger.getInstance().info("SA", "onUpdateOnetSelection --- type:RG");

            if ((AppHolder.getInstance().getSearchData().getOnetSelection() != null)
                    && (AppHolder.getInstance().getSearchData().getOnetSelection().getItems() != null)
                    && (AppHolder.getInstance().getSearchData().getOnetSelection().getItems().size() > 0)) {
                ArrayList<OnetData> onetItems = new ArrayList<OnetData>();
                // The SOC group is taken from the first non-null entry with a non-empty group.
                // Only that one group is used for the comparison below, whatever groups the later
                // entries carry.
                String socGroup = null;
                for (OnetData entry : onetData) {
                    if (entry != null
                            && (entry.getSocGroup() != null && !"".equals(entry.getSocGroup()))) {
                        socGroup = entry.getSocGroup();
                        break;
                    }
                }
                if (socGroup != null) {
                    // replace the existing entries of the same SOC group with the new ones
                    onetItems.addAll(onetData);
                    // The new entries go first and are added as given, with no null or validity
                    // filter. Stored items follow only if they are valid and in another group,
                    // compared trimmed but case-sensitive. For example, stored [X in G1, Y in G2]
                    // plus new [Z in G1] gives [Z, Y].
                    for (OnetData entry : AppHolder.getInstance().getSearchData().getOnetSelection().getItems()) {
                        if (entry != null && entry.isValid() &&
                                !entry.getSocGroup().trim().equals(socGroup.trim())) {
                            onetItems.add(entry);
                        }
                    }
                    AppHolder.getInstance().getSearchData().getOnetSelection().setItems(onetItems);
                } else {
                    // With no SOC group found, null and invalid entries are skipped, as are
                    // entries whose data makes OnetMatcher.matchesOnetTitle return true. The rest
                    // are appended in place after the stored items.
                    for (OnetData entry : onetData) {
                        if (entry != null && entry.isValid() &&
                                !OnetMatcher.matchesOnetTitle(entry.getData())) {
                            onetItems.add(entry);
                        }
                    }
                    AppLogger.getInstance().info("SA",
                            "onUpdateOnetSelection --- osz" + onetItems.size() + " ---dstsz"
                                    + AppHolder.getInstance().getSearchData().getOnetSelection().getItems().size());
                    AppHolder.getInstance().getSearchData().getOnetSelection().getItems().addAll(onetItems);
                }
            } else {
                // With no stored ONET items, the selection becomes a new one holding the valid
                // entries in input order.
                ArrayList<OnetData> onetItems = new ArrayList<OnetData>();
                for (OnetData entry : onetData) {
                    if (entry != null && entry.isValid()) {
                        onetItems.add(entry);
                    }
                }
                AppLogger.getInstance().info("SA", "onUpdateOnetSelection --- EL osz" + onetItems.size());

                AppHolder.getInstance().getSearchData().setOnetSelection(new OnetSelection(onetItems));
            }
        }
        // Every call that gets past the empty-input check ends by replacing the MOC data with a
        // fresh MocData, whichever branch ran.
        if (AppHolder.getInstance().getSearchData() != null) {
            AppHolder.getInstance().getSearchData().setMocData(new MocData());
        }
    }

    /**
     * Adds the chosen SOC entry to the current search data, or clears the SOC and ONET
     * selections when "all" is chosen, and resets the MOC selection.
     */
    public static void updateSocSelection(Context context, SocData socData) {
        // As with ONET, the search data is created before the input check, so an invalid entry
        // still leaves a search-data object behind.
        if (AppHolder.getInstance().getSearchData() == null) {
            AppHolder.getInstance().setSearchData(SearchDataFactory.create(context));
        }
        // A null or invalid entry returns without touching any selection and without resetting the
        // MOC data.
        if (socData == null || !socData.isValid()) {
            return;
        }
        // The incoming entry is flagged as the filter resource before branching, so it carries the
        // flag in both paths that store it.
        socData.setAsFilterResource(true);
        ArrayList<SocData> updList = new ArrayList<SocData>();
        boolean isSocFound = false;
        AppLogger.getInstance().info("SEUtil", "onUpdateSocSelection --- v sdat");
        if ("all".equals(socData.getKey().toLowerCase(Locale.US).trim())
                || "todo".equals(socData.getKey().toLowerCase(Locale.US).trim())) {
            AppLogger.getInstance().info("SEUtil", "onUpdateSocSelection -- mondo");
            AppHolder.getInstance().getSearchData().setSocSelection(new SocSelection(new ArrayList<SocData>()));
            AppHolder.getInstance().getSearchData().setOnetSelection(new OnetSelection(new ArrayList<OnetData>()));
        } else {
            AppLogger.getInstance().info("SEUtil", "onUpdateSocSelection --- na");
            if ((AppHolder.getInstance().getSearchData().getSocSelection() != null)
                    && (AppHolder.getInstance().getSearchData().getSocSelection().getItems() != null)
                    && (AppHolder.getInstance().getSearchData().getSocSelection().getItems().size() != 0)) {
                AppLogger.getInstance().info("SEUtil", "onUpdateSocSelection -- hsc");
                // Matching uses the trimmed data, case-sensitive, unlike the lowercased key checks
                // elsewhere in this class.
                for (SocData sdat : AppHolder.getInstance().getSearchData().getSocSelection().getItems()) {
                    if ((sdat != null) && sdat.isValid()) {
                        if (sdat.getData().trim().equals(socData.getData().trim())) {
                            isSocFound = true;
                            break;
                        }
                    }
                }
                // For an entry not yet present, every stored valid entry loses the filter-resource
                // flag and the new one is appended, so among the stored valid entries only the new
                // one is flagged.
                if (!isSocFound) {
                    AppLogger.getInstance().info("SEUtil", "onUpdateSocSelection -- YiC");
                    for (SocData sdat : AppHolder.getInstance().getSearchData().getSocSelection().getItems()) {
                        if (sdat != null && sdat.isValid()) {
                            sdat.setAsFilterResource(false);
                        }
                    }
                    AppHolder.getInstance().getSearchData().getSocSelection().getItems().add(socData);
                } else {
                    AppLogger.getInstance().info("SEUtil", "onUpdateSocSelection -- NIC");
                    // For an entry already present, the list is rebuilt from the other valid
                    // entries, each unflagged, followed by the new object in place of every old
                    // match. This moves the chosen entry to the end: [A, B, C] choosing B gives
                    // [A, C, B]. Null or invalid stored entries are dropped.
                    for (SocData sdat : AppHolder.getInstance().getSearchData().getSocSelection().getItems()) {
                        if ((sdat != null) && sdat.isValid()) {
                            if (!sdat.getData().trim().equals(socData.getData().trim())) {
                                sdat.setAsFilterResource(false);
                                updList.add(sdat);
                            }
                        }
                    }
                    updList.add(socData);

                    // The list is cleared and refilled in place, so the SocSelection keeps the
                    // same list object.
                    AppHolder.getInstance().getSearchData().getSocSelection().getItems().clear();
                    AppHolder.getInstance().getSearchData().getSocSelection().getItems().addAll(updList);
                }
            } else {
                // With no stored SOC items, a new selection is created that holds only the new
                // entry.
                AppLogger.getInstance().info("SEUtil", "");
                updList.add(socData);
                AppHolder.getInstance().getSearchData().setSocSelection(new SocSelection(updList));
            }
        }
        if (AppHolder.getInstance().getSearchData() != null) {
            AppHolder.getInstance().getSearchData().setMocData(new MocData());
        }
    }

    /**
     * Marks the entries of a loaded filter bundle that match the current search data as selected.
     */
    public static void markSelectedItems(DetailDataBundle dataBundle) {
        // dataBundle must be non-null, because toString is called on it before any type check.
        AppLogger.getInstance().info("SACT", "onPostExecute getFilterDataWorker --- dataAsset:" + dataBundle.toString());
        // Only SOC, ONET, MOC and location bundles are handled. Any other bundle is left
        // unchanged.
        if (dataBundle instanceof SocDataBundle) {
            AppLogger.getInstance().info("SACT", "onPostExecute getFilterDataWorker --- SOCDBle");
            if ((AppHolder.getInstance().getSearchData() != null)
                    && (AppHolder.getInstance().getSearchData().getSocSelection() != null)
                    && (AppHolder.getInstance().getSearchData().getSocSelection().hasSelectedItems())) {
                // Each valid SocData is compared with every selected SOC entry by trimmed,
                // case-sensitive data, and a match sets it as selected. Flags are only set to true
                // here, never cleared, so flags already set on the bundle stay.
                for (int i = 0; i < dataBundle.getKeyValueData().size(); i++) {
                    if ((dataBundle.getKeyValueData().get(i) != null)
                            && (dataBundle.getKeyValueData().get(i) instanceof SocData)) {
                        if (!dataBundle.getKeyValueData().get(i).isNotValid()) {
                            SocData filterData = (SocData) dataBundle.getKeyValueData().get(i);
                            for (SocData sda : AppHolder.getInstance().getSearchData().getSocSelection().getSelectedItems()) {
                                if ((sda != null) && sda.isValid()) {
                                    if (filterData.getData().trim().equals(sda.getData().trim())) {
                                        AppLogger.getInstance().info("SACT", "onPostExecute getFilterDataWorker --- sas");
                                        filterData.setAsSelected(true);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else if (dataBundle instanceof OnetDataBundle) {
            AppLogger.getInstance().info("SACT", "onPostExecute getFilterDataWorker --- OnetDBle");
            if ((AppHolder.getInstance().getSearchData() != null)
                    && (AppHolder.getInstance().getSearchData().getOnetSelection() != null)
                    && (AppHolder.getInstance().getSearchData().getOnetSelection().hasSelectedItems())) {
                // Works like the SOC loop: valid OnetData entries whose trimmed data equals that
                // of a selected ONET entry are set as selected, and no flag is ever cleared.
                for (int i = 0; i < dataBundle.getKeyValueData().size(); i++) {
                    if ((dataBundle.getKeyValueData().get(i) != null)
                            && (dataBundle.getKeyValueData().get(i) instanceof OnetData)) {
                        if (!dataBundle.getKeyValueData().get(i).isNotValid()) {
                            OnetData filterData = (OnetData) dataBundle.getKeyValueData().get(i);
                            for (OnetData selected : AppHolder.getInstance().getSearchData().getOnetSelection().getSelectedItems()) {
                                if ((selected != null) && selected.isValid()) {
                                    if (selected.getData().trim().equals(filterData.getData().trim())) {
                                        AppLogger.getInstance().info("SACT", "onPostExecute getFilterDataWorker --- sas");
                                        filterData.setAsSelected(true);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else if (dataBundle instanceof MocDataBundle) {
            AppLogger.getInstance().info("SACT", "onPostExecute getFilterDataWorker --- MocDBle ---- sd:"
                    + ((AppHolder.getInstance().getSearchData() != null) ? AppHolder.getInstance().getSearchData().toString() : ""));
            if ((AppHolder.getInstance().getSearchData() != null)
                    && (AppHolder.getInstance().getSearchData().getMocData() != null)) {
                // Type 15 flags at most one entry: the first valid MocData whose key matches the
                // stored key, ignoring case and outer spaces. The loop breaks right after it.
                if ((dataBundle.getType() == 15)
                        && (AppHolder.getInstance().getSearchData().getMocData().isValid())) {
                    for (int i = 0; i < dataBundle.getKeyValueData().size(); i++) {
                        if ((dataBundle.getKeyValueData().get(i) != null)
                                && (dataBundle.getKeyValueData().get(i) instanceof MocData)) {
                            if (dataBundle.getKeyValueData().get(i).isValid()) {
                                MocData filterData =
                                        (MocData) dataBundle.getKeyValueData().get(i);
                                if (filterData.getKey().toLowerCase(Locale.US).trim()
                                        .equals(AppHolder.getInstance().getSearchData().getMocData().getKey().toLowerCase(Locale.US).trim())) {
                                    AppLogger.getInstance().info("SACT", "onPostExecute getFilterDataWorker --- occ sas");
                                    filterData.setAsSelected(true);
                                    break;
                                }
                            }
                        }
                    }
                } else if ((dataBundle.getType() == 14)
                        && AppHolder.getInstance().getSearchData().getMocData().hasBranchName()) {
                    // Type 14 sets a flag on every MocData entry, without skipping invalid ones.
                    // The flag is true when the entry's branch name equals the stored one,
                    // ignoring case and outer spaces, and false otherwise, so earlier flags are
                    // overwritten.
                    for (int i = 0; i < dataBundle.getKeyValueData().size(); i++) {
                        if ((dataBundle.getKeyValueData().get(i) != null)
                                && (dataBundle.getKeyValueData().get(i) instanceof MocData)) {
                            MocData filterData =
                                    (MocData) dataBundle.getKeyValueData().get(i);
                            if (!filterData.hasBranchName()
                                    || !filterData.getBranchName().toLowerCase(Locale.US).trim()
                                    .equals(AppHolder.getInstance().getSearchData().getMocData().getBranchName().toLowerCase(Locale.US).trim())) {
                                filterData.setAsSelected(false);
                            } else {
                                AppLogger.getInstance().info("SACT", "onPostExecute getFilterDataWorker --- brch sas");
                                filterData.setAsSelected(true);
                            }
                        }
                    }
                }
            }
        } else if (dataBundle instanceof LocationDataBundle) {
            AppLogger.getInstance().info("SACT", "onPostExecute getFilterDataWorker --- LocDBle t:" + dataBundle.getType());
            // This branch returns early when there is no search data, while the other branches
            // test for it in their conditions.
            if (AppHolder.getInstance().getSearchData() == null) {
                return;
            }
            // Only the field that matches the bundle type is checked: 11 against the city, 10 the
            // county, 13 the electoral district and 12 the senatorial district. Any other type
            // flags nothing.
            boolean isLocationFound = false;
            // filterData is reassigned for each valid entry, but isLocationFound is set only
            // together with the break on a match. The flag step below therefore touches only the
            // matched entry.
            LocationData filterData = null;
            if (dataBundle.getType() == 11) {
                if ((AppHolder.getInstance().getSearchData().getCity() != null)
                        && !"".equals(AppHolder.getInstance().getSearchData().getCity().trim())) {
                    for (int i = 0; i < dataBundle.getKeyValueData().size(); i++) {
                        if ((dataBundle.getKeyValueData().get(i) != null)
                                && (dataBundle.getKeyValueData().get(i) instanceof LocationData)) {
                            if (!dataBundle.getKeyValueData().get(i).isNotValid()) {
                                filterData = (LocationData) dataBundle.getKeyValueData().get(i);
                                if (filterData.getData().trim().equals(
                                        AppHolder.getInstance().getSearchData().getCity().trim())) {
                                    isLocationFound = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            } else if (dataBundle.getType() == 10) {
                if ((AppHolder.getInstance().getSearchData().getCounty() != null)
                        && !"".equals(AppHolder.getInstance().getSearchData().getCounty().trim())) {
                    for (int i = 0; i < dataBundle.getKeyValueData().size(); i++) {
                        if ((dataBundle.getKeyValueData().get(i) != null)
                                && (dataBundle.getKeyValueData().get(i) instanceof LocationData)) {
                            if (!dataBundle.getKeyValueData().get(i).isNotValid()) {
                                filterData = (LocationData) dataBundle.getKeyValueData().get(i);
                                if (filterData.getData().trim().equals(
                                        AppHolder.getInstance().getSearchData().getCounty().trim())) {
                                    isLocationFound = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            } else if (dataBundle.getType() == 13) {
                if ((AppHolder.getInstance().getSearchData().getElectoralDistrict() != null)
                        && !"".equals(AppHolder.getInstance().getSearchData().getElectoralDistrict().trim())) {
                    for (int i = 0; i < dataBundle.getKeyValueData().size(); i++) {
                        if ((dataBundle.getKeyValueData().get(i) != null)
                                && (dataBundle.getKeyValueData().get(i) instanceof LocationData)) {
                            if (!dataBundle.getKeyValueData().get(i).isNotValid()) {
                                filterData = (LocationData) dataBundle.getKeyValueData().get(i);
                                if (filterData.getData().trim().equals(
                                        AppHolder.getInstance().getSearchData().getElectoralDistrict().trim())) {
                                    isLocationFound = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            } else if (dataBundle.getType() == 12) {
                if ((AppHolder.getInstance().getSearchData().getSenatorialDistrict() != null)
                        && !"".equals(AppHolder.getInstance().getSearchData().getSenatorialDistrict().trim())) {
                    for (int i = 0; i < dataBundle.getKeyValueData().size(); i++) {
                        if ((dataBundle.getKeyValueData().get(i) != null)
                                && (dataBundle.getKeyValueData().get(i) instanceof LocationData)) {
                            if (!dataBundle.getKeyValueData().get(i).isNotValid()) {
                                filterData = (LocationData) dataBundle.getKeyValueData().get(i);
                                if (filterData.getData().trim().equals(
                                        AppHolder.getInstance().getSearchData().getSenatorialDistrict().trim())) {
                                    isLocationFound = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            // At most one location entry is flagged. When the stored value is null or blank, its
            // loop is skipped and nothing changes.
            if (isLocationFound) {
                AppLogger.getInstance().info("SACT", "onPostExecute getFilterDataWorker --- sas");
                filterData.setAsSelected(true);
            }
        }
    }
}
