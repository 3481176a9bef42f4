/*
 * Shows a row of hot-shop boards, one per non-empty block of a HotKeywordResponse, and each board
 * holds an inner list of shops. Board and shop item views are inflated ahead of time off the main
 * thread into two caches. createBoardViewHolder draws from the board cache, and obtain hands shop
 * holders to each board's SearchHotShopAdapter. bindResponse rebuilds the board list and calls
 * updateLayoutHeight, which computes one height shared by every board and sizes the outer
 * RecyclerView to it. Binding then lays out each board's width, inner list and header, and a tap
 * on the "more" row expands a board and recomputes that shared height.
 */
package me.ele.search.views.hotwords.hotBoard;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ut.mini.UTAnalytics;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.base.http.MainHandler2;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.DebugLog;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.search.biz.model.HotKeywordResponse;
import me.ele.search.main.HotShopCache;
import me.ele.search.main.SearchHotShopAdapter;
import me.ele.search.main.SearchHotShopAdapter.GridSpacingItemDecoration;
import me.ele.search.main.SearchHotShopAdapter.HotShopViewHolder;
import me.ele.search.utils.SearchViewUtils2;

public class HotBoardAdapter extends RecyclerView.Adapter implements HotShopCache.Provider {

    /**
     * Number of boards whose views are inflated by the constructor; bindResponse only pre-inflates
     * boards, and counts shops, beyond this many.
     */
    private static final int BOARD_PREFETCH_COUNT = 2;
    private static final int SHOP_PREFETCH_COUNT = 8;
    private static final String TAG = "HotBoardAdapter";
    /**
     * Shop views inflated per prefetched board in the constructor (8 × 2 = 16), and the initial
     * prefetch count of each inner layout manager.
     */
    public static final int MAX_PREFETCH_SHOPS = 8;

    /**
     * These dp sizes are summed by updateLayoutHeight into boardHeight: the header plus its margin
     * always, then either the folded footer or the split header.
     */
    private static final int HEADER_HEIGHT = ScreenUtil2.dpToPx(32);
    private static final int HEADER_MARGIN = ScreenUtil2.dpToPx(19);
    private static final int SPLIT_HEADER_HEIGHT = ScreenUtil2.dpToPx(26);
    private static final int TITLE_MARGIN = ScreenUtil2.dpToPx(13);
    private static final int FOLD_FOOTER_HEIGHT = ScreenUtil2.dpToPx(23);

    /**
     * One item per non-empty block, in response order, so an adapter position is an index into
     * this list.
     */
    private final List<BoardBlockItem> blockItems = new ArrayList<>();
    /**
     * Filled by inflateListener as async inflations finish; createBoardViewHolder takes from the
     * front.
     */
    private final List<HotBoardVH> cachedBoardHolders = new ArrayList<>();
    /**
     * Filled by inflateListener and drained from the front by obtainShopHolder.
     */
    private final List<HotShopViewHolder> cachedShopHolders = new ArrayList<>();
    private HotKeywordResponse response;
    @NonNull
    private final RecyclerView recyclerView;
    @NonNull
    private final AsyncLayoutInflater asyncInflater;
    /**
     * Routes each finished inflation into the matching cache by its layout id; views of any other
     * layout are dropped.
     */
    private final AsyncLayoutInflater.OnInflateFinishedListener inflateListener =
            new AsyncLayoutInflater.OnInflateFinishedListener() {
        @Override
        public void onInflateFinished(
                @NonNull View view,
                @LayoutRes int resId,
                @Nullable ViewGroup parent) {
            if (resId == R.layout.sc_home_hot_view) {
                cachedBoardHolders.add(new HotBoardVH(view));

            } else if (resId == R.layout.sc_search_hot_shop) {
                cachedShopHolders.add(new HotShopViewHolder(view));
            }
        }
    };
    /**
     * 实际高度
     */
    private int boardHeight;
    /**
     * Inner list height for the board with the most entities, capped at 4 rows while no board is
     * expanded.
     */
    private int shopListHeight;
    /**
     * Set false only once bindResponse has queued extra inflations, so that top-up runs at most
     * once; responses with two or fewer boards leave it true.
     */
    private boolean preloadPending = true;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder this adapter creates is a HotBoardVH, so the cast holds.
        bindBoardViewHolder((HotBoardVH) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBoardViewHolder(parent, viewType);
    }

    /**
     * 滑动进场时调用
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Reapplies the shared height, because updateLayoutHeight(false) only resizes children
        // attached at that moment.
        onAttachBoardHolder((HotBoardVH) holder);
    }

    @Override
    public Object obtain() {

        // Returns null once the shop cache is empty.
        return obtainShopHolder();
    }

    public HotBoardAdapter(@NonNull RecyclerView rv) {
        recyclerView = rv;
        asyncInflater = new AsyncLayoutInflater(recyclerView.getContext());
        // Runs 50 ms after construction on the main handler: 2 board views inflated against
        // recyclerView (for its layout params) and 16 shop views with no parent.
        MainHandler2.MAIN_HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    for (int i = 0; i < BOARD_PREFETCH_COUNT; i++) {
                        asyncInflater.inflate(R.layout.sc_home_hot_view, recyclerView, inflateListener);
                    }

                    for (int i = 0; i < MAX_PREFETCH_SHOPS * BOARD_PREFETCH_COUNT; i++) {
                        asyncInflater.inflate(R.layout.sc_search_hot_shop, null, inflateListener);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 50);
    }

    public void bindResponse(HotKeywordResponse response) {
        // Asks the analytics tracker to refresh exposure data under the hot-board key before the
        // list is rebuilt.
        UTAnalytics.getInstance().getDefaultTracker().refreshExposureData("Exposure-Show_SearchHotBoard");
        blockItems.clear();
        this.response = response;
        int preloadShopCount = 0;
        // A null response, missing shop block or empty block list leaves blockItems empty, and
        // updateLayoutHeight then hides the RecyclerView.
        if (response != null && response.hotShopBlock != null && !CollectionUtils2.isCollectionEmpty(response.hotShopBlock.blocks)) {
            int boardIndex = 0;
            for (HotKeywordResponse.Block block : response.hotShopBlock.blocks) {
                // Skipping null and empty blocks keeps positions mapped only to boards that have
                // shops.
                if (block == null || CollectionUtils2.isCollectionEmpty(block.entities)) {
                    continue;
                }
                boardIndex += 1;
                blockItems.add(new BoardBlockItem(block));
                // Only boards after the first two add to the shop preload; e.g. four boards with
                // 5, 6, 3 and 7 entities give 3 + 7 = 10.
                if (boardIndex > BOARD_PREFETCH_COUNT) {
                    preloadShopCount += block.entities.size();
                }
            }
        }

        // true makes updateLayoutHeight call notifyDataSetChanged so every board rebinds with the
        // new data.
        updateLayoutHeight(true);

        if (!preloadPending) {
            return;
        }

        // Boards not covered by the constructor's prefetch; e.g. 4 boards give 2, and 2 or fewer
        // boards give no extra inflation.
        int boardSize = blockItems.size() - BOARD_PREFETCH_COUNT;
        try {
            DebugLog.logDebug(TAG, "preload boardSize = " + boardSize + ", shopSize=" + preloadShopCount);
            if (boardSize > 0) {
                preloadPending = false;
                for (int i = 0; i < boardSize; i++) {
                    asyncInflater.inflate(R.layout.sc_home_hot_view, recyclerView, inflateListener);
                }

                if (preloadShopCount > 0) {
                    for (int i = 0; i < preloadShopCount; i++) {
                        asyncInflater.inflate(R.layout.sc_search_hot_shop, null, inflateListener);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the oldest cached holder if there is one, otherwise inflates synchronously; either way
     * the shop adapter is pointed at this adapter as its holder pool.
     */
    public HotBoardVH createBoardViewHolder(ViewGroup parent, int viewType) {
        HotBoardVH result = null;
        if (!CollectionUtils2.isCollectionEmpty(cachedBoardHolders)) {
            result = cachedBoardHolders.remove(0);
            if (result != null) {
                DebugLog.logDebug(TAG, "onCreateViewHolder, get from cache");
            }
        }
        if (result == null) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.sc_home_hot_view, parent, false);
            result = new HotBoardVH(itemView);
        }

        result.shopAdapter.setViewHolderPool(this);
        return result;
    }

    /**
     * Sizes the board, sizes and spaces its inner shop list, feeds the shop adapter, then fills
     * the header; it returns early when the item, view or response is missing.
     */
    public void bindBoardViewHolder(final HotBoardVH holder, int position) {
        BoardBlockItem blockItem = getBlockItem(position);
        View convertView = holder.itemView;
        if (blockItem == null || convertView == null || response == null) {
            return;
        }

        final HotKeywordResponse.Block block = blockItem.block;
        if (block == null) {
            return;
        }

        if (CollectionUtils2.isCollectionEmpty(block.entities)) {
            // bindResponse never adds empty blocks, so this hides the board only in a case the
            // list should not contain.
            holder.itemView.setVisibility(View.GONE);
            return;
        }

        final int entitySize = block.entities.size();
        convertView.getContext();
        /**
         * 两个及以上的榜单 leftPadding +=12，rightPadding -=91
         */
        int w = ScreenUtil2.getScreenWidth() - ScreenUtil2.dpToPx(12f) * 2;
        // The base width is screen minus 12dp per side; with more than one board it becomes screen
        // − 103dp, e.g. 257dp on a 360dp-wide screen.
        if (getItemCount() != 1) {
            w += ScreenUtil2.dpToPx(12f) - ScreenUtil2.dpToPx(91f);
        }

        // A positive customWidth overrides the computed width and is halved before the dp
        // conversion, e.g. 600 gives 300dp.
        if (blockItem.getMeta() != null && blockItem.getMeta().customWidth > 0) {
            w = ScreenUtil2.dpToPx(blockItem.getMeta().customWidth / 2f);
        }

        final ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
        // Layout params are reset only on change; height is copied only when boardHeight is
        // positive.
        if (w != layoutParams.width || boardHeight != layoutParams.height) {
            layoutParams.width = w;
            if (boardHeight > 0) {
                layoutParams.height = boardHeight;
            }
            convertView.setLayoutParams(layoutParams);
        }

        ViewGroup.LayoutParams params = holder.shopList.getLayoutParams();
        // A folded board with more than 4 entities is cut to 4 rows: 4×44 + 3×16 = 224dp.
        int h = shopListHeight;
        if (!blockItem.isExpanded() && entitySize > 4) {
            h = calcShopListHeight(4, response);
        }

        // Boards with split headers get 8dp more list height, matching the 8dp top margin set
        // below.
        if (blockItem.getSplitCount() > 0) {
            h += ScreenUtil2.dpToPx(8);
        }
        params.height = h;
        holder.shopList.setLayoutParams(params);
        holder.shopAdapter.setPage(position);
        // The shop adapter gets the fold state and an inner width of the board width minus 12dp.
        holder.shopAdapter.setData(response, block, !blockItem.isExpanded(), w - ScreenUtil2.dpToPx(12), blockItem);
        if (holder.shopList.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            if (blockItem.getSplitCount() > 0) {
                ((RelativeLayout.LayoutParams) holder.shopList.getLayoutParams()).topMargin = ScreenUtil2.dpToPx(8);
                // Index 0 is the decoration added in the HotBoardVH constructor or a previous
                // bind; replacing it keeps decorations from piling up across rebinds.
                holder.shopList.removeItemDecorationAt(0);
                // Leftover height after 44dp per shop row and 18dp per split header is spread over
                // the gaps; e.g. 292dp, 5 shops and 1 split give (292 − 220 − 18) / 4 = 13dp.
                int sumSpace = params.height - ScreenUtil2.dpToPx(44) * entitySize - blockItem.getSplitCount() * ScreenUtil2.dpToPx(18);
                int freeSpace = sumSpace / Math.max(1, entitySize - 1);
                holder.shopList.addItemDecoration(new GridSpacingItemDecoration(1, ScreenUtil2.dpToPx(12), freeSpace));
            } else {
                ((RelativeLayout.LayoutParams) holder.shopList.getLayoutParams()).topMargin = ScreenUtil2.dpToPx(16);
                holder.shopList.removeItemDecorationAt(0);
                // Without split headers every gap is a fixed 16dp.
                holder.shopList.addItemDecoration(new GridSpacingItemDecoration(1, ScreenUtil2.dpToPx(12), ScreenUtil2.dpToPx(16)));
            }
        }
        ((RelativeLayout.LayoutParams) holder.title.getLayoutParams()).height = ScreenUtil2.dpToPx(32);
        ((RelativeLayout.LayoutParams) holder.title.getLayoutParams()).topMargin = ScreenUtil2.dpToPx(1);
        ((RelativeLayout.LayoutParams) holder.titleIcon.getLayoutParams()).topMargin = ScreenUtil2.dpToPx(15);
        ((FrameLayout.LayoutParams) holder.topLayout.getLayoutParams()).height = ScreenUtil2.dpToPx(40);
        ((FrameLayout.LayoutParams) holder.topLayout.getLayoutParams()).topMargin = 0;
        ((FrameLayout.LayoutParams) holder.topLayout.getLayoutParams()).leftMargin = 0;
        ((FrameLayout.LayoutParams) holder.topLayout.getLayoutParams()).rightMargin = 0;

        // A failure building the layered background is caught so the rest of the header still
        // binds.
        try {
            holder.topLayout.setBackground(SearchViewUtils2.createLayerBackground());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Kept invisible until an icon bitmap loads, so a failed load shows nothing.
        holder.titleIcon.setVisibility(View.INVISIBLE);
        // An image title replaces the text title, so the text is cleared.
        if (block.meta != null && !TextUtils.isEmpty(block.meta.titleIcon)) {


            ImageLoadListener listener = new ImageLoadListener() {
                @Override
                public void onSuccess(@NonNull BitmapDrawable resource) {
                    super.onSuccess(resource);
                    if (resource != null) {
                        Bitmap bitmap = resource.getBitmap();
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        // Scales the icon to 16 units tall keeping aspect ratio; e.g. a 96×48
                        // bitmap gives 32, then converted to rounded pixels.
                        int size = (int) (width * (16.0 / height));
                        holder.titleIcon.getLayoutParams().width = ScreenUtil2.dpToPxRounded((float) size);
                        holder.titleIcon.setImageDrawable(resource);
                    }
                }
            };
            EleImageLoader.load(ImageUrlBuilder.of(block.meta.titleIcon)).listener(listener).execute();
            holder.title.setText(null);
        } else {
            // A null meta, a null titleStyle or an unparsable colour is caught here; the text is
            // set before the colour, so a bad colour still leaves the title shown.
            try {
                holder.title.setText(block.meta.title);
                holder.title.setTextColor(Color.parseColor("#" + block.meta.titleStyle.color));

            } catch (Exception e) {
                e.printStackTrace();
            }
            // An optional image prefix is shown beside the text title and sized the same way as
            // the title icon.
            if (block.meta != null && block.meta.titleStyle != null &&
                    !TextUtils.isEmpty(block.meta.titleStyle.imagePrefix)) {
                holder.titleIcon.setVisibility(View.VISIBLE);
                EleImageLoader.load(ImageUrlBuilder.of(block.meta.titleStyle.imagePrefix)).listener(new ImageLoadListener() {
                    @Override
                    public void onSuccess(@NonNull BitmapDrawable resource) {
                        super.onSuccess(resource);
                        if (resource != null) {
                            Bitmap bitmap = resource.getBitmap();
                            int width = bitmap.getWidth();
                            int height = bitmap.getHeight();
                            int size = (int) (width * (16.0 / height));
                            holder.titleIcon.getLayoutParams().width = ScreenUtil2.dpToPxRounded((float) size);
                            holder.titleIcon.setImageDrawable(resource);
                        }
                    }
                }).execute();
            } else {
                // Zero width collapses the invisible icon so the title text is not pushed aside.
                holder.titleIcon.getLayoutParams().width = 0;
            }
        }

        // A missing subtitle becomes an empty string; a null meta or style, or a bad colour, is
        // caught.
        try {
            if (StringUtils2.isNotEmpty(block.meta.subTitle)) {
                holder.subtitle.setText(block.meta.subTitle);
            } else {
                holder.subtitle.setText("");
            }
            holder.subtitle.setTextColor(Color.parseColor("#" + block.meta.subTitleStyle.color));
        } catch (Exception e) {
            e.printStackTrace();
        }


        holder.tips.setText(block.meta.desc);


        // Header visibility depends on the fold state and the entity count, so it is set last.
        bindHeader(holder, blockItem);

    }

    /**
     * The board's inner views are left as bound; only the item height is brought back to the
     * shared boardHeight.
     */
    public void onAttachBoardHolder(HotBoardVH holder) {
        super.onViewAttachedToWindow(holder);
        final ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if (boardHeight > 0 && layoutParams.height != boardHeight) {
            layoutParams.height = boardHeight;
            holder.itemView.setLayoutParams(layoutParams);
        }

    }

    @Override
    public int getItemCount() {
        return blockItems.size();
    }

    /**
     * Out-of-range positions give null, which makes binding a no-op.
     */
    private BoardBlockItem getBlockItem(int position) {
        if (position >= 0 && position < blockItems.size()) {
            return blockItems.get(position);
        }
        return null;
    }

    /**
     * Rows of 44dp separated by 16dp gaps, e.g. 6 rows give 264 + 80 = 344dp; callers pass at
     * least 1.
     */
    private int calcShopListHeight(int count, HotKeywordResponse response) {
        int height = ScreenUtil2.dpToPx((float) (count * 44 + (count - 1) * 16));
        return height;
    }

    /**
     * boardHeight is shared by all boards, so the tallest board, and whether any board is
     * expanded, decide it for every one.
     */
    private void updateLayoutHeight(boolean notifyAdapter) {
        this.boardHeight = 0;
        int maxEntitySize = 0;


        // One expanded board switches the whole row to the expanded height.
        boolean expanded = false;
        for (int i = 0; i < blockItems.size(); i++) {

            final HotKeywordResponse.Block block = blockItems.get(i).getBlock();

            final BoardBlockItem item = blockItems.get(i);
            if (item.isExpanded()) {
                expanded = true;
            }

            if (block == null || CollectionUtils2.isCollectionEmpty(block.entities)) {
                continue;
            }

            int size = block.entities.size();
            if (size > maxEntitySize) {
                maxEntitySize = size;
            }

            if (block.meta != null && !TextUtils.isEmpty(block.meta.desc)) {

            }
        }

        // Folded with 6 as the largest entity count: 32 + 19 + 23 + 224 = 298dp; expanded: 32 + 19
        // + 26 + 344 = 421dp.
        if (maxEntitySize > 0) {
            boardHeight += HEADER_HEIGHT + HEADER_MARGIN;

            if (!expanded) {
                maxEntitySize = maxEntitySize > 4 ? 4 : maxEntitySize;
                boardHeight += FOLD_FOOTER_HEIGHT;
            } else {
                boardHeight += SPLIT_HEADER_HEIGHT;
            }

            shopListHeight = calcShopListHeight(maxEntitySize, response);
            boardHeight += shopListHeight;
            // The outer RecyclerView is pinned to exactly one board's height.
            ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
            layoutParams.height = boardHeight;
            recyclerView.setLayoutParams(layoutParams);
        } else {
            // 榜单为空时不约束高度
            ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
            // With no boards the height is left unconstrained.
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            recyclerView.setLayoutParams(layoutParams);
        }

        // The row is hidden entirely when no board has entities.
        if (maxEntitySize > 0) {
            recyclerView.setVisibility(View.VISIBLE);
        } else {

            recyclerView.setVisibility(View.GONE);
        }

        // true rebinds every board; false, used after an expand tap, resizes the attached children
        // in place, and onAttachBoardHolder fixes views attached later.
        if (notifyAdapter) {
            notifyDataSetChanged();
        } else {
            int count = recyclerView.getChildCount();
            for (int i = 0; i < count; i++) {
                View itemView = recyclerView.getChildAt(i);
                ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                // Compares with the measured height rather than the layout params.
                if (boardHeight != itemView.getHeight()) {
                    layoutParams.height = boardHeight;
                    itemView.setLayoutParams(layoutParams);
                }
            }
        }
    }

    /**
     * 绑定 title的布局
     */
    private void bindHeader(@NonNull final HotBoardVH holder, @NonNull final BoardBlockItem item) {
        // Folded boards show the "more" row and hide the tips; expanded boards show the desc as
        // tips instead.
        final HotKeywordResponse.Block block = item.block;
        if (block == null) {
            return;
        }

        if (!item.isExpanded()) {
            holder.tips.setVisibility(View.GONE);
            holder.moreLayout.setVisibility(View.VISIBLE);
        } else {
            holder.tips.setVisibility(View.VISIBLE);
            holder.tips.setText(block.meta.desc);
            holder.moreLayout.setVisibility(View.GONE);
        }

        // Only boards with 4 or more entities get a working "more" row; smaller ones always show
        // tips and hide it, whatever their fold state.
        if (CollectionUtils2.collectionSize(block.entities) >= 4) {
            holder.moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A folded board becomes expanded in both the shop adapter and the item, and
                    // its list grows to the full count, e.g. 7 shops give 7×44 + 6×16 = 404dp.
                    if (holder.itemView != null) {
                        SearchHotShopAdapter adapter = (SearchHotShopAdapter) holder.shopList.getAdapter();
                        boolean flag = item.isExpanded();
                        if (!flag) {
                            holder.tips.setVisibility(View.VISIBLE);
                            holder.moreLayout.setVisibility(View.GONE);
                        }

                        if (!flag) {
                            adapter.setExpanded(true);
                            item.setExpanded(true);

                            ViewGroup.LayoutParams layoutParams = holder.shopList.getLayoutParams();
                            layoutParams.height = calcShopListHeight(CollectionUtils2.collectionSize(block.entities), response);
                            holder.shopList.setLayoutParams(layoutParams);

                        }
                        adapter.notifyDataSetChanged();
                    }
                    // Recomputing after the expand grows every board to the expanded height
                    // without a full rebind.
                    updateLayoutHeight(false);

                }
            });

        } else {

            holder.tips.setVisibility(View.VISIBLE);
            holder.tips.setText(block.meta.desc);
            holder.moreLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shop holders are handed out oldest first; null once none remain.
     */
    public HotShopViewHolder obtainShopHolder() {
        if (cachedShopHolders.size() > 0) {
            return cachedShopHolders.remove(0);
        }
        return null;
    }


    /**
     * 适配带请求榜单的 Model
     */
    public static final class BoardBlockItem {
        /**
         * The block this board shows, paired with its mutable expanded state.
         */
        private final HotKeywordResponse.Block block;
        private boolean expanded;

        /**
         * A board starts expanded only when meta exists and fold is false; without meta it starts
         * folded.
         */
        public BoardBlockItem(HotKeywordResponse.Block block) {
            this.block = block;
            if (block != null && block.meta != null) {
                this.expanded = !block.meta.fold;
            }
        }

        public HotKeywordResponse.Block getBlock() {
            return block;
        }

        public void setExpanded(boolean expanded) {
            this.expanded = expanded;
        }

        public boolean isExpanded() {
            return expanded;
        }

        /**
         * Never null: a fresh Meta stands in when the block or its meta is missing.
         */
        @NonNull
        public HotKeywordResponse.Meta getMeta() {
            if (block != null && block.meta != null) {
                return block.meta;
            }
            return new HotKeywordResponse.Meta();
        }

        /**
         * Split headers count only for blocks that are not folded; anything else gives 0.
         */
        public int getSplitCount() {
            if (block != null && block.meta != null && block.meta.fold == false
                    && block.meta.split != null && block.meta.split.size() != 0) {
                return block.meta.split.size();
            }
            return 0;
        }

        /**
         * Linear search for the split whose index matches; null when none matches or the block is
         * folded.
         */
        public HotKeywordResponse.Split getSplit(int blockIndex) {
            if (block != null && block.meta != null && !block.meta.fold
                    && block.meta.split != null && block.meta.split.size() != 0) {
                for (HotKeywordResponse.Split s : block.meta.split) {
                    if (s.index == blockIndex) {
                        return s;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Holds one board's views and its shop adapter.
     */
    public static final class HotBoardVH extends RecyclerView.ViewHolder {
        public FrameLayout boardRoot;
        public TextView title;
        public FrameLayout topLayout;
        public RecyclerView shopList;
        public TextView subtitle;
        public RelativeLayout moreLayout;
        public SearchHotShopAdapter shopAdapter;
        public TextView tips;
        public ImageView titleIcon;

        public HotBoardVH(View itemView) {
            super(itemView);

            boardRoot = (FrameLayout) itemView.findViewById(R.id.board_root);
            topLayout = (FrameLayout) itemView.findViewById(R.id.sc_hotshop_top_layout);
            shopList = (RecyclerView) itemView.findViewById(R.id.sc_hotshop_list);
            title = (TextView) itemView.findViewById(R.id.sc_hotshop_title);
            titleIcon = (ImageView) itemView.findViewById(R.id.title_icon);
            subtitle = (TextView) itemView.findViewById(R.id.sc_hotshop_subtitle);
            tips = (TextView) itemView.findViewById(R.id.search_hot_tips);
            moreLayout = (RelativeLayout) itemView.findViewById(R.id.sc_hotshop_more_layout);
            shopAdapter = new SearchHotShopAdapter(itemView.getContext());

            shopList.setFocusableInTouchMode(false);
            // This first decoration sits at index 0, where bindBoardViewHolder replaces it.
            shopList.addItemDecoration(new GridSpacingItemDecoration(1, ScreenUtil2.dpToPx(24), ScreenUtil2.dpToPx(16)));
            shopList.setAdapter(shopAdapter);
            // One span, vertical and not reversed; scrolling is disabled so all rows show at the
            // height the outer adapter sets.
            GridLayoutManager manager = new GridLayoutManager(itemView.getContext(), 1, 1, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };

            manager.setInitialPrefetchItemCount(MAX_PREFETCH_SHOPS);
            shopList.setLayoutManager(manager);
            // Keeps up to 10 recycled shop views of view type 0 per board.
            shopList.getRecycledViewPool().setMaxRecycledViews(0, 10);
        }
    }
}
