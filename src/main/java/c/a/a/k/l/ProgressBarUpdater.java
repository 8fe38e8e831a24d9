/*
 * Runs on the progress bar's queue to apply one value from a ProgressPoster: at 100 or more the
 * bar is hidden, below 100 it is shown, and the value is set either way, e.g. 40 shows the bar at
 * 40.
 */
package c.a.a.k.l;

import android.view.View;

class ProgressBarUpdater implements Runnable
{
   final ProgressPoster poster;

   ProgressBarUpdater(ProgressPoster poster)
   {
      this.poster = poster;
   }


   @Override public void run()
   {
      int barVisibility = poster.chrome.dialog.progressBar.getVisibility();

      if(poster.progress >= 100)
      {
         if(barVisibility == View.VISIBLE)
         {
            poster.chrome.dialog.progressBar.setVisibility(View.GONE);
         }
      }
      else
      {
         if(barVisibility != View.VISIBLE)
         {
            poster.chrome.dialog.progressBar.setVisibility(View.VISIBLE);
         }
      }

      poster.chrome.dialog.progressBar.setProgress(poster.progress);

   }
}
