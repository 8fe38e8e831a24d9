package launcher;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import android.content.Intent;

import app.ViewIds;
import com.dranetro.common.ui.activities.StartActivity;
import server.StandInServer;
import testsupport.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's host for a try on this machine: Robolectric plays the device. It starts the server
 * stand-in (port 8089, the app's default setting), brings StartActivity up through its lifecycle,
 * prints what the screen shows (texts and controls) and saves a PNG of it to target/screen.png.
 * Input a person would give comes in the system property "steps", separated by ';':
 * {@code type:<ViewIds name>=<text>}, {@code click:<ViewIds name or text shown>}, {@code back},
 * {@code grant} (allows the permissions the activity last asked for), {@code pick:<file>} (picks
 * that file in the file picker the activity opened).
 * The screen is printed after each step. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h760dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartLauncher {

    @Test
    public void start() throws Exception {
        StandInServer server = StandIn.start(RuntimeEnvironment.getApplication(), StandInServer.DEFAULT_PORT);
        try {
            Activity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
            StandIn.settle();
            print(activity);
            for (String step : System.getProperty("steps", "").split(";")) {
                if (!step.trim().isEmpty()) {
                    System.out.println("--> " + step.trim());
                    perform(activity, step.trim());
                    StandIn.settle();
                    activity = follow(activity);
                    print(activity);
                }
            }
            save(activity.getWindow().getDecorView(), new File("target/screen.png"));
            System.out.println("=== screen saved to target/screen.png ===");
        } finally {
            server.stop();
        }
    }

    private static void print(Activity activity) {
        System.out.println("=== " + activity.getClass().getSimpleName() + " ===");
        System.out.print(describe(activity.getWindow().getDecorView()));
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            System.out.println("=== dialog ===");
            System.out.print(describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        }
    }

    /** One step of input. */
    private static void perform(Activity activity, String step) throws Exception {
        View root = ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                ? ShadowDialog.getLatestDialog().getWindow().getDecorView() : activity.getWindow().getDecorView();
        if (step.equals("back")) {
            // An open dialog takes the back key first, as on a device.
            if (root != activity.getWindow().getDecorView()) {
                ShadowDialog.getLatestDialog().onBackPressed();
            } else {
                activity.onBackPressed();
            }
        } else if (step.equals("grant")) {
            // The person allows what the activity last asked for in the system permission dialog.
            org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            shadowOf(activity).getNextStartedActivity();
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[request.requestedPermissions.length]);
        } else if (step.startsWith("pick:")) {
            Intent pick;
            do {
                pick = shadowOf(activity).getNextStartedActivityForResult().intent;
            } while (!Intent.ACTION_GET_CONTENT.equals(pick.getAction()));
            shadowOf(activity).getNextStartedActivity();
            shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                    new Intent().setData(android.net.Uri.fromFile(new File(step.substring(5)))));
        } else if (step.startsWith("type:")) {
            String[] parts = step.substring(5).split("=", 2);
            ((TextView) root.findViewById(ViewIds.class.getField(parts[0]).getInt(null))).setText(parts[1]);
        } else if (step.startsWith("click:")) {
            String target = step.substring(6);
            View view = null;
            try {
                view = root.findViewById(ViewIds.class.getField(target).getInt(null));
            } catch (NoSuchFieldException e) {
                view = withText(root, target);
            }
            if (view == null) {
                throw new IllegalArgumentException("nothing to click: " + target);
            }
            // A row of a list is tapped through its list, as a touch on it would be, unless the
            // row takes its own taps.
            View row = view;
            while (row.getParent() instanceof View && !(row.getParent() instanceof android.widget.AdapterView)) {
                row = (View) row.getParent();
            }
            if (row.getParent() instanceof android.widget.AdapterView && row.hasOnClickListeners()) {
                row.performClick();
            } else if (row.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
            } else {
                view.performClick();
            }
        }
    }

    private static Activity starter;

    /** The activity on screen: one that the app started meanwhile comes up. */
    private static Activity follow(Activity activity) throws Exception {
        if (activity.isFinishing() && starter != null) {
            // a finished activity hands its result back to the one that started it
            shadowOf(starter).receiveResult(activity.getIntent(), shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
            activity = starter;
            starter = null;
            return activity;
        }
        Intent next = shadowOf(activity).peekNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            shadowOf(activity).getNextStartedActivity();
            starter = activity;
            Class<?> type = Class.forName(next.getComponent().getClassName());
            return (Activity) Robolectric.buildActivity(type.asSubclass(Activity.class), next).setup().get();
        }
        return activity;
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && view.isShown()
                && text.equalsIgnoreCase(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The visible texts and controls below view, one a line, in layout order. */
    public static String describe(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String kind = view instanceof CheckBox ? "checkbox" : view instanceof Button ? "button"
                    : view instanceof EditText ? "field" : "text";
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() != null ? "(" + text.getHint() + ")" : "";
            if (!shown.isEmpty() || !"text".equals(kind)) {
                out.append('[').append(kind).append("] ").append(shown.replace('\n', ' ')).append('\n');
            }
        }
        if (view instanceof android.webkit.WebView) {
            out.append("[page] ").append(shadowOf((android.webkit.WebView) view).getLastLoadedUrl()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    private static void save(View root, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
