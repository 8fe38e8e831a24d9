/*
 * Serves as the shared base for camera screens, holding the host links, the camera controller and
 * the flags that gate scanning. onAttach() takes the navigation host and scan listener from the
 * context when it implements them. setCameraRunning() and releaseCamera() keep the preview state
 * and the controller's lifetime in step. onPause() and surfaceDestroyed() clear the active and
 * surface flags and stop the preview. A permission answer is reduced to one boolean for
 * onPermissionResult(), and a refused camera shows a toast and moves on to showNextScreen().
 */
package com.app.client.ui.screens.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.SurfaceHolder;
import android.widget.Toast;

import com.app.client.services.camera.CameraController;
import com.scanning.common.util.processing.messages.ProcessorListener;

import app.StringIds;
import app.core.util.StringResolver;
import app.mobile.client.ui.fragment.NavigationHost;

/**
 * Base of the camera screens: the host's navigation and scan listener, the camera controller
 * and the flags that gate scanning (enabled, active between resume and pause, surface created).
 */
public abstract class BaseFragment extends app.filebrowser.BaseFragment implements SurfaceHolder.Callback {

    /**
     * Stays null when the host does not implement NavigationHost, so subclasses must check before
     * use.
     */
    protected NavigationHost navigationHost = null;
    protected ProcessorListener scanListener = null;

    protected boolean bScanEnabled = false;
    protected boolean bActive = false;
    protected boolean bSurfaceCreated = false;

    protected CameraController cameraController = null;
    /**
     * Tracks whether a preview was started, so the preview is stopped only once.
     */
    private boolean bCameraRunning = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof NavigationHost) {
            navigationHost = (NavigationHost) context;
        }
        if (context instanceof ProcessorListener) {
            scanListener = (ProcessorListener) context;
        }
    }

    @Override
    public void onPause() {
        // Cleared before the superclass runs, so scanning stops counting as active for the rest of
        // the pause.
        bActive = false;
        super.onPause();
    }

    /** Stops the preview when set false; true records that the preview runs. */
    protected void setCameraRunning(boolean bRunning) {
        // Stopping happens only on a change from running, and only with a controller, so repeated
        // false calls do nothing.
        if (!bRunning && bCameraRunning && cameraController != null) {
            cameraController.stopPreview();
        }
        // Setting true only records the state; subclasses start the preview themselves.
        bCameraRunning = bRunning;
    }

    protected void releaseCamera() {
        // The preview is stopped before release, and the field is then set to null so later calls
        // skip the controller.
        setCameraRunning(false);
        if (cameraController != null) {
            cameraController.release();
            cameraController = null;
        }
    }

    /** Without the camera there is nothing to scan: the user is told and the screen is left. */
    protected void handleCameraPermissionDenied() {
        // The toast needs an attached activity; the move to the next screen happens either way.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), StringResolver.getString(getActivity(), StringIds.cameraPermissionDenied),
                    Toast.LENGTH_SHORT).show();
        }
        showNextScreen();
    }

    /** The screen after this one; by default there is none. */
    public void showNextScreen() {
    }

    protected void onPermissionResult(boolean bSuccess) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result, as when the request is cancelled, counts as refused, and only the first
        // permission is checked.
        onPermissionResult(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The preview cannot run without its surface, so both the flag and the preview stop here.
        bSurfaceCreated = false;
        setCameraRunning(false);
    }
}
