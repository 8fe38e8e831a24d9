/*
 * Stand-in for the scanning library's camera feature set (a device part).
 */
package com.app.client.services.camera.components;

public class CameraFeatures {

    private final boolean camera;

    public CameraFeatures(boolean camera) {
        this.camera = camera;
    }

    public boolean hasCamera() {
        return camera;
    }

    @Override
    public String toString() {
        return "camera:" + camera;
    }
}
