/*
 * A bottom bar of two tappable entries, inflated from a layout into this FrameLayout. setData
 * reports one exposure event for the bar and one for each entry, and taps are passed to the
 * registered listener as a type constant, followed by a click event for that entry. Analytics
 * positions line up with the entries: position 0 is the left view and position 1 is the right
 * view.
 */
package me.ele.im.limoo.brand;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.im.base.ut.EIMUTManager;

public class BrandBottomView extends FrameLayout implements View.OnClickListener {

    /**
     * Type values passed to OnBrandBottomClickListener: 100 means the left entry was tapped and
     * 101 means the right one.
     */
    public static final int TYPE_BRAND_BOTTOM_LEFT = 100;
    public static final int TYPE_BRAND_BOTTOM_RIGHT = 101;
    private OnBrandBottomClickListener mListener;
    private View mLeftView;
    private View mRightView;

    public BrandBottomView(@NonNull Context context) {
        this(context, null);
    }

    public BrandBottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrandBottomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public BrandBottomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Inflation happens in the constructor, so both child views and their click handlers exist
        // as soon as the view is built by any constructor.
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Inflating with this as the root attaches the layout's views directly under this
        // FrameLayout.
        View rootView = LayoutInflater.from(context).inflate(R.layout.im_brand_bottom_view, this);
        mLeftView = rootView.findViewById(R.id.im_brand_bottom_1);
        mRightView = rootView.findViewById(R.id.im_brand_bottom_2);
        mLeftView.setOnClickListener(this);
        mRightView.setOnClickListener(this);
    }

    public void setOnBrandBottomClickListener(OnBrandBottomClickListener listener) {
        mListener = listener;
    }

    /**
     * Each call re-sends every exposure event, so calling it twice reports the bar and both
     * entries twice.
     */
    public void setData(String brandName) {
        Map<String, String> params = new HashMap<>();
        params.put("num", "2");
        params.put("brandName", brandName);
        EIMUTManager.getInstance().trackExposureView(this, "Page_BrandIM", "即时通讯->底部通栏",
            String.format("%s.%s.%s", "bx24059", "cx242132", "1"), params);

        // Position 0 and position 1 match the left and right entries, the same positions onClick
        // uses when it reports clicks.
        trackItemButton(false, 0);
        trackItemButton(false, 1);
    }

    /**
     * Builds the shared parameters and sends either a click event or an exposure event under one
     * tracking id. Only position 0 gets the first title; any other position, for example 1, keeps
     * the default title.
     */
    private void trackItemButton(boolean isClick, int pos) {
        String title = "底部店铺";
        if (pos == 0) {
            title = "会员中心";
        }
        Map<String, String> params = new HashMap<>();
        params.put("pos", pos + "");
        params.put("tagName", title);
        if (isClick) {
            EIMUTManager.getInstance().trackClickEvent(this, "Page_BrandIM", "即时通讯->底部通栏->入口",
                String.format("%s.%s.%s", "bx24059", "cx242132", "dx373132"), params);
        } else {
            EIMUTManager.getInstance().trackExposureView(this, "Page_BrandIM", "即时通讯->底部通栏->入口",
                String.format("%s.%s.%s", "bx24059", "cx242132", "dx373132"), params);
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener set, a tap is ignored and no click event is tracked either.
        if (mListener == null) {
            return;
        }
        // Views are matched by resource id, so a view that is neither entry falls through and does
        // nothing.
        if (v.getId() == R.id.im_brand_bottom_1) {
            mListener.onClick(v, TYPE_BRAND_BOTTOM_LEFT);
            trackItemButton(true, 0);
        } else if (v.getId() == R.id.im_brand_bottom_2) {
            mListener.onClick(v, TYPE_BRAND_BOTTOM_RIGHT);
            trackItemButton(true, 1);
        }
    }

    /**
     * Callback for taps on the bar; type is TYPE_BRAND_BOTTOM_LEFT or TYPE_BRAND_BOTTOM_RIGHT.
     */
    public interface OnBrandBottomClickListener {

        void onClick(View view, int type);
    }
}
