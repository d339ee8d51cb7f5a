/*
 * Generic RecyclerView adapter base that keeps the row data in the public items list and the
 * Context used to inflate views and start screens. Subclasses supply createViewHolder and may
 * override bindItem, which does nothing by default; onCreateViewHolder and onBindViewHolder
 * forward to them, casting each holder to H. addItems, prependItems and clearItems change items
 * and send the matching RecyclerView notification.
 */
package com.raltevel.wishtree.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltevel.wishtree.media.AppUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<E, H extends RecyclerView.ViewHolder> extends RecyclerView.Adapter {
    public List<E> items = new ArrayList<>();
    public Context context;

    public BaseAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createViewHolder(viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The unchecked cast holds because createViewHolder made every holder, so each one is an
        // H.
        bindItem((H) holder, items.get(position));
    }

    public void addItems(List<E> newItems) {
        if (AppUtils.isEmpty(newItems)) {
            notifyDataSetChanged();
            return;
        }
        // Duplicates are removed by equals from the caller's own list, e.g. items [a, b] and
        // newItems [b, c] leave newItems as [c], which is appended at index 2 with
        // notifyItemRangeInserted(2, 1).
        newItems.removeAll(items);//去重
        if (AppUtils.isEmpty(newItems)) {//无新增
            notifyDataSetChanged();
            return;
        }
        int start = items.size();
        items.addAll(newItems);
        if (start == 0) {
            notifyDataSetChanged();//源数据为0时，需要刷新视图
        } else {
            notifyItemRangeInserted(start, newItems.size());
        }
    }

    public void prependItems(List<E> newItems) {
        if (AppUtils.isEmpty(newItems)) {
            notifyDataSetChanged();
            return;
        }
        // Existing copies of the new items are removed first. Each one then moves to the top
        // instead of appearing twice; then fewer rows are new than inserted, so all are refreshed.
        boolean moved = items.removeAll(newItems);
        items.addAll(0, newItems);
        if (moved) {
            notifyDataSetChanged();
        } else {
            // Example: items [a, b] with newItems [c, d] become [c, d, a, b], with two rows
            // inserted at 0.
            notifyItemRangeInserted(0, newItems.size());
        }
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public abstract H createViewHolder(int viewType);

    public void bindItem(H holder, E item) {
    }

    protected View inflateView(int resId) {
        return LayoutInflater.from(context).inflate(resId, null);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type, and RecyclerView only reuses a holder for a row
        // of the same type, so a holder is never moved to a different position.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
