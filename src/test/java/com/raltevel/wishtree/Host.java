/*
 * Drives the app under Robolectric for the tests. boot resets what a process would lose and
 * returns the shared server. launch and start build ActivityControllers onto a static back stack.
 * run, waitFor and settle advance the main looper in 50 ms slices, and after each slice manage
 * builds the activities the app started and pops finished ones, delivering their results. Intents
 * for other apps are kept in outside, with their caller and request code, until answerOutside
 * replies to them. The view helpers search the dialog in front, else the top activity's window.
 * All state is static and lives for the whole JVM, so each test calls boot before using it.
 */
package com.raltevel.wishtree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.raltevel.wishtree.network.ApiClient;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.BindException;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import io.rong.imlib.RongIMClient;
import okhttp3.OkHttpClient;
import server.StandInServer;

/**
 * The host around the app, shared by the tests and AppStart: the stand-in server in this JVM (on the
 * port of the app's base URL, which the build sets), and a small activity manager over Robolectric that
 * starts the activities the app asks for, keeps them in a back stack (launch modes and the flags the
 * app uses), brings results back to their callers, and keeps the main looper and its clock running
 * while a test or the user waits.
 */
public final class Host {
    /**
     * Created lazily by server() at most once per JVM and never cleared by boot; BetweenTests
     * reads it to decide whether there is anything to wind down.
     */
    private static StandInServer server;
    /**
     * Index 0 is the bottom and the last entry is the top screen. Only start and remove change it,
     * and remove destroys the activity it takes out, so Host drives every lifecycle step itself.
     */
    private static final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Who waits for a result of a screen or of an outside intent, and with which request code. */
    private static final Map<Object, Activity> callers = new IdentityHashMap<>();
    /**
     * Keys are either an outside Intent or an Activity built by start, compared by identity. An
     * entry here is always put and removed together with its entry in callers.
     */
    private static final Map<Object, Integer> requestCodes = new IdentityHashMap<>();
    /** Intents for other apps (gallery, camera, settings...), in the order the app sent them. */
    public static final List<Intent> outside = new ArrayList<>();

    private Host() {
    }

    /**
     * A fresh device and process of the app: its ANDROID_ID (a phone always has one; Robolectric's has
     * none), the content providers its manifest declares (Picasso's gives Picasso its context), no IM
     * session and no event subscribers left by an earlier test, and the server.
     */
    public static StandInServer boot() {
        // A fixed value, so code reading ANDROID_ID gets a non-null id in every test.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c0e21b47d68");
        RongIMClient.getInstance().disconnect();
        try {
            // Clearing EventBus's static default instance makes the next EventBus.getDefault()
            // build a fresh bus, dropping subscribers registered by activities of an earlier test.
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            // GET_PROVIDERS is needed for the providers array to be filled; each provider class is
            // created and registered under its manifest authority.
            for (ProviderInfo p : app().getPackageManager().getPackageInfo(app().getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                Robolectric.setupContentProvider(Class.forName(p.name).asSubclass(ContentProvider.class), p.authority);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // the device's speaker: every sound plays for 1.5 s
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1500, 0));
        // Controllers and pending results from an earlier test belong to an application that no
        // longer exists, so all bookkeeping starts empty.
        stack.clear();
        callers.clear();
        requestCodes.clear();
        outside.clear();
        // May be null when the port is already bound by another process.
        return server();
    }

    /** The server of this JVM; null when another process already serves the base URL's port. */
    public static synchronized StandInServer server() {
        if (server == null) {
            try {
                // The port comes from BuildConfig.BASE_URL, so the app's client reaches this
                // server without any configuration.
                server = StandInServer.start(URI.create(BuildConfig.BASE_URL).getPort());
            } catch (BindException e) {
                // Nothing is cached here, so a later call tries to bind again.
                return null;
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK matches a start from the application context. If the launch mode
     * reuses an existing instance, that instance is what top() returns.
     */
    public static <T extends Activity> T launch(Class<T> type) {
        Intent intent = new Intent(app(), type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        start(intent, null);
        return type.cast(top());
    }

    public static Activity top() {
        // The top controller's activity, or null before anything was launched.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Waits until the screen on top is of the given class. */
    public static <T extends Activity> T waitForScreen(final Class<T> type) {
        // The message is built once, when the wait begins, so a timeout reports the screen that
        // was on top at that moment.
        waitFor(type.getSimpleName() + " on top (now " + (top() == null ? null : top().getClass().getSimpleName()) + ")",
                () -> type.isInstance(top()));
        return type.cast(top());
    }

    /** Runs the main looper and the activity manager until the condition holds; fails after 20 s. */
    public static void waitFor(String what, Callable<Boolean> condition) {
        // The deadline is wall-clock time, not the looper's clock, which run advances separately.
        long end = System.currentTimeMillis() + 20000;
        try {
            // Boolean.TRUE.equals treats a null answer from the condition as not yet.
            while (!Boolean.TRUE.equals(condition.call())) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting for " + what);
                }
                run(100);
            }
        } catch (AssertionError | RuntimeException e) {
            // Assertion failures and runtime exceptions from the condition pass through unchanged;
            // only checked exceptions are wrapped.
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the app run for about the given time of its clock (network answers arrive meanwhile). */
    public static void run(long millis) {
        // Whole 50 ms slices, rounded up: 100 gives two slices, 1 to 50 gives one, and 0 gives
        // none.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Called after every slice, so an activity started in one slice is built and resumed
            // before the next slice runs.
            manage();
            try {
                // The real sleep lets OkHttp's background threads deliver answers and post
                // callbacks; 100 ms of app time costs about 20 ms of real time.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Runs the app until none of its network calls is in flight and their answers are handled. */
    public static void settle() {
        waitFor("the app's network calls", () -> {
            // Zero calls are required both before and after a run, because handling one answer can
            // start the next call during that run.
            boolean idle = calls() == 0;
            run(100);
            return idle && calls() == 0;
        });
    }

    /** How many calls of the app's HTTP client are in flight. */
    private static int calls() {
        // Reads the okHttpClient field of ApiClient.INSTANCE by reflection. The dispatcher's
        // running count covers calls that have started and not yet finished.
        OkHttpClient client = ReflectionHelpers.getField(ReflectionHelpers.getStaticField(ApiClient.class, "INSTANCE"), "okHttpClient");
        return client.dispatcher().runningCallsCount();
    }

    /**
     * Called by Robolectric before it sets up the next test's application (named in
     * META-INF/services): the IM session and the network calls that the last test left running end
     * first, so that none of their answers reaches the main looper while the new application is made.
     */
    public static final class BetweenTests implements TestEnvironmentLifecyclePlugin {
        @Override
        public void onSetupApplicationState() {
            if (server == null) {
                return; // no test has run in this JVM yet
            }
            RongIMClient.getInstance().disconnect();
            // Polls every 20 ms for at most 10 s of real time, then gives up waiting whether or
            // not calls remain.
            for (long end = System.currentTimeMillis() + 10000; calls() > 0 && System.currentTimeMillis() < end; ) {
                pause(20);
            }
            // One last pause runs even when no call was in flight.
            pause(50);
        }

        private static void pause(long millis) {
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The dialog in front: the newest showing one of the screen on top, or of no screen (an overlay); or null. */
    public static Dialog dialog() {
        // Shown dialogs are walked from newest to oldest.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context owner = shown.get(i).getContext();
            // Unwraps ContextWrappers, such as the theme wrapper a dialog may hold, until it
            // reaches an Activity or a context that wraps nothing.
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            // Dialogs owned by an activity below the top are skipped. A dialog whose context
            // resolves to something other than an Activity, such as the application, counts as an
            // overlay.
            if (shown.get(i).isShowing() && (!(owner instanceof Activity) || owner == top())) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The app's own floating window (a view it put on the window manager, not a window's decor), or null. */
    public static View floating() {
        // The shadow lists every view added to the window manager, the newest last.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(app().getSystemService(WindowManager.class))).getViews();
        for (int i = views.size() - 1; i >= 0; i--) {
            // The decor class is not public API, so it is told apart by the suffix of its class
            // name.
            if (!views.get(i).getClass().getName().endsWith("DecorView")) {
                return views.get(i);
            }
        }
        return null;
    }

    /** The view with this id in the dialog in front, else on the top screen. */
    public static <V extends View> V view(int id) {
        Dialog dialog = dialog();
        // The dialog is searched first, so an id present in both the dialog and the screen
        // resolves to the dialog's view.
        View found = dialog == null ? null : dialog.findViewById(id);
        if (found == null && top() != null) {
            found = top().findViewById(id);
        }
        if (found == null) {
            // getResourceEntryName puts the id's resource name in the message.
            throw new AssertionError("no view " + app().getResources().getResourceEntryName(id));
        }
        // Unchecked: a wrong V shows up as a ClassCastException where the caller assigns the
        // result.
        @SuppressWarnings("unchecked") V view = (V) found;
        return view;
    }

    /** Taps the view with this id; where it takes no taps itself, the nearest tappable parent does, as a touch would. */
    public static void tap(int id) {
        View v = view(id);
        // performClick is true only when a listener ran. A CompoundButton still toggles itself
        // without a listener, so it counts as handled. Otherwise the tap goes through tapThrough.
        if (!v.performClick() && !(v instanceof CompoundButton) && !tapThrough(v)) {
            throw new AssertionError("nothing handles a tap on " + app().getResources().getResourceEntryName(id));
        }
        // Lets the click's posted work run and the screens it started be built.
        run(100);
    }

    /** The shown views whose text (or its first line) is this, in the dialog in front, else on the top screen. */
    public static List<View> withText(String text) {
        List<View> found = new ArrayList<>();
        View front = front();
        if (front != null) {
            // front() is null when no screen is on the stack and no dialog is showing.
            withText(front, text, found);
        }
        return found;
    }

    /** The window in front: the dialog's, else the top screen's; or null. */
    private static View front() {
        Dialog dialog = dialog();
        if (dialog != null) {
            // The decor view holds the dialog's whole content.
            return dialog.getWindow().getDecorView();
        }
        return top() == null ? null : top().getWindow().getDecorView();
    }

    /** Taps the first shown view with this text that is tappable itself, as an item of a list, or through a parent. */
    public static void tapText(String text) {
        for (View v : withText(text)) {
            if (tapThrough(v)) {
                run(100);
                return;
            }
        }
        throw new AssertionError("nothing to tap showing " + text);
    }

    /** Clicks the view if it is tappable, else the list item it stands in or its nearest tappable parent; false if none takes it. */
    private static boolean tapThrough(View v) {
        // Climbs while the view is not clickable. Rows of an AdapterView are not clickable
        // themselves, so the list dispatches an item click by the row's position instead.
        while (!v.isClickable() && v.getParent() instanceof View) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                return list.performItemClick(v, position, list.getItemIdAtPosition(position));
            }
            v = (View) v.getParent();
        }
        // Reaching a root that is not clickable means nothing takes the tap.
        return v.isClickable() && v.performClick();
    }

    private static void withText(View v, String text, List<View> found) {
        // A hidden or gone view hides its whole subtree, so none of its children can match.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String t = v instanceof TextView ? ((TextView) v).getText().toString() : null;
        // An exact, case-sensitive match on the first line: the text "Rose\nred" matches "Rose".
        // EditTexts are TextViews, so typed text matches too.
        if (t != null && (t.indexOf('\n') < 0 ? t : t.substring(0, t.indexOf('\n'))).equals(text)) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                withText(g.getChildAt(i), text, found);
            }
        }
    }

    /** Row n of a list, laid out tall enough to hold every row. */
    public static View row(RecyclerView list, int n) {
        // An exact height of 20000 px makes RecyclerView lay out every row that starts within that
        // height, so rows that would sit off screen get view holders. A row further down still
        // yields null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(n);
        if (holder == null) {
            throw new AssertionError("no row " + n + " of " + list.getAdapter().getItemCount());
        }
        return holder.itemView;
    }

    /**
     * Sets the text directly: TextWatchers fire, but no key events are sent, and the looper does
     * not run afterwards.
     */
    public static void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    /** Answers the latest outside intent (the user picked or took something there) and runs on. */
    public static void answerOutside(int resultCode, Intent data) {
        // Answers the newest outside intent first, and needs at least one to be pending.
        Intent request = outside.remove(outside.size() - 1);
        Activity caller = callers.remove(request);
        Integer code = requestCodes.remove(request);
        // An intent sent without a request code, or with no screen on top, has no caller, so its
        // answer is dropped.
        if (caller != null && code != null) {
            shadowOf(caller).callOnActivityResult(code, resultCode, data);
        }
        run(100);
    }

    /**
     * The user presses the back key: the dialog in front gets it (a cancelable one closes), else the top screen
     * (its onKeyDown, then onBackPressed unless that takes it).
     */
    public static void back() {
        Dialog dialog = dialog();
        // Both Dialog and Activity implement Window.Callback. A screen must be on top when no
        // dialog is showing.
        Window.Callback front = dialog != null ? dialog : top();
        // Both DOWN and UP are sent, because an activity handles the back key on the up event.
        front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        run(100);
    }

    /** The user pulls the refresh layout (or the list in it) down (refresh) or, at the end of its list, up (load more). */
    public static void pull(int id, boolean down) {
        View layout = view(id);
        // Walks up from the view with this id until it reaches a SmartRefreshLayout, so the id
        // must lie inside one.
        while (!(layout instanceof SmartRefreshLayout)) {
            layout = (View) layout.getParent();
        }
        // 200 dp in pixels, negative for an upward pull; at density 3 the step is 600 px.
        float step = 200 * layout.getResources().getDisplayMetrics().density * (down ? 1 : -1);
        // Starts 10 px inside the top edge for a pull down, or 10 px inside the bottom edge for a
        // pull up.
        float y = down ? 10 : layout.getHeight() - 10;
        long t = SystemClock.uptimeMillis();
        // With density 1 pulling down, step is 200 and y is 10, giving 10, 30, 50, 210, 210:
        // growing moves, with the last move and the release at the same point.
        float[] ys = {y, y + step / 10, y + step / 5, y + step, y + step};
        for (int i = 0; i < ys.length; i++) {
            // The first event presses, the last releases, and the ones between move.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Events are 20 ms apart at the horizontal middle of the layout.
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, action, layout.getWidth() / 2f, ys[i], 0);
            layout.dispatchTouchEvent(e);
            e.recycle();
        }
        // 300 ms lets the layout's animation and the refresh or load-more callbacks run.
        run(300);
    }

    /** The shown wheels (number pickers) of the dialog in front, else of the top screen, in order. */
    public static List<NumberPicker> wheels() {
        List<NumberPicker> out = new ArrayList<>();
        // With no front window, front() is null and the list comes back empty.
        wheels(front(), out);
        return out;
    }

    private static void wheels(View v, List<NumberPicker> out) {
        // Unlike withText, a hidden group's children are still visited; only hidden pickers
        // themselves are left out.
        if (v instanceof NumberPicker && v.getVisibility() == View.VISIBLE) {
            out.add((NumberPicker) v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            wheels(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The first web view under v, or null. */
    public static WebView webView(View v) {
        // Depth-first, parent before children, so the first match in child order wins.
        if (v instanceof WebView) {
            return (WebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }

    /** Another app (a browser, the push service) opens this link; the system resolves it by the manifest. */
    public static void open(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Resolution uses the manifest's intent filters, so some activity must accept the link.
        ActivityInfo a = app().getPackageManager().resolveActivity(intent, 0).activityInfo;
        // Giving the intent an explicit component makes start() treat it as one of the app's own
        // screens rather than an outside intent.
        intent.setClassName(a.packageName, a.name);
        // The start is recorded and then built by manage during the run that follows.
        app().startActivity(intent);
        run(600);
    }

    /** The notification the app shows with this text, or null. */
    public static StatusBarNotification notification(String text) {
        for (StatusBarNotification n : app().getSystemService(NotificationManager.class).getActiveNotifications()) {
            // String.valueOf turns a missing text into "null", so such a notification matches only
            // that string.
            if (text.equals(String.valueOf(n.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                return n;
            }
        }
        return null;
    }

    /** The user taps the notification with this text (it goes away when the app made it so). */
    public static void tapNotification(String text) {
        waitFor("notification " + text, () -> notification(text) != null);
        StatusBarNotification shown = notification(text);
        try {
            // Fires the pending intent; an activity it starts is picked up by manage during the
            // run below.
            shown.getNotification().contentIntent.send();
        } catch (PendingIntent.CanceledException e) {
            throw new IllegalStateException(e);
        }
        // Cancels by tag and id, as the system does for FLAG_AUTO_CANCEL when the user taps.
        if ((shown.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) {
            app().getSystemService(NotificationManager.class).cancel(shown.getTag(), shown.getId());
        }
        run(300);
    }

    /**
     * Called after every looper slice. It builds the screens started since the last call, then
     * drops finished screens and sends their results to their callers.
     */
    private static void manage() {
        // screens the app asked for are started
        Map<Intent, Integer> forResult = new IdentityHashMap<>();
        ShadowActivity.IntentForResult r;
        while ((r = shadowOf(app()).getNextStartedActivityForResult()) != null) {
            // Only non-negative codes ask for a result, matching startActivityForResult, where a
            // negative code asks for none.
            if (r.requestCode >= 0) {
                forResult.put(r.intent, r.requestCode);
            }
        }
        List<Intent> started = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
            started.add(next);
        }
        // The queue is drained newest first, so reversing it starts the intents in the order the
        // app sent them.
        Collections.reverse(started);
        for (Intent intent : started) {
            // Lookup by identity; null means a plain start without a result.
            start(intent, forResult.get(intent));
        }
        // finished screens leave the stack; a caller gets the result it waits for
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (a.isFinishing() || a.isDestroyed()) {
                // Taken before remove, which shrinks the stack.
                boolean wasTop = i == stack.size() - 1;
                remove(i);
                Activity caller = callers.remove(a);
                Integer code = requestCodes.remove(a);
                // A caller that is itself finishing gets no result.
                if (caller != null && code != null && !caller.isFinishing()) {
                    shadowOf(caller).callOnActivityResult(code, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                }
                if (wasTop && !stack.isEmpty()) {
                    // The screen now on top was stopped when it was covered, so it is restarted
                    // and resumed.
                    stack.get(stack.size() - 1).restart().resume();
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void start(Intent intent, Integer requestCode) {
        // The caller is taken before the stack changes.
        Activity caller = top();
        ComponentName component = intent.getComponent();
        // Permission requests never become outside intents, so answerOutside cannot answer them.
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            return; // the system's permission dialog: answered with allow or deny
        }
        // An intent with no component, such as an implicit pick or capture intent, or one naming
        // another package, goes to outside instead of the stack.
        if (component == null || !component.getPackageName().equals(app().getPackageName())) {
            outside.add(intent);
            if (requestCode != null && caller != null) {
                callers.put(intent, caller);
                requestCodes.put(intent, requestCode);
            }
            return;
        }
        Class<? extends Activity> type;
        int launchMode;
        try {
            // Unchecked: the manifest must name an Activity class that exists in the test's class
            // path.
            type = (Class<? extends Activity>) Class.forName(component.getClassName());
            launchMode = app().getPackageManager().getActivityInfo(component, 0).launchMode;
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        int flags = intent.getFlags();
        // CLEAR_TASK empties the whole stack, and a new instance is then always built.
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) {
                remove(stack.size() - 1);
            }
        } else {
            // Searches from the top, so the topmost instance of the class is the one reused.
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                if (c.get().getClass() != type) {
                    continue;
                }
                boolean onTop = i == stack.size() - 1;
                // CLEAR_TOP or singleTask reuse an instance at any depth; singleTop, by mode or
                // flag, only when it is on top. With [Main, List, Edit] and Main started with
                // CLEAR_TOP, Edit and List are destroyed and Main gets the intent.
                if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
                        || (onTop && (launchMode == ActivityInfo.LAUNCH_SINGLE_TOP || (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0))) {
                    while (stack.size() - 1 > i) {
                        remove(stack.size() - 1);
                    }
                    if (onTop) {
                        // A screen on top gets onNewIntent while paused, as on a device.
                        c.pause().newIntent(intent).resume();
                    } else {
                        // A screen below the top was stopped, so it needs a restart after
                        // onNewIntent.
                        c.newIntent(intent).restart().resume();
                    }
                    // A reused screen gets no caller entry, so it never sends a result back on
                    // finishing.
                    return;
                }
            }
        }
        if (!stack.isEmpty()) {
            // The covered screen is paused and stopped but stays on the stack.
            stack.get(stack.size() - 1).pause().stop();
        }
        // Built with the intent, so the activity's getIntent() returns it.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent);
        stack.add(c);
        if (requestCode != null && caller != null) {
            // Recorded before setup, so a screen that finishes during onCreate still finds its
            // caller when manage removes it.
            callers.put(c.get(), caller);
            requestCodes.put(c.get(), requestCode);
        }
        // setup runs create, start, post-create and resume and makes the activity visible.
        c.setup();
    }

    private static void remove(int i) {
        ActivityController<? extends Activity> c = stack.remove(i);
        Activity a = c.get();
        if (!a.isDestroyed()) {
            // After the removal, i equals the new size only for the former top, which was resumed
            // and must be paused and stopped first; entries below were already stopped.
            if (i == stack.size()) {
                c.pause().stop();
            }
            c.destroy();
        }
    }
}
