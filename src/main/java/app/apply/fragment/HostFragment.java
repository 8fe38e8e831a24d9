/*
 * Keeps the attaching activity as a NavigationHost in host, so subclasses can pop themselves; a
 * non-host activity throws ClassCastException.
 */
package app.apply.fragment;

import android.content.Context;

import app.mobile.client.ui.fragment.NavigationHost;
import app.filebrowser.BaseFragment;

public class HostFragment extends BaseFragment {
    protected NavigationHost host;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.host = (NavigationHost) context;
    }
}
