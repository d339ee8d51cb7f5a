/*
 * Gathers the steps the Me-tab tests share, all acting through Host on whichever screen is on top.
 * The code steps walk phone entry, the code screen and, for a reset, the new-password screen in
 * that order, taking the code from the test server. The tab and view lookups assume MainActivity
 * is the top screen and its tab fragments already have views. restart closes every screen before
 * reading the saved user back, so MainActivity opens on saved data.
 */
package com.raltevel.wishtree.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltevel.wishtree.Host;
import com.raltevel.wishtree.R;
import com.raltevel.wishtree.media.AppUtils;
import com.raltevel.wishtree.ui.fragment.UserFragment;
import com.raltevel.wishtree.widget.MenuItemView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Steps the Me-tab tests share: the Me tab, rows of lists, a restart of the app, a picture file,
 * and a code sent to the phone.
 */
final class MeSteps {
    private MeSteps() {
    }

    /** On a screen that asks for the phone: asks for a code of this kind and enters the one the server sent. */
    static void enterCode(String phone, String kind) {
        Host.type(R.id.phone, phone);
        Host.tap(R.id.obtain_code);
        // The code typed is the server's last code of this kind for the phone, so it is the one
        // the tap just requested.
        Host.waitForScreen(RegisterCodeActivity.class);
        Host.type(R.id.tmp_edit, Host.server().lastCode(kind, phone));
        Host.tap(R.id.code_next);
    }

    /** As enterCode, then the new password twice on the screen that follows. */
    static void resetPassword(String phone, String kind, String password) {
        enterCode(phone, kind);
        Host.waitForScreen(RegisterSettingPwdActivity.class);
        Host.type(R.id.pwd, password);
        Host.type(R.id.pwd_confirm, password);
        // The password screen also uses the id code_next for its button.
        Host.tap(R.id.code_next);
    }

    /** Selects the Me tab of the main screen. */
    static void openMeTab() {
        openTab(1);
    }

    /** Selects the tab this far from the last of the main screen (1: Me, 3: messages). */
    static void openTab(int fromEnd) {
        TabLayout tabs = ((MainActivity) Host.top()).binding.tabLayout;
        // Counting from the end keeps the index right with or without the tree tab. With four
        // tabs, fromEnd 1 is index 3; with three tabs it is index 2.
        tabs.getTabAt(tabs.getTabCount() - fromEnd).select();
        Host.run(100);
    }

    /** A view of the Me tab. */
    static <V extends View> V me(int id) {
        return in(UserFragment.class, id);
    }

    /** A view of a tab of the main screen. */
    static <V extends View> V in(Class<? extends Fragment> tab, int id) {
        // Only MainActivity's top-level fragments are searched, unlike MainActivityTest.fragment.
        // The first one of the class is used, and a fragment without a view yet throws a
        // NullPointerException.
        for (Fragment f : ((MainActivity) Host.top()).getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return f.getView().findViewById(id);
            }
        }
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** Whether a shown view of the dialog in front, else of the top screen, has this text. */
    static boolean shows(String text) {
        Dialog dialog = Host.dialog();
        // A dialog in front takes precedence: while one shows, the screen beneath it is not
        // searched.
        return shows(dialog != null ? dialog.getWindow().getDecorView() : Host.top().getWindow().getDecorView(), text);
    }

    private static boolean shows(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        // This is an exact, whole-text match, unlike the prefix match of MainActivityTest.tapText.
        // Hidden subtrees are skipped.
        if (v instanceof TextView && text.equals(text(v))) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The value shown on a menu row (MenuItemView). */
    static String value(int id) {
        // Any view at this id that is not a MenuItemView fails with ClassCastException.
        return ((MenuItemView) Host.view(id)).getExtraDescTextView().getText().toString();
    }

    /** Row n of a list on screen, laid out. */
    static View row(int listId, int n) {
        return Host.row(Host.<RecyclerView>view(listId), n);
    }

    /** The app is closed and started again: its screens go, the saved user is read back, the main screen opens. */
    static MainActivity restart() {
        Activity a;
        // Screens are finished one at a time from the top, with 50 ms after each, until Host.top()
        // is null.
        while ((a = Host.top()) != null) {
            a.finish();
            Host.run(50);
        }
        // Only the user is reset from saved data. Unlike LauncherActivityTest.restart,
        // App.onCreate is not rerun, so App's other fields keep their values.
        App.getInstance().user = AppUtils.getData("user");
        Host.launch(MainActivity.class);
        return Host.waitForScreen(MainActivity.class);
    }

    /** A small PNG picture in the app's cache folder. */
    static File picture(String name) throws IOException {
        File file = new File(Host.app().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // The picture is 8 by 8 ARGB_8888 filled with one opaque colour. PNG is lossless, so the
        // quality of 100 has no effect.
        bitmap.eraseColor(0xFF3366CC);
        // An existing file of the same name is overwritten. try-with-resources closes the stream
        // even when compress throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
