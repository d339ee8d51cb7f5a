/*
 * Binds each image to a square grid cell and shows whether that image is selected. A recycled cell
 * reuses the holder cached in its tag, while a new cell is inflated and given a holder. Each bind
 * sizes the image and its overlay, sets or clears the selection look from the item's isSelected
 * flag, then asks Glide to load the image from its path.
 */
package com.darsh.multipleimageselect.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.darsh.multipleimageselect.R;
import com.darsh.multipleimageselect.models.Image;

import java.util.ArrayList;

/**
 * Adapter showing selectable images in a grid.
 */
public class ImageSelectAdapter extends BaseListAdapter<Image> {
	
	public ImageSelectAdapter(Context c, ArrayList<Image> images) {
		super(c, images);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.grid_view_item_image_select, null);
			holder = new ImageViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.image_view_image_select);
			holder.alphaView = convertView.findViewById(R.id.view_alpha);
			convertView.setTag(holder);
		}
		else {
			holder = (ImageViewHolder) convertView.getTag();
		}
		
		holder.imageView.getLayoutParams().width = dimension;
		holder.imageView.getLayoutParams().height = dimension;
		// The overlay gets the same square size as the image so that it covers the image exactly.
		holder.alphaView.getLayoutParams().width = dimension;
		holder.alphaView.getLayoutParams().height = dimension;
		
		// Both branches set the alpha and the foreground, because a recycled cell may still show
		// the selection state of the item it held before.
		if (data.get(position).isSelected) {
			// A half-transparent overlay plus the check drawable as the foreground mark the item
			// as selected; the FrameLayout cast requires the root of the cell layout to be a
			// FrameLayout.
			holder.alphaView.setAlpha(0.5f);
			((FrameLayout) convertView).setForeground(context.getResources().getDrawable(R
					.drawable.ic_done_white));
		}
		else {
			holder.alphaView.setAlpha(0.0f);
			((FrameLayout) convertView).setForeground(null);
		}
		
		// Only a placeholder is set here, with no center crop as in the album grid.
		RequestOptions options = new RequestOptions().placeholder(R.drawable
				.image_placeholder);
		Glide.with(context).load(data.get(position).path).apply(options).into(holder.imageView);
		
		return convertView;
	}
	
	/**
	 * View holder class.
	 */
	private static class ImageViewHolder {
		public ImageView imageView;
		public View alphaView;
	}
}
