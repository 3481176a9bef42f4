/*
 * Lets a list cell's video play only when the cell allows it, has a positive height and, since the
 * percentage is fixed at 1, its whole item view lies within the top and bottom bounds, give or
 * take 2 pixels.
 */
package me.ele.muise.video;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.business.video.CellPlayable;
import com.taobao.android.searchbaseframe.business.video.DefaultVideoManager;

public class CellVideoManager extends DefaultVideoManager {
    @Override
    protected boolean checkCellPlayableLocationValid(CellPlayable model, RecyclerView.ViewHolder vh, int top, int bottom) {
        if (!model.cellCanPlay()) return false;
        int videoHeight = vh.itemView.getHeight();
        if (videoHeight <= 0) return false;
        int videoTopLocation = vh.itemView.getBottom();
        int videoBottomLocation = vh.itemView.getTop();

        float videoCanShowHeight = videoHeight * getCanPlayPercentage();
        // For example, with bounds 0 to 1000 and the item at 100 to 400, the checks are 98 <= 700
        // and 402 >= 300, so the video may play.
        boolean couldPlay = videoBottomLocation - 2.0F <= bottom - videoCanShowHeight && videoTopLocation + 2.0F >= top + videoCanShowHeight;
        return couldPlay;
    }

    @Override
    public float getCanPlayPercentage() {
        return 1;
    }
}
