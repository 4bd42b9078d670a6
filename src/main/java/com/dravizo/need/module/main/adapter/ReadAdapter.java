/*
 * Backs a grid of the user's saved books, drawn from a caller-owned list, followed by one extra
 * tile that shows the add-book image. Each bound book cell registers a delete-icon observer and a
 * share-select observer with the NeedAgent singleton, so one broadcast through NeedAgent shows or
 * hides those icons on every registered cell. The holder keeps that pair, and the next bind of the
 * same view unregisters it first. Tapping a delete icon sends a delete request through
 * NetAsyncTask; a result with successful equal to 1 unregisters the cell's observers, removes the
 * book and refreshes the grid. The context must be a ReadActivity, because the request listener
 * casts it to show and dismiss the progress dialog.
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
import com.dravizo.need.module.main.ReadActivity;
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

public class ReadAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference, not copied, so the removal after a successful delete also changes the
     * caller's list, and getCount always reads its current size.
     */
    private List<ReadBookListData> bookListDatas;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;


    public ReadAdapter(Context context, List<ReadBookListData> bookListDatas) {
        super();
        this.context = context;
        this.bookListDatas = bookListDatas;
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        options = Options.getListOptions02();
    }

    @Override
    public int getCount() {
        // one extra cell for the "add book" tile
        return bookListDatas.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Only book positions, 0 to size minus one, have an entry here; the add tile at position
        // size is not in the list.
        return bookListDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated once and its child views are cached in a holder stored as its
        // tag; recycled views reuse that holder.
        if (convertView == null) {
            ViewHolder holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_read_gridview, null);
            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.item_read_tv);
            holder.deleteView = (ImageView) convertView
                    .findViewById(R.id.item_read_delete);
            holder.selectView = (ImageView) convertView
                    .findViewById(R.id.item_read_select);
            convertView.setTag(holder);
        }
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        // A recycled cell drops the observers it registered for the book it showed before.
        NeedAgent.getNeedAgent().removeShowReadDeleteObserver(holder.showReadDeleteObserver);
        NeedAgent.getNeedAgent().removeReadShareSelectObserver(holder.showReadShareSelectObserver);
        android.view.ViewGroup.LayoutParams layoutParams = holder.imageView
                .getLayoutParams();
        // Cell height comes from the stored item_height preference, 350 pixels when none is
        // stored, and is reapplied on every bind so recycled cells match.
        layoutParams.height = SharedPreferencesAccess.getInstance().getInt(
                "item_height", 350);
        holder.imageView.setLayoutParams(layoutParams);

        // The count is size plus one, so with three books the count is 4: positions 0 to 2 bind
        // books and position 3 binds the add tile.
        if (position < bookListDatas.size()) {
            ReadBookListData bookListData = bookListDatas.get(position);
            // Registers fresh observers tied to this position and holder and rewires the delete
            // click, taking the place of the pair removed just above.
            addObserver(position, holder);
            imageLoader.displayImage(bookListData.getTop_picture_url(),
                    holder.imageView, options);
        } else {
            // No observers are registered for the add tile, so after the removal above, later
            // broadcasts do not reach this cell.
            holder.imageView.setImageResource(R.drawable.add_book);
            // A recycled view may come from a book cell whose delete icon or select mark was
            // visible, so the add tile hides them explicitly.
            holder.deleteView.setVisibility(View.GONE);
            holder.selectView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Each bound book cell gets its own pair of observers, kept on its holder until the cell is
     * bound again. The select observer also writes the flag into the book at this position, so the
     * selection lives in the data and not only in the view.
     */
    private void addObserver(final int position, final ViewHolder holder) {
        // Toggles only the delete icon of the holder captured at bind time.
        final NeedObserver.ShowReadDeleteObserver showReadDeleteObserver = new NeedObserver.ShowReadDeleteObserver() {

            @Override
            public void showReadDelete(boolean isShow) {
                if (isShow) {
                    holder.deleteView.setVisibility(View.VISIBLE);
                } else {
                    holder.deleteView.setVisibility(View.GONE);
                }
            }
        };
        // Besides toggling the mark, writes the select state into the book at the captured
        // position, so a caller reading the list sees which books are chosen.
        final NeedObserver.ShowReadShareSelectObserver showReadShareSelectObserver = new NeedObserver.ShowReadShareSelectObserver() {

            @Override
            public void showReadShareSelect(boolean isShow) {
                if (isShow) {
                    holder.selectView.setVisibility(View.VISIBLE);
                    bookListDatas.get(position).setSelect(true);
                } else {
                    holder.selectView.setVisibility(View.GONE);
                    bookListDatas.get(position).setSelect(false);
                }

            }

            // Reports selection from the mark's visibility, not from the book's stored flag.
            @Override
            public boolean isReadShareSelectShow() {
                if (holder.selectView.getVisibility() == View.VISIBLE) {
                    return true;
                }
                return false;
            }
        };

        // Registering with the singleton is what lets one broadcast reach every bound book cell.
        NeedAgent.getNeedAgent().addShowReadDeleteObservers(showReadDeleteObserver);
        NeedAgent.getNeedAgent().addReadShareSelectObservers(
                showReadShareSelectObserver);
        // Stored on the holder so the next getView on this recycled view can unregister exactly
        // this pair.
        holder.showReadDeleteObserver = showReadDeleteObserver;
        holder.showReadShareSelectObserver = showReadShareSelectObserver;
        // Putting the observer on the mark's tag lets code that holds only that view reach it
        // through getTag.
        holder.selectView.setTag(showReadShareSelectObserver);
        holder.deleteView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The position and observers passed here are the ones captured when the cell was
                // bound.
                readBookDel(position, showReadDeleteObserver, showReadShareSelectObserver);
            }
        });
    }

    /**
     * Builds the request from the stored customer id, an empty string when none is stored, and the
     * id of the book at the given position, then runs it asynchronously.
     */
    private void readBookDel(final int position, final NeedObserver.ShowReadDeleteObserver showReadDeleteObserver, final NeedObserver.ShowReadShareSelectObserver showReadShareSelectObserver) {
        ReadBookDelRequest request = new ReadBookDelRequest();
        request.setCustomer_id(SharedPreferencesAccess.getInstance().getString("customer_id", ""));
        request.setRead_book_id(bookListDatas.get(position).getId());
        HttpAsyncTaskListener listener = new HttpAsyncTaskListener() {

            @Override
            public void onTaskSuccess(int requestCode, BaseResult resultbean) {
                ((ReadActivity) context).dismissDialogg();

                // This text is shown only when the result is null; otherwise it is replaced by the
                // success text or by the server's error description.
                String errorString = "获取数据失败~";
                if (resultbean != null) {
                    if (resultbean.getSuccessful() == 1) {
                        // The deleted cell's pair leaves the agent before the list shrinks.
                        // notifyDataSetChanged then rebinds the remaining cells: after deleting
                        // position 1 of three books, the book formerly at position 2 is bound
                        // again with closures for position 1.
                        NeedAgent.getNeedAgent().removeShowReadDeleteObserver(showReadDeleteObserver);
                        NeedAgent.getNeedAgent().removeReadShareSelectObserver(showReadShareSelectObserver);
                        bookListDatas.remove(position);
                        notifyDataSetChanged();
                        errorString = "删除成功";
                    } else {
                        errorString = resultbean.getErrorDescription();
                    }

                }
                Tips.tipShort(context, errorString);

            }

            // The dialog shown here is dismissed by both the success and the failure callback.
            @Override
            public void onTaskStart(int requestCode) {
                ((ReadActivity) context).showDialogg("正在获取数据，请稍等~");
            }

            @Override
            public void onTaskFail(int requestCode, Exception e) {
                ((ReadActivity) context).dismissDialogg();
                // Failure shows only the exception's message and leaves the list unchanged.
                Tips.tipShort(context, e.getMessage());
            }
        };
        // The response is parsed as ReadBookDelResult and delivered to the listener above.
        NetAsyncTask task = new NetAsyncTask(ReadBookDelResult.class, listener, request);
        task.execute("http://api.bookshelf.example/shelf_api/like_book/del");
    }

    /**
     * Caches a cell's child views and the observer pair last registered for it, so a rebind can
     * unregister that pair.
     */
    class ViewHolder {
        ImageView imageView;
        ImageView deleteView;
        ImageView selectView;
        NeedObserver.ShowReadDeleteObserver showReadDeleteObserver;
        NeedObserver.ShowReadShareSelectObserver showReadShareSelectObserver;
    }
}
