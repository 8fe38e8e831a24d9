/*
 * Runs the session start and login screen: it fetches the remote configuration, applies it, and
 * then drives the remember-me, offline and fingerprint sign-in paths. It also sends feedback,
 * checks whether a job can be applied for and loads search filter lists. Each network task reports
 * to a static callback holding the activity, which posts to the inherited handler and then to the
 * UI thread; the result is dropped if the activity is closing by then. The methods share the
 * inherited dialog fields (activeDialog, statusDialog, rememberMeDialog and others), so each new
 * dialog first dismisses the one it replaces. They also share the AppConfig and AppHolder
 * singletons. Login screen changes all go through updateLoginUI, which does nothing unless the
 * login fragment is attached.
 */
package app.session;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

import app.ColorIds;
import com.app.main.ResourceArrays;
import app.StringIds;
import app.ViewIds;
import com.mobile.app.core.DeviceInfo;
import app.job.map.FilterSelectionUpdater;
import app.util.AccessibilityHelper;
import c.a.a.j.l.AppConfig;
import app.job.util.AppHolder;
import core.app.common.util.helpers.AppLogger;
import com.mobile.app.core.helpers.ConfigStore;
import com.mobile.app.core.helpers.ConfigStore.BiometricAuthHelper;
import app.core.util.DebugFlags;
import com.mobile.app.core.helpers.MemoryInfo;
import app.util.PermissionHelper;
import com.mobile.app.core.helpers.ScreenTracker;
import com.mobile.app.core.helpers.SecurityHelper;
import app.core.util.StringResolver;
import lib.mobile.common.utils.app.UrlOpener;
import app.filter.data.FilterDataLoader;
import lib.mobile.common.core.model.SearchFilter;
import com.mobile.app.core.model.auth.CachedCredentials;
import app.core.common.util.network.ConnectivityChecker;
import com.mobile.app.session.screens.FeedbackListener;
import com.mobile.app.session.screens.LoginActionListener;
import com.mobile.app.session.screens.SearchResultsNavigator;
import com.mobile.app.session.screens.SelectionListener;
import app.filebrowser.LoginFragment;
import core.modules.app.ui.fragments.history.ResultHistoryFragment;
import app.core.common.ui.modules.lists.SearchOptionsFragment;
import com.mobile.app.session.screens.search.SelectionListFragment;
import com.mobile.app.session.screens.search.SocSelectionFragment;
import com.mobile.app.ui.dialogs.DialogBase;
import com.mobile.app.ui.dialogs.EndpointDialog;
import com.mobile.app.ui.dialogs.FallbackDialog;
import com.mobile.app.ui.dialogs.FeedbackDialog;
import com.mobile.app.ui.dialogs.FingerprintDialog;
import com.mobile.app.ui.dialogs.OfflineModeDialog;
import com.mobile.app.ui.dialogs.PendingDialog;
import com.mobile.app.ui.dialogs.RememberMeDialog;
import core.app.common.ui.dialogs.ThemedAlertBuilder;
import com.mobile.app.ui.dialogs.TouchIdDialog;
import app.jobapply.view.LayoutFactory;
import com.mobile.app.ui.login.LoginOptionsDialog;
import app.jobapply.util.ViewUtils;
import com.mobile.services.apply.tasks.ApplicationDetailTask;
import lib.mobile.services.api.client.ResultCallback;
import app.core.service.api.response.HttpResult;
import com.mobile.services.core.results.LoginInfo;
import com.mobile.services.core.results.RemoteConfigResponse;
import com.mobile.services.core.tasks.RemoteConfigTask;
import com.mobile.services.core.text.TextEncoder;
import com.mobile.services.feedback.FeedbackTask;
import com.mobile.services.feedback.responses.FeedbackResponse;
import com.mobile.services.time.DateHelper;

import com.dranetro.common.services.core.detail.DetailData;
import com.dranetro.common.services.core.detail.DetailDataBundle;
import com.dranetro.common.services.core.search.SearchSelection;
import com.dranetro.common.services.core.search.SystemServicesItem;
import com.dranetro.common.services.occ.model.MocData;
import com.dranetro.common.services.occ.model.OnetData;
import com.dranetro.common.services.occ.model.OnetDataList;
import com.dranetro.common.services.occ.model.SocData;
import com.dranetro.common.services.occ.model.SocDataList;
import com.dranetro.gsimobilewslib.feedback.requests.VosUserFeedbackRequest;
import com.dranetro.gsimobilewslib.mobile_apply.requests.VosUserApplicationDetailRequest;
import com.dranetro.gsimobilewslib.mobile_apply.responses.VosJobApplicationDetailResponse;
import com.dranetro.gsimobilewslib.search.headers.VosJobDetailHeader;
import com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader;
import com.dranetro.gsimobilewslib.services.requests.RemoteAppConfigRequest;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Activity that prepares the session before login: it requests and applies the
 * remote configuration, handles remember me, offline and fingerprint login,
 * sends feedback and loads search filter data.
 */
public class SessionActivity extends SessionBase implements LoginActionListener, FeedbackListener, SelectionListener, SearchResultsNavigator {
	
	/**
	 * Starts true; only requestSessionState(15) changes it, setting it to the result of
	 * AccessibilityHelper.isAvailable.
	 */
	protected boolean sessionStarted = true;
	
	/**
	 * Replaced on each sendFeedback call after the previous one is dismissed; onStop and a
	 * finishing onPause close it.
	 */
	protected FeedbackDialog feedbackDialog = null;
    /**
     * Dismissed together with feedbackDialog in onPause (only when finishing) and onStop.
     */
    protected PendingDialog pendingDialog = null;
	
    
	/**
	 * A picked filter is first applied as the location, then the values list is closed, and only
	 * then is it handed to an open options fragment, so that fragment sees the updated location.
	 */
	@Override
	public void applySearchFilter(SearchSelection filter) {
		
		// a picked place becomes the search location
		applyLocationSelection(filter);
		
		// The values list closes before the options fragment is updated, so the options screen is
		// the one left visible.
		removeFragment("SearchFilterValuesFG");
		
		if (hasFragment("SearchOptionsFG")) {
			
			// hasFragment and the tag lookup are checked separately; the cast is made only on a
			// found fragment, and a null lookup skips the update.
			SearchOptionsFragment optionsFragment = (SearchOptionsFragment)getSupportFragmentManager().findFragmentByTag("SearchOptionsFG");
			
			if (optionsFragment != null)
				optionsFragment.applyFilter(filter);
		}
	}
	
	/* ************************************* GET FILTER DATA METHODS *************************************** */
	
	protected void loadFilterData(final int iType, final String strQuery, final boolean smartSearch) {
		
		// Loads a filter list off the UI thread and opens the fragment that shows it. Progress is
		// shown first, the load runs on a new thread, and the result comes back through the
		// handler and then the UI thread. The fragment id comes from the bundle type; for example,
		// type 15 opens fragment 24, while an empty result or an unmapped type opens nothing.
		AppLogger.getInstance().log("SA", "getFilterDataWorker --- START");
		
		String[] strOccPriority = null;
		
		// Only type 14 carries the occupation priority array; every other type passes null to
		// SearchFilter.
		if (iType == 14)
			strOccPriority = StringResolver.getStringArray(this, ResourceArrays.occupationPriority);
		
		showProgress(true, false, "");
		
		final SearchFilter filter = new SearchFilter(
				strQuery, 
				DebugFlags.isDebug(), 
				iType,
				strOccPriority);
		
		// A plain thread with no reference kept, so the load cannot be cancelled; the closing
		// checks below are what stop a late result from opening a fragment.
		new Thread(new Runnable() {
			
        	@Override
            public void run() {
        		
        		// The load runs on a background thread. With storage unavailable, an empty bundle of
        		// the filter's type is used instead, so nothing is shown.
        		final DetailDataBundle dataBundle = !isStorageUnavailable() ?
        				new FilterDataLoader(getApplicationContext(), filter).loadFilterData(true) : new DetailDataBundle(filter.getBundleType());
        		
        		// With no handler or an activity already closing, the result is discarded before
        		// it reaches the UI thread.
        		if (handler != null && !isClosing()) {
	    			handler.post(new Runnable() {
	    				public void run() {
	    					
	    					runOnUiThread(new Runnable() {
	    				    	
		    					public void run() {
		    						
		    						hideProgress();
			    	    			
									// Checked again after hideProgress because the activity may
									// start closing while the result waits in the queues.
									if (isClosing())
										return;

									// The response returned was null or had no values
									if (dataBundle == null || dataBundle.getKeyValueData() == null || dataBundle.getKeyValueData().size() == 0) {
										
									} else {										
										
										// Items already chosen in the search criteria are marked
										// in the bundle before it is passed on, so the list opens
										// with them selected.
										FilterSelectionUpdater.markSelectedItems(dataBundle);
										
										Bundle args = new Bundle();
										
										int iId = 0;
										
										// Types 10 to 13 share fragment 23, and 14 to 17 each have
										// their own; any other type leaves iId at 0.
										switch (dataBundle.getType()) {
											case 10:
											case 11:
											case 12:
											case 13:
												iId = 23;
												break;
												
											case 14:
												iId = 27;
												break;
												
											case 15:
												iId = 24;
												break;
												
											case 16:
												iId = 26;
												break;
												
											case 17:
												iId = 25;
												break;
											default:
												break;
										}
										
										args.putInt("header_height", LayoutFactory.getViewHeight(SessionActivity.this,
												ViewIds.header));
										// The whole bundle is passed as a Serializable argument,
										// so the fragment receives its data through its arguments.
										args.putSerializable("DetailDataBundle", dataBundle);
										args.putBoolean("smart_search_geolocation", smartSearch);
										
										// A zero id means the bundle type had no mapping; the list
										// is then loaded but not shown.
										if (iId != 0) 
											showFragment(iId, args);
									}
		    					}
							});
					    }
	    			});
        		}
            }
        }).start();
	}
	
	
	public void determineRememberMeStep() {
		
		// The cached credentials are read before the enabled check, and a null value ends the step
		// just like a disabled setting.
		final CachedCredentials cachedCredentials = StringResolver.LoginState.getCachedCredentials(this);
		
		AppLogger.getInstance().log("SA", "determineRememberMeStep --- START");
		
		// Nothing is shown unless remember-me is enabled in AppConfig and a stored credential
		// exists; in that case no dialog is dismissed either.
		if (!AppConfig.getInstance().isRememberMeEnabled() || cachedCredentials == null || 
				!cachedCredentials.isStored())
			return;
		
		AppLogger.getInstance().log("SA", "determineRememberMeStep --- isRemembered, biome:" + cachedCredentials.usesBiometrics());
		
		recordHistory(true, "|RememberMe");
		
		// Both possible earlier dialogs are closed first, so at most one remember-me prompt is on
		// screen.
		dismissDialog(activeDialog);
		dismissDialog(rememberMeDialog);
		
		DialogBase rememberDialog;
		
		// The fingerprint prompt is used only when the stored login was saved with biometrics and
		// a fingerprint is still enrolled; otherwise the password confirmation is shown, even for
		// a biometric login.
		if (cachedCredentials.usesBiometrics() && PermissionHelper.hasEnrolledFingerprint(this)) {
			
			AppLogger.getInstance().log("SA", "determineRememberMeStep --- biome and FP configured");
			
			rememberDialog = new TouchIdDialog(this,
					new TouchIdDialog.Callback() {

						@Override
						public void onUseFingerprint() {
							
							if (isClosing())
								return;
							
							// The system authentication runs only after the user taps to use the
							// fingerprint. Success completes data entry through updateLoginUI(16),
							// while an error or a failed read resets the login buttons with code
							// 20.
							pollSystemAuth(new BiometricAuthHelper(
									new BiometricAuthHelper.BiometricListener() {

										@Override
										public void onError(int resultCode, CharSequence errString) {
											
											dismissDialog(activeDialog);
											
											updateLoginUI(20);
										}

										@Override
										public void onSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
											
											dismissDialog(activeDialog);
											
											updateLoginUI(16);
										}

										@Override
										public void onFailed() {
											dismissDialog(activeDialog);
											
											updateLoginUI(20);
										}
										
									}));
						}
			});
			
			// Kept in activeDialog so the listener above and the cancellation signal from
			// newAuthPrompt can close it.
			activeDialog = rememberDialog;
			
		} else {
			
			AppLogger.getInstance().log("SA", "showRememberMeAlert --- complete using password");
		
			RememberMeDialog passwordDialog = new RememberMeDialog(this,
					new RememberMeDialog.Callback() {
			
						@Override
						public void onChoice(boolean verified) {
							
							// Confirming goes to the same completion (code 16) as a fingerprint
							// success. Declining turns the remember-me preference off, and
							// promptRememberLogin reads that preference to stop asking.
							if (verified) {
								
								recordHistory(true, "|UseRememberMe");
								
								updateLoginUI(16);
								
							} else {
								
								recordHistory(true, "|turnOffRememberMeStorage");
								
								StringResolver.LoginState.setFlag(SessionActivity.this, StringIds.rememberMePreference, false);
							}
						}
					});
			
			rememberDialog = passwordDialog;
			// The password dialog is kept in rememberMeDialog, not activeDialog, so the next run
			// of this method and promptRememberLogin can dismiss it.
			rememberMeDialog = passwordDialog;
		}
		
		rememberDialog.show();
	}
	
	
	private CancellationSignal newAuthPrompt() {
		// A fresh signal is created for each authentication so that cancelling one prompt does not
		// affect the next. When the system cancels it, the listener closes activeDialog unless the
		// activity is closing.
		CancellationSignal cancellationSignal = new CancellationSignal();
		cancellationSignal.setOnCancelListener(new CancellationSignal.OnCancelListener() {

			@Override
			public void onCancel() {
				AppLogger.getInstance().log("ACL", "onCancel --- authentication has been canceled");
				
				if (isClosing())
					return;
				
				dismissDialog(activeDialog);
			}
		});
		
		return cancellationSignal;
	}
	
	/* ********************************** FEEDBACK METHODS *************************************************/
	
	@Override
	public void sendFeedback(String strEmail, String strCategory, String strComment, boolean bReplyRequest) {
		// Reopens the feedback form with the values passed in, so the user can review them. Only a
		// submit from that dialog closes the feedback fragment and sends the request.
		AppLogger.getInstance().log("SA", "sendFeedback --- strEmail:" + (strEmail != null ? strEmail : "NONE") + ", "
				+ "strCategory:" + (strCategory != null ? strCategory : "NONE") + ", strComment:" + (strComment != null ? strComment : "NONE") + ", "
				+ "bReplyRequest:" + bReplyRequest);
		
		recordHistory(true, "|sendFeedback");
		
		if (isClosing())
			return;
		
		// Any earlier feedback dialog is closed first, so repeated calls leave only one form open.
		dismissDialog(feedbackDialog);
		
		feedbackDialog = new FeedbackDialog(this, 
				new FeedbackDialog.Callback() {

					@Override
					public void onSubmit(String strEmail, String strCategory,
							String strComment, boolean bReplyRequest) {
						
						// The feedback fragment is removed before the request starts; the outcome
						// is then shown by handleFeedbackResponse as a status message or alert.
						removeFragment("AppFeedbackFG");
						sendFeedbackRequest(strEmail, strCategory, strComment, bReplyRequest);
					}
			
		}, bReplyRequest, strEmail, strCategory, strComment);
		
		feedbackDialog.show();
	}
	
	private void sendFeedbackRequest(String strEmail, String strCategory, 
			String strComment, boolean bReplyRequest) {
		AppLogger.getInstance().log("SA", "sendFeedbackData --- strEmail:" + (strEmail != null ? strEmail : "NONE") + ", "
				+ "strCategory:" + (strCategory != null ? strCategory : "NONE") + ", strComment:" + (strComment != null ? strComment : "NONE") + ", "
				+ "bReplyRequest:" + bReplyRequest);
		
		// Only the comment goes through TextEncoder.encode before the request is built; the email,
		// category and reply flag go in unchanged.
		VosUserFeedbackRequest request = DeviceInfo.buildFeedbackRequest(this, 
				strEmail, strCategory, TextEncoder.encode(strComment, true), bReplyRequest);

		new FeedbackTask(new FeedbackCallback(
				SessionActivity.this)).execute(request);
	}
	
	/**
	 * The first link in the result chain: onSuccess posts a FeedbackResultPoster to the handler
	 * only while the handler exists and the activity is not closing.
	 */
	protected static class FeedbackCallback implements ResultCallback<FeedbackResponse> {
		final SessionActivity activity;
		
		FeedbackCallback(SessionActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void onError(String message) {
			
		}
		
		@Override
		public void onSuccess(FeedbackResponse response) {
			
			if (activity.handler != null && !activity.isClosing()) {
				
				activity.handler.post(new FeedbackResultPoster(this, response));
			}
		}
	}
	
	/**
	 * Moves a posted feedback result onto the UI thread by wrapping it in a
	 * FeedbackResultRunnable.
	 */
	protected static class FeedbackResultPoster implements Runnable {
		final FeedbackCallback callback;
		
		final FeedbackResponse response;
		
		FeedbackResultPoster(FeedbackCallback callback, FeedbackResponse response) {
			this.callback = callback;
			this.response = response;
		}

		@Override
		public void run() {
			
			callback.activity.runOnUiThread(new FeedbackResultRunnable(this));
		}
	}
	
	/**
	 * The last link: it checks isClosing once more on the UI thread before passing the response to
	 * handleFeedbackResponse.
	 */
	protected static class FeedbackResultRunnable implements Runnable {
		final FeedbackResultPoster poster;
		
		FeedbackResultRunnable(FeedbackResultPoster poster) {
			this.poster = poster;
		}
		
		@Override
		public void run() {
			
			if (poster.callback.activity.isClosing())
				return;
			
			poster.callback.activity.handleFeedbackResponse(poster.response);
		}
	}
	
	/**
	 * Picks one outcome in a fixed order: a missing response shows status 33; maintenance shows
	 * its alert; a notice shows its alert; 401 goes to handleUnauthorized; 200 shows status 27;
	 * any other code shows 33. Maintenance is tested first, so a response that is both maintenance
	 * and notice gets the maintenance alert.
	 */
	final void handleFeedbackResponse(FeedbackResponse response) {
		AppLogger.getInstance().log("SA", "respondToFeedbackResponse sendFeedback r:" + (response != null ? response.toString() : ""));
		
		if (isClosing())
			return;
		
		if (response == null || response.getHttpResponse() == null) {
			
			showStatusMessage(33);
			
		} else if (response.isAppMaintenance()) {

			// A blank or whitespace-only server message falls back to the maintenance text; the
			// title joins the prefix and suffix strings with one space.
			showNoticeAlert((response.getMessage() != null && !"".equals(response.getMessage().trim()) ? 
					response.getMessage() : StringResolver.getString(this, StringIds.maintenanceMessage)), 
					StringResolver.getString(this, StringIds.noticeTitlePrefix) 
					+ " " + StringResolver.getString(this, StringIds.noticeTitleSuffix), false, true);
			
		} else if (response.getHttpResponse().hasNotice()) {
			
			showNoticeAlert(StringResolver.getString(this, StringIds.noticeMessage), 
					StringResolver.getString(this, StringIds.noticeTitlePrefix) 
					+ " " + StringResolver.getString(this, StringIds.noticeTitleSuffix), true, true);
			
		} else if (response.getHttpResponse().getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
			
			AppLogger.getInstance().log("SA", "respondToFeedbackResponse sendFeedback --- 401");
			
			handleUnauthorized();
			
		} else if (response.getHttpResponse().getResponseCode() == HttpURLConnection.HTTP_OK) {
			
			showStatusMessage(27);
			
		} else {
			
			AppLogger.getInstance().log("SA", "respondToFeedbackResponse sendFeedback --- responseCode:" + 
					response.getHttpResponse().getResponseCode());
			
			showStatusMessage(33);
		}
	}
	
	private void showExitDialog() {
		// Closes the current dialog, then builds a non-cancelable alert whose only button records
		// the time and finishes the activity.
		dismissDialog(activeDialog);
		
		if (isFinishing())
			return;
		
		final AlertDialog.Builder alertBuilder = new ThemedAlertBuilder(SessionActivity.this,
				29);
		
		alertBuilder.setPositiveButton(StringResolver.getString(SessionActivity.this, StringIds.exitLabel), 
				new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						// Locale.US keeps the recorded HH:mm:ss time in ASCII digits whatever the
						// device language.
						recordHistory(true, "|ExitFinish " + new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date()));
		
						dialog.dismiss();
						
						finish();
					}
				});
		
		// Not cancelable, so the back key and outside touches cannot close it; the exit button is
		// the only way out.
		alertBuilder.setCancelable(false);
		activeDialog = alertBuilder.show();
	}
	
	/**
	 * Locks the screen behind a non-cancelable alert. A 503 code uses content 29 and everything
	 * else uses 22; a retry button is added only for 503 with bRetry. For example,
	 * onLoginStateChanged passes (503, true) and gets retry plus exit, while the security check
	 * passes (22, false) and gets exit only.
	 */
	protected void showConnectionError(int iCode, boolean bRetry) {
		
		dismissDialog(activeDialog);
		
		if (isFinishing())
			return;
		
		AlertDialog.Builder alertBuilder = new ThemedAlertBuilder(SessionActivity.this,
				(iCode == 503 ? 29 : 22));				
		
		if (iCode == 503 && bRetry) {			
			alertBuilder.setNegativeButton(StringResolver.getString(SessionActivity.this, StringIds.retryLabel), 
					new DialogInterface.OnClickListener() {
						
						public void onClick(DialogInterface dialog, int which) {
							recordHistory(true, "|retryConnection");
			
							dialog.dismiss();
							
							// Retry runs requestSessionState(15), which only re-reads the
							// accessibility state into sessionStarted.
							requestSessionState(15);
						}
					});
		}
		
		alertBuilder.setPositiveButton(StringResolver.getString(SessionActivity.this, StringIds.exitLabel), 
				new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {		
						recordHistory(true, "|ExitFinish " + new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date()));

						dialog.dismiss();
						
						finish();
					}
				});
		
		alertBuilder.setCancelable(false);
		
		activeDialog = alertBuilder.show();
	}
	
	protected void askOfflineMode() {

		AppLogger.getInstance().log("SA", "askAboutOfflineMode --- START");
		
		if (isClosing())
			return;
		
		// The info and current dialogs are closed before the enabled check, so they close even
		// when no offline prompt follows.
		dismissDialog(infoDialog);
		dismissDialog(activeDialog);

		// Once offline mode is enabled the user is not asked again; only a later choice of no
		// stores false.
		if (StringResolver.LoginState.getBoolean(this, "OFFLINE_ENABLED", false))
			return;
		
		// The prompt appears only when AppConfig supports offline mode; otherwise the call ends
		// with both dialogs closed.
		if (AppConfig.getInstance().isOfflineSupported()) {
			
			AppLogger.getInstance().log("SA", "askAboutOfflineMode --- enabled and offline mode is on");
			
			activeDialog = new OfflineModeDialog(this, new OfflineModeDialog.Callback() {

				@Override
				public void onChoice(boolean bSetOfflineEnabled) {
					
					if (isClosing())
						return;
	
					// The choice is stored either way, so answering no also writes false under
					// OFFLINE_ENABLED.
					StringResolver.LoginState.putBoolean(SessionActivity.this, "OFFLINE_ENABLED", bSetOfflineEnabled);
					
					if (bSetOfflineEnabled) {
						
						if (isClosing())
							return;
						
						dismissDialog(infoDialog);
						
						// A yes also shows a non-cancelable confirmation with content 1123, whose
						// dismiss button only closes it.
						infoDialog = new ThemedAlertBuilder(SessionActivity.this, 1123, false)
						.setNegativeButton(StringResolver.getString(SessionActivity.this, StringIds.dismissLabel), 
							new DialogInterface.OnClickListener() {
								
								public void onClick(DialogInterface dialog, int which) {
									
								}
							}).show();
					}
				}
			});
			
			activeDialog.show();
		}
	}
	
	protected void authenticateOffline(final String strUsername, final String strPassword) {

		AppLogger.getInstance().log("SA", "authenticateOffline --- START");
		
		// Offline login tries three paths in order: a stored biometric login with a usable
		// fingerprint goes to system authentication, a stored login matching the typed name and
		// password signs in directly, and anything else shows retry dialog 1124.
		final CachedCredentials cachedLogin = StringResolver.LoginState.getCachedCredentials(this);
		
		// The fingerprint path is taken before any password check, so the typed name and password
		// are not compared when biometrics are set up.
		if (cachedLogin != null && cachedLogin.isStored() 
				&& cachedLogin.usesBiometrics() && PermissionHelper.canUseFingerprint(this)) {
			
			AppLogger.getInstance().log("SA", "authenticateOffline --- pollSystemAuthResources");
				
			pollSystemAuth(
					new BiometricAuthHelper(
							new BiometricAuthHelper.BiometricListener() {
							
						@Override
						public void onError(int resultCode, CharSequence errString) {
							
							showRetryDialog(1124);
						}
						
						@Override
						public void onSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
							
							// On success the fallback dialog is closed and the staff session
							// starts with a saved login record (state 2).
							dismissDialog(fallbackDialog);
							
							processStaffSlideIn(true);
						}
						
						@Override
						public void onFailed() {
							
							showRetryDialog(1124);
						}
							
			}));

		} else if (cachedLogin != null && cachedLogin.isStored() 
				&& cachedLogin.matches(strUsername, strPassword)) {
			
			AppLogger.getInstance().log("SA", "authenticateOffline ---- onSucceeded --- matches memory");
			
			processStaffSlideIn(true);
			
		} else {
			
			AppLogger.getInstance().log("SA", "authenticateOffline --- askAboutOfflineMode --- no match");

			showRetryDialog(1124);
		}
	}
	
	protected void loginOptions(LoginInfo loginInfo, boolean bResetPassword) {
		
		boolean bTouchID = false;
		
		// The fingerprint option is offered only when AppConfig enables Touch ID, the device has
		// fingerprint hardware ready, and AppConfig allows fingerprints; all three must hold.
		if (AppConfig.getInstance().isTouchIdEnabled() && PermissionHelper.isFingerprintAvailable(this) && AppConfig.getInstance().isFingerprintAllowed())
			bTouchID = true;
		
		AppLogger.getInstance().log("SA", "showLoginOptions --- START, bTouchID:" + bTouchID);
		
		recordHistory(true, "|viewLoginOptions");
		
		if (isClosing())
			return;
		
		// loginInfo itself must not be null, but a missing credentials object, user name, password
		// or server response each becomes an empty string for the dialog.
		dismissDialog(loginOptionsDialog);
		
		final String strUsername = (loginInfo.getCredentials() != null && loginInfo.getCredentials().getUserName() != null
				? loginInfo.getCredentials().getUserName() : "");
		
		final String strPassword = (loginInfo.getCredentials() != null && loginInfo.getCredentials().getCredential() != null 
				? loginInfo.getCredentials().getCredential() : "");
		
		final String strServerResponse = (loginInfo.getServerResponse() != null
				? loginInfo.getServerResponse() : ""); 
		
		loginOptionsDialog = new LoginOptionsDialog(this, bTouchID, bResetPassword, strUsername,
				strPassword, strServerResponse);
		
		loginOptionsDialog.show();
	}
	
	/* ********************************** FRAGMENT METHODS ******************************************* */
	
	protected void showRetryDialog(int iResult) {
		
		// Both the status dialog and the current dialog are closed so the retry alert stands
		// alone. Its content comes from iResult (1124 for offline login, 1125 for the fingerprint
		// path). Try again resets the login buttons through updateLoginUI(20), and quit opens the
		// exit confirmation.
		dismissDialog(statusDialog);
		
		dismissDialog(activeDialog);
		
		activeDialog = new ThemedAlertBuilder(SessionActivity.this,
						iResult)
				.setPositiveButton(StringResolver.getString(SessionActivity.this, StringIds.tryAgainLabel), 
						new DialogInterface.OnClickListener() {
							
							public void onClick(DialogInterface dialog, int which) {
								
								updateLoginUI(20);
							}
						})
				.setNegativeButton(StringResolver.getString(SessionActivity.this, StringIds.quitLabel), 
						new DialogInterface.OnClickListener() {
							
							public void onClick(DialogInterface dialog, int which) {
								
								showExitDialog();
							}
						})
				.show();
	}
	
	protected void onSystemServicesSelected(int iServicesConfig, ArrayList<VosJobSearchHeader> aData) {

		AppLogger.getInstance().log("SA", "onSystemServicesSelected --- START");
		
		// If a Results History Fragment is loaded...
		
		if (hasFragment("ResultHistoryFG")) {
			
			ResultHistoryFragment resultHistoryFragment = (ResultHistoryFragment)getSupportFragmentManager().findFragmentByTag("ResultHistoryFG");
			
			if (resultHistoryFragment != null && aData != null && aData.size() > 0) {
				
				resultHistoryFragment.addResults(aData);
			}
		} else {
		
			Bundle args = new Bundle();
			
			args.putInt("services_config", iServicesConfig);
			
			args.putInt("header_height", LayoutFactory.getViewHeight(this,
					ViewIds.header));
			
			// A null list is replaced by an empty one, so fragment 17 always receives a list.
			args.putSerializable("system_results_history", 
					new SystemServicesItem(aData != null ? aData : 
						new ArrayList<VosJobSearchHeader>()));
			
			showFragment(17, args);
		}
	}
	
	protected void getRemoteConfiguration(final String strSystem) {
		
		// Goes to standard output in addition to AppLogger.
		System.out.println("AuthLog: StartActivity OnCreate... Creating LoginActivity Intent... 01L");

		AppLogger.getInstance().log("SA", "getRemoteConfiguration --- START");

		// A true first entry in initFlags skips the request entirely; a null or empty array lets
		// it go ahead.
		if (initFlags != null && initFlags.length > 0 && initFlags[0])
			return;
		
		RemoteAppConfigRequest appConfig = DeviceInfo.buildConfigRequest(this, strSystem);
		// The stored configuration state is reset before the task starts, so the previous run's
		// state is cleared while this request is pending.
		StringResolver.LoginState.resetConfigState(this);
		new RemoteConfigTask(new RemoteConfigCallback(this)).execute(appConfig);
	}
	
	/**
	 * onError marks configuration state 0 as failed and shows progress with no message. onSuccess
	 * only needs a handler; the closing check is left to ConfigResultRunnable on the UI thread.
	 */
	protected static class RemoteConfigCallback implements ResultCallback<RemoteConfigResponse> {
		
		final SessionActivity activity;
		
		RemoteConfigCallback(SessionActivity activity) {
			
			this.activity = activity;
		}
		
		@Override
		public void onError(String message) {
			
			activity.updateConfigState(0, true);
			
			activity.showProgress(true, false, "");
		}
		
		@Override
		public void onSuccess(RemoteConfigResponse response) {
			
			System.out.println("AuthLog: sessionHandler : " + activity.handler + " rejectAction()" + activity.isClosing() + "... Creating LoginActivity Intent... 01M");

			
			if (activity.handler == null)
				return;
			
			System.out.println("AuthLog: StartActivity OnCreate... Creating LoginActivity Intent... 01M");
			
			activity.handler.post(new ConfigResultPoster(this, response));
		}
	}
	
	/**
	 * Moves the configuration result onto the UI thread through ConfigResultRunnable.
	 */
	protected static class ConfigResultPoster implements Runnable {
		final RemoteConfigCallback callback;
		final RemoteConfigResponse response;
		
		ConfigResultPoster(RemoteConfigCallback callback, RemoteConfigResponse response) {
			
			this.callback = callback;
			this.response = response;
		}
		
		@Override
		public void run() {
		
			callback.activity.runOnUiThread(new ConfigResultRunnable(this));
		}
	}
	
	protected static class ConfigResultRunnable implements Runnable {
		
		final ConfigResultPoster poster;
		
		ConfigResultRunnable(ConfigResultPoster poster) {
			
			this.poster = poster;
		}
		
		@Override
		public void run() {
			
			// A configuration that arrives after the activity started closing is not applied.
			if (poster.callback.activity.isClosing())
				return;
			
			poster.callback.activity.applyRemoteConfigResponse(poster.response);
			
			System.out.println("AuthLog: StartActivity OnCreate... Creating LoginActivity Intent... 01N");
		}
	}
	
	protected void applyRemoteConfigResponse(RemoteConfigResponse response) {
		
		AppLogger.getInstance().log("SA", "applyRemoteConfigurationResponse --- configuration result:" + 
				(response != null ? response.toString() : ""));
		
		// The state is marked done and progress hidden before any branch, so a maintenance or
		// notice result still clears the pending state.
		updateConfigState(0, false);
		
		hideProgress();
		
		System.out.println("AuthLog: StartActivity OnCreate... Creating LoginActivity Intent... 01O");
		
		updateLoginUI(19);
		
		// A maintenance or notice response ends the method right after its alert. The user
		// session, saved configuration and endpoint dialog below are then left untouched.
		if (response != null && response.isAppMaintenance()) {
			
			showNoticeAlert((response.getMessage() != null && !"".equals(response.getMessage().trim()) ? 
					response.getMessage() : StringResolver.getString(this, StringIds.maintenanceMessage)), 
					StringResolver.getString(this, StringIds.noticeTitlePrefix) 
					+ " " + StringResolver.getString(this, StringIds.noticeTitleSuffix), false, true);
			
			return;
			
		} else if (response != null && response.getHttpResponse() != null 
				&& response.getHttpResponse().hasNotice()) {
			
			showNoticeAlert(StringResolver.getString(this, StringIds.noticeMessage), 
					StringResolver.getString(this, StringIds.noticeTitlePrefix) 
					+ " " + StringResolver.getString(this, StringIds.noticeTitleSuffix), true, true);
			
			return;
		}
		
		AppLogger.getInstance().log("SA", "applyRemoteConfigurationResponse --- updateUserSession");

		// The user session is updated with every response that gets this far, including a null
		// one, before the 401 check.
		this.updateUserSession(response);
		
		// A 401 hands control to handleUnauthorized and skips saving the configuration and every
		// later step.
		if (response != null && response.getHttpResponse() != null && response.getHttpResponse()
				.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
		
			handleUnauthorized();		
			
			return;
			
		} else if (response != null && response.getConfiguration() != null 
				&& !"".equals(response.getConfiguration().trim())) {
			
			AppLogger.getInstance().log("SA", "applyRemoteConfigurationResponse --- has configuration return object, see about remember me");
			
			// Only on the not-yet-configured branch is the session marked active and the
			// remember-me step run; an already configured app saves the new response and goes
			// straight on.
			if (!AppConfig.getInstance().isConfigured()) {

				AppLogger.getInstance().log("SA", "applyRemoteConfigurationResponse --- is not configured");
				
				AppConfig.getInstance().setSessionActive(true);
				AppConfig.getInstance().setUsingDefaults(false);
				
				ConfigStore.save(this,
						response);
				
				determineRememberMeStep();
				
			} else {
				
				ConfigStore.save(this,
						response);
			}
			
			AppLogger.getInstance().log("SA", "applyRemoteConfigurationResponse --- isConfigured --- attempt to show the scan card icon");
			
			// The configuration step shows the scan card icon on both save paths, but not on the
			// default path.
			updateLoginUI(27);
			
		} else {		
			
			AppLogger.getInstance().log("SA", "applyRemoteConfigurationResponse --- no configuration object, go with default");
			
			// With no configuration text, built-in defaults (name and theme color from resources)
			// are set and marked as defaults; no remember-me step runs.
			AppConfig.getInstance().setConfigName(StringResolver.getString(this, StringIds.defaultConfigName));
			AppConfig.getInstance().setThemeColor(ViewUtils.getColor(this, ColorIds.defaultThemeColor));
			AppConfig.getInstance().setSessionActive(true);
			AppConfig.getInstance().setUsingDefaults(true);
		}
		
		// The remaining steps run in this order for both the saved and default paths: two login
		// screen refreshes, the configuration hook, another refresh, the ready hook, the endpoint
		// dialog (state 14), and a history entry with the current time.
		updateLoginUI(29);
		updateLoginUI(30);
		
		onConfigurationApplied();
		
		updateLoginUI(24);
		
		onSessionReady();
		
		requestSessionState(14);

		recordHistory(false, "Session History " + new DateHelper(null).getCurrentTime() + " Window");
	}
	
	@Override
	public void onAuthenticate(int iCode, String strUserId, String strResponse) {
		
		// Only logs here; authenticate forwards to this method.
		AppLogger.getInstance().log("AFA", "onAuthenticate --- START");
	}
	
	@Override
	public void onAuthenticationResult(int iResult) {
		
		AppLogger.getInstance().log("SA", "onAuthenticationResult --- START");

		// Maps a login result code to a status message: 400 and 401 show 1, 500 shows 2, 503 shows
		// 4 and 403 shows 23. For example, 404 matches neither condition and shows nothing.
		if (iResult == HttpURLConnection.HTTP_BAD_REQUEST 
				|| iResult == HttpURLConnection.HTTP_UNAUTHORIZED)
			showStatusMessage(1);
		
		else if (iResult == HttpURLConnection.HTTP_FORBIDDEN 
				|| iResult == HttpURLConnection.HTTP_INTERNAL_ERROR 
				|| iResult == HttpURLConnection.HTTP_UNAVAILABLE)
			showStatusMessage((iResult == HttpURLConnection.HTTP_INTERNAL_ERROR ? 2
					: (iResult == HttpURLConnection.HTTP_UNAVAILABLE ? 4 
							: 23)));
	}
	
	protected void processStaffSlideIn(boolean bSetStatus) {
		
		// Marks the session active in AppHolder and clears onlineLogin before anything else.
		AppHolder.getInstance().setSessionState(true, true);
		
		onlineLogin = false;
		
		System.out.println("rp_lgn: UserSvcFragmentActivity --- processStaffSlideIn");

		// With bSetStatus, a login record is saved with action "o", the current connection type,
		// the current time and state 2. That is the state updateLoginUI(17) checks before running
		// the memory check.
		if (bSetStatus) {
		
			System.out.println("rp_lgn: UserSvcFragmentActivity --- bSetStatus == true");
			
			LoginInfo loginInfo = new LoginInfo();
		
			loginInfo.setAction("o");
			loginInfo.setConnectionType(ConnectivityChecker.getConnectionType());
			StringResolver.LoginState.saveLoginInfo(this, loginInfo, System.currentTimeMillis(),
					2);
		}
		
		// The signed-in fragment is shown before the login fragment is removed.
		showFragment(1, null);
		
		removeFragment(LoginFragment.class.getName());
	}
	
	public void updateLoginUI(int iCode) {
		
		AppLogger.getInstance().log("SA", "updateLoginUI --- code:" + iCode);
		
		// Every code is ignored unless the login fragment is attached and can be found by its
		// class-name tag.
		if (!hasFragment(LoginFragment.class.getName()))
			return;
		
		AppLogger.getInstance().log("SA", "updateLoginUI --- has container");
		
		LoginFragment loginFragment = (LoginFragment)getSupportFragmentManager().findFragmentByTag(LoginFragment.class.getName());
		
		if (loginFragment == null)
			return;
		
		switch (iCode) {
		
			case 16:
				AppLogger.getInstance().log("SA", "updateLoginUI --- completeDataEntry");
				
				loginFragment.completeDataEntry(2, false);
				break;
				
			case 17:
				
				// Only a progress of 100 or more finishes the login. The progress view is hidden
				// and the login fragment removed, and then either the notice (status 10) is shown
				// or the memory check runs. A lower progress is only logged.
				int iProgress = loginFragment.checkProgress();
				
				if (iProgress >= 100) {
					
					AppLogger.getInstance().log("SA", "updateLoginUI --- pgs:100+");
					
					int iViewId = ViewIds.loginProgress;
					
					if (findViewById(iViewId) != null && findViewById(iViewId).getVisibility() == View.VISIBLE)
						findViewById(iViewId).setVisibility(View.GONE);
					
					removeFragment(LoginFragment.class.getName());
					
					// Any login record state other than 2 (a guest's is 1) shows the guest notice,
					// status 10, and skips the memory check. processStaffSlideIn saves its record
					// with state 2.
					if (StringResolver.LoginState.getLoginRecord(this).getState() != 2) {
						
						// closed with its button, as the notice alerts are (showNoticeAlert)
						dismissDialog(statusDialog);
						// The previous status dialog is closed so only this notice is shown.
						statusDialog = new ThemedAlertBuilder(this, 10)
								.setPositiveButton(StringResolver.getString(this, StringIds.close), null).show();
						break;
					}
					
					// requestSessionState(12) runs only for a state 2 login record and may show
					// the low memory status.
					requestSessionState(12);
					break;
				}
				
				AppLogger.getInstance().log("SA", "updateLoginUI --- pgs:" + iProgress);
				break;
				
			case 18:
				loginFragment.setProgressVisibility(View.VISIBLE);
				loginFragment.refreshUI(26);
				// Code 18 shows progress and refreshes with 26, then becomes 22 and runs the
				// shared refreshUI call below.
				iCode = 22;
				// falls through to update the view with code 22
				
			case 24:
			case 27:
			case 28:
			case 29:
			case 30:
				// These codes go to refreshUI unchanged; 22 reaches here only from case 18.
				loginFragment.refreshUI(iCode);
				break;
				
			case 19:
				// Code 19 is the refresh run when a configuration response arrives, before any of
				// its branches.
				loginFragment.refreshUI(23);
				loginFragment.refreshUI(25);
				break;
				
			case 20:
				// Code 20 resets the buttons with refresh 25 and hides progress; retry,
				// showLoginScreen and failed fingerprint reads all use it.
				loginFragment.refreshUI(25);
				loginFragment.setProgressVisibility(View.INVISIBLE);
				break;
				
			case 21:
				// Code 21 comes from the Enter key and completes data entry with 0.
				loginFragment.completeDataEntry(0, false);
				break;
				
			default:
				break;
		}
	}
	
	@Override
	public void getSearchFilterData(final int iType) {
		
		// Works out the query for each filter type. Type 15 uses the MOC branch name and type 17
		// uses the selected O*NET data; both load nothing without a selection. Every other type
		// uses the search query, or the default filter query when the query is missing or blank.
		AppLogger.getInstance().log("SA", "getSearchFilterData --- START, type:" + iType);
		
		String strData = "";
		
		if (iType == 15) {
			
			recordHistory(true, "|getMOC");

			if (AppHolder.getInstance().getSearchCriteria() != null && AppHolder.getInstance().getSearchCriteria().getMocSelection() !=  null) {
				
				// A MOC selection without a branch name loads with an empty query rather than
				// being skipped.
				strData = (AppHolder.getInstance().getSearchCriteria().getMocSelection().getBranchName() != null ? AppHolder.getInstance().getSearchCriteria().getMocSelection().getBranchName() : "");
				
				loadFilterData(iType, strData, false);
				
				return;
			}
			
		} else if (iType == 17) {
			
			recordHistory(true, "|getOnet");
			
			if (AppHolder.getInstance().getSearchCriteria() != null && AppHolder.getInstance().getSearchCriteria().getOnetSelection() != null 
					&& AppHolder.getInstance().getSearchCriteria().getOnetSelection().hasSelection()) {
				
				DetailData onetData = AppHolder.getInstance().getSearchCriteria().getOnetSelection().getSelected();
				
				// The selection must also be valid; an invalid one leaves the method without a
				// load, just as no selection does.
				if (onetData != null && onetData.isValid()) {
					
					AppLogger.getInstance().log("SA", "getSearchFilterData --- filter data:" + onetData.getData().trim());
					
					strData = onetData.getData().trim();
					
					loadFilterData(iType, strData, false);
					
					return;
				}
			}
			
		} else {
			
			// For example, a query of "   " is blank after trim, so the default filter query is
			// used in its place.
			strData = AppHolder.getInstance().getSearchCriteria() != null && AppHolder.getInstance().getSearchCriteria().getQuery() != null 
					&& !"".equals(AppHolder.getInstance().getSearchCriteria().getQuery().trim()) ? AppHolder.getInstance().getSearchCriteria().getQuery() : 
						StringResolver.getString(this, StringIds.defaultFilterQuery);
				
			loadFilterData(iType, strData, false);			
		}
	}
	
	@Override
	public void onUpdateMocSelection(int which, MocData md) {
		
		AppLogger.getInstance().log("SA", "onUpdateMocSelection --- which:" + which 
				+ ", MD md:" + (md != null ? md.toString() : ""));
		
		// Requires search criteria and MOC data with a branch name; only which 14 or 15 is
		// accepted, and any other value changes nothing.
		if (AppHolder.getInstance().getSearchCriteria() == null || md == null || !md.hasBranchName()) 
			return;
		
		if (which != 14 && which != 15) {
			
			return;
		}
		
		FilterSelectionUpdater.applyMocSelection(which, md);
		
		// the picked list closes, as the place and resume lists do
		dismissModule(which == 14 ? "MocBranchFG" : "MocSelectionFG");
		
		if (which == 14) { // MOC Group
			
			// Choosing a group (14) loads the branch list (type 15) next.
			getSearchFilterData(15);
		}
		
		// A new MOC choice clears the SOC and O*NET lists to empty lists, so later picks are made
		// against the new MOC value.
		if (AppHolder.getInstance().getSearchCriteria() != null) {
			
			AppHolder.getInstance().getSearchCriteria().setSocDataList(new SocDataList(new ArrayList<>()));
			AppHolder.getInstance().getSearchCriteria().setOnetDataList(new OnetDataList(new ArrayList<>()));
		}		
		
		notifyFragment(9, which);
		
		notifyFragment(2, 48);
	}
	
	@Override
	public void onUpdateOnetSelection(int which, ArrayList<OnetData> od) {
		
		AppLogger.getInstance().log("SA", "onUpdateOnetSelection o:" + (od != null ? od.size() : ""));

		// The O*NET list can be null or empty; it is passed to FilterSelectionUpdater as given.
		FilterSelectionUpdater.updateOnetSelection(this, od);
		
		dismissModule("OnetSelectionFG");
		
		notifyFragment(9, which);
		
		notifyFragment(2, 48);
		
		// An open SOC list is refreshed so it reflects the new O*NET choice.
		if (hasFragment("SocSelectionFG")) {
			
			SelectionListFragment socSelectionFragment = (SocSelectionFragment)getSupportFragmentManager().findFragmentByTag("SocSelectionFG");
			
			if (socSelectionFragment != null)
				socSelectionFragment.refresh();
		}
	}
	
	@Override
	public void onUpdateSocSelection(int which, SocData sd) {
		
		AppLogger.getInstance().log("SA", "onUpdateSocSelection --- which:" + which + ", SocData pair:" 
				+ (sd != null ? sd.toString() : ""));
		
		// The SOC list closes and fragments 2 and 9 are told of the change, with 16 rather than
		// which, before the type 17 data is fetched.
		FilterSelectionUpdater.updateSocSelection(this, sd);
		
		dismissModule("SocSelectionFG");
		
		notifyFragment(2, 48);
		
		notifyFragment(9, 16);
		
		// After a SOC change, the type 17 data (the chosen group's O*NET occupations) is fetched.
		getSearchFilterData(17);

		AppLogger.getInstance().log("SA", "onUpdateSocSelection --- soc --- END");
	}
	
	/* ********************************** SYSTEM AUTHENTICATION IMPLEMENTATION METHODS ************************************ */
	
	protected void pollSystemAuth(FingerprintManagerCompat.AuthenticationCallback authenticationCallback) {
			
		// Each call uses a new cancellation signal from newAuthPrompt; the handler goes to
		// PermissionHelper.authenticate with the callback.
		PermissionHelper.authenticate(this, newAuthPrompt(), authenticationCallback, handler);
	}
	
	
	protected void startOfflineLogin(boolean bLoginError) {

		// With offline mode off, only an exit alert for 503 is shown, without retry.
		if (!StringResolver.LoginState.getBoolean(this, "OFFLINE_ENABLED", false)) {
			
			showConnectionError(503, false);
			
			return;
		}
		
		if (isClosing())
			return;
				
		// With fingerprint hardware ready and allowed, a fingerprint dialog is offered. Success
		// signs in with a saved record, while an error, a failed read or a cancel shows retry
		// 1125.
		if (PermissionHelper.isFingerprintAvailable(this) && AppConfig.getInstance().isFingerprintAllowed()) {
			
			dismissDialog(fallbackDialog);
			
			fingerprintDialog = new FingerprintDialog(this, new FingerprintDialog.Callback() {

				@Override
				public void onUseFingerprint() {
					
					if (isClosing())
						return;
					
					pollSystemAuth(new BiometricAuthHelper(
							new BiometricAuthHelper.BiometricListener() {

				@Override
				public void onError(int resultCode, CharSequence errString) {

					dismissDialog(fingerprintDialog);
					
					showRetryDialog(1125);
				}

				@Override
				public void onSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
					
					dismissDialog(fingerprintDialog);
					
					processStaffSlideIn(true);
				}

				@Override
				public void onFailed() {
					
					dismissDialog(fingerprintDialog);
					
					showRetryDialog(1125);
				}
								
							}));
				}

				@Override
				public void onCancel() {
			
					if (isClosing())
						return;
					
					showRetryDialog(1125);
				}
				});
			
			fingerprintDialog.show();
			
		} else if (!PermissionHelper.isSdkAtLeast(23)) {
			
			showRetryDialog(1125);
			
		} else {
			
			dismissDialog(fingerprintDialog);
			
			fallbackDialog = new FallbackDialog(SessionActivity.this,
					new FallbackDialog.Callback() {
		
				@Override
				public void onSkip() {
					
					if (isClosing())
						return;
					
					showRetryDialog(1125);
				}
		
				@Override
				public void onOpenSettings() {
					
					if (isClosing())
						return;
					
					PermissionHelper.openSecuritySettings(SessionActivity.this, 31131);
				}
			});
			
			fallbackDialog.show();
		}
	}
	
    protected void doMobileApply(VosJobDetailHeader jobResult) {
    	
    	AppLogger.getInstance().log("SA", "doMobileApply --- START");
    	
    	// A null job is ignored without any message.
    	if (jobResult == null)
    		return;
    	
    	VosUserApplicationDetailRequest applicationRequest = DeviceInfo
    			.buildApplicationRequest(this, jobResult);
    	
    	new ApplicationDetailTask(
    			new ApplicationCallback(this)).execute(applicationRequest);
    }
	
	/**
	 * onError sets initFlags[5] when the array has at least six entries and shows progress;
	 * parseApplicationResponse clears that flag. onSuccess posts the result only while the handler
	 * exists and the activity is open.
	 */
	protected static class ApplicationCallback implements ResultCallback<VosJobApplicationDetailResponse> {
		final SessionActivity activity;
		
		ApplicationCallback(SessionActivity activity) {
			
			this.activity = activity;
		}
		
		@Override
		public void onError(String message) {
			
			if (activity.initFlags != null && activity.initFlags.length >= 6)
				activity.initFlags[5] = true;

			activity.showProgress(true, false, "");
		}
		
		@Override
		public void onSuccess(VosJobApplicationDetailResponse response) {
			
			if (activity.handler != null && !activity.isClosing()) {
				
				activity.handler.post(new ApplicationResultPoster(this, response));
			}
		}
	}
	
	/**
	 * Moves the application result onto the UI thread through ApplicationResultRunnable.
	 */
	protected static class ApplicationResultPoster implements Runnable {
		final ApplicationCallback callback;
		
		final VosJobApplicationDetailResponse response;
		
		ApplicationResultPoster(ApplicationCallback callback, VosJobApplicationDetailResponse response) {
			this.callback = callback;
			this.response = response;
		}

		@Override
		public void run() {
			
			callback.activity.runOnUiThread(new ApplicationResultRunnable(this));
		}
	}
	
	protected static class ApplicationResultRunnable implements Runnable {
		final ApplicationResultPoster poster;
		
		ApplicationResultRunnable(ApplicationResultPoster poster) {
			this.poster = poster;
		}
		
		@Override
		public void run() {
			
			// Checked again on the UI thread so a late result opens no dialog.
			if (poster.callback.activity.isClosing())
				return;
			
			poster.callback.activity.parseApplicationResponse(poster.response);
		}
	}
	
	protected void parseApplicationResponse(VosJobApplicationDetailResponse response) {
		
		// The pending flag and progress are cleared before the closing check, so they are reset
		// even when the result is not shown.
		if (initFlags != null && initFlags.length >= 6)
			initFlags[5] = false;
		
		hideProgress();
		
		if (isClosing())
			return;
	
		AppLogger.getInstance().log("SA", "parseVosJobApplicationResponse --- START");
		
		// True means an alert has taken over (maintenance, notice, 401). A false result with a
		// missing response or a non-200 code stops here too, after parseTaskResponse has shown its
		// status.
		if (parseTaskResponse(response, true, false)) {
			
			return;
			
		} else if (!(response == null || response.getHttpResponse() == null 
				|| response.getHttpResponse().getResponseCode() != HttpURLConnection.HTTP_OK)) {
			
			AppLogger.getInstance().log("SA", "parseVosJobApplicationResponse --- parseVosJobApplicationResponse --- instanceof VosJobApplicationResponse");
		
			// The user cannot apply for the position.
    		
			if (!response.getCanApply() 
					|| response.getApplyOptions() == null 
					|| response.getApplyOptions().size() == 0) {
				
				AppLogger.getInstance().log("SA", "parseVosJobApplicationResponse --- cannot apply: no reason given + response:" + response.toString() );
	    		
				dismissDialog(activeDialog);
				
				if (isClosing())
					return;
				
    			recordHistory(true, "|userCannotApply");
    			
    			activeDialog = new ThemedAlertBuilder(this, 
    					31, (response.getCantApplyReason() != null 
    							&& !"".equals(response.getCantApplyReason().trim()) ? 
    									response.getCantApplyReason() : ""), false)
    			.show();
    			
			} else {
				
				AppLogger.getInstance().log("SA", "parseVosJobApplicationResponse --- can apply and has apply options list");
				
				// The user can apply for the position.
	    		
				boolean bHasApplied = response.hasOptions(0);
				boolean bOptionsAvailable = response.hasOptions(1);
					
				AppLogger.getInstance().log("SA", "parseVosJobApplicationResponse --- options available, bHasApplied:" + 
						bHasApplied + ", bOptionsAvailable:" + bOptionsAvailable);		
		    		
				// The earlier application is recorded under action 14 with the request id, but
				// only when a detail request with an id other than -1 is present.
				if (bHasApplied && response.getDetailRequest() != null && response.getDetailRequest().getId() != -1) {
					
					recordJobAction(14, 
							String.valueOf(response.getDetailRequest().getId()), 
							false);
				}
		    		
				// Open options take priority: the apply flow starts with the toolbar height and
				// AppConfig's apply option, even when the user has already applied.
				if (bOptionsAvailable) {
					
					AppLogger.getInstance().log("SA", "parseVosJobApplicationResponse --- startMobileApply legacy");
					
					recordHistory(true, "MobileAppActivity");
					
					UrlOpener.startMobileApply(this, response, 
							LayoutFactory.getViewHeight(this,
							ViewIds.toolbar), 
							AppConfig.getInstance().getApplyOption());
			    		
					return;
			    		
				} else if (bHasApplied) {
					
			    	// The applicant has already applied for the position
					
	    			AppLogger.getInstance().log("SA", "parseVosJobApplicationResponse --- has applied");
	    		
					// Already applied with nothing left to choose: dialog 31 shows the
					// already-applied text.
					dismissDialog(activeDialog);
					
					if (isClosing())
						return;
					
	    			recordHistory(true, "|userCannotApply");
		    			
	    			activeDialog = new ThemedAlertBuilder(this, 
	    					31, StringResolver.getString(this, StringIds.alreadyAppliedMessage), false).show();
	    		
				} else {
		    			
					// Neither applied nor any options: the server's reason is shown, as in the
					// cannot-apply branch.
					AppLogger.getInstance().log("SA", "parseVosJobApplicationResponse --- has not applied and there are no options available");
	    			
					dismissDialog(activeDialog);
					
					if (isClosing())
						return;
					
	    			recordHistory(true, "|userCannotApply");
		    			
	    			activeDialog = new ThemedAlertBuilder(this, 
	    					31, (response.getCantApplyReason() != null 
	    							&& !"".equals(response.getCantApplyReason().trim()) ? 
	    									response.getCantApplyReason() : ""), false)
	    				.show();
	    		}
			
			}
		
		}
	}
	
	@Override
	public boolean onKeyDown(int iKeyCode, KeyEvent mKeyEvent) {
		
		// Enter completes the login entry (code 21) and notifies fragment 5 with 4; the key still
		// reaches super, whose result is returned.
		if (iKeyCode == KeyEvent.KEYCODE_ENTER) {
			
			recordHistory(true, "|EnterKeyStroke");

			updateLoginUI(21);
			
			notifyFragment(5, 4);
		}
	    
		return super.onKeyDown(iKeyCode, mKeyEvent);
	}
	
	protected void requestSessionState(int iStateId) {
		// Runs one startup check per id; every id is skipped once the activity is closing, and ids
		// other than 12 to 15 do nothing.
		AppLogger.getInstance().log("SA", "requestSessionState --- START");
		
		if (isClosing())
			return;
		
		switch (iStateId) {
		
			case 13:
				
				// The device check runs only when both the security check and the root check are
				// enabled. An insecure device gets the code 22 lock without retry.
				if (AppConfig.getInstance().isSecurityCheckEnabled()) {
					
					if (AppConfig.getInstance().isRootCheckRequired() && !SecurityHelper.isDeviceSecure(this)) {
						
						showConnectionError(22, false);
						return;
					}	
				}
				
				break;
			
			case 12:
				
				// The memory check can be turned off with its preference; it defaults to on.
				if (!StringResolver.LoginState.getFlag(this, StringIds.checkMemoryPreference, true)) {
					
					return;
				}
				
				double dRam = MemoryInfo.getTotalRam(this);
				AppLogger.getInstance().log("SA", "requestSessionState --- RAM :" + dRam);
				
				// A total below 1.0 always sets the low memory flag; status 16 is shown only if
				// the session is also active and logged in.
				if (dRam < 1.0)
					StringResolver.LoginState.setFlag(this, StringIds.lowMemoryPreference, true);
				
				if (AppHolder.getInstance().isSessionActive() && AppHolder.getInstance().isLoggedIn() && dRam < 1.0)
					showStatusMessage(16);
				
				break;
				
			case 15:
				sessionStarted = AccessibilityHelper.isAvailable(this);
				
				break;
				
			case 14:
				
				if (isClosing())
					return;
				
				// Endpoint entries are stored as four values separated by "|"
				if (DebugFlags.isDebug() && AppConfig.getInstance().getDebugEndpoints() != null 
						&& !"".equals(AppConfig.getInstance().getDebugEndpoints().trim()) 
						&& AppConfig.getInstance().getDebugEndpoints().contains("|")) {
					
					// An existing endpoint dialog is never replaced, so only the first call shows
					// one; the regular path checks this after splitting, the debug path before.
					if (endpointDialog != null)
						return;
					
					// split takes a regex, so the bar is escaped. String.split drops trailing
					// empty strings, so "a|b|c|" gives three parts and no dialog, while "a|b|c|d"
					// gives four.
					String[] strDebugAddressArray = AppConfig.getInstance().getDebugEndpoints().split("\\|");
					
					if (strDebugAddressArray.length < 4)
						return;
					
					endpointDialog = new EndpointDialog(this, 
							strDebugAddressArray[0], 
							strDebugAddressArray[1], 
							strDebugAddressArray[2], strDebugAddressArray[3]);
				
				} else if (AppConfig.getInstance().getEndpoints() != null && !"".equals(AppConfig.getInstance().getEndpoints().trim()) 
							&& AppConfig.getInstance().getEndpoints().contains("|")) {
					
					String[] strAddressArray = AppConfig.getInstance().getEndpoints().split("\\|");
					
					if (strAddressArray.length < 4)
						return;
					
					if (endpointDialog != null)
						return;
					
					endpointDialog = new EndpointDialog(this, 
							strAddressArray[0], 
							strAddressArray[1], 
							strAddressArray[2], strAddressArray[3]);
					
				} else {
					
					return;
				}
				
				endpointDialog.show();
				
				break;
				
			
		}
	}
	
	@Override
	protected void onPause() {
		
		// Tracking pauses on every pause, but the dialogs close only when the activity is
		// finishing.
		ScreenTracker.pauseTracking(this);
		
		if (isFinishing()) {
			
			dismissDialog(feedbackDialog);
			
			dismissDialog(pendingDialog);
		}
		
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
	}
	
	@Override
	protected void onStop() {
    	
		// Every stop marks the session inactive in AppConfig and closes both dialogs, whether or
		// not the activity is finishing.
		AppConfig.getInstance().setSessionActive(false);
		
		dismissDialog(feedbackDialog);
		
		dismissDialog(pendingDialog);
    	
        super.onStop();
    }
	
	public boolean parseTaskResponse(HttpResult response, 
			boolean bShowToast, boolean softError) {
		AppLogger.getInstance().log("SA", "parseTaskResponse - response:" + (response != null ? response.toString() : ""));
		
		// The user session is updated from every response, including a null one, before it is
		// classified.
		updateUserSession(response);
				
		// Soft errors report the generic code 13 instead of 2
		if (response == null || response.getHttpResponse() == null) {
			
			// A missing response shows status 2, or 13 for a soft error, and a short toast if
			// asked. It returns false so callers go on with their own null checks.
			showStatusMessage(!softError ? 2 : 13);
			
			if (bShowToast && !isClosing())
				Toast.makeText(this, StringResolver.getString(this, StringIds.connectionErrorToast), 
						Toast.LENGTH_SHORT).show();

			return false;
				
		} else if (response.isAppMaintenance()) {

			showNoticeAlert((response.getMessage() != null && !"".equals(response.getMessage().trim()) ? 
					response.getMessage() : StringResolver.getString(this, StringIds.maintenanceMessage)), 
					StringResolver.getString(this, StringIds.noticeTitlePrefix) 
					+ " " + StringResolver.getString(this, StringIds.noticeTitleSuffix), false, true);
			
			return true;
			
		} else if (response.getHttpResponse().hasNotice()) {
			
			showNoticeAlert(StringResolver.getString(this, StringIds.noticeMessage), 
					StringResolver.getString(this, StringIds.noticeTitlePrefix) 
					+ " " + StringResolver.getString(this, StringIds.noticeTitleSuffix), true, true);
			
			return true;
			
		} else if (response.getHttpResponse().getResponseCode() == HttpURLConnection.HTTP_BAD_REQUEST) {
			
			AppLogger.getInstance().log("SA", "app --- 400");
			
			showStatusMessage(!softError ? 2 : 13);
			
		} else if (response.getHttpResponse().getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
			
			AppLogger.getInstance().log("SA", "app --- 401");
			
			// The menu fragment is closed before handleUnauthorized runs.
			removeFragment("AppMenuFG");
			
			handleUnauthorized();
			
			return true;
			
		} else if (response.getHttpResponse().getResponseCode() == HttpURLConnection.HTTP_UNAVAILABLE) {
			
			showStatusMessage(4);
			
		} else if (response.getHttpResponse().getResponseCode() == HttpURLConnection.HTTP_INTERNAL_ERROR) {
			
			showStatusMessage(2);
			
		} else if (response.getHttpResponse().getErrorMessage() != null
				&& (response.getHttpResponse().getErrorMessage().toLowerCase(Locale.US).contains("socket")
						|| response.getHttpResponse().getErrorMessage().toLowerCase(Locale.US).contains("interrupted"))) {
			
			showStatusMessage(4);
			
		} else if (response.getHttpResponse().getErrorMessage() != null) {
			
			showStatusMessage(2);
		}
		
		return false;
	}

	/* ********************************* NAMES USED BY StartActivity ********************************** */
	
	/** The login screen's host entry; the login itself is sent by the subclass. */
	public void authenticate(int iMode, String strName, String strValue) {
		// Only forwards to onAuthenticate, which only logs in this class.
		onAuthenticate(iMode, strName, strValue);
	}
	
	protected void loginOffline(String strUsername, String strPassword) {
		authenticateOffline(strUsername, strPassword);
	}
	
	protected void finishLogin(boolean bSetStatus) {
		processStaffSlideIn(bSetStatus);
	}
	
	/**
	 * After a registered sign-in with nothing remembered: asks to keep the login on the device.
	 * Yes stores it (the credentials the server answered with, with biometrics when a fingerprint
	 * is enrolled) and offers offline sign-in; no turns remember-me off, and while it is off the
	 * prompt is not shown again. Either way the session goes on as for a remembered login:
	 * privileged home on direct login, else home (49).
	 */
	protected void promptRememberLogin(final app.core.network.session.responses.LoginResponse response, final boolean bDirectLogin) {
		
		recordHistory(true, "|promptRememberMe");
		
		// The previous remember-me dialog is closed even when the prompt is skipped.
		dismissDialog(rememberMeDialog);
		
		// Declined before (the flag that no writes): the session goes on without asking again.
		if (!StringResolver.LoginState.getFlag(this, StringIds.rememberMePreference, true)) {
			continueAfterRememberMe(bDirectLogin);
			return;
		}
		
		// Confirming stores the credentials only if the response carries them; the biometrics flag
		// is read when the button is tapped. The session then continues and the offline question
		// is asked.
		rememberMeDialog = new ThemedAlertBuilder(this, 1126, false)
				.setPositiveButton(StringResolver.getString(this, StringIds.confirmLabel), new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						
						if (response.getCredentials() != null)
							StringResolver.LoginState.saveCachedCredentials(SessionActivity.this, new CachedCredentials(
									response.getCredentials().getUserName(), response.getCredentials().getCredential(),
									PermissionHelper.hasEnrolledFingerprint(SessionActivity.this)));
						
						continueAfterRememberMe(bDirectLogin);
						
						// The offline question is asked only on yes and after the session has
						// continued; askOfflineMode returns at once if the activity is closing.
						askOfflineMode();
					}
				})
				.setNegativeButton(StringResolver.getString(this, StringIds.cancelLabel), new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						
						// Writing false here is what makes later calls skip the prompt.
						StringResolver.LoginState.setFlag(SessionActivity.this, StringIds.rememberMePreference, false);
						
						continueAfterRememberMe(bDirectLogin);
					}
				})
				.show();
	}
	
	private void continueAfterRememberMe(boolean bDirectLogin) {
		
		if (isClosing())
			return;
		
		// The privileged home needs both bDirectLogin and direct login enabled in AppConfig;
		// finishLogin(false) starts the session without saving a login record.
		if (bDirectLogin && AppConfig.getInstance().isDirectLoginEnabled()) {
			
			finishLogin(false);
			
			openPrivilegedHome();
			
		} else
			onDialogTriggeredUpdate(49);
	}
	
	/** A dialog asks the host for an update (49 = load the signed-in home); the host implements it. */
	public void onDialogTriggeredUpdate(int which) {
	}
	
	protected void showAuthError(int iResult) {
		// Shows the status message matching a login result code through onAuthenticationResult.
		onAuthenticationResult(iResult);
	}
	
	protected void showAuthFailure(int iResult) {
		// Shows the retry alert with iResult as its content.
		showRetryDialog(iResult);
	}
	
	protected void lockForStatus(int iCode, boolean bRetry) {
		// Shows the lock alert through showConnectionError, with retry only for 503 and bRetry.
		showConnectionError(iCode, bRetry);
	}
	
	public void refreshModule(int iCode) {
		updateLoginUI(iCode);
	}
	
	/**
	 * Passes the code through refreshModule to updateLoginUI, so it uses the same codes.
	 */
	public void setProgressStep(int iCode) {
		refreshModule(iCode);
	}
	
	protected void showFilterModule(int iType, String strQuery, boolean smartSearch) {
		// a smart search's place fix (its text is the place hint, no list's name) opens the place picker
		if (smartSearch && iType == 13) {
			showLocationPicker(0);
			return;
		}
		// Every other case loads the list with the given query and smart-search flag.
		loadFilterData(iType, strQuery, smartSearch);
	}
	
	protected void applyWithVos(VosJobDetailHeader jobResult) {
		// Starts the application check through doMobileApply; a null job does nothing.
		doMobileApply(jobResult);
	}
	
	protected void showJobList(int iServicesConfig, ArrayList<VosJobSearchHeader> aData) {
		// Opens or extends the results list through onSystemServicesSelected.
		onSystemServicesSelected(iServicesConfig, aData);
	}
	
	/** True when the response is an error or was handled here (maintenance, notice, 401). */
	public boolean checkResultError(HttpResult response, boolean bShowToast, boolean softError) {
		// An alert from parseTaskResponse, or a missing response, counts as an error. Otherwise
		// codes below 200 or from 400 up do: 302 passes, while 404 is an error even though
		// parseTaskResponse may have shown nothing for it.
		if (parseTaskResponse(response, bShowToast, softError) || response == null || response.getHttpResponse() == null)
			return true;
		int iCode = response.getHttpResponse().getResponseCode();
		return iCode < 200 || iCode >= 400;
	}
	
	/** The chains' form: true when the response is usable. */
	public boolean handleSessionResponse(HttpResult response, boolean bShowToast, boolean softError) {
		// The inverse of checkResultError, with the same status messages shown along the way.
		return !checkResultError(response, bShowToast, softError);
	}
	
	/** Without a network: offline login keeps the login screen, otherwise the 503 lock. */
	protected void onLoginStateChanged(boolean bInitLogin) {
		// Only the stored offline setting decides; the lock shown otherwise allows retry.
		if (StringResolver.LoginState.getBoolean(this, "OFFLINE_ENABLED", false))
			showLoginScreen();
		else
			showConnectionError(503, true);
	}
	
	/** Shows the login module if it is not open and resets its buttons. */
	protected void showLoginScreen() {
		// The button reset runs even when the login fragment was already open.
		if (!hasFragment(LoginFragment.class.getName()))
			showFragment(0, null);
		updateLoginUI(20);
	}
	
	/** End of the start path: the stored offline state was read. */
	protected void onOfflineStateLoaded(String strOfflineState) {
		AppLogger.getInstance().log("SA", "onOfflineStateLoaded --- state:" + strOfflineState);
		recordHistory(true, "|offlineState " + strOfflineState);
		
		// Starts the configuration request for the "android" system once the offline state has
		// been logged.
		getRemoteConfiguration("android");
	}
}
