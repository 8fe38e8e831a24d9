/*
 * Builds the app menu as a scrolling column of tappable text rows. Which rows appear depends on
 * the sign-in state, the privileges and the AppConfig features. refreshMenu clears and refills the
 * column each time it runs: first when the view is created, then again on event 18. Each row wraps
 * a Runnable that calls the attached HostActivity in one of several ways. addItem calls
 * onMenuItemSelected, addAction calls requestSessionAction, and some rows call a dialog method
 * directly. The host is checked at tap time, so rows built while no host is attached do nothing.
 */
package app.core.common.ui.modules.lists;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dranetro.gsimobilewslib.search.headers.ThemeHeader;

import app.ColorIds;
import app.StringIds;
import app.core.common.util.data.auth.Privileges;
import app.core.common.util.session.SessionData;
import app.core.util.StringResolver;
import app.filebrowser.BaseFragment;
import app.jobapply.util.ViewUtils;
import app.jobapply.view.LayoutFactory;
import app.session.SessionBase;
import c.a.a.j.l.AppConfig;
import client.app.main.ui.fragments.HostActivity;

/**
 * The app menu ("AppMenuFG"): its items depend on the sign-in state and are rebuilt by
 * refreshMenu. A tap goes to the host's onMenuItemSelected(item, action); registration,
 * support, help and themes are session actions, the privacy statement a dialog request.
 * Event 18 (a theme was loaded or chosen) rebuilds it.
 */
public class AppMenuFragment extends BaseFragment implements SessionBase.ModuleEvents {

    private HostActivity host;
    private LinearLayout items;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any context that is not a HostActivity leaves host null, and addRow then ignores every
        // tap.
        host = (context instanceof HostActivity) ? (HostActivity) context : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // the menu takes its taps: they don't fall through to the module underneath
        ViewGroup root = LayoutFactory.createRootLayout(getActivity(), ViewUtils.getColor(getActivity(), ColorIds.moduleBackground), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }, "AppMenuFG");
        // The header height becomes top padding on the scroll view, so the first row starts below
        // the header.
        int top = getArguments() != null ? getArguments().getInt("header_height", 0) : 0;
        items = new LinearLayout(getActivity());
        items.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(getActivity());
        scroll.setPadding(0, top, 0, 0);
        scroll.addView(items);
        root.addView(scroll, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // This first build happens here because items must exist before refreshMenu will do
        // anything.
        refreshMenu();
        return root;
    }

    @Override
    public void onModuleEvent(int code, String data, boolean flag) {
        if (code == 18) {
            refreshMenu();
        }
    }

    /** Rebuilds the items from the stored sign-in state, the user's privileges and the enabled features. */
    public void refreshMenu() {
        Context ctx = getActivity();
        // Before onCreateView, or once the fragment has no activity, a rebuild is skipped.
        if (items == null || ctx == null) {
            return;
        }
        // Clearing first keeps repeated rebuilds from stacking duplicate rows.
        items.removeAllViews();
        AppConfig config = AppConfig.getInstance();
        // A guest session counts as signed out, so guests get the sign-in row and the registration
        // row.
        boolean loggedIn = StringResolver.Prefs.isLoggedIn(ctx) && !StringResolver.Prefs.isGuest(ctx);
        Privileges privileges = StringResolver.Prefs.getPrivileges(ctx);
        // Privileges 1, 2 and 3 only count when signed in; a missing privilege set turns all three
        // off.
        boolean individual = loggedIn && privileges != null && privileges.hasPrivilege(1);
        boolean staff = loggedIn && privileges != null && privileges.hasPrivilege(2);
        boolean employer = loggedIn && privileges != null && privileges.hasPrivilege(3);

        // addItem codes and addAction ids go to different host methods, so item 4 (news) and
        // action 4 (register) do not collide.
        addItem(StringIds.menuFavorites, 5, 0);
        addItem(StringIds.menuRecentlyViewed, 7, 0);
        if (config.isPreviousSearchesEnabled()) {
            addItem(StringIds.menuPreviousSearches, 6, 0);
        }
        if (loggedIn) {
            addItem(StringIds.menuResumes, 1, 0);
        }
        if (loggedIn && StringResolver.Access.isProfileEnabled(ctx)) {
            addItem(StringIds.menuProfile, 22, 0);
        }
        if (loggedIn && config.isMessagesEnabled()) {
            addItem(StringIds.menuMessages, 16, 0);
        }
        if (individual) {
            addItem(StringIds.menuPass, 2, 0);
            addItem(StringIds.menuContacts, 11, 0);
            addItem(StringIds.menuCertification, 12, 0);
        }
        if (employer) {
            addItem(StringIds.menuEmployerJobs, 21, 0);
        }
        if (staff && config.isFieldIntakeActive()) {
            addItem(StringIds.menuFieldIntake, 24, 0);
        }
        if (staff) {
            addItem(StringIds.menuTerminal, 3, 0);
        }
        if (!loggedIn && config.isRegistrationEnabled()) {
            addAction(StringIds.menuRegister, 4);
        }
        addAction(StringIds.menuSupport, 5);
        // the support hours prompt (72) and, when the configuration has one, its notice (51)
        addAction(StringIds.menuHours, 72);
        // The notice row is left out when the notice text is null or only whitespace.
        if (config.getNoticeText() != null && !config.getNoticeText().trim().isEmpty()) {
            addRow(StringResolver.getString(ctx, StringIds.noticeTitle), new Runnable() {
                @Override
                public void run() {
                    // This runs only from addRow's tap handler, after the host null check.
                    host.onDialogEventResult(51, 0);
                }
            });
        }
        addItem(StringIds.menuFeedback, 10, 0);
        addAction(StringIds.menuHelp, 100);
        addItem(StringIds.menuCustomContent, 14, 0);
        addItem(StringIds.menuNews, 4, 0);
        addItem(StringIds.menuTerms, 9, 0);
        addItem(StringIds.menuAbout, 8, 0);
        addRow(StringResolver.getString(ctx, StringIds.menuPrivacy), new Runnable() {
            @Override
            public void run() {
                host.onDialogPrivacyRequest();
            }
        });
        addAction(StringIds.menuThemes, 53);
        // The theme rows are placed right after the Themes action row.
        addThemes();
        // signed in: sign out; otherwise the guest session ends and the sign-in screen shows
        addItem(loggedIn ? StringIds.sign_out : StringIds.sign_in, 0, 1);
    }

    /** The loaded themes, the selected one marked; a tap saves it and applies it. */
    private void addThemes() {
        SessionData.ThemeList themes = SessionData.getInstance().getThemes();
        if (themes == null) {
            // With no loaded theme list, no theme rows are added.
            return;
        }
        for (final ThemeHeader theme : themes.getItems()) {
            if (theme == null || theme.getName() == null) {
                continue;
            }
            // The selected theme gets a check mark; the others get spaces so the names line up.
            addRow((theme.isSelected() ? "\u2713 " : "    ") + theme.getName(), new Runnable() {
                @Override
                public void run() {
                    // The theme is handed to the host with request 50 first, then session action
                    // 54 is requested.
                    host.onServiceDataRequested(50, theme, true);
                    host.requestSessionAction(54, "");
                }
            });
        }
    }

    private void addItem(int labelId, final int item, final int action) {
        addRow(StringResolver.getString(getActivity(), labelId), new Runnable() {
            @Override
            public void run() {
                host.onMenuItemSelected(item, action);
            }
        });
    }

    private void addAction(int labelId, final int actionId) {
        addRow(StringResolver.getString(getActivity(), labelId), new Runnable() {
            @Override
            public void run() {
                host.requestSessionAction(actionId, "");
            }
        });
    }

    /**
     * Every row shares this handler, so the host null check here covers all menu actions.
     */
    private void addRow(String label, final Runnable onTap) {
        TextView row = new TextView(getActivity());
        row.setText(label);
        row.setTextSize(18);
        // The padding is 14 dp, converted with the screen density.
        int pad = ViewUtils.dpToPx(14, getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (host != null) {
                    onTap.run();
                }
            }
        });
        items.addView(row);
    }
}
