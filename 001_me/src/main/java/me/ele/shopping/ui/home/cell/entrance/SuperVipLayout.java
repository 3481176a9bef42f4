/*
 * Hosts a super-VIP home cell: a background strip view is added at construction, and cellInited()
 * then adds content chosen by the first parsed item. When isPlaceOrderStyle() is true, it adds a
 * MIST template bucket and sets the strip to 25 pixels-converted units; otherwise it adds a
 * SuperVipView and uses 20. The bucket is kept in a field so that onDetachedFromWindow() can clear
 * its cache. Empty or null data removes all children, including the strip.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ViewUtils;
import me.ele.component.magex.CellContext;
import me.ele.component.magex.CellView;
import me.ele.component.mist.MistManager;
import me.ele.homepage.utils.JsonUtils;
import me.ele.shopping.biz.model.SuperVipInfo;

public class SuperVipLayout extends FrameLayout implements CellView {

    /**
     * The strip view whose height update() sets and whose background setHalfBackground() replaces.
     */
    public View view;

    /**
     * This is set only on the place-order path, and it stays null when the other content path is
     * used.
     */
    public MistManager.Bucket mBucket;

    public SuperVipLayout(@NonNull Context context) {
        this(context, null);
    }

    public SuperVipLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperVipLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        view = new View(getContext());
        addView(view);
    }

    public void setHalfBackground(Bitmap bg) {
        BitmapDrawable drawable = new BitmapDrawable(bg);
        ViewUtils.setBackground(view, drawable);
    }

    public void update(boolean hasShadow) {
        // For example, hasShadow true gives a MATCH_PARENT width with a height of
        // DensityUtils.toPixels(25.0f); false gives toPixels(20).
        view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, hasShadow ? DensityUtils.toPixels(25.0f) : DensityUtils.toPixels(20)));
    }

    @Override
    public void cellInited(JSONObject data, CellContext cell) {
        List<SuperVipInfo> model = JsonUtils.parseList(data.getJSONArray("items"), new TypeToken<List<SuperVipInfo>>() {
        });
        // With no items, every child is removed, including the strip view, and the cell then shows
        // nothing.
        if (model == null || model.isEmpty()) {
            removeAllViews();
            return;
        }
        SuperVipInfo entry = model.get(0);
        if (entry == null) {
            removeAllViews();
            return;
        }
        boolean hasShadow = entry.isPlaceOrderStyle();
        update(hasShadow);
        if (hasShadow) {
            MistManager mist = MistManager.getInstance();
            mBucket = mist.createBucket(getContext(), "MIST@place_n_order", data);
            // The template view is added only when the bucket exists and reports itself valid;
            // otherwise only the strip remains.
            if (mBucket != null && mBucket.isValid()) {
                addView(mBucket.view);
            }
        } else {
            // The standard entry view gets the same JSON and cell context and does its own
            // parsing.
            SuperVipView view = new SuperVipView(getContext());
            view.cellInited(data, cell);
            addView(view);
        }

    }

    @Override
    public void postBindView(JSONObject data) {

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the bucket's cache when the layout leaves the window, provided a bucket and its
        // cache exist.
        if (mBucket != null && mBucket.cache != null) {
            mBucket.cache.clear();
        }
    }

    @Override
    public void postUnBindView(JSONObject data) {

    }

}
