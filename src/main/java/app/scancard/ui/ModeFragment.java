/*
 * Shows a list of modes and forwards a tapped mode code to the hosting NavigationHost. The list
 * holds a header, an import row (code 2) only while camera permission is held, and a scan row
 * (code 3) while allowScanMode is true. onActivityCreated checks camera permission: if it is
 * granted, it fills the list at once; otherwise it requests it with code 6868, and
 * onRequestPermissionsResult fills the list on a grant or shows a toast on a denial. The resumed
 * flag is set in onActivityCreated and onResume and cleared in onPause, and taps are ignored while
 * it is false. Back navigates with code 0.
 */
package app.scancard.ui;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.ColorIds;
import app.StringIds;
import app.ViewIds;
import app.cards.core.logic.model.scan.HeaderItem;
import app.cards.core.logic.model.scan.ModeItem;
import c.a.a.j.l.AppConfig;
import core.app.common.util.helpers.AppLogger;
import app.util.PermissionHelper;
import app.core.util.StringResolver;
import app.cards.core.ui.adapters.scan.ModeAdapter;
import app.mobile.client.ui.fragment.NavigationHost;
import app.filebrowser.BaseFragment;
import app.jobapply.view.LayoutFactory;
import app.jobapply.util.ViewUtils;

import java.util.ArrayList;

public class ModeFragment extends BaseFragment implements
        View.OnClickListener
{
    // members
    private boolean resumed = false;
    /**
     * Only refreshModes reads it, and nothing in this class assigns it, so the scan row is added
     * on every refresh.
     */
    private boolean allowScanMode = true;

    // referenced components
    private NavigationHost listener = null;

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // flag
        resumed = true;

        if (getActivity() == null)
        {
            return;
        }

        // do we have permission?
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
        {
            AppLogger.getInstance().info("HTFG", "onActivityCreated --- missing permission");

            // no permission
            PermissionHelper.requestCameraPermission(getActivity(), 6868);

            // return
            return;
        }
        AppLogger.getInstance().info("HTFG", "onActivityCreated --- has permission");

        // initialize data
        refreshModes();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        // register callback
        listener = (NavigationHost) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        AppLogger.getInstance().info("SCMFG", "onCreateView --- START");

        // prepare screen
        ViewUtils.prepareScreen(getActivity());

        // components
        RelativeLayout.LayoutParams layoutParameters;

        // Header
        RelativeLayout layoutTitle = LayoutFactory.createTitleBar(getActivity(),
                ViewIds.titleBar,
                ViewUtils.getColor(getActivity(), ColorIds.primary),
                AppConfig.getInstance().getTitleBarHeight(),
                Color.WHITE);

        // add back button
        layoutTitle.addView(LayoutFactory.createBackButton(getActivity(),
                StringResolver.getString(getActivity(), StringIds.back),
                this));

        // adjust title font
        ViewUtils.applyFont(layoutTitle,
                5,
                AppConfig.getInstance().getFont());


        // List with items
        layoutParameters = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParameters.addRule(RelativeLayout.BELOW, ViewIds.titleDivider);
        ListView list = new ListView(getActivity());
        list.setId(ViewIds.itemList);
        list.setLayoutParams(layoutParameters);
        // Empty placeholder; refreshModes either replaces its items or installs a new adapter.
        list.setAdapter(new ModeAdapter(getActivity(), new ArrayList<>()));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parentView, View selectedItemView, int itemPosition, long l)
            {
                // ignore invalid entries
                if (parentView == null || parentView.getItemAtPosition(itemPosition) == null)
                {
                    return;
                }
                if (!(parentView.getItemAtPosition(itemPosition) instanceof ModeItem))
                {
                    // HeaderItem is added to a list of ModeItem, so a header passes this check
                    // too; it navigates only if its mode is 2 or 3.
                    return;
                }

                // get information
                ModeItem item = (ModeItem) parentView.getItemAtPosition(itemPosition);

                // required flags
                if (!resumed)
                {
                    // Taps that arrive between onPause and the next onResume are discarded.
                    return;
                }

                // switch to mode
                if (item.getMode() == 2 && listener != null)
                {
                    listener.navigate("ScanCardModeFG", 2);
                }

                if (item.getMode() == 3 && listener != null)
                {
                    listener.navigate("ScanCardModeFG", 3);
                }
            }
        });

        // add layout components
        RelativeLayout layout = new RelativeLayout(getActivity());
        // An opaque near-white background with a 2-pixel inset, filling the parent.
        layout.setBackgroundColor(Color.argb(255,
                252,
                252,
                252));
        layout.setPadding(2, 2, 2, 2);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        layout.addView(layoutTitle);
        layout.addView(LayoutFactory.createDivider(getActivity(),
                ViewIds.titleDivider,
                ViewIds.titleBar));
        layout.addView(list);

        // return created layout
        return layout;
    }

    @Override
    public void onClick(View v)
    {
        if (v == null)
        {
            return;
        }

        // The three checks are independent, but one view id can match at most one of them.
        if (v.getId() == ViewIds.backButton)
        {
            onHardwareAction();
        }

        if (v.getId() == ViewIds.backIcon)
        {
            onHardwareAction();
        }

        if (v.getId() == ViewIds.backLabel)
        {
            onHardwareAction();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        AppLogger.getInstance().info("HTFG", "onPause --- START");

        // reset
        resumed = false;
    }

    @Override
    public void onHardwareAction()
    {
        if (listener != null)
        {
            // Uses code 0, unlike the mode rows, which use 2 or 3.
            listener.navigate("ScanCardModeFG", 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // request for camera access done?
        if (requestCode == 6868)
        {
            // was permission granted?
            int resultIndex = -1;
            // grantResults runs parallel to permissions, so the CAMERA index found here selects
            // its grant result; null names are skipped.
            for (int i = 0; i < permissions.length; i++)
            {
                if (permissions[i] == null)
                {
                    continue;
                }
                if (Manifest.permission.CAMERA.equals(permissions[i]))
                {
                    resultIndex = i;
                    break;
                }
            }
            // The bounds check covers a cancelled request: with permissions {CAMERA} and an empty
            // grantResults, index 0 is not below length 0, so the result counts as denied.
            boolean permissionGranted = (resultIndex >= 0 && resultIndex < grantResults.length && grantResults[resultIndex] == PackageManager.PERMISSION_GRANTED);

            // permission granted?
            if (permissionGranted)
            {
                AppLogger.getInstance().info("SCMFG", "onRequestPermissionsResult --- permission granted");

                // initialize data
                refreshModes();
            }
            else
            {
                // The toast needs a context, so nothing is shown when detached.
                if (getActivity() != null)
                {
                    AppLogger.getInstance().info("SCMFG", "onRequestPermissionsResult --- permission was denied or request was cancelled");
                    Toast.makeText(getActivity(),
                            StringResolver.getString(getActivity(), StringIds.cameraPermissionDenied),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        AppLogger.getInstance().info("HTFG", "onResume --- START");

        // set flag
        resumed = true;
    }

    // --------- INTERNAL ---------
    private void refreshModes()
    {
        AppLogger.getInstance().info("HTFG", "updateModeSelection --- START");

        // ignore missing ui
        if (getActivity() == null)
        {
            return;
        }
        if (getActivity().findViewById(ViewIds.itemList) == null)
        {
            return;
        }

        // permission check
        boolean accessEnabled = (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);

        // (re)set data
        ListView list = getActivity().findViewById(ViewIds.itemList);
        ArrayList<ModeItem> newItems = new ArrayList<ModeItem>();
        // The header always comes first. With permission granted and allowScanMode true the rows
        // are header, import (2), scan (3); without permission they are header, scan (3).
        newItems.add(new HeaderItem(StringResolver.getString(getActivity(), StringIds.modeSelectionHeader)));

        if (accessEnabled)
        {
            newItems.add(new ModeItem(StringResolver.getString(getActivity(), StringIds.importModeTitle),
                    StringResolver.getString(getActivity(), StringIds.importModeDescription),
                    2));
        }

        if (allowScanMode)
        {
            newItems.add(new ModeItem(StringResolver.getString(getActivity(), StringIds.scanModeTitle),
                    StringResolver.getString(getActivity(), StringIds.scanModeDescription),
                    3));
        }

        // adapter already set?
        if (list.getAdapter() != null && list.getAdapter() instanceof ModeAdapter)
        {
            AppLogger.getInstance().info("HTFG", "updateModeSelection --- adapter present - reset");

            // update display
            ModeAdapter adapter = (ModeAdapter) list.getAdapter();
            // Replaces the whole item list, so repeated refreshes do not duplicate rows.
            adapter.setItems(newItems);
        }
        else
        {
            AppLogger.getInstance().info("HTFG", "updateModeSelection --- adapter missing - set new instance");

            // initial set
            list.setAdapter(new ModeAdapter(getActivity(), newItems));
        }
    }
}
