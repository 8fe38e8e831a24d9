/*
 * Handler step that runs after ClearHeaderTask deletes a header. It hops to the UI thread only
 * while the activity still accepts actions.
 */
package com.dranetro.common.ui.activities;

class ClearHeaderPostTask implements Runnable {

    final ClearHeaderTask parent;

    ClearHeaderPostTask(ClearHeaderTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (parent.activity.rejectAction()) {
            return;
        }
        parent.activity.runOnUiThread(new ClearHeaderUiTask(this));
    }

}
