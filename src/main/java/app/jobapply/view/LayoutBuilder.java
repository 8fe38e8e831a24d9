/*
 * Assembles a black, full-screen RelativeLayout holding a camera preview that fills it and two
 * buttons along the bottom edge, one at each side. Both buttons share the caller's listener, which
 * tells them apart by their fixed view ids.
 */
package app.jobapply.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.app.client.services.camera.components.CameraPreviewView;

import app.StringIds;
import app.ViewIds;
import app.core.util.StringResolver;

/** Builds the camera screen: the preview filling it, with switch-camera and close buttons. */
public class LayoutBuilder {

    /**
     * Children are added in drawing order, so the buttons added after the preview draw over it.
     * Sizes -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
     */
    public View build(Activity activity, View.OnClickListener listener) {
        RelativeLayout layout = new RelativeLayout(activity);
        layout.setBackgroundColor(Color.BLACK);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));

        CameraPreviewView preview = new CameraPreviewView(activity);
        preview.setId(ViewIds.cameraPreview);
        preview.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        layout.addView(preview);

        Button switchCamera = new Button(activity);
        switchCamera.setId(ViewIds.switchCameraButton);
        switchCamera.setText(StringResolver.getString(activity, StringIds.switchCameraLabel));
        switchCamera.setOnClickListener(listener);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_START);
        switchCamera.setLayoutParams(params);
        layout.addView(switchCamera);

        Button close = new Button(activity);
        close.setId(ViewIds.closeButton);
        close.setText(StringResolver.getString(activity, StringIds.close));
        close.setOnClickListener(listener);
        // A fresh params object is needed; reusing the switch button's would also carry its
        // ALIGN_PARENT_START rule over to this button.
        params = new RelativeLayout.LayoutParams(-2, -2);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        close.setLayoutParams(params);
        layout.addView(close);
        return layout;
    }
}
