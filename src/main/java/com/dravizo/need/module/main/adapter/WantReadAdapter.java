/*
 * Backs a grid of wanted books in which the add tile is itself an element of the caller's list.
 * Each element's FLAG serves as its view type: 0 is a book cell with delete and select icons, and
 * 1 is the add-book tile layout. Book cells register a delete-icon observer and a share-select
 * observer with the NeedAgent singleton, first unregistering the pair their view held before, so
 * one broadcast shows or hides those icons on every registered cell. Tapping delete sends a
 * request through NetAsyncTask; on success it unregisters the cell's observers, removes the
 * element and refreshes the grid. The context must be a WantReadActivity for the dialog casts.
 */
package com.dravizo.need.module.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dravizo.need.bean.ReadBookDelRequest;
import com.dravizo.need.bean.ReadBookDelResult;
import com.dravizo.need.bean.ReadBookListData;
import com.dravizo.need.module.main.WantReadActivity;
import com.dravizo.need.observer.NeedAgent;
import com.dravizo.need.observer.NeedObserver;
import com.dravizo.nerd.R;
import com.dravizo.nerd.http.HttpAsyncTaskListener;
import com.dravizo.nerd.http.NetAsyncTask;
import com.dravizo.nerd.http.bean.BaseResult;
import com.ngc.corelib.utils.Options;
import com.dravizo.nerd.utils.SharedPreferencesAccess;
import com.dravizo.nerd.utils.Tips;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class WantReadAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference and includes the add-tile element itself, so getCount adds no extra cell
     * and a successful delete changes the caller's list.
     */
    private List<ReadBookListData> bookListDatas;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    public WantReadAdapter(Context context, List<ReadBookListData> bookListDatas) {
        super();
        this.context = context;
        this.bookListDatas = bookListDatas;
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        options = Options.getListOptions02();
    }

    @Override
    public int getCount() {
        return bookListDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // FLAG is used directly as the view type, so with getViewTypeCount returning 2 it has to
        // be 0 or 1 for the list's recycler.
        return bookListDatas.get(position).getFLAG();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public Object getItem(int position) {
        return bookListDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            ViewHolder holder = new ViewHolder();
            // The recycler only hands back a view of the same type, so a view inflated here keeps
            // the holder shape of its type.
            if (getItemViewType(position) == 0) {
                convertView = inflater.inflate(R.layout.item_read_gridview,
                        null);
                // Only book cells look up the delete and select icons; holders of add-tile views
                // keep them null, which is why observers are attached only for type 0.
                holder.deleteView = (ImageView) convertView
                        .findViewById(R.id.item_read_delete);
                holder.selectView = (ImageView) convertView
                        .findViewById(R.id.item_read_select);
            } else {
                convertView = inflater.inflate(R.layout.item_read_gridview_02,
                        null);
            }
            // Both layouts use this image id, so the height and image steps below work for either
            // type.
            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.item_read_tv);

            convertView.setTag(holder);
        }
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        android.view.ViewGroup.LayoutParams layoutParams = holder.imageView
                .getLayoutParams();
        // Height comes from the item_height preference, 350 pixels when none is stored, and is
        // reapplied on each bind.
        layoutParams.height = SharedPreferencesAccess.getInstance().getInt(
                "item_height", 350);
        holder.imageView.setLayoutParams(layoutParams);

        if (getItemViewType(position) == 0) {
            ReadBookListData bookListData = bookListDatas.get(position);
            // Registers this cell's observers and delete click, tied to this position, before the
            // cover starts loading.
            addObserver(position, holder);
            imageLoader.displayImage(bookListData.getTop_picture_url(),
                    holder.imageView, options);
        } else {
            // The add-tile layout has no delete or select icon, so nothing else needs hiding here.
            holder.imageView.setImageResource(R.drawable.add_book);
        }
        return convertView;
    }

    /**
     * Each bound book cell gets its own pair of observers, which replace the pair it registered
     * for the book it showed before. The select observer also writes the flag into the book at
     * this position, so the selection lives in the data.
     */
    private void addObserver(final int position, final ViewHolder holder) {
        // Unregisters the pair this view registered for its previous book; on a view's first bind
        // both fields are still null.
        NeedAgent.getNeedAgent().removeShowWantReadDeleteObserver(holder.showWantReadDeleteObserver);
        NeedAgent.getNeedAgent().removeWantReadShareSelectObserver(holder.showWantReadShareSelectObserver);
        // Toggles only the delete icon of the holder captured at bind time.
        final NeedObserver.ShowWantReadDeleteObserver showWantReadDeleteObserver = new NeedObserver.ShowWantReadDeleteObserver() {

            @Override
            public void showWantReadDelete(boolean isShow) {
                if (isShow) {
                    holder.deleteView.setVisibility(View.VISIBLE);
                } else {
                    holder.deleteView.setVisibility(View.GONE);
                }
            }
        };
        // Besides toggling the mark, writes the select state into the element at the captured
        // position, so callers reading the list see the selection.
        final NeedObserver.ShowWantReadShareSelectObserver showWantReadShareSelectObserver = new NeedObserver.ShowWantReadShareSelectObserver() {

            @Override
            public void showWantReadShareSelect(boolean isShow) {
                if (isShow) {
                    holder.selectView.setVisibility(View.VISIBLE);
                    bookListDatas.get(position).setSelect(true);
                } else {
                    holder.selectView.setVisibility(View.GONE);
                    bookListDatas.get(position).setSelect(false);
                }

            }

            // Reports selection from the mark's visibility, not from the element's stored flag.
            @Override
            public boolean isWantReadShareSelectShow() {
                if (holder.selectView.getVisibility() == View.VISIBLE) {
                    return true;
                }
                return false;
            }
        };
        // Registering with the singleton is what lets one broadcast reach every bound book cell.
        NeedAgent.getNeedAgent().addShowWantReadDeleteObservers(
                showWantReadDeleteObserver);
        NeedAgent.getNeedAgent().addWantReadShareSelectObservers(
                showWantReadShareSelectObserver);
        // Kept on the holder so the next bind of this view can unregister exactly this pair.
        holder.showWantReadDeleteObserver = showWantReadDeleteObserver;
        holder.showWantReadShareSelectObserver = showWantReadShareSelectObserver;
        // The tag lets code holding only the mark view reach its observer through getTag.
        holder.selectView.setTag(showWantReadShareSelectObserver);
        holder.deleteView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses the position and observers captured when the cell was bound.
                readBookDel(position, showWantReadDeleteObserver, showWantReadShareSelectObserver);
            }
        });
    }

    /**
     * Builds the request from the stored customer id, an empty string when none is stored, and the
     * id of the element at the given position, then runs it asynchronously.
     */
    private void readBookDel(final int position, final NeedObserver.ShowWantReadDeleteObserver showWantReadDeleteObserver, final NeedObserver.ShowWantReadShareSelectObserver showWantReadShareSelectObserver) {
        ReadBookDelRequest request = new ReadBookDelRequest();
        request.setCustomer_id(SharedPreferencesAccess.getInstance().getString("customer_id", ""));
        request.setRead_book_id(bookListDatas.get(position).getId());
        HttpAsyncTaskListener listener = new HttpAsyncTaskListener() {

            @Override
            public void onTaskSuccess(int requestCode, BaseResult resultbean) {
                ((WantReadActivity) context).dismissDialogg();

                // This text is shown only when the result is null; otherwise the success text or
                // the server's description replaces it.
                String errorString = "获取数据失败~";
                if (resultbean != null) {
                    if (resultbean.getSuccessful() == 1) {
                        // With [book A, book B, add tile], deleting A at position 0 unregisters
                        // A's pair and the count drops from 3 to 2. The rebind then gives B's cell
                        // closures for position 0, and the add tile moves to position 1.
                        NeedAgent.getNeedAgent().removeShowWantReadDeleteObserver(showWantReadDeleteObserver);
                        NeedAgent.getNeedAgent().removeWantReadShareSelectObserver(showWantReadShareSelectObserver);
                        bookListDatas.remove(position);
                        notifyDataSetChanged();
                        errorString = "删除成功";
                    } else {
                        // On a reported failure the list stays as it is and the server's own
                        // description is shown.
                        errorString = resultbean.getErrorDescription();
                    }

                }
                Tips.tipShort(context, errorString);

            }

            // The dialog shown here is dismissed by both the success and the failure callback.
            @Override
            public void onTaskStart(int requestCode) {
                ((WantReadActivity) context).showDialogg("正在获取数据，请稍等~");
            }

            @Override
            public void onTaskFail(int requestCode, Exception e) {
                ((WantReadActivity) context).dismissDialogg();
                // Failure shows only the exception's message and leaves the list unchanged.
                Tips.tipShort(context, e.getMessage());
            }
        };
        // The response is parsed as ReadBookDelResult and delivered to the listener above.
        NetAsyncTask task = new NetAsyncTask(ReadBookDelResult.class, listener, request);
        task.execute("http://api.bookshelf.example/shelf_api/like_book/del");
    }


    /**
     * Add-tile holders fill only imageView; the icon and observer fields are set only for book
     * cells.
     */
    class ViewHolder {
        ImageView imageView;
        ImageView deleteView;
        ImageView selectView;
        NeedObserver.ShowWantReadDeleteObserver showWantReadDeleteObserver;
        NeedObserver.ShowWantReadShareSelectObserver showWantReadShareSelectObserver;
    }
}
