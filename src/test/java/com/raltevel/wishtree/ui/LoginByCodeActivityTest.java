/*
 * Covers sign-in with a code sent to the phone. A registered phone goes through the code screen to
 * MainActivity. An unknown phone gets a dialog offering registration. A number the server turns
 * down shows the server's own reply as a toast rather than an app string.
 */
package com.raltevel.wishtree.ui;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.raltevel.wishtree.Host;
import com.raltevel.wishtree.Person;
import com.raltevel.wishtree.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginByCodeActivityTest {

    @Before
    public void setUp() {
        Host.boot();
    }

    @Test
    public void codeLoginLandsOnMainThroughLogin() {
        Person me = Person.register("小张");
        Host.launch(LoginActivity.class);
        Host.tap(R.id.login_by_code);
        Host.waitForScreen(LoginByCodeActivity.class);
        // enterCode asks for a "login" code and types the one the test server last recorded for
        // this phone. LoginByCodeActivity then ends on MainActivity.
        MeSteps.enterCode(me.phone, "login");
        Host.waitForScreen(MainActivity.class);
        assertEquals(me.id, App.getInstance().user.id);
    }

    @Test
    public void unregisteredPhoneOffersToRegister() {
        Host.launch(LoginByCodeActivity.class);
        Host.type(R.id.phone, "13600000001");
        Host.tap(R.id.obtain_code);
        Host.waitFor("dialog", () -> Host.dialog() != null);
        // The dialog text must equal the app's not-registered string exactly. Confirming it leads
        // to RegisterPhoneActivity.
        assertEquals(Host.app().getString(R.string.text_phone_no_register), ((TextView) Host.view(R.id.content)).getText().toString());
        Host.tap(R.id.confirm);
        Host.waitForScreen(RegisterPhoneActivity.class);
    }

    @Test
    public void aRefusedCodeRequestShowsTheServersMessage() {
        Host.launch(LoginByCodeActivity.class);
        Host.type(R.id.phone, "+8613600000");
        Host.tap(R.id.obtain_code);
        Host.settle();
        // The expected toast is the server's reply text, compared literally, and no dialog may
        // open.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertEquals(null, Host.dialog());
    }
}
