/*
 * Tests the two passwords a signed-in user changes from the Me tab: the six-digit level-two
 * password (set, changed with the old one, reset with a code) and the login password (changed with
 * the old one, reset with a code). setUp registers a fresh user for every test. Results are
 * checked on the server directly, through /api/pwd2/verify for the level-two password and a
 * token-less /api/login for the login password. Refusals are read from the latest toast, and each
 * failing step must leave the server's password unchanged.
 */
package com.raltevel.wishtree.ui;

import static com.raltevel.wishtree.ui.MeSteps.me;
import static com.raltevel.wishtree.ui.MeSteps.resetPassword;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.raltevel.wishtree.Host;
import com.raltevel.wishtree.Person;
import com.raltevel.wishtree.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordsTest {
    /**
     * Reassigned by setUp before every test, so a changed password never carries over to the next
     * test.
     */
    private Person me;

    @Before
    public void setUp() {
        Host.boot();
        me = Person.register("小明");
    }

    private void openMeTab() {
        me.signIn();
        MeSteps.openMeTab();
    }

    private boolean pwd2Is(String pwd) {
        // The boolean "data" of the reply tells whether pwd is the current level-two password.
        return me.post("/api/pwd2/verify", "oldPwd2", pwd).getBooleanValue("data");
    }

    private int loginCode(String password) {
        // This is a sign-in from scratch without a token. The tests treat code 200 as the password
        // being accepted.
        return Person.postWithoutToken("/api/login", "mobileNo", me.phone, "password", password, "loginType", "1", "osType", "0")
                .getIntValue("code");
    }

    /** The user has this level-two password and opens its change from the Me tab. */
    private void openChangeOfLevelTwoPwd(String pwd) {
        // The password is set on the server before sign-in. Waiting for hasLevelPwd makes the Me
        // row open the change screen, ResetLevelTwoPwdActivity, instead of LevelTwoPwdActivity,
        // which it opens for a first-time password.
        me.post("/api/pwd2/new", "newPassword", pwd);
        openMeTab();
        Host.waitFor("level-two password known set", () -> App.getInstance().hasLevelPwd);
        me(R.id.layout_level_two_pwd).performClick();
        Host.waitForScreen(ResetLevelTwoPwdActivity.class);
    }

    /** Enters the right current level-two password and waits for the new one's step. */
    private static void enterCurrentLevelTwoPwd(String pwd) {
        Host.type(R.id.tmp_edit, pwd);
        // No button is tapped: typing into the single field tmp_edit moves the screen on. The next
        // step is recognised by its tip switching to the set-password string.
        Host.waitFor("new password step", () -> Host.<android.widget.TextView>view(R.id.text_tip_current_pwd).getText()
                .toString().equals(Host.app().getString(R.string.text_set_level_two_pwd)));
    }

    /** Taps this button; the screen refuses with this message and stays. */
    private static void refusedWith(int button, int message) {
        Host.tap(button);
        // settle lets the refusal's work finish before the latest toast is read.
        Host.settle();
        assertEquals(Host.app().getString(message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void levelTwoPasswordIsSetThenChangedWithTheOldOne() {
        openMeTab();
        me(R.id.layout_level_two_pwd).performClick();
        Host.waitForScreen(LevelTwoPwdActivity.class);
        Host.type(R.id.pwd, "123456");
        Host.type(R.id.pwd_confirm, "123456");
        Host.tap(R.id.save);
        Host.waitForScreen(MainActivity.class);
        Host.waitFor("level-two password known set", () -> App.getInstance().hasLevelPwd);
        assertTrue(pwd2Is("123456"));

        me(R.id.layout_level_two_pwd).performClick();
        Host.waitForScreen(ResetLevelTwoPwdActivity.class);
        Host.type(R.id.tmp_edit, "111111");
        // A wrong old password is answered with a toast and the step stays, so the right one can
        // be typed next into the same field.
        Host.waitFor("wrong old password refused", () -> "二级密码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        enterCurrentLevelTwoPwd("123456");
        // The same field takes the new password, then its confirmation.
        Host.type(R.id.tmp_edit, "654321");
        Host.type(R.id.tmp_edit, "654321");
        Host.tap(R.id.finish);
        Host.waitForScreen(MainActivity.class);
        assertTrue(pwd2Is("654321"));
    }

    @Test
    public void newLevelTwoPasswordIsSentOnlyWhenTheConfirmEntryIsSixDigitsEqualToTheFirst() {
        openChangeOfLevelTwoPwd("123456");
        enterCurrentLevelTwoPwd("123456");
        Host.type(R.id.tmp_edit, "654321");
        // A four-digit confirmation is refused for format. Six digits that differ from the first
        // entry are refused as different. Meanwhile the server keeps the old password.
        Host.type(R.id.tmp_edit, "6543");
        refusedWith(R.id.finish, R.string.text_pwd_level_two_format);
        Host.type(R.id.tmp_edit, "111111");
        refusedWith(R.id.finish, R.string.text_pwd_different);
        assertTrue(pwd2Is("123456"));
        // Only the confirmation is retyped; the first entry, 654321, is kept from before.
        Host.type(R.id.tmp_edit, "654321");
        Host.tap(R.id.finish);
        Host.waitForScreen(MainActivity.class);
        assertTrue(pwd2Is("654321"));
    }

    @Test
    public void levelTwoPasswordOfFiveDigitsIsRefused() {
        openMeTab();
        me(R.id.layout_level_two_pwd).performClick();
        Host.waitForScreen(LevelTwoPwdActivity.class);
        Host.type(R.id.pwd, "12345");
        Host.type(R.id.pwd_confirm, "12345");
        Host.tap(R.id.save);
        assertEquals(Host.app().getString(R.string.text_pwd_level_two_format), ShadowToast.getTextOfLatestToast());
        // The refusal is checked on the server too, through /api/pwd2/check.
        assertTrue(me.get("/api/pwd2/check").getBooleanValue("data"));
    }

    @Test
    public void forgottenLevelTwoPasswordIsResetWithACode() {
        openChangeOfLevelTwoPwd("123456");
        Host.tap(R.id.forget_pwd);
        Host.waitForScreen(FindPwdActivity.class);
        // five digits, then six digits that are not 0-9, are refused on the screen
        resetPassword(me.phone, "pwd2", "12345");
        // resetPassword has typed five digits; settle lets the refusal toast appear.
        Host.settle();
        assertEquals(Host.app().getString(R.string.text_pwd_valid_format_level_two), ShadowToast.getTextOfLatestToast());
        Host.type(R.id.pwd, "١٢٣٤٥٦");
        Host.type(R.id.pwd_confirm, "١٢٣٤٥٦");
        refusedWith(R.id.code_next, R.string.text_pwd_valid_format_level_two);
        Host.type(R.id.pwd, "777777");
        Host.type(R.id.pwd_confirm, "777777");
        Host.tap(R.id.code_next);
        // After the reset the app returns to ResetLevelTwoPwdActivity, where it came from.
        Host.waitForScreen(ResetLevelTwoPwdActivity.class);
        assertTrue(pwd2Is("777777"));
    }

    @Test
    public void loginPasswordIsChangedWithTheOldOne() {
        openMeTab();
        me(R.id.layout_update_login_pwd).performClick();
        Host.waitForScreen(UpdateLoginPwdActivity.class);
        // Person.PASSWORD is the account's current login password, as loginCode(Person.PASSWORD)
        // returning 200 in wrongOldLoginPasswordIsRefused shows.
        Host.type(R.id.pwd_old, Person.PASSWORD);
        Host.type(R.id.pwd, "newpass88");
        Host.type(R.id.pwd_confirm, "newpass88");
        Host.tap(R.id.save);
        // The change is confirmed on the server: first wait until the new password signs in, then
        // the old one must no longer give 200.
        Host.waitFor("changed", () -> loginCode("newpass88") == 200);
        assertNotEquals(200, loginCode(Person.PASSWORD));
    }

    @Test
    public void wrongOldLoginPasswordIsRefused() {
        openMeTab();
        me(R.id.layout_update_login_pwd).performClick();
        Host.waitForScreen(UpdateLoginPwdActivity.class);
        Host.type(R.id.pwd_old, "notmine99");
        Host.type(R.id.pwd, "newpass88");
        Host.type(R.id.pwd_confirm, "newpass88");
        Host.tap(R.id.save);
        Host.waitFor("refusal shown", () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the old password must still sign in.
        assertEquals(200, loginCode(Person.PASSWORD));
    }

    @Test
    public void forgottenLoginPasswordIsResetWithACode() {
        openMeTab();
        me(R.id.layout_update_login_pwd).performClick();
        Host.waitForScreen(UpdateLoginPwdActivity.class);
        Host.tap(R.id.forget_pwd);
        Host.waitForScreen(FindPwdActivity.class);
        // The reset uses a "reset" code and ends back on UpdateLoginPwdActivity.
        resetPassword(me.phone, "reset", "newpass88");
        Host.waitForScreen(UpdateLoginPwdActivity.class);
        assertEquals(200, loginCode("newpass88"));
    }
}
