/*
 * Builds a screen with a title bar holding a back button and, beneath a divider, a list of card
 * items, and reports events to the hosting activity, which onAttach casts to both NavigationHost
 * and ProcessorListener. Once the activity exists, the fragment calls onLookupCreated on the
 * callback; the host then supplies rows through setItems, which finds the list by its id and
 * refills or installs the adapter. Tapping a selectable item with a non-blank value hands it to
 * sendScanCard. The on-screen back controls and the hardware back action both navigate with code
 * 2.
 */
package app.scancard.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.ColorIds;
import app.StringIds;
import app.ViewIds;
import app.cards.core.logic.model.scan.CardItem;
import com.scanning.common.util.processing.messages.ProcessorListener;
import c.a.a.j.l.AppConfig;
import app.core.util.StringResolver;
import app.cards.core.ui.adapters.scan.LookupAdapter;
import app.mobile.client.ui.fragment.NavigationHost;
import app.filebrowser.BaseFragment;
import app.jobapply.view.LayoutFactory;
import app.jobapply.util.ViewUtils;

import java.util.ArrayList;

public class LookupFragment extends BaseFragment implements
        View.OnClickListener
{
    // referenced components
    private NavigationHost listener = null;
    /**
     * Holds the same host context as listener, cast to a second interface; both stay null until
     * onAttach, so every use is null-checked.
     */
    private ProcessorListener callback = null;

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // notify callback
        if (callback != null)
        {
            // Fires only after the view hierarchy is attached, so a setItems call made in response
            // can find the list through the activity.
            callback.onLookupCreated();
        }
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        // register callback
        listener = (NavigationHost) context;
        // Both casts throw ClassCastException if the hosting context lacks either interface.
        callback = (ProcessorListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // prepare screen
        ViewUtils.prepareScreen(getActivity());

        // components
        RelativeLayout.LayoutParams layoutParameters;

        // Title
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
        // RelativeLayout resolves this id among siblings at layout time, so the divider being
        // added after the title bar still positions the list correctly.
        layoutParameters.addRule(RelativeLayout.BELOW, ViewIds.titleDivider);
        ListView list = new ListView(getActivity());
        // setItems depends on this id to locate the list from the activity.
        list.setId(ViewIds.itemList);
        list.setLayoutParams(layoutParameters);
        // Starts empty; rows arrive only through setItems.
        list.setAdapter(new LookupAdapter(getActivity(), new ArrayList<>()));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parentView, View selectedItemView, int itemPosition, long l)
            {
                // ignore invalid entries
                if (parentView == null || parentView.getAdapter() == null)
                {
                    return;
                }
                // get adapter
                if (!(parentView.getAdapter() instanceof LookupAdapter))
                {
                    // Guards the cast below, so a list holding any other adapter type ignores
                    // taps.
                    return;
                }
                LookupAdapter adapter = (LookupAdapter) parentView.getAdapter();

                // get information
                CardItem item = adapter.getItem(itemPosition);

                // status check
                if (!item.isSelectable())
                {
                    return;
                }
                // Whitespace counts as empty: a value of "  " trims to "" and the tap is dropped
                // without an event.
                if (item.getValue() == null || "".equals(item.getValue().trim()))
                {
                    return;
                }
                // fire event
                if (callback != null)
                {
                    // The item is passed with a literal true flag; no other call in this class
                    // passes false.
                    callback.sendScanCard(true, item);
                }
            }
        });

        // add layout components
        RelativeLayout layout = LayoutFactory.createRootLayout(getActivity(),
                ViewUtils.getColor(getActivity(), ColorIds.primary),
                0,
                ViewGroup.LayoutParams.MATCH_PARENT,
                "");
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

        // The three checks are separate ifs, but a view has one id, so a click triggers navigation
        // at most once.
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
    public void onHardwareAction()
    {
        if (listener != null)
        {
            // The same call serves the on-screen back controls and the hardware back action, so
            // both leave the screen the same way.
            listener.navigate("ScanCardLookupFG", 2);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }


    // --------- API METHODS ---------
    public void setItems(ArrayList<CardItem> items)
    {
        // Returns silently when detached or before the view exists, so items passed at that time
        // are dropped rather than queued.
        if (getActivity() == null)
        {
            return;
        }
        if (getActivity().findViewById(ViewIds.itemList) == null)
        {
            return;
        }

        // retrieve reference
        ListView list = getActivity().findViewById(ViewIds.itemList);

        // adapter already set?
        if (list.getAdapter() != null)
        {
            // update display
            LookupAdapter adapter = (LookupAdapter) list.getAdapter();
            // Clearing before adding replaces the rows instead of appending; a null argument
            // leaves the list empty.
            adapter.clearItems();
            adapter.addItems(items != null ? items : new ArrayList<>());
        }
        else
        {
            // initial set
            list.setAdapter(new LookupAdapter(getActivity(),
                    (items != null) ? items : new ArrayList<>()));
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }
}
