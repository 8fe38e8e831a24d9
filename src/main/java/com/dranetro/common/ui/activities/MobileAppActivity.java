/*
 * Hosts the in-app job application flow in one fragment container, or shows a wrapped server page
 * when the intent's mode asks for one. Fragments call back through the host interfaces to choose a
 * method, answer questions and pick a cover letter and a resume. The activity keeps those choices
 * in fields and builds the submit payload from them. Requests go out through ApplyRequestTask or
 * worker threads, and their answers return through the callback and runnable chains to the show
 * methods, which first pass them through handleResponse. The main-looper handler is cleared in
 * onDestroy, and the request starters test it before launching any work.
 */
package com.dranetro.common.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.dranetro.gsimobilewslib.mobile_apply.model.AllowedApplyOptions;
import com.dranetro.gsimobilewslib.mobile_apply.model.QuestionAnswer;
import com.dranetro.gsimobilewslib.mobile_apply.responses.ApplicationSummaryResponse;
import com.dranetro.gsimobilewslib.mobile_apply.responses.ApplyResponse;
import com.dranetro.gsimobilewslib.mobile_apply.responses.CoverLetterListResponse;
import com.dranetro.gsimobilewslib.mobile_apply.responses.CoverLetterUploadResponse;
import com.dranetro.gsimobilewslib.mobile_apply.responses.ResumeListResponse;
import com.dranetro.gsimobilewslib.mobile_apply.responses.VosJobApplicationDetailResponse;
import com.dranetro.gsimobilewslib.services.model.AppData;
import com.mobile.services.apply.tasks.ApplyRequestTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import app.StringIds;
import app.ViewIds;
import app.apply.fragment.ApplyOptionsFragment;
import app.apply.fragment.ApplyStepsFragment;
import app.apply.fragment.QuestionSetFragment;
import app.core.common.util.RequestFactory;
import app.core.common.util.session.SessionData;
import app.core.service.api.response.HttpResult;
import app.core.util.StringResolver;
import app.jobs.apply.common.mobileapply.MobileApplyHost;
import app.mobile.client.ui.fragment.NavigationHost;
import app.session.BaseActivity;
import app.core.network.session.config.ServerConfig;
import c.a.a.StyleRes;
import c.a.a.k.l.ActivityCallback;
import c.a.a.k.l.WebPageDialog;
import core.app.common.screens.apply.fragments.AppListFragment;
import core.app.common.screens.apply.fragments.SosaDetailFragment;
import core.app.common.ui.dialogs.ThemedAlertBuilder;
import core.app.common.util.helpers.AppLogger;
import lib.mobile.common.util.documents.UriReader;
import lib.mobile.common.util.documents.model.ReviewDocument;

/**
 * Applying for a job in the app. Started by UrlOpener.startMobileApply with the application
 * detail (kept in SessionData), the header height and the apply option. Screens: 0 the apply
 * methods, 1 the employer's questions, 2 cover letter, resume and submit, 20 the profile-based
 * application, 24 the user's applications. The helper chains in this package carry the server's
 * answers back to it.
 */
public class MobileAppActivity extends BaseActivity implements MobileApplyHost, NavigationHost, ActivityCallback {

	private static final String TAG = "MoAppA";
	/** The profile-based apply method (ApplyOptions.getTypeName(14) = "SOSA"). */
	private static final int PROFILE_METHOD = 14;
	/**
	 * This request code ties onActivityResult to the picker that pickCoverLetter starts.
	 */
	private static final int PICK_COVER_LETTER = 7301;

	/**
	 * The one alert currently shown. Every new alert dismisses it first, and onDestroy dismisses
	 * it last.
	 */
	AlertDialog dialog = null;
	/**
	 * It is package-visible. openFragment reads its next steps and uses an empty text while it is
	 * null.
	 */
	ApplyResponse lastResponse = null;
	/**
	 * Set by selectMethod. Null means no match, which keeps continueWithMethod off the profile
	 * path and makes the submit payload carry method 0.
	 */
	AllowedApplyOptions selectedItem = null;
	/**
	 * The header height from the intent. openScreen adds it to every screen's arguments as
	 * VIEW_HEIGHT unless the caller already set one.
	 */
	int viewHeight = 0;

	private int applyOption = 0;
	private VosJobApplicationDetailResponse applicationDetail;
	private CoverLetterListResponse coverLetters;
	private ResumeListResponse resumes;
	/**
	 * onQuestionsAnswered replaces this list rather than adding to it. While it is empty, the
	 * submit payload carries an empty answers array.
	 */
	private ArrayList<QuestionAnswer> answers = new ArrayList<>();
	/**
	 * These stay 0 and empty until the user picks, and they go into the submit payload exactly as
	 * stored.
	 */
	private int coverLetterId = 0;
	private String coverLetterLabel = "";
	private int resumeId = 0;
	private String resumeLabel = "";
	private int loadingState = 0;
	private final FragmentRegistry registry = new FragmentRegistry();
	/** The wrapped page's view (modes "wrapped" and "employer"). */
	WebPageDialog pageDialog;

	/** The screens by code, and the fragments shown. */
	public class FragmentRegistry {
		/**
		 * Keyed by screen code. Code -1 holds the fallback class that openScreen uses for codes
		 * not yet registered.
		 */
		private final android.util.SparseArray<String> screens = new android.util.SparseArray<>();

		void register(int code, String className) {
			// put replaces any earlier class for the same code.
			screens.put(code, className);
		}

		String classOf(int code) {
			return screens.get(code);
		}

		public Fragment findFragment(String tag) {
			// Screens are looked up by their class name used as the tag, which gives the live
			// instance or null.
			return getSupportFragmentManager().findFragmentByTag(tag);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Posts to the main looper run on the UI thread. onDestroy sets this field to null, and
		// the request starters test for that.
		handler = new Handler(Looper.getMainLooper());
		viewHeight = getIntent().getIntExtra("header_height", 0);
		applyOption = getIntent().getIntExtra("apply_option", 0);
		// The detail comes from the shared session, not from the intent; null makes the screen
		// standalone.
		applicationDetail = SessionData.getInstance().getApplicationDetail();
		AppLogger.getInstance().info(TAG, "onCreate --- option:" + applyOption + ", detail:" + applicationDetail);

		// These codes must be registered before the openScreen call below, because that call looks
		// them up.
		registry.register(0, ApplyOptionsFragment.class.getName());
		registry.register(1, QuestionSetFragment.class.getName());
		registry.register(2, ApplyStepsFragment.class.getName());
		registry.register(24, AppListFragment.class.getName());

		FrameLayout container = new FrameLayout(this);
		container.setId(ViewIds.relFragmentHolder);
		setContentView(container);
		String mode = getIntent().getStringExtra("mode");
		// Either mode shows a web dialog instead of fragments, leaving the container empty with no
		// screen opened.
		if ("wrapped".equals(mode) || "employer".equals(mode)) {
			// a server page (the employer's jobs for "employer") under the base URL, with or without its header
			String page = "employer".equals(mode) ? "EMPLOYER_JOBS" : getIntent().getStringExtra("page");
			// The session token is URI-encoded so it stays a single query value.
			pageDialog = new WebPageDialog(this, ServerConfig.getBaseUrl(this) + "pages/" + page + "?show_header="
					+ getIntent().getBooleanExtra("show_header", true) + "&sessionToken=" + Uri.encode(StringResolver.Prefs.getSessionToken(this)),
					StyleRes.webPageDialog, true, false, true, 0);
			pageDialog.show();
		} else if (savedInstanceState == null) {
			// without a job the screen only lists the resumes (standalone)
			openScreen(isStandalone() ? 2 : 0, null);
		}
	}

	/** The page's return: the wrapped view ends with RESULT_OK. */
	@Override
	public void onResult(int code, int status) {
		// Any code and status end the activity with RESULT_OK; neither argument is read.
		setResult(RESULT_OK);
		finish();
	}

	/** The page's close button (31): the wrapped view ends without a result. */
	@Override
	public void onRequest(int code, String value) {
		// The dialog is cancelled before finish, so it does not outlive the activity's window.
		pageDialog.cancel();
		finish();
	}

	@Override
	public void onEvent(int event) {
		AppLogger.getInstance().info(TAG, "page event " + event);
	}

	@Override
	protected void onDestroy() {
		// Dismissed first, so no alert window is left attached while the activity goes away.
		dismissAlert(dialog);
		if (handler != null) {
			// Passing null removes every pending post and message, so queued result hops never run
			// after destroy. Clearing the field also turns later loads and sends into no-ops.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// A file browser fragment on top of the container gets the back key first; otherwise the
		// default behaviour pops the back stack or finishes.
		Fragment top = getSupportFragmentManager().findFragmentById(ViewIds.relFragmentHolder);
		if (top instanceof app.filebrowser.BaseFragment) {
			((app.filebrowser.BaseFragment) top).onHardwareAction();
		} else {
			super.onBackPressed();
		}
	}

	// ------------------------------------------------------------------ state and dialogs

	boolean isActivityFinished() {
		// Gives the result runnables one method to call for the base class's invalid check.
		return isActivityInvalid();
	}

	/** The tasks' start hook: shows (or hides) progress. */
	void handleFailure(boolean show, boolean cancelable, String message) {
		// Forwards its three arguments unchanged to showProgress.
		showProgress(show, cancelable, message);
	}

	/**
	 * The common status check of an answer: a missing or failed answer shows the connection
	 * error, a 401 ends the session, maintenance and other errors show the server's message.
	 * True when the answer is usable (HTTP 200).
	 */
	boolean handleResponse(HttpResult response) {
		// A null result, a null HTTP part or a network error all show message 2 and reject the
		// answer.
		if (response == null || response.getHttpResponse() == null || response.getHttpResponse().hasNetworkError()) {
			showHttpError(2);
			return false;
		}
		int code = response.getHttpResponse().getStatusCode();
		// 401 is tested before the 200 check, so an expired session goes to handleUnauthorized
		// instead of producing an error message.
		if (code == 401) {
			handleUnauthorized();
			return false;
		}
		// 503 and 0 both show message 4 and stop here, before the branch that shows the server's
		// message.
		if (code == 503 || code == 0) {
			showHttpError(4);
			return false;
		}
		// Maintenance rejects even a 200 answer. For example, a 500 with a blank message shows
		// message 2, while a 500 with text shows that text under the error title.
		if (response.isAppMaintenance() || code != 200) {
			String message = response.getMessage();
			if (message == null || "".equals(message.trim())) {
				showHttpError(2);
			} else {
				showMessage(message, StringResolver.resolve(this, StringIds.errorTitle), true, false);
			}
			return false;
		}
		return true;
	}

	void setLoadingState(int state) {
		loadingState = state;
		AppLogger.getInstance().info(TAG, "setLoadingState --- " + state);
		// Storing a state also hides progress, so this call also marks the end of a load.
		hideProgress();
	}

	private void showAlert(int code, String message) {
		// Only one alert exists at a time: the old one is removed first, and no new one is built
		// once the activity is finishing.
		dismissAlert(dialog);
		if (!isActivityFinished()) {
			dialog = new ThemedAlertBuilder(this, code, "", message, false).show();
		}
	}

	// ------------------------------------------------------------------ screens

	public FragmentRegistry getFragmentRegistry() {
		return registry;
	}

	/** Registers a screen class for the next openScreen of an unregistered code. */
	void addFragment(String className) {
		// Each call replaces the previous fallback that openScreen gives to codes not yet
		// registered.
		registry.register(-1, className);
	}

	void openFragment(String className, int code) {
		// Registering first lets openScreen below find this class for the code.
		registry.register(code, className);
		if (code == 24) {
			// the steps screen shows what comes next below the list
			ApplyStepsFragment steps = (ApplyStepsFragment) registry.findFragment(ApplyStepsFragment.class.getName());
			if (steps != null) {
				// Before any answer has arrived, the steps screen receives an empty text.
				steps.showNextSteps(lastResponse != null ? lastResponse.getNextSteps() : "");
			}
		}
		openScreen(code, null);
	}

	/** Shows screen code (args may be null; the header height is added). */
	void openScreen(int code, Bundle args) {
		// An unknown code takes the fallback class and keeps it, so later calls with that code
		// reuse it even after the fallback changes.
		String className = registry.classOf(code);
		if (className == null) {
			className = registry.classOf(-1);
			registry.register(code, className);
		}
		// Does nothing when no class is known or the activity is going away.
		if (className == null || isActivityFinished()) {
			return;
		}
		if (hasFragment(className)) {
			// Flag 0 pops the entries above the one with this name and keeps that entry, so the
			// existing screen comes back instead of a second copy being stacked.
			getSupportFragmentManager().popBackStackImmediate(className, 0);
			return;
		}
		// The caller's Bundle is reused and filled in, so it gains VIEW_HEIGHT as well.
		Bundle bundle = args != null ? args : new Bundle();
		if (!bundle.containsKey("VIEW_HEIGHT")) {
			bundle.putInt("VIEW_HEIGHT", viewHeight);
		}
		// The fragment factory builds the class by name, so every registered screen class needs a
		// constructor the factory can call.
		Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), className);
		fragment.setArguments(bundle);
		addFragment(ViewIds.relFragmentHolder, fragment, className, true);
	}

	@Override
	public void closeFragment(String tag) {
		popBackStackTo(tag);
		// When the pop leaves no entries, nothing is left to show, so the activity finishes.
		if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
			finish();
		}
	}

	@Override
	public void navigateTo(String dismissTag, int moduleId) {
		// Closing first means the next screen is added on top of whatever remains after the pop.
		closeFragment(dismissTag);
		openScreen(moduleId, null);
	}

	// ------------------------------------------------------------------ apply method and questions

	@Override
	public VosJobApplicationDetailResponse getApplicationDetail() {
		return applicationDetail;
	}

	/** The user picked the apply method methodId. */
	@Override
	public void selectMethod(int methodId) {
		// Reset before the search, so an unknown id leaves null; when ids repeat, the last match
		// wins.
		selectedItem = null;
		if (applicationDetail != null) {
			for (AllowedApplyOptions option : applicationDetail.getApplyOptions()) {
				if (option != null && option.getId() == methodId) {
					selectedItem = option;
				}
			}
		}
		AppLogger.getInstance().info(TAG, "selectMethod --- method:" + methodId + ", option:" + selectedItem);
	}

	/** Goes on with the picked method: the profile-based application, the questions or the steps. */
	@Override
	public void continueWithMethod() {
		// The profile method goes to a network fetch. Other methods show the questions first, but
		// only when the job has any.
		if (selectedItem != null && selectedItem.getId() == PROFILE_METHOD) {
			requestProfileDetail(true);
		} else if (applicationDetail != null && applicationDetail.getQuestionSet().size() > 0) {
			openScreen(1, null);
		} else {
			openScreen(2, null);
		}
	}

	@Override
	public void showError(int messageId) {
		showAlert(messageId, null);
	}

	/** The questions were answered: on to cover letter and resume. */
	@Override
	public void onQuestionsAnswered(ArrayList<QuestionAnswer> questions) {
		// A copy, so later changes to the fragment's list do not alter what gets submitted.
		answers = new ArrayList<>(questions);
		openScreen(2, null);
	}

	@Override
	public ApplicationSummaryResponse getApplicationSummary() {
		return null;
	}

	// ------------------------------------------------------------------ cover letter, resume, submit

	/** Standalone: opened without a job, only to see the resumes. */
	@Override
	public boolean isStandalone() {
		// Whenever this is true, the job-based values fall back; jobId, for example, gives -1.
		return applicationDetail == null;
	}

	@Override
	public CoverLetterListResponse getCoverLetters() {
		return coverLetters;
	}

	/** Requests the cover letters (the list is missing). */
	@Override
	public void requestCoverLetters() {
		// The factory gives ApplyRequestTask a fresh response object to fill. The answer comes
		// back through FetchCoverLettersCallback and CoverLettersResultRunnable.
		new ApplyRequestTask<>(new FetchCoverLettersCallback(this), CoverLetterListResponse::new)
				.execute(RequestFactory.applyRequest(this, "apply/coverletters", ""));
	}

	void showCoverLetters(CoverLetterListResponse response) {
		// Progress goes away whatever the outcome, and a rejected answer keeps the old list.
		hideProgress();
		if (!handleResponse(response)) {
			return;
		}
		coverLetters = response;
		ApplyStepsFragment steps = stepsFragment();
		if (steps != null) {
			// The steps screen switches to mode 1 here and to mode 2 after resumes; without that
			// screen, the list is only stored.
			steps.changeDisplayMode(1);
		}
	}

	@Override
	public ResumeListResponse getResumes() {
		return resumes;
	}

	/** Requests the resumes (the list is missing). */
	@Override
	public void requestResumes() {
		new ApplyRequestTask<>(new RequestResumeListCallback(this), ResumeListResponse::new)
				.execute(RequestFactory.applyRequest(this, "apply/resumes", ""));
	}

	void showResumeList(ResumeListResponse response) {
		hideProgress();
		if (!handleResponse(response)) {
			return;
		}
		resumes = response;
		ApplyStepsFragment steps = stepsFragment();
		if (steps != null) {
			steps.changeDisplayMode(2);
		}
	}

	/** type 2: the resume's id, 1: the cover letter's. */
	@Override
	public int getSelectedId(int type) {
		// Any other type gives -1. For example, getSelectedId(1) before any pick returns 0.
		return type == 2 ? resumeId : type == 1 ? coverLetterId : -1;
	}

	@Override
	public String getSelectedLabel(int type) {
		return type == 2 ? resumeLabel : type == 1 ? coverLetterLabel : "";
	}

	/** Records a picked cover letter (type 1) or resume (type 2); (-1, "", -1) submits. */
	@Override
	public void saveSelection(int id, String label, int type) {
		// The -1 check comes first, so the id and label passed with a submit call are ignored.
		if (type == -1) {
			submitApplication();
			return;
		}
		if (type == 1) {
			coverLetterId = id;
			// A null label is stored as empty text, so getSelectedLabel never returns null.
			coverLetterLabel = label != null ? label : "";
		} else if (type == 2) {
			resumeId = id;
			resumeLabel = label != null ? label : "";
		}
		ApplyStepsFragment steps = stepsFragment();
		if (steps != null) {
			steps.updateUI();
		}
	}

	@Override
	public void setSubmitEnabled(boolean enabled) {
		ApplyStepsFragment steps = stepsFragment();
		if (steps != null) {
			steps.setSubmitEnabled(enabled);
		}
	}

	/** The header button of the steps screen: the method's description and the requirements. */
	@Override
	public void showMethodDescription() {
		// The requirements are added on a new line. trim drops that leading newline when there is
		// no description, so "" plus "\nBring ID" shows "Bring ID".
		String text = selectedItem != null && selectedItem.getLongDescription() != null ? selectedItem.getLongDescription() : "";
		if (applicationDetail != null && applicationDetail.getRequirements() != null
				&& applicationDetail.getRequirements().getHiringRequirements() != null) {
			text = text + "\n" + applicationDetail.getRequirements().getHiringRequirements();
		}
		showAlert(-1, text.trim());
	}

	private void submitApplication() {
		JSONObject data = new JSONObject();
		try {
			JSONArray list = new JSONArray();
			// The answers keep the order in which onQuestionsAnswered received them.
			for (QuestionAnswer answer : answers) {
				list.put(answer.toJson());
			}
			// method is 0 when no option matched, and jobId is -1 when there is no job detail.
			data.put("jobId", jobId())
					.put("method", selectedItem != null ? selectedItem.getId() : 0)
					.put("resumeId", resumeId)
					.put("coverLetterId", coverLetterId)
					.put("answers", list);
		} catch (JSONException e) {
			// A JSON failure is only logged, and the request below still sends whatever was built.
			AppLogger.getInstance().e(TAG, "submit", e);
		}
		new ApplyRequestTask<>(new ProcessFinishedCallback(this), ApplyResponse::new)
				.execute(RequestFactory.applyRequest(this, "apply/submit", data.toString()));
	}

	private int jobId() {
		// -1 marks a missing job. viewSosaPdf turns any id that is not above 0 into an empty text.
		return applicationDetail != null && applicationDetail.getDetailRequest() != null
				? applicationDetail.getDetailRequest().getId() : -1;
	}

	private ApplyStepsFragment stepsFragment() {
		return (ApplyStepsFragment) registry.findFragment(ApplyStepsFragment.class.getName());
	}

	@Override
	public void pickCoverLetter() {
		// Any text MIME type from a provider that can open the content is accepted; the pick
		// returns to onActivityResult under PICK_COVER_LETTER.
		startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("text/*").addCategory(Intent.CATEGORY_OPENABLE), PICK_COVER_LETTER);
	}

	/** A picked file is read off the UI thread and uploaded as a cover letter under its name. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other requests, a cancel, or a result without a URI are ignored, and progress is left
		// untouched.
		if (requestCode != PICK_COVER_LETTER || resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		final Uri uri = data.getData();
		showProgress(true, false, "");
		// Reading the document can block, so it runs on a plain thread and only the outcome
		// returns to the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final ReviewDocument document = UriReader.loader.load(getApplicationContext(), uri);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The activity may have finished during the read; if so, the document is
						// dropped.
						if (isActivityFinished()) {
							return;
						}
						if (document == null) {
							hideProgress();
							showAlert(-1, StringResolver.resolve(MobileAppActivity.this, StringIds.resumeUnreadable));
						} else {
							// The bytes are decoded as UTF-8. Progress stays shown until the
							// upload's answer reaches onCoverLetterUploaded.
							uploadCoverLetter(document.getName(), new String(document.getContent(), StandardCharsets.UTF_8));
						}
					}
				});
			}
		}).start();
	}

	/** Uploads a new cover letter; the list is fetched again after it. */
	public void uploadCoverLetter(String name, String text) {
		JSONObject data = new JSONObject();
		try {
			data.put("name", name).put("text", text);
		} catch (JSONException e) {
			AppLogger.getInstance().e(TAG, "upload", e);
		}
		new ApplyRequestTask<>(new UploadCoverLetterCallback(this), CoverLetterUploadResponse::new)
				.execute(RequestFactory.applyRequest(this, "apply/coverletters/upload", data.toString()));
	}

	void onCoverLetterUploaded(CoverLetterUploadResponse response) {
		hideProgress();
		if (handleResponse(response)) {
			// Clearing the cached list before the refetch makes getCoverLetters return null until
			// the new list arrives.
			coverLetters = null;
			requestCoverLetters();
		}
	}

	// ------------------------------------------------------------------ the user's applications

	/** Loads the user's applications (status and job, blank = all). */
	public void loadAppData(String status, String job) {
		// After onDestroy the handler is null, so this does nothing and no thread starts.
		if (handler != null) {
			showProgress(true, false, "");
			// LoadAppDataRunnable works off the UI thread, and its result comes back through
			// LoadAppDataResultRunnable and LoadAppDataUiRunnable.
			new Thread(new LoadAppDataRunnable(this, status, job)).start();
		}
	}

	void showLoadedData(AppData data) {
		hideProgress();
		if (!handleResponse(data)) {
			return;
		}
		// The list screen is found by its class-name tag; when that screen is not shown, the data
		// is dropped.
		AppListFragment list = (AppListFragment) registry.findFragment(AppListFragment.class.getName());
		if (list != null) {
			list.showData(data);
		}
	}

	/** Asks for the details of one of the user's applications. */
	public void requestAppDetails(String applicationId) {
		// The application id is sent as the raw request body.
		new ApplyRequestTask<>(new AppDetailsCallback(this), ApplyResponse::new)
				.execute(RequestFactory.applyRequest(this, "apply/details", applicationId));
	}

	void showAppDetails(ApplyResponse response) {
		hideProgress();
		if (handleResponse(response)) {
			// The answer's next steps appear in a plain alert.
			showAlert(-1, response.getNextSteps());
		}
	}

	// ------------------------------------------------------------------ profile-based application

	/** Fetches the profile detail; openScreen shows it, otherwise the user confirms sending it. */
	void requestProfileDetail(boolean openScreen) {
		if (handler != null) {
			showProgress(true, false, "");
			// The job id is the body of the request, and the openScreen flag travels with the
			// runnable.
			new Thread(new SosaDetailRequestRunnable(this,
					RequestFactory.applyRequest(this, "apply/profile", String.valueOf(jobId())), openScreen)).start();
		}
	}

	/** The detail came without its screen: asks before sending the application. */
	void showConfirmation() {
		dismissAlert(dialog);
		if (isActivityFinished()) {
			return;
		}
		// The prompt and the positive button share one label, and the negative button only closes
		// the dialog.
		dialog = new ThemedAlertBuilder(this, -1, "", StringResolver.resolve(this, StringIds.sendApplicationLabel), false)
				.setPositiveButton(StringResolver.resolve(this, StringIds.sendApplicationLabel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						sendProfileApplication();
					}
				})
				.setNegativeButton(StringResolver.resolve(this, StringIds.back), null)
				.show();
	}

	/** Sends the profile-based application for the job. */
	public void sendProfileApplication() {
		if (handler != null) {
			showProgress(true, false, "");
			// Started only while the handler exists; the job id is the request body.
			new Thread(new UserConnectionRequestRunnable(this,
					RequestFactory.applyRequest(this, "apply/profile/send", String.valueOf(jobId())))).start();
		}
	}

	/** Opens the profile-based application of the job as a PDF. */
	public void viewSosaPdf() {
		if (handler != null) {
			showProgress(true, false, "");
			// A job id of 0 or -1 is sent as an empty text.
			new Thread(new ViewSosaPdfRunnable(this, "application", jobId() > 0 ? String.valueOf(jobId()) : "")).start();
		}
	}
}
