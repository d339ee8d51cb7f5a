/*
 * Searches the user's friends and group chats for a typed keyword and lists the matches in three
 * sections: close friends, normal friends and groups. search sends the keyword to searchFriend and
 * hands each list in the reply to its own show method. Each show method hides its section when the
 * list is empty and otherwise rebuilds the rows. Tapping a row opens ChatActivity for that user or
 * group and closes this screen.
 */
package com.raltevel.wishtree.ui;

import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltevel.wishtree.R;
import com.raltevel.wishtree.databinding.ActivitySearchBinding;
import com.raltevel.wishtree.bean.Group;
import com.raltevel.wishtree.bean.SearchResult;
import com.raltevel.wishtree.bean.User;
import com.raltevel.wishtree.network.ApiClient;
import com.raltevel.wishtree.network.ErrorConsumer;
import com.raltevel.wishtree.network.Response;
import com.raltevel.wishtree.network.ResponseConsumer;
import com.raltevel.wishtree.media.AppUtils;
import com.raltevel.wishtree.media.ImageLoader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SearchActivity extends BaseActivity<ActivitySearchBinding> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initData() {
        // Runs a search on whatever the field holds when data is first loaded; with an empty field
        // this only shows the keyword prompt.
        loadData();
    }

    @Override
    protected void initView() {
        int color = Color.parseColor("#F5F5F5");
        binding.layoutSearch.setBackground(AppUtils.createGradientDrawable(color, color, 50));
        binding.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideKeyboard(binding.content);
                finish();
            }
        });
        binding.content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's send action starts a search; other editor actions return
                // false and are left to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void loadData() {
        search();
    }

    private void showCloseFriendResults(List<User> users) {
        // A null or empty list hides the header and container and leaves any earlier rows hidden
        // in place. A non-empty list clears the old rows first so repeated searches do not stack,
        // then adds one item_search row per user with avatar and name.
        if (AppUtils.isEmpty(users)) {
            binding.textCloseFriend.setVisibility(View.GONE);
            binding.containerCloseFriend.setVisibility(View.GONE);
            return;
        }
        binding.textCloseFriend.setVisibility(View.VISIBLE);
        binding.containerCloseFriend.setVisibility(View.VISIBLE);
        binding.containerCloseFriend.removeAllViews();
        for (final User user : users) {
            final View v = LayoutInflater.from(this).inflate(R.layout.item_search, null);
            ImageView profile = v.findViewById(R.id.profile);
            ImageLoader.loadChatImage(user.profile, profile);
            ((TextView) v.findViewById(R.id.nick_name)).setText(user.name);
            binding.containerCloseFriend.addView(v);
            // Each row opens a one-to-one chat; user is final, so each listener keeps the entry
            // from its own loop pass.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openChat(user, null);
                }
            });
        }
    }

    /**
     * Same rules as showCloseFriendResults, for the normal-friends section.
     */
    private void showNormalFriendResults(List<User> users) {
        if (AppUtils.isEmpty(users)) {
            binding.textNormalFriend.setVisibility(View.GONE);
            binding.containerNormalFriend.setVisibility(View.GONE);
            return;
        }
        binding.textNormalFriend.setVisibility(View.VISIBLE);
        binding.containerNormalFriend.setVisibility(View.VISIBLE);
        binding.containerNormalFriend.removeAllViews();
        for (final User user : users) {
            final View v = LayoutInflater.from(this).inflate(R.layout.item_search, null);
            ImageView profile = v.findViewById(R.id.profile);
            ImageLoader.loadChatImage(user.profile, profile);
            ((TextView) v.findViewById(R.id.nick_name)).setText(user.name);
            binding.containerNormalFriend.addView(v);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openChat(user, null);
                }
            });
        }
    }

    /**
     * Follows the same rules as the friend sections, but rows show the group avatar and name and
     * open a group chat.
     */
    private void showGroupResults(List<Group> groups) {
        if (AppUtils.isEmpty(groups)) {
            binding.textGroupChat.setVisibility(View.GONE);
            binding.containerGroupChat.setVisibility(View.GONE);
            return;
        }
        binding.textGroupChat.setVisibility(View.VISIBLE);
        binding.containerGroupChat.setVisibility(View.VISIBLE);
        binding.containerGroupChat.removeAllViews();
        for (final Group group : groups) {
            final View v = LayoutInflater.from(this).inflate(R.layout.item_search, null);
            ImageView profile = v.findViewById(R.id.profile);
            ImageLoader.loadChatImage(group.groupAvatar, profile);
            ((TextView) v.findViewById(R.id.nick_name)).setText(group.name);
            binding.containerGroupChat.addView(v);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openChat(null, group);
                }
            });
        }
    }

    /**
     * Callers pass exactly one of user and group, and only non-null values are added as extras.
     * The search screen finishes after starting the chat, so going back from the chat skips it.
     */
    private void openChat(User user, Group group) {
        Intent intent = new Intent(this, ChatActivity.class);
        if (user != null) {
            intent.putExtra("user", user);
        }
        if (group != null) {
            intent.putExtra("group", group);
        }
        startActivity(intent);
        finish();
    }

    /**
     * An empty keyword stops with a prompt and sends no request. Otherwise a loading indicator is
     * shown, the request runs on the IO scheduler and the result is handled on the main thread.
     */
    private void search() {
        final String kw = binding.content.getText().toString();
        if (AppUtils.isEmpty(kw)) {
            AppUtils.showToast(R.string.text_input_search_kw);
            return;
        }

        showLoading();
        ApiClient.createService().searchFriend(kw)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Response<SearchResult>>(this) {
                    @Override
                    public void onResult(Response<SearchResult> response) {
                        // All three sections are refreshed from one reply, so each search replaces
                        // the previous results section by section.
                        showCloseFriendResults(response.data.closeFriends);
                        showNormalFriendResults(response.data.normalFriends);
                        showGroupResults(response.data.groups);
                    }
                }, new ErrorConsumer(this));
    }
}
