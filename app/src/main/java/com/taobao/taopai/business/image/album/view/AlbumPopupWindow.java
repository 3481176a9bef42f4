/*
 * Shows album names in a full-width drop-down popup. Opening it starts the album loader with this
 * object as the callback, and each loaded cursor is swapped into the list's adapter. Closing it
 * destroys the loader, then calls any listener set by the caller.
 */
package com.taobao.taopai.business.image.album.view;

import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import com.taobao.taopai.business.image.album.adapter.AlbumAdapter;
import com.taobao.taopai.business.image.album.loader.AlbumLoaderHelper;

import me.ele.R;

public class AlbumPopupWindow implements AlbumLoaderHelper.LoaderCallback {

    private PopupWindow mPopupWindow;
    private ListView mListView;
    private AlbumAdapter mAlbumAdapter;
    private AlbumLoaderHelper mAlbumLoaderHelper;
    private View mContentView;
    private PopupWindow.OnDismissListener mOnDismissListener;

    public AlbumPopupWindow(FragmentActivity activity){
        mPopupWindow = new AnimationPopupWindow(activity);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        mContentView = LayoutInflater.from(activity).inflate(R.layout.taopai_album_popup_window, null);
        mPopupWindow.setContentView(mContentView);

        mListView = (ListView) mContentView.findViewById(R.id.list);

        // The adapter starts with no cursor, so the list stays empty until onLoadFinished supplies
        // data.
        mAlbumAdapter = new AlbumAdapter(activity, null, false);
        mListView.setAdapter(mAlbumAdapter);

        mAlbumLoaderHelper = new AlbumLoaderHelper(activity);

        // A background drawable, outside-touchable and focusable together let a tap outside the
        // popup or the back key close it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0xff));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Destroying the loader on every close means each later showAsDropDown starts
                // loading from scratch.
                mAlbumLoaderHelper.destory();
                if(mOnDismissListener != null) {
                    mOnDismissListener.onDismiss();
                }
            }
        });
    }

    /**
     * Runs after the loader is torn down; with null, closing only destroys the loader.
     */
    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener){
        mOnDismissListener = onDismissListener;
    }

    public void setHeight(int height){
        mPopupWindow.setHeight(height);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener){
        mListView.setOnItemClickListener(onItemClickListener);
    }

    public void showAsDropDown(View anchor){
        // Loading starts before the popup shows, and rows arrive later through onLoadFinished.
        mAlbumLoaderHelper.start(this);
        mPopupWindow.showAsDropDown(anchor, 0, 0);
    }

    public void dismiss(){
        mPopupWindow.dismiss();
    }

    @Override
    public void onLoadFinished(Cursor data) {
        mAlbumAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset() {
        // Drops the cursor on reset so the adapter holds no reference to data being released.
        mAlbumAdapter.swapCursor(null);
    }

    public AlbumAdapter getAdapter() {
        return mAlbumAdapter;
    }
}
