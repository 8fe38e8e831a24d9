/*
 * Hosts the terminal scanning screens in one full-window container and passes scanned cards and
 * server requests to a background worker. A barcode detection enters onDetectionsReceived, and the
 * first non-blank raw value goes to commitScanRecord. That method extracts the card number and
 * checks it against a ScanHistory built from the current terminal's cards. It then counts a
 * repeat, refuses an unknown card, hands the card to the kiosk scan screen, or builds a CardItem
 * and sends it to the worker. Requests travel as ProcessorMessage objects to oHandler, which lives
 * on a HandlerThread started in onStart or onResume and stopped in onPause; replies return through
 * callbacks such as showScanResult and onScanCardLookupResults. Integer targets 0 to 8 are mapped
 * to fragment tags, and back presses go to one of those fragments in a fixed priority order.
 */
package com.dranetro.common.ui.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.StringIds;
import app.ViewIds;
import app.session.BaseActivity;
import app.mobile.client.ui.fragment.NavigationHost;
import app.scancard.ui.LookupFragment;
import app.scancard.ui.ModeFragment;
import com.app.client.ui.screens.common.HandheldTerminalFragment;
import com.google.android.gms.vision.barcode.Barcode;
import com.scanning.common.ui.fragments.terminal.KioskAdvancedScreenFragment;
import com.scanning.common.ui.fragments.terminal.KioskConfigurationFragment;
import com.scanning.common.ui.fragments.terminal.KioskScanScreenFragment;
import com.scanning.common.ui.fragments.terminal.KioskTextConfigFragment;
import com.scanning.common.ui.fragments.terminal.ScanSuccessFragment;
import com.scanning.common.ui.fragments.terminal.TerminalSetupFragment;
import com.mobile.app.core.DeviceInfo;
import com.scanning.common.util.detection.Validator;
import com.scanning.common.util.detection.results.DetectionResult;
import app.util.AccessibilityHelper;
import core.app.common.util.helpers.AppLogger;
import app.core.util.StringResolver;
import com.scanning.common.util.processing.ProcessorHandler;
import com.scanning.common.util.processing.messages.ModuleNames;
import com.scanning.common.util.processing.messages.ProcessorListener;
import com.scanning.common.util.processing.messages.ProcessorMessage;
import com.scanning.common.util.scan.ScanHistory;
import com.scanning.common.util.scan.ScanRequestFactory;
import app.cards.core.logic.model.scan.CardItem;
import com.scanning.common.util.scan.model.ConfigurationData;
import app.filter.data.ConfigLoader;
import core.app.common.ui.dialogs.ThemedAlertBuilder;
import com.scanning.shared.model.terminal.Terminal;
import com.scanning.shared.model.terminal.TerminalInfo;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class TerminalActivity extends BaseActivity implements ProcessorListener, ScanRequestFactory.RequestListener, NavigationHost {

	/* Constant(s) */
	private static final String TAG = "TermA";

	/* Fragment helper method(s) */
	private void processNavigation(String oldFragmentTag, int to, Bundle fragmentArgs) {
		// The fragment under oldFragmentTag is removed before the target is added. For example,
		// navigateTo("ScanSuccessFG", 2) drops the success screen and then adds HandheldTerminalFG
		// if it is not already present.
		AppLogger.getInstance().log(TAG, "processNavigation --- START, to be dismissed:" + (oldFragmentTag != null ? oldFragmentTag : "") + ", which:" + to + ", module:" + ModuleNames.nameOf(to));

		// If there is an active fragment for <code>oldFragmentTag</code>
		// remove it before processing navigation to a new page.
		if (hasFragment(oldFragmentTag)) {
			removeFragment(oldFragmentTag);
		}

		// Each case adds its fragment only if no fragment with its tag exists, so repeated
		// navigation does not stack duplicates. Targets outside 0 to 8 only remove the old
		// fragment. The last addFragment argument is false for 0, 7 and 8 and true for the rest.
		switch (to) {
			case 0:
				if (!hasFragment("TerminalSetupFG")) {
					Fragment setupFG = new TerminalSetupFragment();
					if (fragmentArgs != null) {
						setupFG.setArguments(fragmentArgs);
					}

					addFragment(ViewIds.terminalContainer, setupFG, "TerminalSetupFG", false);
				}
				break;
			case 1:
				if (!hasFragment("ScanCardModeFG")) {
					Fragment modeFG = new ModeFragment();
					if (fragmentArgs != null) {
						modeFG.setArguments(fragmentArgs);
					}

					addFragment(ViewIds.terminalContainer, modeFG, "ScanCardModeFG", true);
				}
				break;
			case 2:
				if (!hasFragment("HandheldTerminalFG")) {
					Fragment scannerFG = new HandheldTerminalFragment();
					if (fragmentArgs != null) {
						scannerFG.setArguments(fragmentArgs);
					}

					addFragment(ViewIds.terminalContainer, scannerFG, "HandheldTerminalFG", true);
				}
				break;
			case 3:
				if (!hasFragment("KioskConfigurationFG")) {
					Fragment kioskFG = new KioskConfigurationFragment();
					if (fragmentArgs != null) {
						kioskFG.setArguments(fragmentArgs);
					}

					addFragment(ViewIds.terminalContainer, kioskFG, "KioskConfigurationFG", true);
				}
				break;
			case 4:
				if (!hasFragment("KioskTextConfigFG")) {
					Fragment textFG = new KioskTextConfigFragment();
					if (fragmentArgs != null) {
						textFG.setArguments(fragmentArgs);
					}

					addFragment(ViewIds.terminalContainer, textFG, "KioskTextConfigFG", true);
				}
				break;
			case 5:
				if (!hasFragment("KioskScanScreenFG")) {
					Fragment scanScreenFG = new KioskScanScreenFragment();
					if (fragmentArgs != null) {
						scanScreenFG.setArguments(fragmentArgs);
					}

					addFragment(ViewIds.terminalContainer, scanScreenFG, "KioskScanScreenFG", true);
				}
				break;
			case 6:
				if (!hasFragment("KioskAdvancedScreenFG")) {
					Fragment advancedFG = new KioskAdvancedScreenFragment();
					if (fragmentArgs != null) {
						advancedFG.setArguments(fragmentArgs);
					}

					addFragment(ViewIds.terminalContainer, advancedFG, "KioskAdvancedScreenFG", true);
				}
				break;
			case 7:
				if (!hasFragment("ScanSuccessFG")) {
					Fragment successFG = new ScanSuccessFragment();
					if (fragmentArgs != null) {
						successFG.setArguments(fragmentArgs);
					}

					addFragment(ViewIds.terminalContainer, successFG, "ScanSuccessFG", false);
				}
				break;
			case 8:
				if (!hasFragment("ScanCardLookupFG")) {
					Fragment lookupFG = new LookupFragment();
					if (fragmentArgs != null) {
						lookupFG.setArguments(fragmentArgs);
					}

					addFragment(ViewIds.terminalContainer, lookupFG, "ScanCardLookupFG", false);
				}
				break;
		}
	}

	@Override
	public void onDetectionsReceived(SparseArray<Barcode> detections) {
		AppLogger.getInstance().log(TAG, "processDetections --- START");

		DetectionResult results = new DetectionResult(detections);
		Validator.validate(results.getDetections(), "BarcodeDetectionResult");
		// A null or empty result skips the search and goes straight to hideSuccessUI.
		if (results.getDetections() != null && results.getDetections().size() != 0) {
			AppLogger.getInstance().log(TAG, "processDetections --- START --- detections result is valid");

			// Find the first detection with a non-blank value.
			int iFound = -1;

			// Entries are walked by index, not by key, so the order is the SparseArray's key
			// order. For example, values [null, "  ", "A|123|B"] give iFound = 2. Only the blank
			// check trims; the untrimmed raw value is what gets committed.
			for (int i = 0; i < results.getDetections().size(); i++) {
				if (results.getDetections().valueAt(i) != null &&
						((Barcode) results.getDetections().valueAt(i)).rawValue != null &&
						!"".equals(((Barcode) results.getDetections().valueAt(i)).rawValue.trim())
				) {
					AppLogger.getInstance().log(TAG, "handleMessage --- meets specification");

					iFound = i;
					break;
				}
			}

			// iFound stays -1 when no entry qualified, and that case takes the else branch.
			if (iFound >= 0 && iFound < results.getDetections().size()) {
				AppLogger.getInstance().log(TAG, "processDetections --- commitScanRecord");
				commitScanRecord(((Barcode) results.getDetections().valueAt(iFound)).rawValue);
			}
			else {
				// No detections that meet criteria. Do not proceed.
				AppLogger.getInstance().log(TAG, "processDetections --- there are no detections that meet the criteria");
				hideSuccessUI();
			}
		}
		else {
			// Do not proceed.
			AppLogger.getInstance().log(TAG, "processDetections --- detections do not meet basic criteria");
			hideSuccessUI();
		}
	}
	/**
	 * Sends the scanned card to the worker thread. If there is no handler or
	 * the activity is finishing, the success UI is hidden instead.
	 */
	@Override
	public void sendScanCard(boolean isSaving, CardItem oScan) {
		// The request is built by ScanRequestFactory.create from this activity and the card, and
		// isSaving becomes the message's active flag. oHandler is null from onPause until the next
		// onStart or onResume, so a scan in that window only hides the success UI.
		AppLogger.getInstance().log(TAG, "processScanCard --- send message, bActive:" + bWorkerActive + ", handler:" + (oHandler != null ? "init" : "not initialized or released"));
		if (oHandler != null && !isFinishing()) {
			ProcessorMessage oMessage = new ProcessorMessage(98760, new ScanRequestFactory().create(this, oScan));
			oMessage.setActive(isSaving);

			oHandler.sendMessage(oMessage.build());
		}
		else {
			hideSuccessUI();
		}
	}

	/**
	 * Adds the configuration.
	 *
	 * @param oConfiguration the configuration
	 */
	@Override
	public void addConfiguration(ConfigurationData oConfiguration) {
		AppLogger.getInstance().log(TAG, "addConfiguration --- START, salutations:" + (oConfiguration != null ? oConfiguration.toString() : ""));

		// A configuration is forwarded only when the activity is available, the configuration is
		// non-null and valid, and the worker exists. Otherwise it is dropped without notice.
		if (!isUnavailable()) {
			if (oConfiguration != null && oConfiguration.isValid() && oHandler != null) {
				// Pass the configuration to the worker thread.
				ProcessorMessage oMessage = new ProcessorMessage(100134, oConfiguration);
				oHandler.sendMessage(oMessage.build());
			}
		}
	}
	/**
	 * Refresh configurations.
	 */
	@Override
	public void refreshConfigurations() {
		// Loading runs on a new plain thread, not the worker, so it does not depend on oHandler.
		// isUnavailable is checked again after loading because the load may outlast the activity.
		// The list reaches the configuration screen only if that screen is still present when the
		// UI-thread runnable runs.
		final Thread oThread = new Thread(new Runnable() {
			public void run() {
				if (!isTerminated()) {
					final ArrayList configurations = ConfigLoader.loadConfigurations(getApplicationContext());

					if (!isUnavailable()) {
						runOnUiThread(new Runnable() {
							public void run() {
								if (hasFragment("KioskConfigurationFG")) {
									KioskConfigurationFragment fragment = (KioskConfigurationFragment) getSupportFragmentManager().findFragmentByTag("KioskConfigurationFG");
									if (fragment != null) {
										fragment.setConfigurations(configurations);
									}
								}
							}
						});
					}
				}
			}
		});

		oThread.start();
	}

	/* Navigation */
	@Override
	public void navigateTo(String oldFragmentTag, int to) {
		// Passes no arguments, so the new fragment gets none.
		processNavigation(oldFragmentTag, to, null);
	}
	@Override
	public void showFragment(int to, Bundle fragmentArgs) {
		// Passes an empty old tag, so unlike navigateTo it names no fragment to remove.
		processNavigation("", to, fragmentArgs);
	}
	@Override
	public void closeFragment(String tag) {
		removeFragment(tag);
	}

	/**
	 * Called after a successful scan. Sends a message to the worker after five
	 * seconds and plays a click sound.
	 */
	@Override
	public void onScanSuccess() {
		// The Timer is created lazily and shared by every call. Each success schedules another
		// one-shot task. onPause cancels the timer, which drops all pending tasks.
		AppLogger.getInstance().log(TAG, "scanSuccess --- START");

		if (oTimer == null) {
			oTimer = new Timer();
		}

		oTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// This runs on the Timer's thread five seconds later. By then the activity may be
				// paused, so its state is checked again; onPause may null the handler meanwhile, so
				// it is read once.
				final Handler oWorkerHandler = oHandler;
				if (!isUnavailable() && oWorkerHandler != null) {
					ProcessorMessage oMessage = new ProcessorMessage(630025, new Object());
					oWorkerHandler.sendMessage(oMessage.build());
				}
				else {
					AppLogger.getInstance().log(TAG, "scanSuccess --- rejectAction");
				}
			}
		}, 5000L);

		AudioManager oAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		if (oAudioManager != null) {
			AppLogger.getInstance().log(TAG, "scanSuccess --- audio?");
			// A volume of -1.0F makes AudioManager use its default effect volume.
			oAudioManager.playSoundEffect(AudioManager.FX_KEY_CLICK, -1.0F);
		}
	}

	@Override
	public void restartScanning() {
		// The progress indicator is shown before the message with code 100012 and an empty payload
		// is sent.
		showProgress(true, false, "");
		if (oHandler != null) {
			ProcessorMessage oMessage = new ProcessorMessage(100012, new Object());
			oHandler.sendMessage(oMessage.build());
		}
	}

	/**
	 * On back pressed.
	 */
	@Override
	public void onBackPressed() {
		// Fragments are checked in a fixed order: lookup, advanced, kiosk scan, text config, kiosk
		// configuration, handheld, mode, setup. The first one present receives onHardwareAction
		// and super is not called. For example, if both the handheld and lookup screens exist, the
		// lookup screen handles back. A new screen must be placed in this chain by priority.
		AppLogger.getInstance().log(TAG, "onBackPressed --- START");
		if (hasFragment("ScanCardLookupFG")) {
			LookupFragment oFragment = (LookupFragment) getSupportFragmentManager().findFragmentByTag("ScanCardLookupFG");
			if (oFragment != null) {
				oFragment.onHardwareAction();
			}
		}
		else if (hasFragment("KioskAdvancedScreenFG")) {
			KioskAdvancedScreenFragment oFragment = (KioskAdvancedScreenFragment) getSupportFragmentManager().findFragmentByTag("KioskAdvancedScreenFG");
			if (oFragment != null) {
				oFragment.onHardwareAction();
			}
		}
		else if (hasFragment("KioskScanScreenFG")) {
			// While accessibility is enabled, back on the kiosk scan screen is consumed and does
			// nothing.
			if (!AccessibilityHelper.isEnabled(this)) {
				KioskScanScreenFragment oFragment = (KioskScanScreenFragment) getSupportFragmentManager().findFragmentByTag("KioskScanScreenFG");
				if (oFragment != null) {
					oFragment.onHardwareAction();
				}
			}
		}
		else if (hasFragment("KioskTextConfigFG")) {
			KioskTextConfigFragment oFragment = (KioskTextConfigFragment) getSupportFragmentManager().findFragmentByTag("KioskTextConfigFG");
			if (oFragment != null) {
				oFragment.onHardwareAction();
			}
		}
		else if (hasFragment("KioskConfigurationFG")) {
			KioskConfigurationFragment oFragment = (KioskConfigurationFragment) getSupportFragmentManager().findFragmentByTag("KioskConfigurationFG");
			if (oFragment != null) {
				oFragment.onHardwareAction();
			}
		}
		else if (hasFragment("HandheldTerminalFG")) {
			HandheldTerminalFragment oFragment = (HandheldTerminalFragment) getSupportFragmentManager().findFragmentByTag("HandheldTerminalFG");
			if (oFragment != null) {
				oFragment.onHardwareAction();
			}
		}
		else if (hasFragment("ScanCardModeFG")) {
			ModeFragment oFragment = (ModeFragment) getSupportFragmentManager().findFragmentByTag("ScanCardModeFG");
			if (oFragment != null) {
				oFragment.onHardwareAction();
			}
		}
		else if (hasFragment("TerminalSetupFG")) {
			TerminalSetupFragment oFragment = (TerminalSetupFragment) getSupportFragmentManager().findFragmentByTag("TerminalSetupFG");
			if (oFragment != null) {
				oFragment.onHardwareAction();
			}
		}
		else {
			// Reached only when none of the known fragments is present.
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle oSavedInstanceState) {
		super.onCreate(oSavedInstanceState);

		// Block screenshots and screen recording of this window.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

		// Master container for this activity. It is set up to be window-fill.
		RelativeLayout oContentView = new RelativeLayout(this);
		{
			RelativeLayout.LayoutParams oLP = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
			);
			oContentView.setLayoutParams(oLP);
		}

		// processNavigation adds every fragment to this container through
		// ViewIds.terminalContainer. setContentView must run here so the container exists before
		// onStart navigates.
		RelativeLayout oFragmentContainer = new RelativeLayout(this);
		{
			oFragmentContainer.setId(ViewIds.terminalContainer);

			RelativeLayout.LayoutParams oLP = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
			);
			oFragmentContainer.setLayoutParams(oLP);

			oContentView.addView(oFragmentContainer);
		}

		this.setContentView(oContentView);
	}
	@Override
	protected void onPause() {
		// Stopping the worker quits its looper and joins the thread, so onPause waits on the UI
		// thread for the current message to finish. Afterwards oHandler is null and the callbacks
		// fall back to their null branches.
		setWorkerActive(false);

		if (oTimer != null) {
			// A cancelled java.util.Timer cannot schedule again, so the field is nulled and the
			// next onScanSuccess creates a fresh timer.
			oTimer.cancel();
			oTimer.purge();

			oTimer = null;
		}

		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();

		// Does nothing if onStart already started the worker, and restarts it after a pause.
		setWorkerActive(true);

		// onStop nulls the history, so after a stop it is rebuilt from mTerminal's cards.
		// Otherwise add("") is called, the same call the delayed reset in hideSuccessUI makes.
		if (scanHistory == null) {
			scanHistory = new ScanHistory(mTerminal != null && mTerminal.getCards() != null ? mTerminal.getCards() : new ArrayList<>());
		}
		else {
			scanHistory.add("");
		}

		// If no fragment is shown after the first start, navigate back to the
		// terminal setup screen.
		if (!firstStart && (getSupportFragmentManager().getFragments() == null || getSupportFragmentManager().getFragments().size() == 0)) {
			navigateTo("", 0);
		}
	}
	@Override
	protected void onStart() {
		// The worker is started before super.onStart.
		setWorkerActive(true);

		// firstStart is cleared here, so the empty-container check in onResume applies only on
		// later resumes.
		if (firstStart) {
			// On the first start, open the terminal setup screen if there are
			// no fragments yet.
			firstStart = false;

			if (getSupportFragmentManager().getFragments().size() == 0) {
				navigateTo("", 0);
			}
		}

		super.onStart();
	}
	@Override
	protected void onStop() {
		// onResume rebuilds the released history from mTerminal.
		super.onStop();

		if (scanHistory != null) {
			scanHistory.release();
			scanHistory = null;
		}
	}

	/**
	 * Passes the terminal setup result to the terminal setup screen.
	 */
	public void onTerminalSetupResult(TerminalInfo oInfo) {
		// The result is dropped if the setup screen is gone.
		if (!isUnavailable()) {
			if (hasFragment("TerminalSetupFG")) {
				showProgress(false, false, "");

				TerminalSetupFragment oFragment = (TerminalSetupFragment) getSupportFragmentManager().findFragmentByTag("TerminalSetupFG");
				if (oFragment != null) {
					oFragment.setTerminalInfo(oInfo);
				}
			}
		}
	}

	/**
	 * Scan card lookup results.
	 *
	 * @param oResults the results
	 */
	public void onScanCardLookupResults(ArrayList<CardItem> oResults) {
		// Replies to the request sent in onLookupCreated. hideProgress clears the indicator that
		// method showed, and the results are dropped if the lookup screen has closed.
		if (isUnavailable()) {
			return;
		}

		hideProgress();

		// Pass the results to the lookup screen, if it is shown.
		if (hasFragment("ScanCardLookupFG")) {
			LookupFragment oFragment = (LookupFragment) getSupportFragmentManager().findFragmentByTag("ScanCardLookupFG");
			if (oFragment != null) {
				oFragment.setItems(oResults);
			}
		}
	}

	/**
	 * Hide success UI.
	 */
	public void hideSuccessUI() {
		// The refusal and empty-detection paths call this method as well as the success path, and
		// each call posts its own 30-second reset.
		AppLogger.getInstance().log(TAG, "hideSuccessUI --- START");
		if (isUnavailable()) {
			return;
		}

		// Remove the success screen and hide the success indicator of the
		// handheld terminal screen.
		removeFragment("ScanSuccessFG");
		if (hasFragment("HandheldTerminalFG")) {
			HandheldTerminalFragment oFragment = (HandheldTerminalFragment) getSupportFragmentManager().findFragmentByTag("HandheldTerminalFG");
			if (oFragment != null) {
				oFragment.setSuccessVisible(false);
			}
		}

		// With no worker there is nowhere to post the delayed reset, so it is skipped.
		if (oHandler == null) {
			return;
		}

		// Reset the last scanned card after 30 seconds.
		oHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!isUnavailable()) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (scanHistory != null) {
								scanHistory.add("");
							}
						}
					});
				}
			}
		}, 30000L);
	}
	/**
	 * Show scan result.
	 *
	 * @param bResult the result
	 */
	public void showScanResult(boolean bResult) {
		// The progress indicator is hidden before the availability check, so it is cleared even
		// when the result is then ignored.
		hideProgress();

		if (isUnavailable()) {
			return;
		}

		AppLogger.getInstance().log(TAG, "showScanResult --- result:" + bResult + ", show ANIMATION or GRAPHIC???");

		// A post the server did not accept shows no success.
		if (!bResult) {
			hideSuccessUI();
			Toast.makeText(this, StringResolver.resolve(this, StringIds.scanNotRecorded), Toast.LENGTH_SHORT).show();
			return;
		}

		// true leads to one of three paths. The lookup screen restarts scanning; the handheld
		// screen shows its indicator and starts the five-second timer; any other screen opens the
		// success screen (target 7).
		if (hasFragment("ScanCardLookupFG")) {
			// In lookup mode, simply continue scanning.
			restartScanning();
		}
		else {
			// Show the success indicator on the handheld screen, otherwise
			// open the success screen.
			if (hasFragment("HandheldTerminalFG")) {
				HandheldTerminalFragment oFragment = (HandheldTerminalFragment) getSupportFragmentManager().findFragmentByTag("HandheldTerminalFG");
				if (oFragment != null) {
					oFragment.setSuccessVisible(true);
				}

				onScanSuccess();
			}
			else {
				navigateTo("", 7);
			}
		}
	}

	/**
	 * Commit this detection.
	 */
	@Override
	public void commitScanRecord(String sCardData) {
		// The raw data is logged unfiltered.
		AppLogger.getInstance().log(TAG, "commitScanRecord --- found this:" + (sCardData != null ? sCardData : ""));

		// Null or blank data is ignored without feedback.
		if (sCardData != null && !"".equals(sCardData.trim())) {
			// If the data holds at least three '|'-separated fields, use the
			// second one.
			String filtered = sCardData;
			if (filtered.contains("|")) {
				// split drops trailing empty fields. "A|123|B" gives three fields, so "123" is
				// used. "A|123" and "A|123|" both give two fields, so the whole string is kept.
				String[] fields = filtered.split("\\|");
				if (fields.length >= 3 && fields[1] != null) {
					filtered = fields[1];
				}
			}

			// Covers scans that arrive after onStop released the history. The new history starts
			// from an empty card list, not from mTerminal.
			if (scanHistory == null) {
				scanHistory = new ScanHistory(new ArrayList<>());
			}

			// Both checks run before any branching. The last-used check wins, so a repeat of the
			// last card is neither refused nor sent again.
			boolean isRecognized = scanHistory.isRecognized(filtered);
			boolean isLastUsed = scanHistory.isLastUsed(filtered);
			AppLogger.getInstance().log("TA", "commitScanRecord --- recognition result:" + isRecognized + ", last used card:" + isLastUsed);

			// A repeated card is only counted; in kiosk mode the card is handed
			// to the scan screen; otherwise it is sent to the worker.
			if (isLastUsed) {
				AppLogger.getInstance().log(TAG, "commitScanRecord --- This card has already been scanned once. Count:" + scanHistory.getCount());

				// The count is only raised from 0 to 1, so further repeats leave it at 1.
				if (scanHistory.getCount() == 0) {
					scanHistory.setCount(1);
				}
			}
			else if (!isRecognized) {
				// A card this terminal does not know is refused.
				hideSuccessUI();
				Toast.makeText(this, StringResolver.resolve(this, StringIds.cardNotRecognized), Toast.LENGTH_SHORT).show();
			}
			else if (hasFragment("KioskScanScreenFG")) {
				AppLogger.getInstance().log(TAG, "commitScanRecord --- kiosk mode - hand off to next fragment in line");

				KioskScanScreenFragment oFragment = (KioskScanScreenFragment) getSupportFragmentManager().findFragmentByTag("KioskScanScreenFG");
				if (oFragment != null) {
					oFragment.onCardScanned(filtered);
				}
			}
			else {
				// Remember this card as the last one and send the new record.
				scanHistory.add(filtered);
				scanHistory.setCount(0);

				AppLogger.getInstance().log(TAG, "commitScanRecord --- send to handler after pattern recognition");

				// The record carries the current terminal, the device id, the epoch milliseconds
				// as text, a not-sent flag and the filtered number.
				CardItem.ScanRecordBuilder oBuilder = new CardItem.ScanRecordBuilder(mTerminal);
				oBuilder.setDeviceId(DeviceInfo.getDeviceId(this));
				oBuilder.setTimestamp(System.currentTimeMillis() + "");
				oBuilder.setSent(false);
				oBuilder.setCardNumber(filtered);

				sendScanCard(false, oBuilder.build());
			}
		}
	}
	/**
	 * Find active terminals.
	 */
	@Override
	public void findActiveTerminals() {
		AppLogger.getInstance().log(TAG, "findActiveTerminals --- START");

		if (!isUnavailable()) {
			// The progress indicator is shown even when oHandler is null and no request is sent.
			showProgress(true, false, "");

			// The request is processed on the worker thread.
			if (oHandler != null) {
				ProcessorMessage msg = new ProcessorMessage(13790, new ScanRequestFactory().findTerminals(getApplicationContext()));
				oHandler.sendMessage(msg.build());
			}
		}
	}
	/**
	 * Show terminals dialog.
	 */
	@Override
	public void showNoTerminalsDialog() {
		// No point in confirming anything if the Handler is gone.
		if (isUnavailable() || oHandler == null) {
			return;
		}

		// The dialog held in dialog is dismissed first and the new one is stored there, so
		// repeated calls leave a single dialog open.
		dismissDialog(dialog);
		AppLogger.getInstance().log("TSFG", "showTerminals - No terminals to use");
		AlertDialog.Builder oBuilder = new ThemedAlertBuilder(this, 84, false);

		oBuilder.setPositiveButton(StringResolver.resolve(this, StringIds.exit), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});

		// Retry goes back through findActiveTerminals, which shows the progress indicator again.
		oBuilder.setNegativeButton(StringResolver.resolve(this, StringIds.retry), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (!isUnavailable() && oHandler != null) {
					findActiveTerminals();
				}
			}
		});

		dialog = oBuilder.show();
	}
	/**
	 * Sets the terminal.
	 *
	 * @param oTerminal the terminal
	 */
	@Override
	public void setTerminal(Terminal oTerminal) {
		AppLogger.getInstance().log(TAG, "setTerminal --- START");
		// The terminal is replaced even when oTerminal is null; the history then falls back to an
		// empty card list.
		mTerminal = oTerminal;

		// The scan history is built from the terminal's cards, or from an
		// empty list.
		if (scanHistory != null) {
			// An existing history is released and reset in place rather than replaced.
			scanHistory.release();
			scanHistory.reset(oTerminal != null && oTerminal.getCards() != null ? oTerminal.getCards() : new ArrayList<>());
		}
		else {
			scanHistory = new ScanHistory(oTerminal != null && oTerminal.getCards() != null ? oTerminal.getCards() : new ArrayList<>());
		}
	}

	@Override
	public Terminal getTerminal() {
		return mTerminal;
	}

	/**
	 * The lookup screen is shown: its card list is requested on the worker.
	 */
	@Override
	public void onLookupCreated() {
		if (!isUnavailable() && oHandler != null) {
			showProgress(true, false, "");
			// The lookup is for the current mTerminal, and the reply is expected through
			// onScanCardLookupResults.
			ProcessorMessage oMessage = new ProcessorMessage(100020, new ScanRequestFactory().lookup(getApplicationContext(), mTerminal));
			oHandler.sendMessage(oMessage.build());
		}
	}

	// Properties
	private boolean bWorkerActive = false;
	private HandlerThread oThread = null;
	/**
	 * Null whenever the worker is stopped, so every sender checks it before posting.
	 */
	private Handler oHandler = null;
	/**
	 * Starts or stops the worker thread and its <code>oHandler</code>.
	 */
	private void setWorkerActive(boolean bValue) {
		bWorkerActive = bValue;
		if (bValue) {
			if (oThread == null) {
				oThread = new HandlerThread("TerminalActivityThread");
				oThread.start();
			}

			if (oHandler == null) {
				oHandler = new ProcessorHandler(oThread.getLooper(), this);
			}
		}
		else {
			try {
				if (oThread != null) {
					oThread.quitSafely();
					oThread.join();
					oThread = null;
				}

				oHandler = null;
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Set to false in the first onStart.
	 */
	private boolean firstStart = true;
	/**
	 * Created lazily by onScanSuccess; cancelled and cleared in onPause.
	 */
	private Timer oTimer = null;

	/**
	 * Set by setTerminal. It is read when building scan records and lookup requests and when
	 * onResume rebuilds the history.
	 */
	private Terminal mTerminal = null;
	/**
	 * Created in onResume, setTerminal or commitScanRecord, and released and cleared in onStop.
	 */
	private ScanHistory scanHistory = null;
}
