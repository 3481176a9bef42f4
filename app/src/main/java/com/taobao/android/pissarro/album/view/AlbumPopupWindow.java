/*
 * Shows a drop-down list of albums inside an AnimationPopupWindow. Showing it starts
 * AlbumLoaderHelper with this object as the callback. Loaded cursors are swapped into the
 * AlbumAdapter, and a loader reset clears it. Dismissing the window destroys the helper first and
 * then notifies any listener the caller registered. A show therefore starts loading and a dismiss
 * stops it, and the two are expected to alternate.
 */
package com.taobao.android.pissarro.album.view;

import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.pissarro.album.adapter.AlbumAdapter;
import com.taobao.android.pissarro.album.loader.AlbumLoaderHelper;

import me.ele.R;

public class AlbumPopupWindow implements AlbumLoaderHelper.LoaderCallback {

	 private static transient /* synthetic */ IpChange $ipChange;

	private PopupWindow mPopupWindow;

	private AlbumAdapter mAlbumAdapter;
	private ListView mListView;
	private View mContentView;

	private PopupWindow.OnDismissListener mOnDismissListener;
	private AlbumLoaderHelper mAlbumLoaderHelper;

	/**
	 * The width fills the parent but no height is set here, so callers set one through setHeight
	 * before showing. The adapter starts without a cursor, so the list is empty until the first
	 * load finishes.
	 */
	public AlbumPopupWindow(FragmentActivity activity) {
		mPopupWindow = new AnimationPopupWindow(activity);
		mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

		mContentView = LayoutInflater.from(activity).inflate(R.layout.pissarro_album_popup_window, null);
		mPopupWindow.setContentView(mContentView);
		mListView = (ListView)mContentView.findViewById(R.id.list);

		// set adapter
		mAlbumAdapter = new AlbumAdapter(activity, null, false);
		mListView.setAdapter(mAlbumAdapter);

		// for loading album data from media store
		mAlbumLoaderHelper = new AlbumLoaderHelper(activity);
	
		// init window ui
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0xff));
		// Setting a background, outside touch and focus together lets PopupWindow close on touches
		// outside it and on the back key.
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		// This wrapper owns the PopupWindow's single dismiss listener, so outside code registers
		// through setOnDismissListener instead. The helper is destroyed before the outside
		// listener runs.
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			 private static transient /* synthetic */ IpChange $ipChange;

			@Override
			public void onDismiss() {

				 IpChange ipChange = $ipChange;
				 if (AndroidInstantRuntime.support(ipChange,"114961")) {
					 ipChange.ipc$dispatch("114961", new Object[]{this});
					 return;
				 }

				mAlbumLoaderHelper.destory();
				if (mOnDismissListener != null) {
					mOnDismissListener.onDismiss();
				}
			}
		});
	}

	/**
	 * Replaces any earlier listener; null means nobody is notified after the helper is destroyed.
	 */
	public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {

		 IpChange ipChange = $ipChange;
		 if (AndroidInstantRuntime.support(ipChange,"115001")) {
			 ipChange.ipc$dispatch("115001", new Object[]{this,onDismissListener});
			 return;
		 }

		this.mOnDismissListener = onDismissListener;
	}

	public void setHeight(int height) {

		 IpChange ipChange = $ipChange;
		 if (AndroidInstantRuntime.support(ipChange,"114997")) {
			 ipChange.ipc$dispatch("114997", new Object[]{this,height});
			 return;
		 }

		mPopupWindow.setHeight(height);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {

		 IpChange ipChange = $ipChange;
		 if (AndroidInstantRuntime.support(ipChange,"115003")) {
			 ipChange.ipc$dispatch("115003", new Object[]{this,onItemClickListener});
			 return;
		 }

		mListView.setOnItemClickListener(onItemClickListener);
	}

	/**
	 * Loading starts before the window appears, and each show starts the helper again, to match
	 * the destroy done in the dismiss listener.
	 */
	public void showAsDropDown(View anchor) {

		 IpChange ipChange = $ipChange;
		 if (AndroidInstantRuntime.support(ipChange,"115006")) {
			 ipChange.ipc$dispatch("115006", new Object[]{this,anchor});
			 return;
		 }

		mAlbumLoaderHelper.start(this);
		mPopupWindow.showAsDropDown(anchor, 0, 0);
	}

	/**
	 * Goes through AnimationPopupWindow, so the window really closes, and the dismiss listener
	 * runs, only after the slide-out animation ends.
	 */
	public void dismiss() {

		 IpChange ipChange = $ipChange;
		 if (AndroidInstantRuntime.support(ipChange,"114987")) {
			 ipChange.ipc$dispatch("114987", new Object[]{this});
			 return;
		 }

		mPopupWindow.dismiss();
	}

	@Override
	public void onLoadFinished(Cursor data) {

		 IpChange ipChange = $ipChange;
		 if (AndroidInstantRuntime.support(ipChange,"114991")) {
			 ipChange.ipc$dispatch("114991", new Object[]{this,data});
			 return;
		 }

		mAlbumAdapter.swapCursor(data);
	}

	@Override
	public void onLoaderReset() {

		 IpChange ipChange = $ipChange;
		 if (AndroidInstantRuntime.support(ipChange,"114995")) {
			 ipChange.ipc$dispatch("114995", new Object[]{this});
			 return;
		 }

		// A reset clears the cursor so the list no longer points at rows from a loader that has
		// been reset.
		mAlbumAdapter.swapCursor(null);
	}

	/**
	 * Exposes the adapter, for example so an item-click handler can read the row at the clicked
	 * position.
	 */
	public AlbumAdapter getAdapter() {

		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "114989")) {
			return (AlbumAdapter) ipChange.ipc$dispatch("114989", new Object[]{this});
		}

		return mAlbumAdapter;
	}
}
