/*
 * Builds a white vertical block with a title above a horizontal RecyclerView of showcase items,
 * and pushes a ShowcaseSection's title and items into it. The layout owns one Adapter for its
 * whole life, and update, setListener and notifyDataSetChanged all pass through to it.
 * ShowcaseSection and ShowcaseItem carry the data, and ShowcaseListener is a base class whose
 * callbacks do nothing unless overridden. As in Adapter, each method first offers its call to the
 * $ipChange hook by key and skips its own body when the hook supports that key.
 */
package me.ele.eleadapter.business.shop.showcase;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

public class ShowcaseLayout extends LinearLayout {
    private static transient IpChange $ipChange;

    private TextView mTitle;
    private RecyclerView mListView;
    /**
     * Field initializers run after super() and before the constructor body, so the adapter already
     * exists when initView attaches it.
     */
    private Adapter mAdapter = new Adapter();

    public ShowcaseLayout(@NonNull Context context) {
        // Both shorter constructors chain into the three-argument one, so initView runs exactly
        // once per instance.
        this(context, null);
    }

    public ShowcaseLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShowcaseLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233016")) {
            change.ipc$dispatch("233016", new Object[]{this});
            return;
        }
        // Inflates the layout into this view itself, so the title and list become its children and
        // the findViewById calls below can find them.
        inflate(getContext(), R.layout.ele_showcase_layout, this);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.WHITE);

        mTitle = (TextView) findViewById(R.id.title);
        mListView = (RecyclerView) findViewById(R.id.list);

        // The false argument keeps items running left to right without reversal.
        mListView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mListView.addItemDecoration(new ShowcaseItemDecoration());
        mListView.setAdapter(mAdapter);
    }

    /**
     * data must be non-null; its title is shown directly and its item list is handed to the
     * adapter by reference, which then redraws every row.
     */
    public void update(ShowcaseSection data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233034")) {
            change.ipc$dispatch("233034", new Object[]{this, data});
            return;
        }
        mTitle.setText(data.title);
        mAdapter.setItems(data.items);
    }

    public void setListener(ShowcaseListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233028")) {
            change.ipc$dispatch("233028", new Object[]{this, listener});
            return;
        }
        // Call before rows are created, because the adapter hands the listener to each holder only
        // at creation time.
        mAdapter.setListener(listener);
    }

    public void notifyDataSetChanged() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233024")) {
            change.ipc$dispatch("233024", new Object[]{this});
            return;
        }
        // Useful after changing the items list in place, since the adapter still holds that same
        // list reference.
        mAdapter.notifyDataSetChanged();
    }

    public Adapter getAdapter() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233008")) {
            return (Adapter) change.ipc$dispatch("233008", new Object[]{this});
        }
        return mAdapter;
    }

    /**
     * Both callbacks are empty after the hook check, so a subclass overrides only the ones it
     * needs; because it also implements GoodsControlBarListener, the same object is set on each
     * row's control bar.
     */
    public static abstract class ShowcaseListener implements GoodsControlBar.GoodsControlBarListener<ShowcaseSection.ShowcaseItem> {
        private static transient IpChange $ipChange;

        public void onItemClick(ShowcaseSection.ShowcaseItem item) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "233095")) {
                change.ipc$dispatch("233095", new Object[]{this, item});
            }
        }

        public void onControlChanged(GoodsControlBar controlBar, ShowcaseSection.ShowcaseItem item) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "233113")) {
                change.ipc$dispatch("233113", new Object[]{this, controlBar, item});
            }
        }
    }

    /**
     * Plain data for one showcase: title goes to the header text and items go to the adapter.
     */
    public static class ShowcaseSection extends DataHolder {

        public String title;

        public List<ShowcaseItem> items;

        public static class ShowcaseItem extends GoodsControlBar.GoodsModel {
            private static transient IpChange $ipChange;

            public String name;
            public String logoUrl;
            public boolean showLogo;
            /**
             * Kept as CharSequence so styled text can be used; it is passed to setText unchanged.
             */
            public CharSequence price;

            public FoodLogoView.FoodLogoModel toLogoModel() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "233061")) {
                    return (FoodLogoView.FoodLogoModel) change.ipc$dispatch("233061", new Object[]{this});
                }
                // A new model is built on each call, so each bind gets its own; logoUrl is copied
                // into imageUrl and showLogo into showPlayIcon.
                FoodLogoView.FoodLogoModel logoModel = new FoodLogoView.FoodLogoModel();
                logoModel.imageUrl = logoUrl;
                logoModel.showPlayIcon = showLogo;
                return logoModel;
            }
        }
    }
}
