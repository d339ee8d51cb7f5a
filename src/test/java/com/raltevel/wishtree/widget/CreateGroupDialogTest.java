/*
 * Tests CreateGroupDialog, which opens from the Message tab's create_group button after the user
 * befriends newly registered people and signs in. The tests filter the friend list by typing in
 * the input field, pick friends by tapping their names and read the pick count on the save button.
 * A group that gets created is then checked in its chat title, in the groups list and on the
 * server.
 */
package com.raltevel.wishtree.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.raltevel.wishtree.Host;
import com.raltevel.wishtree.Person;
import com.raltevel.wishtree.R;
import com.raltevel.wishtree.ui.ChatActivity;
import com.raltevel.wishtree.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CreateGroupDialogTest {
    private Person me;

    @Before
    public void setUp() {
        Host.boot();
        me = Person.register("明");
    }

    /** Signs in with these new friends and opens the dialog from the Message tab's button. */
    private void openDialog(String... friends) {
        for (String name : friends) {
            // The friendships are made before sign-in, so the dialog lists them.
            me.befriend(Person.register(name));
        }
        me.signIn();
        Host.tap(R.id.create_group);
        // Only the first name is awaited; the tests assume the rest have loaded by then.
        Host.waitFor("the friends", () -> !Host.withText(friends[0]).isEmpty());
    }

    @Test
    public void pickingTwoFriendsCreatesTheGroupAndOpensItsChat() {
        openDialog("兰", "杰", "珊");
        Host.type(R.id.input, "杰");
        Host.run(200);
        // Filtering by "杰" hides the other friends.
        assertTrue(Host.withText("兰").isEmpty());
        Host.tapText("杰");
        // Clearing the filter keeps the pick made while it was active.
        Host.type(R.id.input, "");
        Host.run(200);
        Host.tapText("兰");
        // Two friends picked gives "立即创建（2）".
        assertEquals("立即创建（2）", ((TextView) Host.view(R.id.save)).getText().toString());
        Host.tap(R.id.save);
        Host.waitForScreen(ChatActivity.class);
        // The title lists the creator first and then the picks in the order they were tapped, plus
        // the member count.
        Host.waitFor("the title", () -> !Host.withText("明、杰、兰(3)").isEmpty());
        Host.back();
        Host.waitForScreen(MainActivity.class);
        Host.waitFor("the group in the groups list", () -> {
            for (View v : Host.withText("明、杰、兰")) {
                // The same names can appear in other views, so only a view with the group_name id
                // counts.
                if (v.getId() == R.id.group_name) {
                    return true;
                }
            }
            return false;
        });
        // The user's first group on the server has all three members.
        String groupId = me.get("/api/group/user").getJSONArray("data").getJSONObject(0).getString("groupId");
        assertEquals(3, me.get("/api/group/user/list?groupId=" + groupId).getJSONArray("data").size());
    }

    @Test
    public void aPickedFriendStaysPickedWhenTheListFoldsAndOpensAgain() {
        openDialog("兰", "杰");
        Host.tapText("兰");
        Host.tapText("普通好友");
        // Tapping the "普通好友" header twice folds the list and opens it again.
        Host.tapText("普通好友");
        View row = (View) Host.withText("兰").get(0).getParent();
        // The pick survives the fold: the row's choose view still has the selected icon.
        assertEquals(R.mipmap.icon_group_select, shadowOf(row.findViewById(R.id.choose).getBackground()).getCreatedFromResId());
        // Tapping a picked friend unpicks them, so the count drops from 1 to 0.
        Host.tapText("兰");
        assertEquals("立即创建（0）", ((TextView) Host.view(R.id.save)).getText().toString());
    }

    @Test
    public void oneFriendIsNotEnough() {
        openDialog("兰", "杰");
        Host.tapText("兰");
        Host.tap(R.id.save);
        // With a single pick, saving shows this toast, keeps the dialog open and creates no group
        // on the server.
        assertEquals("请至少选择两位好友", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.dialog() instanceof CreateGroupDialog);
        assertTrue(me.get("/api/group/user").getJSONArray("data").isEmpty());
    }

    @Test
    public void clearingTheSearchWithoutCloseFriendsShowsTheFriendsAgain() {
        openDialog("兰", "杰");
        Host.type(R.id.input, "兰");
        // Typing one name and then clearing the field must bring back both friends, not just the
        // one that matched.
        Host.type(R.id.input, "");
        Host.run(300);
        assertFalse(Host.withText("杰").isEmpty());
        assertFalse(Host.withText("兰").isEmpty());
    }
}
