/*
 * Hosts the field intake and registration screens in one fragment container, swapping fragments by
 * numeric module id through addModule and answering the callbacks those fragments make. Shared
 * form state lives in the FieldIntakeSession instance, which this class reads and updates as
 * records are picked, edited and saved. Background work runs on plain threads or FormSubmitTask,
 * and each result comes back by handler.post and then runOnUiThread, with isActivityInvalid
 * checked along the way. A submission runs validateRegInput, then submitForm, which either saves
 * the record locally or sends it through FormSubmitTask. The reply reaches
 * applyFormSubmissionResult through FormSubmitCallback, FormSubmitResultPoster and
 * ApplyFormResultRunnable.
 */
package com.dranetro.common.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import app.ColorIds;
import app.DrawableIds;
import app.ViewIds;
import app.StringIds;
import app.session.BaseActivity;
import app.field.intake.ui.FieldIntakeEventDetailFragment;
import app.field.intake.ui.FieldIntakeEventListFragment;
import app.field.intake.ui.LocationSelectFragment;
import lib.mobile.common.ui.fragment.registration.RegistrationDatePickerFragment;
import app.registration.formentry.RegistrationFormEntryFragment;
import app.registration.formentry.RegistrationOptionsFragment;
import app.registration.formentry.RegistrationSelectItemFragment;
import app.registration.formentry.RegistrationSelectionFragment;
import com.mobile.app.core.DeviceInfo;
import lib.mobile.common.core.model.SearchFilter;
import lib.mobile.common.core.model.settings.UserSettings;
import app.mobile.client.common.intake.FieldIntakeCallbacks;
import app.mobile.client.ui.fragment.NavigationHost;
import app.client.main.core.fieldintake.FieldIntakeSession;
import app.core.common.util.network.ConnectivityChecker;
import app.core.common.util.session.Navigator;
import lib.mobile.common.core.intake.FieldIntakeTypes;
import lib.mobile.common.core.intake.ProfileStore;
import lib.mobile.common.core.intake.data.FieldEvent;
import lib.mobile.common.core.intake.data.ProfileDetails;
import lib.mobile.common.core.intake.data.ValidationResult;
import c.a.a.j.l.AppConfig;
import core.app.common.util.helpers.AppLogger;
import app.core.util.DebugFlags;
import app.util.AccessibilityHelper;
import app.util.PermissionHelper;
import app.core.util.StringResolver;
import core.app.common.ui.dialogs.ThemedAlertBuilder;
import app.jobapply.view.LayoutFactory;
import app.jobapply.util.ViewUtils;
import app.filter.data.ConfigLoader;
import app.client.shared.data.model.Registrant;
import lib.mobile.service.api.response.FormSubmitResponse;
import lib.mobile.service.api.task.FormSubmitTask;
import app.core.service.api.response.HttpResult;
import common.model.InputSelection;

import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;
import com.dranetro.common.services.geography.model.LocationOptions;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Locale;

public class FieldIntakeActivity extends BaseActivity implements FieldIntakeCallbacks, NavigationHost {

	/**
	 * Tag for log calls that read this field; many calls here pass the literal "FIA" or "SA"
	 * instead, so changing it moves only part of the log output.
	 */
	protected String logTag = "FIA";

	/**
	 * When true, onCreate checks connectivity and opens a registration screen first, and
	 * submitForm always sends to the service. Confirmed numbers are then not saved back to the
	 * record, and returnToEventList finishes with RESULT_OK. Nothing in this class sets it.
	 */
	protected boolean isStandalone = false;

	/**
	 * Holds the submission-result or profile dialog that is on screen; onStop, and onPause while
	 * finishing, dismiss it through dismissDialog.
	 */
	private AlertDialog currentDialog = null;

	/**
	 * Field type codes of the current picker; -1 means none is picked, which onFormDisplayed
	 * restores. getSelectedDataType returns nativeDataType for a NativeRegistrationActivity
	 * instance and dataType otherwise.
	 */
	private int dataType = -1,
		nativeDataType = -1;

	/**
	 * Set only in onCreate when standalone, from the mode extra; isRegistrationMode and hasOption
	 * both return it.
	 */
	private boolean isRegistration = false;

	/**
	 * Entry preference written by setRegPreference and setEntryMode; it stays -1 until one of them
	 * is called.
	 */
	int regPreference = -1;

	/**
	 * Icon size from the ICON_DIP dimension, set in each onStart; the profile result dialog draws
	 * its inline icon at this size, so it is 0 before the first onStart.
	 */
	int drawableSize = 0;

	/**
	 * Runs on the UI thread through ApplyFormResultRunnable. It acts only when parseTaskResponse
	 * passes the response and the status is exactly 200. The first match then wins: a non-empty
	 * error list, a non-empty result list, or a non-blank confirmation alone. A 200 with none of
	 * these shows nothing. A passed response with another status, such as 404 with no error text,
	 * also shows nothing.
	 */
	final void applyFormSubmissionResult(final FormSubmitResponse response) {
		AppLogger.getInstance().info("FIA", "applyFormSubmissionResult --- START");
		if (this.parseTaskResponse(response)) {
			AppLogger.getInstance().info("FIA", "applyFormSubmissionResult --- have a response");
			if (response.getHttpResponse().getStatusCode() == 200) {
				AppLogger.getInstance().info("FIA", "applyFormSubmissionResult --- 200");
				if (response.getErrors() != null && response.getErrors().size() > 0) {
					AppLogger.getInstance().info("FIA", "applyFormSubmissionResult --- has errors");
					// Joins the non-null entries, each followed by a newline; for example ["Name
					// missing", null, "Bad date"] gives "Name missing\nBad date\n".
					final StringBuilder builder = new StringBuilder();
					for (final String entry : response.getErrors()) {
						if (entry != null) {
							builder.append(entry);
							builder.append("\n");
						}
					}
					// The previous dialog is handed to dismissAlert before the field is
					// overwritten, so its reference is not lost.
					dismissAlert(FieldIntakeActivity.this.currentDialog);
					// The error dialog's only button has no listener, so closing it leads nowhere
					// else and the form stays as it was.
					FieldIntakeActivity.this.currentDialog = new ThemedAlertBuilder(FieldIntakeActivity.this,
						411,
						"",
						builder.toString(),
						false).setPositiveButton(StringResolver.resolve(FieldIntakeActivity.this, StringIds.dismissLabel), null).show();
				} else if (response.getResults() != null && response.getResults().size() > 0) {
					AppLogger.getInstance().info("FIA", "applyFormSubmissionResult --- has results");
					final StringBuilder sb = new StringBuilder();
					for (final String entry : response.getResults()) {
						if (entry != null) {
							sb.append(entry);
							sb.append("\n");
						}
					}
					// The server keeps the registration under the number it confirms; the record is
					// kept with its event under that number, so the event lists it for editing.
					final Registrant kept = FieldIntakeSession.getInstance().getRecord();
					// The trimmed number is written to the record and saved only outside
					// standalone mode, with a session record and a non-blank confirmation. For
					// example, confirmation " 4821 " stores "4821".
					if (!isStandalone && kept != null && response.getConfirmation() != null && !"".equals(response.getConfirmation().trim())) {
						kept.setRegistrationId(response.getConfirmation().trim());
						ConfigLoader.saveRecord(getApplicationContext(), kept);
					}
					dismissAlert(FieldIntakeActivity.this.currentDialog);
					final AlertDialog.Builder builder = new ThemedAlertBuilder(FieldIntakeActivity.this, 411, "", sb.toString(), false);
					// With no non-blank confirmation the result dialog gets no positive button, so
					// nothing on it calls returnToEventList.
					if (response.getConfirmation() != null && !"".equals(response.getConfirmation().trim())) {
						builder.setPositiveButton(StringResolver.resolve(FieldIntakeActivity.this, StringIds.confirmLabel), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								returnToEventList();
							}
						});
					}
					FieldIntakeActivity.this.currentDialog = builder.show();
				} else if (response.getConfirmation() != null && !"".equals(response.getConfirmation().trim())) {
					dismissAlert(FieldIntakeActivity.this.currentDialog);
					FieldIntakeActivity.this.currentDialog = new ThemedAlertBuilder(FieldIntakeActivity.this, 411, "", StringResolver.resolve(FieldIntakeActivity.this, StringIds.submissionMessage), false).setPositiveButton(StringResolver.resolve(FieldIntakeActivity.this, StringIds.confirmLabel), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							returnToEventList();
						}
					}).show();
				}
			}
		}
	}

	/**
	 * Standalone mode ends the activity with RESULT_OK. Otherwise, while the activity is valid, it
	 * pops back to the form entry tag and adds the event list (module 0), which addModule skips if
	 * the list is already present.
	 */
	private void returnToEventList() {
		if (isStandalone) {
			setResult(RESULT_OK);
			// the self registration is done: back to StartActivity
			finish();
		} else if (!isActivityInvalid()) {
			popBackStackTo("RegistrationFormEntryFG");
			addModule(0, null);
		}
	}

	/**
	 * Only currentDialog is closed here; dialogs kept in alertDialog, from showNoticeAlert and
	 * validateRegInput, are left alone.
	 */
	private void dismissDialog() {
		if (this.currentDialog != null && this.currentDialog.isShowing()) {
			this.currentDialog.dismiss();
		}
	}

	/**
	 * Default fragment arguments: just the configured view height under "VIEW_HEIGHT".
	 * showLocationResults builds its own bundle with the same key plus location fields.
	 */
	private Bundle createModuleArgs() {
		final Bundle bundle = new Bundle();
		bundle.putInt("VIEW_HEIGHT", AppConfig.getInstance().getViewHeight());
		return bundle;
	}

	/**
	 * Screens a response in a fixed order and returns true only when nothing matched. The order
	 * is: null response or null HTTP part, maintenance, network error, 400, 401, 503, 500, then
	 * any error text. Each match shows its own message or handler and returns false. 400 and 500
	 * share showHttpError(2), while 503 shares showHttpError(4) with socket or interruption text.
	 */
	private boolean parseTaskResponse(final HttpResult response) {
		AppLogger.getInstance().info("FIA", "parseTaskResponse - response:" + ((response != null) ? response.toString() : ""));
		if (response != null && response.getHttpResponse() != null) {

			// Maintenance is checked before any HTTP status, so the flag wins even on a 200; a
			// blank server message falls back to the maintenanceMessage string.
			if (response.isAppMaintenance()) {
				// show messaging for maintenance
				showMessage((response.getMessage() != null && !"".equals(response.getMessage().trim()))
						? response.getMessage()
						: StringResolver.resolve(this, StringIds.maintenanceMessage), StringResolver.resolve(this, StringIds.errorTitle) + " " + StringResolver.resolve(this, StringIds.errorTitleSuffix), false, true);
				return false;
			}

			if (response.getHttpResponse().hasNetworkError()) {
				// a generic network error has occurred
				showMessage(StringResolver.resolve(this, StringIds.networkErrorMessage), StringResolver.resolve(this, StringIds.errorTitle) + " " + StringResolver.resolve(this, StringIds.errorTitleSuffix), true, true);
				return false;
			} else if (response.getHttpResponse().getStatusCode() == HttpURLConnection.HTTP_BAD_REQUEST) {
				AppLogger.getInstance().info("SA", "app --- 400");
				showHttpError(2);
				return false;
			} else if (response.getHttpResponse().getStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
				AppLogger.getInstance().info("SA", "app --- 401");
				// A 401 goes to handleUnauthorized instead of an error message.
				handleUnauthorized();
				return false;
			} else if (response.getHttpResponse().getStatusCode() == HttpURLConnection.HTTP_UNAVAILABLE) {
				// app 503. server is not available
				showHttpError(4);
				return false;
			} else if (response.getHttpResponse().getStatusCode() == HttpURLConnection.HTTP_INTERNAL_ERROR) {
				showHttpError(2);
				return false;
			} else if (null != response.getHttpResponse().getErrorText()) {
				// The text is lowercased with Locale.US before matching, so "Socket closed" or
				// "Read INTERRUPTED" give showHttpError(4), while "timeout" gives
				// showHttpError(2).
				if (response.getHttpResponse().getErrorText().toLowerCase(Locale.US).contains("socket")
					|| response.getHttpResponse().getErrorText().toLowerCase(Locale.US).contains("interrupted")) {
					showHttpError(4);
				} else {
					showHttpError(2);
				}
				return false;
			}
			return true;
		}
		AppLogger.getInstance().info("FIA", "parseTaskResponse - response:No object and no result");
		return false;
	}

	/**
	 * Needs permission code 5 through PermissionHelper. With it, a plain thread loads the profile
	 * into ProfileStore and then, through the handler and the UI thread, shows the result dialog.
	 * Without it, permission is requested with code 6850, which onRequestPermissionsResult
	 * answers.
	 */
	private void queryProfileInformation() {
		AppLogger.getInstance().info("FIA", "queryProfileInformation --- START");

		if (isActivityInvalid()) {
			return;
		}

		if (PermissionHelper.hasPermission(this, 5)) {
			// can query for profile data.
			AppLogger.getInstance().info("FIA", "queryProfileInformation --- isPermissionGranted:YES");
			new  Thread(new Runnable() {
				@Override
				public void run() {
					ProfileDetails details = null;

					// Without an application context, an empty ProfileDetails is added instead of
					// a loaded one.
					if (getApplicationContext() != null) {
						details = new ProfileStore.ProfileLoader().load(getApplicationContext());
					} else {
						details = new ProfileDetails();
					}

					if (details != null) {
						AppLogger.getInstance().info("FIA", "queryProfileInformation --- addProfileDetails");
						ProfileStore.addProfileDetails(details);
					}

					// Validity is rechecked after the load and again on each hop, since the
					// activity can finish while the thread runs; with no handler the result dialog
					// is never shown.
					if (handler != null && !isActivityInvalid()) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (isActivityInvalid()) {
									return;
								}

								FieldIntakeActivity.this.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (isActivityInvalid()) {
											return;
										}
										showProfileQueryResult();
									}
								});
							}
						});
					}

				}
			}).start();
		} else {
			// cannot query, need permission
			AppLogger.getInstance().info("FIA", "queryProfileInformation --- requestPermissionForApp");
			// 6850 must match the request code checked in onRequestPermissionsResult.
			PermissionHelper.requestPermission(this, 6850);
		}
	}

	/**
	 * Starts a location lookup: it builds a SearchFilter from the filter text, type and view id,
	 * shows progress and runs LocationLookupTask on a new thread. The result comes back through
	 * LocationResultPoster and ShowLocationRunnable to showLocationResults, which opens module
	 * fragmentModId (6 or 8 from the callers here).
	 */
	private void reloadLocationData(final int fragmentModId,
									final String strFilter,
									final int resourceType,
									final int viewId) {
		AppLogger.getInstance().info(this.logTag, "reloadLocationData --- START" +
			", fragmentModId:" + fragmentModId +
			", strFilter:" + ((strFilter != null) ? strFilter : "") +
			", resourceType:" + resourceType +
			", viewId:" + viewId);

		// Only type 10 passes its filter as the country code; type 10 with "US" gives "US", while
		// type 12 with "CA" gives "".
		final String strCountryCode = (resourceType == 10 && strFilter != null) ? strFilter : "";
		final boolean bEspanol = DebugFlags.isSpanish();

		AppLogger.getInstance().info("FIA", "reloadLocationData --- viewId:" + viewId + ", fragmentModId:" + fragmentModId + ", resourceType:" + resourceType + ", strFilter:" + ((strFilter != null) ? strFilter : "") + ", bEspanol:" + bEspanol + ", strCountryCode:" + strCountryCode);

		final SearchFilter filter = new SearchFilter(strFilter, false, resourceType, viewId);

		AppLogger.getInstance().info("FIA", "reloadLocationData --- task params:" + filter.toString());

		// Progress shown here is hidden by LocationResultPoster, or by LocationLookupTask when the
		// activity is no longer valid.
		showProgress(true, false, "");
		new Thread(new LocationLookupTask(this, filter, bEspanol, strCountryCode, fragmentModId)).start();
	}

	/**
	 * With no session record, nothing happens. Outside standalone mode, with accessibility off and
	 * settings option 4 set, the record is saved to disk on a thread. In every other case it goes
	 * to the service as JSON through FormSubmitTask; for example, standalone mode or accessibility
	 * on always sends to the service.
	 */
	private void submitForm() {
		AppLogger.getInstance().info("FIA", "submitForm --- START");
		if (FieldIntakeSession.getInstance().getRecord() == null) {
			return;
		}

		final boolean isAccessibilityOn = AccessibilityHelper.isAccessibilityOn(this);
		final UserSettings settings = StringResolver.LoginState.load(this);
		final boolean isOffline = (settings != null && settings.hasOption(4));

		if (!isStandalone && !isAccessibilityOn && isOffline) {
			AppLogger.getInstance().info("FIA", "submitForm --- to disk, record:" + FieldIntakeSession.getInstance().getRecord().toString());
			// the record needs to be stored to disk
			new Thread(new Runnable() {
				@Override
				public void run() {
					// saveRecord runs off the UI thread; its long result is captured for the UI
					// step below.
					final long saveResult = ConfigLoader.saveRecord(FieldIntakeActivity.this.getApplicationContext(), FieldIntakeSession.getInstance().getRecord());
					if (FieldIntakeActivity.this.handler != null && !FieldIntakeActivity.this.isActivityInvalid()) {
						FieldIntakeActivity.this.handler.post(new Runnable() {
							@Override
							public void run() {
								if (FieldIntakeActivity.this.isActivityInvalid()) {
									return;
								}
								FieldIntakeActivity.this.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (FieldIntakeActivity.this.isActivityInvalid()) {
											return;
										}

										AppLogger.getInstance().info("FIA", "submitForm --- Result:" + saveResult);
										// Only a result above 0 counts as saved and returns to the
										// event list through the form entry tag; 0 or a negative
										// value is only logged, and the form stays on screen.
										if (saveResult > 0L) {
											AppLogger.getInstance().info("FIA", "submitForm --- positive result");
											FieldIntakeActivity.this.popBackStackTo("RegistrationFormEntryFG");
											FieldIntakeActivity.this.addModule(0, null);
										} else {
											AppLogger.getInstance().info("FIA", "submitForm --- non-positive result, alert the user");
										}
									}
								});
							}
						});
					}
				}
			}).start();
		} else {
			// the data needs to be sent to VOS
			final String strJsonData = FieldIntakeSession.getInstance().getRecord().toJsonString();
			AppLogger.getInstance().info("FIA", "submitForm --- to service --- data to send:"  + ((strJsonData != null)?strJsonData:""));

			// FormSubmitCallback receives the reply, hides progress and posts it on toward
			// applyFormSubmissionResult.
			final FormSubmitTask task = new FormSubmitTask(new FormSubmitCallback(this));
			// One request, built by DeviceInfo.createRequest from the record's JSON, is passed to
			// the task.
			task.execute(new VosUserConnectionRequest[] { DeviceInfo.createRequest(this, strJsonData) });
		}
	}

	/**
	 * Builds a parent layout holding one RelativeLayout with id FRAGMENT_CONTAINER, the container
	 * every addModule call fills. It then opens the first module: the event list (0) by default,
	 * or in standalone mode 2 for mode "quick" and 4 otherwise.
	 */
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final RelativeLayout parentLayout =
			LayoutFactory.createLayout(this, ViewUtils.getDimension(this, ColorIds.MARGIN_DIP), null);
		final RelativeLayout fragmentLayout =
			LayoutFactory.createLayout(this, ViewUtils.getDimension(this, ColorIds.MARGIN_DIP), null);
		// The id must be set before any fragment is added, since addModule targets
		// ViewIds.FRAGMENT_CONTAINER.
		fragmentLayout.setId(ViewIds.FRAGMENT_CONTAINER);
		parentLayout.addView(fragmentLayout);

		setContentView(parentLayout);

		int moduleId = 0;

		if (isStandalone) {
			AppLogger.getInstance().info("SA", "onCreate --- START");
			ConnectivityChecker.check(this);
			// The staff quick-registration start (mode "quick") is registration mode.
			isRegistration = "quick".equals(getIntent().getStringExtra(Navigator.EXTRA_MODE));
			// For example, mode extra "quick" opens RegistrationSelectionFragment (2), and a
			// missing extra opens RegistrationFormEntryFragment (4).
			moduleId = (isRegistration) ? 2 : 4;
		}

		addModule(moduleId, createModuleArgs());
	}

	/**
	 * Creates the handler once; every background path checks it for null before posting, so
	 * results that finish before the first onStart are dropped.
	 */
	@Override protected void onStart() {
		super.onStart();

		this.drawableSize = ViewUtils.getDimension(this, ColorIds.ICON_DIP);
		if (this.handler == null) {
			this.handler = new Handler();
		}
	}

	/**
	 * Closes currentDialog so it does not outlive the visible activity.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		dismissDialog();
	}

	/**
	 * Dismisses only when the activity is finishing; a plain pause keeps the dialog.
	 */
	@Override protected void onPause() {
		super.onPause();
		if (this.isFinishing()) {
			dismissDialog();
		}
	}

	/**
	 * Only request 6850 with a first grant is handled. It reopens the profile query dialog rather
	 * than loading at once, so the user confirms again; a denial does nothing.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[],
										   int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		AppLogger.getInstance().info("FIA", "onRequestPermissionsResult --- START");
		if (requestCode == 6850) {
			// query permission request
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// permission has been granted for device profile data collection.
				queryProfileDataSet();
			}
		}
	}

	/**
	 * Back goes to the first fragment found in a fixed order: date picker, select item, options,
	 * location, form entry, event detail, event list, then registration selection. That fragment's
	 * onHardwareAction handles it. With none present, the activity sets result 5191 and takes the
	 * default back action. A new fragment tag has to be placed in this chain.
	 */
	@Override public void onBackPressed() {
		AppLogger.getInstance().info(logTag, "onBackPressed --- START");
		if (hasFragment("NavRegDatePickerFG")) {
			final RegistrationDatePickerFragment fragment = (RegistrationDatePickerFragment)getSupportFragmentManager().findFragmentByTag("NavRegDatePickerFG");
			if (fragment != null) {
				fragment.onHardwareAction();
			}
		} else if (hasFragment("RegistrationSelectItemFG")) {
			final RegistrationSelectItemFragment fragment = (RegistrationSelectItemFragment)getSupportFragmentManager().findFragmentByTag("RegistrationSelectItemFG");
			if (fragment != null) {
				fragment.onHardwareAction();
			}
		} else if (hasFragment("RegistrationOptionsFG")) {
			final RegistrationOptionsFragment fragment = (RegistrationOptionsFragment)getSupportFragmentManager().findFragmentByTag("RegistrationOptionsFG");
			if (fragment != null) {
				fragment.onHardwareAction();
			}
		} else if (hasFragment("IntakeSelectLocFG")) {
			final LocationSelectFragment fragment = (LocationSelectFragment)getSupportFragmentManager().findFragmentByTag("IntakeSelectLocFG");
			if (fragment != null) {
				fragment.onHardwareAction();
			}
		} else if (hasFragment("RegistrationFormEntryFG")) {
			final RegistrationFormEntryFragment fragment = (RegistrationFormEntryFragment)getSupportFragmentManager().findFragmentByTag("RegistrationFormEntryFG");
			if (fragment != null) {
				fragment.onHardwareAction();
			}
		} else if (hasFragment("FieldIntakeEventDetailFG")) {
			final FieldIntakeEventDetailFragment fragment = (FieldIntakeEventDetailFragment)getSupportFragmentManager().findFragmentByTag("FieldIntakeEventDetailFG");
			if (fragment != null) {
				fragment.onHardwareAction();
			}
		} else if (hasFragment("FieldIntakeEventListFG")) {
			final FieldIntakeEventListFragment fragment = (FieldIntakeEventListFragment)getSupportFragmentManager().findFragmentByTag("FieldIntakeEventListFG");
			if (fragment != null) {
				fragment.onHardwareAction();
			}
		} else  if (hasFragment("RegistrationSelectionFG")) {
			final RegistrationSelectionFragment fragment = (RegistrationSelectionFragment)getSupportFragmentManager().findFragmentByTag("RegistrationSelectionFG");
			if (fragment != null) {
				fragment.onHardwareAction();
			}
		} else {
			setResult(5191, new Intent());
			super.onBackPressed();
		}
	}

	/**
	 * Ends with result 5191 and an empty intent whatever tag is passed, the same result as back
	 * with no known fragment.
	 */
	@Override public void cancelSession(final String dismissModuleTag) {
		AppLogger.getInstance().info("FIA", "cancelSession --- START");
		setResult(5191, new Intent());
		finish();
	}

	@Override public void exitIntake() {
		AccessibilityHelper.clearState(this);
		finish();
	}

	/**
	 * Maps module ids to fragments: 0 event list, 1 event detail, 2 registration selection, 3 date
	 * picker, 4 form entry, 5 select item, 6 and 8 location select, 7 options. A fragment whose
	 * tag is already present is not added again, and the new args are dropped; any other id does
	 * nothing. Each fragment goes into FRAGMENT_CONTAINER under its tag, which the other methods
	 * use to find it.
	 */
	@Override public void addModule(final int moduleId, final Bundle args) {
		AppLogger.getInstance().info(this.logTag, "addModule --- moduleCode:" + moduleId);

		switch (moduleId) {
			case 0:
				if (!hasFragment("FieldIntakeEventListFG")) {
					final Fragment fragment = new FieldIntakeEventListFragment();
					if (args != null) {
						fragment.setArguments(args);
					}
					addFragment(ViewIds.FRAGMENT_CONTAINER, fragment, "FieldIntakeEventListFG", true);
				}
				break;
			case 1:
				if (!hasFragment("FieldIntakeEventDetailFG")) {
					final Fragment fragment = new FieldIntakeEventDetailFragment();
					if (args != null) {
						fragment.setArguments(args);
					}
					addFragment(ViewIds.FRAGMENT_CONTAINER, fragment, "FieldIntakeEventDetailFG", true);
				}
				break;
			case 2:
				if (!hasFragment("RegistrationSelectionFG")) {
					final Fragment fragment = new RegistrationSelectionFragment();
					if (args != null) {
						fragment.setArguments(args);
					}
					addFragment(ViewIds.FRAGMENT_CONTAINER, fragment, "RegistrationSelectionFG", true);
				}
				break;
			case 7:
				if (!hasFragment("RegistrationOptionsFG")) {
					final Fragment fragment = new RegistrationOptionsFragment();
					if (args != null) {
						fragment.setArguments(args);
					}
					addFragment(ViewIds.FRAGMENT_CONTAINER, fragment, "RegistrationOptionsFG", true);
				}
				break;
			case 4:
				if (!hasFragment("RegistrationFormEntryFG")) {
					final Fragment fragment = new RegistrationFormEntryFragment();
					if (args != null) {
						fragment.setArguments(args);
					}
					addFragment(ViewIds.FRAGMENT_CONTAINER, fragment, "RegistrationFormEntryFG", true);
				}
				break;
			case 5:
				if (!hasFragment("RegistrationSelectItemFG")) {
					final Fragment fragment = new RegistrationSelectItemFragment();
					if (args != null) {
						fragment.setArguments(args);
					}
					addFragment(ViewIds.FRAGMENT_CONTAINER, fragment, "RegistrationSelectItemFG", true);
				}
				break;
			case 3:
				if (!hasFragment("NavRegDatePickerFG")) {
					final Fragment fragment = new RegistrationDatePickerFragment();
					if (args != null) {
						fragment.setArguments(args);
					}
					addFragment(ViewIds.FRAGMENT_CONTAINER, fragment, "NavRegDatePickerFG", true);
				}
				break;
			// 6 comes from selectRegDataEntries and 8 from selectIntakeDataEntries; both open the
			// same fragment.
			case 6:
			case 8:
				if (!hasFragment("IntakeSelectLocFG")) {
					final Fragment fragment = new LocationSelectFragment();
					if (args != null) {
						fragment.setArguments(args);
					}
					addFragment(ViewIds.FRAGMENT_CONTAINER, fragment, "IntakeSelectLocFG", true);
				}
				break;
		}
	}

	@Override
	public void setNativeDataType(int nativeDataType) {
		this.nativeDataType = nativeDataType;
	}

	@Override
	public void setDataType(final int dataType) {
		this.dataType = dataType;
	}

	@Override
	public int getSelectedDataType() {
		return ((this instanceof NativeRegistrationActivity) ? this.nativeDataType : this.dataType);
	}

	@Override
	public int getRegPreference() {
		return this.regPreference;
	}

	@Override
	public void setRegPreference(final int regPreference) {
		this.regPreference = regPreference;
	}

	/**
	 * Forwarded only to the form entry fragment; without it the change is ignored.
	 */
	@Override
	public void onRegPreferenceChanged(final int preference, final boolean isSelected) {
		AppLogger.getInstance().info(this.logTag, "onRegPreferenceChanged --- START");
		if (hasFragment("RegistrationFormEntryFG")) {
			final RegistrationFormEntryFragment fragment = (RegistrationFormEntryFragment)getSupportFragmentManager().findFragmentByTag("RegistrationFormEntryFG");
			if (fragment != null) {
				fragment.onRegPreferenceChanged(preference, isSelected);
			}
		}
	}

	/**
	 * Shows progress and saves the event on a SaveRecordTask thread; the saved id returns through
	 * SaveResultCallback.
	 */
	@Override
	public void createFieldEvent(final FieldEvent event) {
		AppLogger.getInstance().info(this.logTag, "createFieldEvent --- START");
		showProgress(true, false, "");
		new Thread(new SaveRecordTask(this, event)).start();
	}

	/**
	 * The lookup type is stored as dataType before loading. Types 10 to 13 turn the lookup key
	 * into filter text through StringResolver.Lookup, and any other type sends an empty filter.
	 * The location screen opens as module 8.
	 */
	@Override
	public void selectIntakeDataEntries(final int inputType, final String strLookup) {
		AppLogger.getInstance().info("FIA", "selectIntakeDataEntries --- type:" + inputType + ", strLookup:" + ((strLookup != null) ? strLookup : ""));

		String strData = "";
		final int lookupType = FieldIntakeTypes.toLookupType(inputType);
		setDataType(lookupType);

		switch (lookupType) {
			case 10:
			case 11:
			case 12:
			case 13:
				strData = StringResolver.Lookup.lookup(this, strLookup);
				break;
		}

		AppLogger.getInstance().info("FIA", "selectIntakeDataEntries --- type:" + inputType + ", strData:" + ((strData != null) ? strData : ""));

		// For type 10, the resolved text also becomes the country code in reloadLocationData.
		reloadLocationData(8, strData, lookupType, inputType);
	}

	/**
	 * The event detail screen takes precedence and gets the date directly. Otherwise, on the form
	 * entry screen, the date is written to the session first and the fragment is then told which
	 * field changed.
	 */
	@Override
	public void updateDate(final int dataType, final String strDate) {
		AppLogger.getInstance().info("FIA", "updateDate --- inputType:" + dataType + ", strDate:" + ((strDate != null) ? strDate : ""));
		if (hasFragment("FieldIntakeEventDetailFG")) {
			AppLogger.getInstance().info("FIA", "updateDate --- field intake has module, update data");
			final FieldIntakeEventDetailFragment fragment = (FieldIntakeEventDetailFragment)getSupportFragmentManager().findFragmentByTag("FieldIntakeEventDetailFG");
			if (fragment != null) {
				fragment.updateEventDataEntry(dataType, strDate);
			}
		} else if (hasFragment("RegistrationFormEntryFG")) {
			FieldIntakeSession.getInstance().updateField(dataType, strDate);
			AppLogger.getInstance().info("FIA", "updateDate --- registration form entry has module, update data");
			final RegistrationFormEntryFragment fragment = (RegistrationFormEntryFragment)getSupportFragmentManager().findFragmentByTag("RegistrationFormEntryFG");
			if (fragment != null) {
				fragment.setDateSelection(dataType);
			}
		}
	}

	/**
	 * Unlike selectIntakeDataEntries, this does not set dataType. Type 10 falls back to "US" when
	 * the key is blank, so "  " gives "US" while "CA" stays "CA". Types 11 to 13 resolve the key
	 * and fall back to the defaultLookup string when the result is blank; other types pass the key
	 * unchanged. Opens as module 6.
	 */
	@Override
	public void selectRegDataEntries(final int inputType, final String strLookup) {
		AppLogger.getInstance().info("FIA", "selectRegDataEntries --- type:" + inputType + ", strLookup:" + ((strLookup != null) ? strLookup : ""));

		String strData = strLookup;
		final int selectType = FieldIntakeTypes.toSelectType(inputType);
		switch (selectType) {
			case 10:
				strData = (strLookup == null || "".equals(strLookup.trim())) ? "US" : strLookup;
				break;
			case 11:
			case 12:
			case 13:
				strData = StringResolver.Lookup.lookup(this, strLookup);
				if (strData == null || "".equals(strData.trim())) {
					strData = StringResolver.resolve(this, StringIds.defaultLookup);
				}
				break;
		}
		
		reloadLocationData(6, strData, selectType, inputType);
	}

	/**
	 * The detail screen wins over form entry and receives just the selection value, or "" when the
	 * selection or its value is null. The form entry fragment receives the whole selection, null
	 * included. strTag is only logged.
	 */
	@Override
	public void setSelectedFieldIntakeData(final String strTag, final int dataType, final InputSelection selection) {
		AppLogger.getInstance().info("FIA", "setSelectedFieldIntakeData --- START, strTag:" + ((strTag == null) ? "" : strTag) + "dataType:" + dataType + ", inputOption:" + ((selection != null) ? selection.toString() : ""));
		if (hasFragment("FieldIntakeEventDetailFG")) {
			AppLogger.getInstance().info("FIA", "setSelectedFieldIntakeData - intake details");
			final FieldIntakeEventDetailFragment fragment = (FieldIntakeEventDetailFragment)getSupportFragmentManager().findFragmentByTag("FieldIntakeEventDetailFG");
			if (fragment != null) {
				fragment.updateEventDataEntry(dataType, (selection != null && selection.getValue() != null) ? selection.getValue() : "");
			}
		} else if (hasFragment("RegistrationFormEntryFG")) {
			AppLogger.getInstance().info("FIA", "setSelectedFieldIntakeData - form entry");
			final RegistrationFormEntryFragment fragment = (RegistrationFormEntryFragment)getSupportFragmentManager().findFragmentByTag("RegistrationFormEntryFG");
			if (fragment != null) {
				fragment.setSelectedFormEntryData(dataType, selection);
			}

		}
	}

	/**
	 * Forwarded only while the activity is valid and the form entry fragment exists.
	 */
	@Override
	public void syncRegSelectedEntries(final int entryTypeId) {
		AppLogger.getInstance().info("FIA", "syncRegSelectedEntries --- START");

		if (isActivityInvalid()) {
			return;
		}

		if (hasFragment("RegistrationFormEntryFG")) {
			final RegistrationFormEntryFragment fragment = (RegistrationFormEntryFragment)getSupportFragmentManager().findFragmentByTag("RegistrationFormEntryFG");
			if (fragment != null) {
				fragment.syncRegSelectedEntries(entryTypeId);
			}
		}
	}

	/**
	 * Pops back to the given tag, then adds the module with default args; navigateTo and
	 * openSection go through here.
	 */
	@Override
	public void navigateToModule(final String dismissModuleTag, final int moduleId) {
		AppLogger.getInstance().info(this.logTag, "navigateToModule --- moduleCode:" + moduleId + ", strDismissTag:" + ((dismissModuleTag != null) ? dismissModuleTag : ""));
		popBackStackTo(dismissModuleTag);
		addModule(moduleId, createModuleArgs());
	}

	@Override
	public boolean isRegistrationMode() {
		return this.isRegistration;
	}

	@Override
	public boolean isStandaloneMode() {
		return this.isStandalone;
	}

	/**
	 * Does nothing while an alert is showing. Uses alertDialog, not currentDialog, so
	 * dismissDialog in onStop and onPause does not close it.
	 */
	@Override
	public void showNoticeAlert(final int code) {
		if (isAlertShowing()) {
			return;
		}
		dismissAlert(this.alertDialog);
		this.alertDialog = new ThemedAlertBuilder(this)
			.setTitle(StringResolver.resolve(this, StringIds.noticeTitle))
			.setMessage(StringResolver.resolve(this, StringIds.noticeMessage))
			.setPositiveButton(StringResolver.resolve(this, StringIds.dismissLabel), null)
			.show();
	}

	/**
	 * Validates the session's current record. A null result or null message is only logged, and a
	 * blank message means valid and submits the form. Any other text is shown in an alert, and the
	 * form entry fragment marks up its fields.
	 */
	@Override
	public void validateRegInput(final Registrant record) {
		AppLogger.getInstance().info("FIA", "validateRegInput --- START");
		final ValidationResult results = ConnectivityChecker.RegistrationValidator.validate(this, FieldIntakeSession.getInstance().getRecord());
		if (results != null && results.getMessage() != null) {
			if (!"".equals(results.getMessage().trim())) {
				AppLogger.getInstance().info("FIA", "validateRegInput --- Show validation alert");
				// On a finishing activity, or while an alert is on screen, both the new message and
				// the form markup are skipped.
				if (isActivityInvalid() || isAlertShowing()) {
					return;
				}

				AppLogger.getInstance().info("FIA", "validateRegInput --- mark up form");
				dismissAlert(FieldIntakeActivity.this.alertDialog);
				FieldIntakeActivity.this.alertDialog = new AlertDialog.Builder(FieldIntakeActivity.this)
					.setTitle(StringResolver.resolve(FieldIntakeActivity.this, StringIds.validationTitle))
					.setPositiveButton(StringResolver.resolve(FieldIntakeActivity.this, StringIds.confirmLabel), null)
					.setMessage(results.getMessage())
					.show();

				if (hasFragment("RegistrationFormEntryFG")) {
					final RegistrationFormEntryFragment fragment = (RegistrationFormEntryFragment)getSupportFragmentManager().findFragmentByTag("RegistrationFormEntryFG");
					if (fragment != null) {
						fragment.markupForm();
					}
				}
			} else {
				AppLogger.getInstance().info("FIA", "validateRegInput --- Success");
				submitForm();
			}
		} else {
			AppLogger.getInstance().info("FIA", "validateRegInput --- something went wrong");
		}
	}

	/**
	 * A null record is ignored. Otherwise the session identifier becomes the record id, or "" when
	 * it has none, and the record becomes the selected entry. The form entry screen (4) then opens
	 * above the event detail.
	 */
	@Override
	public void editDocumentRecord(final Registrant record) {
		AppLogger.getInstance().info(this.logTag, "editDocumentRecord --- START");
		if (record == null) {
			return;
		}

		FieldIntakeSession.getInstance().setIdentifier((record.getId() != null) ? record.getId() : "");
		FieldIntakeSession.getInstance().setSelectedEntry(record);
		popBackStackTo("FieldIntakeEventDetailFG");
		addModule(4, createModuleArgs());
	}

	/**
	 * The identifier is stored even when the connectivity check fails; only a passing check closes
	 * the given screen and opens the form (4).
	 */
	@Override
	public void addIndividualRecord(final String dismissModuleTag, final String identifier) {
		AppLogger.getInstance().info(this.logTag, "addIndividualRecord --- START");
		FieldIntakeSession.getInstance().setIdentifier(identifier);
		if (ConnectivityChecker.check(this)) {
			popBackStackTo(dismissModuleTag);
			addModule(4, createModuleArgs());
		}
	}

	/**
	 * Pops back to the event list, clears the session through reset(null) and opens an empty event
	 * detail (1).
	 */
	@Override
	public void addFieldEvent() {
		AppLogger.getInstance().info(this.logTag, "addFieldEvent --- START");
		popBackStackTo("FieldIntakeEventListFG");
		FieldIntakeSession.getInstance().reset(null);
		addModule(1, createModuleArgs());
	}

	/**
	 * Loads stored events on a thread and hands them to the event list fragment on the UI thread,
	 * adding the list (0) when it is absent. Validity is checked before starting, after the thread
	 * begins and at each hop.
	 */
	@Override
	public void queryEvents() {
		AppLogger.getInstance().info(this.logTag, "queryEvents --- START");

		if (isActivityInvalid()) {
			return;
		}

		showProgress(true, false, "");
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (isActivityInvalid()) {
					return;
				}

				final ArrayList events = (getApplicationContext() != null)
					? ConfigLoader.loadEvents(getApplicationContext()) : new ArrayList<>();
				if (handler == null) {
					return;
				}

				handler.post(new Runnable() {
					@Override
					public void run() {
						if (isActivityInvalid()) {
							return;
						}

						FieldIntakeActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (isActivityInvalid()) {
									return;
								}
								hideProgress();
								if (hasFragment("FieldIntakeEventListFG")) {
									AppLogger.getInstance().info(logTag, "queryEvents --- event list set_Events(), events:" + (events != null && events.size() > 0));
									final FieldIntakeEventListFragment fragment = (FieldIntakeEventListFragment)getSupportFragmentManager().findFragmentByTag("FieldIntakeEventListFG");
									if (fragment != null) {
										fragment.setEvents(events);
									}
								} else {
									AppLogger.getInstance().info(logTag, "queryEvents --- event list default");
									// When the list is not showing, the loaded events are not
									// passed on; only the list fragment is added.
									addModule(0, createModuleArgs());
								}
							}
						});
					}
				});
			}
		}).start();
	}

	/**
	 * Replaces currentDialog with a consent dialog; only the accept button starts
	 * queryProfileInformation, while decline and neutral just close it.
	 */
	@Override
	public void queryProfileDataSet() {
		AppLogger.getInstance().info(this.logTag, "queryProfileDataSet --- START");
		dismissDialog();
		this.currentDialog = new AlertDialog.Builder(this)
			.setTitle(StringResolver.resolve(this, StringIds.profileQueryTitle))
			.setMessage(StringResolver.resolve(this, StringIds.profileQueryMessage))
			.setPositiveButton(StringResolver.resolve(this, StringIds.profileQueryAccept), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					queryProfileInformation();
				}
			})
			.setNegativeButton(StringResolver.resolve(this, StringIds.profileQueryDecline), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			})
			.setNeutralButton(StringResolver.resolve(this, StringIds.profileQueryNeutral), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			})
			.show();
	}

	/**
	 * Stores the options in FieldIntakeSession and opens fragmentModId with the view height,
	 * isLocation set to true and InputType set to the options type, or -1 when null. If the
	 * location fragment is already showing, addModule adds nothing, so only the session copy
	 * changes.
	 */
	public void showLocationResults(final LocationOptions locationResponse, final int fragmentModId) {
		AppLogger.getInstance().info("FIA", "showLocationResults --- START"
			+ ", locationResponse:" + ((locationResponse != null) ? locationResponse.toString() : "")
			+ ", fragmentModId" + FieldIntakeTypes.describe(fragmentModId));

		if (isActivityInvalid()) {
			return;
		}

		hideProgress();
		FieldIntakeSession.getInstance().setLocationResponse(locationResponse);
		final Bundle locArgs = new Bundle();
		locArgs.putInt("VIEW_HEIGHT", AppConfig.getInstance().getViewHeight());
		locArgs.putInt("InputType", (locationResponse != null) ? locationResponse.getType() : -1);
		locArgs.putBoolean("isLocation", true);
		addModule(fragmentModId, locArgs);
	}

	/**
	 * Tells the form entry fragment, if present, to show the query results, then replaces
	 * currentDialog with the profileQueryResult text rendered as HTML inside a paragraph.
	 */
	public void showProfileQueryResult() {
		AppLogger.getInstance().info(this.logTag, "showProfileQueryResult --- START");

		if (isActivityInvalid()) {
			return;
		}

		if (hasFragment("RegistrationFormEntryFG")) {
			final RegistrationFormEntryFragment fragment = (RegistrationFormEntryFragment)getSupportFragmentManager().findFragmentByTag("RegistrationFormEntryFG");
			if (fragment != null) {
				fragment.showQueryResults();
			}
		}

		dismissDialog();

		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(StringResolver.resolve(this, StringIds.profileQueryTitle));

		final Spanned html;
		// API 24 and up use the overload with FROM_HTML_MODE_LEGACY, and older versions use the
		// one without flags. Both image getters are identical, so a change must go in both.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			AppLogger.getInstance().info(this.logTag, "showProfileQueryResult --- STANDARD 24 +");
			html = Html.fromHtml("<p>" + StringResolver.resolve(this, StringIds.profileQueryResult) + "</p>",
				Html.FROM_HTML_MODE_LEGACY,
				new Html.ImageGetter() {
					@Override
					public Drawable getDrawable(final String source) {
						// An img source matches "orange" after trimming and lowercasing, so "
						// Orange " gets ORANGE_ICON at drawableSize; any other source gets null.
						if (source != null && "orange".equals(source.trim().toLowerCase(Locale.US).trim())) {
							AppLogger.getInstance().info(FieldIntakeActivity.this.logTag, "showProfileQueryResult --- source matches");
							final Drawable drawable =
								ViewUtils.createDrawable(FieldIntakeActivity.this, DrawableIds.ORANGE_ICON, FieldIntakeActivity.this.drawableSize, 1, Color.TRANSPARENT, true);
							AppLogger.getInstance().info(FieldIntakeActivity.this.logTag, "showProfileQueryResult --- drawable:" + (drawable != null));
							return drawable;
						}
						return null;
					}
				},
				null);
		} else {
			AppLogger.getInstance().info(this.logTag, "showProfileQueryResult --- LEGACY MODE");
			html = Html.fromHtml("<p>" + StringResolver.resolve(this, StringIds.profileQueryResult) + "</p>",
				new Html.ImageGetter() {
					@Override
					public Drawable getDrawable(final String source) {
						if (source != null && "orange".equals(source.trim().toLowerCase(Locale.US).trim())) {
							AppLogger.getInstance().info(FieldIntakeActivity.this.logTag, "showProfileQueryResult --- source matches");
							final Drawable drawable =
								ViewUtils.createDrawable(FieldIntakeActivity.this, DrawableIds.ORANGE_ICON, FieldIntakeActivity.this.drawableSize, 1, Color.TRANSPARENT, true);
							AppLogger.getInstance().info(FieldIntakeActivity.this.logTag, "showProfileQueryResult --- drawable:" + (drawable != null));
							return drawable;
						}
						return null;
					}
				},
				null);
		}

		builder.setMessage(html);
		builder.setPositiveButton(StringResolver.resolve(this, StringIds.dismissLabel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		this.currentDialog = builder.show();
	}

	@Override
	public void navigateTo(final String dismissTag, final int moduleId) {
		navigateToModule(dismissTag, moduleId);
	}

	@Override
	public void closeFragment(final String tag) {
		popBackStackTo(tag);
	}

	/** A registrant row let go: the record is no longer the one picked for editing. */
	@Override
	public void deselectRegistrant(final Registrant record) {
		// Identity, not equals: only the exact stored object clears the selection.
		if (record != null && record == FieldIntakeSession.getInstance().getStoredRecord()) {
			FieldIntakeSession.getInstance().setSelectedEntry(null);
		}
	}

	/** The event list is showing: it gets the stored events. */
	@Override
	public void releaseEventList() {
		queryEvents();
	}

	@Override
	public void setEntryMode(final int mode) {
		setRegPreference(mode);
	}

	/** Self registration may fill the form from the device owner's profile. */
	@Override
	public boolean isQueryMode() {
		return this.isStandalone;
	}

	/** The form is the first screen in query mode, so closing it leaves the activity. */
	@Override
	public void onQueryClosed() {
		// The tag is passed on, but cancelSession finishes with result 5191 regardless.
		cancelSession("RegistrationFormEntryFG");
	}

	/** A new form has no field picked yet. */
	@Override
	public void onFormDisplayed() {
		this.dataType = -1;
		this.nativeDataType = -1;
	}

	@Override
	public boolean hasOption() {
		return this.isRegistration;
	}

	/** A registrant has been picked for editing. */
	@Override
	public boolean hasSelection() {
		return FieldIntakeSession.getInstance().getStoredRecord() != null;
	}

	@Override
	public void openSection(final String dismissModuleTag) {
		navigateToModule(dismissModuleTag, 7);
	}
}
