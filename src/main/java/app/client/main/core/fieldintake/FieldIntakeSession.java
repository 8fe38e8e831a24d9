/*
 * Keeps the state the field intake screens share, in one instance for the whole process: the
 * current event, the id the form was started with, the picked stored registrant, the registrant
 * the form edits and the last location list. A form run calls setIdentifier, then optionally
 * setSelectedEntry, then loadRecords. After that, the get, set and apply methods work on the
 * active record. saveRecord folds the preference flag into the answers. Every editing method does
 * nothing while no active record exists.
 */
package app.client.main.core.fieldintake;

import android.util.SparseArray;

import com.dranetro.common.services.geography.model.LocationOptions;
import com.dranetro.gsimobilewslib.services.model.SelectionItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.client.shared.data.model.Registrant;
import app.intake.mobile.data.registration.fields.FormKeyUtils;
import common.model.InputSelection;
import lib.mobile.common.core.intake.ProfileStore;
import lib.mobile.common.core.intake.data.FieldEvent;
import lib.mobile.common.core.intake.data.ProfileDetails;

/**
 * What the field intake screens share while the activity runs: the current event, the record
 * under edit and the last location list.
 */
public class FieldIntakeSession {

    /**
     * Created once, eagerly; every caller of getInstance shares it, so state left by one screen is
     * seen by the next.
     */
    private static final FieldIntakeSession instance = new FieldIntakeSession();

    /** Several answers of one list question are kept in one value, joined by this. */
    private static final String JOIN = ", ";

    private FieldEvent currentEvent = null;
    private String identifier = "";
    /** The stored record picked for editing. */
    private Registrant selectedEntry = null;
    /** The record the form edits; kept while the form's pickers are open. */
    private Registrant activeRecord = null;
    private ProfileDetails pendingQuery = null;
    private LocationOptions locationResponse = null;

    public static FieldIntakeSession getInstance() {
        return instance;
    }

    /**
     * The location list survives a reset, so findSelections still searches the previous lookup's
     * options.
     */
    public void reset(FieldEvent event) {
        currentEvent = event;
        identifier = "";
        selectedEntry = null;
        activeRecord = null;
        pendingQuery = null;
    }

    public FieldEvent getCurrentEvent() { return currentEvent; }
    public void setCurrentEvent(FieldEvent event) { this.currentEvent = event; }
    /** A form is started for identifier: the record of the last form is let go. */
    public void setIdentifier(String identifier) {
        this.identifier = identifier != null ? identifier : "";
        this.activeRecord = null;
        // Because this clears the selection, setSelectedEntry must be called after setIdentifier,
        // not before.
        this.selectedEntry = null;
    }
    /** The id the form was opened with: the registrant's when editing. */
    public String getRegistrationId() { return selectedEntry != null ? identifier : ""; }
    public void setSelectedEntry(Registrant record) { this.selectedEntry = record; }
    public Registrant getStoredRecord() { return selectedEntry; }
    public Registrant getActiveRecord() { return activeRecord; }
    public Registrant getRecord() { return activeRecord; }
    public void setPendingRecord(Registrant record) { this.activeRecord = record; }
    public void setPendingSelection(Registrant record) { this.selectedEntry = record; }
    public void setPendingQuery(ProfileDetails details) { this.pendingQuery = details; }
    public void setLocationResponse(LocationOptions response) { this.locationResponse = response; }

    /**
     * Makes the record the form edits: the one already under edit, else a copy of the picked
     * record, else a new one for the event; then fills it from a pending profile query.
     */
    public void loadRecords() {
        // A second call while a form is open reuses the record instead of rebuilding it.
        if (activeRecord == null) {
            // The picked record is copied through its JSON form, so edits to activeRecord leave
            // selectedEntry unchanged. A new record takes the identifier as its event id.
            activeRecord = (selectedEntry != null) ? Registrant.fromJson(selectedEntry.toJsonString()) : new Registrant();
            if (selectedEntry == null) {
                activeRecord.setEventId(identifier);
            }
        }
        // A newly taken profile replaces any query still pending. The query's values then
        // overwrite the record's answers under the same keys, and the query is cleared so they are
        // applied only once.
        ProfileDetails details = ProfileStore.takeProfileDetails();
        if (details != null) {
            pendingQuery = details;
        }
        if (pendingQuery != null) {
            for (int i = 0; i < pendingQuery.getValues().size(); i++) {
                activeRecord.setFieldValue(pendingQuery.getValues().keyAt(i), pendingQuery.getValues().valueAt(i));
            }
            pendingQuery = null;
        }
    }

    /** Writes the record's preference box into its answers (key 49). */
    public void saveRecord() {
        if (activeRecord != null) {
            // Preference true writes "Yes" and false writes "No", so isAnswerYes(49) then reflects
            // the box.
            activeRecord.setFieldValue(49, activeRecord.getPreference() ? "Yes" : "No");
        }
    }

    public void applyFormValues(SparseArray<String> cache) {
        if (activeRecord == null || cache == null) {
            return;
        }
        for (int i = 0; i < cache.size(); i++) {
            activeRecord.setFieldValue(cache.keyAt(i), cache.valueAt(i));
        }
    }

    public void updateField(int key, String value) {
        if (activeRecord != null) {
            activeRecord.setFieldValue(key, value);
        }
    }

    public boolean isAnswerYes(int key) {
        // Trims and lower-cases with Locale.US, so " YES " counts as yes. A missing answer reads
        // as "" and gives false.
        return activeRecord != null && "yes".equals(activeRecord.getFieldValue(key).trim().toLowerCase(Locale.US));
    }

    /** A yes/no question's flag: set when it is answered yes. */
    public boolean isFlagSet(int key) {
        return isAnswerYes(key);
    }

    /** The answers of a list question, those of the record selected. */
    public ArrayList<SelectionItem> getItems(int key) {
        ArrayList<SelectionItem> items = new ArrayList<>();
        // Answers are stored joined by ", ", so "Red, Blue" splits into Red and Blue. An empty
        // answer splits into one empty string, which matches no option with text.
        List<String> chosen = activeRecord != null ? Arrays.asList(activeRecord.getFieldValue(key).split(JOIN)) : new ArrayList<String>();
        for (String[] option : FormKeyUtils.getOptions(key)) {
            // An option is marked chosen when its second element appears among the stored answers.
            // The list follows FormKeyUtils' option order, not the order of the answers.
            items.add(new SelectionItem(chosen.contains(option[1]), option[0], option[1], option[1]));
        }
        return items;
    }

    /** append false clears the answer of key; true adds item to it. */
    public void setItem(int key, boolean append, SelectionItem item) {
        if (activeRecord == null || item == null) {
            return;
        }
        // Clearing empties both the value and the code and uses item only for the null check.
        if (!append) {
            activeRecord.setFieldValue(key, "");
            activeRecord.setFieldCode(key, "");
            return;
        }
        String value = activeRecord.getFieldValue(key);
        String code = activeRecord.getFieldCode(key);
        // Value and code grow side by side: "Red" plus Blue gives "Red, Blue", and the codes gain
        // the matching entry. An item already present is appended again.
        activeRecord.setFieldValue(key, "".equals(value) ? item.getValue() : value + JOIN + item.getValue());
        activeRecord.setFieldCode(key, "".equals(code) ? item.getCode() : code + JOIN + item.getCode());
    }

    /** The stored location choices whose name contains filter, ignoring case. */
    public ArrayList<InputSelection> findSelections(String filter) {
        ArrayList<InputSelection> found = new ArrayList<>();
        if (locationResponse == null) {
            return found;
        }
        // A null filter becomes "", which every name contains, so all options that have a display
        // name are returned. Options without a display name are always skipped.
        String f = filter != null ? filter.trim().toLowerCase(Locale.US) : "";
        for (InputSelection s : locationResponse.getOptions()) {
            if (s.getDisplayValue() != null && s.getDisplayValue().toLowerCase(Locale.US).contains(f)) {
                found.add(s);
            }
        }
        return found;
    }
}
