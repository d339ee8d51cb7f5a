/*
 * Checks password sign-in on LoginActivity. A registered user's sign-in must be kept in memory, in
 * saved data under "user" and by the IM client, and an empty password must be stopped on the
 * screen itself.
 */
package com.raltevel.wishtree.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.raltevel.wishtree.Host;
import com.raltevel.wishtree.Person;
import com.raltevel.wishtree.R;
import com.raltevel.wishtree.bean.User;
import com.raltevel.wishtree.media.AppUtils;

import io.rong.imlib.RongIMClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        Host.boot();
    }

    @Test
    public void passwordLoginSavesTheUserAndConnectsIm() {
        Person me = Person.register("小明");
        me.signIn();
        assertEquals(me.id, App.getInstance().user.id);
        assertEquals(me.id, AppUtils.<User>getData("user").id);
        // The IM connection is awaited until RongIMClient reports this user's id, not asserted
        // right after sign-in.
        Host.waitFor("IM connected", () -> me.id.equals(RongIMClient.getInstance().getCurrentUserId()));
    }

    @Test
    public void emptyPasswordIsRefused() {
        Host.launch(LoginActivity.class);
        Host.type(R.id.phone, "13900000000");
        // Only the phone is typed. The refusal must be the password hint toast, with no dialog
        // opened.
        Host.tap(R.id.login);
        assertEquals(Host.app().getString(R.string.hint_text_input_pwd), ShadowToast.getTextOfLatestToast());
        assertNull(Host.dialog());
    }
}
