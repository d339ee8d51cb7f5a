/*
 * Shows groups as rows whose behavior depends on the mode fixed at construction. In modes 0 and 2
 * each row starts expanded with one member row per user, and tapping the group toggles those
 * member rows; in mode 0 tapping a member opens a chat with that user, while in mode 2 the tap
 * picks or unpicks the user in selectedUsers and reports the list to the optional listener. In
 * mode 1 the icon becomes a round group avatar and tapping the row opens the group chat. addGroup,
 * removeGroup and clearGroups edit items and redraw the whole list.
 */
package com.raltevel.wishtree.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltevel.wishtree.R;
import com.raltevel.wishtree.bean.Group;
import com.raltevel.wishtree.bean.User;
import com.raltevel.wishtree.callback.ResultCallback;
import com.raltevel.wishtree.databinding.GroupBinding;
import com.raltevel.wishtree.media.AppUtils;
import com.raltevel.wishtree.media.ImageLoader;
import com.raltevel.wishtree.ui.ChatActivity;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class GroupAdapter extends BaseAdapter<Group, GroupAdapter.GroupViewHolder> {
    /**
     * One selection list is shared by every group, so an equal User listed in two groups shows as
     * picked in both once their member rows are rebuilt.
     */
    private List<User> selectedUsers = new ArrayList<>();//选中集合
    /**
     * The open and close tags mark a group's expand state on its icon; the normal and select tags
     * mark each member row's pick state.
     */
    private final static String openTag = "open", closeTag = "close",
            normalTag = "normal", selectTag = "select";
    private int mode;//模式， 0联系人界面、1群聊列表，2 拉人入群
    private ResultCallback<List<User>> listener;//监听器

    public GroupAdapter(Context context, int mode) {
        super(context);
        this.mode = mode;
    }

    public GroupViewHolder createGroupViewHolder(int viewType) {
        View itemView = inflateView(R.layout.item_group);
        return new GroupViewHolder(itemView);
    }

    public void bindGroup(GroupViewHolder holder, Group group) {
        holder.binding.groupName.setText(AppUtils.truncateTo12(group.name));
        //设置默认视图
        if (mode == 0) {
            holder.binding.iconArrow.setVisibility(View.VISIBLE);//展开箭头
            String countText = AppUtils.isEmpty(group.users) ? "0" : String.valueOf(group.users.size());
            holder.binding.count.setText(countText);//群聊人数
            holder.binding.count.setVisibility(View.VISIBLE);
        }
        final GroupBinding binding = holder.binding;
        // The icon tag is set here, before the click listener can read it, so getTag never returns
        // null there; modes 0 and 2 switch it to the open tag a few lines below.
        binding.icon.setTag(closeTag);//图标关闭
        if (mode == 0 || mode == 2) {//默认视图 + 拉人视图
            binding.icon.setImageResource(R.mipmap.icon_group_close);//关闭展开图标
        } else if (mode == 1) {//群聊界面
            binding.icon.setOval(true);//把矩形图换成圆形图
            // The cast requires the icon's parent in item_group to be a RelativeLayout; the 40dp
            // size and the 8dp margins shape the round avatar.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.icon.getLayoutParams();
            params.width = params.height = AppUtils.dp2px(40);
            params.topMargin = params.bottomMargin = AppUtils.dp2px(8);
            binding.icon.setLayoutParams(params);//换成圆形图后，修改相对布局参数
            ImageLoader.loadProfileImage(group.groupAvatar, binding.icon);//加载群头像

            RelativeLayout.LayoutParams nameParams = (RelativeLayout.LayoutParams) binding.groupName.getLayoutParams();
            // These layout changes are never reverted; that works because mode is fixed, so every
            // row of a mode 1 adapter takes them.
            nameParams.addRule(RelativeLayout.CENTER_VERTICAL);//调整群名称文本垂直居中
            nameParams.topMargin = 0;
            binding.groupName.setLayoutParams(nameParams);
        }

        if (mode == 0 || mode == 2) {//默认视图和拉人视图默认展开
            binding.icon.setImageResource(R.mipmap.icon_group_expand);
            binding.icon.setTag(openTag);
            //内容视图还未加载，需加载内容视图
            showMembers(binding.container, group);//显示成员
        }

        //绑定展开和关闭监听器
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 1 never shows member rows, so the tag toggle below runs only in modes 0 and
                // 2.
                if (mode == 1) {//群聊列表、跳转到群聊界面
                    openChat(null, group);
                } else if (closeTag.equals(binding.icon.getTag().toString())) {//点击展开群内成员
                    binding.icon.setImageResource(R.mipmap.icon_group_expand);//展开图标
                    binding.icon.setTag(openTag);
                    showMembers(binding.container, group);//显示成员

                } else {//关闭成员列表
                    binding.icon.setImageResource(R.mipmap.icon_group_close);//关闭图标
                    binding.icon.setTag(closeTag);
                    // Collapsing throws away the member rows. The next expand rebuilds them from
                    // selectedUsers, which keeps its entries.
                    binding.container.removeAllViews();
                }
            }
        });
    }

    /**
     * Runs on every bind in modes 0 and 2 and on every expand, so the member rows and their click
     * listeners are rebuilt each time from group.users and selectedUsers.
     */
    private void showMembers(LinearLayout container, final Group group) {
        container.removeAllViews();//每次展开前先删除原来的
        for (final User user : group.users) {//遍历群成员列表，用群聊选择项的视图
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_group_choose, null);
            ImageLoader.loadProfileImage(user.profile, (RoundedImageView) itemView.findViewById(R.id.profile));
            TextView nickNameTV = (TextView) itemView.findViewById(R.id.nick_name);
            if (mode == 0) {//设置默认模式的昵称+签名
                setNameAndSign(nickNameTV, AppUtils.truncateTo6(user.name), user.sign);
                itemView.findViewById(R.id.choose).setVisibility(View.GONE);
            } else if (mode == 2) {//拉人入群
                nickNameTV.setText(user.name);//昵称
                itemView.findViewById(R.id.choose).setVisibility(View.VISIBLE);
            }
            // Each member row keeps its own selection state in its tag, starting from selectedUsers.
            boolean selected = selectedUsers.contains(user);
            itemView.setTag(selected ? selectTag : normalTag);
            // Only picked users get the select icon set here; the others keep the icon the layout
            // gives them.
            if (selected) itemView.findViewById(R.id.choose).setBackgroundResource(R.mipmap.icon_group_select);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mode == 0) {
                        openChat(user, null);
                    } else if (normalTag.equals(itemView.getTag())) {//未选中
                        itemView.setTag(selectTag);
                        itemView.findViewById(R.id.choose).setBackgroundResource(R.mipmap.icon_group_select);//更换选择视图
                        selectedUsers.add(user);//保存选择结果
                        if (listener != null) {//回调监听器
                            listener.onResult(selectedUsers);
                        }
                    } else {
                        itemView.setTag(normalTag);
                        itemView.findViewById(R.id.choose).setBackgroundResource(R.mipmap.icon_group_normal);
                        selectedUsers.remove(user);
                        if (listener != null) {//未选中和选中都回调监听器
                            listener.onResult(selectedUsers);
                        }
                    }
                }
            });

            container.addView(itemView);
        }
    }

    /**
     * 打开聊天界面
     */
    private void openChat(User user, Group group) {
        // Exactly one of user and group is non-null at each call in this class; both go in as
        // extras, the other one as null.
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("user", user);
        intent.putExtra("group", group);
        context.startActivity(intent);
    }

    /**
     * 显示昵称和签名
     */
    private void setNameAndSign(TextView nickNameTV, String nickName, String sign) {
        // Example: nickName Tom and sign hi give Tom, a newline and hi, 6 chars in all; chars 0 to
        // 3 get the first color and design size 50, and chars 3 to 6, the newline included, get
        // the second color and size 35. With no sign the second pair of spans covers an empty
        // range at the end.
        StringBuilder builder = new StringBuilder(nickName);
        if (!AppUtils.isEmpty(sign)) {
            builder.append("\n" + sign);
        }
        SpannableString spannableString = new SpannableString(builder);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, nickName.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), nickName.length(),
                spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(AppUtils.designToScreenPx(50)), 0, nickName.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(AppUtils.designToScreenPx(35)), nickName.length(),
                spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        nickNameTV.setText(spannableString);
    }

    /**
     * 获取用户选择
     */
    public List<User> getSelectedUsers() {
        return selectedUsers;
    }

    /**
     * Treats items as at most two slots. An empty list takes the group as it is. A group whose id
     * matches the first slot replaces that slot's members. Any other id is appended when there is
     * one group, and otherwise replaces the members of the second slot, whatever that slot's id or
     * name.
     */
    public void addGroup(Group newGroup) {
        if (AppUtils.isEmpty(items)) {//原数据为空，直接添加群
            items.add(newGroup);
            notifyDataSetChanged();
            return;
        }
        // Example: items [A] and a new group B become [A, B]; a later group C leaves [A, B], with
        // B keeping its id but holding C's members.
        if (newGroup.id.equals(items.get(0).id)) {
            //跟第一个群id一样
            items.get(0).users.clear();
            items.get(0).users.addAll(newGroup.users);
            notifyDataSetChanged();
        } else {//id不一样
            if (items.size() == 1) {//只有一个元素
                items.add(newGroup);//append到尾部
                notifyDataSetChanged();
            } else {//有两个元素
                items.get(1).users.clear();
                items.get(1).users.addAll(newGroup.users);
                notifyDataSetChanged();
            }
        }
    }

    public void clearGroups() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Removes only the first group whose id equals targetId; an unknown id changes nothing and
     * sends no notification.
     */
    public void removeGroup(String targetId) {
        Group target = null;
        for (Group group : items) {
            if (group.id.equals(targetId)) {
                target = group;
                break;
            }
        }
        if (target != null) {
            items.remove(target);
            notifyDataSetChanged();
        }
    }

    /**
     * The listener is optional, because member clicks check it for null before calling it.
     */
    public void bindListener(ResultCallback<List<User>> listener) {
        this.listener = listener;
    }

    @Override
    public GroupViewHolder createViewHolder(int viewType) {
        return createGroupViewHolder(viewType);
    }

    @Override
    public void bindItem(GroupViewHolder holder, Group item) {
        bindGroup(holder, item);
    }

    class GroupViewHolder extends BaseViewHolder<GroupBinding> {

        GroupViewHolder(View itemView) {
            super(itemView);
        }
    }

}
