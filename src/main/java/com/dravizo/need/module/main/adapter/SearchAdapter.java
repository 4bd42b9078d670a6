/*
 * Fills a list of mixed search results in which every row holds two alternative blocks, one for a
 * book and one for an info article. The element's type string picks which block is shown. getView
 * reuses a tagged holder, hides both blocks, then shows and fills the one that matches: "2" gets
 * the book name, author and cover, and "1" gets the brief, the labelled source and a picture. Rows
 * come from the list passed to the constructor, which getCount and getItem read directly.
 */
package com.dravizo.need.module.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravizo.need.bean.home.HomeListResultDataElement;
import com.dravizo.nerd.R;
import com.ngc.corelib.utils.Options;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SearchAdapter extends ArrayAdapter<HomeListResultDataElement> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * ArrayAdapter's own storage is given no items; getCount and getItem are overridden to read
     * this list instead.
     */
    private List<HomeListResultDataElement> datas;
    private ImageLoader imageLoader;
    /**
     * options draws info pictures and options02 draws book covers.
     */
    private DisplayImageOptions options, options02;

    public SearchAdapter(Context context, List<HomeListResultDataElement> datas) {
        super(context, R.layout.item_search_book);
        this.context = context;
        this.datas = datas;
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        options = Options.getListOptions();
        options02 = Options.getListOptions02();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public HomeListResultDataElement getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            final ViewHolder holder = new ViewHolder();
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
        // Both blocks are hidden first, so a recycled row never keeps the previous result's block.
        // A type other than "1" or "2" leaves the row blank.
        holder.bookView.setVisibility(View.GONE);
        holder.infoView.setVisibility(View.GONE);
        HomeListResultDataElement bean = datas.get(position);
        // type "2" is a book, type "1" is an info article
        if (bean.getType().equals("2")) {
            holder.bookView.setVisibility(View.VISIBLE);
            holder.infoView.setVisibility(View.GONE);
            setBookData(holder, bean);
        } else if (bean.getType().equals("1")) {
            holder.infoView.setVisibility(View.VISIBLE);
            holder.bookView.setVisibility(View.GONE);
            setInfoData(holder, bean);
        }
        return convertView;
    }

    class ViewHolder {
        private View bookView;
        private ImageView bookImg;
        private TextView bookNameTV;
        private TextView bookAuthorTV;
        private View infoView;
        private ImageView infoImg;
        private TextView infoDescTv;
        private TextView infoFromTV;
        private int position;
    }

    private void setInfoData(ViewHolder holder, HomeListResultDataElement bean) {
        holder.infoDescTv.setText(bean.getBrief());
        // The source text gets a fixed label in front of it.
        holder.infoFromTV.setText("来源：" + bean.getFrom());
        imageLoader.displayImage(bean.getPicUrl(), holder.infoImg, options);
    }

    private void setBookData(ViewHolder holder, HomeListResultDataElement bean) {
        holder.bookNameTV.setText(bean.getItemName());
        holder.bookAuthorTV.setText(bean.getAuthor());
        // Covers use the same list options as the book grids, while info pictures use the other
        // set.
        imageLoader.displayImage(bean.getTop_picture_url(), holder.bookImg, options02);
    }

}
