/*
 * Shows category names as a three-column grid inside a pop-up layout and highlights the name whose
 * index equals the ViewPager's current page. The constructor inflates the layout into this
 * LinearLayout and builds a CategoryAdapter that reads the pager. It fills the adapter with the
 * given names and forwards each cell tap to the caller's OnCategoryClickListener. The pager is
 * read each time a row's view type is requested, so the highlight reflects the pager's page at the
 * moment that row is bound.
 */
package me.ele.retail.ui.store.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import java.util.List;

import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.retail.R;
import me.ele.retail.ui.base.BaseRecyclerAdapter;
import me.ele.retail.ui.base.BaseViewHolder2;

public class StorePopCategoryView extends LinearLayout {

    /**
     * The grid found inside the inflated layout; it is set once in init and exposed to callers.
     */
    public EMRecyclerView categoryView;

    public StorePopCategoryView(Context context, final ViewPager pager, final List<String> categories,
                                final OnCategoryClickListener listener) {
        super(context);
        InstantFixClassMap.get(18778, 94029);
        init(context, pager, categories, listener);
    }

    private void init(Context context, ViewPager pager, List<String> categories, final OnCategoryClickListener listener) {
        // When InstantFixClassMap returns a change object, the call is dispatched to it and the
        // local body is skipped; most methods in these files open with the same guard.
        IncrementalChange incrementalChange = InstantFixClassMap.get(18778, 94030);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(94030, this, context, pager, categories, listener);
        } else {
            // Inflating with this as root attaches the layout's views to this LinearLayout and
            // returns this, so findViewById searches the newly attached children.
            categoryView = (EMRecyclerView) LayoutInflater.from(getContext()).inflate(R.layout.re_pop_category, this).findViewById(R.id.erv_category);
            CategoryAdapter adapter = new CategoryAdapter(context, pager);
            // Taps are passed straight through with the same view, position and name; listener is
            // captured here and must be non-null by the time a cell is tapped.
            adapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<String>() {
                {
                    InstantFixClassMap.get(18775, 94019);
                }

                @Override
                public void onItemClick(View view, int position, String item) {
                    IncrementalChange incrementalChange = InstantFixClassMap.get(18775, 94020);
                    if (incrementalChange != null) {
                        incrementalChange._access$dispatch(94020, this, view, position, item);
                    } else {
                        listener.onCategoryClick(view, position, item);
                    }
                }
            });
            adapter.setItems(categories);
            categoryView.setAdapter(adapter);
            // Three columns: with seven names, the rows hold 3, 3 and 1 cells.
            categoryView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        }
    }

    /**
     * Holds the pager only to decide which position is drawn as selected; the category strings
     * come from setItems.
     */
    public class CategoryAdapter extends BaseRecyclerAdapter {
        /**
         * View types double as the selection flag: RecyclerView pools holders by type, so a holder
         * built as TYPE_SELECTED is rebound only to a position that reports TYPE_SELECTED.
         */
        public static final int TYPE_SELECTED = 0;
        public static final int TYPE_NORMAL = 1;
        public ViewPager pager;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            IncrementalChange incrementalChange = InstantFixClassMap.get(18777, 94028);
            return incrementalChange != null ? (RecyclerView.ViewHolder) incrementalChange._access$dispatch(94028, this, parent, viewType) : createCategoryViewHolder(parent, viewType);
        }

        public CategoryAdapter(Context context, ViewPager pager) {
            super(context);
            InstantFixClassMap.get(18777, 94025);
            this.pager = pager;
        }

        @Override
        public int getItemViewType(int position) {
            IncrementalChange incrementalChange = InstantFixClassMap.get(18777, 94026);
            // Example: with the pager on page 2, position 2 returns TYPE_SELECTED (0) and every
            // other position returns TYPE_NORMAL (1).
            return incrementalChange != null ? ((Number) incrementalChange._access$dispatch(94026, this, position)).intValue() : (position == pager.getCurrentItem()) ? TYPE_SELECTED : TYPE_NORMAL;
        }

        public BaseViewHolder2<String> createCategoryViewHolder(ViewGroup parent, int viewType) {
            IncrementalChange incrementalChange = InstantFixClassMap.get(18777, 94027);
            return incrementalChange != null ? (BaseViewHolder2) incrementalChange._access$dispatch(94027, this, parent, viewType) : new CategoryViewHolder(parent, viewType);
        }

        public class CategoryViewHolder extends BaseViewHolder2<String> {
            /**
             * Fixed at creation from the view type; bind reads this value instead of asking the
             * pager again.
             */
            public final int viewType;

            public CategoryViewHolder(ViewGroup parent, int type) {
                super(parent, R.layout.re_item_pop_category);
                InstantFixClassMap.get(18776, 94022);
                viewType = type;
            }

            @Override
            public void bind(String item, int position) {
                IncrementalChange incrementalChange = InstantFixClassMap.get(18776, 94023);
                if (incrementalChange != null) {
                    incrementalChange._access$dispatch(94023, this, item, position);
                } else {
                    TextView categoryView = (TextView) itemView.findViewById(R.id.tv_category);
                    // Selected cells set the TextView's selected state and white text, and the
                    // others clear the state and use the normal colour, so a reused view does not
                    // keep the look of its previous position.
                    if (viewType == TYPE_SELECTED) {
                        categoryView.setSelected(true);
                        categoryView.setTextColor(getColor(R.color.white));
                    } else {
                        categoryView.setSelected(false);
                        categoryView.setTextColor(getColor(R.color.re_sku_normal));
                    }
                    categoryView.setText(item);
                }
            }
        }
    }

    /**
     * Callback for a tapped cell, given the cell view, its adapter position and its category name.
     */
    public interface OnCategoryClickListener {
        void onCategoryClick(View view, int position, String item);
    }
}
