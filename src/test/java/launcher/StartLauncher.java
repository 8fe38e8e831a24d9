/*
 * start first sets remote-configuration switches on the server's android config row and launches
 * StartActivity. It then runs each step as perform, settle, follow and settle again before print,
 * so every printed screen reflects finished background work and any activity the step started or
 * closed. perform resolves names through find, which tries a ViewIds field by reflection, then
 * shown text via withText, then scrolls each shown list. follow and the static starter field keep
 * a one-level stack: a launched activity remembers its starter, and when it finishes its result
 * goes back and the starter is on screen again. settle polls busy to decide when the app is idle.
 */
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
 * that file in the file picker the activity opened). {@code -Dconfig.<switch>=<true|false>} sets a
 * switch of the remote configuration that the stand-in serves.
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
            // -Dconfig.<switch>=<value>: the remote configuration's switches that the stand-in serves
            for (String name : System.getProperties().stringPropertyNames()) {
                if (name.startsWith("config.")) {
                    // substring(7) drops the "config." prefix, so -Dconfig.x=true sets switch x to
                    // true. Boolean.parseBoolean turns any value but "true" (any case) into false.
                    server.find("config", "system", "android").getJSONObject("configuration")
                            .put(name.substring(7), Boolean.parseBoolean(System.getProperty(name)));
                }
            }
            Activity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
            settle();
            print(activity);
            // An unset property gives "", whose split yields one empty element; the blank check
            // skips it, and skips empty pieces from doubled ';' too.
            for (String step : System.getProperty("steps", "").split(";")) {
                if (!step.trim().isEmpty()) {
                    System.out.println("--> " + step.trim());
                    perform(activity, step.trim());
                    settle();
                    // follow runs after each step, so an activity the step started or finished
                    // becomes the one printed and the one that takes the next step.
                    activity = follow(activity);
                    settle();
                    print(activity);
                }
            }
            // Only the final screen is saved, and the file is overwritten on every run.
            save(activity.getWindow().getDecorView(), new File("target/screen.png"));
            System.out.println("=== screen saved to target/screen.png ===");
        } finally {
            // The server is stopped even when a step throws.
            server.stop();
        }
    }

    private static void print(Activity activity) {
        System.out.println("=== " + activity.getClass().getSimpleName() + " ===");
        System.out.print(describe(activity.getWindow().getDecorView()));
        // A dialog's views live in its own window, not under the activity's decor view, so they
        // are described separately.
        if (dialogOf(activity) != null) {
            System.out.println("=== dialog ===");
            System.out.print(describe(dialogOf(activity).getWindow().getDecorView()));
        }
    }

    /** The newest dialog open over this activity (an earlier activity's stays behind it), or null. */
    private static android.app.Dialog dialogOf(Activity activity) {
        java.util.List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        // Walking from newest to oldest makes the most recent matching dialog win.
        for (int i = shown.size() - 1; i >= 0; i--) {
            android.content.Context owner = shown.get(i).getContext();
            // A dialog's context is usually a wrapper around its activity; base contexts are
            // unwrapped until an Activity is reached. A chain that ends in no Activity never
            // equals the activity.
            while (owner instanceof android.content.ContextWrapper && !(owner instanceof Activity)) {
                owner = ((android.content.ContextWrapper) owner).getBaseContext();
            }
            // ShadowDialog keeps dialogs in its list after they are dismissed, so isShowing
            // filters those out.
            if (owner == activity && shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** One step of input. */
    private static void perform(Activity activity, String step) throws Exception {
        // Steps act on the open dialog when there is one, since it covers the activity.
        View root = dialogOf(activity) != null ? dialogOf(activity).getWindow().getDecorView() : activity.getWindow().getDecorView();
        if (step.equals("back")) {
            // An open dialog takes the back key first, as on a device.
            if (root != activity.getWindow().getDecorView()) {
                dialogOf(activity).onBackPressed();
            } else {
                activity.onBackPressed();
            }
        } else if (step.equals("grant")) {
            // The person allows what the activity last asked for in the system permission dialog.
            org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            // The permission request is also queued as a started activity. Removing it keeps it
            // from sitting at the head of the queue that follow peeks at, where it would hide
            // activities started later.
            shadowOf(activity).getNextStartedActivity();
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
            // new int[n] is all zeros, which is PERMISSION_GRANTED for every requested permission.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[request.requestedPermissions.length]);
        } else if (step.startsWith("pick:")) {
            Intent pick;
            do {
                // Intents started for a result are skipped until the file picker's GET_CONTENT one
                // comes up.
                pick = shadowOf(activity).getNextStartedActivityForResult().intent;
            } while (!Intent.ACTION_GET_CONTENT.equals(pick.getAction()));
            // The picker's intent is queued among plain started activities as well. Popping it
            // keeps follow's peek from stopping on an intent that names no component.
            shadowOf(activity).getNextStartedActivity();
            // The result carries a file URI built from the path after "pick:".
            shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                    new Intent().setData(android.net.Uri.fromFile(new File(step.substring(5)))));
        } else if (step.startsWith("type:")) {
            // With a limit of 2, any '=' inside the text stays part of it, so type:note=a=b types
            // "a=b".
            String[] parts = step.substring(5).split("=", 2);
            View field = find(root, parts[0], true);
            if (field instanceof android.widget.DatePicker) {
                // Text is read as month/day/year. The month is lowered by one because DatePicker
                // counts months from 0, so a typed 1 becomes index 0. Any other TextView, EditText
                // included, simply takes the text.
                String[] date = parts[1].split("/");
                ((android.widget.DatePicker) field).updateDate(Integer.parseInt(date[2]), Integer.parseInt(date[0]) - 1,
                        Integer.parseInt(date[1]));
            } else if (field instanceof TextView) {
                ((TextView) field).setText(parts[1]);
            } else {
                // Also reached when find returned null.
                throw new IllegalArgumentException("no field to type into: " + parts[0]);
            }
        } else if (step.startsWith("click:")) {
            String target = step.substring(6);
            View view = find(root, target, false);
            if (view == null) {
                throw new IllegalArgumentException("nothing to click: " + target);
            }
            // The view, or the nearest view around it in its row, that takes its own taps (a click
            // handler, a check box) is clicked itself; a row of a list without one is tapped
            // through its list, as a touch on it would be.
            View row = view;
            // The climb stops at a view with a click listener, at a CompoundButton, at the top of
            // the hierarchy, or at a direct child of an AdapterView, which is a list row.
            while (!row.hasOnClickListeners() && !(row instanceof android.widget.CompoundButton)
                    && row.getParent() instanceof View && !(row.getParent() instanceof android.widget.AdapterView)) {
                row = (View) row.getParent();
            }
            if (row.hasOnClickListeners() || row instanceof android.widget.CompoundButton) {
                row.performClick();
            } else if (row.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
                // The adapter position can differ from the row's child index once the list has
                // scrolled, so it is asked of the list.
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
            } else {
                // Reached when the climb ends at the top with no handler found; the named view
                // itself gets the click.
                view.performClick();
            }
        }
    }

    /**
     * Holds the activity that started the one now on screen, or null. Only one level is kept, so a
     * second launch from a child overwrites the first starter.
     */
    private static Activity starter;

    /** The activity on screen: one that the app started meanwhile comes up. */
    private static Activity follow(Activity activity) throws Exception {
        // Without a starter, a finishing activity stays the one returned and printed.
        if (activity.isFinishing() && starter != null) {
            // a finished activity hands its result back to the one that started it
            shadowOf(starter).receiveResult(activity.getIntent(), shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
            activity = starter;
            starter = null;
            return activity;
        }
        Intent next = shadowOf(activity).peekNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            // The intent is removed only when it names a component; an implicit intent stays at
            // the head of the queue.
            shadowOf(activity).getNextStartedActivity();
            starter = activity;
            Class<?> type = Class.forName(next.getComponent().getClassName());
            // The new activity is built with the starting intent, so its extras arrive, and is
            // brought through its lifecycle like StartActivity.
            return (Activity) Robolectric.buildActivity(type.asSubclass(Activity.class), next).setup().get();
        }
        return activity;
    }

    /**
     * The view a step names: by its ViewIds name, else as the screen shows it. A field is named by
     * its hint or by the label before it; anything else by its text. A list is scrolled through
     * when the name is not on screen.
     */
    private static View find(View root, String name, boolean field) throws Exception {
        View found = null;
        try {
            // A name that is a static int field of ViewIds is read by reflection as an id. Any
            // other name falls through to text matching.
            found = root.findViewById(ViewIds.class.getField(name).getInt(null));
        } catch (NoSuchFieldException e) {
            // not an id: named as the screen shows it
        }
        found = found != null ? found : withText(root, name, field);
        // Lists are only scrolled while nothing is found yet. Each one is stepped row by row with
        // setSelection, then measured and laid out at its current size so the rows for that
        // position exist before withText looks again.
        for (android.widget.AbsListView list : lists(root, new java.util.ArrayList<>())) {
            for (int i = 0; found == null && i < list.getCount(); i++) {
                list.setSelection(i);
                list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
                list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
                found = withText(list, name, field);
            }
        }
        return found;
    }

    private static java.util.List<android.widget.AbsListView> lists(View view, java.util.List<android.widget.AbsListView> out) {
        // Only shown lists are collected, recursing through every ViewGroup; out is filled and
        // returned so the caller can iterate it directly.
        if (view instanceof android.widget.AbsListView && view.isShown()) {
            out.add((android.widget.AbsListView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            lists(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    /** Shown text and name are the same, any case, a required field's "*" aside. */
    private static boolean shows(CharSequence shown, String name) {
        // Both sides drop one trailing '*' with the whitespace before it, then trim, so a shown
        // "Email *" matches "email". A null shown text never matches.
        return shown != null && shown.toString().replaceFirst("\\s*\\*$", "").trim()
                .equalsIgnoreCase(name.replaceFirst("\\s*\\*$", "").trim());
    }

    private static View withText(View view, String text, boolean field) {
        // A view that is not shown hides its whole subtree, so the search is cut off there.
        if (!view.isShown()) {
            return null;
        }
        // For a field, only an EditText whose hint matches counts; otherwise any TextView whose
        // text matches counts, buttons included.
        if (view instanceof TextView && (field ? view instanceof EditText && shows(((TextView) view).getHint(), text)
                : shows(((TextView) view).getText(), text))) {
            return view;
        }
        // a date picker is named by a text it shows (its year, its date)
        if (field && view instanceof android.widget.DatePicker && withText(view, text, false) != null) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // a label names the first field after it
                if (field && child instanceof TextView && !(child instanceof EditText) && child.isShown()
                        && shows(((TextView) child).getText(), text)) {
                    // Only later siblings of the label are searched, each depth first, so a label
                    // and its input must share a parent group.
                    for (int j = i + 1; j < group.getChildCount(); j++) {
                        View input = firstField(group.getChildAt(j));
                        if (input != null) {
                            return input;
                        }
                    }
                }
                // Children are searched in order, and the first match wins.
                View found = withText(child, text, field);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View firstField(View view) {
        // Depth first: the first shown EditText in child order.
        if (view instanceof EditText && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = firstField(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Runs the main looper until the app's answers are in: no thread of the app or of the server
     * stand-in is at work and the main looper has nothing due, three checks in a row (at most a
     * minute).
     */
    private static void settle() throws InterruptedException {
        // The loop counts consecutive idle checks 20 ms apart and resets to 0 on any busy one.
        // After a minute it returns whatever the state is.
        long end = System.currentTimeMillis() + 60000;
        for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end; ) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            quiet = busy() ? 0 : quiet + 1;
            Thread.sleep(20);
        }
    }

    /** A thread other than this one runs code of the app or the server stand-in, or the main looper has work due. */
    private static boolean busy() {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            // The calling thread's own stack is skipped, since it always holds this launcher's
            // frames.
            for (StackTraceElement frame : thread.getKey() == Thread.currentThread() ? new StackTraceElement[0] : thread.getValue()) {
                // Any frame outside these package prefixes counts as app or server code. A thread
                // with a frame of server.StandInServer is busy; one whose frames are all under
                // java or org is not.
                if (!frame.getClassName().matches("(java|javax|jdk|sun|com\\.sun|android|androidx|dalvik|libcore|org|kotlin|kotlinx)\\..*")) {
                    return true;
                }
            }
        }
        // With no thread busy, pending work on the main looper decides.
        return !org.robolectric.shadows.ShadowLooper.shadowMainLooper().isIdle();
    }

    /** The visible texts and controls below view, one a line, in layout order. */
    public static String describe(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // INVISIBLE views are skipped as well as GONE ones, and their children with them.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // The order matters: CheckBox is also a Button, so it is tested first.
            String kind = view instanceof CheckBox ? "checkbox" : view instanceof Button ? "button"
                    : view instanceof EditText ? "field" : "text";
            // Empty text falls back to the hint in parentheses. Empty plain texts are left out,
            // but empty controls are still listed so a blank field or button shows up.
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() != null ? "(" + text.getHint() + ")" : "";
            if (!shown.isEmpty() || !"text".equals(kind)) {
                // Line breaks become spaces, so each view stays on one line.
                out.append('[').append(kind).append("] ").append(shown.replace('\n', ' ')).append('\n');
            }
        }
        if (view instanceof android.webkit.WebView) {
            // A WebView is listed by the last URL loaded into it, as recorded by its Robolectric
            // shadow.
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
        // A view not yet laid out has zero size; at least 1×1 keeps createBitmap from rejecting
        // it.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates the output folder when it does not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
