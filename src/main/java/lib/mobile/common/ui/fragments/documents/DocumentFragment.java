/*
 * Lets a document screen close itself by asking its host activity to dismiss the fragment
 * registered under this fragment's tag.
 */
package lib.mobile.common.ui.fragments.documents;

import app.filebrowser.BaseFragment;
import app.session.BaseActivity;

/** A document module of the message center (DocumentFG). */
public class DocumentFragment extends BaseFragment {

    /** Closes this document (and what was opened over it). */
    public void closeDocument() {
        // Does nothing when the host is not a BaseActivity or when the fragment was added without
        // a tag.
        if (getActivity() instanceof BaseActivity && getTag() != null) {
            ((BaseActivity) getActivity()).onDismissFragment(getTag());
        }
    }
}
