/*
 * Shows a white strip holding a horizontally scrolling row of entrance tiles, each an image above
 * a title. Construction inflates the layout, injects the RecyclerView, then attaches a horizontal
 * layout manager, a first-item spacing decoration and the adapter. Callers pass data through
 * setEntrances, which hands it to the adapter. Each bound holder loads its image and sets its
 * title. On tap it routes to the entrance's link and sends a tracking event with the title and
 * position.
 */
package me.ele.shopping.ui.shop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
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
import me.ele.ContextUtils;
import me.ele.DisplayUtils;
import me.ele.shopping.biz.model.Entrance;
import me.ele.EventTracker;
import me.ele.R;
import me.ele.SchemeRouter;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageRequest;
import me.ele.component.widget.BaseViewHolder;

public class ShopListTopEntranceView extends FrameLayout {

    private ShopListTopEntranceAdapter adapter;

    @BindView(R.id.takeAwayCount)
    RecyclerView mRecyclerView;

    public ShopListTopEntranceView(Context context) {
        this(context, null);
    }

    public ShopListTopEntranceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopListTopEntranceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflation must come before injection so the RecyclerView exists to be found, and both
        // must come before mRecyclerView is used below.
        inflate(getContext(), me.ele.shopping.R.layout.sp_shop_list_top_entrance_view, this);
        ViewInjector.inject(this);
        setBackgroundColor(Color.WHITE);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Extra left space goes before the first tile only; see LeftSpacingDecoration.
        mRecyclerView.addItemDecoration(new LeftSpacingDecoration(DisplayUtils.dp2px(10.0F)));

        adapter = new ShopListTopEntranceAdapter();
        mRecyclerView.setAdapter(adapter);
    }

    public void setEntrances(List<Entrance> entrances) {
        adapter.setItems(entrances);
    }

    public static class ShopListTopEntranceAdapter extends RecyclerView.Adapter<ShopListTopEntranceView.ShopListTopEntranceAdapter.ShopListTopEntranceVH> {
        private List<Entrance> items = new ArrayList<>();

        /**
         * Copies the given entries into the adapter's own list and redraws every row; a null list
         * throws NullPointerException after the old items have already been cleared.
         */
        public void setItems(List<Entrance> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public ShopListTopEntranceView.ShopListTopEntranceAdapter.ShopListTopEntranceVH onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType is ignored; every row uses the same tile layout.
            return inflateViewHolder(parent, viewType);
        }

        public ShopListTopEntranceView.ShopListTopEntranceAdapter.ShopListTopEntranceVH inflateViewHolder(ViewGroup parent, int viewType) {
            return new ShopListTopEntranceVH(LayoutInflater.from(parent.getContext()).inflate(me.ele.shopping.R.layout.sp_item_shop_list_top_entrance, parent, false));
        }

        @Override
        public void onBindViewHolder(ShopListTopEntranceView.ShopListTopEntranceAdapter.ShopListTopEntranceVH holder, int position) {
            bindItemViewHolder(holder, position);
        }

        public void bindItemViewHolder(ShopListTopEntranceView.ShopListTopEntranceAdapter.ShopListTopEntranceVH holder, int position) {
            // The position is the adapter position at bind time, and it becomes the sort_index
            // sent when that tile is tapped.
            holder.bind(items.get(position), position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public static class ShopListTopEntranceVH extends BaseViewHolder {
            @BindView(R.id.iv_welcome_text_shade)
            RoundedImageView mImage;
            @BindView(R.id.includeMain)
            TextView mTvTitle;
            /**
             * One image request is created per holder and reused each time the holder is rebound
             * to another entrance.
             */
            private ImageRequest imageLoader;

            public ShopListTopEntranceVH(View view) {
                super(view);
                this.imageLoader = ImageLoader.create();
            }

            public void bind(final Entrance entrance, final int position) {
                mTvTitle.setText(entrance.getTitle());
                imageLoader.load(entrance.getImageUrl()).into(mImage);
                // Each bind replaces the previous listener, so a recycled holder acts on the
                // entrance it currently shows.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Navigation happens first, then the event with title and sort_index;
                        // tapping the third tile sends sort_index 2.
                        SchemeRouter.route(ContextUtils.getActivity(itemView), entrance.getUrl());
                        Map<String, Object> param = new HashMap<String, Object>();
                        param.put("title", entrance.getTitle());
                        param.put("sort_index", position);
                        EventTracker.track(itemView, 3635, param);
                        // Any exception from the click tracker is printed and swallowed, so it
                        // cannot undo the navigation or the event already sent.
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

    public class LeftSpacingDecoration extends RecyclerView.ItemDecoration {
        private int leftOffset;

        public LeftSpacingDecoration(int leftOffset) {
            this.leftOffset = leftOffset;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Only the child at adapter position 0 gets the offset. With three tiles, the row
            // starts with a gap and tiles 1 and 2 get no extra space from this decoration. Adding
            // to outRect.left keeps whatever the superclass set.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left += leftOffset;
            }
        }
    }
}
