package c.a.a.j.q.j;

import android.webkit.WebChromeClient;

/** The app's chrome client: the platform's, which reports each page's progress. */
public class ChromeClient extends WebChromeClient {
}
