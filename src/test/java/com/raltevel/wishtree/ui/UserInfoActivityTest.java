/*
 * Tests editing the signed-in user's profile: setUp boots the host, registers and signs in a fresh
 * user and opens the Me tab, and each test then drives UserInfoActivity and the screens it opens
 * through Host taps and typing. Every result is checked in up to three places: in the views
 * through MeSteps.text and value, on the server through serverUser reading /api/user/info, and in
 * App.getInstance().user. MeSteps.restart is used to show that saved values survive a restart.
 * Gallery and camera requests leave the app as intents in Host.outside and are answered with
 * Host.answerOutside.
 */
package com.raltevel.wishtree.ui;

import static com.raltevel.wishtree.ui.MeSteps.me;
import static com.raltevel.wishtree.ui.MeSteps.text;
import static com.raltevel.wishtree.ui.MeSteps.value;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.alibaba.fastjson.JSONObject;
import com.raltevel.wishtree.Host;
import com.raltevel.wishtree.Place;
import com.raltevel.wishtree.Person;
import com.raltevel.wishtree.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {
    /**
     * Registered and signed in again before each test; its get calls reach the server as this
     * user.
     */
    private Person me;

    @Before
    public void setUp() {
        Host.boot();
        me = Person.register("小明");
        me.signIn();
        MeSteps.openMeTab();
    }

    private JSONObject serverUser() {
        // The data object of the user-info response; a field that was never saved reads back as
        // null through getString.
        return me.get("/api/user/info").getJSONObject("data");
    }

    private void openUserInfo() {
        // The click goes to the header view on the Me tab itself, and the wait blocks until
        // UserInfoActivity is in front.
        me(R.id.header_layout).performClick();
        Host.waitForScreen(UserInfoActivity.class);
    }

    @Test
    public void nicknameGenderAndSignatureShowAtOnceAndAfterRestart() {
        assertEquals("小明", text(me(R.id.name)));
        // Before any address is saved, this text is "ID:", the id and two spaces; the region test
        // below expects the saved address to follow them.
        assertEquals("ID:" + me.id + "  ", text(me(R.id.id_location)));
        openUserInfo();
        assertEquals(me.id, value(R.id.layout_id));
        Host.tap(R.id.layout_nick_name);
        Host.waitForScreen(NickNameActivity.class);
        Host.type(R.id.nick_name, "大明");
        Host.tap(R.id.save);
        Host.waitForScreen(UserInfoActivity.class);
        assertEquals("大明", value(R.id.layout_nick_name));
        Host.tap(R.id.layout_gender);
        // In the gender chooser, the view with id take_photo is the one that picks the male
        // gender, as the expected text_gender_man value shows.
        Host.tap(R.id.take_photo);
        String man = Host.app().getString(R.string.text_gender_man);
        Host.waitFor("gender shown", () -> value(R.id.layout_gender).equals(man));
        Host.back();
        // Going back from UserInfoActivity shows the new nickname on the Me tab without a restart.
        Host.waitFor("name on the Me tab", () -> "大明".equals(text(me(R.id.name))));
        me(R.id.desc).performClick();
        Host.waitForScreen(SignActivity.class);
        Host.type(R.id.sign, "天天向上");
        Host.tap(R.id.save);
        // Saving the signature returns to MainActivity, not to UserInfoActivity.
        Host.waitForScreen(MainActivity.class);
        Host.waitFor("signature on the Me tab", () -> "天天向上".equals(text(me(R.id.desc))));

        // After the restart the name, the signature and the gender must all come back as saved.
        MeSteps.restart();
        Host.waitFor("Me tab after restart", () -> "大明".equals(text(me(R.id.name))) && "天天向上".equals(text(me(R.id.desc))));
        openUserInfo();
        assertEquals(man, value(R.id.layout_gender));
        assertEquals("大明", value(R.id.layout_nick_name));
    }

    @Test
    public void avatarFromGalleryAndFromCameraIsUploaded() throws Exception {
        openUserInfo();
        File picked = MeSteps.picture("picked.png");
        Host.tap(R.id.layout_profile);
        Host.tap(R.id.album);
        // The gallery request is the first intent sent outside the app; answering it with the
        // file's URI stands for the user's pick.
        assertEquals(Intent.ACTION_PICK, Host.outside.get(0).getAction());
        Host.answerOutside(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Host.waitFor("avatar uploaded", () -> serverUser().getString("avatar") != null);
        String first = serverUser().getString("avatar");
        // The stored avatar is downloaded and compared byte for byte, so the upload must not alter
        // the image.
        assertArrayEquals(Files.readAllBytes(picked.toPath()), download(first));
        Host.waitFor("avatar in the app", () -> first.equals(App.getInstance().user.profile));

        // With the camera permission already granted, tapping take_photo sends the capture intent
        // instead of asking for the permission.
        shadowOf(Host.app()).grantPermissions(Manifest.permission.CAMERA);
        File shot = MeSteps.picture("shot.png");
        Host.tap(R.id.layout_profile);
        Host.tap(R.id.take_photo);
        Intent camera = Host.outside.get(0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera writes its photo where the app asked
        Uri target = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Registering the stream makes the app's read of the EXTRA_OUTPUT URI return the bytes of
        // shot.png.
        shadowOf(Host.app().getContentResolver()).registerInputStream(target, new FileInputStream(shot));
        // The result carries no data, because the photo is at the URI the app passed.
        Host.answerOutside(Activity.RESULT_OK, null);
        // The wait ends once the profile differs from the first avatar; the app's value and the
        // server's value must then match, and the bytes must be those of the shot.
        Host.waitFor("new avatar", () -> !first.equals(App.getInstance().user.profile));
        assertEquals(serverUser().getString("avatar"), App.getInstance().user.profile);
        assertArrayEquals(Files.readAllBytes(shot.toPath()), download(App.getInstance().user.profile));
    }

    @Test
    public void regionFromThePickerIsSavedAndShownAfterRestart() {
        openUserInfo();
        Host.tap(R.id.layout_location);
        Host.waitForScreen(LocationActivity.class);
        Host.tap(R.id.layout_area);
        Host.waitFor("provinces", () -> MeSteps.shows("广东省"));
        Host.tapText("广东省");
        Host.tapText("深圳市");
        Host.tap(R.id.close);
        // The picker joins province and city with a hyphen, giving "广东省-深圳市".
        assertEquals("广东省-深圳市", value(R.id.layout_area));
        Host.tap(R.id.save);
        // Only save writes the address to the server; choosing a place on its own does not.
        Host.waitFor("address saved", () -> "广东省-深圳市".equals(serverUser().getString("address")));
        Host.back();
        Host.waitFor("address shown", () -> value(R.id.layout_location).equals("广东省-深圳市"));

        MeSteps.restart();
        MeSteps.openMeTab();
        // After the restart the address is read back and appended to the ID line on the Me tab.
        Host.waitFor("Me tab after restart", () -> text(me(R.id.id_location)).endsWith("广东省-深圳市"));
    }

    @Test
    public void currentPlaceFromTheLocationManagerIsSaved() {
        shadowOf(Host.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Place.set supplies coordinates and place names; with fine location granted, opening the
        // location screen fills layout_area on its own, with no picker taps.
        Place.set(22.53, 113.93, "广东省", "深圳市");
        openUserInfo();
        Host.tap(R.id.layout_location);
        Host.waitFor("located", () -> "广东省-深圳市".equals(value(R.id.layout_area)));
        Host.tap(R.id.save);
        Host.waitFor("address saved", () -> "广东省-深圳市".equals(serverUser().getString("address")));
    }

    @Test
    public void savingWithNoPlaceChosenDoesNotStoreThePlaceholder() {
        openUserInfo();
        Host.tap(R.id.layout_location);
        Host.waitForScreen(LocationActivity.class);
        // Saving straight away, with nothing chosen.
        Host.tap(R.id.save);
        Host.run(500);
        // The server keeps no address at all, and the app's user never takes on the
        // text_pwd_extra_desc string as its address.
        assertNull(serverUser().getString("address"));
        assertNotEquals(Host.app().getString(R.string.text_pwd_extra_desc), App.getInstance().user.address);
    }

    private static byte[] download(String url) throws Exception {
        // The URL is fetched exactly as the server returned it; try-with-resources closes the
        // response after the body has been read in full.
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return r.body().bytes();
        }
    }
}
