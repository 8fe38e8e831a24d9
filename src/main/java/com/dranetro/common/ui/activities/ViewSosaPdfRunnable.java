package com.dranetro.common.ui.activities;

import android.net.Uri;

import core.app.common.util.helpers.AppLogger;
import app.core.util.StringResolver;
import core.app.services.client.PdfUriBuilder;

/**
 * A helper class used to encapsulate the web call and the result
 * from a {@link PdfUriBuilder} request so that
 * the resulting {@link Uri} can be used on the UI thread as safely.
 *
 */
class ViewSosaPdfRunnable implements Runnable {
	
	final MobileAppActivity activity;
	final String kind;
	final String id;
	
	ViewSosaPdfRunnable(MobileAppActivity act, String kind, String id) {
		this.activity = act;
		this.kind = kind;
		this.id = id;
	}

	/**
	 * Calls a {@link PdfUriBuilder} and processes the result to a 
	 * {@link ViewSosaPdfResultRunnable}, which is then posted
	 * to the activity's handler.
	 */
	@Override
	public void run() {
		// Get the sessionId through the StringResolver
		String strSid = StringResolver.sessions.forContext(activity).getSessionId();
		// Only whether a session id exists is logged; the id itself is masked.
		AppLogger.getInstance().verbose("MoAppA", 
				"viewSosaAppPdf - strSid:" + (strSid != null ? "***" : "null"));
		// Build the uri
		PdfUriBuilder builder = new PdfUriBuilder(
				activity.getApplicationContext(), this.kind);
		// A null session id is passed to the builder as it is.
		Uri uri = builder.build(this.id, strSid, false);
		// Unlike the other request runnables, this one does not check whether the activity is
		// finished; ViewSosaPdfResultRunnable does that before touching the UI.
		if(activity.handler == null){
			return;
		}else{
			activity.handler.post(new ViewSosaPdfResultRunnable(
					ViewSosaPdfRunnable.this, uri));
		}
	}
}
