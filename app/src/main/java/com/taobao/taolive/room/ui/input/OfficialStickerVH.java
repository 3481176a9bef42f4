/*
 * Binds one group of official stickers to a GridView row, creating a StickerGridAdapter with the
 * construction-time listener on the first bind and reusing it after that.
 */
package com.taobao.taolive.room.ui.input;

import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.ui.atmosphere.StickerGroup;

public class OfficialStickerVH extends RecyclerView.ViewHolder {

	private transient static IpChange $ipChange;
	private GridView mGridView;
	private StickerGroup mGroup;
	private StickerGridAdapter mAdapter;
	private StickerListener mListener;

	static {
		ReportUtil.addClassCallTime(142884356);
	}

	public OfficialStickerVH(View itemView, StickerListener listener) {
		super(itemView);
		// The item view must itself be a GridView.
		mGridView = (GridView)itemView;
		mListener = listener;
	}

	public void setStickerGroup(StickerGroup group) {
		if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "91775")) {
			$ipChange.ipc$dispatch("91775", new Object[]{this, group});
			return;
		}
		// Compares by identity: the same group is ignored, while a new group is pushed into the
		// adapter and the grid is refreshed.
		if (group != mGroup) {
			mGroup = group;
			if (mAdapter == null) {
				mAdapter = new StickerGridAdapter(itemView.getContext(), mListener);
				mAdapter.setStickerGroup(group);
				mGridView.setAdapter(mAdapter);
			} else {
				mAdapter.setStickerGroup(group);
				mAdapter.notifyDataSetChanged();
			}
		}
	}
}
