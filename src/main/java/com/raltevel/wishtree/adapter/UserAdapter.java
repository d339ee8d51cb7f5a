/*
 * Lists users with a nickname, an avatar and a choose icon, and tracks picks in selectedUsers.
 * With mode 1, a tap gives single choice: it resets the previous icon through selectedView and
 * makes the tapped user the only entry. This path does not call the listener. With any other mode,
 * a tap toggles the row through its view tag, adds or removes the user, and sends the list to the
 * listener set by bindListener. bindUser rebuilds each row's tag and icon from selectedUsers, so
 * recycled rows stay consistent.
 */
package com.raltevel.wishtree.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.raltevel.wishtree.R;
import com.raltevel.wishtree.bean.User;
import com.raltevel.wishtree.callback.ResultCallback;
import com.raltevel.wishtree.databinding.GroupChooseBinding;
import com.raltevel.wishtree.media.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class UserAdapter extends BaseAdapter
{
    private static final String TAG_NORMAL = "normal";
    private static final String TAG_SELECT = "select";

    /**
     * A value of 1 selects single-choice handling in the click listener; every other value toggles
     * rows independently.
     */
    private int mode;
    /**
     * Membership is tested with User.equals, which compares only id, so two User objects with the
     * same id count as the same pick.
     */
    private List<User> selectedUsers = new ArrayList<>();
    private ResultCallback<List<User>> listener;
    /**
     * Holds the choose icon of the row picked in single-choice mode, so that the next pick can
     * reset it to the normal icon.
     */
    private View selectedView;

    public UserAdapter(Context context, int mode)
    {
        super(context);

        this.mode = mode;
    }

    @Override
    public UserViewHolder createViewHolder(int viewType)
    {
        return new UserViewHolder(inflateView(R.layout.item_group_choose));
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder absHolder, Object data)
    {
        bindUser((UserViewHolder) absHolder, (User) data);
    }

    public void bindUser(final UserViewHolder holder, final User user)
    {
        holder.binding.nickName.setText(user.name);
        ImageLoader.loadChatImage(user.profile, holder.binding.profile);

        // Every bind sets the row tag and the choose icon from selectedUsers, so a recycled view
        // shows its own user's state; in single-choice mode the selected row is the one to clear.
        boolean selected = selectedUsers.contains(user);
        holder.binding.getRoot().setTag(selected ? TAG_SELECT : TAG_NORMAL);
        holder.binding.choose.setBackgroundResource(selected ? R.mipmap.icon_group_select : R.mipmap.icon_group_normal);
        if (selected) selectedView = holder.binding.choose;
        holder.binding.getRoot().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                View itemView = holder.binding.getRoot();
                // In single-choice mode the tag is neither read nor changed, and the listener is
                // not told of the new pick; callers read it through getSelectedUsers.
                if (mode == 1)
                {
                    if (selectedView != null)
                    {
                        selectedView.setBackgroundResource(R.mipmap.icon_group_normal);
                    }

                    selectedView = itemView.findViewById(R.id.choose);
                    selectedView.setBackgroundResource(R.mipmap.icon_group_select);
                    selectedUsers.clear();
                    selectedUsers.add(user);
                    return;
                }

                // The tag set in bindUser, or by an earlier tap, marks whether this row's user is
                // currently in selectedUsers.
                if (TAG_NORMAL.equals(itemView.getTag()))
                {
                    itemView.setTag(TAG_SELECT);
                    itemView.findViewById(R.id.choose).setBackgroundResource(R.mipmap.icon_group_select);
                    selectedUsers.add(user);

                    if (listener != null)
                    {
                        // The listener receives the adapter's own list instance, not a copy, so
                        // its contents change with later taps.
                        listener.onResult(selectedUsers);
                    }
                }
                else
                {
                    itemView.setTag(TAG_NORMAL);
                    itemView.findViewById(R.id.choose).setBackgroundResource(R.mipmap.icon_group_normal);
                    // remove drops the first user equal by id, which matches the single entry that
                    // add or the single-choice path put in.
                    selectedUsers.remove(user);

                    if (listener != null)
                    {
                        listener.onResult(selectedUsers);
                    }
                }
            }
        });
    }

    /**
     * Returns the live list; changes made by the caller also change which rows bindUser shows as
     * selected.
     */
    public List<User> getSelectedUsers()
    {
        return selectedUsers;
    }




    /**
     * Empties the adapter's item list and redraws it; selectedUsers, selectedView and the listener
     * are left unchanged.
     */
    public void clearSelection()
    {
        items.clear();
        notifyDataSetChanged();
    }




    public void bindListener(ResultCallback<List<User>> listener)
    {
        this.listener = listener;
    }

    class UserViewHolder extends BaseViewHolder<GroupChooseBinding>
    {
        UserViewHolder(View view)
        {
            super(view);
        }
    }
}
