/*
 * Chooses the map marker drawable for one pin that stands for one or more job search results.
 * createMarkerIcon first checks whether any header in the list carries the highlighted job id. A
 * list of more than one header then gets a cluster icon, while a single header goes to
 * getMarkerIcon. getMarkerIcon parses an occupation group number from the header's O*NET code, and
 * resolveCategoryModel turns it into an OccupationCategory holding four icon ids, falling back to
 * a default model. pickIcon then picks one of the four from the selected and preferred flags;
 * nothing is kept between calls.
 */
package app.job.map;

import android.content.Context;

import app.DrawableIds;
import app.StringIds;
import app.core.util.StringResolver;

import com.dranetro.common.services.occ.model.OccupationCategory;
import com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import java.util.Iterator;
import java.util.List;

public class MarkerIconFactory {

    /**
     * The list must hold at least one header, since get(0) runs before the size check and an empty
     * list throws. A null highlightJobId skips the search and leaves highlight false. Example:
     * three headers, one with id "j1", and highlightJobId "J1" give the selected cluster icon,
     * because the match ignores case.
     */
    public static BitmapDescriptor createMarkerIcon(Context context, List<VosJobSearchHeader> searchResults, String highlightJobId) {
        boolean highlight = false;
        // Read before the size check; in the single-result branch this is the only header.
        VosJobSearchHeader header = searchResults.get(0);
        if (highlightJobId != null) {
            Iterator<VosJobSearchHeader> it = searchResults.iterator();
            while (it.hasNext()) {
                // The highlight id is the receiver, so a header with a null id fails to match
                // instead of throwing; the loop stops at the first match.
                if (highlightJobId.equalsIgnoreCase(it.next().getId())) {
                    highlight = true;
                    break;
                }
            }
        }
        // Two or more headers always get a cluster icon whatever their groups; highlight only
        // picks the selected or plain cluster drawable.
        if (searchResults.size() > 1) {
            return BitmapDescriptorFactory.fromResource(highlight ? DrawableIds.markerClusterSelected : DrawableIds.markerCluster);
        }
        // With exactly one header, highlight becomes the selected flag for that header's
        // occupation icon.
        return BitmapDescriptorFactory.fromResource(getMarkerIcon(context, header, highlight));
    }

    /**
     * Builds the model for an O*NET major group: the group id, a localized group name and four
     * drawables passed as plain, selected, preferred, preferred-selected. Only the odd numbers 11
     * to 55 are mapped, so 15 gives the group 15 model and 14 gives null.
     */
    private static OccupationCategory createCategoryModel(Context context, int groupId) {
        switch (groupId) {
            case 11:
                return new OccupationCategory(11, StringResolver.getString(context, StringIds.onetGroup11), DrawableIds.marker11, DrawableIds.marker11Selected, DrawableIds.marker11Preferred, DrawableIds.marker11PreferredSelected);
            case 12:
            case 14:
            case 16:
            case 18:
            case 20:
            case 22:
            case 24:
            case 26:
            case 28:
            case 30:
            case 32:
            case 34:
            case 36:
            case 38:
            case 40:
            case 42:
            case 44:
            case 46:
            case 48:
            case 50:
            case 52:
            case 54:
            // Even numbers from 12 to 54 and every value outside 11–55 land here. Null tells
            // resolveCategoryModel to use the default model.
            default:
                return null;
            case 13:
                return new OccupationCategory(13, StringResolver.getString(context, StringIds.onetGroup13), DrawableIds.marker13, DrawableIds.marker13Selected, DrawableIds.marker13Preferred, DrawableIds.marker13PreferredSelected);
            case 15:
                return new OccupationCategory(15, StringResolver.getString(context, StringIds.onetGroup15), DrawableIds.marker15, DrawableIds.marker15Selected, DrawableIds.marker15Preferred, DrawableIds.marker15PreferredSelected);
            case 17:
                return new OccupationCategory(17, StringResolver.getString(context, StringIds.onetGroup17), DrawableIds.marker17, DrawableIds.marker17Selected, DrawableIds.marker17Preferred, DrawableIds.marker17PreferredSelected);
            case 19:
                return new OccupationCategory(19, StringResolver.getString(context, StringIds.onetGroup19), DrawableIds.marker19, DrawableIds.marker19Selected, DrawableIds.marker19Preferred, DrawableIds.marker19PreferredSelected);
            case 21:
                return new OccupationCategory(21, StringResolver.getString(context, StringIds.onetGroup21), DrawableIds.marker21, DrawableIds.marker21Selected, DrawableIds.marker21Preferred, DrawableIds.marker21PreferredSelected);
            case 23:
                return new OccupationCategory(23, StringResolver.getString(context, StringIds.onetGroup23), DrawableIds.marker23, DrawableIds.marker23Selected, DrawableIds.marker23Preferred, DrawableIds.marker23PreferredSelected);
            case 25:
                return new OccupationCategory(25, StringResolver.getString(context, StringIds.onetGroup25), DrawableIds.marker25, DrawableIds.marker25Selected, DrawableIds.marker25Preferred, DrawableIds.marker25PreferredSelected);
            case 27:
                return new OccupationCategory(27, StringResolver.getString(context, StringIds.onetGroup27), DrawableIds.marker27, DrawableIds.marker27Selected, DrawableIds.marker27Preferred, DrawableIds.marker27PreferredSelected);
            case 29:
                return new OccupationCategory(29, StringResolver.getString(context, StringIds.onetGroup29), DrawableIds.marker29, DrawableIds.marker29Selected, DrawableIds.marker29Preferred, DrawableIds.marker29PreferredSelected);
            case 31:
                return new OccupationCategory(31, StringResolver.getString(context, StringIds.onetGroup31), DrawableIds.marker31, DrawableIds.marker31Selected, DrawableIds.marker31Preferred, DrawableIds.marker31PreferredSelected);
            case 33:
                return new OccupationCategory(33, StringResolver.getString(context, StringIds.onetGroup33), DrawableIds.marker33, DrawableIds.marker33Selected, DrawableIds.marker33Preferred, DrawableIds.marker33PreferredSelected);
            case 35:
                return new OccupationCategory(35, StringResolver.getString(context, StringIds.onetGroup35), DrawableIds.marker35, DrawableIds.marker35Selected, DrawableIds.marker35Preferred, DrawableIds.marker35PreferredSelected);
            case 37:
                return new OccupationCategory(37, StringResolver.getString(context, StringIds.onetGroup37), DrawableIds.marker37, DrawableIds.marker37Selected, DrawableIds.marker37Preferred, DrawableIds.marker37PreferredSelected);
            case 39:
                return new OccupationCategory(39, StringResolver.getString(context, StringIds.onetGroup39), DrawableIds.marker39, DrawableIds.marker39Selected, DrawableIds.marker39Preferred, DrawableIds.marker39PreferredSelected);
            case 41:
                return new OccupationCategory(41, StringResolver.getString(context, StringIds.onetGroup41), DrawableIds.marker41, DrawableIds.marker41Selected, DrawableIds.marker41Preferred, DrawableIds.marker41PreferredSelected);
            case 43:
                return new OccupationCategory(43, StringResolver.getString(context, StringIds.onetGroup43), DrawableIds.marker43, DrawableIds.marker43Selected, DrawableIds.marker43Preferred, DrawableIds.marker43PreferredSelected);
            case 45:
                return new OccupationCategory(45, StringResolver.getString(context, StringIds.onetGroup45), DrawableIds.marker45, DrawableIds.marker45Selected, DrawableIds.marker45Preferred, DrawableIds.marker45PreferredSelected);
            case 47:
                return new OccupationCategory(47, StringResolver.getString(context, StringIds.onetGroup47), DrawableIds.marker47, DrawableIds.marker47Selected, DrawableIds.marker47Preferred, DrawableIds.marker47PreferredSelected);
            case 49:
                return new OccupationCategory(49, StringResolver.getString(context, StringIds.onetGroup49), DrawableIds.marker49, DrawableIds.marker49Selected, DrawableIds.marker49Preferred, DrawableIds.marker49PreferredSelected);
            case 51:
                return new OccupationCategory(51, StringResolver.getString(context, StringIds.onetGroup51), DrawableIds.marker51, DrawableIds.marker51Selected, DrawableIds.marker51Preferred, DrawableIds.marker51PreferredSelected);
            case 53:
                return new OccupationCategory(53, StringResolver.getString(context, StringIds.onetGroup53), DrawableIds.marker53, DrawableIds.marker53Selected, DrawableIds.marker53Preferred, DrawableIds.marker53PreferredSelected);
            case 55:
                return new OccupationCategory(55, StringResolver.getString(context, StringIds.onetGroup55), DrawableIds.marker55, DrawableIds.marker55Selected, DrawableIds.marker55Preferred, DrawableIds.marker55PreferredSelected);
        }
    }

    /**
     * Never returns null: a null id, 0, or any number createCategoryModel does not map each yields
     * the default model.
     */
    private static OccupationCategory resolveCategoryModel(Context context, Integer categoryId) {
        // 0 is the value getMarkerIcon keeps when it could not parse a group.
        if (categoryId == null || categoryId.intValue() == 0) {
            return createDefaultModel(context);
        }
        OccupationCategory model = createCategoryModel(context, categoryId.intValue());
        return model != null ? model : createDefaultModel(context);
    }

    /**
     * Works from the first two characters of the O*NET code. For example, "15-1252.00" gives 15
     * and the group 15 markers. A code of three characters or fewer, or a non-numeric prefix,
     * leaves the group at 0 and uses the default markers. A numeric but unmapped prefix such as
     * "99" or "-1" also falls back to the default.
     */
    public static int getMarkerIcon(Context context, VosJobSearchHeader job, boolean selected) {
        Integer group = 0;
        // The first two digits of the O*NET code give the occupation group
        if (job.getOnetCode() != null && !"".equals(job.getOnetCode().trim()) && job.getOnetCode().length() > 3) {
            try {
                // Only the first two characters are parsed, so a code like "1-2345" gives "1-",
                // which throws and leaves the group at 0.
                group = Integer.valueOf(job.getOnetCode().substring(0, 2));
            } catch (NumberFormatException ex) {
                // The parse failure is only printed; group stays 0, so the default markers are
                // used and the call still returns an icon.
                ex.printStackTrace();
            }
        }
        // resolveCategoryModel never returns null, so pickIcon can use the model directly.
        OccupationCategory model = resolveCategoryModel(context, group);
        // The header's own preferred flag picks the preferred variant, while selected comes from
        // the caller.
        return pickIcon(model, selected, job.isPreferred());
    }

    /**
     * Unlike the numbered models it passes a null group id, with the "other" group name and the
     * four default drawables.
     */
    private static OccupationCategory createDefaultModel(Context context) {
        return new OccupationCategory(null, StringResolver.getString(context, StringIds.onetGroupOther), DrawableIds.markerDefault, DrawableIds.markerDefaultSelected, DrawableIds.markerDefaultPreferred, DrawableIds.markerDefaultPreferredSelected);
    }

    /**
     * Index 0 for neither flag, 1 for selected only, 2 for preferred only, 3 for both; for example
     * selected and preferred calls getIcon(3).
     */
    private static int pickIcon(OccupationCategory model, boolean selected, boolean preferred) {
        return selected ? model.getIcon(preferred ? 3 : 1) : model.getIcon(preferred ? 2 : 0);
    }
}
