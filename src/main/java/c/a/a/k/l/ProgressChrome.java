/*
 * Forwards each page-load progress value from the WebView to its WebPageDialog by posting a
 * ProgressPoster on the dialog's handler, if it has one.
 */
package c.a.a.k.l;

import android.webkit.WebView;

import c.a.a.j.q.j.ChromeClient;

class ProgressChrome extends ChromeClient
{
   final WebPageDialog dialog;

   ProgressChrome(WebPageDialog dialog)
   {
      this.dialog = dialog;
   }

   @Override public void onProgressChanged(WebView view, final int progress)
   {
      super.onProgressChanged(view, progress);

      if(dialog.handler != null)
      {
         dialog.handler.post(new ProgressPoster(this, progress));
      }
   }
}
