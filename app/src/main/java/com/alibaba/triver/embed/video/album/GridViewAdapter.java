/*
 * Backs a grid of video cells, each showing a thumbnail bitmap and a minutes:seconds duration from
 * a VideoInfo in the list. The list is held by reference, so caller changes show up on the next
 * getView. Cells are recycled through a ViewHolder kept in the view's tag. Each override first
 * hands the call to $ipChange when AndroidInstantRuntime.support accepts it.
 */
package com.alibaba.triver.embed.video.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;
import java.util.concurrent.TimeUnit;

import me.ele.R;

public class GridViewAdapter extends BaseAdapter {
    private static transient IpChange $ipChange;
    /**
     * Read by position in getCount, getItem and getView, so indexes must stay within its size.
     */
    List<VideoInfo> videoInfos;
    private Context mContext;

    public GridViewAdapter(Context context, List<VideoInfo> list) {
        this.mContext = context;
        this.videoInfos = list;
    }

    @Override
    public int getCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "254994")) {
            return ((Integer) ipChange.ipc$dispatch("254994", new Object[]{this})).intValue();
        }
        return this.videoInfos.size();
    }

    @Override
    public Object getItem(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "255000")) {
            return ipChange.ipc$dispatch("255000", new Object[]{this, Integer.valueOf(i)});
        }
        return this.videoInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "255002")) {
            return ((Long) ipChange.ipc$dispatch("255002", new Object[]{this, Integer.valueOf(i)})).longValue();
        }
        // The position doubles as the ID, so IDs shift when the list changes.
        return (long) i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "255011")) {
            return (View) ipChange.ipc$dispatch("255011", new Object[]{this, Integer.valueOf(i), view, viewGroup});
        }
        ViewHolder viewHolder;
        // With no view to recycle, inflate the cell, look up both children once and store them in
        // the tag so later calls skip findViewById.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.triver_gridview_item, (ViewGroup) null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) view.findViewById(R.id.trv_img);
            viewHolder.durationTxt = (TextView) view.findViewById(R.id.trv_text);
            view.setTag(viewHolder);
        } else {
            // Recycled views come from the branch above, so their tag holds a ViewHolder.
            viewHolder = (ViewHolder) view.getTag();
        }
        try {
            viewHolder.imageView.setImageBitmap(((VideoInfo) this.videoInfos.get(i)).frame);
            // The duration is divided by 1000 to get whole seconds.
            long seconds = TimeUnit.SECONDS.toSeconds(Long.parseLong("" + ((VideoInfo) this.videoInfos.get(i)).duration) / 1000);
            long minutes = TimeUnit.SECONDS.toMinutes(Long.parseLong("" + ((VideoInfo) this.videoInfos.get(i)).duration) / 1000);
            // Minutes are space-padded to width two and the leftover seconds zero-padded: 125000
            // gives 125 seconds and 2 minutes, leaving 5, so " 2:05".
            String str = String.format("%2d", Long.valueOf(minutes)) + ":" + (seconds - TimeUnit.MINUTES.toSeconds(minutes) < 10 ? "0" + (seconds - TimeUnit.MINUTES.toSeconds(minutes)) : Long.valueOf(seconds - TimeUnit.MINUTES.toSeconds(minutes)));
            viewHolder.durationTxt.setText(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    static class ViewHolder {
        TextView durationTxt;
        ImageView imageView;

        ViewHolder() {
        }
    }
}
