/*
 * Searches the stored messages of one conversation for a keyword and lists the matches. The intent
 * gives the conversation as targetId and singleChat, which is true unless set and chooses a
 * private or group conversation; it also gives a users list that is handed to the adapter. The
 * keyboard's search action passes these to IMService.search, and the callback fills the adapter
 * and toggles the empty view. The screen also listens on EventBus and closes on a status event
 * with value 7.
 */
package com.raltevel.wishtree.ui;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.raltevel.wishtree.R;
import com.raltevel.wishtree.databinding.ActivitySearchHistoryBinding;
import com.raltevel.wishtree.adapter.HistoryMessageAdapter;
import com.raltevel.wishtree.bean.User;
import com.raltevel.wishtree.callback.ResultCallback;
import com.raltevel.wishtree.media.AppUtils;
import com.raltevel.wishtree.event.StatusEvent;
import com.raltevel.wishtree.im.IMService;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchHistoryActivity extends BaseActivity<ActivitySearchHistoryBinding> {

    private List<User> users;
    private String targetId;
    private boolean singleChat;
    private HistoryMessageAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_history;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Intent extras are read here, before the adapter is built, because addUsers below takes
        // the users list.
        targetId = getIntent().getStringExtra("targetId");
        singleChat = getIntent().getBooleanExtra("singleChat", true);
        users = getIntent().getParcelableArrayListExtra("users");
        int color = Color.parseColor("#FAFAFA");
        binding.input.setBackground(AppUtils.createGradientDrawable(color, color, 50));
        binding.titleInclude.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.titleInclude.titleText.setText(R.string.text_chat_history);

        binding.input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(layoutManager);
        adapter = new HistoryMessageAdapter(this);
        binding.recyclerView.setAdapter(adapter);
        adapter.addUsers(users);

        binding.input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * An empty keyword returns with no prompt and leaves the previous results showing.
     */
    private void search() {
        final String keyword = binding.input.getText().toString();
        if (AppUtils.isEmpty(keyword)) {
            return;
        }

        // singleChat picks the Rong IM conversation type; the intent default of true means a
        // private chat.
        Conversation.ConversationType type = singleChat ? Conversation.ConversationType.PRIVATE : Conversation.ConversationType.GROUP;
        IMService.search(targetId, keyword, type, 0, 0, new ResultCallback() {
            @Override
            public void onResult(Object data) {
                // The callback delivers an untyped Object, which is cast here to a list of Rong IM
                // messages.
                showResults((List<Message>) data);
            }

            // Hands the keyword and the matches to the adapter together. It then shows the empty
            // view for a null or empty list and hides it otherwise.
            public void showResults(List<Message> messages) {
                adapter.setKeyword(keyword);
                adapter.setMessages(messages);
                if (AppUtils.isEmpty(messages)) {
                    binding.emptyView.setVisibility(View.VISIBLE);
                } else {
                    binding.emptyView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Delivered on the main thread; a status of 7 closes the screen, and any other status is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedStatusChange(StatusEvent event) {
        if (event.status == 7) {
            finish();
        }
    }

    /**
     * onStart runs on every return to the foreground, so registration is guarded against
     * registering twice; the single unregister is in onDestroy.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
