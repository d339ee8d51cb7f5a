/*
 * Drives the launcher screen under Robolectric: each test boots through Host, starts
 * LauncherActivity and follows it to the privacy dialog, LoginActivity or MainActivity, then
 * checks what App and AppUtils kept. The review flag lives on the server behind /operator/review.
 * tearDown puts it back to "0" after every test, so a test that raises it cannot affect the next.
 * startAndAgree is the common way past the splash and is static so other tests in the package can
 * call it. restart clears App's in-memory fields and reruns onCreate, so the next launch works
 * only from what was saved.
 */
package com.raltevel.wishtree.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.raltevel.wishtree.Host;
import com.raltevel.wishtree.Person;
import com.raltevel.wishtree.R;
import com.raltevel.wishtree.bean.User;
import com.raltevel.wishtree.media.AppUtils;
import com.raltevel.wishtree.network.ApiClient;

import io.rong.imlib.RongIMClient;

import java.io.IOException;
import java.util.Arrays;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @Before
    public void setUp() {
        Host.boot();
    }

    @After
    public void tearDown() {
        // JUnit runs this after every test, failed ones included, so a flag set to "1" in one test
        // is "0" again for the next.
        Person.postWithoutToken("/operator/review", "flag", "0");
    }

    /** Starts the app with the camera allowed and agrees to the privacy terms. */
    static void startAndAgree() {
        // The camera permission is granted before launch.
        // deniedPermissionsShowAToastAndTheStartGoesOn launches without it and has to answer a
        // permission request first.
        shadowOf(Host.app()).grantPermissions(Manifest.permission.CAMERA);
        Host.launch(LauncherActivity.class);
        // The dialog does not exist right after launch, so the test waits for it under a
        // description that names what is awaited.
        Host.waitFor("privacy dialog", () -> Host.dialog() != null);
        // Confirming the dialog is the agreement. Reaching LoginActivity shows that the splash has
        // finished.
        Host.tap(R.id.confirm);
        Host.waitForScreen(LoginActivity.class);
    }

    @Test
    public void freshStartSavesTheReviewFlagAgreesToPrivacyAndLandsOnLogin() {
        // The flag is raised before launch, so it is already on the server when the launcher
        // starts. tearDown lowers it again.
        Person.postWithoutToken("/operator/review", "flag", "1");
        startAndAgree();
        // The flag must end up both in memory and in saved data under "isCheck". Agreeing must
        // also save "hasReadPrivateProtocol".
        assertTrue(App.getInstance().isCheck);
        assertTrue(AppUtils.<Boolean>getData("isCheck"));
        assertTrue(AppUtils.<Boolean>getData("hasReadPrivateProtocol"));
    }

    /** Requests to this path fail as with the network off, until the returned step runs. */
    static Runnable networkOffFor(String path) {
        // ApiClient's singleton sits in the static field INSTANCE and its OkHttp client in the
        // field okHttpClient. Both are reached by reflection and the field is replaced in place.
        Object api = ReflectionHelpers.getStaticField(ApiClient.class, "INSTANCE");
        OkHttpClient client = ReflectionHelpers.getField(api, "okHttpClient");
        // newBuilder keeps the original client's settings and adds one interceptor, so every other
        // path behaves as before.
        ReflectionHelpers.setField(api, "okHttpClient", client.newBuilder().addInterceptor(chain -> {
            // The match is exact on the encoded path, which excludes the query.
            // "/api/sys/init?x=1" is still blocked, while "/api/sys/init/x" is not.
            if (chain.request().url().encodedPath().equals(path)) {
                // An IOException thrown by an interceptor reaches the caller as a failed call, as
                // an unreachable server would.
                throw new IOException("network is off");
            }
            return chain.proceed(chain.request());
        }).build());
        // The returned step puts the saved original client back. Until it runs, the path stays
        // blocked, so callers run it in a finally block.
        return () -> ReflectionHelpers.setField(api, "okHttpClient", client);
    }

    @Test
    public void failedConfigRequestKeepsTheSavedFlagAndStillLeavesTheSplash() {
        // The flag is set both in saved data and in memory beforehand. The final assertion
        // therefore shows that a failed config request leaves it true and does not reset it.
        AppUtils.saveData("isCheck", true);
        App.getInstance().isCheck = true;
        Runnable networkOn = networkOffFor("/api/sys/init");
        try {
            startAndAgree();
        } finally {
            // finally restores the client even when startAndAgree throws.
            networkOn.run();
        }
        assertTrue(App.getInstance().isCheck);
    }

    @Test
    public void privacyLinksOpenTheirPages() {
        shadowOf(Host.app()).grantPermissions(Manifest.permission.CAMERA);
        Host.launch(LauncherActivity.class);
        Host.waitFor("privacy dialog", () -> Host.dialog() != null);
        TextView content = Host.view(R.id.content);
        // The dialog's content holds clickable spans. The test relies on the user-agreement link
        // being the first span and the privacy link the second.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        links[0].onClick(content);
        Host.run(100);
        // Each page is told apart by the fragment that ends the "url" extra of the WebActivity
        // that opened.
        assertTrue(Host.waitForScreen(WebActivity.class).getIntent().getStringExtra("url").endsWith("#/agreeUser"));
        // Going back closes the first WebActivity before the second link is clicked, so the next
        // waitForScreen finds a fresh one.
        Host.back();
        links[1].onClick(content);
        Host.run(100);
        assertTrue(Host.waitForScreen(WebActivity.class).getIntent().getStringExtra("url").endsWith("#/agreePrivacy"));
    }

    @Test
    public void deniedPermissionsShowAToastAndTheStartGoesOn() {
        LauncherActivity launcher = Host.launch(LauncherActivity.class);
        // No permission was granted here. Letting 3500 ms pass brings the launcher to its
        // permission request, which Robolectric records rather than shows.
        Host.run(3500);
        ShadowActivity.PermissionsRequest request = shadowOf(launcher).getLastRequestedPermission();
        // Every requested permission is answered with PERMISSION_DENIED, however many there are.
        // Calling onRequestPermissionsResult directly plays the user's refusal.
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        launcher.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        Host.run(1000);
        assertEquals(Host.app().getString(R.string.text_error_no_permission), ShadowToast.getTextOfLatestToast());
        // After the toast the start still goes on: the privacy dialog appears and confirming it
        // leads to login.
        Host.waitFor("privacy dialog", () -> Host.dialog() != null);
        Host.tap(R.id.confirm);
        Host.waitForScreen(LoginActivity.class);
    }

    @Test
    public void nextStartRestoresTheUserAndTheAgreementAndOpensMain() {
        Person me = Person.register("小红");
        // The agreement is saved before signIn, so after restart the launcher finds both the saved
        // user and the agreement and goes straight to MainActivity.
        startAndAgree();
        me.signIn();
        restart();
        Host.launch(LauncherActivity.class);
        Host.waitForScreen(MainActivity.class);
        assertEquals(me.id, App.getInstance().user.id);
        // The IM link is awaited until RongIMClient reports the same user id, not asserted at
        // once.
        Host.waitFor("IM connected", () -> me.id.equals(RongIMClient.getInstance().getCurrentUserId()));
    }

    @Test
    public void secondLaunchWhileMainLivesClosesAtOnce() {
        MainActivity main = Person.register("小刚").signIn();
        LauncherActivity second = Host.launch(LauncherActivity.class);
        // With a MainActivity alive, the new launcher is already finishing when launch returns.
        // After 4000 ms the same main screen must still be on top.
        assertTrue(second.isFinishing());
        Host.run(4000);
        assertSame(main, Host.top());
    }

    @Test
    public void expiredSavedSessionLandsOnLogin() {
        startAndAgree();
        Person.register("小李").signIn();
        // settle lets pending work finish, so the signed-in user is saved before it is read back.
        Host.settle();
        User saved = AppUtils.getData("user");
        // Only the saved copy's token changes. restart clears the in-memory user, so the next
        // start has only this token, and it must end on login with both copies of the user
        // cleared.
        saved.token = "expired";
        AppUtils.saveData("user", saved);
        restart();
        Host.launch(LauncherActivity.class);
        Host.waitForScreen(LoginActivity.class);
        assertNull(App.getInstance().user);
        assertNull(AppUtils.getData("user"));
    }

    /** Closes the screens and starts App again on what it saved, as a new process would. */
    private static void restart() {
        // Only the top screen is finished. The check after it makes sure no MainActivity is still
        // counted as started before the next launch.
        Host.top().finish();
        Host.run(100);
        assertFalse(App.getInstance().isMainStarted);
        App app = App.getInstance();
        // Fields that a new process would start without are cleared by hand and the IM link is
        // dropped. onCreate then starts App again on what it saved.
        app.user = null;
        app.hasReadPrivateProtocol = false;
        app.hasConnectServer = false;
        RongIMClient.getInstance().disconnect();
        app.onCreate();
    }
}
