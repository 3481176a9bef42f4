/*
 * Holds one row of anchor custom stickers in a TaoLiveFlowLayout. setStickerGroup adds one image
 * view per StickerConfig, loading its mainPic through the GardeLixAdapters scheme wrapper. A tap
 * on an image reports that config to the StickerListener given at construction.
 */
package com.taobao.taolive.room.ui.input;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.gardelix.adapter.GardeLixAdapters;
import com.gardelix.adapter.uikit.AliUrlImageView;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.ui.atmosphere.StickerConfig;
import com.taobao.taolive.room.ui.atmosphere.StickerGroup;

import me.ele.R;

public class AnchorCustomStickerVH extends RecyclerView.ViewHolder {

    private transient static IpChange $ipChange;
	private StickerGroup mGroup;
	private TaoLiveFlowLayout mFlowLayout;
	private StickerListener mListener;

	static {
		ReportUtil.addClassCallTime(1397823689);
	}

	public AnchorCustomStickerVH(View itemView, StickerListener listener) {
		super(itemView);
		// The item view must itself be a TaoLiveFlowLayout, or this cast throws.
		mFlowLayout = (TaoLiveFlowLayout)itemView;
		mListener = listener;
	}

	public void setStickerGroup(StickerGroup group) {
		if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "91757")) {
			$ipChange.ipc$dispatch("91757", new Object[]{this, group});
			return;
		}
		// Compares by identity, so rebinding the same group skips re-inflating and reloading
		// images. A group whose stickers list is null leaves both the old children and mGroup
		// unchanged.
		if (group == mGroup || group.stickers == null) {
			return;
		}
		mGroup = group;
		// Clears the previous group's images before building new ones, so children never
		// accumulate across binds.
		mFlowLayout.removeAllViews();
		for (final StickerConfig config : group.stickers) {
			AliUrlImageView item = (AliUrlImageView)LayoutInflater.from(itemView.getContext()).inflate(R.layout.taolive_custom_sticker_item, mFlowLayout, false);
			item.setImageUrl(GardeLixAdapters.getSchemeInfo().wrapFile(config.mainPic));
			// Tags each image with its config id.
			item.setTag(config.id);
			item.setOnClickListener(new View.OnClickListener() {
				private static transient IpChange $ipChange;

				static {
					ReportUtil.addClassCallTime(-1016197354);
					ReportUtil.addClassCallTime(-1201612728);
				}

				@Override
				public void onClick(View v) {
					if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "91782")) {
						$ipChange.ipc$dispatch("91782", new Object[]{this, v});
						return;
					}
					if (mListener != null){
						// The listener may be null; a tap then does nothing.
						mListener.onAnchorCustomStickerSelected(config);
					}
				}
			});
			mFlowLayout.addView(item);
		}
	}
}
