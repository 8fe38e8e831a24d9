/*
 * Runs one kiosk session, with the configuration argument supplying the title, salutation and
 * closing texts. takeCard hands the typed text to the host through commitScanRecord and clears the
 * field and the closing text. When the host later calls onCardScanned, the fragment counts the
 * card, shows the closing text and posts a scan record through sendScanCard. The count lives only
 * in this fragment instance and is passed on to the advanced panel.
 */
package com.scanning.common.ui.fragments.terminal;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.app.core.DeviceInfo;
import com.scanning.common.util.scan.model.ConfigurationData;

import app.StringIds;
import app.ViewIds;
import app.cards.core.logic.model.scan.CardItem;
import app.core.util.StringResolver;

/**
 * The kiosk: shows the configuration's waiting text and takes cards from the card field (where
 * the kiosk's reader types them, ending with Enter, or Check in). Each card the terminal hands
 * back is posted and answered with the configuration's closing text.
 */
public class KioskScanScreenFragment extends TerminalFragment {

    /**
     * Cards accepted by this fragment instance; it is not saved with instance state, so a
     * recreated fragment starts again at 0.
     */
    private int count = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ConfigurationData configuration = configuration();
        LinearLayout content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);

        content.addView(label(ViewIds.salutationText, configuration.getSalutation(), 24));
        final EditText card = new EditText(getActivity());
        card.setId(ViewIds.cardNumberInput);
        card.setHint(StringResolver.getString(getActivity(), StringIds.cardNumberHint));
        card.setSingleLine(true);
        // Any editor action commits the field, including the Enter a reader types; returning true
        // marks the action handled.
        card.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                takeCard();
                return true;
            }
        });
        content.addView(card, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        content.addView(button(ViewIds.checkInButton, StringIds.checkInLabel));
        content.addView(label(ViewIds.closingText, "", 20));
        content.addView(button(ViewIds.advancedButton, StringIds.advancedLabel));
        return buildScreen(configuration.getName(), content);
    }

    /**
     * Read from the arguments on every call instead of being kept in a field.
     */
    private ConfigurationData configuration() {
        return (ConfigurationData) getArguments().getSerializable("configuration");
    }

    private TextView label(int id, String text, int size) {
        TextView label = new TextView(getActivity());
        label.setId(id);
        label.setText(text);
        label.setTextSize(size);
        label.setGravity(Gravity.CENTER);
        return label;
    }

    private Button button(int id, int text) {
        Button button = new Button(getActivity());
        button.setId(id);
        button.setText(StringResolver.getString(getActivity(), text));
        button.setOnClickListener(this);
        return button;
    }

    /** The card in the field goes to the terminal, which hands it back if it is taken. */
    private void takeCard() {
        EditText card = getView().findViewById(ViewIds.cardNumberInput);
        String text = card.getText().toString();
        // The field and the previous closing text are cleared before the host sees the card, so a
        // card that is not taken leaves nothing shown.
        card.setText("");
        ((TextView) getView().findViewById(ViewIds.closingText)).setText("");
        // The text is passed on unchecked, even when blank; the host decides whether it is taken.
        callback.commitScanRecord(text);
    }

    /** A card the terminal accepted for this kiosk: it is posted and answered. */
    public void onCardScanned(String number) {
        // Counted before the view check, so cards accepted while the view is gone still add to the
        // count.
        count++;
        if (getView() != null) {
            ((TextView) getView().findViewById(ViewIds.closingText)).setText(configuration().getClosing());
        }
        // The record carries the terminal chosen at setup; isSaving false marks it as a scan
        // rather than a pick from the lookup list.
        CardItem.ScanRecordBuilder builder = new CardItem.ScanRecordBuilder(callback.getTerminal());
        builder.setDeviceId(DeviceInfo.getDeviceId(getActivity()));
        // Epoch milliseconds turned into a decimal string.
        builder.setTimestamp(System.currentTimeMillis() + "");
        builder.setSent(false);
        builder.setCardNumber(number);
        callback.sendScanCard(false, builder.build());
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        if (v.getId() == ViewIds.checkInButton) {
            takeCard();
        } else if (v.getId() == ViewIds.advancedButton) {
            Bundle args = new Bundle();
            args.putSerializable("configuration", configuration());
            // The count is passed by value, so the panel shows a snapshot that does not update.
            args.putInt("count", count);
            // Index 6 names KioskAdvancedScreenFG in ModuleNames.
            callback.showFragment(6, args);
        } else {
            super.onClick(v);
        }
    }

    /** Back returns to the configuration's texts. */
    @Override
    public void onHardwareAction() {
        // Index 4 is KioskTextConfigFG, where the texts can be edited again.
        listener.navigateTo("KioskScanScreenFG", 4);
    }
}
