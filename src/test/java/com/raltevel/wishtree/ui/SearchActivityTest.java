/*
 * Tests contact search from the contacts tab; search opens SearchActivity, types a term and fires
 * the send editor action. One test finds a friend and a group by their ids and checks that each
 * result opens ChatActivity with the matching user or group parcelable. The other marks a friend
 * intimate through the operator endpoint and searches by name. It expects a close-friend hit and a
 * group hit but no normal-friend section.
 */
package com.raltevel.wishtree.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.raltevel.wishtree.Host;
import com.raltevel.wishtree.Person;
import com.raltevel.wishtree.R;
import com.raltevel.wishtree.bean.Group;
import com.raltevel.wishtree.bean.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Before
    public void setUp() {
        Host.boot();
    }

    @Test
    public void findsAFriendAndAGroupByIdAndOpensTheirChats() {
        Person me = Person.register("小明");
        Person red = Person.register("小红");
        me.befriend(red);
        // The friend creates a group that includes the signed-in user; its id is read from the
        // data object of the reply.
        String groupId = red.get("/api/group/create?userIds=" + me.id).getJSONObject("data").getString("groupId");
        MainActivity main = me.signIn();
        search(main, red.id);
        // Searching by the friend's id shows the normal-friend section and hides the group-chat
        // header.
        Host.waitFor("result", () -> Host.view(R.id.container_normal_friend).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, Host.view(R.id.text_group_chat).getVisibility());
        MainActivityTest.tapText(Host.view(R.id.container_normal_friend), "小红");
        ChatActivity chat = Host.waitForScreen(ChatActivity.class);
        assertEquals(red.id, ((User) chat.getIntent().getParcelableExtra("user")).id);
        // Back must return to MainActivity before the second search, since search opens the tab on
        // that same activity.
        Host.back();

        Host.waitForScreen(MainActivity.class);
        search(main, groupId);
        Host.waitFor("result", () -> Host.view(R.id.container_group_chat).getVisibility() == View.VISIBLE);
        // The group row shows the two members' names joined in the order given here.
        MainActivityTest.tapText(Host.view(R.id.container_group_chat), "小红、小明");
        chat = Host.waitForScreen(ChatActivity.class);
        assertEquals(groupId, ((Group) chat.getIntent().getParcelableExtra("group")).id);
    }

    @Test
    public void findsCloseFriendsAndGroupsByName() {
        Person me = Person.register("小明");
        Person red = Person.register("小红");
        me.befriend(red);
        // Posted without a token; marking the pair intimate moves the friend from the
        // normal-friend section into the close-friend section, as the checks below expect.
        Person.postWithoutToken("/operator/friends/intimacy", "userId", me.id, "friendId", red.id, "intimate", "1");
        red.get("/api/group/create?userIds=" + me.id);
        search(me.signIn(), "小红");
        Host.waitFor("result", () -> Host.view(R.id.container_group_chat).getVisibility() == View.VISIBLE);
        // The group section holds exactly one row, whose text is the joined member names.
        assertEquals("[小红、小明]", MainActivityTest.texts(Host.view(R.id.container_group_chat)).toString());
        assertEquals(View.GONE, Host.view(R.id.text_normal_friend).getVisibility());
        MainActivityTest.tapText(Host.view(R.id.container_close_friend), "小红");
        ChatActivity chat = Host.waitForScreen(ChatActivity.class);
        assertEquals(red.id, ((User) chat.getIntent().getParcelableExtra("user")).id);
    }

    /**
     * main is passed in so openTab selects the contacts tab on that activity; the search runs from
     * the editor action fired after typing.
     */
    private static void search(MainActivity main, String text) {
        MainActivityTest.openTab(main, "联系人");
        Host.tap(R.id.layout_search);
        Host.waitForScreen(SearchActivity.class);
        Host.type(R.id.content, text);
        ((TextView) Host.view(R.id.content)).onEditorAction(EditorInfo.IME_ACTION_SEND);
    }
}
