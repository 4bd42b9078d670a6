/*
 * Supplies a grid of square cells, each showing the drawable from one list and the label at the
 * same index from a second list. Cell views are inflated once and then reused through a holder
 * kept in the view tag. Each bind makes the frame square and sets the image and text again.
 */
package com.dravizo.need.module.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravizo.nerd.R;

import java.util.List;

/**
 * Grid of drawable resource ids. Each item is both the data and the image shown in its cell, with the
 * category name of the same index written over it.
 */
public class ClassifyGridAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<Integer> drawableIds;
	private List<String> typeNames;

	public ClassifyGridAdapter(Context context, List<Integer> drawableIds, List<String> typeNames) {
		super();
		this.context = context;
		this.drawableIds = drawableIds;
		this.typeNames = typeNames;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return drawableIds.size();
	}

	@Override
	public Object getItem(int arg0) {
		return drawableIds.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		ViewHolder holder;
		if (arg1 == null) {
			holder = new ViewHolder();
			// Inflated with no parent, so the grid supplies the root's layout params.
			arg1 = inflater.inflate(R.layout.item_classify_gridview, null);
			holder.textView = (TextView) arg1
					.findViewById(R.id.item_classify_tv);
			holder.imgIV = (ImageView) arg1.findViewById(R.id.item_classify_iv);
			holder.view = arg1.findViewById(R.id.item_classify_view);
			arg1.setTag(holder);
		} else {
			holder = (ViewHolder) arg1.getTag();
		}

		ViewGroup.LayoutParams params = holder.view.getLayoutParams();

		// Copies the width value into the height, so a frame 120px wide becomes 120px tall. A
		// non-pixel width constant such as match-parent is copied unchanged.
		params.height = params.width;

		holder.view.setLayoutParams(params);

		holder.imgIV.setImageResource(drawableIds.get(arg0));
		// typeNames must hold at least as many entries as drawableIds, because getCount counts
		// only the id list.
		holder.textView.setText(typeNames.get(arg0));

		return arg1;
	}

	class ViewHolder {
		View view;
		TextView textView;
		ImageView imgIV;
	}

}
