/*
 * Each message's obj carries a prepared Request, except for adding a configuration, where it
 * carries the ConfigurationData itself. The handler runs the request synchronously on this
 * handler's looper and reads the JSON answer with ScanRequestFactory's readers. It then posts a
 * Runnable that calls into TerminalActivity on the UI thread. Results are computed into final
 * locals before posting, so the UI thread only sees finished values.
 */
package com.scanning.common.util.processing;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dranetro.common.ui.activities.TerminalActivity;
import com.scanning.common.util.scan.ScanRequestFactory;
import com.scanning.common.util.scan.model.ConfigurationData;
import com.scanning.shared.model.terminal.TerminalInfo;

import org.json.JSONObject;

import java.util.ArrayList;

import app.cards.core.logic.model.scan.CardItem;
import core.app.common.util.helpers.AppLogger;

/**
 * The terminal's worker: runs the server requests of TerminalActivity's messages on the worker
 * looper and hands each result to the activity on the UI thread.
 * <pre>
 *   13790   find active terminals       100134  add a kiosk configuration
 *   98760   post a scan record          630025  5 s after a success: hide it
 *   100012  restart scanning            100020  card lookup list
 * </pre>
 */
public class ProcessorHandler extends Handler {

    /**
     * Kept for the handler's lifetime; every UI update goes through it by runOnUiThread.
     */
    private final TerminalActivity activity;

    /**
     * The looper must belong to a background thread, because the requests block while the network
     * answers.
     */
    public ProcessorHandler(Looper looper, TerminalActivity activity) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        AppLogger.getInstance().log("PH", "handleMessage --- what:" + msg.what);
        switch (msg.what) {
            case 13790: {
                // A failed request gives null JSON, which readTerminals turns into null info.
                final TerminalInfo info = ScanRequestFactory.readTerminals(((ScanRequestFactory.Request) msg.obj).executeForJson());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Failure and an empty list are treated alike, by hiding the progress and
                        // showing the no-terminals dialog; only a non-empty list reaches
                        // onTerminalSetupResult.
                        if (info == null || info.getTerminals().isEmpty()) {
                            activity.hideProgress();
                            activity.showNoTerminalsDialog();
                        } else {
                            activity.onTerminalSetupResult(info);
                        }
                    }
                });
                break;
            }
            case 98760: {
                JSONObject answer = ((ScanRequestFactory.Request) msg.obj).executeForJson();
                // A failure, a missing field and a false value all count as rejected; optBoolean
                // gives false when "accepted" is absent, so {} is rejected.
                final boolean accepted = answer != null && answer.optBoolean("accepted");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.showScanResult(accepted);
                    }
                });
                break;
            }
            case 100134: {
                // Built here from the ConfigurationData instead of arriving prebuilt; the answer
                // is ignored and the list is refreshed either way.
                new ScanRequestFactory().addConfiguration(activity.getApplicationContext(), (ConfigurationData) msg.obj).execute();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.refreshConfigurations();
                    }
                });
                break;
            }
            case 100020: {
                // readCards gives an empty list on failure, so the lookup screen always receives a
                // list.
                final ArrayList<CardItem> cards = ScanRequestFactory.readCards(((ScanRequestFactory.Request) msg.obj).executeForJson());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.onScanCardLookupResults(cards);
                    }
                });
                break;
            }
            // The delayed hide and the restart share one path that hides both the progress and the
            // success screen.
            case 630025:
            case 100012:
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.hideProgress();
                        activity.hideSuccessUI();
                    }
                });
                break;
            default:
                // Unknown codes go to Handler's default, which does nothing.
                super.handleMessage(msg);
        }
    }
}
