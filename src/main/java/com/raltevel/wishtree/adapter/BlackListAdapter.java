/*
 * Lists blocked users with a name, an avatar and a button outlined in text_blue_color that
 * unblocks them. Tapping the button calls the removeBlack service on an IO thread and handles the
 * reply on the main thread; on success the user leaves items, the list is redrawn and, when nobody
 * is left, the hosting activity shows its empty view. The adapter must be created with a
 * BlackListActivity as its context, since removal casts context to that type.
 */
package com.raltevel.wishtree.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.raltevel.wishtree.R;
import com.raltevel.wishtree.network.ApiClient;
import com.raltevel.wishtree.network.ErrorConsumer;
import com.raltevel.wishtree.network.Response;
import com.raltevel.wishtree.network.ResponseConsumer;
import com.raltevel.wishtree.bean.User;
import com.raltevel.wishtree.databinding.ItemBlackListBinding;
import com.raltevel.wishtree.media.AppUtils;
import com.raltevel.wishtree.media.ImageLoader;
import com.raltevel.wishtree.ui.BlackListActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class BlackListAdapter extends BaseAdapter<User, BlackListAdapter.BlackListViewHolder> {
    private int textBlueColor;

    public BlackListAdapter(Context context) {
        super(context);
        // The color is read once here and reused for every row's button outline.
        textBlueColor = context.getResources().getColor(R.color.text_blue_color);
    }

    public BlackListViewHolder createBlackListViewHolder(int viewType) {
        View itemView = inflateView(R.layout.item_black_list);
        return new BlackListViewHolder(itemView);
    }

    public void bindBlackListItem(BlackListViewHolder holder, final User user) {
        holder.binding.name.setText(user.name);
        ImageLoader.loadProfileImage(user.profile, holder.binding.profile);//加载头像
        holder.binding.relieve.setBackground(//把解除拉黑按钮背景的描边换成蓝色
                AppUtils.createStrokeDrawable(Color.WHITE, textBlueColor, 0.5f, 4));

        // The listener captures this row's user, so each rebind replaces it with the user now
        // shown.
        holder.binding.relieve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFromBlackList(user);//解除拉黑
            }
        });
    }

    /**
     * The loading indicator is shown before the request is sent; failures go to the ErrorConsumer
     * built on the same activity.
     */
    private void removeFromBlackList(final User user) {
        final BlackListActivity activity = (BlackListActivity) context;
        activity.showLoading();
        ApiClient.createService().removeBlack(user.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<Response<String>>(activity) {
                    @Override
                    public void onResult(Response<String> result) {
                        AppUtils.showToast(result.message);
                        // Removal goes by equals on User, and the whole list is redrawn instead of
                        // notifying a single removed position.
                        items.remove(user);
                        notifyDataSetChanged();
                        if (AppUtils.isEmpty(items)) {//黑名单空，显示空视图
                            activity.showEmptyView();
                        }
                    }
                }, new ErrorConsumer(activity));
    }

    @Override
    public BlackListViewHolder createViewHolder(int viewType) {
        return createBlackListViewHolder(viewType);
    }

    @Override
    public void bindItem(BlackListViewHolder holder, User item) {
        bindBlackListItem(holder, item);
    }

    class BlackListViewHolder extends BaseViewHolder<ItemBlackListBinding> {

        BlackListViewHolder(View itemView) {
            super(itemView);
        }
    }
}
