/*
 * Adds 12 dp of space below the last item of a vertical list that uses a LinearLayoutManager. The
 * dp value is converted to pixels once in the constructor and reused on every offset query.
 */
package me.ele.message.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.ScreenUtil2;

public class MessageCenterItemDecoration extends RecyclerView.ItemDecoration {
    private static transient IpChange $ipChange;
    private int bottomSpacing = 24;

    public MessageCenterItemDecoration() {
        // The 24 default is always replaced here, so the spacing applied is 12 dp converted to
        // pixels.
        bottomSpacing = ScreenUtil2.dpToPx(12.0F);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (AndroidInstantRuntime.support($ipChange, "40134")) {
            $ipChange.ipc$dispatch("40134", new Object[]{this, outRect, view, parent, state});
            return;
        }
        super.getItemOffsets(outRect, view, parent, state);
        LinearLayoutManager manager = (LinearLayoutManager) parent.getLayoutManager();
        if (manager != null && manager.getOrientation() == RecyclerView.VERTICAL) {
            int position = parent.getChildAdapterPosition(view);
            // getItemCount is the layout manager's total, so with 10 items only adapter position 9
            // gets the bottom offset; every other item keeps the offsets from the superclass call.
            if (position == manager.getItemCount() - 1) {
                //列表的最后一项添加底部间距
                outRect.bottom = bottomSpacing;
            }
        }
    }

}
