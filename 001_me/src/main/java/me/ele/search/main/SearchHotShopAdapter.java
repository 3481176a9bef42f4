/*
 * Shows the entries of one hot-search board block as rows in a RecyclerView and fills each row
 * with a logo, name, tag, subtitles and rank icon. Each entry's first display and each tap are
 * reported to the tracking helpers, and a tap either opens the entry's scheme or starts a search.
 * setData copies a block's entities and board settings into the adapter and refreshes it.
 * onBindViewHolder passes them to HotShopViewHolder.bindEntity, which lays out the row and
 * installs its click and touch listeners. For some rows, a finger-down starts a predicted search,
 * and the following click hands that helper to the search controller.
 */
package me.ele.search.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.widget.EMViewHolder;
import me.ele.search.SearchGlobal;
import me.ele.search.SearchViewProvider;
import me.ele.search.XSearchActivity;
import me.ele.search.biz.model.HotKeywordResponse;
import me.ele.search.biz.request.SearchParams;
import me.ele.search.main.TagBinder;
import me.ele.search.page.config.AbTestManager;
import me.ele.search.page.flag.PageCacheSwitch;
import me.ele.search.page.edgerec.AdFeedback;
import me.ele.search.utils.SearchExecutor;
import me.ele.search.utils.SearchFirstScreenMonitor;
import me.ele.search.utils.SearchTrackUtils;
import me.ele.search.utils.SearchViewUtils;
import me.ele.search.views.hotwords.hotBoard.HotBoardAdapter;
import me.ele.search.xsearch.SearchPageController;
import me.ele.search.xsearch.predict.SrpPredictClickHelper;

@SuppressLint("RecyclerView")
public class SearchHotShopAdapter extends RecyclerView.Adapter {

    public static final int SPAN_COUNT = 1;
    /**
     * Number of rows shown while the adapter is collapsed; getItemCount caps the count at this
     * value unless expanded is true.
     */
    public static final int MAX_VISIBLE_COUNT = 4;

    @NonNull
    private final Context context;

    /**
     * The adapter owns this list instance: setData clears and refills it instead of replacing the
     * reference, and getEntity reads from it by adapter position.
     */
    private List<HotKeywordResponse.Entity> entities = new ArrayList<>();

    private String guideTrack = "";

    /**
     * Zero-based board page. It is the leading part of the tracking index, and only page 0 can get
     * the predictive touch listener in bindEntity.
     */
    private int page = 0;
    private String rankId;
    private boolean expanded = false;
    /**
     * Optional source of prebuilt holders; when it is null or yields nothing, onCreateViewHolder
     * inflates a fresh row.
     */
    private TagBinder<HotShopViewHolder> viewHolderPool;

    private String boardTitle;

    private String blockCode;
    private HotBoardAdapter.BoardBlockItem boardCallback;

    /**
     * Forwarded to bindEntity and bindTexts, where bindTexts subtracts margins and measured text
     * widths from it as the room available for the subtitle line.
     */
    private int blockIndex = 0;

    public SearchHotShopAdapter(Context context) {
        this.context = context;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setViewHolderPool(TagBinder<HotShopViewHolder> poll) {
        this.viewHolderPool = poll;
    }

    @NonNull
    @Override
    public HotShopViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        HotShopViewHolder viewHolder = null;
        if (viewHolderPool != null) {
            viewHolder = viewHolderPool.acquire();
        }
        if (viewHolder == null) {
            final View itemView = LayoutInflater.from(this.context).inflate(R.layout.sc_search_hot_shop, null, false);
            viewHolder = new HotShopViewHolder(itemView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HotShopViewHolder hotShopViewHolder = (HotShopViewHolder) holder;
        // A null entity hides the row instead of binding stale views; a later bind with a real
        // entity makes it visible again.
        final HotKeywordResponse.Entity entity = getEntity(position);
        if (entity == null) {
            hotShopViewHolder.itemView.setVisibility(View.GONE);
            return;
        }
        hotShopViewHolder.itemView.setVisibility(View.VISIBLE);

        // All board-level state is passed in on each bind, because the holder keeps only its own
        // render caches and the listeners capture these arguments.
        hotShopViewHolder.bindEntity(entity, position, guideTrack, rankId, boardTitle, page, blockCode, blockIndex, boardCallback);

        // The flag lives on the entity object, so scrolling a row back into view does not report
        // another exposure for the same object. It is set before tracking, so a throwing tracker
        // does not cause repeats. A fresh setData brings new objects and therefore new exposures.
        if (!entity.hasExposed) {
            entity.hasExposed = true;
            // Builds a string rather than a sum: page 0 at position 2 gives "1" + "0" + "3" =
            // "103", and position 12 gives "1" + "" + "13" = "113".
            String index = (page + 1) + (position < 10 ? "0" : "") + (position + 1);
            Map<String, String> trackParams = new HashMap<>();
            trackParams.put("index", index);
            trackParams.put("type", String.valueOf(entity.type));
            trackParams.put("is_shop", String.valueOf(entity.isShop));
            trackParams.put("shop_id", String.valueOf(entity.shopId));
            trackParams.put("item_id", String.valueOf(entity.itemId));
            trackParams.put("show_word", entity.getName());
            trackParams.put("keyword", entity.getSearchText());
            trackParams.put("channel", "app");
            trackParams.put("guideTrack", guideTrack);

            trackParams.put("rank_id", rankId);
            trackParams.put("board_title", StringUtils2.normalize(boardTitle));
            trackParams.put("rainbow", SearchTrackUtils.getEncodedRainbowBuckets());
            trackParams.put("is_tag", TextUtils.equals("1", entity.tag) ? "1" : "0");
            // Later putAll calls overwrite keys set above, so global extra params and string
            // params win over the per-row values with the same key.
            trackParams.putAll(SearchGlobal.getInstance(hotShopViewHolder.itemView.getContext()).getExtraParams());
            trackParams.putAll(SearchGlobal.getInstance(hotShopViewHolder.itemView.getContext()).getStringParams());

            // The entity's own tracking params are merged last, after the global ones.
            SearchViewUtils.mergeMap(trackParams, entity.trackParams);

            // Reports the ad impression alongside the tracking event, using the entity's space
            // fields and its feedback flag.
            AdFeedback.onAdShow(entity.spaceObjectId, entity.spaceCode, entity.needFeedback);

            //曝光埋点
            SearchTrackUtils.trackExposureWithDefaults(hotShopViewHolder.itemView, "Exposure-Show_SearchHotBoard", trackParams, new UTTrackerUtil.SpmSource() {
                @Override
                public String getSpmc() {
                    return "SearchHotBoard";
                }

                @Override
                public String getSpmd() {
                    return index;
                }
            });
        }
    }

    @Nullable
    private HotKeywordResponse.Entity getEntity(int position) {
        if (position >= 0 && position <= entities.size()) {
            return entities.get(position);
        } else {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        int actualCount = CollectionUtils2.collectionSize(this.entities);
        return Math.min(expanded ? Integer.MAX_VALUE : MAX_VISIBLE_COUNT,
                actualCount);
    }

    /**
     * Does nothing when the block is null or has no entities, so the previous rows and settings
     * stay on screen. The minimal style collapses the list to four rows, and any other style
     * expands it.
     */
    public void setData(HotKeywordResponse response, HotKeywordResponse.Block block, boolean isMinimalStyle, int blockIndex, HotBoardAdapter.BoardBlockItem boardCallback) {
        if (block != null && CollectionUtils2.isCollectionNotEmpty(block.entities)) {
            this.expanded = !isMinimalStyle;
            this.guideTrack = response.getGuideTrack();
            this.entities.clear();
            this.entities.addAll(block.entities);
            this.rankId = response.getRankId();
            // Without block meta, boardTitle keeps its value from an earlier setData rather than
            // being cleared.
            if (block.meta != null) {
                this.boardTitle = block.meta.title;
            }

            this.blockCode = block.code;
            this.boardCallback = boardCallback;
            this.blockIndex = blockIndex;
            // A full refresh is needed because both the item count and the expanded flag may have
            // changed together.
            this.notifyDataSetChanged();
        }
    }

    /**
     * Spreads a fixed horizontal spacing across the columns of a grid and adds top spacing for
     * every row after the first.
     */
    public static class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;
        private int spacing;
        private int topSpacing;

        public GridSpacingItemDecoration(int spanCount, int spacing, int topSpacing) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.topSpacing = topSpacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            // With spanCount 3 and spacing 12, the left/right insets are 0/8 for column 0, 4/4 for
            // column 1 and 8/0 for column 2. Every item loses 8 in total, so the columns stay the
            // same width.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;

            // add top spacing to items in rows 1 and beyond
            if (position >= spanCount) {
                outRect.top = topSpacing;
            }
        }
    }

    /**
     * Row views plus render caches that let a recycled holder skip reloading text and images when
     * the same content is bound again.
     */
    public static class HotShopViewHolder extends EMViewHolder {

        @NonNull
        private final Context context;
        public EleImageView indexNewImage;
        public EleImageView logoImage;
        public TextView nameText;
        public TextView subtitleText;
        public TextView extraTitleText;
        public EleImageView rankImage;
        public TextView tagText;
        public EleImageView tapPrefixImage;
        public TextView subtitleExtraText;
        /**
         * Last bound image hash, name and tag. bindEntity compares against them to avoid redundant
         * image loads and name-width recalculation.
         */
        private String lastImageHash = null;
        private String lastName = null;
        private String lastTag = null;
        private SrpPredictClickHelper tipHelper;
        private TextView splitText;
        private View splitView;
        private View splitLine;


        public HotShopViewHolder(@NonNull View itemView) {
            super(itemView);
            this.context = itemView.getContext();
            indexNewImage = itemView.findViewById(R.id.sc_search_hot_index_new);
            logoImage = itemView.findViewById(R.id.sc_search_hot_logo);
            rankImage = (EleImageView) itemView.findViewById(R.id.sc_search_hot_rank_img);
            nameText = itemView.findViewById(R.id.sc_search_hot_name);
            // Under this experiment flag, the name starts at 13dp. bindEntity resets it to 12dp
            // and then applies its own experiment flag, so the size set here holds only until the
            // first bind.
            if (AbTestManager.getInstance(context).getMidFlag(PageCacheSwitch.MidStyleExperimentA2409Cache)) {
                //A2409实验
                nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            }
            subtitleText = itemView.findViewById(R.id.sc_hot_subtitle);
            subtitleExtraText = itemView.findViewById(R.id.sc_hot_subtitle_extra);
            extraTitleText = itemView.findViewById(R.id.sc_hot_extratitle);
            tagText = itemView.findViewById(R.id.sc_hot_tag);
            tapPrefixImage = itemView.findViewById(R.id.sc_hot_tap_image_prefix);
            // Width -2 is WRAP_CONTENT. Because of it, the posted width calculation in bindEntity
            // reads a non-positive prefix width and falls back to 13dp.
            tapPrefixImage.getLayoutParams().width = -2;
            splitText = itemView.findViewById(R.id.split_text);
            splitView = itemView.findViewById(R.id.split);
            splitLine = itemView.findViewById(R.id.split_line);
        }

        /**
         * Binds one entity in four steps: text, images and tag styling first; then a posted pass
         * that limits the name width once the views have real sizes; then a click listener that
         * tracks the tap and navigates; then, for predictive rows, a touch listener. Every
         * listener captures this call's arguments, so a rebind replaces them.
         */
        public void bindEntity(HotKeywordResponse.Entity entity, int position, String guideTrack, String rankId, String boardTitle, int page, String blockCode, int blockIndex, HotBoardAdapter.BoardBlockItem boardCallback) {
            boolean needLayout = false;
            // The name is reset only when the name or tag changes; needLayout then asks the posted
            // runnable to recompute the name's max width for the new text.
            if (!TextUtils.equals(lastName, entity.getName()) || !TextUtils.equals(lastTag, entity.tag)) {
                // Lifts any earlier width limit so the new text is not clipped before the posted
                // pass measures again.
                nameText.setMaxWidth(Integer.MAX_VALUE);
                nameText.setText(entity.getName());
                lastName = entity.getName();
                lastTag = entity.tag;
                needLayout = true;
            }

            extraTitleText.setMaxWidth(Integer.MAX_VALUE);
            // A non-empty indexNew shows its badge image and pushes the logo 13dp right. Otherwise
            // the badge is hidden and the logo margin returns to 0, which matters for recycled
            // rows.
            if (TextUtils.isEmpty(entity.indexNew)) {
                indexNewImage.setVisibility(View.GONE);
                ((RelativeLayout.LayoutParams) logoImage.getLayoutParams()).leftMargin = 0;
            } else {
                indexNewImage.setImageUrl(ImageUrlBuilder.of(entity.indexNew).setSizeDp(16, 32));
                indexNewImage.setVisibility(View.VISIBLE);
                ((RelativeLayout.LayoutParams) logoImage.getLayoutParams()).leftMargin = ScreenUtil2.dpToPx(13);
            }

            // The logo is reloaded only when the image hash changes, which avoids flicker when the
            // same entity is rebound.
            if (!TextUtils.equals(lastImageHash, entity.getImageHash())) {
                logoImage.setImageUrl(ImageUrlBuilder.of(entity.getImageHash()).setSquareDp(44));
                logoImage.setRadius(ScreenUtil2.dpToPx(4));
                lastImageHash = entity.getImageHash();
            }

            // Subtitle and extra-title layout is delegated to bindTexts, which needs blockIndex as
            // its width bound.
            bindTexts(entity, blockIndex, boardCallback);

            // A row that starts a group shows a header with the group name over a left-to-right
            // gradient line; other rows hide the header.
            if (boardCallback.getSplit(position) != null) {
                splitText.setText(boardCallback.getSplit(position).groupName);
                GradientDrawable linearGradient = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0xFFFFD0B2, 0xFFFFFFFF});
                splitLine.setBackground(linearGradient);
                splitView.setVisibility(View.VISIBLE);
            } else {
                splitView.setVisibility(View.GONE);
            }

            // The rank icon and the indexNew badge never show together: the badge takes priority
            // and the rank icon is hidden.
            if (!TextUtils.isEmpty(entity.indexNew)) {
                rankImage.setVisibility(View.GONE);
            } else {
                rankImage.setImageUrl(ImageUrlBuilder.of(entity.indexIcon));
                rankImage.setVisibility(View.VISIBLE);
            }
            tagText.setText(entity.tag);
            // An empty tag becomes INVISIBLE with width 0 and min width 0, so it takes no room but
            // the view stays in layout for the name width calculation.
            tagText.setVisibility(StringUtils2.isNotEmpty(entity.tag) ? View.VISIBLE : View.INVISIBLE);
            tagText.setMinWidth(ScreenUtil2.dpToPx(StringUtils2.isNotEmpty(entity.tag) ? 19 : 0));
            tagText.getLayoutParams().width = StringUtils2.isNotEmpty(entity.tag) ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;

            // Server colors come as hex without "#". A malformed value is logged and the previous
            // text color stays, which on a recycled row may be another entity's color.
            if (entity.colorStyle != null && StringUtils2.isNotEmpty(entity.colorStyle.color)) {
                try {
                    tagText.setTextColor(Color.parseColor("#" + entity.colorStyle.color));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (entity.colorStyle != null && StringUtils2.isNotEmpty(entity.colorStyle.bgColor) && StringUtils2.isNotEmpty(entity.tag)) {
                try {
                    // Assumes the tag background is a GradientDrawable. If it is any other type,
                    // the ClassCastException is caught and the background color is left unchanged.
                    GradientDrawable drawable = (GradientDrawable) tagText.getBackground();
                    drawable.setColor(Color.parseColor("#" + entity.colorStyle.bgColor));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (entity.colorStyle != null && StringUtils2.isNotEmpty(entity.colorStyle.imagePrefix)) {
                tapPrefixImage.setVisibility(View.VISIBLE);
                tapPrefixImage.setImageUrl(ImageUrlBuilder.of(entity.colorStyle.imagePrefix));
            } else {
                tapPrefixImage.setVisibility(View.GONE);
            }
            // Copied into a final local so the anonymous runnable can read it.
            final boolean shouldLimit = needLayout;
            // Posted so that it runs after the pending layout, when tagText and itemView report
            // real widths instead of 0.
            itemView.post(new Runnable() {
                @Override
                public void run() {
                    if (shouldLimit) {
                        // With a laid-out tag, the name's max width is the row width minus 55dp,
                        // minus the tag width, minus the prefix plus 8dp or just 8dp. For example,
                        // 300 - 55 - 20 - (13 + 8) = 204 in dp terms with a visible prefix.
                        if (tagText.getWidth() > 0) {
                            int prefixWidth = tapPrefixImage.getLayoutParams().width;
                            if (prefixWidth <= 0) {
                                prefixWidth = ScreenUtil2.dpToPx(13);
                            }
                            nameText.setMaxWidth(itemView.getWidth() - ScreenUtil2.dpToPx(55)
                                    - tagText.getWidth()
                                    - (tapPrefixImage.getVisibility() == View.VISIBLE ? prefixWidth + ScreenUtil2.dpToPx(8) : ScreenUtil2.dpToPx(8)));
                        } else {
                            // Before the tag has a width, the name gets the row width minus a flat
                            // 66dp.
                            nameText.setMaxWidth(itemView.getWidth() - ScreenUtil2.dpToPx(52) - ScreenUtil2.dpToPx(14));
                        }
                    }
                }
            });


            ((RelativeLayout.LayoutParams) logoImage.getLayoutParams()).width = ScreenUtil2.dpToPxRounded(44);
            ((RelativeLayout.LayoutParams) logoImage.getLayoutParams()).height = ScreenUtil2.dpToPxRounded(44);
            logoImage.setRadius(ScreenUtil2.dpToPxRounded(4));

            // Base name size is 12dp; the experiment check below raises it to 13dp after the
            // margins are applied.
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            ((RelativeLayout.LayoutParams) nameText.getLayoutParams()).topMargin = ScreenUtil2.dpToPxRounded(3);
            ((RelativeLayout.LayoutParams) nameText.getLayoutParams()).leftMargin = ScreenUtil2.dpToPxRounded(8);

            tagText.setTypeface(Typeface.DEFAULT);
            ((RelativeLayout.LayoutParams) tagText.getLayoutParams()).topMargin = ScreenUtil2.dpToPxRounded(3);
            ((RelativeLayout.LayoutParams) tapPrefixImage.getLayoutParams()).topMargin = ScreenUtil2.dpToPxRounded(6);
            ((RelativeLayout.LayoutParams) tapPrefixImage.getLayoutParams()).height = ScreenUtil2.dpToPxRounded(10);

            if (AbTestManager.getInstance(context).getMidFlag(PageCacheSwitch.MidStyleExperimentANew2409Cache)) {
                //文字大小有变化
                nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            }
            // Each bind installs a new listener, so a click always uses the entity and position of
            // the latest bind.
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The tracking work is wrapped in a runnable and run at once; the actual
                    // reporting is handed to SearchExecutor, so the tap does not wait for the map
                    // building.
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            SearchExecutor.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    //点击埋点
                                    String index = (page + 1) + (position < 10 ? "0" : "") + (position + 1);

                                    Map<String, String> trackParams = new HashMap<>();
                                    trackParams.put("index", index);
                                    trackParams.put("type", String.valueOf(entity.type));
                                    trackParams.put("is_shop", String.valueOf(entity.isShop));
                                    trackParams.put("shop_id", String.valueOf(entity.shopId));
                                    trackParams.put("item_id", String.valueOf(entity.itemId));
                                    trackParams.put("show_word", entity.getName());
                                    trackParams.put("keyword", entity.getSearchText());
                                    trackParams.put("channel", "app");
                                    trackParams.put("guideTrack", guideTrack);

                                    trackParams.put("rank_id", rankId);
                                    trackParams.put("board_title", StringUtils2.normalize(boardTitle));
                                    trackParams.put("rainbow", SearchTrackUtils.getEncodedRainbowBuckets());
                                    trackParams.put("is_tag", TextUtils.equals("1", entity.tag) ? "1" : "0");
                                    trackParams.putAll(SearchGlobal.getInstance(itemView.getContext()).getExtraParams());
                                    trackParams.putAll(SearchGlobal.getInstance(itemView.getContext()).getStringParams());

                                    SearchViewUtils.mergeMap(trackParams, entity.trackParams);

                                    AdFeedback.onAdClick(entity.spaceObjectId, entity.spaceCode, entity.needFeedback);
                                    // Unlike the exposure, the click event names the page and all
                                    // four spm segments explicitly.
                                    SearchTrackUtils.trackClickWithPage(itemView, "Page_Search", "Button-Click_SearchHotBoard", trackParams,
                                            new UTTrackerUtil.BaseSpmTrackable() {
                                                @Override
                                                public String getSpma() {
                                                    return "a2ogi";
                                                }

                                                @Override
                                                public String getSpmb() {
                                                    return "11834787";
                                                }

                                                @Override
                                                public String getSpmc() {
                                                    return "SearchHotBoard";
                                                }

                                                @Override
                                                public String getSpmd() {
                                                    return index;
                                                }
                                            });
                                }
                            }, true);
                        }
                    };
                    runnable.run();
                    // An entity with a scheme opens it and marks this block as the current page.
                    // Only entities without a scheme but with search text start a search; entities
                    // with neither do nothing beyond tracking.
                    if (StringUtils2.isNotEmpty(entity.getScheme())) {
                        SchemeDispatcher.dispatchUrl(context, entity.getScheme());
                        SearchGlobal.getInstance(context).setCurrentPageWithFlag(blockCode, true);
                    } else {
                        if (StringUtils2.isNotEmpty(entity.getSearchText())) {
                            String key = entity.getSearchText();
                            SearchFirstScreenMonitor.beginFirstScreen();
                            // The stored keyword is set to guideTrack, not to the search text; the
                            // search text goes to the search view below.
                            SearchGlobal.getInstance(view.getContext()).setKeyword(guideTrack);
                            // Search can only be started from XSearchActivity, because the view
                            // provider and the controller come from it. In any other context the
                            // click only tracks.
                            if (context instanceof XSearchActivity) {
                                SearchViewProvider searchViewProvider = ((XSearchActivity) context).getSearchViewProvider();
                                SearchPageController controller = ((XSearchActivity) context).getSearchController();
                                // A prediction started on finger-down is confirmed by this click
                                // and handed to the controller, so the search can reuse the
                                // predicted result.
                                if (tipHelper != null) {
                                    tipHelper.onTargetClick(view);
                                    controller.attachPredictHelper(tipHelper);
                                }
                                SearchParams searchParams = SearchParams.newBuilder()
                                        .entity(entity)
                                        .build();
                                // When the controller chooses to optimize the query, the search
                                // uses the builder's originalKeyword instead of the entity's
                                // search text, and the search box is updated to match below.
                                boolean shouldOptimize = controller.shouldOptimizeQuery(searchParams);
                                if (shouldOptimize) {
                                    key = searchParams.originalKeyword;
                                }
                                searchViewProvider.setOptimizeQuery(key);
                                HashMap<String, Object> params = new HashMap<>(4);
                                // The entity's factors are set on the result page before runSearch
                                // so the new search reads them.
                                controller.getSrpPage().getFactorHolder().setFactors(entity.factors);

                                controller.runSearch(params, entity.searchExtraParams, 10, searchParams);
                                searchViewProvider.searchQuietly(key);
                                if (shouldOptimize) {
                                    searchViewProvider.getSearchView().directSetQuery(key);
                                }
                                // Cleared after hand-off so the next touch can start a new
                                // prediction.
                                tipHelper = null;
                            }
                        }
                    }
                }
            });
            // Predictive search is set up only when the global prediction switch is on. It applies
            // to the first page, to rows below the configured count, and to entries that search
            // rather than open a scheme; other rows get their touch listener removed.
            if (SearchGlobal.getInstance(context).isPredictAndAll()) {
                int predictNum = SearchGlobal.getInstance(context).getPredictBoardCount();
                if (page == 0 && position < predictNum && StringUtils2.isEmpty(entity.getScheme()) && StringUtils2.isNotEmpty(entity.getSearchText())) {
                    itemView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // A prediction starts only on finger-down and only when none is
                            // running, so repeated touches do not stack helpers.
                            if (event.getAction() == MotionEvent.ACTION_DOWN && tipHelper == null) {
                                if (context instanceof XSearchActivity) {
                                    XSearchActivity activity = (XSearchActivity) context;
                                    // Numeric form of the tracking index: page 0 at position 2
                                    // gives 1 * 100 + 2 + 1 = 103.
                                    final int index = (page + 1) * 100 + position + 1;
                                    final SearchParams searchParams = SearchParams.newBuilder()
                                            .entity(entity)
                                            .build();
                                    tipHelper = new SrpPredictClickHelper(v, new SrpPredictClickHelper.PredictClickCallback() {
                                        @Override
                                        public void onComplete() {
                                            // When the prediction finishes, the helper is dropped,
                                            // so a later click finds no helper to attach and a new
                                            // touch starts fresh.
                                            tipHelper = null;
                                        }

                                        @Override
                                        public String getIndex() {
                                            return "" + index;
                                        }

                                        @Override
                                        public void onStart() {

                                        }

                                        @Override
                                        public String getScene() {
                                            return "midBoard";
                                        }
                                    });
                                    SearchGlobal.getInstance(context).setKeyword(guideTrack);
                                    tipHelper.startPredict(activity.getSearchController(), activity, entity.getSearchText(), null, 10, null, entity.searchExtraParams, searchParams);
                                }
                            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                                if (tipHelper != null) {
                                    tipHelper.cancel();
                                    tipHelper = null;
                                }
                            }
                            // Returning false leaves the event unconsumed, so the click listener
                            // still fires.
                            return false;
                        }
                    });
                } else {
                    itemView.setOnTouchListener(null);
                }
            }
            //--------预测词tip结束------------
        }

        /**
         * Fills the subtitle, the extra subtitle and the extra title, then shrinks or drops parts
         * that do not fit within the blockIndex width. User or extra tags take one layout branch,
         * and plain extraInfo takes the other.
         */
        private void bindTexts(HotKeywordResponse.Entity entity, int blockIndex, HotBoardAdapter.BoardBlockItem boardCallback) {
            // Margins in dp: margins is the subtitle's left/right, margins2 the extra subtitle's
            // left/right. The tag branch below zeroes some entries before applying them.
            int[] margins = new int[]{8, 12};
            int[] margins2 = new int[]{3, 0};

            // Server tags are concatenated into one subtitle, each name in its own color.
            if (entity.sgTags != null && entity.sgTags.size() > 0) {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

                for (HotKeywordResponse.SgTag tag : entity.sgTags) {
                    try {
                        spannableStringBuilder.append(tag.name);
                        // The name is appended before its color is parsed, so a bad color leaves
                        // that name in the default color rather than dropping it.
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#" + tag.color)), spannableStringBuilder.length() - tag.name.length(), spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                subtitleText.setText(spannableStringBuilder);
            } else {
                // Without tags, the plain subtitle is used. Any earlier width limit is cleared,
                // and the color falls back to grey when no style color is given.
                subtitleText.setMaxWidth(Integer.MAX_VALUE);
                subtitleText.setText(entity.subTitle);
                if (entity.subTitleStyle != null && StringUtils2.isNotEmpty(entity.subTitleStyle.color)) {
                    try {
                        subtitleText.setTextColor(Color.parseColor("#" + entity.subTitleStyle.color));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // 默认颜色 999999
                    subtitleText.setTextColor(0xFF999999);
                }

                // Colors every "I" in the subtitle with the delimiter color. For "A I B", index 2
                // is colored, and the next search starts at 3. A malformed color ends the loop
                // after logging, leaving the text uncolored.
                if (entity.subTitle != null && entity.subTitleStyle != null) {
                    int index = entity.subTitle.indexOf("I");
                    SpannableString ss = new SpannableString(entity.subTitle);
                    if (StringUtils2.isNotEmpty(entity.subTitleStyle.delimiterColor)) {
                        while (index > -1) {
                            try {
                                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#" + entity.subTitleStyle.delimiterColor));
                                ss.setSpan(span, index, index + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                index = entity.subTitle.indexOf("I", index + 1);
                            } catch (Exception e) {
                                e.printStackTrace();
                                break;
                            }
                        }
                    }
                    subtitleText.setText(ss);
                }
            }
            // Hidden by default; only the extra-tag branch shows it.
            subtitleExtraText.setVisibility(View.GONE);
            // Saved so the plain subtitle can be restored if both tag kinds end up producing
            // nothing visible.
            CharSequence tempSubTitle = this.subtitleText.getText();
            if (entity.hasUserTags() || entity.hasExtraTags()) {
                float secondTitleWidth = 0.0F;   //二级标题
                boolean hasExtraInfo = false;
                if (entity.hasExtraTags()) {
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                    for (HotKeywordResponse.SgTag tag : entity.extraTags) {
                        try {
                            spannableStringBuilder.append(tag.name);
                            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#" + tag.color)), spannableStringBuilder.length() - tag.name.length(), spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    subtitleExtraText.setText(spannableStringBuilder);
                    subtitleExtraText.setVisibility(View.VISIBLE);
                    // With extra tags shown, the subtitle loses its right margin so the two texts
                    // sit side by side.
                    margins[1] = 0;
                    hasExtraInfo = true;
                } else {
                    subtitleExtraText.setText("");
                }
                if (entity.hasUserTags()) {
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                    for (HotKeywordResponse.SgTag tag : entity.userTags) {
                        try {
                            spannableStringBuilder.append(tag.name);
                            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#" + tag.color)), spannableStringBuilder.length() - tag.name.length(), spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Only user tags set a measured width. It stays 0 without them, which later
                    // decides whether the saved subtitle is restored.
                    secondTitleWidth = this.subtitleText.getPaint().measureText(spannableStringBuilder.toString());
                    subtitleText.setText(spannableStringBuilder);
                } else {
                    subtitleText.setText("");
                    // Without user tags, the subtitle is empty, and the extra subtitle's left
                    // margin is dropped.
                    margins2[0] = 0;
                }
                if (hasExtraInfo) {
                    //两个标题还够用么？
                    float extraTitleWidth = subtitleExtraText.getPaint().measureText(subtitleExtraText.getText().toString());
                    // The room check subtracts the logo (44dp), plus 13dp when the indexNew badge
                    // shows, plus 6 + 12dp, plus the user-tag width and 6dp, from blockIndex. The
                    // extra subtitle is hidden when its measured text is wider than what remains.
                    int iconWidth = TextUtils.isEmpty(entity.indexNew) ? 0 : 13;
                    float firstTitleWidth = secondTitleWidth > 0.0F ? ScreenUtil2.dpToPxRounded(6) + secondTitleWidth : 0.0F;
                    iconWidth += 44;
                    if (extraTitleWidth > blockIndex - (ScreenUtil2.dpToPx(iconWidth + 6 + 12) + (int) firstTitleWidth)) {
                        //不能显示extraTitle
                        subtitleExtraText.setVisibility(View.GONE);
                    }

                }
                // When the extra subtitle is hidden and there are no user tags, the row would show
                // nothing, so the original subtitle comes back.
                if (subtitleExtraText.getVisibility() == View.GONE && secondTitleWidth == 0.0F) {
                    subtitleText.setText(tempSubTitle);
                }
                if (subtitleText.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) subtitleText.getLayoutParams()).leftMargin = ScreenUtil2.dpToPxRounded(margins[0]);
                    ((RelativeLayout.LayoutParams) subtitleText.getLayoutParams()).rightMargin = ScreenUtil2.dpToPxRounded(margins[1]);
                }
                if (subtitleExtraText.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) subtitleExtraText.getLayoutParams()).leftMargin = ScreenUtil2.dpToPxRounded(margins2[0]);
                    ((RelativeLayout.LayoutParams) subtitleExtraText.getLayoutParams()).rightMargin = ScreenUtil2.dpToPxRounded(margins2[1]);
                }

            } else {
                // Colors every "I" in extraInfo the same way as the subtitle delimiters. Without
                // extraInfo or its style, the extra title is cleared.
                if (entity.extraInfo != null && entity.extraInfoStyle != null) {
                    int index = entity.extraInfo.indexOf("I");
                    SpannableString ss = new SpannableString(entity.extraInfo);
                    if (StringUtils2.isNotEmpty(entity.extraInfoStyle.delimiterColor)) {
                        while (index > -1) {
                            try {
                                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#" + entity.extraInfoStyle.delimiterColor));
                                ss.setSpan(span, index, index + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                index = entity.extraInfo.indexOf("I", index + 1);
                            } catch (Exception e) {
                                e.printStackTrace();
                                break;
                            }
                        }
                    }
                    extraTitleText.setText(ss);
                } else {
                    extraTitleText.setText(null);
                }
                // min is the logo plus its gap (44 + 8dp), max is blockIndex minus 12dp, and fix
                // is the room left between them. The subtitle limit is max, reduced by the extra
                // title's width plus 5dp, but never below min.
                int margin = ScreenUtil2.dpToPx(5);
                int min = ScreenUtil2.dpToPx(44) + ScreenUtil2.dpToPx(8);
                int max = blockIndex - ScreenUtil2.dpToPx(12);
                int fix = max - min;
                float subNameWidth = this.subtitleText.getPaint().measureText(this.subtitleText.getText().toString());
                float maxLimit = max;
                if (!TextUtils.isEmpty(entity.extraInfo)) {
                    maxLimit -= (margin + this.extraTitleText.getPaint().measureText(entity.extraInfo));
                    if (maxLimit < min) {
                        maxLimit = min;
                    }
                }

                // When the room left is at most 5dp, both texts are cleared instead of squeezed.
                if (fix <= margin) {
                    this.extraTitleText.setText(null);
                    this.subtitleText.setText(null);
                } else if (min + subNameWidth >= maxLimit) {
                    // When the subtitle does not fit and priority is not "left", the subtitle is
                    // shortened to the first tag, or to the text before the first "I". The extra
                    // title is then limited to fix minus that width minus 4dp.
                    if (!"left".equals(entity.priority)) {
                        if (entity.sgTags != null && entity.sgTags.size() > 0) {
                            subtitleText.setText(entity.sgTags.get(0).name);
                            try {
                                subtitleText.setTextColor(Color.parseColor("#" + entity.sgTags.get(0).color));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            String name = this.subtitleText.getText().toString();
                            // Keeps only the part before the first "I": "A I B" becomes "A ".
                            String newName = name.split("I")[0];
                            this.subtitleText.setText(newName);
                        }
                        int subTextWidth = (int) this.subtitleText.getPaint().measureText(this.subtitleText.getText().toString());
                        this.extraTitleText.setMaxWidth(fix - subTextWidth - ScreenUtil2.dpToPx(4));
                    } else {
                        //tip 是优先级左
                        String tip = this.extraTitleText.getText().toString();
                        // With left priority, the subtitle is kept whole. The extra title is
                        // limited to blockIndex minus min, minus the subtitle width, minus 10dp,
                        // floored at 0, and is cut at its first "I".
                        int tipWidth = (int) (blockIndex - min - subNameWidth - ScreenUtil2.dpToPx(10));
                        this.extraTitleText.setMaxWidth(Math.max(0, tipWidth));
                        String newTip = tip.split("I")[0];
                        this.extraTitleText.setText(newTip);
                    }
                }
            }
        }

    }
}
