/*
 * Shows zone names as a list of plain strings; tapping a name passes that string to the
 * ResultCallback given to setListener. addItems is overridden to replace the whole list rather
 * than append to it, then refresh every row. bindItem expects each item to be a String.
 */
package com.raltevel.wishtree.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.raltevel.wishtree.R;
import com.raltevel.wishtree.callback.ResultCallback;
import com.raltevel.wishtree.databinding.ChooseZoneBinding;

import java.util.List;

public class ZoneAdapter extends BaseAdapter
{
    private ResultCallback<String> listener;

    public ZoneAdapter(Context context)
    {
        super(context);
    }

    @Override
    public ZoneViewHolder createViewHolder(int viewType)
    {
        return new ZoneViewHolder(inflateView(R.layout.item_choose_zone));
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder absHolder,Object data)
    {
        bindZone((ZoneViewHolder) absHolder, (String) data);
    }

    public void bindZone(ZoneViewHolder holder, final String zone)
    {
        holder.binding.zoneName.setText(zone);
        holder.binding.zoneName.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // setListener must be called before any tap, because a null listener throws
                // NullPointerException here.
                listener.onResult(zone);
            }
        });
    }

    @Override
    public void addItems(List items)
    {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setListener(ResultCallback<String> listener)
    {
        this.listener = listener;
    }

    class ZoneViewHolder extends BaseViewHolder<ChooseZoneBinding>
    {
        public ZoneViewHolder(View view)
        {
            super(view);
        }
    }
}
