package app.core.common.views.dialogs;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

import com.mobile.app.ui.dialogs.DialogBase;

import app.StringIds;
import app.core.common.util.session.SessionData;
import lib.mobile.common.core.model.SearchFilter;

/**
 * Sets the minimum salary of the job search filter (a whole number; empty = any salary).
 */
public class SalaryDialog extends DialogBase {

    public SalaryDialog(Context context) {
        super(context);
        setTitleText(text(StringIds.salaryTitle));
        final EditText input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setSingleLine(true);
        final SearchFilter filter = SessionData.getInstance().getFilter();
        if (filter != null && filter.getSalary() != null) {
            input.setText(filter.getSalary().trim());
        }
        addContent(input);
        addButton(text(StringIds.cancelLabel), null);
        addButton(text(StringIds.okLabel), new Runnable() {
            @Override
            public void run() {
                if (filter != null) {
                    filter.setSalary(input.getText().toString().trim());
                }
            }
        });
    }
}
