/*
 * Drives the app from a terminal inside a Robolectric test: main runs the single test through
 * JUnit, and run launches LauncherActivity, then loops reading commands from standard input. Each
 * line goes to act, which turns it into clicks, typing, touch events, answers from outside apps,
 * permission results or calls into the page's script interface, all through Host. After each
 * command Host advances time and show prints the front screen with its pending permission request,
 * latest toast, notifications, floating window and open dialog. The answered field, shared by act
 * and show, keeps a request from being listed or answered twice.
 */
package com.raltevel.wishtree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.raltevel.wishtree.ui.LauncherActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

/**
 * Starts the app as its host (Robolectric) does, from LauncherActivity, and lets a person use it from
 * the terminal: each line read from standard input is one action on the screen in front, and after each
 * the screen is printed (README lists the actions). Without input it shows where the start landed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /**
     * Robolectric keeps reporting the last request after it is answered; comparing against this
     * tells a new request from an old one.
     */
    private static ShadowActivity.PermissionsRequest answered;

    /**
     * Lets the test start as a plain program; exits 0 on success, otherwise prints the first
     * failure's trace and exits 1.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(AppStart.class);
        if (!result.wasSuccessful()) {
            System.out.println(result.getFailures().get(0).getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        if (Host.boot() == null) {
            System.out.println("using the server that already listens at " + BuildConfig.BASE_URL);
        }
        Host.launch(LauncherActivity.class);
        // Host.run takes milliseconds, as wait passes seconds times 1000, so the launch gets 3.5
        // seconds before the first print.
        Host.run(3500);
        show();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            // Splitting into at most three keeps the rest of the line whole: "type message hello
            // there" gives w = [type, message, "hello there"], while a gets every word.
            String[] w = line.trim().split("\\s+", 3);
            // A blank line gives one empty word and is skipped without printing the screen.
            if (w[0].isEmpty()) {
                continue;
            }
            if (w[0].equals("quit")) {
                break;
            }
            // A failed action prints and the loop goes on; other Errors still end the test.
            try {
                act(w, line.trim().split("\\s+"));
            } catch (AssertionError | RuntimeException e) {
                System.out.println("! " + e);
            }
            // One second passes after every action, even a failed one, then the screen is printed.
            Host.run(1000);
            show();
        }
    }

    /** w: the action and at most two more words, the last with the rest of the line; a: every word. */
    private static void act(String[] w, String[] a) {
        switch (w[0]) {
            case "tap":
                // With N, clicks the Nth child of the view with that id instead of the view
                // itself.
                if (w.length > 2) {
                    ((ViewGroup) Host.view(id(w[1]))).getChildAt(Integer.parseInt(w[2])).performClick();
                } else {
                    Host.tap(id(w[1]));
                }
                break;
            case "text":
                // Rejoins the words so the text can hold spaces; only the first gap is normalised
                // to one space.
                Host.tapText(w.length > 2 ? w[1] + " " + w[2] : w[1]);
                break;
            case "enter": {
                TextView field = Host.view(id(w[1]));
                // Masking the field's options keeps only its action, e.g. IME_ACTION_SEND, and
                // fires it as the keyboard's action key would.
                field.onEditorAction(field.getImeOptions() & EditorInfo.IME_MASK_ACTION);
                break;
            }
            case "hold": {
                View v = Host.view(id(w[1]));
                long t = SystemClock.uptimeMillis();
                // A down at (10, 10), the clock run for the given seconds, then an up: a long
                // press.
                v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
                Host.run(Long.parseLong(w[2]) * 1000);
                t = SystemClock.uptimeMillis();
                v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
                break;
            }
            case "type":
                // Without text, the field is typed empty.
                Host.type(id(w[1]), w.length > 2 ? w[2] : "");
                break;
            case "back":
                Host.back();
                break;
            case "wait":
                Host.run(Long.parseLong(w[1]) * 1000);
                break;
            case "pick": {
                // the user picks (gallery) or takes (camera) this picture in the other app
                File picture = new File(w[1]);
                // The newest outside request: a camera request carries EXTRA_OUTPUT, while a
                // gallery pick does not and is answered with the file's Uri as data.
                Uri out = Host.outside.get(Host.outside.size() - 1).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                if (out == null) {
                    Host.answerOutside(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
                    break;
                }
                try {
                    // A file Uri is written directly; any other scheme is served from the content
                    // resolver with the picture's bytes.
                    if ("file".equals(out.getScheme())) {
                        Files.copy(picture.toPath(), new File(out.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
                    } else {
                        shadowOf(Host.app().getContentResolver()).registerInputStream(out, new FileInputStream(picture));
                    }
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                // No data intent, since the picture is already at the place the app asked for.
                Host.answerOutside(Activity.RESULT_OK, null);
                break;
            }
            case "allow":
            case "deny":
                // When the newest outside request is the overlay settings screen, the answer sets
                // the overlay permission instead of answering a runtime permission request.
                if (!Host.outside.isEmpty() && Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(Host.outside.get(Host.outside.size() - 1).getAction())) {
                    // the system's settings: the user lets the app draw over other apps (or not) and comes back
                    ShadowSettings.setCanDrawOverlays(w[0].equals("allow"));
                    // Coming back from settings reports RESULT_CANCELED whatever was chosen; the
                    // choice lives only in the overlay setting.
                    Host.answerOutside(Activity.RESULT_CANCELED, null);
                } else {
                    answerPermissions(w[0].equals("allow"));
                }
                break;
            case "link": {
                // Five words name a row's child: "link list 2 title 1" clicks span 1 of view title
                // in row 2 of list; three words name a view directly.
                TextView text = a.length > 3 ? row(Host.view(id(a[1])), Integer.parseInt(a[2])).findViewById(id(a[3])) : Host.view(id(a[1]));
                ClickableSpan[] spans = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
                spans[Integer.parseInt(a[a.length - 1])].onClick(text);
                break;
            }
            case "pull":
                // Any third word other than down pulls up.
                Host.pull(id(a[1]), a[2].equals("down"));
                break;
            case "wheel": {
                // the user turns wheel N of the picker in front to VALUE, which tells the picker, as a swipe does
                ReflectionHelpers.callInstanceMethod(Host.wheels().get(Integer.parseInt(a[1])), "setValueInternal",
                        ReflectionHelpers.ClassParameter.from(int.class, Integer.parseInt(a[2])), ReflectionHelpers.ClassParameter.from(boolean.class, true));
                break;
            }
            case "page":
                // Every word after the method name is one string argument.
                page(a[1], Arrays.copyOfRange(a, 2, a.length));
                break;
            case "notification":
                Host.tapNotification(w.length > 2 ? w[1] + " " + w[2] : w[1]);
                break;
            case "open":
                Host.open(a[1]);
                break;
            case "float":
                if (Host.floating() == null) {
                    throw new IllegalStateException("no floating window");
                }
                Host.floating().performClick();
                break;
            case "place":
                // Latitude and longitude, then province and city as single words.
                Place.set(Double.parseDouble(a[1]), Double.parseDouble(a[2]), a[3], a[4]);
                break;
            case "row": {
                View list = Host.view(id(a[1]));
                View row = row(list, Integer.parseInt(a[2]));
                View target = a.length > 3 ? row.findViewById(id(a[3])) : row;
                // A plain row tap on an AdapterView goes through performItemClick so its item
                // listener fires; a named child, or any RecyclerView row, is clicked directly.
                if (list instanceof AdapterView && a.length == 3) {
                    AdapterView<?> adapterView = (AdapterView<?>) list;
                    adapterView.performItemClick(row, Integer.parseInt(a[2]), adapterView.getItemIdAtPosition(Integer.parseInt(a[2])));
                } else {
                    target.performClick();
                }
                break;
            }
            default:
                // Unknown actions print the list of actions and change nothing.
                System.out.println("? actions: tap ID [N] | text TEXT | type ID TEXT | enter ID | hold ID SECONDS | row LIST N [ID]"
                        + " | link [LIST ROW] ID N | pull ID down|up | wheel N VALUE | page METHOD [ARGS] | notification TEXT"
                        + " | open URL | float | place LAT LNG PROVINCE CITY | pick FILE | back | wait SECONDS | allow | deny | quit");
        }
    }

    /** The script of the page on screen calls this method of the app's "wishtree" interface, on the web view's thread. */
    private static void page(String method, final String[] args) {
        // Searches the front screen's views for a web view; a null from Host.webView means there
        // is none.
        WebView view = Host.webView(Host.top().getWindow().getDecorView());
        if (view == null) {
            throw new IllegalStateException("no page on this screen");
        }
        // The object registered under "wishtree"; its methods are matched by reflection.
        final Object bridge = shadowOf(view).getJavascriptInterface("wishtree");
        for (final Method m : bridge.getClass().getMethods()) {
            // Only annotated methods are callable from a page; every argument is passed as a
            // String.
            if (m.getName().equals(method) && m.getParameterCount() == args.length && m.isAnnotationPresent(JavascriptInterface.class)) {
                // Runs on its own thread, as a page's calls do, and waits for it to end.
                Thread page = new Thread(() -> {
                    try {
                        m.invoke(bridge, (Object[]) args);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                });
                page.start();
                try {
                    page.join();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                // The first method matching name and count is used.
                return;
            }
        }
        throw new IllegalArgumentException("the page's interface has no " + method + " of " + args.length + " arguments");
    }

    private static View row(View list, int n) {
        // RecyclerView rows go through Host.row; other groups use the Nth child view, counting
        // only views that exist.
        return list instanceof RecyclerView ? Host.row((RecyclerView) list, n) : ((ViewGroup) list).getChildAt(n);
    }

    private static int id(String name) {
        int id = Host.app().getResources().getIdentifier(name, "id", Host.app().getPackageName());
        // getIdentifier returns 0 for an unknown name, which is turned into an error naming it.
        if (id == 0) {
            throw new IllegalArgumentException("no id " + name);
        }
        return id;
    }

    private static void answerPermissions(boolean allow) {
        Activity top = Host.top();
        ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
        // An already answered request is refused, so a second allow or deny cannot answer it
        // twice.
        if (request == null || request == answered) {
            throw new IllegalStateException("no permission request");
        }
        answered = request;
        int[] results = new int[request.requestedPermissions.length];
        // Every permission in the request gets the same answer.
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) {
            // Granting in the shadow app too makes later permission checks agree with the result
            // delivered.
            shadowOf(Host.app()).grantPermissions(request.requestedPermissions);
        }
        // Delivered straight to the front activity's callback, as the system would do after its
        // dialog.
        top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    private static void show() {
        Activity top = Host.top();
        System.out.println("== screen: " + (top == null ? "(none: the app has closed)" : top.getClass().getSimpleName()));
        if (top != null && shadowOf(top).getLastRequestedPermission() != null && shadowOf(top).getLastRequestedPermission() != answered) {
            System.out.println("   permission request: " + Arrays.toString(shadowOf(top).getLastRequestedPermission().requestedPermissions) + " (allow | deny)");
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
            // Reset after printing so each toast is shown once.
            ShadowToast.reset();
        }
        if (!Host.outside.isEmpty()) {
            String action = Host.outside.get(Host.outside.size() - 1).getAction();
            // The hint depends on the request: the overlay screen takes allow or deny, anything
            // else a picture.
            System.out.println("   waiting for another app: " + action
                    + (Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(action) ? " (allow | deny)" : " (pick FILE)"));
        }
        for (StatusBarNotification n : Host.app().getSystemService(NotificationManager.class).getActiveNotifications()) {
            System.out.println("   notification: " + n.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE) + " | "
                    + n.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT) + " (notification TEXT)");
        }
        if (Host.floating() != null) {
            System.out.println("   floating window (float):");
            print(Host.floating(), "     ");
        }
        // An open dialog is printed in place of the screen beneath it.
        Dialog dialog = Host.dialog();
        if (dialog != null) {
            System.out.println("   dialog:");
            print(dialog.getWindow().getDecorView(), "     ");
        } else if (top != null) {
            print(top.getWindow().getDecorView(), "   ");
        }
    }

    private static void print(View v, String indent) {
        // A view that is not visible is skipped with all its children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only ids whose top byte is 0x7f, the app's own resources, are named; other ids and views
        // without ids print as "-".
        String name = v.getId() > 0 && v.getId() >>> 24 == 0x7f ? v.getResources().getResourceEntryName(v.getId()) : null;
        String text = v instanceof TextView ? ((TextView) v).getText().toString().replace('\n', ' ') : null;
        // Views with neither an id name nor text are not printed, but their children still are.
        if (name != null || (text != null && !text.isEmpty())) {
            System.out.println(indent + (name == null ? "-" : name) + " [" + v.getClass().getSimpleName() + "]"
                    + (text == null || text.isEmpty() ? "" : " \"" + text + "\"") + (v instanceof CompoundButton ? (((CompoundButton) v).isChecked() ? " on" : " off") : "")
                    + (v.isClickable() ? " (tap)" : ""));
        }
        if (v instanceof RecyclerView || v instanceof AdapterView) {
            // A RecyclerView counts its adapter's items, including rows off screen; an AdapterView
            // counts its child views.
            System.out.println(indent + "  rows: " + (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null
                    ? ((RecyclerView) v).getAdapter().getItemCount() : ((ViewGroup) v).getChildCount()));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }
}
