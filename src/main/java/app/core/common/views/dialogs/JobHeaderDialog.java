package app.core.common.views.dialogs;

import android.content.Context;
import android.content.DialogInterface;

import com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader;
import com.mobile.app.ui.dialogs.DialogBase;

import app.StringIds;

/**
 * Offers to delete a saved or recently viewed job that is no longer posted. Delete reports BUTTON_POSITIVE to the
 * listener with this dialog, which then reads the job with getHeader(); Cancel only closes.
 */
public class JobHeaderDialog extends DialogBase {

    private final VosJobSearchHeader header;

    /**
     * @param theme    dialog theme (0 = the default)
     * @param position position of the job in its list (kept for the listener)
     */
    public JobHeaderDialog(Context context, VosJobSearchHeader header, int theme, final int position,
                           final DialogInterface.OnClickListener listener) {
        super(context, theme);
        this.header = header;
        this.position = position;
        setTitleText(text(StringIds.removedJobTitle));
        if (header != null && header.getJobTitle() != null) {
            addMessage(header.getJobTitle());
        }
        addMessage(text(StringIds.removedJobMessage));
        addButton(text(StringIds.cancelLabel), null);
        addButton(text(StringIds.deleteLabel), new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onClick(JobHeaderDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
            }
        });
    }

    private final int position;

    public VosJobSearchHeader getHeader() {
        return header;
    }

    public int getPosition() {
        return position;
    }
}
