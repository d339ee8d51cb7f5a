/*
 * Lists pending friend requests, each held as a User in BaseAdapter's items, with agree and refuse
 * buttons. Both buttons call acceptFriendRequest with the request id and a status of 1 or 0. On a
 * successful response the request's row is removed and two UpdateDataEvents are posted so other
 * screens reload. Request failures go to ErrorConsumer, and an unsuccessful response changes
 * nothing.
 */
package com.raltevel.wishtree.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.raltevel.wishtree.R;
import com.raltevel.wishtree.databinding.ItemNewFriendBinding;
import com.raltevel.wishtree.bean.User;
import com.raltevel.wishtree.network.ApiClient;
import com.raltevel.wishtree.network.ErrorConsumer;
import com.raltevel.wishtree.network.Response;
import com.raltevel.wishtree.network.ResponseConsumer;
import com.raltevel.wishtree.media.AppUtils;
import com.raltevel.wishtree.media.ImageLoader;
import com.raltevel.wishtree.event.UpdateDataEvent;
import com.raltevel.wishtree.ui.BaseActivity;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Iterator;

/**
 * 新的朋友adapter
 */
public class NewFriendAdapter extends BaseAdapter {

    /**
     * Resolved once from resources and reused for the outline of every agree button.
     */
    private int greenColor;

    public NewFriendAdapter(Context context) {
        super(context);
        this.greenColor = context.getResources().getColor(R.color.text_green_color);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(int viewType) {
        return createFriendRequestViewHolder(viewType);
    }

    /**
     * viewType is ignored; every row uses item_new_friend.
     */
    public FriendRequestViewHolder createFriendRequestViewHolder(int viewType) {
        return new FriendRequestViewHolder(inflateView(R.layout.item_new_friend));
    }


    @Override
    public void bindItem(RecyclerView.ViewHolder holder, Object item) {
        bindFriendRequest((FriendRequestViewHolder) holder, (User) item);
    }

    public void bindFriendRequest(FriendRequestViewHolder holder, final User user) {
        ImageLoader.loadProfileImage(user.profile, holder.binding.profileImage);
        // The stroke drawable is rebuilt on every bind, with a white fill, a 0.5 green stroke and
        // radius 30.
        holder.binding.agreeText.setBackground(AppUtils.createStrokeDrawable(Color.WHITE, greenColor, 0.5f, 30));
        // This version of setStyledText does not check for empty content, so a null reqNotes is
        // joined as the text "null".
        setStyledText(holder.binding.nickNameText, user.name, user.reqNotes);

        holder.binding.agreeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                respondToRequest(user.reqId, 1);
            }
        });

        holder.binding.refuseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                respondToRequest(user.reqId, 0);
            }
        });
    }

    // status: 1 同意，0 拒绝
    private void respondToRequest(final String reqId, final int status) {
        // context must be a BaseActivity, since the consumers below are constructed with it.
        final BaseActivity baseActivity = (BaseActivity) context;
        ApiClient.createService()
                .acceptFriendRequest(reqId, status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Response<String>>(baseActivity) {
                    @Override
                    public void onResult(Response<String> response) {
                        // A response that is not a success leaves the row in place and shows no
                        // message.
                        if (response.isSuccess()) {
                            // The row goes away before the events are posted, so listeners see the
                            // list already shortened.
                            removeRequest(reqId);
                            EventBus.getDefault().post(new UpdateDataEvent(0));
                            EventBus.getDefault().post(new UpdateDataEvent(1));
                            // status 0 is the refuse path, and any other value takes the success
                            // toast.
                            if (status == 0) {
                                AppUtils.showToast(R.string.text_add_reject);
                            } else {
                                AppUtils.showToast(R.string.text_add_success);
                            }
                        }
                    }
                }, new ErrorConsumer(baseActivity));
    }

    /**
     * Removes the first request whose reqId matches and refreshes all rows. If none matches, for
     * example after a double tap whose first response already removed it, nothing is redrawn.
     * user.reqId must be non-null, since equals is called on it.
     */
    private void removeRequest(String reqId) {
        User targetUser = null;
        Iterator<User> iterator = items.iterator();
        while (iterator.hasNext()) {
            User user = iterator.next();
            if (user.reqId.equals(reqId)) {
                targetUser = user;
                break;
            }
        }
        if (targetUser != null) {
            items.remove(targetUser);
            notifyDataSetChanged();
        }
    }

    /**
     * Same two-line styling as the conversation list: spans [0, title.length) dark at size 50, the
     * rest including the newline grey at size 35.
     */
    private void setStyledText(TextView textView, String title, String content) {
        String text = title + "\n" + content;
        SpannableString ss = new SpannableString(text);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), title.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(AppUtils.designToScreenPx(50)), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(AppUtils.designToScreenPx(35)), title.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ss);
    }


    class FriendRequestViewHolder extends BaseViewHolder<ItemNewFriendBinding> {

        FriendRequestViewHolder(View itemView) {
            super(itemView);
        }
    }
}
