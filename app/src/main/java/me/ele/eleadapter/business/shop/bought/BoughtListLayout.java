/*
 * Shows a title above a horizontal RecyclerView of bought items. Every constructor ends in
 * initView, which inflates the layout into this view and wires the list to its own Adapter and a
 * BoughtListItemDecoration. update pushes a Section's title and items into the view, and
 * setListener passes a Listener to the adapter. The listener should be set before any items are
 * shown, because row holders keep the listener they were created with.
 */
package me.ele.eleadapter.business.shop.bought;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

import me.ele.R;
import me.ele.eleadapter.business.food.view.FoodLogoView;
import me.ele.eleadapter.business.goods.GoodsControlBar;
import me.ele.eleadapter.business.model.DataHolder;

public class BoughtListLayout extends LinearLayout {
    private static transient IpChange $ipChange;

    private TextView mTitle;

    private RecyclerView mListView;

    /**
     * Created together with the view and never replaced, so getAdapter always returns the adapter
     * this list uses.
     */
    private Adapter mAdapter = new Adapter();

    public BoughtListLayout(Context context) {
        // The shorter constructors chain down to the three-argument one, so initView runs once
        // whichever constructor is used.
        this(context, null);
    }

    public BoughtListLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BoughtListLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "233088")) {
            ipChange.ipc$dispatch("233088", new Object[]{this});
            return;
        }
        // Inflating with this view as the root attaches the layout's children directly, so the
        // lookups below find them.
        inflate(getContext(), R.layout.ele_bought_list_layout, this);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        mTitle = findViewById(R.id.title);
        mListView = findViewById(R.id.list);
        mListView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mListView.addItemDecoration(new BoughtListItemDecoration());
        mListView.setAdapter(mAdapter);
    }

    public void update(Section section) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "233115")) {
            ipChange.ipc$dispatch("233115", new Object[]{this, section});
            return;
        }
        // section must not be null, because its title is read immediately.
        mTitle.setText(section.title);
        mAdapter.setItems(section.items);
    }

    public void setListener(BoughtListLayout.Listener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "233106")) {
            ipChange.ipc$dispatch("233106", new Object[]{this, listener});
            return;
        }
        mAdapter.setListener(listener);
    }

    public void notifyDataSetChanged() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "233093")) {
            ipChange.ipc$dispatch("233093", new Object[]{this});
            return;
        }
        // Redraws the list already held by the adapter, which is useful after item fields have
        // been changed in place.
        mAdapter.notifyDataSetChanged();
    }

    public Adapter getAdapter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "233072")) {
            return (Adapter) ipChange.ipc$dispatch("233072", new Object[]{this});
        }
        return mAdapter;
    }

    /**
     * Both hooks do nothing by default, so a subclass overrides only the ones it needs. Because
     * this class is also a GoodsControlBarListener, the same object can be set on every row's
     * GoodsControlBar.
     */
    public abstract static class Listener implements GoodsControlBar.GoodsControlBarListener<Section.Item2> {
        private static transient IpChange $ipChange;

        public void onBindControls(GoodsControlBar controlBar, Section.Item2 item) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "233149")) {
                ipChange.ipc$dispatch("233149", new Object[]{this, controlBar, item});
            }
        }

        /**
         * Called when a row is tapped; item is null if that row was never bound.
         */
        public void onItemClick(Section.Item2 item) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "233143")) {
                ipChange.ipc$dispatch("233143", new Object[]{this, item});
            }
        }

    }

    public static class Section extends DataHolder {

        public String title;

        public List<Item2> items;

        /**
         * Data for one row. As a GoodsModel, it is also the object the adapter passes to
         * GoodsControlBar.update.
         */
        public static class Item2 extends GoodsControlBar.GoodsModel {
            private static transient IpChange $ipChange;

            public String logoUrl;

            public boolean hasLogo;

            public String name;

            public CharSequence description;

            public CharSequence price;

            public FoodLogoView.FoodLogoModel toLogoModel() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "233038")) {
                    return (FoodLogoView.FoodLogoModel) ipChange.ipc$dispatch("233038", new Object[]{this});
                }
                FoodLogoView.FoodLogoModel model = new FoodLogoView.FoodLogoModel();
                model.imageUrl = logoUrl;
                // hasLogo is copied into showPlayIcon. A new model is built on every call, so
                // changing the model does not change this item.
                model.showPlayIcon = hasLogo;
                return model;
            }

        }

    }

}
