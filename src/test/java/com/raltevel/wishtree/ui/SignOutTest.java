/*
 * Checks two ways of ending a session: sign-out from AboutUsActivity, and account deletion from
 * the Me tab while the server's review flag is on. Both wait for the IM connection, confirm the
 * dialog and expect LoginActivity. assertSessionEnded then requires that the App user, the stored
 * user, the IM user id and isMainStarted are all cleared. tearDown posts flag 0, so review mode
 * set by one test does not reach the others.
 */
package com.raltevel.wishtree.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.raltevel.wishtree.Host;
import com.raltevel.wishtree.Person;
import com.raltevel.wishtree.R;
import com.raltevel.wishtree.media.AppUtils;

import io.rong.imlib.RongIMClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Signing out (AboutUsActivity) and deleting the account (the Me tab in review mode). */
@RunWith(RobolectricTestRunner.class)
public class SignOutTest {

    @Before
    public void setUp() {
        Host.boot();
    }

    @After
    public void tearDown() {
        Person.postWithoutToken("/operator/review", "flag", "0");
    }

    @Test
    public void signOutFromAboutUsEndsTheSession() {
        Person me = Person.register("小陈");
        me.signIn();
        // Waiting until IM reports this user makes the later null check show a real disconnect.
        Host.waitFor("IM connected", () -> me.id.equals(RongIMClient.getInstance().getCurrentUserId()));
        Host.tap(R.id.layout_about_us);
        Host.waitForScreen(AboutUsActivity.class);
        Host.tap(R.id.logout);
        Host.tap(R.id.confirm);
        Host.waitForScreen(LoginActivity.class);
        assertSessionEnded();
    }

    @Test
    public void accountDeletionInReviewModeEndsTheSessionAndTheAccount() {
        Person.postWithoutToken("/operator/review", "flag", "1");
        Person me = Person.register("小林");
        // In review mode the launcher is started and agreed to before signing in.
        LauncherActivityTest.startAndAgree();
        me.signIn();
        Host.waitFor("IM connected", () -> me.id.equals(RongIMClient.getInstance().getCurrentUserId()));
        // On the Me tab in review mode, this logout control leads to account deletion.
        Host.tap(R.id.logout);
        Host.tap(R.id.confirm);
        Host.waitForScreen(LoginActivity.class);
        assertSessionEnded();
        // A fresh login with the old phone and password must return code 606 instead of
        // succeeding.
        assertEquals(606, Person.postWithoutToken("/api/login", "mobileNo", me.phone, "password", Person.PASSWORD, "loginType", "1").getIntValue("code"));
    }

    private static void assertSessionEnded() {
        assertNull(App.getInstance().user);
        assertNull(AppUtils.getData("user"));
        assertNull(RongIMClient.getInstance().getCurrentUserId());
        assertFalse(App.getInstance().isMainStarted);
    }
}
