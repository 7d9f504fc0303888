package dorvivo.com.elgohary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dorvivo.com.elgohary.others.SharedKeys;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The phone's part, which Robolectric leaves to the caller: the school server (the stand-in in
 * stubs/), bound services, started services, sounds, and opening the screens the app starts.
 * Shared by the tests and by StartApp.
 */
public final class Host {

    private static final java.util.Set<String> bound = new java.util.HashSet<>();
    private static final java.util.Map<Activity, org.robolectric.android.controller.ActivityController<?>> screens = new java.util.IdentityHashMap<>();

    private Host() {
    }

    /** Starts the stand-in once per JVM and points AllUrls at it, before any app class reads it. */
    public static synchronized void startBackend() {
        if (System.getProperty("elgohary.base") == null) {
            int port = backend.BackendStub.start("stubs/backend-data.json");
            System.setProperty("elgohary.base", "http://127.0.0.1:" + port + "/");
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static SharedPreferences prefs() {
        return app().getSharedPreferences(SharedKeys.packageElGohary, Context.MODE_PRIVATE);
    }

    /**
     * Gives bindService the real binder of each service, as Android would. Android creates a
     * service again once its last binding is gone, and no two screens of the app are bound at
     * once: so each screen that open() starts gets a newly created service.
     */
    @SafeVarargs
    public static void registerBound(Class<? extends Service>... services) {
        for (Class<? extends Service> s : services) {
            bound.add(s.getName());
            shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(new Intent(app(), s),
                    new ComponentName(app(), s), Robolectric.setupService(s).onBind(new Intent()));
        }
    }

    /** MediaPlayer.create gives a player only once the host knows the media. */
    public static void sounds() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    /**
     * Runs the main looper until the condition holds, letting its clock run 100 ms a round so
     * that delayed polls come due; false when the (real) time runs out.
     */
    public static boolean idleUntil(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idleFor(100);
            if (done.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return done.getAsBoolean();
    }

    public static boolean idleUntil(BooleanSupplier done) {
        return idleUntil(done, 10000);
    }

    /** Lets the main looper's clock run on, e.g. over a splash screen's delay. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** Runs the main looper until the screen has started another one, and returns its intent. */
    public static Intent awaitStarted(Activity from) {
        if (!idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null))
            throw new AssertionError("no screen was started by " + from.getClass().getSimpleName());
        return nextStarted(from);
    }

    /** The next screen that this one started, or null. */
    public static Intent nextStarted(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** Opens the screen the intent names, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            for (String s : new java.util.ArrayList<>(bound)) registerBound((Class<? extends Service>) Class.forName(s));
            org.robolectric.android.controller.ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup();
            screens.put(screen.get(), screen);
            return screen.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Makes the screen again, as a rotation does, and returns the new one. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T rotate(T screen) {
        org.robolectric.android.controller.ActivityController<?> c = screens.remove(screen).recreate();
        screens.put(c.get(), c);
        return (T) c.get();
    }

    /** The screen goes out of sight (pause, stop); one that has finished is destroyed, as Android does. */
    public static void leave(Activity screen) {
        screens.get(screen).pause().stop();
        if (screen.isFinishing()) screens.remove(screen).destroy();
    }

    /** How many of Volley's dispatcher threads are running. */
    public static int volleyThreads() {
        int n = 0;
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t.isAlive() && (t instanceof com.android.volley.NetworkDispatcher || t instanceof com.android.volley.CacheDispatcher)) n++;
        return n;
    }

    /** Follows the next screen that this one started and opens it; fails if there is none. */
    public static <T extends Activity> T follow(Activity from) {
        Intent next = nextStarted(from);
        if (next == null) throw new AssertionError("no screen was started by " + from.getClass().getSimpleName());
        return open(next);
    }

    /**
     * Follows the splash that this screen started to reload the data, and waits for the screen
     * it opens. Past the splash's 2 s wait, a real reload still holds that screen back.
     */
    public static Intent reload(Activity from) {
        Activity splash = follow(from);
        idleFor(2100);
        if (nextStarted(splash) != null) throw new AssertionError("opened before the data was reloaded");
        return awaitStarted(splash);
    }

    /** The launcher, started as Android starts an app. */
    public static <T extends Activity> T launch() {
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // screens started earlier and not followed are left behind, as the system would
        }
        Activity start = Robolectric.buildActivity(dorvivo.com.elgohary.activity.common.DorviVoActivity.class).setup().get();
        return follow(start);
    }

    /** Student start: the launcher with gradeCode 12, the splash loads the data, Home12 opens. */
    public static dorvivo.com.elgohary.activity.grade12.Home12Activity startStudent() {
        startBackend();
        registerBound(dorvivo.com.elgohary.service.grade12.GetDataService12.class,
                dorvivo.com.elgohary.service.grade12.SignOutService12.class);
        sounds();
        prefs().edit().putInt(SharedKeys.gradeCode, 12).commit();
        return open(awaitStarted(launch()));
    }

    /**
     * Writes the account into the preferences exactly as SignIn12Activity.SetData does when the
     * server accepts an activation: the purchase check itself is never passed here.
     */
    public static void activate(int id, int groupId, String name, String password) {
        prefs().edit().putInt(SharedKeys.userId12, id).putInt(SharedKeys.userGroupId12, groupId)
                .putString(SharedKeys.userName12, name).putString(SharedKeys.userPassword12, password)
                .putBoolean(SharedKeys.active12, true).commit();
    }

    /** Asks the stand-in directly (a form POST to base + path), to see what it now holds. */
    public static String post(String path, String form) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection)
                    new java.net.URL(System.getProperty("elgohary.base") + path).openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Teacher start: the launcher with gradeCode 20 and a signed-in teacher, then Home20. */
    public static dorvivo.com.elgohary.activity.teacher.Home20Activity startTeacher() {
        startBackend();
        registerBound(dorvivo.com.elgohary.service.grade20.GetDataService20.class);
        prefs().edit().putInt(SharedKeys.gradeCode, 20).putInt(SharedKeys.userId20, 1)
                .putString(SharedKeys.userName20, "Mr. Hassan").putString(SharedKeys.userPassword20, "teach1").commit();
        return open(awaitStarted(launch()));
    }

    /** Clicks the shown view with that tag or text; returns the screen or the address it opened. */
    public static String opened(Activity from, String tagOrText) {
        click(from, tagOrText);
        Intent next = nextStarted(from);
        return next.getComponent() == null ? next.getDataString() : next.getComponent().getClassName();
    }

    /** The row that a list shows at the position, as it is laid out on the screen. */
    public static View row(android.widget.ListView list, int position) {
        idleFor(20);   // a frame: the list lays out its rows
        return list.getChildAt(position);
    }

    /** Picks a spinner entry, as a finger would, and lets its listener run. */
    public static void pick(Activity activity, int spinnerId, int position) {
        ((android.widget.Spinner) activity.findViewById(spinnerId)).setSelection(position);
        idleFor(100);
    }

    /** Clicks the shown view whose tag or text is the given one, as a finger would. */
    public static void click(Activity activity, String tagOrText) {
        View v = find(activity.getWindow().getDecorView(), tagOrText);
        if (v == null) throw new AssertionError("no view '" + tagOrText + "' shown on " + activity.getClass().getSimpleName());
        tap(v);
    }

    /** Taps a view as a finger can: only one that is shown and laid out with a size. */
    public static void tap(View v) {
        seen(v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of a view as an eye can read it: only one that is shown and laid out with a size. */
    public static String read(TextView v) {
        seen(v);
        return v.getText().toString();
    }

    private static void seen(View v) {
        idleFor(20);   // a frame: the layout of the last changes
        if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0)
            throw new AssertionError("view " + v + " is not shown (" + v.getWidth() + "x" + v.getHeight() + ")");
    }

    private static View find(View v, String tagOrText) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (tagOrText.equals(v.getTag()) || (v.isClickable() && v instanceof TextView && tagOrText.contentEquals(((TextView) v).getText())))
            return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), tagOrText);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Presses a button (DialogInterface.BUTTON_...) of the dialog shown last. */
    public static void pressDialog(int which) {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        View b = d instanceof androidx.appcompat.app.AlertDialog ? ((androidx.appcompat.app.AlertDialog) d).getButton(which)
                : ((android.app.AlertDialog) d).getButton(which);
        b.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message of the dialog shown last. */
    public static String dialogMessage() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        TextView message = d.findViewById(android.R.id.message);
        return message.getText().toString();
    }

    /** The text of the toast shown last. */
    public static String lastToast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** The next service the app started (not bound), or null. */
    public static Intent nextStartedService() {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null && bound.contains(intent.getComponent().getClassName())) {
            // a binding, not a start
        }
        return intent;
    }

    /** Runs every service the app has started (not bound) since the last call; returns how many ran. */
    public static int runStartedServices() {
        int n = 0;
        Intent intent;
        while ((intent = nextStartedService()) != null) {
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                Robolectric.buildService(cls, intent).create().startCommand(0, 1);
                n++;
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return n;
    }
}
