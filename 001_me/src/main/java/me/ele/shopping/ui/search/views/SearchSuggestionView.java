/*
 * Renders search suggestions for a typed keyword as a vertical list of rows, rebuilding every row
 * on each call to showSuggestions. A suggestion can add a pair of rows that search the keyword
 * among shops or among food, then one row per suggested shop, then one row per suggested word,
 * then a "more" link when there are over five words. When nothing was added, a single search-all
 * row with a divider is shown instead. Search clicks go to the listener set through setListener,
 * and shop rows open the shop's scheme through Router2. Exposure, shop, keyword and search-type
 * clicks are reported through TrackUtils, and clicked text is recorded in SearchTracker.
 */
package me.ele.shopping.ui.search.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.NestedScrollView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import java.util.ArrayList;
import java.util.List;

import me.ele.CollectionUtils;
import me.ele.ColorUtils;
import me.ele.DisplayUtils;
import me.ele.NumberUtils;
import me.ele.ResourceUtils;
import me.ele.Router2;
import me.ele.StringUtils;
import me.ele.TrackUtils;
import me.ele.ViewUtils2;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader;
import me.ele.component.widget.RoundButton;
import me.ele.component.widget.SpanTextView;
import me.ele.shopping.biz.api.SearchApi;
import me.ele.shopping.biz.model.Suggestion;
import me.ele.shopping.ui.search.SearchTracker;
import me.ele.search.utils.PinyinHighlighter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * NestedScrollView takes a single direct child, so every row is added to the inner container
 * rather than to this view.
 */
public class SearchSuggestionView extends NestedScrollView {

    /**
     * Shared highlighter that marks the query inside each row title, using the colour resource
     * passed to highlight.
     */
    private PinyinHighlighter highlighter;
    /**
     * Vertical list holding all rows. It is cleared at the start of every showSuggestions call.
     */
    private LinearLayout container;
    /**
     * May be null. Search-type, more and search-all clicks then do nothing, while shop and keyword
     * clicks still track and record.
     */
    private SuggestionListener listener;

    public SearchSuggestionView(Context context) {
        this(context, null);
    }

    public SearchSuggestionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchSuggestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewInjector.inject((Object) this);
        highlighter = PinyinHighlighter.getInstance();
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        // This container becomes the scroll view's only child.
        addView(container);
    }


    /**
     * Inflating with this view as parent but without attaching lets the row root's layout params
     * resolve, while the caller attaches the row to container itself.
     */
    private RowViewHolder createRowHolder() {
        RowViewHolder holder = new RowViewHolder(LayoutInflater.from(getContext()).inflate(2130969472, this, false));
        holder.itemView.setTag(holder);
        return holder;
    }

    private ShopViewHolder2 createShopHolder() {
        ShopViewHolder2 holder = new ShopViewHolder2(LayoutInflater.from(getContext()).inflate(2130969473, this, false));
        holder.itemView.setTag(holder);
        return holder;
    }

    /**
     * rawWords is the user's own input and is used only for tracking, whereas query comes from the
     * suggestion's keyword. rankId is forwarded to every exposure and click event.
     */
    public void showSuggestions(final Suggestion suggestion, final String rawWords, final String rankId) {
        // Clearing before the null check means a null suggestion leaves no stale rows behind the
        // hidden view.
        container.removeAllViews();
        if (suggestion == null) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }

        final String query = suggestion.getKeyword();
        RowViewHolder holder;

        // An empty suggestion skips every section, so container stays empty and the search-all
        // fallback at the end is shown.
        if (!suggestion.isEmpty()) {
            // The two search-type rows appear together, and only when the suggestion asks for them
            // and the keyword is non-empty.
            if (suggestion.showSearchTypes() && StringUtils.isNotEmpty(query)) {
                holder = createRowHolder();
                holder.bind(2130839130, highlighter.highlight(query, getResources().getString(2131362739, query), 2131689609), null, 0);
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // The from argument is -1 for these rows, 2 for the more link and 3
                            // for the search-all row, which lets the listener tell the entry
                            // points apart.
                            listener.onSearchClick(query, SearchApi.SearchType.SHOP, -1);
                            trackSearch("在餐厅中搜索", rawWords);
                            SearchTracker.record(query);
                        }
                    }
                });
                container.addView(holder.itemView);

                holder = createRowHolder();
                holder.bind(2130839129, highlighter.highlight(query, getResources().getString(2131362738, query), 2131689609), null, 0);
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onSearchClick(query, SearchApi.SearchType.FOOD, -1);
                            trackSearch("在美食中搜索", rawWords);
                            SearchTracker.record(query);
                        }
                    }
                });
                container.addView(holder.itemView);
            }


            final List<Suggestion.Shop> shopList = suggestion.getShops();
            // A null shop list counts as zero shops, so the loop is skipped.
            int shopSize = shopList == null ? 0 : shopList.size();
            ShopViewHolder2 shopViewHolder;
            for (int index = 0; index < shopSize; index++) {
                final Suggestion.Shop shop = shopList.get(index);
                shopViewHolder = createShopHolder();
                shopViewHolder.bind(shop, highlighter.highlight(query, shop.getName(), 2131689609));
                shopViewHolder.bindTags(shop.getTags());
                shopViewHolder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Router2.from(v.getContext(), shop.getScheme()).start();
                        // The closed tip is passed as extraInfo, so trackClick reports status 1
                        // for an open shop and 0 when a tip is present.
                        trackClick(shop.getId(), "", rawWords, String.valueOf(SearchSuggestionView.this.indexOfChild(v)), ResultType.SHOP, rankId, shop.getClosedTip());
                        SearchTracker.record(shop.getName());
                    }
                });
                container.addView(shopViewHolder.itemView);
            }


            final List<Suggestion.Word> hotList = suggestion.getWords();
            int hotSize = hotList == null ? 0 : hotList.size();
            for (int index = 0; index < hotSize; index++) {
                final Suggestion.Word rewrite = hotList.get(index);
                holder = createRowHolder();
                // The count subtitle appears only for a positive count. For example, a count of 0
                // gives an empty subtitle, while 12 is formatted into the resource string.
                holder.bind(2130839131, highlighter.highlight(query, rewrite.getWord(), 2131689609), rewrite.getCount() <= 0 ? "" : ResourceUtils.format(2131362747, rewrite.getCount()), 0);
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onKeywordClick(rewrite.getWord());
                        }
                        // Keyword clicks are tracked and recorded even when no listener is set.
                        trackClick("", "", rewrite.getWord(), String.valueOf(SearchSuggestionView.this.indexOfChild(v)), ResultType.KEYWORD, rankId, "");
                        SearchTracker.record(rewrite.getWord());
                    }
                });
                container.addView(holder.itemView);
            }
            // Exposure is reported once per rebuild of a non-empty suggestion, after all shop and
            // word rows are added.
            trackExposure(suggestion, rawWords, rankId);

            // The link is added only past five words. For example, 6 words add it after the word
            // rows, while exactly 5 do not.
            if (CollectionUtils.size(suggestion.getWords()) > 5) {
                TextView moreSearch = new TextView(getContext());
                moreSearch.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                moreSearch.setPadding(0, DisplayUtils.dp2px(10.0F), 0, DisplayUtils.dp2px(15.0F));
                moreSearch.setText(getResources().getString(2131362741, query));
                moreSearch.setTextColor(0xff118dff);
                moreSearch.setTextSize(14);
                moreSearch.setGravity(Gravity.CENTER);
                // The debouncing listener drops repeated taps that arrive in quick succession, so
                // one tap starts one search.
                moreSearch.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {

                        if (listener != null) {
                            listener.onSearchClick(query, SearchApi.SearchType.WHATEVER, 2);
                            SearchTracker.record(query);
                        }
                    }
                });
                container.addView(moreSearch);
            }
        }

        // Reached with an empty container when the suggestion was empty, or when it had no
        // search-type rows, shops or words.
        if (container.getChildCount() == 0) {
            TextView searchAll = new TextView(getContext());
            String searchText = "" + query + "";
            searchAll.setText(highlighter.highlight(searchText, getResources().getString(2131362741, query), 2131689595));
            searchAll.setTextColor(ContextCompat.getColor(getContext(), 2131689609));
            searchAll.setPadding(DisplayUtils.dp2px(10.0F), DisplayUtils.dp2px(10.0F), DisplayUtils.dp2px(10.0F), DisplayUtils.dp2px(10.0F));
            searchAll.setTextSize(14);
            searchAll.setCompoundDrawablePadding(DisplayUtils.dp2px(10.0F));
            // setCompoundDrawables draws nothing unless the drawable already has bounds, so they
            // are set from its minimum size first.
            Drawable hot = ResourceUtils.getDrawable(2130839131);
            hot.setBounds(0, 0, hot.getMinimumWidth(), hot.getMinimumHeight());
            searchAll.setCompoundDrawables(hot, null, null, null);
            searchAll.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    if (listener != null) {
                        listener.onSearchClick(query, SearchApi.SearchType.WHATEVER, 3);
                        SearchTracker.record(query);
                    }
                }
            });
            container.addView(searchAll);
            View line = new View(getContext());
            // A 1-pixel full-width divider under the search-all row.
            line.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
            line.setBackgroundColor(0xffebebeb);
            container.addView(line);
        }
    }

    /**
     * Builds one JSON object per shop holding its id and a status of 1 when it has no closed tip,
     * or 0 otherwise. A JSONException is logged and skips only that shop. The array is sent as its
     * string form, and key_words is added only when there are words.
     */
    private void trackExposure(Suggestion suggestion, String rawWrods, String rankId) {
        List<Suggestion.Shop> shops = suggestion.getShops();
        JSONArray restaurantIds = new JSONArray();
        int shopSize = shops == null ? 0 : shops.size();
        for (int index = 0; index < shopSize; index++) {
            try {
                JSONObject object = new JSONObject();
                object.put("", shops.get(index).getId());
                object.put("status",  StringUtils.isEmpty(shops.get(index).getClosedTip()) ? 1 : 0);
                restaurantIds.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        ArrayMap<String, Object> data = new ArrayMap<>();
        data.put("restaurants", restaurantIds.toString());
        if (CollectionUtils.isNotEmpty(suggestion.getWords())) {
            List<String> keyWords = new ArrayList<>();
            for (Suggestion.Word rewrite : suggestion.getWords()) {
                keyWords.add(rewrite.getWord());
            }
            data.put("key_words", keyWords);
        }
        data.put("keyword", rawWrods);
        data.put("rank_id", rankId);
        TrackUtils.trackWithData(this, 2326, data);
    }

    /**
     * Puts the common fields, then adds per-type extras and picks the event id from type. For
     * SHOP, status is 1 when extraInfo is empty and 0 when a closed tip was passed. Ids are added
     * only when non-empty.
     */
    private void trackClick(String shopId, String itemId, String rawWords, String clickIndex, ResultType type, String rankId, String extraInfo) {
        ArrayMap<String, Object> data = new ArrayMap<>();
        data.put("type", "");
        data.put("keyword", rawWords);
        data.put("sort_index", clickIndex);
        data.put("rank_id", rankId);
        switch (type) {
            case SHOP:
                if (StringUtils.isNotEmpty(shopId)) {
                    data.put("restaurant_id", shopId);
                }
                data.put("status", StringUtils.isEmpty(extraInfo) ? 1 : 0);
                TrackUtils.trackWithData(this, 2878, data);
                break;
            case FOOD:
                if (StringUtils.isNotEmpty(shopId)) {
                    data.put("restaurant_id", shopId);
                }
                if (StringUtils.isNotEmpty(itemId)) {
                    data.put("dish_id", itemId);
                }
                TrackUtils.trackWithData(this, 2877, data);
                break;
            case KEYWORD:
                TrackUtils.trackWithData(this, 2876, data);
                break;
        }
    }

    /**
     * Uses the same event id as keyword clicks, with the search-type label in the type field.
     */
    private void trackSearch(String searchType, String rawWrods) {
        ArrayMap<String, Object> map = new ArrayMap<>(2);
        map.put("type", searchType);
        map.put("keyword", rawWrods);
        TrackUtils.trackWithData(this, 2876, map);
    }

    public void setListener(SuggestionListener listener) {
        this.listener = listener;
    }

    /**
     * Selects which branch and event id trackClick uses.
     */
    public static enum ResultType {
        SHOP("1"), FOOD("2"), KEYWORD("3");
        private String type;

        ResultType(String type) {
            this.type = type;
        }
    }

    /**
     * Implemented by the host. onSearchClick receives the query, the search type and the entry
     * code, while onKeywordClick receives a suggested word.
     */
    public interface SuggestionListener {
        public void onSearchClick(String query, SearchApi.SearchType type, int from);

        public void onKeywordClick(String rewriteWrods);
    }

    /**
     * Wraps one inflated row layout holding an icon, a title, a subtitle and an extra view.
     */
    private static class RowViewHolder {

        private View itemView;
        private ImageView icon;
        private TextView titleView;
        private TextView subtitleView;
        private TextView extraView;

        public RowViewHolder(View itemView) {
            titleView = (TextView) itemView.findViewById(2131820846);
            subtitleView = (TextView) itemView.findViewById(2131822794);
            icon = (ImageView) itemView.findViewById(2131822793);
            extraView = (TextView) itemView.findViewById(2131822409);
            this.itemView = itemView;
        }

        /**
         * The title is appended rather than replaced, which relies on each holder being bound
         * once, right after inflation. The extra view is always hidden.
         */
        public void bind(int iconRes, CharSequence title, String deliverInfo, int orientation) {
            titleView.append(title);
            // The last argument is used as an end drawable resource, where 0 means none. Every
            // caller passes 0.
            subtitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, orientation, 0);
            subtitleView.setText(deliverInfo);
            icon.setImageResource(iconRes);
            extraView.setVisibility(View.GONE);
        }


    }

    /**
     * Wraps one inflated shop row holding an image, a name, an info line and a tag strip inside
     * contentView.
     */
    private static class ShopViewHolder2 {
        private View itemView;
        private ImageView icon;
        private TextView nameView;
        private SpanTextView infoView;
        private LinearLayout tagContainer;
        private LinearLayout contentView;

        public ShopViewHolder2(View itemView) {
            contentView = (LinearLayout) itemView.findViewById(2131822395);
            nameView = (TextView) itemView.findViewById(2131820846);
            icon = (ImageView) itemView.findViewById(2131822793);
            tagContainer = (LinearLayout) itemView.findViewById(2131822795);
            infoView = (SpanTextView) itemView.findViewById(2131822796);
            this.itemView = itemView;
        }

        /**
         * Loads the shop image at 30×30 with a placeholder. The info line is either a closed-tip
         * badge or "rating | delivery amount | sales".
         */
        public void bind(Suggestion.Shop shop, SpannableString nameTitle) {
            icon.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().load(shop.getImageUrl()).resize(30, 30).placeholder(2130839027).into(icon);
            nameView.setText(nameTitle);

            // A closed shop shows only the tip as small white text on a badge background,
            // replacing the rating line.
            if (StringUtils.isNotEmpty(shop.getClosedTip())) {
                infoView.addPiece(SpanTextView.newPiece(ResourceUtils.format(2131362764, shop.getClosedTip())).textColor(0xFFFFFFFF).textSize(10));
                ViewUtils2.setBackground(infoView, ResourceUtils.getDrawable(2130839057));
                infoView.setPadding(DisplayUtils.dp2px(4.0F), 0, DisplayUtils.dp2px(4.0F), 0);
                infoView.setTextSize(9);
            } else {
                infoView.addPiece(SpanTextView.newPiece(ResourceUtils.format(2131362746, NumberUtils.round(shop.getRating()))).textSize(10).textColor(0xFF666666))
                        .addPiece(SpanTextView.newPiece(" | ").textColor(0xFFDDDDDD).textSize(10))
                        .addPiece(SpanTextView.newPiece(ResourceUtils.format(2131362699, shop.getDeliveryAmount())).textColor(0xFF666666).textSize(10))
                        .addPiece(SpanTextView.newPiece(" | ").textColor(0xFFDDDDDD).textSize(10))
                        .addPiece(SpanTextView.newPiece(formatSalesCount(shop.getSales())).textColor(0xFF666666).textSize(10));
            }
            // The pieces added above are only rendered once display is called.
            infoView.display();
        }

        /**
         * Below 100 sales a fixed resource string is shown, from 100 to 999 the plain number is
         * shown, and from 1000 up the count is shown in thousands. For example, 2350 becomes 2.35
         * before NumberUtils.scale is applied.
         */
        private String formatSalesCount(int sales) {
            if (sales < 100) {
                return ResourceUtils.getString(2131362690);
            } else if (sales < 1000) {
                return sales + "";
            } else {
                return NumberUtils.scale(sales / 1000.0f, 1, 3) + "";
            }
        }

        /**
         * Adds one tag button plus a 4dp gap per tag and sums their widths. For example, tags
         * measuring 40px and 30px with 4dp equal to 8px give 40+8+30+8 = 86.
         */
        public void bindTags(final List<Suggestion.Shop.Tag> tags) {
            int tagNum = CollectionUtils.size(tags);
            int tagWidth = 0;
            if (tagNum > 0) {
                tagContainer.setVisibility(View.VISIBLE);
                for (int i = 0; i < tagNum; i++) {
                    RoundButton tagView = new RoundButton(itemView.getContext());
                    tagView.setPadding(DisplayUtils.dp2px(3.0F), DisplayUtils.dp2px(1.0F), DisplayUtils.dp2px(3.0F), DisplayUtils.dp2px(1.0F));
                    tagView.setText(tags.get(i).getText());
                    tagView.setTextSize(8);
                    tagView.setSingleLine();
                    tagView.setEllipsize(TextUtils.TruncateAt.END);
                    tagView.setTextColor(0xffffffff);
                    tagView.setCornerRadius(DisplayUtils.dp2px(2.0F));
                    tagView.setBackgroundColor(ColorUtils.parseColor(tags.get(i).getColor()));
                    // measure(0, 0) passes an UNSPECIFIED spec, so the tag takes its natural width
                    // before it is attached.
                    tagView.measure(0, 0);
                    tagWidth += tagView.getMeasuredWidth() + DisplayUtils.dp2px(4.0F);
                    tagContainer.addView(tagView);
                    Space space = new Space(itemView.getContext());
                    space.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtils.dp2px(4.0F), ViewGroup.LayoutParams.WRAP_CONTENT));
                    tagContainer.addView(space);
                }
            }
            final int finalTagWidth = tagWidth;
            // Narrow the name so that it and the tags fit in one row.
            tagContainer.post(new Runnable() {
                @Override
                public void run() {
                    int textWidth = nameView.getMeasuredWidth() + finalTagWidth;
                    if (textWidth > contentView.getMeasuredWidth()) {
                        // The name width becomes the content width minus the tags minus 13dp. For
                        // example, 600 − 86 − 26 = 488px at a density where 13dp is 26px.
                        nameView.setLayoutParams(new LinearLayout.LayoutParams(contentView.getMeasuredWidth() - finalTagWidth - DisplayUtils.dp2px(13.0F), ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                }
            });
        }
    }
}
