/*
 * Wraps a danmaku view in a full-size frame. The inner view is inset by 12 dp left and right and 3
 * dp top and bottom, and has a skeleton background and 12 dp of top padding. The frame takes the
 * common search background color only when the guide tracker enables it. Callers reach the inner
 * view through getDanmakuView to fill it.
 */
package me.ele.search.views.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.R;
import me.ele.base.utils.ResourceUtils;
import me.ele.im.location.DpConverter;
import me.ele.search.GuideTracker;
import me.ele.search.views.hotwords.innovation.danmaku.InnoDanmakuView;

public class DanmakuCellView extends FrameLayout {

    @NonNull
    private final InnoDanmakuView mInnoDanmakuView;

    public DanmakuCellView(@NonNull Context context) {
        this(context, null);
    }

    public DanmakuCellView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, null, 0);
    }

    public DanmakuCellView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInnoDanmakuView = new InnoDanmakuView(context);
        mInnoDanmakuView.setBackground(ResourceUtils.getDrawable(R.drawable.sc_skeleton_item_bg));
        LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        lp.leftMargin = DpConverter.dp2px(12f);
        lp.rightMargin = DpConverter.dp2px(12f);
        lp.topMargin = DpConverter.dp2px(3f);
        lp.bottomMargin = DpConverter.dp2px(3f);
        mInnoDanmakuView.setLayoutParams(lp);
        mInnoDanmakuView.setPadding(0, DpConverter.dp2px(12f), 0, 0);
        // The flag is read once, during construction, so a later change in the tracker does not
        // recolor an existing cell.
        if (GuideTracker.getInstance(context).isCommonBackgroundEnabled()) {
            setBackgroundColor(ResourceUtils.getColor(R.color.sc_search_common_background));
        }
        // The same params object is passed again, so the margins set above apply inside this
        // frame.
        addView(mInnoDanmakuView, lp);
    }

    @NonNull
    public InnoDanmakuView getDanmakuView() {
        return mInnoDanmakuView;
    }
}
