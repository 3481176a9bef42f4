/*
 * Gives clip thumbnails in a RecyclerView horizontal gaps: a left gap of space pixels before the
 * first item and, when there are more than ten thumbnails, a right gap after the last one. Every
 * other item gets zero offsets.
 */
package com.taobao.taopai.business.module.seekLine;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ClipVideoItemDecoration extends RecyclerView.ItemDecoration {
    private static transient IpChange $ipChange;
    private int space;
    private int thumbnailsCount;

    static {
        ReportUtil.addClassCallTime(1054521605);
    }

    public ClipVideoItemDecoration(int space, int thumbnailsCount) {
        this.space = space;
        this.thumbnailsCount = thumbnailsCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // When the patch runtime reports support for this method id, the call goes to $ipChange
        // with all arguments and the body below is skipped; each method in these files starts with
        // the same check.
        if (AndroidInstantRuntime.support($ipChange, "136925")) {
            $ipChange.ipc$dispatch("136925", new Object[]{this, outRect, view, parent, state});
            return;
        }
        int pos = parent.getChildAdapterPosition(view);
        if (pos == 0) {
            outRect.left = this.space;
            outRect.right = 0;
        } else if (thumbnailsCount > 10 && pos == thumbnailsCount - 1) {
            outRect.left = 0;
            outRect.right = this.space;
        } else {
            outRect.left = 0;
            outRect.right = 0;
        }
    }
}
