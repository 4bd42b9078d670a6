/*
 * Binds search results to list rows. Each row holds both a book layout and an info layout, and at
 * most one of them is shown, chosen by the element's type. getView inflates a row once and caches
 * its child views in a ViewHolder tag. On every call it hides both layouts, then fills the
 * matching one through setBookData or setInfoData, which load pictures through the shared
 * ImageLoader.
 */
package com.dravizo.nerd.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravizo.nerd.R;
import com.dravizo.nerd.net.bean.searchlist.SearchListResultDataElement;
import com.dravizo.nerd.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SearchAdapter extends ArrayAdapter<SearchListResultDataElement> {
	
	private Context context;
	/**
	 * Kept by reference and used for the count and the items instead of ArrayAdapter's own list.
	 * That list stays empty because the super constructor gets no data, so edit this list and then
	 * call notifyDataSetChanged.
	 */
	private List<SearchListResultDataElement> datas;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions options,options02;
	
	public SearchAdapter(Context context, List<SearchListResultDataElement> datas){
		super(context,R.layout.item_search_book);
		this.context = context;
		this.datas = datas;
		inflater = LayoutInflater.from(context);
		
		imageLoader = ImageLoader.getInstance();
		// Info rows load their pictures with options, and book rows with options02.
		options = Utils.getListOptions();
		options02 = Utils.getListOptions02();
	}
	
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public SearchListResultDataElement getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			ViewHolder holder = new ViewHolder();
			
			convertView = inflater.inflate(R.layout.item_search_book, null);
			holder.bookView = convertView.findViewById(R.id.item_search_book_view);
			holder.bookImg = (ImageView) convertView.findViewById(R.id.item_search_book_img);
			holder.bookAuthorTV = (TextView) convertView.findViewById(R.id.item_search_book_author);
			holder.bookNameTV = (TextView) convertView.findViewById(R.id.item_search_book_name);
			
			holder.infoView = convertView.findViewById(R.id.item_search_info_view);
			holder.infoImg = (ImageView) convertView.findViewById(R.id.item_search_info_img);
			holder.infoDescTv = (TextView) convertView.findViewById(R.id.item_search_info_des_tv);
			holder.infoFromTV = (TextView) convertView.findViewById(R.id.item_search_info_from_tv);
			
			convertView.setTag(holder);
		}
		
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.position = position;
		// Both layouts are hidden first so a recycled row never keeps the layout of its previous
		// element. A type other than "1" or "2" leaves the row blank, and a null type throws on
		// equals.
		holder.bookView.setVisibility(View.GONE);
		holder.infoView.setVisibility(View.GONE);
		
		SearchListResultDataElement bean = datas.get(position);
		if(bean.getType().equals("2")){
			holder.bookView.setVisibility(View.VISIBLE);
			holder.infoView.setVisibility(View.GONE);
			setBookData(holder, bean);
		}else if(bean.getType().equals("1")){
			holder.infoView.setVisibility(View.VISIBLE);
			holder.bookView.setVisibility(View.GONE);
			setInfoData(holder, bean);
		}
		
		return convertView;
	}
	
	/**
	set infoView Data
	**/
	private void setInfoData(ViewHolder holder, SearchListResultDataElement bean) {
		holder.infoDescTv.setText(bean.getBrief());
		// The source text is prefixed with a fixed label.
		holder.infoFromTV.setText("来源："+bean.getFrom());
		imageLoader.displayImage(bean.getPicUrl(), holder.infoImg,options);
	}

	/**
	set bookView Data
	**/
	private void setBookData(ViewHolder holder,SearchListResultDataElement bean) {
		
		holder.bookNameTV.setText(bean.getItemName());
		holder.bookAuthorTV.setText(bean.getAuthor());
		imageLoader.displayImage(bean.getTop_picture_url(), holder.bookImg,options02);
	}

	/**
	 * Stored as each inflated row's tag, so findViewById runs only when a row is first created.
	 */
	class ViewHolder {
		View bookView,infoView;
		ImageView bookImg,infoImg;
		TextView bookNameTV,bookAuthorTV,infoDescTv,infoFromTV;
		int position;
	}
}
