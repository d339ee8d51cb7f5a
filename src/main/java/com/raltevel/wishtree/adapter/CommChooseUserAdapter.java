/*
 * Lists users with an avatar, a nickname and a choose icon so that several can be picked. Each tap
 * flips a row between its two tags, adds or removes the user in selectedUsers and passes that same
 * list to the listener; every bind rebuilds the tag and icon from selectedUsers, so the picks
 * survive rebinding and scrolling. setListener must be called before the first tap, because the
 * click handler calls the listener without a null check.
 */
package com.raltevel.wishtree.adapter;

import android.content.Context;
import android.view.View;

import com.raltevel.wishtree.R;
import com.raltevel.wishtree.bean.User;
import com.raltevel.wishtree.callback.ResultCallback;
import com.raltevel.wishtree.databinding.GroupChooseBinding;
import com.raltevel.wishtree.media.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CommChooseUserAdapter extends BaseAdapter<User, CommChooseUserAdapter.CommChooseUserViewHolder> {
    private final static String normalTag = "normal", selectTag = "select";
    private ResultCallback<List<User>> listener;//监听器
    /**
     * Live list shared with getSelectedUsers and the listener callback, so callers see every later
     * change.
     */
    private List<User> selectedUsers = new ArrayList<>();//用户选择集合

    public CommChooseUserAdapter(Context context) {
        super(context);
    }

    public CommChooseUserViewHolder createCommChooseViewHolder(int viewType) {
        View itemView = inflateView(R.layout.item_group_choose);
        return new CommChooseUserViewHolder(itemView);
    }

    public void bindChooseUser(CommChooseUserViewHolder holder, final User user) {
        ImageLoader.loadChatImage(user.profile, holder.binding.profile);//加载头像
        holder.binding.nickName.setText(user.name);
        final View itemView = holder.binding.getRoot();
        // A row's selection state lives in its view tag, which is either normalTag or selectTag.
        // Every bind sets it, and the choose icon, from selectedUsers.
        boolean selected = selectedUsers.contains(user);
        itemView.setTag(selected ? selectTag : normalTag);
        holder.binding.choose.setBackgroundResource(selected ? R.mipmap.icon_group_select : R.mipmap.icon_group_normal);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (normalTag.equals(itemView.getTag())) {//未选中
                    itemView.setTag(selectTag);
                    holder.binding.choose.setBackgroundResource(R.mipmap.icon_group_select);//更换选择视图
                    // Binding checks membership by equals, so adding here and removing below keep
                    // this list in step with each row's tag.
                    selectedUsers.add(user);//保存选择结果
                    listener.onResult(selectedUsers);//回调监听器
                } else {
                    itemView.setTag(normalTag);
                    holder.binding.choose.setBackgroundResource(R.mipmap.icon_group_normal);
                    selectedUsers.remove(user);
                    listener.onResult(selectedUsers);
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; only one is held at a time.
     */
    public void setListener(ResultCallback<List<User>> listener) {
        this.listener = listener;
    }

    public List<User> getSelectedUsers() {
        return selectedUsers;
    }

    @Override
    public CommChooseUserViewHolder createViewHolder(int viewType) {
        return createCommChooseViewHolder(viewType);
    }

    @Override
    public void bindItem(CommChooseUserViewHolder holder, User item) {
        bindChooseUser(holder, item);
    }

    /**
     * Removes by equals from items only and redraws every row.
     */
    public void removeUsers(List<User> removeUsers){
        items.removeAll(removeUsers);
        notifyDataSetChanged();
    }

    class CommChooseUserViewHolder extends BaseViewHolder<GroupChooseBinding> {

        CommChooseUserViewHolder(View itemView) {
            super(itemView);
        }
    }
}
