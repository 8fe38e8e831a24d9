/*
 * Declares what a host activity must do for the field intake and registration screens: session and
 * module control, data-type and registration-preference state, field events, entry lookups, record
 * validation and editing, and queries. The host implements only the abstract methods. Each default
 * method forwards the name a screen calls to one abstract method with its arguments unchanged, so
 * all behaviour lives in the host. Some aliases share a target, which keeps their results in step.
 */
package app.mobile.client.common.intake;

import android.os.Bundle;

import app.client.shared.data.model.Registrant;
import common.model.InputSelection;
import lib.mobile.common.core.intake.data.FieldEvent;

/**
 * What the field intake and registration screens ask of their host activity. The screens call
 * some of these under other names; the defaults below join those names to the host's methods.
 */
public interface FieldIntakeCallbacks {

    void cancelSession(String dismissModuleTag);

    void exitIntake();

    void addModule(int moduleId, Bundle args);

    void setNativeDataType(int nativeDataType);

    void setDataType(int dataType);

    int getSelectedDataType();

    int getRegPreference();

    void setRegPreference(int regPreference);

    void onRegPreferenceChanged(int preference, boolean isSelected);

    void createFieldEvent(FieldEvent event);

    void selectIntakeDataEntries(int inputType, String strLookup);

    void updateDate(int dataType, String strDate);

    void selectRegDataEntries(int inputType, String strLookup);

    void setSelectedFieldIntakeData(String strTag, int dataType, InputSelection selection);

    void syncRegSelectedEntries(int entryTypeId);

    void navigateToModule(String dismissModuleTag, int moduleId);

    boolean isRegistrationMode();

    boolean isStandaloneMode();

    void showNoticeAlert(int code);

    void validateRegInput(Registrant record);

    void editDocumentRecord(Registrant record);

    void addIndividualRecord(String dismissModuleTag, String identifier);

    void addFieldEvent();

    void queryEvents();

    void queryProfileDataSet();

    // --- written for the screens, with no counterpart above

    void deselectRegistrant(Registrant record);

    void releaseEventList();

    void setEntryMode(int mode);

    boolean isQueryMode();

    void onQueryClosed();

    void onFormDisplayed();

    boolean hasOption();

    boolean hasSelection();

    void openSection(String dismissModuleTag);

    // --- the names the screens call

    default void saveEvent(FieldEvent event) {
        createFieldEvent(event);
    }

    default void chooseLocation(int inputType, String strLookup) {
        selectIntakeDataEntries(inputType, strLookup);
    }

    default void deliverSelection(String strTag, int dataType, InputSelection selection) {
        setSelectedFieldIntakeData(strTag, dataType, selection);
    }

    default int getDataType() {
        return getSelectedDataType();
    }

    /**
     * Returns the same value as getDataType, since both read getSelectedDataType.
     */
    default int getDataKey() {
        return getSelectedDataType();
    }

    /**
     * setFieldKey writes through setDataType, while setSelectedField below writes through
     * setNativeDataType, so the two keys reach different host methods.
     */
    default void setFieldKey(int key) {
        setDataType(key);
    }

    default void setSelectedField(int key) {
        setNativeDataType(key);
    }

    default void requestOptions(int inputType, String strLookup) {
        selectRegDataEntries(inputType, strLookup);
    }

    default void notifySelected(int key) {
        syncRegSelectedEntries(key);
    }

    default void showValidationMessage(int code) {
        showNoticeAlert(code);
    }

    default void onRecordUpdated(Registrant record) {
        validateRegInput(record);
    }

    default void openQuery() {
        queryProfileDataSet();
    }

    /**
     * Closing a screen by its tag ends the session for that tag through cancelSession rather than
     * simply removing the screen.
     */
    default void onFragmentClosed(String tag) {
        cancelSession(tag);
    }

    default void onEventFieldAction(String dismissModuleTag, String identifier) {
        addIndividualRecord(dismissModuleTag, identifier);
    }

    /**
     * Selecting a registrant opens it for editing. deselectRegistrant has no alias and is called
     * directly.
     */
    default void selectRegistrant(Registrant record) {
        editDocumentRecord(record);
    }
}
