/*
 * Runs the app from main() under Robolectric by handing the inner Launch test to JUnitCore. The
 * arguments reach the test through the runapp.args property, joined by newlines, because the
 * runner builds the test and gives it no arguments. main starts a StubServer only when
 * reader.server is unset, stops it afterwards, and exits 0 or 1 on the test's result. Launch keeps
 * a stack of shown activities. start builds one, prints its tree, pushes it, and then follow
 * chases any Intent it started. After each action the loop follows new screens, pops finished
 * ones, and prints the tree of the screen it ends on when nothing new opened.
 */
package com.dravizo.testing;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravizo.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts a launcher Activity under Robolectric from main() (a launcher, not a test), against a stub server on a
 * free port (or the one in -Dreader.server), prints the view tree, then applies actions:
 * {@code type:<id>=<text>}, {@code click:<id>}, {@code wait:<ms>}, {@code back}. When an action starts another
 * Activity, the run follows it; when the shown Activity finishes, the run goes back to the one below it. The first argument is the Activity's class name.
 */
public final class RunApp {
    public static void main(String[] args) throws Exception {
        System.setProperty("runapp.args", String.join("\n", args));
        // Pre-instrumented jars are turned off unless the caller already chose a value.
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        StubServer server = null;
        if (System.getProperty("reader.server") == null) {
            server = StubServer.start(0);
            System.setProperty("reader.server", server.url());
        }
        Result result = new JUnitCore().run(Launch.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        if (server != null) {
            server.stop();
        }
        // The exit status is 1 whenever the launch test failed, so a caller can check it.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Launch {
        @Test
        public void launch() throws Exception {
            // Task background work runs at once on the calling thread; results still wait for the
            // looper to be idled.
            ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
            String[] args = System.getProperty("runapp.args").split("\n");
            java.util.ArrayDeque<Activity> shown = new java.util.ArrayDeque<>();
            Activity activity = start(new Intent(RuntimeEnvironment.getApplication(), Class.forName(args[0])), shown);
            for (int i = 1; i < args.length; i++) {
                // Both splits use a limit of 2, so the text may contain more : or = signs; for
                // example "type:name=a=b" types "a=b". "back" has no colon and gets an empty
                // target.
                String[] kv = args[i].split(":", 2);
                String[] target = kv.length > 1 ? kv[1].split("=", 2) : new String[] {""};
                if (kv[0].equals("wait")) {
                    // the looper's time and real time (for the image loader's threads) pass together
                    for (long ms = Long.parseLong(target[0]); ms > 0; ms -= 50) {
                        Thread.sleep(50);
                        ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
                    }
                } else if (kv[0].equals("back")) {
                    activity.onBackPressed();
                } else {
                    // The id name is resolved in the app's package; any action other than wait,
                    // back and type is treated as a click.
                    View v = activity.findViewById(activity.getResources()
                            .getIdentifier(target[0], "id", activity.getPackageName()));
                    if (kv[0].equals("type")) {
                        ((TextView) v).setText(target[1]);
                    } else {
                        v.performClick();
                    }
                }
                // Work posted by the action runs first, so any Activity it starts is recorded
                // before follow looks for one.
                ShadowLooper.idleMainLooper();
                System.out.println("after " + args[i] + ":");
                int before = shown.size();
                Activity next = follow(activity, shown);
                // started is true when follow pushed a new screen, and start has already printed
                // that screen's tree.
                boolean started = shown.size() > before;
                // Finished screens are popped down to the last one, so the run always has an
                // activity; each pop clears started so the screen returned to gets printed.
                while (next.isFinishing() && shown.size() > 1) {
                    shown.pop();
                    next = shown.peek();
                    started = false;
                    System.out.println("back to " + next.getClass().getName());
                }
                if (!started) {
                    dump(next.getWindow().getDecorView(), "");
                }
                activity = next;
            }
        }

        /** Starts the Activity, then follows the screens that it opens by itself. */
        private static Activity start(Intent intent, java.util.ArrayDeque<Activity> shown) throws Exception {
            Class<? extends Activity> cls =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            ShadowLooper.idleMainLooper();
            System.out.println("Activity " + cls.getName());
            dump(activity.getWindow().getDecorView(), "");
            shown.push(activity);
            return follow(activity, shown);
        }

        private static Activity follow(Activity activity, java.util.ArrayDeque<Activity> shown) throws Exception {
            // The activity is checked first, then the application, which catches starts made
            // through the application context.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            // An Intent without a component is not followed, and the current activity is kept.
            return next != null && next.getComponent() != null ? start(next, shown) : activity;
        }

        private static void dump(View v, String indent) {
            // A view that is not visible is skipped together with its whole subtree.
            if (v.getVisibility() != View.VISIBLE) {
                return;
            }
            String id = "";
            if (v.getId() != View.NO_ID) {
                // An id with no resource entry makes the lookup throw; the view is then printed
                // without a name.
                try {
                    id = " @id/" + v.getResources().getResourceEntryName(v.getId());
                } catch (RuntimeException e) {
                    id = "";
                }
            }
            // Buttons and edit fields are TextViews as well, so their text is printed in quotes.
            String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
            System.out.println(indent + v.getClass().getSimpleName() + id + text);
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) {
                    dump(g.getChildAt(i), indent + "  ");
                }
            }
        }
    }
}
