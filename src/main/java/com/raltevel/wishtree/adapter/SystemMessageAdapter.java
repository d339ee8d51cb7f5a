/*
 * Shows system messages in a RecyclerView as cards with a title, content text and a banner image.
 * createViewHolder inflates item_system_message, and bindItem casts each item to SystemMessage and
 * hands it to bindMessage. Tapping a card starts WebActivity with the message's title and link as
 * the "title" and "url" extras. Each view holder sizes its banner once, when it is created, so
 * binding only fills in data.
 */
package com.raltevel.wishtree.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.raltevel.wishtree.R;
import com.raltevel.wishtree.bean.SystemMessage;
import com.raltevel.wishtree.databinding.ItemSystemMessageBinding;
import com.raltevel.wishtree.media.AppUtils;
import com.raltevel.wishtree.media.ImageLoader;
import com.raltevel.wishtree.ui.WebActivity;

public class SystemMessageAdapter extends BaseAdapter
{
    public SystemMessageAdapter(Context context)
    {
        super(context);
    }

    @Override
    public SystemMessageViewHolder createViewHolder(int viewType)
    {
        return new SystemMessageViewHolder(inflateView(R.layout.item_system_message));
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder absHolder,Object data)
    {
        // Every item in this adapter must be a SystemMessage; any other type throws
        // ClassCastException here.
        bindMessage((SystemMessageViewHolder) absHolder, (SystemMessage) data);
    }

    public void bindMessage(SystemMessageViewHolder holder, final SystemMessage message)
    {
        holder.binding.titleText.setText(message.title);
        holder.binding.contentText.setText(message.content);
        ImageLoader.loadProfileImage(message.image, holder.binding.imageView);
        // The listener is replaced on every bind, so a recycled card opens the link of the message
        // now bound to it, not of an earlier one.
        holder.binding.getRoot().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("title", message.title);
                intent.putExtra("url", message.link);
                context.startActivity(intent);
            }
        });
    }

    class SystemMessageViewHolder extends BaseViewHolder<ItemSystemMessageBinding>
    {
        SystemMessageViewHolder(View view)
        {
            super(view);
            // Background and banner size are set once per holder at construction rather than per
            // bind, because they do not depend on the message.
            binding.getRoot().setBackground(AppUtils.createGradientDrawable(Color.WHITE, Color.WHITE, 8));
            // The cast requires imageView's parent in item_system_message to be a RelativeLayout,
            // or it throws ClassCastException.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.imageView.getLayoutParams();
            // The banner spans the full screen width at a fixed 2.374:1 ratio.
            params.width = AppUtils.getScreenSize().x;
            // Example: a 1080 px wide screen gives 1080 / 2.374 = 454.9, which the int cast
            // truncates to 454 px.
            params.height = (int)(params.width / 2.374f);
            binding.imageView.setLayoutParams(params);
        }
    }
}
