/*
 * Gives the login layout's resource id the name activityLogin; the class holds only that constant.
 */
package app;

import app.mobile.jobapply.R;

/** Layout resource ids under the names the code uses (R.layout). */
public final class LayoutIds {
    public static final int activityLogin = R.layout.activity_login;

    private LayoutIds() {
    }
}
