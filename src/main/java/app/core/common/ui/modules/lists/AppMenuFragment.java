package app.core.common.ui.modules.lists;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.ColorIds;
import app.StringIds;
import app.core.util.StringResolver;
import app.filebrowser.BaseFragment;
import app.jobapply.util.ViewUtils;
import app.jobapply.view.LayoutFactory;
import c.a.a.j.l.AppConfig;
import client.app.main.ui.fragments.HostActivity;

/**
 * The app menu ("AppMenuFG"): its items depend on the sign-in state and are rebuilt by
 * refreshMenu. A tap goes to the host's onMenuItemSelected(item, action).
 */
public class AppMenuFragment extends BaseFragment {

    private HostActivity host;
    private LinearLayout items;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = (context instanceof HostActivity) ? (HostActivity) context : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = LayoutFactory.createRootLayout(getActivity(), ViewUtils.getColor(getActivity(), ColorIds.moduleBackground), null, "AppMenuFG");
        int top = getArguments() != null ? getArguments().getInt("header_height", 0) : 0;
        items = new LinearLayout(getActivity());
        items.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(getActivity());
        scroll.setPadding(0, top, 0, 0);
        scroll.addView(items);
        root.addView(scroll, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        refreshMenu();
        return root;
    }

    /** Rebuilds the items from the stored sign-in state and the enabled features. */
    public void refreshMenu() {
        Context ctx = getActivity();
        if (items == null || ctx == null) {
            return;
        }
        items.removeAllViews();
        boolean loggedIn = StringResolver.Prefs.isLoggedIn(ctx) && !StringResolver.Prefs.isGuest(ctx);
        addItem(StringIds.menuFavorites, 5, 0);
        addItem(StringIds.menuRecentlyViewed, 7, 0);
        if (AppConfig.getInstance().isPreviousSearchesEnabled()) {
            addItem(StringIds.menuPreviousSearches, 6, 0);
        }
        if (loggedIn && AppConfig.getInstance().isMessagesEnabled()) {
            addItem(StringIds.menuMessages, 16, 0);
        }
        addItem(StringIds.menuFeedback, 10, 0);
        // signed in: sign out (0,1); guest: sign in (0,0)
        addItem(loggedIn ? StringIds.sign_out : StringIds.sign_in, 0, loggedIn ? 1 : 0);
    }

    private void addItem(int labelId, final int item, final int action) {
        TextView row = new TextView(getActivity());
        row.setText(StringResolver.getString(getActivity(), labelId));
        row.setTextSize(18);
        int pad = ViewUtils.dpToPx(14, getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (host != null) {
                    host.onMenuItemSelected(item, action);
                }
            }
        });
        items.addView(row);
    }
}
