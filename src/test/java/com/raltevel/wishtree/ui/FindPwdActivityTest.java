/*
 * Checks the forgotten-password path: from login the user resets the password and lands back on
 * the login screen. There the registration password must be refused with a toast, and only the new
 * password reaches the main screen.
 */
package com.raltevel.wishtree.ui;

import com.raltevel.wishtree.Host;
import com.raltevel.wishtree.Person;
import com.raltevel.wishtree.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FindPwdActivityTest {

    @Before
    public void setUp() {
        Host.boot();
    }

    @Test
    public void resetPasswordReturnsToLoginWhereOnlyTheNewOneWorks() {
        Person me = Person.register("小周");
        Host.launch(LoginActivity.class);
        Host.tap(R.id.forget_pwd);
        Host.waitForScreen(FindPwdActivity.class);
        MeSteps.resetPassword(me.phone, "reset", "newpass34");
        Host.waitForScreen(LoginActivity.class);

        Host.type(R.id.phone, me.phone);
        Host.type(R.id.pwd, Person.PASSWORD);
        Host.tap(R.id.login);
        // The refusal toast is the only signal checked for the old password before the new one is
        // typed over it.
        Host.waitFor("the old password's refusal", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        Host.type(R.id.pwd, "newpass34");
        Host.tap(R.id.login);
        Host.waitForScreen(MainActivity.class);
    }
}
