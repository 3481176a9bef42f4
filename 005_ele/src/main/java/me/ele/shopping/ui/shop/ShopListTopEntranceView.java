/*
 * A white horizontal strip of shop entrances, each shown as a rounded image above or beside a
 * title. setData copies the given list into the adapter, which inflates one row per entry. Each
 * row's holder sets the title, loads the image and installs a click handler that opens the entry's
 * URL and records a view event with the title and row position. A spacing decoration pads the left
 * side of the first item only, so the strip starts indented from the edge.
 */
package me.ele.shopping.ui.shop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.ClickTracker;
import me.ele.DensityUtils;
import me.ele.TrackUtils;
import me.ele.UrlRouter;
import me.ele.ViewUtils;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageRequest;
import me.ele.component.widget.BaseViewHolder;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.ShopEntrance;

public class ShopListTopEntranceView extends FrameLayout {

    @BindView(R.id.attributes)
    RecyclerView mRecyclerView;
    private ShopListTopEntranceAdapter adapter;

    public ShopListTopEntranceView(@NonNull Context context) {
        this(context, null);
    }

    public ShopListTopEntranceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopListTopEntranceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All three constructors end here, so inflation and list setup run once whichever
        // constructor the layout inflater picks.
        initView();
    }

    private void initView() {
        // The layout's children are attached to this view before binding, so the RecyclerView
        // field is set before it is configured below.
        inflate(getContext(), R.layout.sp_shop_list_top_entrance_view, this);
        ViewInjector.bind(this);
        setBackgroundColor(Color.WHITE);
        // reverseLayout is false, so position 0 sits at the left edge, which is where
        // SpacingDecoration adds its padding.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // 10dp is converted to pixels for the current density, for example 30px at density 3.
        mRecyclerView.addItemDecoration(new SpacingDecoration(DensityUtils.dp2px(10.0F)));
        adapter = new ShopListTopEntranceAdapter();
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Replaces every previous entry rather than appending; see setItems.
     */
    public void setData(List<ShopEntrance> entrance) {
        adapter.setItems(entrance);
    }

    /** Adds extra left spacing before the first item only. */
    public class SpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The base call leaves outRect at zero, so only position 0 gets an offset.
            // getChildAdapterPosition returns -1 for a view being removed, which then gets no
            // padding.
            super.getItemOffsets(outRect, view, parent, state);
            final int adapterPosition = parent.getChildAdapterPosition(view);
            if (adapterPosition == 0) {
                outRect.left += spacing;
            }
        }
    }

    public static class ShopListTopEntranceAdapter extends RecyclerView.Adapter<ShopListTopEntranceAdapter.ShopListTopEntranceVH> {

        /**
         * The adapter owns this list; setItems copies into it, so later changes to the caller's
         * list are not shown until setItems runs again.
         */
        private List<ShopEntrance> items = new ArrayList();

        @Override
        public void onBindViewHolder(ShopListTopEntranceVH holder, int position) {
            bindItemViewHolder(holder, position);
        }

        @Override
        public ShopListTopEntranceVH onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        public void setItems(List<ShopEntrance> items) {
            // The old entries are cleared before the new ones are copied in; a null argument makes
            // addAll throw after the list is already empty.
            this.items.clear();
            this.items.addAll(items);
            // Every row is rebound, with no per-item change animations.
            notifyDataSetChanged();
        }

        public ShopListTopEntranceVH createItemViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false so the RecyclerView adds the row itself, while the row still
            // gets layout params built for this parent.
            return new ShopListTopEntranceVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.sp_item_shop_list_top_entrance, parent, false));
        }

        public void bindItemViewHolder(ShopListTopEntranceVH holder, int position) {
            holder.bind(items.get(position), position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public static class ShopListTopEntranceVH extends BaseViewHolder {

            /**
             * One image request is made per holder and reused on every bind of that holder.
             */
            private ImageRequest imageLoader;

            @BindView(R.id.tv_title)
            TextView mTvTitle;
            @BindView(R.id.scanner_view)
            RoundedImageView mImage;

            public ShopListTopEntranceVH(View itemView) {
                super(itemView);
                this.imageLoader = ImageLoader.newRequest();
            }

            public void bind(ShopEntrance entrance, int position) {
                mTvTitle.setText(entrance.getTitle());
                imageLoader.load(entrance.getImageUrl()).into(mImage);
                // Each bind installs a new listener in place of the old one, so a recycled row
                // always opens the entry it currently shows. The entry and position are those
                // captured at bind time.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UrlRouter.open(ViewUtils.getContext(itemView), entrance.getUrl());
                        Map<String, Object> params = new HashMap<>();
                        params.put("title", entrance.getTitle());
                        params.put("sort_index", position);
                        // Event id 3635 is sent with the entry title and its position as
                        // sort_index.
                        TrackUtils.onViewEvent(itemView, 3635, params);
                        // Navigation and the view event have already run, so a click-tracking
                        // failure is printed and swallowed without affecting them.
                        try {
                            ClickTracker.trackClick(v, this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }
}
