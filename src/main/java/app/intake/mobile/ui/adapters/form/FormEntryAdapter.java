/*
 * Builds the rows of the registration form from a master list of FormItems: one row per item whose
 * key is not in the hidden set, plus a trailing submit row. The constructor seeds the hidden set
 * from the given answers. After that, the update methods the form screen calls change it as
 * controlling answers change, and each change rebuilds the shown list. Text fields and the
 * preference box write to both the item and formCache. setMarkup checks every item and marks
 * failing ones so their labels turn red.
 */
package app.intake.mobile.ui.adapters.form;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import app.StringIds;
import app.core.common.util.network.ConnectivityChecker;
import app.core.util.StringResolver;
import app.intake.mobile.data.registration.OnFormRefreshListener;
import app.intake.mobile.data.registration.fields.FormItem;
import app.intake.mobile.data.registration.fields.FormKeyUtils;
import app.mobile.client.common.intake.FieldIntakeCallbacks;

/**
 * The registration form: one row per shown field and the submit row last. Typed answers go to
 * the form cache; picked ones are set by the form screen. Dependent fields are shown or hidden
 * as their questions are answered.
 */
public class FormEntryAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Items are never added or removed, only hidden, so find and setMarkup also reach fields that
     * are not shown.
     */
    private final ArrayList<FormItem> allItems;
    /**
     * The visible subset of allItems, in the same order, rebuilt by refreshShown. getCount and
     * getView index into it.
     */
    private final ArrayList<FormItem> shown = new ArrayList<>();
    /**
     * Keyed by form key. Holds typed and preference answers, and setMarkup checks these before the
     * item's own value.
     */
    private final SparseArray<String> formCache = new SparseArray<>();
    private final FieldIntakeCallbacks callbacks;
    private final OnFormRefreshListener refreshListener;
    /**
     * Keys whose rows are left out of shown. A key that is not in allItems has no effect.
     */
    private final Set<Integer> hidden = new HashSet<>();
    private boolean markup = false;

    public FormEntryAdapter(Context context, ArrayList<FormItem> items, SparseArray<String> values,
                            FieldIntakeCallbacks callbacks, OnFormRefreshListener refreshListener, boolean clear) {
        this.context = context;
        this.allItems = items != null ? items : new ArrayList<FormItem>();
        this.callbacks = callbacks;
        this.refreshListener = refreshListener;
        // The cache holds what is typed here (list and date answers go to the record when
        // picked); a cleared form starts it empty, otherwise with the typed answers given.
        if (!clear && values != null) {
            for (int i = 0; i < values.size(); i++) {
                // If values holds 1=Ann and 7=F, only 1 is copied, because 7 is kind L.
                if ("T".equals(FormKeyUtils.getKind(values.keyAt(i)))) {
                    formCache.put(values.keyAt(i), values.valueAt(i));
                }
            }
        }
        // Control answers are compared to yes ignoring case, so Yes and YES count too. A missing
        // key reads as empty, which means no.
        String yes = "yes";
        boolean enlisted = values != null && yes.equalsIgnoreCase(values.get(67, ""));
        // A yes under 49 hides the six mailing fields, because the mailing address is then the
        // residential one.
        setHidden(mailKeys(), values != null && yes.equalsIgnoreCase(values.get(49, "")));
        // The military details need 67 to be yes. The tour fields 84, 85 and 102 need 67, 73 and
        // 83 all yes, so 67 and 73 yes with 83 no still hides the tours.
        updateVisibility(enlisted, values != null && yes.equalsIgnoreCase(values.get(73, "")),
            values != null && yes.equalsIgnoreCase(values.get(83, "")));
        // Second language 119 is shown only when 118 is yes.
        setHidden(new int[] {119}, !(values != null && yes.equalsIgnoreCase(values.get(118, ""))));
        // Must come after all the setHidden calls above, so shown reflects every one of them.
        refreshShown();
    }

    private static int[] mailKeys() {
        return new int[] {50, 53, 54, 55, 56, 57};
    }

    private void setHidden(int[] keys, boolean hide) {
        for (int key : keys) {
            if (hide) {
                hidden.add(key);
            } else {
                hidden.remove(key);
            }
        }
    }

    /**
     * Rebuilds shown from scratch and notifies the list, so a change to hidden only appears after
     * this call.
     */
    private void refreshShown() {
        shown.clear();
        for (FormItem item : allItems) {
            if (!hidden.contains(item.getKey())) {
                shown.add(item);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Linear search that returns the first match, or null when the form has no such key.
     */
    private FormItem find(int key) {
        for (FormItem item : allItems) {
            if (item.getKey() == key) {
                return item;
            }
        }
        return null;
    }

    private void setValue(int key, String value) {
        FormItem item = find(key);
        if (item != null) {
            // A null value is stored as an empty string, and an unknown key is ignored.
            item.setValue(value != null ? value : "");
        }
    }

    /**
     * Returns the live cache, not a copy, so the caller sees later edits and its own changes reach
     * this adapter.
     */
    public SparseArray<String> getFormCache() {
        return formCache;
    }

    /** With markup on, the fields that fail the form's check are marked. */
    public void setMarkup(boolean markup) {
        this.markup = markup;
        for (FormItem item : allItems) {
            // The cached answer wins. Items with no cache entry, such as picked values, are
            // checked by their own value.
            String v = formCache.get(item.getKey(), item.getValue());
            // With markup off, every item is unmarked, which clears earlier red labels on the next
            // redraw.
            item.setMarked(markup && !ConnectivityChecker.RegistrationValidator.isValid(item.getKey(), v));
        }
        notifyDataSetChanged();
    }

    /** The preference box (49) checked: the mailing address is the residential one and is hidden. */
    public void adjustVisibility(boolean checked) {
        setHidden(mailKeys(), checked);
        refreshShown();
    }

    private void updateVisibility(boolean enlisted, boolean discharged, boolean multipleTours) {
        // Hiding affects display only. The values of hidden items stay in allItems and formCache.
        setHidden(new int[] {68, 73, 74, 83}, !enlisted);
        setHidden(new int[] {84, 85, 102}, !(enlisted && discharged && multipleTours));
    }

    /** Military answers: details show for an enlisted person or spouse, tour dates for several tours. */
    public void updateMilitaryEntries(String value, int key, boolean enlisted, boolean discharged, boolean multipleTours) {
        // The answer is stored first, but visibility comes only from the three flags the caller
        // passes, not from any stored values.
        setValue(key, value);
        updateVisibility(enlisted, discharged, multipleTours);
        refreshShown();
    }

    public void updateSecondLanguage(boolean selected, String value) {
        setValue(118, value);
        // Visibility follows the selected flag, not the value string.
        setHidden(new int[] {119}, !selected);
        refreshShown();
    }

    public void updateLinkedSelection(String value, String linked) {
        // Only values change here, not visibility, so notifyDataSetChanged is enough and
        // refreshShown isn't needed.
        setValue(85, value);
        setValue(102, linked);
        notifyDataSetChanged();
    }

    public void updateFacilityInfo(String name, String type, String code) {
        setValue(106, name);
        // The code is appended in parentheses when present: type Center with code DCC gives Center
        // (DCC). A null or empty code leaves just the type.
        setValue(105, type + (code != null && !"".equals(code) ? " (" + code + ")" : ""));
        notifyDataSetChanged();
    }

    public void updateAge(String age, String birthDate) {
        // The age is taken as given and is not computed from the birth date here.
        setValue(60, birthDate);
        setValue(61, age);
        notifyDataSetChanged();
    }

    /**
     * One extra row for the submit button, so an empty form still shows it.
     */
    @Override public int getCount() { return shown.size() + 1; }
    /**
     * The submit row has no item behind it, so this returns null for it.
     */
    @Override public Object getItem(int position) { return position < shown.size() ? shown.get(position) : null; }
    @Override public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each row is built fresh and convertView is ignored, so scrolling recreates views and
        // their listeners.
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(24, 12, 24, 12);
        // Any position past the shown fields is the submit row.
        if (position >= shown.size()) {
            Button submit = new Button(context);
            submit.setText(StringResolver.resolve(context, StringIds.submitRegistration));
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (refreshListener != null) {
                        refreshListener.onFormRefresh();
                    }
                }
            });
            row.addView(submit);
            return row;
        }
        final FormItem item = shown.get(position);
        String kind = FormKeyUtils.getKind(item.getKey());
        if ("P".equals(kind)) {
            CheckBox box = new CheckBox(context);
            box.setText(item.getLabel());
            // The box's state comes from the item's value, which the listener below writes as Yes
            // or No.
            box.setChecked("yes".equalsIgnoreCase(item.getValue()));
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton b, boolean checked) {
                    // This listener does not change visibility; hiding the mailing fields takes a
                    // separate call to adjustVisibility.
                    item.setValue(checked ? "Yes" : "No");
                    formCache.put(item.getKey(), item.getValue());
                    if (callbacks != null) {
                        callbacks.onRegPreferenceChanged(item.getKey(), checked);
                    }
                }
            });
            row.addView(box);
            return row;
        }
        TextView label = new TextView(context);
        label.setText(item.getLabel());
        // Red when setMarkup marked the item as failing the check.
        label.setTextColor(item.isMarked() ? Color.RED : Color.DKGRAY);
        row.addView(label);
        if ("T".equals(kind)) {
            EditText input = new EditText(context);
            // The tag is form_field_ plus the key, for example form_field_1 for first name.
            input.setTag("form_field_" + item.getKey());
            // The text is set before the watcher is added, so this initial fill is not written
            // back into the cache.
            input.setText(item.getValue());
            input.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                public void onTextChanged(CharSequence s, int start, int before, int count) { }
                public void afterTextChanged(Editable s) {
                    item.setValue(s.toString());
                    formCache.put(item.getKey(), s.toString());
                }
            });
            row.addView(input);
        } else {
            // Every other kind (L, D, C, S, R) is shown read-only here.
            TextView value = new TextView(context);
            value.setTextSize(16);
            value.setText(item.getValue());
            row.addView(value);
        }
        return row;
    }
}
