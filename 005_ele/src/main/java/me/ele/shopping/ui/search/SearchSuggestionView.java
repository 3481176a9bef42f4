/*
 * Shows search suggestions as a vertical list of tappable rows inside a scrolling view. Each call
 * to bindSuggestions rebuilds the list from a SearchSuggestion. It can add shop and food search
 * rows, restaurant rows, keyword rows and a view-all row, or a single fallback row when none of
 * those were added. A row click either calls the SuggestionListener set through setListener or
 * navigates by URL, records a word in SearchHistory and sends tracking events built by
 * reportExposure, reportClick and reportEvent. Holder and ShopHolder wrap inflated row layouts and
 * fill in their text, icons, tags and stats.
 */
package me.ele.shopping.ui.search;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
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
import java.util.Map;

import me.ele.ClickTracker;
import me.ele.CollectionUtils;
import me.ele.ColorUtils;
import me.ele.DisplayUtils;
import me.ele.NumberUtils;
import me.ele.UrlRouter;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader;
import me.ele.component.widget.RoundButton;
import me.ele.component.widget.SpanTextView;
import me.ele.ResourceUtils;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.ViewUtils2;
import me.ele.shopping.R;
import me.ele.shopping.biz.api.SearchParams;
import me.ele.shopping.biz.model.SearchSuggestion;
import me.ele.shopping.utils.PinyinMatcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchSuggestionView extends NestedScrollView {

    /**
     * May be null; click handlers then skip the listener callbacks and the SearchHistory writes
     * guarded by the same check.
     */
    private SuggestionListener listener;
    private PinyinMatcher pinyinMatcher;
    /**
     * The only direct child of this scroll view, since NestedScrollView hosts one child; every
     * suggestion row is added here instead of to this view.
     */
    private LinearLayout container;
    public SearchSuggestionView(Context context) {
        this(context, null);
    }

    public SearchSuggestionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The container is created once here and reused; bindSuggestions empties it on every call
     * rather than creating a new one.
     */
    public SearchSuggestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewInjector.inject((Object) this);
        pinyinMatcher = PinyinMatcher.getInstance();
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
    }

    /**
     * Inflates with this view as parent only so layout params are generated, without attaching;
     * attaching would add a second direct child to the scroll view. The caller adds the row to
     * container, and the holder is stored as the root view's tag.
     */
    private Holder createWordHolder() {
        Holder holder = new Holder(LayoutInflater.from(getContext()).inflate(R.layout.sp_view_search_suggestion, this,
                false));

        holder.rootView.setTag(holder);
        return holder;
    }

    /**
     * Same inflate pattern as createWordHolder, but for the restaurant row layout.
     */
    private ShopHolder createShopHolder() {
        ShopHolder holder = new ShopHolder(LayoutInflater.from(getContext()).inflate
                (R.layout.sp_view_search_suggestion_shop, this, false));
        holder.rootView.setTag(holder);
        return holder;
    }

    /**
     * Rebuilds the whole list on each call. originKeyword and rankId are only forwarded into
     * tracking parameters, while the suggestion's own search word drives highlighting and the
     * search callbacks.
     */
    public void bindSuggestions(SearchSuggestion searchSuggestion, final String originKeyword, final String rankId) {
        // Old rows are dropped first, so a null suggestion leaves an empty, hidden view rather
        // than stale rows.
        container.removeAllViews();

        if (searchSuggestion == null) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        final String searchWord = searchSuggestion.getSearchWord();

        // Rows are built only when the suggestion reports no results. When hasResults() is true
        // this block is skipped, the container stays empty and the fallback row at the end is
        // always shown.
        if (!searchSuggestion.hasResults()) {
            //搜索界面
            final boolean isInFoodSearchWhitelist = searchSuggestion.isInFoodSearchWhitelist();
            // The two "search in shop/food" rows appear together, and only when the suggestion is
            // whitelisted and the search word is non-empty.
            if (isInFoodSearchWhitelist && StringUtils2.isNotEmpty(searchWord)) {
                Holder shopWordHolder = createWordHolder();
                // The search word is highlighted inside the formatted resource string, so for a
                // word like "noodle" only that part of the sentence gets the highlight color.
                shopWordHolder.bind(R.drawable.sp_suggestion_type_shop, pinyinMatcher.highlight(searchWord, getResources()
                        .getString(R.string.sp_search_in_shop, searchWord), R.color.color_999), null, 0);

                shopWordHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Both the callback and the history write depend on a listener, so without
                        // one the click only reaches the click tracker.
                        if (listener != null) {
                            listener.onSearchClick(searchWord, SearchParams.ShopType.SHOP, -1);
                            reportEvent("在餐厅中搜索", originKeyword);
                            SearchHistory.addHistory(searchWord);
                        }

                        // Tracking failures are printed and swallowed so they cannot break a click
                        // whose action has already run.
                        try {
                            ClickTracker.trackClick(view, this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                container.addView(shopWordHolder.rootView);

                Holder foodWordHolder = createWordHolder();
                foodWordHolder.bind(R.drawable.sp_suggestion_type_hot_sell_food, pinyinMatcher.highlight(searchWord,
                        getResources().getString(R.string.sp_search_in_food, searchWord), R.color.color_999), null, 0);
                foodWordHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onSearchClick(searchWord, SearchParams.ShopType.FOOD, -1);
                            reportEvent("在美食中搜索", originKeyword);
                            SearchHistory.addHistory(searchWord);
                        }

                        try {
                            ClickTracker.trackClick(view, this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                container.addView(foodWordHolder.rootView);

            }
            // A null restaurant list counts as zero, so no restaurant rows are added.
            List<SearchSuggestion.RestaurantItem> restaurants = searchSuggestion.getRestaurants();
            int count = restaurants == null ? 0 : restaurants.size();
            for (int i = 0; i < count; i++) {

                final SearchSuggestion.RestaurantItem restaurant = restaurants.get(i);
                ShopHolder holder = createShopHolder();
                holder.bind(restaurant, pinyinMatcher.highlight(searchWord, restaurant.getName(), R.color.color_999));
                holder.bindTags(restaurant.getTags());
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Restaurant rows bypass the listener and open the restaurant's own scheme
                        // through the router.
                        UrlRouter.from(view.getContext(), restaurant.getScheme()).navigate();

                        // No food id is passed, so reportClick's SHOP branch sends only
                        // restaurant_id and status, with status derived from the next business
                        // time.
                        reportClick(restaurant.getId(), "", originKeyword,
                                String.valueOf(SearchSuggestionView.this.indexOfChild(view)), SearchType.SHOP, rankId,
                                restaurant.getNextBusinessTime());
                        SearchHistory.addHistory(restaurant.getName());
                        try {
                            ClickTracker.trackClick(view, this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                container.addView(holder.rootView);
            }

            // The same null-as-zero rule as for restaurants applies to keyword suggestions.
            List<SearchSuggestion.WordWithMeta> wordWithMetas = searchSuggestion.getWordWithMeta();
            int dataSize = wordWithMetas == null ? 0 : wordWithMetas.size();


            for (int i = 0; i < dataSize; i++) {
                final SearchSuggestion.WordWithMeta wordWithMeta = wordWithMetas.get(i);
                final Holder holder = createWordHolder();
                // The right-hand text is empty when the restaurant count is zero or negative; a
                // count of 12 is formatted through the result-count string resource instead.
                holder.bind(R.drawable.sp_suggestion_type_simple_word, pinyinMatcher.highlight(searchWord, wordWithMeta
                                        .getWord(), R.color.color_999), wordWithMeta.getRestaurantNum() <= 0 ? "" :
                                ResourceUtils.getFormattedString(R.string.sp_search_suggestion_result_count, wordWithMeta
                                        .getRestaurantNum()),
                        0);

                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            // Keyword rows call onKeywordClick rather than onSearchClick, so the
                            // listener decides what a keyword tap does.
                            listener.onKeywordClick(wordWithMeta.getWord());
                        }
                        // This row passes the tapped word as the keyword parameter and no shop or
                        // food id, so the KEYWORD branch sends only the base parameters.
                        reportClick("", "", wordWithMeta.getWord(),
                                String.valueOf(SearchSuggestionView.this.indexOfChild(view)), SearchType.KEYWORD,
                                rankId, "");
                        SearchHistory.addHistory(wordWithMeta.getWord());
                        try {
                            ClickTracker.trackClick(view, this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                container.addView(holder.rootView);
            }

            // Exposure is reported once per bind, after the rows are built, and only on this
            // no-results path.
            reportExposure(searchSuggestion, originKeyword, rankId);

            // The view-all row is added only for more than five keywords: six words add it, five
            // do not.
            if (CollectionUtils.size(searchSuggestion.getWordWithMeta()) > 5) {
                TextView viewAll = new TextView(getContext());
                viewAll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                        .LayoutParams.MATCH_PARENT));
                viewAll.setPadding(0, DisplayUtils.dp2px(10), 0, DisplayUtils.dp2px(15));
                viewAll.setText(getResources().getString(R.string.sp_search_keyword, searchWord));
                viewAll.setTextColor(0xff118dff);
                viewAll.setTextSize(14);
                viewAll.setGravity(Gravity.CENTER);
                // The debouncing listener drops rapid repeated taps, so one burst of taps triggers
                // at most one search.
                viewAll.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        if (listener != null) {
                            // Searches the raw word across every shop type with source value 2;
                            // the fallback row below uses 3 and the shop/food rows use -1.
                            listener.onSearchClick(searchWord, SearchParams.ShopType.WHATEVER, 2);
                            SearchHistory.addHistory(searchWord);
                        }

                        try {
                            ClickTracker.trackClick(v, this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                container.addView(viewAll);
            }
        }

        // Reached with an empty container either when the suggestion has results or when the
        // no-results path produced no rows at all.
        if (container.getChildCount() == 0) {
            TextView tv = new TextView(getContext());
            // Highlights the search word inside the "search keyword" text with a different color
            // than the other rows use.
            tv.setText(pinyinMatcher.highlight("" + searchWord + "", getResources().getString(R.string.sp_search_keyword,
                    searchWord), R.color.color_2));
            tv.setTextColor(ContextCompat.getColor(getContext(), R.color.color_999));
            tv.setPadding(DisplayUtils.dp2px(10), DisplayUtils.dp2px(10), DisplayUtils.dp2px(10), DisplayUtils.dp2px(10));
            tv.setTextSize(14);
            tv.setCompoundDrawablePadding(DisplayUtils.dp2px(10));
            Drawable drawable = ResourceUtils.getDrawable(R.drawable.sp_suggestion_type_simple_word);
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // to its minimum size here.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv.setCompoundDrawables(drawable, null, null, null);
            tv.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    if (listener != null) {
                        listener.onSearchClick(searchWord, SearchParams.ShopType.WHATEVER, 3);
                        SearchHistory.addHistory(searchWord);
                    }
                    try {
                        ClickTracker.trackClick(v, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            container.addView(tv);
            View divider = new View(getContext());
            // A one-pixel-high full-width line under the fallback row.
            divider.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
            divider.setBackgroundColor(0xffebebeb);
            container.addView(divider);
        }
    }

    /**
     * Sends one exposure event holding every restaurant as JSON plus the keyword list, the
     * original keyword and the rank id.
     */
    private void reportExposure(@NonNull SearchSuggestion searchSuggestion, final String originKeyword,
                                String rankId) {

        List<SearchSuggestion.RestaurantItem> listItem = searchSuggestion.getRestaurants();
        JSONArray jsonArray = new JSONArray();
        int count = listItem == null ? 0 : listItem.size();
        for (int i = 0; i < count; i++) {
            try {
                JSONObject object = new JSONObject();
                object.put("", listItem.get(i).getId());
                // Status is 1 when the restaurant has no next business time and 0 when it has one,
                // the same rule reportClick uses.
                object.put("status", StringUtils2.isEmpty(listItem.get(i).getNextBusinessTime()) ? 1 : 0);
                jsonArray.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        Map<String, Object> params = new ArrayMap<>();
        params.put("restaurants", jsonArray.toString());
        // key_words is added only for a non-empty keyword list; otherwise the parameter is absent
        // rather than an empty list.
        boolean containsKeyWords = CollectionUtils.isNotEmpty(searchSuggestion.getWordWithMeta());
        if (containsKeyWords) {
            List<String> keyWords = new ArrayList<>();
            for (SearchSuggestion.WordWithMeta item : searchSuggestion.getWordWithMeta()) {
                keyWords.add(item.getWord());
            }

            params.put("key_words", keyWords);
        }
        params.put("keyword", originKeyword);
        params.put("rank_id", rankId);

        TrackUtils.trackEvent(this, 2326, params);
    }

    /**
     * Builds the common parameters, then picks the event id and extra fields from the SearchType's
     * string code.
     */
    private void reportClick(String shopId, String foodId, final String originKeyword, String indexInView,
                             SearchType type, String rankId, String nextBusinessTime) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("type", "");
        params.put("keyword", originKeyword);
        params.put("sort_index", indexInView);
        params.put("rank_id", rankId);
        // The string codes match the SearchType constants: "1" is SHOP, "2" is FOOD and "3" is
        // KEYWORD; any other code sends nothing.
        switch (type.type) {
            case "1":
                // An empty shop id leaves restaurant_id out instead of sending an empty value.
                if (StringUtils2.isNotEmpty(shopId)) {
                    params.put("restaurant_id", shopId);
                }

                params.put("status", StringUtils2.isEmpty(nextBusinessTime) ? 1 : 0);
                TrackUtils.trackEvent(this, 2878, params);
                break;

            case "2":
                if (StringUtils2.isNotEmpty(shopId)) {
                    params.put("restaurant_id", shopId);
                }

                // FOOD clicks may carry a shop id, a dish id, both or neither, each added only
                // when non-empty.
                if (StringUtils2.isNotEmpty(foodId)) {
                    params.put("dish_id", foodId);
                }
                TrackUtils.trackEvent(this, 2877, params);
                break;

            case "3":
                TrackUtils.trackEvent(this, 2876, params);
                break;
        }
    }

    /**
     * Sends a type label with the keyword under event id 2876, the same id the KEYWORD branch of
     * reportClick uses.
     */
    private void reportEvent(String typeName, final String originKeyword) {
        Map<String, Object> params = new ArrayMap<>(2);
        params.put("type", typeName);
        params.put("keyword", originKeyword);
        TrackUtils.trackEvent(this, 2876, params);
    }

    /**
     * Wraps one inflated word-suggestion row. The field lookups assume the layout contains all
     * four ids.
     */
    private static class Holder {

        private View rootView;

        private ImageView iconView;

        private TextView extraView;

        private TextView titleView;

        private TextView statusView;

        public Holder(View rootView) {
            this.titleView = (TextView) rootView.findViewById(R.id.title);
            this.extraView = (TextView) rootView.findViewById(R.id.extra);
            this.iconView = (ImageView) rootView.findViewById(R.id.left_img_view);
            this.statusView = (TextView) rootView.findViewById(R.id.shop_status);
            this.rootView = rootView;
        }

        public void bind(@DrawableRes int iconResId, CharSequence title, String extra, @DrawableRes int extraResId) {
            // Appends rather than replaces the title, which gives the intended text only because
            // each holder is freshly inflated and bound once.
            this.titleView.append(title);
            // A resource id of 0 sets no end drawable, which is what every caller in this view
            // passes.
            this.extraView.setCompoundDrawablesWithIntrinsicBounds(0, 0, extraResId, 0);
            this.extraView.setText(extra);
            iconView.setImageResource(iconResId);
            // Word rows never show a shop status, so the status view is always hidden.
            statusView.setVisibility(GONE);
        }
    }

    /**
     * Wraps one inflated restaurant row: image, highlighted name, a stats or closed-shop line, and
     * a tag strip.
     */
    private static class ShopHolder {

        private View rootView;

        private ImageView imageView;

        private TextView titleView;

        private SpanTextView introView;

        private LinearLayout tagContainer;

        private LinearLayout contentLayout;

        public ShopHolder(View rootView) {
            this.contentLayout = (LinearLayout) rootView.findViewById(R.id.content_layout);
            this.titleView = (TextView) rootView.findViewById(R.id.title);
            this.imageView = (ImageView) rootView.findViewById(R.id.left_img_view);
            this.tagContainer = (LinearLayout) rootView.findViewById(R.id.character_container);
            this.introView = (SpanTextView) rootView.findViewById(R.id.shop_introduce);
            this.rootView = rootView;
        }

        /**
         * The intro line depends on the next business time. With one it shows the pre-order tip on
         * the closed-shop background; without one it shows rating, monthly sales and distance
         * separated by bars.
         */
        public void bind(SearchSuggestion.RestaurantItem item, SpannableString spannable) {
            imageView.setVisibility(VISIBLE);
            // The image is requested at 30 by 30, with a round placeholder shown until it loads.
            ImageLoader.getInstance().load(item.getImagePath()).size(30, 30).placeholder(R.drawable
                    .sp_search_suggestion_food_default_round).into(imageView);
            titleView.setText(spannable);

            if (StringUtils2.isNotEmpty(item.getNextBusinessTime())) {
                introView.addSpan(SpanTextView.newSpan(ResourceUtils.getFormattedString(R.string
                                .sp_shop_pre_order_begin_time_tip, item.getNextBusinessTime()))
                        .textColor(0xffffffff).textSize(10));
                ViewUtils2.setBackgroundCompat(introView, ResourceUtils.getDrawable(R.drawable
                        .sp_shape_search_suggestion_shop_close));

                // The closed-shop tip gets smaller text and horizontal padding so it fits on its
                // background shape.
                introView.setPadding(DisplayUtils.dp2px(4), 0, DisplayUtils.dp2px(4), 0);
                introView.setTextSize(9F);
            } else {
                introView.addSpan(SpanTextView.newSpan(ResourceUtils.getFormattedString(R.string
                                .sp_search_suggestion_appraise_tips, NumberUtils.round(item.getRating()))).textSize(10)
                        .textColor(0xff666666))
                        .addSpan(SpanTextView.newSpan(" | ").textColor(0xffdddddd).textSize(10))
                        .addSpan(SpanTextView.newSpan(ResourceUtils.getFormattedString(R.string.sp_monthly_sales,
                                item.getRecentOrderNum()))
                                .textColor(0xff666666).textSize(10))
                        .addSpan(SpanTextView.newSpan(" | ").textColor(0xffdddddd).textSize(10))
                        .addSpan(SpanTextView.newSpan(formatDistance(item.getDistance())).textColor(0xff666666)
                                .textSize(10));

            }
            // The spans added above appear only after commit is called.
            introView.commit();
        }

        /**
         * Distances under 100 show a fixed resource string, and values from 100 to 999 show as the
         * bare number, for example 350 becomes "350". From 1000 up the value is divided by 1000
         * and passed to NumberUtils.format, so 2500 goes in as 2.5.
         */
        private String formatDistance(int distance) {
            return distance < 100 ? ResourceUtils.getString(R.string.sp_less_than_100m) : distance < 1000 ? distance + ""
                    : NumberUtils.format((float) distance / 1000, 1, 3) + "";
        }

        /**
         * Adds one rounded label per tag, each followed by a 4dp spacer, and totals their width so
         * the title can be narrowed later if needed.
         */
        public void bindTags(List<SearchSuggestion.RestaurantItem.RestaurantTag> tags) {
            int size = CollectionUtils.size(tags);
            int tagsWidth = 0;
            if (size > 0) {
                tagContainer.setVisibility(VISIBLE);
                for (int i = 0; i < size; i++) {
                    RoundButton button = new RoundButton(rootView.getContext());
                    button.setPadding(DisplayUtils.dp2px(3), DisplayUtils.dp2px(1), DisplayUtils.dp2px(3),
                            DisplayUtils.dp2px(1));
                    button.setText(tags.get(i).getName());
                    button.setTextSize(8);
                    button.setSingleLine();
                    button.setEllipsize(TextUtils.TruncateAt.END);
                    button.setTextColor(0xffffffff);
                    button.setCornerRadius(DisplayUtils.dp2px(2));
                    // Each tag's background comes from its own color string, parsed by ColorUtils.
                    button.setBackgroundColor(ColorUtils.parseColor(tags.get(i).getNameColor()));
                    // Measuring with zero specs means unspecified, so the button reports its
                    // natural width before any layout pass.
                    button.measure(0, 0);
                    // Each tag contributes its measured width plus the 4dp spacer; two tags of
                    // 40px and 50px with 8px spacers total 106px.
                    tagsWidth += (button.getMeasuredWidth() + DisplayUtils.dp2px(4));
                    tagContainer.addView(button);
                    Space space = new Space(rootView.getContext());
                    space.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtils.dp2px(4), ViewGroup.LayoutParams
                            .WRAP_CONTENT));
                    tagContainer.addView(space);
                }
            }

            // The width is copied into a final local so the posted runnable can read it once
            // layout has run.
            final int width = tagsWidth;
            // Shrink the title when it and the tags do not fit in one row
            tagContainer.post(new Runnable() {
                @Override
                public void run() {
                    // With a 300px content row, 106px of tags and a 220px title, 326 is more than
                    // 300, so the title is set to 300 minus 106 minus 13dp.
                    if (titleView.getMeasuredWidth() + width >
                            contentLayout.getMeasuredWidth()) {
                        titleView.setLayoutParams(new LinearLayout.LayoutParams(contentLayout
                                .getMeasuredWidth() - width - DisplayUtils
                                .dp2px(13), ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                }
            });
        }
    }

    /**
     * Replaces any earlier listener; null disables the callbacks.
     */
    public void setListener(SuggestionListener listener) {
        this.listener = listener;
    }

    /**
     * Receives taps that trigger a search: a word with a shop type and a source value, or a
     * keyword suggestion.
     */
    public interface SuggestionListener {
        void onSearchClick(String searchWord, SearchParams.ShopType shopType, int searchSource);

        void onKeywordClick(String keyword);
    }

    /**
     * Tags a click for reportClick; the string code selects the event id and the extra fields.
     */
    public enum SearchType {
        SHOP("1"), FOOD("2"), KEYWORD("3");

        SearchType(String type) {
            this.type = type;
        }

        /**
         * The string code matched by the switch in reportClick.
         */
        private String type;
    }

}
