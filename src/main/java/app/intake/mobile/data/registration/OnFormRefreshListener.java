/*
 * Lets the form's submit button pass the work of checking and sending to whoever implements it.
 */
package app.intake.mobile.data.registration;

/** The form asks to be checked and sent. */
public interface OnFormRefreshListener {

    void onFormRefresh();
}
