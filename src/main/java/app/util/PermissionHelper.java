/*
 * Static checks and requests for runtime permissions and fingerprint authentication. The
 * fingerprint checks build on one another, each short-circuiting. Availability needs API 23 and
 * hardware, enrollment adds an enrolled finger, and canUseFingerprint adds the USE_FINGERPRINT
 * grant. Permission checks map small integer codes to manifest names, and requests map request
 * codes the same way.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

/** Runtime permissions and fingerprint support. */
public final class PermissionHelper {

    private PermissionHelper() {
    }

    public static boolean isSdkAtLeast(int sdk) {
        return Build.VERSION.SDK_INT >= sdk;
    }

    /** Fingerprint hardware is present (API 23+). */
    public static boolean isFingerprintAvailable(Context ctx) {
        // The SDK test comes first, so the fingerprint manager is consulted only on API 23 or
        // later.
        return isSdkAtLeast(23) && FingerprintManagerCompat.from(ctx).isHardwareDetected();
    }

    public static boolean hasEnrolledFingerprint(Context ctx) {
        return isFingerprintAvailable(ctx) && FingerprintManagerCompat.from(ctx).hasEnrolledFingerprints();
    }

    /** Hardware, an enrolled finger and the permission are all there. */
    public static boolean canUseFingerprint(Context ctx) {
        return hasEnrolledFingerprint(ctx)
                && ContextCompat.checkSelfPermission(ctx, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED;
    }

    public static void authenticate(Context ctx, CancellationSignal cancel,
                                    FingerprintManagerCompat.AuthenticationCallback callback, Handler handler) {
        // Passes no crypto object and flags 0. Results arrive on the callback through the given
        // handler, and the signal lets the caller cancel the scan.
        FingerprintManagerCompat.from(ctx).authenticate(null, 0, cancel, callback, handler);
    }

    public static void openSecuritySettings(Activity activity, int requestCode) {
        try {
            // Both attempts use the same request code, so onActivityResult cannot tell which
            // screen was shown. If the general settings screen is also missing, the second
            // ActivityNotFoundException propagates.
            activity.startActivityForResult(new Intent(Settings.ACTION_SECURITY_SETTINGS), requestCode);
        } catch (ActivityNotFoundException e) {
            activity.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), requestCode);
        }
    }

    public static void requestCameraPermission(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, requestCode);
    }

    /** Permission 5: reading the device owner's profile (contacts); 4 the camera; 6 reading storage. */
    public static boolean hasPermission(Context ctx, int permission) {
        // Any code other than 4, 5 or 6 maps to null, so the method returns false without asking
        // the system. For example, 4 checks CAMERA.
        String name = permission == 5 ? Manifest.permission.READ_CONTACTS : permission == 4 ? Manifest.permission.CAMERA
                : permission == 6 ? Manifest.permission.READ_EXTERNAL_STORAGE : null;
        return name != null
            && ContextCompat.checkSelfPermission(ctx, name) == PackageManager.PERMISSION_GRANTED;
    }

    /** Request 6850 asks for permission 5 (the profile), 1070 for permission 6 (storage). */
    public static void requestPermission(Activity activity, int requestCode) {
        // Any other request code requests nothing, so no permission result follows.
        if (requestCode == 6850) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS}, requestCode);
        } else if (requestCode == 1070) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
        }
    }

}
