/*
 * Lays out sticker groups in a RecyclerView as pairs of rows. Each group gets a title row at an
 * even position, followed by a content row at the next odd position, so position p always refers
 * to group p / 2. getItemCount doubles the list size. getItemViewType picks title or content by
 * parity and, for content rows, by the group's type string. onCreateViewHolder and
 * onBindViewHolder then use that type and index to build and fill the holder. Every overridden
 * method first checks AndroidInstantRuntime for its own string key and, when supported, hands the
 * call and its arguments to the IpChange object instead of running its local body.
 */
package com.taobao.taolive.room.ui.input;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.atmosphere.StickerGroup;

import java.util.List;

import me.ele.R;

public class StickerAdapter extends RecyclerView.Adapter {

    /**
     * Shared by all instances; each method consults it with its own key before doing any work.
     */
    private static transient IpChange $ipChange;
    private Context mContext;
    /**
     * Passed to both the official and the custom sticker holders, so selections from either kind
     * of row reach this one listener.
     */
    private StickerListener mListener;
    /**
     * Null until setStickerRes is called; getItemCount then reports 0, so no position is resolved
     * against it.
     */
    private List<StickerGroup> mStickerRes;

    static {
        ReportUtil.addClassCallTime(-674243758);
    }

    public StickerAdapter(Context context, StickerListener listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    public void setStickerRes(List<StickerGroup> stickerRes) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91768")) {
            change.ipc$dispatch("91768", new Object[]{this, stickerRes});
            return;
        }
        // The caller's list itself is kept, and no change notification is sent here, so the rows
        // reflect a new list only after the adapter is refreshed.
        this.mStickerRes = stickerRes;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder viewHolder;
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91740")) {
            return (RecyclerView.ViewHolder) change.ipc$dispatch("91740", new Object[]{this, viewGroup, new Integer(i)});
        }
        // Type 0 is the title row that getItemViewType returns for every even position.
        if (i == 0) {
            viewHolder = new StickerTitleVH(LayoutInflater.from(this.mContext).inflate(R.layout.taolive_sticker_title, viewGroup, false));
        } else if (i == 1) {
            GridView gridView = (GridView) LayoutInflater.from(this.mContext).inflate(R.layout.taolive_official_sticker, viewGroup, false);
            // Landscape fits 10 stickers per row and portrait 7. The flag is read only when a
            // holder is created, so a reused holder keeps its column count after a rotation.
            gridView.setNumColumns(TBLiveGlobals.sLandScape ? 10 : 7);
            viewHolder = new OfficialStickerVH(gridView, this.mListener);
        } else if (i == 2) {
            viewHolder = new AnchorCustomStickerVH((TaoLiveFlowLayout) LayoutInflater.from(this.mContext).inflate(R.layout.taolive_anchor_custom_sticker, viewGroup, false), this.mListener);
        } else {
            viewHolder = null;
        }
        return viewHolder;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Each branch maps the position to its group with i / 2, so positions 4 and 5 both bind
        // group 2. The title holder receives only the group's title, while the content holders
        // receive the whole group.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91732")) {
            change.ipc$dispatch("91732", new Object[]{this, viewHolder, new Integer(i)});
        } else if (viewHolder instanceof StickerTitleVH) {
            ((StickerTitleVH) viewHolder).mTVTitle.setText(this.mStickerRes.get(i / 2).title);
        } else if (viewHolder instanceof OfficialStickerVH) {
            ((OfficialStickerVH) viewHolder).setStickerGroup(this.mStickerRes.get(i / 2));
        } else if (viewHolder instanceof AnchorCustomStickerVH) {
            ((AnchorCustomStickerVH) viewHolder).setStickerGroup(this.mStickerRes.get(i / 2));
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91713")) {
            return ((Number) change.ipc$dispatch("91713", new Object[]{this})).intValue();
        }
        List<StickerGroup> list = this.mStickerRes;
        if (list != null) {
            // Two rows per group: 3 groups give 6 positions, numbered 0 to 5.
            return list.size() * 2;
        }
        return 0;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemViewType(int i) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91724")) {
            return ((Number) change.ipc$dispatch("91724", new Object[]{this, new Integer(i)})).intValue();
        } else if (i % 2 == 0) {
            return 0;
        } else {
            StickerGroup stickerGroup = this.mStickerRes.get(i / 2);
            if ("official_sticker".equals(stickerGroup.type)) {
                return 1;
            }
            // Any type string other than the two known ones, including null, yields 3, because
            // equals on a null argument returns false.
            return "anchor_custom_sticker".equals(stickerGroup.type) ? 2 : 3;
        }
    }
}
