/*
 * Carries one progress value; run on the dialog's handler, it drops the value when the dialog is
 * not visible or has no progress bar, and otherwise posts a ProgressBarUpdater to the bar.
 */
package c.a.a.k.l;

class ProgressPoster implements Runnable
{
   final ProgressChrome chrome;
   final int progress;

   ProgressPoster(ProgressChrome chrome, int progress)
   {
      this.chrome = chrome;
      this.progress = progress;
   }


   @Override public void run()
   {
      //ignore updates if the activity is no longer visible
      if(!chrome.dialog.visible)
         return;

      if(chrome.dialog.progressBar != null)
      {
         chrome.dialog.progressBar.post(new ProgressBarUpdater(this));
      }
   }
}
