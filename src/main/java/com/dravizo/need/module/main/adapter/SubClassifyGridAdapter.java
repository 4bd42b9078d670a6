package com.dravizo.need.module.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravizo.need.bean.TypeChildListResultData;
import com.dravizo.nerd.R;

import java.util.List;

/**
 * 子分类列表：每行一个子分类名。
 */
public class SubClassifyGridAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<TypeChildListResultData> datas;

	public SubClassifyGridAdapter(Context context, List<TypeChildListResultData> datas) {
		super();
		this.datas = datas;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_classify_sub, null);
		}
		((TextView) convertView.findViewById(R.id.item_classify_sub_tv)).setText(datas.get(position).getChild());
		return convertView;
	}
}
