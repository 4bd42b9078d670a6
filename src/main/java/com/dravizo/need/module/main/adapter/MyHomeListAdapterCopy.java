/*
 * Binds a mixed home feed where each item is either a book or an article, reusing one row layout
 * that holds both sections and showing only the section that matches the item's info type. getView
 * inflates a row once and caches its child views in a ViewHolder tag. On every bind it records the
 * position, closes both pop-up menus and hands off to setBookData or setInfoData, which draw the
 * item and attach click handlers. Menu buttons call readBookSave or collectArticleSave, which post
 * a request through NetAsyncTask. Their callbacks show and dismiss progress on the hosting
 * MainActivity, report the outcome with a tip, and on success restyle the row only if the holder's
 * stored position still maps to the same item object.
 */
package com.dravizo.need.module.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravizo.need.bean.BaseHomeBean;
import com.dravizo.need.bean.CollectArticleSaveRequest;
import com.dravizo.need.bean.CollectArticleSaveResult;
import com.dravizo.need.bean.HomeArticleListResultDataItem;
import com.dravizo.need.bean.HomeBookListResultDataItem;
import com.dravizo.need.bean.ReadBookSaveRequest;
import com.dravizo.need.bean.ReadBookSaveResult;
import com.dravizo.need.module.main.MainActivity;
import com.dravizo.need.module.main.bean.InfoType;
import com.dravizo.nerd.R;
import com.dravizo.nerd.http.HttpAsyncTaskListener;
import com.dravizo.nerd.http.NetAsyncTask;
import com.dravizo.nerd.http.bean.BaseResult;
import com.ngc.corelib.utils.Logger;
import com.ngc.corelib.utils.Options;
import com.dravizo.nerd.utils.SharedPreferencesAccess;
import com.dravizo.nerd.utils.Tips;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The caller's list is stored by reference, so count, items and binds read its current contents.
 * The context must be a MainActivity, because every network callback casts it to that type to show
 * or dismiss progress.
 */
public class MyHomeListAdapterCopy extends ArrayAdapter<BaseHomeBean> {
    private Context context;
    private List<BaseHomeBean> datas;
    private LayoutInflater inflater;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;

    /**
     * Caches the child views of one inflated row. Both the book and the article view sets live in
     * each holder because item_home_list contains both sections, and getView only switches which
     * one is visible.
     */
    class ViewHolder {

        View bookV;
        View bookView;
        ImageView bookIV;
        TextView bookNameTV;
        TextView bookAuthorTV;
        TextView bookDescriptionTV;
        View bookMoreView;
        View bookMenuView;
        View bookReadView;
        ImageView bookReadIV;
        TextView bookReadTV;
        View bookWantReadView;
        ImageView bookWantReadIV;
        TextView bookWantReadTV;
        View bookAboutView;
        ImageView bookAboutIV;
        TextView bookAboutTV;

        /**
         * Adapter position this row was last bound to. It is rewritten on each bind and read by
         * the network callbacks to tell whether the row has since been recycled for another item.
         */
        int position;

        View infoV;
        ImageView infoImgIV;
        TextView infoFromTV;
        TextView infoInfoTV;
        View infoMoreView;
        View infoMenuView;
        View infoCellectView;
        ImageView infoCellectIV;
        TextView infoCellectTV;
        View infoAboutView;
        ImageView infoAboutIV;
        TextView infoAboutTV;
    }

    public MyHomeListAdapterCopy(Context context, List<BaseHomeBean> datas) {
        super(context, R.layout.item_home_list);
        this.context = context;
        this.datas = datas;
        this.inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        // These image options are shared by every displayImage call, for both book covers and
        // article pictures.
        options = Options.getListOptions();
    }

    @Override
    public int getCount() {
        // Reads the stored list directly, so the list must be non-null when the adapter is first
        // counted.
        return datas.size();
    }

    @Override
    public BaseHomeBean getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions rather than item identity, so position 4 always has id 4 whatever
        // item sits there.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated and its views looked up only once; recycled rows skip this block
        // with their holder already attached as the tag.
        if (convertView == null) {
            final ViewHolder holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_home_list, null);

            holder.bookV = convertView.findViewById(R.id.item_book_view);

            holder.bookIV = (ImageView) convertView.findViewById(R.id.view_book_book_iv);
            holder.bookNameTV = (TextView) convertView.findViewById(R.id.view_book_name_tv);
            holder.bookAuthorTV = (TextView) convertView.findViewById(R.id.view_book_author_tv);
            holder.bookDescriptionTV = (TextView) convertView.findViewById(R.id.view_book_describe_tv);

            holder.bookMoreView = convertView.findViewById(R.id.view_book_more_iv);
            holder.bookMenuView = convertView.findViewById(R.id.view_book_fogeground_view);
            holder.bookReadView = convertView.findViewById(R.id.view_book_read_view);
            holder.bookReadIV = (ImageView) convertView.findViewById(R.id.view_book_read_iv);
            holder.bookReadTV = (TextView) convertView.findViewById(R.id.view_book_read_tv);
            holder.bookWantReadView = convertView.findViewById(R.id.view_book_want_read_view);
            holder.bookWantReadIV = (ImageView) convertView.findViewById(R.id.view_book_want_read_iv);
            holder.bookWantReadTV = (TextView) convertView.findViewById(R.id.view_book_want_read_tv);
            holder.bookAboutView = convertView.findViewById(R.id.view_book_about_view);
            holder.bookAboutIV = (ImageView) convertView.findViewById(R.id.view_book_about_iv);
            holder.bookAboutTV = (TextView) convertView.findViewById(R.id.view_book_about_tv);

            holder.infoV = convertView.findViewById(R.id.item_info_view);

            holder.infoImgIV = (ImageView) convertView.findViewById(R.id.view_information_img_iv);
            holder.infoFromTV = (TextView) convertView.findViewById(R.id.view_information_from_tv);
            holder.infoInfoTV = (TextView) convertView.findViewById(R.id.view_information_info_tv);

            holder.infoMoreView = convertView.findViewById(R.id.view_information_more_iv);
            holder.infoMenuView = convertView.findViewById(R.id.view_information_fogeground_view);
            holder.infoCellectView = convertView.findViewById(R.id.view_information_collect_view);
            holder.infoCellectIV = (ImageView) convertView.findViewById(R.id.view_information_collect_iv);
            holder.infoCellectTV = (TextView) convertView.findViewById(R.id.view_information_collect_tv);
            holder.infoAboutView = convertView.findViewById(R.id.view_information_about_view);
            holder.infoAboutIV = (ImageView) convertView.findViewById(R.id.view_information_about_iv);
            holder.infoAboutTV = (TextView) convertView.findViewById(R.id.view_information_about_tv);
            // The tag must be set here, because the getTag call below serves both the fresh and
            // the recycled path.
            convertView.setTag(holder);
        }

        final ViewHolder holder = (ViewHolder) convertView.getTag();

        // Set before any click can start async work, so a callback from an earlier click can
        // detect that this row now shows a different position.
        holder.position = position;

        // Both menus are closed on every bind, since a recycled row may still have a menu left
        // open by the item it showed before.
        holder.bookMenuView.setVisibility(View.GONE);
        holder.infoMenuView.setVisibility(View.GONE);

        BaseHomeBean bean = datas.get(position);
        // Each branch casts the bean to a concrete class, so the info type must match it: BOOK
        // items must be HomeBookListResultDataItem and INFORMATION items
        // HomeArticleListResultDataItem, or a ClassCastException follows.
        switch (bean.getInfoType()) {
            case BOOK:
                holder.bookV.setVisibility(View.VISIBLE);
                holder.infoV.setVisibility(View.GONE);
                setBookData(holder, (HomeBookListResultDataItem) datas.get(position));
                break;
            case INFORMATION:
                holder.infoV.setVisibility(View.VISIBLE);
                holder.bookV.setVisibility(View.GONE);
                setInfoData(holder, (HomeArticleListResultDataItem) datas.get(position));
                break;
        }
        return convertView;
    }

    /**
     * Listeners are replaced on every bind, so the row's buttons capture the item being bound now
     * rather than one from an earlier binding of the recycled row.
     */
    private void setBookData(final ViewHolder holder, final HomeBookListResultDataItem homeBookListResultDataItem) {
        Logger.e("holder==null-------->" + (holder == null));
        Logger.e("holder.bookMoreView==null-------->" + (holder.bookMoreView == null));
        // The more button toggles the menu between GONE and VISIBLE; getView puts it back to GONE
        // on each bind.
        holder.bookMoreView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (holder.bookMenuView.getVisibility() == View.GONE) {
                    holder.bookMenuView.setVisibility(View.VISIBLE);
                } else {
                    holder.bookMenuView.setVisibility(View.GONE);
                }
            }
        });
        holder.bookReadView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The read button sends type "2" and the want-read button sends "1", the same
                // codes the readstate check below uses.
                readBookSave(homeBookListResultDataItem, "2", holder);
            }
        });
        holder.bookWantReadView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                readBookSave(homeBookListResultDataItem, "1", holder);
            }
        });
        holder.bookAboutView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        // Reset recycled views before applying this item's read state
        holder.bookWantReadIV.setImageResource(R.drawable.home_want_read_nomal);
        holder.bookWantReadTV.setTextColor(context.getResources().getColor(R.color.text_color_gray));
        holder.bookReadIV.setImageResource(R.drawable.home_read_nomal);
        holder.bookReadTV.setTextColor(context.getResources().getColor(R.color.text_color_gray));
        // Readstate "1" highlights want-read and "2" highlights read; any other value leaves both
        // gray from the reset above. For example, a book saved earlier with want-read has
        // readstate "1", so its row shows the want-read icon in the theme color.
        if (homeBookListResultDataItem.getReadstate().equals("1")) {
            holder.bookWantReadIV.setImageResource(R.drawable.home_want_read_selectec);
            holder.bookWantReadTV.setTextColor(context.getResources().getColor(R.color.ngc_color));
        } else if (homeBookListResultDataItem.getReadstate().equals("2")) {
            holder.bookReadIV.setImageResource(R.drawable.home_read_selected);
            holder.bookReadTV.setTextColor(context.getResources().getColor(R.color.ngc_color));
        }

        imageLoader.displayImage(homeBookListResultDataItem.getTop_picture_url(), holder.bookIV, options);
        // The book name is shown wrapped in 《 》 brackets.
        holder.bookNameTV.setText("《" + homeBookListResultDataItem.getItemName() + "》");
        holder.bookAuthorTV.setText(homeBookListResultDataItem.getAuthor());
        holder.bookDescriptionTV.setText(homeBookListResultDataItem.getBrief());
    }

    /**
     * Binding an item shows the collect icon as not collected; it turns collected when a save
     * succeeds.
     */
    private void setInfoData(final ViewHolder holder, final HomeArticleListResultDataItem homeArticleListResultDataItem) {
        Logger.e("holder==null-------->" + (holder == null));
        Logger.e("holder.infoMoreView==null-------->" + (holder.infoMoreView == null));
        holder.infoMoreView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (holder.infoMenuView.getVisibility() == View.GONE) {
                    holder.infoMenuView.setVisibility(View.VISIBLE);
                } else {
                    holder.infoMenuView.setVisibility(View.GONE);
                }
            }
        });
        imageLoader.displayImage(homeArticleListResultDataItem.getPicUrl(), holder.infoImgIV, options);
        holder.infoFromTV.setText("来源：" + homeArticleListResultDataItem.getFrom());
        holder.infoInfoTV.setText(homeArticleListResultDataItem.getBrief());
        holder.infoCellectIV.setImageResource(R.drawable.grade_nomal);
        holder.infoCellectTV.setTextColor(context.getResources().getColor(R.color.text_color_gray));
        // As with the book buttons, this listener is replaced on each bind so a click saves the
        // article the row shows now.
        holder.infoCellectView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                collectArticleSave(holder, homeArticleListResultDataItem);
            }
        });
        holder.infoAboutView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Builds a save request from the stored customer id and the book's id and source, then runs it
     * asynchronously. readType is both sent to the server and, on success, stored as the book's
     * readstate.
     */
    private void readBookSave(final HomeBookListResultDataItem homeBookListResultData, final String readType, final ViewHolder holder) {
        ReadBookSaveRequest readBookSaveRequest = new ReadBookSaveRequest();
        readBookSaveRequest.setCustomer_id(SharedPreferencesAccess.getInstance().getString("customer_id", ""));
        readBookSaveRequest.setBook_id(homeBookListResultData.getId());
        readBookSaveRequest.setSource_from(homeBookListResultData.getSourceFrom());
        readBookSaveRequest.setType(readType);
        // Callbacks come in order start, then success or fail. Start shows the progress dialog and
        // both end paths dismiss it, each by casting context to MainActivity.
        NetAsyncTask netAsyncTask = new NetAsyncTask(ReadBookSaveResult.class, new HttpAsyncTaskListener() {

            @Override
            public void onTaskSuccess(int requestCode, BaseResult result) {
                ((MainActivity) context).dismissMyProgress();
                // A null result, or one whose successful flag is not 1, only shows a tip and
                // leaves both bean and views unchanged.
                if (result != null) {
                    if (result.getSuccessful() == 1) {
                        Tips.tipShort(context, "添加成功");
                        // The bean keeps the new readstate, so the next bind of this book draws it.
                        homeBookListResultData.setReadstate(readType);
                        // The two states exclude each other: highlighting one button resets the
                        // other to gray. The row's views change only while it still shows this
                        // book.
                        if (holder.position < datas.size() && datas.get(holder.position) == homeBookListResultData) {
                            // Reached only while the row still shows this book. Example: a request
                            // for the book at position 3 finishes after the row was rebound to
                            // position 10; holder.position is 10 and datas.get(10) is another
                            // object, so only the bean changes, and the next bind of position 3
                            // draws the new state from readstate. The size check keeps get from
                            // throwing if the list shrank meanwhile.
                            if (readType.equals("1")) {
                                holder.bookWantReadIV.setImageResource(R.drawable.home_want_read_selectec);
                                holder.bookWantReadTV.setTextColor(context.getResources().getColor(R.color.ngc_color));
                                holder.bookReadIV.setImageResource(R.drawable.home_read_nomal);
                                holder.bookReadTV.setTextColor(context.getResources().getColor(R.color.text_color_gray));
                            } else {
                                holder.bookReadIV.setImageResource(R.drawable.home_read_selected);
                                holder.bookReadTV.setTextColor(context.getResources().getColor(R.color.ngc_color));
                                holder.bookWantReadIV.setImageResource(R.drawable.home_want_read_nomal);
                                holder.bookWantReadTV.setTextColor(context.getResources().getColor(R.color.text_color_gray));
                            }
                            // The menu closes after a successful save, since the chosen action is
                            // done.
                            holder.bookMenuView.setVisibility(View.GONE);
                        }
                    } else {
                        // The server's error description is shown as the tip text.
                        Tips.tipShort(context, result.getErrorDescription());
                    }
                } else {
                    Tips.tipShort(context, "获取数据失败~");
                }
            }

            @Override
            public void onTaskStart(int requestCode) {
                ((MainActivity) context).showMyProgress("正在请求，请稍等~");
            }

            @Override
            public void onTaskFail(int requestCode, Exception ex) {
                ((MainActivity) context).dismissMyProgress();
                // The exception message becomes the tip text.
                Tips.tipShort(context, ex.getMessage());
            }
        }, readBookSaveRequest);
        // execute only starts the task, so the click handler returns at once and all results
        // arrive through the listener above.
        netAsyncTask.execute("http://app.example/api/read_book/save");
    }

    /**
     * Follows the same request and callback flow as readBookSave, but sends no type and never
     * updates the bean, so a rebind of the row shows the collect button gray again.
     */
    private void collectArticleSave(final ViewHolder holder, final HomeArticleListResultDataItem homeArticleListResultDataItem) {
        CollectArticleSaveRequest collectArticleSaveRequest = new CollectArticleSaveRequest();
        collectArticleSaveRequest.setArticle_id(homeArticleListResultDataItem.getId());
        collectArticleSaveRequest.setCustomer_id(SharedPreferencesAccess.getInstance().getString("customer_id", ""));
        collectArticleSaveRequest.setSource_from(homeArticleListResultDataItem.getSourceFrom());
        NetAsyncTask netAsyncTask = new NetAsyncTask(CollectArticleSaveResult.class, new HttpAsyncTaskListener() {

            @Override
            public void onTaskSuccess(int requestCode, BaseResult result) {
                ((MainActivity) context).dismissMyProgress();
                if (result != null) {
                    // Only the views are marked as collected, and only while the row still shows
                    // this article. The article bean itself is left unchanged.
                    if (result.getSuccessful() == 1) {
                        Tips.tipShort(context, "收藏成功");
                        // Same position-and-identity check as for books; for example, a row
                        // rebound from position 2 to position 9 before the reply arrives keeps its
                        // collect icon gray.
                        if (holder.position < datas.size() && datas.get(holder.position) == homeArticleListResultDataItem) {
                            holder.infoCellectIV.setImageResource(R.drawable.grade_selected);
                            holder.infoCellectTV.setTextColor(context.getResources().getColor(R.color.ngc_color));
                            // The menu closes once the article is collected, matching the book
                            // flow.
                            holder.infoMenuView.setVisibility(View.GONE);
                        }
                    } else {
                        Tips.tipShort(context, result.getErrorDescription());
                    }
                } else {
                    Tips.tipShort(context, "获取数据失败~");
                }
            }

            @Override
            public void onTaskStart(int requestCode) {
                ((MainActivity) context).showMyProgress("正在请求，请稍等~");
            }

            @Override
            public void onTaskFail(int requestCode, Exception ex) {
                ((MainActivity) context).dismissMyProgress();
                Tips.tipShort(context, ex.getMessage());
            }
        }, collectArticleSaveRequest);
        netAsyncTask.execute("http://app.example/api/collect_article/save");
    }

}
