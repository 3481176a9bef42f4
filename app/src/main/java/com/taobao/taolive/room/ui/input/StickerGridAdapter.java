/*
 * Feeds one sticker group into a GridView, one cell per StickerConfig in the group's sticker list.
 * setStickerGroup stores the group, and getCount and getItem read its list. getView inflates or
 * reuses a cell, loads the sticker's main picture through the scheme info from GardeLixAdapters,
 * and attaches a click handler. That handler reports the sticker's matchKey and the image view's
 * current drawable to the listener. Each method first offers its call to the IpChange object under
 * its own key.
 */
package com.taobao.taolive.room.ui.input;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.gardelix.adapter.GardeLixAdapters;
import com.gardelix.adapter.uikit.AliUrlImageView;
import com.gardelix.adapter.uikit.ISchemeInfo;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.ui.atmosphere.StickerConfig;
import com.taobao.taolive.room.ui.atmosphere.StickerGroup;

import me.ele.R;

public class StickerGridAdapter extends BaseAdapter {

    private static transient IpChange $ipChange;
    private Context mContext;
    /**
     * Replaced as a whole by setStickerGroup; its stickers list is read afresh on every count and
     * item lookup.
     */
    private StickerGroup mGroup;
    /**
     * May be null, in which case clicks are ignored.
     */
    private StickerListener mListener;

    static {
        ReportUtil.addClassCallTime(2073433004);
    }

    public StickerGridAdapter(Context context, StickerListener listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    public void setStickerGroup(StickerGroup group) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91783")) {
            change.ipc$dispatch("91783", new Object[]{this, group});
            return;
        }
        // Only the reference is stored and no data-set change is signalled here, so the grid shows
        // the new group the next time it asks for its items.
        this.mGroup = group;
    }

    @Override // android.widget.Adapter
    public int getCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91760")) {
            return ((Number) change.ipc$dispatch("91760", new Object[]{this})).intValue();
        }
        StickerGroup stickerGroup = this.mGroup;
        // A missing group and a group without a sticker list both give an empty grid, so getItem
        // and getView are not reached in either state.
        if (stickerGroup == null || stickerGroup.stickers == null) {
            return 0;
        }
        return this.mGroup.stickers.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int i) {
        IpChange change = $ipChange;
        // Indexes the list directly, without the null checks in getCount, relying on the position
        // staying below that count.
        return AndroidInstantRuntime.support(change, "91763") ? change.ipc$dispatch("91763", new Object[]{this, new Integer(i)}) : this.mGroup.stickers.get(i);
    }

    @Override // android.widget.Adapter
    public long getItemId(int i) {
        IpChange change = $ipChange;
        // Outside the dispatch path, every item reports id 0.
        return AndroidInstantRuntime.support(change, "91767") ? ((Number) change.ipc$dispatch("91767", new Object[]{this, new Integer(i)})).longValue() : 0;
    }

    @Override // android.widget.Adapter
    public View getView(int i, View view, ViewGroup viewGroup) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91777")) {
            return (View) change.ipc$dispatch("91777", new Object[]{this, new Integer(i), view, viewGroup});
        }
        // A recycled cell is reused as it is; only its image and its click handler are rebound
        // below.
        if (view == null) {
            view = LayoutInflater.from(this.mContext).inflate(R.layout.taolive_sticker_grid_item, viewGroup, false);
        }
        final StickerConfig stickerConfig = (StickerConfig) getItem(i);
        final AliUrlImageView aliUrlImageView = (AliUrlImageView) view.findViewById(R.id.iv_sticker);
        ISchemeInfo schemeInfo = GardeLixAdapters.getSchemeInfo();
        // The picture URL is passed through wrapFile before loading; with no scheme info, the
        // image view is not given a new URL.
        if (schemeInfo != null) {
            aliUrlImageView.setImageUrl(schemeInfo.wrapFile(stickerConfig.mainPic));
        }
        // A new listener is attached on every call, replacing the one from the cell's previous
        // position, so a click reports the sticker currently bound to this cell.
        view.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-295707335);
                ReportUtil.addClassCallTime(-1201612728);
            }

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                IpChange clickChange = $ipChange;
                if (AndroidInstantRuntime.support(clickChange, "91799")) {
                    clickChange.ipc$dispatch("91799", new Object[]{this, view});
                } else if (StickerGridAdapter.this.mListener != null) {
                    // The drawable is read at click time, so it is whatever the image view holds
                    // at that moment.
                    StickerGridAdapter.this.mListener.onOfficialStickerSelected(stickerConfig.matchKey, aliUrlImageView.getDrawable());
                }
            }
        });
        return view;
    }
}
