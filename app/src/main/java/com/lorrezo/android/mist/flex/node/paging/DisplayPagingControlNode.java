package com.lorrezo.android.mist.flex.node.paging;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.FlexDimension;
import com.lorrezo.android.mist.flex.node.container.MistContainerView;
import com.lorrezo.android.mist.util.KbdLog;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import p.r.o.x.y.PrivacyApi;

/**
 * Describes a pager's page indicator and configures its view. setPageSize scales the dot size and
 * margin. When setSize gets null, it looks for a sizeByPageCount(int, float) method on a view
 * class set by setBackingClazz, caching the lookup per class. Otherwise it falls back to
 * PagingControlView.sizeForPageSize. getViewInternal pushes all stored settings onto a
 * PagingControlView, selects index 0 and rebuilds the layout params from the layout result.
 */
public class DisplayPagingControlNode extends DisplayNode {
    /**
     * Shared by every node; a ConcurrentHashMap cannot hold null values, so only found methods are
     * cached and a missing method is looked up and logged again on each call.
     */
    public static Map<Class, Method> sGetSizeMethod = new ConcurrentHashMap<>();

    protected int pageControlColor = Integer.MAX_VALUE;
    protected int pageControlSelectedColor = -1;

    private int pageSize;
    protected float pageControlScale;

    protected String pagingControlStyle = "line";

    protected float mDotSize;
    protected float mDotMargin;

    public DisplayPagingControlNode(MistContext context) {
        super(context, false);
        pageControlColor = Integer.MAX_VALUE;
        pageControlSelectedColor = -1;
        float density = context.getDisplayInfo().getDensity();
        // Base dot metrics in density-independent units: at density 2 the dot is 20 px and the
        // margin 8 px.
        mDotSize = 10.0F * density;
        mDotMargin = 4.0F * density;
        mFlexNode.setFixed(true);
    }

    public void setAttributes(int unselectColor, int selectColor) {
        pageControlColor = unselectColor;
        pageControlSelectedColor = selectColor;
    }

    public void setStyle(String style) {
        pagingControlStyle = style;
    }

    public void setPageSize(int pageSize, float scale) {
        // Multiplies the current values, so each call compounds: two calls with scale 2 turn a 20
        // px dot into 80 px.
        mDotSize *= scale;
        mDotMargin *= scale;
        this.pageSize = pageSize;
        this.pageControlScale = scale;
    }

    public void setSize(long[] size) {
        // A non-null size is used as given; the lookup below runs only for null.
        if (size == null) {
            // find whether node has custom pageControl view and the `sizeByPageCount` function implement
            if (viewClass != null) {
                Method method = null;
                if (sGetSizeMethod.containsKey(viewClass)) {
                    method = sGetSizeMethod.get(viewClass);
                } else {
                    try {
                        method = viewClass.getMethod("sizeByPageCount", Integer.TYPE, Float.TYPE);
                    } catch (Throwable e2) {
                        KbdLog.e("error occur while reflect 'sizeByPageCount'.", e2);
                    }

                    if (method != null) {
                        sGetSizeMethod.put(viewClass, method);
                    }
                }

                // custom pageControl view implement the static `sizeByPageCount` method, use it.
                if (method != null) {
                    try {
                        // The result is cast to FlexDimension[] and its first two entries become
                        // width and height; any throw, including a bad cast or a short array, is
                        // logged and leaves size null, so the default below applies.
                        FlexDimension[] sizeRet = (FlexDimension[]) PrivacyApi.invoke(method, null, pageSize, pageControlScale);
                        size = new long[]{
                                FlexDimension.create(sizeRet[0].value, sizeRet[0].type),
                                FlexDimension.create(sizeRet[1].value, sizeRet[1].type),
                        };
                    } catch (Throwable e) {
                        KbdLog.e("error occur while invoke reflected method 'sizeByPageCount'.", e);
                    }
                }
            }

            // deal as normal pageControl view
            if (size == null) {
                // Default size comes from the page count, scale and style.
                size = PagingControlView.sizeForPageSize(pageSize, pageControlScale, pagingControlStyle);
            }
        }

        mFlexNode.setSize(size);
    }

    public void setBackingClazz(String clazz) {
        try {
            // find custom pageControl view
            Class viewClaz = Class.forName(clazz).asSubclass(View.class);
            constructor = viewClaz.getConstructor(Context.class);
            // viewClass is set only after the constructor is found, so both change together or not
            // at all.
            viewClass = viewClaz;
        } catch (Throwable e) {
            KbdLog.e("error occur while find class '" + clazz + "'", e);
        }
    }
    @Override
    protected View createView(Context context) {
        return new PagingControlView(context);
    }

    @Override
    public View getViewInternal(Context context, ViewGroup parent, View view) {
        // The cast assumes the view obtained from super is a PagingControlView, the view that
        // createView builds.
        PagingControlView pagingControlView = (PagingControlView) super.getViewInternal(context, parent, view);

        pagingControlView.setVisibility(View.VISIBLE);
        pagingControlView
                .setPageSize(this.pageSize)
                .setScale(this.pageControlScale)
                .setDotSize(mDotSize)
                .setDotMargin(mDotMargin)
                .setSelectColor(pageControlSelectedColor)
                .setUnSelectColor(pageControlColor)
                .setStyle(pagingControlStyle);

        // 初始设置第一个索引位置为选中态
        pagingControlView.setSelected(0);

        // re-calculate margin
        MistContainerView.LayoutParams layoutParams = new MistContainerView.LayoutParams(layoutResult, density);
        // Layout params are rebuilt from the current layout result on each call, so the
        // indicator's position follows the latest layout.
        layoutParams.fillLayoutResult(layoutResult, getParentNode(), density);
        pagingControlView.setLayoutParams(layoutParams);

        return pagingControlView;
    }

    @Override
    protected String preloadType() {
        // Uses the same key as viewTypeKey, so preloaded views and requested views share one pool
        // entry.
        return String.valueOf(viewTypeKey());
    }

    @Override
    public Object viewTypeKey() {
        // The key is fixed whatever backing class was set.
        return "com.lorrezo.android.mist.flex.node.paging.PagingControlView";
    }
}
