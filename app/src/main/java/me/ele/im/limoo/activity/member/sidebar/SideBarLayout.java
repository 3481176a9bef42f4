/*
 * Wraps a letter index strip and a floating tip label in one frame. The constructor fixes the
 * colours, sizes and tip background, then inflates the layout and pushes those values into the
 * strip. When the strip reports a touched letter, the tip shows it and the letter is passed to an
 * external listener. When the touch ends, the tip is hidden. Callers supply the letters and can
 * move the highlight from outside.
 */
package me.ele.im.limoo.activity.member.sidebar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

import me.ele.R;

public class SideBarLayout extends FrameLayout implements SideBarView.OnSideBarChangedListener {

    private Context context;

    private int unselectTextColor;

    private int selectTextColor;

    private float unselectTextSize;

    private float selectTextSize;

    private float tipTextSize;

    private int tipTextColor;

    private Drawable tipBackground;

    private SideBarView sideBarView;

    private TextView tipView;

    private OnUpdateExternalComponentListener onUpdateExternalComponentListener;

    /**
     * Attributes must be read before inflating, because initView copies these style fields into
     * the strip and the tip.
     */
    public SideBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        initView();
    }

    public void initAttrs(Context context, AttributeSet attrs) {
        this.context = context;
        // With null attrs every style field stays at zero, and the strip then draws nothing
        // because it skips painting while its sizes are zero.
        if (attrs != null) {
            unselectTextColor = Color.parseColor("#7C889C");
            selectTextColor = Color.parseColor("#7C889C");
            selectTextSize = sp2px(context, 12);
            unselectTextSize = sp2px(context, 12);
            tipTextSize = sp2px(context, 35);
            tipTextColor = Color.parseColor("#FFFFFF");
            tipBackground = context.getResources().getDrawable(R.drawable.sidebar_tip_background);
        }

    }

    public void initView() {
        // Inflated with this as parent so the root gets FrameLayout params, but attached only by
        // the addView at the end.
        View sidebarLayout = LayoutInflater.from(context).inflate(R.layout.at_im_view_sidebar_layout, this, false);
        tipView = (TextView) sidebarLayout.findViewById(R.id.sidebarTip);
        sideBarView = (SideBarView) sidebarLayout.findViewById(R.id.sidebarView);
        sideBarView.setOnSideBarChangedListener(this);
        sideBarView.setTextColorNormal(unselectTextColor);
        sideBarView.setTextSizeNormal(unselectTextSize);
        sideBarView.setTextColorChoose(selectTextColor);
        sideBarView.setTextSizeChoose(selectTextSize);
        sideBarView.invalidate();
        tipView.setTextColor(tipTextColor);
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tipTextSize);
        tipView.setBackground(tipBackground);
        addView(sidebarLayout);
    }

    /**
     * Rounds half up: 12sp at a scaledDensity of 2.75 gives 33.0 + 0.5 = 33.5, truncated to 33 px.
     */
    public static int sp2px(Context context, float sp) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }


    public void setLetters(List<String> letterList) {
        // A null or empty list keeps the previous letters and height.
        if (letterList == null || letterList.size() == 0) {
            return;
        }
        //根据Sidebar 条目数动态调整高度
        final int textSize = sp2px(getContext(), 14);
        // Each entry gets a 14sp row, so 27 entries at a scaledDensity of 3.0 give 42 * 27 = 1134
        // px for the strip.
        float height = textSize * letterList.size();
        sideBarView.setLetters(letterList, height);
    }

    /**
     * Called by the strip for each newly touched letter; the tip stays visible until
     * onSideBarSelectFinish.
     */
    @Override
    public void onSideBarSelected(String s) {
        tipView.setVisibility(View.VISIBLE);
        tipView.setText(s);
        if (onUpdateExternalComponentListener != null) {
            onUpdateExternalComponentListener.onUpdate(s);
        }
    }

    @Override
    public void onSideBarSelectFinish() {
        tipView.setVisibility(View.GONE);
    }

    public void setOnUpdateExternalComponentListener(OnUpdateExternalComponentListener onUpdateExternalComponentListener) {
        this.onUpdateExternalComponentListener = onUpdateExternalComponentListener;
    }


    public interface OnUpdateExternalComponentListener {

        void onUpdate(String s);

    }

    /**
     * Moves only the strip highlight; the tip and the external listener are left alone.
     */
    public void updateSideBar(String letter) {
        if (sideBarView != null) {
            sideBarView.onUpdateSideBar(letter);
        }
    }
}
