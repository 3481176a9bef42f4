/*
 * Decides whether a list item's video may play, requiring the cell to report it can play, the item
 * to have positive height and the item to sit between top and bottom.
 */
package me.ele.muise.video;

import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.business.video.CellPlayable;
import com.taobao.android.searchbaseframe.business.video.DefaultVideoManager;

public class ScrollVideoManager extends DefaultVideoManager {
    private static transient /* synthetic */ IpChange $ipChange;

    @Override
    protected boolean checkCellPlayableLocationValid(CellPlayable cellPlayable, RecyclerView.ViewHolder holder, int top, int bottom) {
        if (AndroidInstantRuntime.support($ipChange, "62199")) {
            return ((Boolean) $ipChange.ipc$dispatch("62199", new Object[]{this, cellPlayable, holder, Integer.valueOf(top), Integer.valueOf(bottom)})).booleanValue();
        } else if (!cellPlayable.cellCanPlay()) {
            return false;
        } else {
            int height = holder.itemView.getHeight();
            int holderBottom = holder.itemView.getBottom();
            int holderTop = holder.itemView.getTop();
            // A height of zero or less, as for a view not yet laid out, rejects the cell.
            if (height <= 0) {
                return false;
            }
            // the required part of the item must lie within [top, bottom], allowing 2px of slack
            float playHeight = ((float) height) * getCanPlayPercentage();
            // With the percentage at 1.0, height 300, top 0 and bottom 1000, an item spanning 100
            // to 400 passes (98 ≤ 700 and 402 ≥ 300), but one spanning 750 to 1050 fails because
            // 748 > 700.
            if (((float) holderTop) - 2.0f <= ((float) bottom) - playHeight && ((float) holderBottom) + 2.0f >= ((float) top) + playHeight) {
                return true;
            }
            return false;
        }
    }

    @Override
    public float getCanPlayPercentage() {
        if (AndroidInstantRuntime.support($ipChange, "62219")) {
            return ((Float) $ipChange.ipc$dispatch("62219", new Object[]{this})).floatValue();
        }
        // 1.0 makes playHeight the full item height, so the whole item must lie within the range
        // apart from the 2 px slack.
        return 1.0f;
    }
}
