/*
 * Builds one group of a SKU spec picker from a single inflated layout: a title, a flow layout of
 * option views and a cold-delivery marker. Option views are added both to the flow layout and to a
 * parallel list. That list is what resetAllChildView and getChildViewList work on.
 */
package me.ele.retail.ui.goods.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.ele.component.widget.FlowLayout;
import me.ele.retail.R;
import me.ele.eleadapter.business.util.ResourceUtils2;

public class SkuSpecGroupView extends RelativeLayout {

    public TextView titleView;

    public FlowLayout flowLayout;

    public ViewGroup coldDeliverView;

    public List<SkuSpecView> viewList;

    public SkuSpecGroupView(Context context) {
        this(context, null);
    }

    public SkuSpecGroupView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkuSpecGroupView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.re_item_goods_sku, this);
        titleView = (TextView) findViewById(R.id.txt_sku_prop_name);
        flowLayout = (FlowLayout) findViewById(R.id.flow_layout_container);
        coldDeliverView = (ViewGroup) findViewById(R.id.cold_deliver);
        // Mirrors the flow layout's children only for views added through addSkuSpecView; views
        // added to the flow layout directly are not in it.
        viewList = new ArrayList<>();
    }

    public void setTitle(String text) {
        // Formats the text through the re_colon string resource instead of setting it as given.
        titleView.setText(ResourceUtils2.getString(R.string.re_colon, text));
    }

    public void setShowColdDeliver(boolean show) {
        // GONE rather than INVISIBLE, so the hidden marker takes no layout space.
        coldDeliverView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void addSkuSpecView(SkuSpecView view) {
        flowLayout.addView(view);
        viewList.add(view);
    }

    /**
     * Clears selection on every tracked option view and keeps the views in place.
     */
    public void resetAllChildView() {
        for (SkuSpecView view : viewList) {
            if (view.isSelected()) {
                view.setSelected(false);
            }
        }
    }

    public FlowLayout getFlowLayout() {
        return flowLayout;
    }

    public List<SkuSpecView> getChildViewList() {
        return viewList;
    }
}
