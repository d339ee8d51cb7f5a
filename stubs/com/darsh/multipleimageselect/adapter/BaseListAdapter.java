// Stand-in for MultipleImageSelect's generic grid adapter: holds the items, the context, an inflater and the
// cell size (dimension, in px) that the album and image adapters bind with.
package com.darsh.multipleimageselect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected final ArrayList<T> data;
    protected final Context context;
    protected final LayoutInflater inflater;
    protected int dimension;

    public BaseListAdapter(Context context, ArrayList<T> data) {
        this.context = context;
        this.data = data;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
