/*
 * Walks registration from the login screen through the phone, code and password screens to
 * MainActivity, then checks the user held by App. Along the way it opens the agreement link,
 * checks the code countdown, and reads the sent code back from the test server. It also checks
 * that an empty confirmation is refused with a toast.
 */
package com.raltevel.wishtree.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.raltevel.wishtree.Host;
import com.raltevel.wishtree.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterPhoneActivityTest {

    @Before
    public void setUp() {
        Host.boot();
    }

    @Test
    public void registerWithCodeAndPasswordOpensMainWithTheNewUser() {
        // The phone is 137 followed by the last eight decimal digits of nanoTime, zero-padded:
        // nanoTime 123456789012 gives 13756789012, so repeated runs register different 11-digit
        // numbers.
        String phone = "137" + String.format("%08d", System.nanoTime() % 100000000);
        Host.launch(LoginActivity.class);
        Host.tap(R.id.register);
        Host.waitForScreen(RegisterPhoneActivity.class);
        TextView protocol = Host.view(R.id.protocol);
        ((Spanned) protocol.getText()).getSpans(0, protocol.length(), ClickableSpan.class)[0].onClick(protocol);
        Host.run(100);
        assertTrue(Host.waitForScreen(WebActivity.class).getIntent().getStringExtra("url").endsWith("#/agreeUser"));
        Host.tap(R.id.back);

        Host.type(R.id.phone, phone);
        Host.tap(R.id.obtain_code);
        Host.waitForScreen(RegisterCodeActivity.class);
        // Only the digits from index 7 onward, the last four, are compared against the label.
        assertTrue(((TextView) Host.view(R.id.text_phone)).getText().toString().endsWith(phone.substring(7)));
        Host.run(2000);
        // Two seconds in, the countdown label ends with a number in full-width parentheses and is
        // not clickable, so the code cannot be requested again yet.
        assertTrue(((TextView) Host.view(R.id.remain_time)).getText().toString().matches(".*（\\d+）"));
        assertFalse(Host.view(R.id.remain_time).isClickable());
        // The code is read back from the server for purpose "register" and this phone.
        Host.type(R.id.tmp_edit, Host.server().lastCode("register", phone));
        Host.tap(R.id.code_next);

        Host.waitForScreen(RegisterSettingPwdActivity.class);
        Host.type(R.id.pwd, "secret12");
        Host.tap(R.id.code_next);
        // Tapping next with only the first password field filled shows the confirm-empty toast
        // instead of moving on.
        assertEquals(Host.app().getString(R.string.text_pwd_confirm_empty), ShadowToast.getTextOfLatestToast());
        Host.type(R.id.pwd_confirm, "secret12");
        Host.tap(R.id.code_next);
        Host.waitForScreen(MainActivity.class);
        assertEquals(phone, App.getInstance().user.mobile);
        // The default user name is a fixed prefix plus the last four digits of the phone.
        assertEquals("用户" + phone.substring(7), App.getInstance().user.name);
    }
}
