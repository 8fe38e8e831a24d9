/*
 * Stand-in for the scanning library's camera preview (a SurfaceView; a device part). Its surface
 * counts as created once the view is on screen, and its holder then tells the callbacks, as a
 * real surface does. A tap holds the next card text of the system property "camera.cards"
 * (texts separated by ',') in front of the stand-in camera, so a try can scan cards.
 */
package com.app.client.services.camera.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.vision.CameraSource;

public class CameraPreviewView extends SurfaceView {

    private static int nextCard = 0;

    private final List<SurfaceHolder.Callback> callbacks = new ArrayList<>();
    private final Holder holder = new Holder();
    private boolean created = false;

    public CameraPreviewView(Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] cards = System.getProperty("camera.cards", "").split(",");
                if (!cards[0].isEmpty()) {
                    CameraSource.show(cards[nextCard++ % cards.length]);
                }
            }
        });
    }

    @Override
    public SurfaceHolder getHolder() {
        return holder;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        created = true;
        for (SurfaceHolder.Callback callback : new ArrayList<>(callbacks)) {
            callback.surfaceCreated(holder);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        created = false;
        for (SurfaceHolder.Callback callback : new ArrayList<>(callbacks)) {
            callback.surfaceDestroyed(holder);
        }
        super.onDetachedFromWindow();
    }

    private final class Holder implements SurfaceHolder {

        @Override
        public void addCallback(Callback callback) {
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
                // A callback added after the surface exists gets surfaceCreated at once here; an
                // Android SurfaceView's own holder only adds it to its list.
                if (created) {
                    callback.surfaceCreated(this);
                }
            }
        }

        @Override
        public void removeCallback(Callback callback) {
            callbacks.remove(callback);
        }

        @Override
        public boolean isCreating() {
            return false;
        }

        @Override
        public void setType(int type) {
        }

        @Override
        public void setFixedSize(int width, int height) {
        }

        @Override
        public void setSizeFromLayout() {
        }

        @Override
        public void setFormat(int format) {
        }

        @Override
        public void setKeepScreenOn(boolean screenOn) {
        }

        @Override
        public Canvas lockCanvas() {
            return null;
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return null;
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
        }

        @Override
        public Rect getSurfaceFrame() {
            return new Rect(0, 0, getWidth(), getHeight());
        }

        @Override
        public Surface getSurface() {
            // Always null here, unlike an Android SurfaceView's holder, which returns the view's
            // Surface object.
            return null;
        }
    }
}
