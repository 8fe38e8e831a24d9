/*
 * Shows a URL in a full-screen dialog: a toolbar with a close button and an optional action
 * button, a divider, a horizontal progress bar, a web view and a tap-absorbing overlay on top.
 * show() loads the page and marks the dialog visible; a custom WebViewClient turns touch,
 * clickability and the overlay off or on as pages start and finish, and records whether the load
 * completed. Progress and overlay updates go through the shared handler and are dropped once
 * visible is false, which onStop and leaving through back set. Each dismissal reports the page
 * state to the ActivityCallback host unless a cancel or a prompt's OK button has switched that off
 * for that one dismissal.
 */
package c.a.a.k.l;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.ColorIds;
import app.DrawableIds;
import app.StringIds;
import app.ViewIds;
import app.util.AccessibilityHelper;
import c.a.a.j.l.AppConfig;
import core.app.common.util.helpers.AppLogger;
import app.core.util.StringResolver;
import lib.mobile.common.utils.app.UrlOpener;
import c.a.a.j.q.PageCallbacks;
import c.a.a.j.q.WebViewUtil;
import c.a.a.j.q.j.WebViewClientImpl;
import core.app.common.ui.dialogs.ThemedAlertBuilder;
import app.jobapply.view.LayoutFactory;
import app.jobapply.util.ViewUtils;
import com.mobile.app.ui.dialogs.DialogBase;

/**
 Full-screen dialog that shows a web page below a toolbar
 **/
public class WebPageDialog extends DialogBase
{
	/**
	 * Taken from the constructor's context, which must implement ActivityCallback or the cast
	 * throws ClassCastException.
	 */
	private ActivityCallback callback;

	final private String url;

   private com.dranetro.common.ui.view.TouchWebView webView;
   /**
    * Package-private so ProgressPoster and ProgressBarUpdater can reach it from their posted
    * runnables.
    */
   ProgressBar progressBar;
	/**
	 * Full-size view drawn above the web view; it is shown while a page loads or after a
	 * connection error, and its empty click listener swallows taps so the page beneath cannot be
	 * touched.
	 */
	private RelativeLayout overlay;

	/**
	 * When true, the next refreshState skips the viewport script once and clears the flag.
	 */
	private boolean skipViewport;
	/**
	 * True means a dismissal reports the page state; cancel() clears it for one dismissal and
	 * handleDismiss sets it back.
	 */
	private boolean dismissOnCancel = true;
	/**
	 * False skips both the report and the prompt cleanup in handleDismiss for one dismissal; the
	 * prompts' OK buttons clear it.
	 */
	private boolean notifyOnDismiss = true;

	/**
	 * Starts true, so a dialog dismissed before any load callback reports as finished.
	 */
	private boolean pageFinished;
	/**
	 * Set in show(), cleared in onStop and when back leaves the dialog; posted updates check it
	 * before touching views.
	 */
	boolean visible;

	/**
	 * A Handler built with no Looper argument binds to the Looper of the constructing thread, so
	 * the dialog must be created on a thread that has one, normally the main thread.
	 */
	Handler handler = new Handler();

	/**
	 * Holds at most one error prompt, which later errors show again instead of building a new one.
	 */
	private AlertDialog promptDialog = null;

	//--- Constructor
	public WebPageDialog(Context context, String url, int layoutTheme, boolean showReturnButton, boolean isDocument, boolean includeCloseButton, int toolbarBgColor)
	{
		super(context, layoutTheme);

		callback = (ActivityCallback)context;

		this.url = url;
 		skipViewport = false;

		visible = false;
		pageFinished = true;

		if(getWindow() != null)
		{
 			getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
 			// Hide the status bar.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		DisplayMetrics metrics = AccessibilityHelper.getDisplayMetrics(getContext());

		// Lets the standard back handling cancel the dialog, which onBackPressed relies on once
		// there is no web history left.
		this.setCancelable(true);

		//margin and border bounds
		RelativeLayout.LayoutParams rlPrms;

      //--- Toolbar
		RelativeLayout toolbarContainer = LayoutFactory.createToolbar(getContext(), ViewIds.toolbar, ViewUtils.getColor(getContext(), ColorIds.background), toolbarBgColor, -1);

		//close button
		toolbarContainer.addView(LayoutFactory.createCloseButton(getContext(), StringResolver.getString(getContext(), StringIds.close), new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				dismiss();
			}
		}));

		//optional extra toolbar button
	 	if(includeCloseButton)
		{
		  	// Despite the variable name, clicking this view does not dismiss; it sends request 31
		  	// with an empty string to the callback.
		  	ImageView closeButton = new ImageView(getContext());
			closeButton.setContentDescription(StringResolver.getString(getContext(), StringIds.toolbarActionDescription));
			closeButton.setId(ViewIds.toolbarAction);
			rlPrms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlPrms.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			rlPrms.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			closeButton.setLayoutParams(rlPrms);

			closeButton.setOnClickListener(new View.OnClickListener()
			{
				@Override public void onClick(View v)
				{
					if(callback != null)
						callback.onRequest(31, "");
				}
			});
			ViewUtils.setDrawable(closeButton, ViewUtils.tintDrawable(getContext(), DrawableIds.toolbarAction, ViewUtils.getAccentColor(getContext()), 1, Color.TRANSPARENT, false));
			closeButton.setTag(showReturnButton);
			toolbarContainer.addView(closeButton);
		}

		//--- Content Area
		//progress bar
		rlPrms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// While the bar is GONE, RelativeLayout follows this BELOW chain past it, so the web view
		// sits right under the divider until progress appears.
		rlPrms.addRule(RelativeLayout.BELOW, ViewIds.webDivider);

		progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setId(ViewIds.webProgress);
		progressBar.setLayoutParams(rlPrms);
		progressBar.setProgress(0);
		// The maximum of 100 matches the threshold at which ProgressBarUpdater hides the bar
		// again.
		progressBar.setMax(100);
		progressBar.setVisibility(View.GONE);

		//web viewer
		webView = new com.dranetro.common.ui.view.TouchWebView(getContext());
		webView.setId(ViewIds.webView);
		ViewUtils.applyBackgroundColor(webView, Color.TRANSPARENT);

		//margin and border bounds
		rlPrms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		rlPrms.addRule(RelativeLayout.BELOW, ViewIds.webProgress);
		webView.setLayoutParams(rlPrms);
		// Pinch zoom stays available without the on-screen zoom buttons, and the wide viewport
		// lets the page's viewport meta tag decide the layout width.
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setDomStorageEnabled(true);
		WebViewUtil.configureWebView(webView);
		webView.setWebViewClient(new WebViewClientImpl(getContext(), new PageCallbacks(false, false)
      {
			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);

				//only enable touch when when a website is not loading on the mini browser
				if(view != null && view instanceof com.dranetro.common.ui.view.TouchWebView) {
					((com.dranetro.common.ui.view.TouchWebView) view).setTouchEnabled(true);
				}

				// Clickability is switched with touch, on at finish and off at start, so the two
				// always change together.
				setWebViewClickable(view, true);

				// Hides the overlay and injects the viewport script into the loaded page.
				refreshState(false);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap icon)
			{
				super.onPageStarted(view, url, icon);

				//disable touch on mini browser when a website is loading
				if(view != null && view instanceof com.dranetro.common.ui.view.TouchWebView) {
					((com.dranetro.common.ui.view.TouchWebView) view).setTouchEnabled(false);
				}

				setWebViewClickable(view, false);

				// Shows the overlay so taps are absorbed until the page finishes.
				refreshState(true);
			}

			@Override
			public void onLoadIncomplete()
			{
				super.onLoadIncomplete();
				pageFinished = false;
			}

			@Override
			public void onLoadComplete()
			{
				super.onLoadComplete();
				pageFinished = true;
			}

			@Override
			public void onUrlError()
			{
				super.onUrlError();
				// A URL error hides the overlay, then opens the prompt that offers to open the
				// current URL elsewhere.
				refreshState(false);
				showPrompt(false);
			}

			@Override
			public void onConnectionError(boolean noInternet)
			{
				super.onConnectionError(noInternet);
				// A connection error keeps the overlay shown, so the page stays blocked behind the
				// prompt.
				refreshState(true);
				showPrompt(noInternet);
			}
		}));

		webView.setWebChromeClient(new ProgressChrome(this));

		//overlay
		//divider height below the toolbar
		int offset = ViewUtils.applyDimension(TypedValue.COMPLEX_UNIT_DIP, AppConfig.getInstance().getDividerHeight());

		// Added to the container last, so it is drawn above the web view.
		overlay = LayoutFactory.createOverlay(getContext(), Color.TRANSPARENT, 301989887, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		overlay.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {}
		});

		//--- main container
		RelativeLayout container = new RelativeLayout(getContext());
		container.setBackgroundColor(ViewUtils.getColor(getContext(), ColorIds.background));
		container.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		container.addView(toolbarContainer);
		container.addView(LayoutFactory.createDivider(getContext(), ViewIds.webDivider, ViewIds.toolbar, ViewUtils.getColor(getContext(), ColorIds.divider), offset, -1, null, false));
		container.addView(progressBar);
		container.addView(webView);
		container.addView(overlay);

		//slide in animation
		int[] vals = {500, 0, 0};
		container.startAnimation(ViewUtils.createSlideAnimation(getContext(), metrics, vals));

		this.setContentView(container);
	}

	private void setWebViewClickable(WebView view, boolean clickable)
	{
		if (view != null) {
			view.setClickable(clickable);
		}
	}

	private void loadUrlWithHeaders(WebView view, String url)
	{
		// Any exception from cookie setup or loading is printed and swallowed, so show() still
		// marks the dialog visible and notifies the callback.
		try {
			WebViewUtil.setAcceptCookies(true);
			WebViewUtil.acceptThirdPartyCookies(view);

			if (url != null)
			{
				// Escaped ampersands are undone, e.g. "a?x=1&amp;y=2" loads as "a?x=1&y=2". A null
				// URL loads nothing.
				if (url.contains("&amp;")) {
					url = url.replace("&amp;", "&");
					view.loadUrl(url, WebViewUtil.buildHeaders(StringResolver.getString(getContext(), StringIds.requestHeader)));
				} else {
					view.loadUrl(url, WebViewUtil.buildHeaders(StringResolver.getString(getContext(), StringIds.requestHeader)));
				}
			}
		}catch(Exception ex)
      {
			ex.printStackTrace();
		}
	}

	//--- Handlers
	private void handleDismiss()
	{
		// Example: back with no history reports first, then the cancel that follows clears
		// dismissOnCancel, so handleDismiss does not report twice; a prompt's OK button clears
		// notifyOnDismiss instead, skipping both the report and the prompt cleanup.
		if(notifyOnDismiss)
		{
			if(dismissOnCancel)
			{
            reportNavigation();
			}

			if(promptDialog != null)
			{
				promptDialog.dismiss();
				promptDialog = null;
			}
		}

		// Both flags go back to true so that each suppression covers only one dismissal.
		notifyOnDismiss = true;
		dismissOnCancel = true;
 	}

	private void showPrompt(boolean showNoInternet)
	{
		AlertDialog.Builder ab = null;
		String currentUrl = "";

		// An existing prompt is only shown again, so the kind built for the first error,
		// no-internet or URL error, is reused for every later one.
		if(promptDialog != null)
		{
   		if(!promptDialog.isShowing())
			{
  				promptDialog.show();
			}
		}
		else
		{
			if(showNoInternet)
			{
				ab = new ThemedAlertBuilder(getContext(), 2029, false);
				ab.setPositiveButton(StringResolver.getString(getContext(), StringIds.ok), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();

						// Cleared before dismiss() so handleDismiss neither reports nor touches
						// the prompt, which was just dismissed above.
						notifyOnDismiss = false;
  						dismiss();
						return;
					}
				});

				promptDialog = ab.show();
			}
			else
			{
 				// The URL is read when the prompt is built; it stays empty if the web view has
 				// none, and then OK opens nothing.
 				if(webView != null && webView.getUrl() != null)
				{
					currentUrl = webView.getUrl();
				}

				ab = new ThemedAlertBuilder(getContext(), 1999, false);
				ab.setNegativeButton(StringResolver.getString(getContext(), StringIds.cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
						// notifyOnDismiss is still true here, so this dismissal reports the page
						// state and handleDismiss also closes and clears the prompt.
						dismiss();
					}
				});

				// Captured in a final local so the anonymous listener can read it.
				final String urlCopy = currentUrl;
				ab.setPositiveButton(StringResolver.getString(getContext(), StringIds.ok), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						if(!"".equals(urlCopy))
						{
							UrlOpener.open(getContext(),urlCopy, 2);
						}

						dialog.dismiss();

						notifyOnDismiss = false;
  						dismiss();
					}
				});

				promptDialog = ab.show();
			}
		}
 	}

	private void reportNavigation()
	{
  		if(callback != null)
		{
			//report the page state to the callback
			callback.onResult(pageFinished ? 10 : 11, 200);
		}
	}

	private void refreshState(final boolean showOverlay)
	{
		// Two hops: visible is checked when the handler runs the update, and the visibility change
		// itself is posted again to the overlay's own queue.
		if(handler != null)
		{
			handler.post(new Runnable()
			{
				//--- From Runnable
				@Override public void run()
				{
					//ignore updates if the activity is no longer visible
					if(!visible)
						return;

					if(overlay != null)
					{
						overlay.post(new Runnable()
						{
							@Override public void run()
							{
								overlay.setVisibility(showOverlay ? View.VISIBLE : View.GONE);
							}
						});
					}
				}
			});
		}

		if(!skipViewport)
		{
			if(webView != null)
			{
				// Loading this javascript: URL runs the script in the current page, appending a
				// viewport meta tag; it runs on every page start, finish and error unless
				// skipViewport is set.
				String js = "javascript:" +
						"var meta = document.createElement(\"meta\");" +
						"meta.setAttribute(\"name\",\"viewport\");" +
						"meta.setAttribute(\"content\",\"initial-scale=0.75, width=device-width, user-scalable=no, minimum-scale=0.75, maximum-scale=1.5\"); document.head.appendChild(meta);";
				webView.loadUrl(js);
			}
		}
		else
		{
			skipViewport = false;
		}
	}

	//--- From DialogBase
  	@Override public void cancel()
	{
		// This must be set before super.cancel(), since Dialog.cancel() ends in dismiss() and
		// handleDismiss reads it and then sets it back to true.
		dismissOnCancel = false;
		super.cancel();
	}

	//--- From DialogBase
	@Override public void dismiss()
	{
		// Runs before super.dismiss, so every path into dismiss, including cancel and the prompt
		// buttons, goes through the report and prompt cleanup.
		handleDismiss();
		super.dismiss();
	}

	//--- From DialogBase
	@Override public void onBackPressed()
	{
		// Back moves through the web view's history first; only when there is none left does it
		// leave the dialog.
		if(webView != null && webView.canGoBack())
		{
			AppLogger.getInstance().info("MTAD", "onBackPressed --- Can Go Back");
			webView.goBack();
		}
		else
		{
			AppLogger.getInstance().info("MTAD", "onBackPressed --- default event after showing options:" + dismissOnCancel);

			// Cleared before the default handling so any update posted after this point is
			// dropped.
			visible = false;

			if(dismissOnCancel)
			{
            reportNavigation();
			}

			// With the standard Dialog back handling a cancelable dialog is cancelled here, and
			// cancel() clears dismissOnCancel first, so the report above is not sent again from
			// handleDismiss.
			super.onBackPressed();
		}
 	}

	//--- From DialogBase
	@Override protected void onStop()
	{
		super.onStop();
		visible = false;
	}

	//--- From DialogBase
	@Override public void show()
	{
		super.show();

		// The page load starts only after the window is shown; when show() runs on the handler's
		// thread, posted progress runs after this method returns, by which time visible is already
		// true.
		if(webView != null)
			loadUrlWithHeaders(webView, url);

		visible = true;

		if(callback != null)
			callback.onEvent(201);
	}
}
