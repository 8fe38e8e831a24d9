package app.filter.data;

import android.content.Context;

import app.core.common.util.storage.LocalStore;
import com.dranetro.gsimobilewslib.search.headers.VosJobDetailHeader;
import com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader;
import com.dranetro.gsimobilewslib.search.requests.VosJobSearchRequest;

import java.util.ArrayList;

/** Local saved data used by the start screen's helper chains (same store as LocalStore). */
public final class ConfigLoader {

    private ConfigLoader() {
    }

    /** The locally saved searches, newest first. */
    public static ArrayList<VosJobSearchRequest> load(Context ctx) {
        return new ArrayList<>(LocalStore.loadSearches(ctx));
    }

    /** Removes the job from the local list named by action (5 favorites, otherwise recent). */
    public static void updateJobHeader(Context ctx, int action, VosJobSearchHeader header) {
        if (header == null || header.getId() == null) {
            return;
        }
        int kind = action == LocalStore.KIND_FAVORITE ? LocalStore.KIND_FAVORITE : LocalStore.KIND_RECENT;
        LocalStore.deleteHeader(ctx, kind, header.getId());
    }

    public static void saveDetailsToFavorites(Context ctx, VosJobDetailHeader header) {
        if (header == null || header.getId() == null) {
            return;
        }
        LocalStore.saveHeader(ctx, LocalStore.KIND_FAVORITE, header.getId(), header);
    }
}
