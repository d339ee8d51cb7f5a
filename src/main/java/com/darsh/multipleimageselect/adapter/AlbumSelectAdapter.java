/*
 * Binds each album in the list to a grid cell that shows its cover and its name. getView reuses a
 * recycled cell when one is passed in, reading the view holder cached in the cell's tag; otherwise
 * it inflates a new cell and stores a holder on it. Each call then sizes the cover to the square
 * dimension field, which the base adapter provides, sets the name and starts an asynchronous Glide
 * load of the cover.
 */
package com.darsh.multipleimageselect.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.darsh.multipleimageselect.R;
import com.darsh.multipleimageselect.models.Album;

import java.util.ArrayList;

/**
 * Adapter showing album covers and names in a grid.
 */
public class AlbumSelectAdapter extends BaseListAdapter<Album> {
	
	public AlbumSelectAdapter(Context c, ArrayList<Album> albums) {
		super(c, albums);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		AlbumViewHolder holder;
		// Child views are looked up once, when the cell is inflated, and kept in the tag so that
		// later binds of a recycled cell skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.grid_view_item_album_select, null);
			holder = new AlbumViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.image_view_album_image);
			holder.textView = (TextView) convertView.findViewById(R.id.text_view_album_name);
			convertView.setTag(holder);
		}
		else {
			holder = (AlbumViewHolder) convertView.getTag();
		}
		
		// Set height and width of each image.
		holder.imageView.getLayoutParams().width = dimension;
		holder.imageView.getLayoutParams().height = dimension;
		
		// Set album name and cover.
		holder.textView.setText(data.get(position).name);
		// Center crop makes the cover fill its square cell, and the placeholder shows while the
		// cover is loading.
		RequestOptions options = new RequestOptions().centerCrop().placeholder(R.drawable
				.image_placeholder);
		Glide.with(context).load(data.get(position).cover).apply(options).into(holder
				.imageView);
		
		return convertView;
	}
	
	/**
	 * View holder class.
	 */
	private static class AlbumViewHolder {
		/**
		 * Child views of one cell, set once when that cell is inflated.
		 */
		public ImageView imageView;
		public TextView textView;
	}
}
