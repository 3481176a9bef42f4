/*
 * Shows a scrolling list of search suggestions built from a Suggestion, and reports selections and
 * analytics for them. showSuggestion clears the rows and rebuilds them in a fixed order: two
 * search-scope rows, shop rows, keyword rows, then an optional "search keyword" footer. When none
 * of these rows is added, it shows a single fallback row for the raw keyword. Each row inflates a
 * fresh view holder, so no holder is reused. Clicks go to the registered SuggestionListener and to
 * EventTracker, SearchTracker and ClickTracker. The listener must be set through setListener
 * before clicks can reach the host.
 */
package me.ele.shopping.ui.search;

import android.content.Context;
import android.graphics.Color;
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

import me.ele.ActionRouter;
import me.ele.ClickTracker;
import me.ele.CollectionUtils;
import me.ele.ColorUtils;
import me.ele.DisplayUtils;
import me.ele.EventTracker;
import me.ele.search.utils.PinyinHighlighter;
import me.ele.NumberUtils;
import me.ele.ResourceUtils2;
import me.ele.SearchScope;
import me.ele.StringUtils;
import me.ele.Suggestion;
import me.ele.ViewUtils3;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader;
import me.ele.component.widget.RoundButton;
import me.ele.component.widget.SpanTextView;
import me.ele.shopping.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchSuggestionView extends NestedScrollView {

    /**
     * Maps each kind of suggestion row to the string code that reportClick switches on to pick its
     * event id and extra properties.
     */
    public static enum SuggestionType {
        SHOP("1"),
        FOOD("2"),
        KEYWORD("3");
        private String type;

        private SuggestionType(String type) {
            this.type = type;
        }
    }

    /**
     * The only direct child of this NestedScrollView, which accepts just one child; every
     * suggestion row is added here in display order.
     */
    private LinearLayout container;
    private PinyinHighlighter highlighter;
    private SuggestionListener listener;

    public SearchSuggestionView(Context context) {
        this(context, null);
    }

    public SearchSuggestionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors delegate here, so the highlighter and the vertical container are
     * set up however the view is created.
     */
    public SearchSuggestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewInjector.inject((Object) this);
        this.highlighter = PinyinHighlighter.getInstance();

        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
    }

    /**
     * Inflates with this view as parent so the layout params resolve, but does not attach; the
     * caller adds the root to container. The holder is also stored as the root's tag.
     */
    private KeywordViewHolder newKeywordHolder() {
        KeywordViewHolder holder = new KeywordViewHolder(LayoutInflater.from(getContext())
                .inflate(R.layout.sp_view_search_suggestion, this, false));
        holder.root.setTag(holder);
        return holder;
    }

    private ShopViewHolder2 newShopHolder() {
        ShopViewHolder2 holder = new ShopViewHolder2(LayoutInflater.from(getContext())
                .inflate(R.layout.sp_view_search_suggestion_shop, this, false));
        holder.root.setTag(holder);
        return holder;
    }

    /**
     * Rebuilds all rows from scratch on every call; query and rankId are only forwarded to
     * analytics, while row highlighting uses the suggestion's own keyword.
     */
    public void showSuggestion(final Suggestion suggestion, final String query, final
    String rankId) {
        // Clears first so a null suggestion or a new query never leaves rows from the previous
        // call on screen.
        container.removeAllViews();

        if (suggestion == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            final String keyword = suggestion.getKeyword();

            // An empty suggestion skips every row and the exposure report, so the child-count
            // check below adds the fallback row instead.
            if (!suggestion.isEmpty()) {
                // Scope rows need a keyword, because both their text and the listener call use it.
                if (suggestion.hasSearchScope() && StringUtils.isNotEmpty(keyword)) {
                    // search scope menus

                    KeywordViewHolder scopeShopHolder = newKeywordHolder();
                    scopeShopHolder.bind(R.drawable.sp_suggestion_type_shop, highlighter.highlight(keyword,
                            getResources().getString(R.string.sp_search_in_shop, keyword),
                            R.color.color_999), null, 0);
                    // The scope event and the SearchTracker record are written only when a
                    // listener is set. ClickTracker runs either way.
                    scopeShopHolder.root.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    if (listener != null) {
                                                                        listener
                                                                                .onSearchScopeSelected
                                                                                        (keyword,
                                                                                                SearchScope.ScopeType.SHOP, -1);
                                                                        reportKeywordEvent("在餐厅中搜索", query);
                                                                        SearchTracker.record(keyword);
                                                                    }
                                                                    // ClickTracker failures are caught and printed, so a
                                                                    // tracking error cannot stop the click from
                                                                    // finishing.
                                                                    try {
                                                                        ClickTracker.onClick(v,
                                                                                this);
                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            }
                    );
                    container.addView(scopeShopHolder.root);

                    KeywordViewHolder scopeFoodHolder = newKeywordHolder();
                    scopeFoodHolder.bind(R.drawable.sp_suggestion_type_hot_sell_food,
                            highlighter.highlight(keyword, getResources().getString(R.string.sp_search_in_food, keyword),
                                    R.color.color_999), null, 0);
                    scopeFoodHolder.root.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onSearchScopeSelected(keyword,
                                        SearchScope.ScopeType.FOOD, -1);
                                reportKeywordEvent("在美食中搜索", query);
                                SearchTracker.record(keyword);
                            }
                            try {
                                ClickTracker.onClick(v, this);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    container.addView(scopeFoodHolder.root);
                }

                // shops
                List<Suggestion.ShopItem> shops = suggestion.getShops();
                // A null shop list counts as zero items, so the loop is skipped rather than
                // throwing.
                for (int i = 0, count = shops == null ? 0 : shops.size(); i < count; i++) {
                    final Suggestion.ShopItem shop = shops.get(i);
                    ShopViewHolder2 holder = newShopHolder();
                    // The shop name is highlighted where it matches the suggestion keyword, using
                    // color_999 for the match.
                    holder.bind(shop, this.highlighter.highlight(keyword, shop.getName(), R.color.color_999));
                    holder.bindTags(shop.getTags());
                    holder.root.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Shop rows open the shop's scheme directly through ActionRouter
                            // instead of calling the listener. The click is reported with the
                            // pre-order time, which reportClick turns into a 0 or 1 status.
                            ActionRouter.build(v.getContext(), shop.getScheme()).open();

                            // 统计
                            reportClick(shop.getId(), "", query, String.valueOf(indexOfChild(v)),
                                    SuggestionType.SHOP, rankId, shop.getPreOrderBeginTime());
                            SearchTracker.record(shop.getName());

                            try {
                                ClickTracker.onClick(v, this);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    container.addView(holder.root);
                }

                // keywords
                final List<Suggestion.KeywordItem> keywords = suggestion.getKeywords();
                for (int i = 0, count = keywords == null ? 0 : keywords.size(); i < count; i++) {
                    final Suggestion.KeywordItem keywordItem = keywords.get(i);
                    KeywordViewHolder holder = newKeywordHolder();
                    // The extra text is empty when the result count is zero or negative. For
                    // example, a count of 12 is shown through the
                    // sp_search_suggestion_result_count format string.
                    holder.bind(R.drawable.sp_suggestion_type_simple_word, highlighter.highlight(keyword,
                            keywordItem.getKeyword(), R.color.color_999), keywordItem.getResultCount() <= 0 ? ""
                            : ResourceUtils2.format(R.string.sp_search_suggestion_result_count,
                            keywordItem.getResultCount()), 0);
                    holder.root.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onKeywordSelected(keywordItem.getKeyword());
                            }

                            // 统计
                            reportClick("", "", keywordItem.getKeyword(), String.valueOf(indexOfChild(v)
                            ), SuggestionType.KEYWORD, rankId, "");
                            SearchTracker.record(keywordItem.getKeyword());

                            try {
                                ClickTracker.onClick(v, this);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    container.addView(holder.root);
                }

                // Runs after all rows are built, and only for a non-empty suggestion, so one
                // exposure event covers every shop and keyword shown.
                reportExposure(suggestion, query, rankId); // 餐馆、关键字联想曝光上报

                // The footer appears only with more than five keyword items. For example, six
                // keywords add it and five do not, however many shops there are.
                if (CollectionUtils.size(suggestion.getKeywords()) > 5) {
                    TextView search = new TextView(getContext());
                    search.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                    search.setPadding(0, DisplayUtils.dp2px(10f), 0, DisplayUtils.dp2px(15f));
                    search.setText(getResources().getString(R.string.sp_search_keyword, keyword));
                    search.setTextColor(0xff118dff);
                    search.setTextSize(14);
                    search.setGravity(Gravity.CENTER);
                    // ButterKnife's debouncing listener drops repeated taps that arrive before the
                    // first one has been handled.
                    search.setOnClickListener(new DebouncingOnClickListener() {
                                                  @Override
                                                  public void doClick(View v) {
                                                      if (listener != null) {
                                                          // The last argument tells the host which entry point
                                                          // fired: -1 for the scope rows, 2 for this footer
                                                          // and 3 for the fallback row.
                                                          listener.onSearchScopeSelected
                                                                  (keyword,
                                                                          SearchScope.ScopeType.WHATEVER,
                                                                          2);
                                                          SearchTracker.record(keyword);
                                                      }
                                                      try {
                                                          ClickTracker.onClick(v, this);
                                                      } catch (Exception e) {
                                                          e.printStackTrace();
                                                      }
                                                  }
                                              }
                    );
                    container.addView(search);
                }
            }

            // Checked after every branch, so the fallback row appears both for an empty suggestion
            // and when every list is empty and no scope rows were added.
            if (container.getChildCount() == 0) {
                TextView emptyHint = new TextView(getContext());
                // The whole keyword is highlighted in color_2 inside the sp_search_keyword text,
                // while the rest of the text uses color_999.
                emptyHint.setText(highlighter.highlight("" + keyword + "", getResources()
                        .getString(R.string.sp_search_keyword, keyword),
                        R.color.color_2));
                emptyHint.setTextColor(ContextCompat.getColor(getContext(), R.color.color_999));
                emptyHint.setPadding(DisplayUtils.dp2px(10f), DisplayUtils.dp2px(10f),
                        DisplayUtils.dp2px(10f), DisplayUtils.dp2px(10f));
                emptyHint.setTextSize(14);
                emptyHint.setCompoundDrawablePadding(DisplayUtils.dp2px(10f));
                // setCompoundDrawables does not size the drawable itself, so its bounds are set to
                // its minimum size first, or it would not show.
                Drawable typeDrawable = ResourceUtils2.getDrawable(R.drawable.sp_suggestion_type_simple_word);
                typeDrawable.setBounds(0, 0, typeDrawable.getMinimumWidth(), typeDrawable
                        .getMinimumHeight());
                emptyHint.setCompoundDrawables(typeDrawable, null, null, null);
                emptyHint.setOnClickListener(new DebouncingOnClickListener() {
                                                 @Override
                                                 public void doClick(View v) {
                                                     if (listener != null) {
                                                         listener.onSearchScopeSelected(keyword,
                                                                 SearchScope.ScopeType.WHATEVER, 3);
                                                         SearchTracker.record(keyword);
                                                     }
                                                     try {
                                                         ClickTracker.onClick(v, this);
                                                     } catch (Exception e) {
                                                         e.printStackTrace();
                                                     }
                                                 }
                                             }
                );
                container.addView(emptyHint);

                // A divider one pixel high, stretched to full width, drawn below the fallback row.
                View hLine = new View(getContext());
                hLine.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
                hLine.setBackgroundColor(0xffebebeb);
                container.addView(hLine);
            }

        }
    }

    /**
     * Sends one exposure event with every shop as a JSON object and every keyword as a plain list.
     * The key_words property is added only when the keyword list has items.
     */
    private void reportExposure(@NonNull Suggestion suggestion, String query, String rankId) {
        List<Suggestion.ShopItem> shops = suggestion.getShops();
        JSONArray restaurantsIds = new JSONArray();
        for (int i = 0, count = shops == null ? 0 : shops.size(); i < count; i++) {
            try {
                JSONObject shopid = new JSONObject();
                shopid.put("", shops.get(i).getId());
                // The status is 1 when the shop has a non-blank pre-order begin time, and 0
                // otherwise.
                shopid.put("status", StringUtils.isNotBlank(shops.get(i).getPreOrderBeginTime()) ? 1 : 0);
                restaurantsIds.put(shopid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ArrayMap<String, Object> properties = new ArrayMap<>();
        properties.put("restaurants", restaurantsIds.toString());
        if (CollectionUtils.isNotEmpty(suggestion.getKeywords())) {
            List<String> keywordIds = new ArrayList<>();
            for (Suggestion.KeywordItem keywordItem : suggestion.getKeywords()) {
                keywordIds.add(keywordItem.getKeyword());
            }
            properties.put("key_words", keywordIds);
        }
        properties.put("keyword", query);
        properties.put("rank_id", rankId);
        EventTracker.track(this, 2326, properties);
    }

    /**
     * Fills the common properties first, then adds per-type fields and picks the event id from
     * type.type. A code that matches none of the cases sends nothing.
     */
    private void reportClick(String shopId, String foodId, String keyword, String sort,
                             SuggestionType
                                     type, String rankId, String preStart) {
        ArrayMap<String, Object> properties = new ArrayMap<>();
        properties.put("type", "");
        properties.put("keyword", keyword);
        properties.put("sort_index", sort);
        properties.put("rank_id", rankId);

        switch (type.type) {
            case "1":
                if (StringUtils.isNotEmpty(shopId)) {
                    properties.put("restaurant_id", shopId);
                }
                // This is the same status rule as in reportExposure: a blank or missing preStart
                // gives 0, and any other value gives 1.
                properties.put("status", (!StringUtils.isNotBlank(preStart) ? 0 : 1));
                EventTracker.track(this, 2878, properties);
                break;
            case "2":
                if (StringUtils.isNotEmpty(shopId)) {
                    properties.put("restaurant_id", shopId);
                }
                if (StringUtils.isNotEmpty(foodId)) {
                    properties.put("dish_id", foodId);
                }
                EventTracker.track(this, 2877, properties);
                break;
            case "3":
                EventTracker.track(this, 2876, properties);
                break;
            default:
                break;
        }
    }

    /**
     * Used by the two scope rows; it sends the same event id as a keyword click, but with a row
     * label in "type" and the raw query as "keyword".
     */
    private void reportKeywordEvent(String type, String keyword) {
        ArrayMap<String, Object> properties = new ArrayMap<>(2);
        properties.put("type", type);
        properties.put("keyword", keyword);
        EventTracker.track(this, 2876, properties);
    }

    /**
     * Stays null until set. While it is null, scope, footer and fallback clicks only report to
     * ClickTracker, and keyword clicks still report to EventTracker.
     */
    public void setListener(SuggestionListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the views of one keyword or scope row. Its shop-status view is always hidden.
     */
    private static class KeywordViewHolder {

        private View root;
        private ImageView leftImage;
        private TextView titleView;
        private TextView extraView;
        private TextView statusView;

        public KeywordViewHolder(View v) {
            this.titleView = (TextView) v.findViewById(R.id.title);
            this.extraView = (TextView) v.findViewById(R.id.extra);
            this.leftImage = (ImageView) v.findViewById(R.id.left_img_view);
            this.statusView = (TextView) v.findViewById(R.id.shop_status);
            this.root = v;
        }

        public void bind(@DrawableRes int leftIcon, CharSequence keyword, String extra, @DrawableRes
        int extraIcon) {
            // Appends rather than replaces the title text, which works here only because each
            // holder is freshly inflated and bound once.
            this.titleView.append(keyword);
            // An extraIcon of 0 removes any right-hand drawable, and every caller in this class
            // passes 0.
            this.extraView.setCompoundDrawablesWithIntrinsicBounds(0, 0, extraIcon, 0);
            this.extraView.setText(extra);
            this.leftImage.setImageResource(leftIcon);
            this.statusView.setVisibility(GONE);
        }
    }

    /**
     * Holds the views of one shop row: a 30x30 image, the highlighted name, tag chips and a
     * spanned introduction line.
     */
    private static class ShopViewHolder2 {
        private View root;
        private LinearLayout contentLayout;
        private ImageView leftImage;
        private TextView titleView;
        private LinearLayout characterContainer;
        private SpanTextView introView;

        public ShopViewHolder2(View v) {
            contentLayout = (LinearLayout) v.findViewById(R.id.content_layout);
            this.titleView = (TextView) v.findViewById(R.id.title);
            this.leftImage = (ImageView) v.findViewById(R.id.left_img_view);
            this.characterContainer = (LinearLayout) v.findViewById(R.id.character_container);
            this.introView = (SpanTextView) v.findViewById(R.id.shop_introduce);
            this.root = v;
        }

        /**
         * Chooses one of two introduction styles. A non-empty pre-order time shows a single white
         * tip on a closed-shop background. Otherwise the line shows rating, monthly sales and
         * distance, separated by light grey bars.
         */
        public void bind(Suggestion.ShopItem shop, SpannableString keyword) {
            leftImage.setVisibility(VISIBLE);
            ImageLoader.getInstance().load(shop.getImageUrl()).resize(30, 30).placeholder(R.drawable.sp_search_suggestion_food_default_round).into(leftImage);
            titleView.setText(keyword);
            if (StringUtils.isNotEmpty(shop.getPreOrderBeginTime())) {
                introView.addSpan(SpanTextView.newSpan(ResourceUtils2.format(R.string.sp_shop_pre_order_begin_time_tip, shop.getPreOrderBeginTime())).color(Color.WHITE).textSize(10));
                ViewUtils3.setBackground(introView, ResourceUtils2.getDrawable(R.drawable.shape_search_suggestion_shop_close));
                introView.setPadding(DisplayUtils.dp2px(4f), 0, DisplayUtils.dp2px(4f), 0);
                introView.setTextSize(9);
            } else {

                String introduceText = ResourceUtils2.format(R.string.sp_search_suggestion_appraise_tips, NumberUtils.round(shop.getRating()));

                introView.addSpan(SpanTextView.newSpan(introduceText).textSize(10).color(0xff666666)).addSpan(SpanTextView.newSpan(" | ").color(0xffdddddd).textSize(10)).addSpan(SpanTextView.newSpan(ResourceUtils2.format(R.string.sp_monthly_sales, shop.getMonthlySales())).color(0xff666666).textSize(10)).addSpan(SpanTextView.newSpan(" | ").color(0xffdddddd).textSize(10)).addSpan(SpanTextView.newSpan(formatDistance(shop.getDistance())).color(0xff666666).textSize(10));
            }
            // The spans added above take effect only through commit, so it runs after either
            // branch.
            introView.commit();
        }

        /**
         * Distances under 100 use a fixed string. Values from 100 to 999 are returned as the bare
         * number, so 350 gives "350". Values of 1000 and above are divided by 1000, so 2345
         * becomes 2.345 and is passed to NumberUtils.format.
         */
        private String formatDistance(int distance) {
            if (distance < 100) {
                return ResourceUtils2.getString(R.string.sp_less_than_100m);
            }

            if (distance < 1000) {
                return distance + "";
            }

            return NumberUtils.format(((float) distance) / 1000, 1, 3) + "";
        }

        /**
         * Adds one chip and one 4dp spacer per tag, and adds up their widths. After layout, it
         * shrinks the title only when the title and the tags would overflow the row.
         */
        public void bindTags(List<Suggestion.ShopItem.ShopTag> shopTags) {
            int tagsWidth = 0;

            int tagSize = CollectionUtils.size(shopTags);
            // The container is made visible only when there are tags; with no tags its visibility
            // is left as the layout defines it.
            if (tagSize > 0) {
                characterContainer.setVisibility(VISIBLE);
                for (int i = 0; i < tagSize; i++) {
                    RoundButton button = new RoundButton(root.getContext());
                    button.setPadding(DisplayUtils.dp2px(3f), DisplayUtils.dp2px(1f), DisplayUtils.dp2px(3f), DisplayUtils.dp2px(1f));
                    button.setText(shopTags.get(i).getText());
                    button.setTextSize(8);
                    button.setSingleLine();
                    button.setEllipsize(TextUtils.TruncateAt.END);
                    button.setTextColor(Color.WHITE);
                    button.setCornerRadius(DisplayUtils.dp2px(2f));
                    button.setBackgroundColor(ColorUtils.parseColor(shopTags.get(i).getColor()));
                    // measure(0, 0) measures with unspecified size, which gives each chip its
                    // natural width before it is laid out. Each chip also adds 4dp to match the
                    // spacer that follows it.
                    button.measure(0, 0);
                    tagsWidth += button.getMeasuredWidth();
                    tagsWidth += DisplayUtils.dp2px(4f);

                    characterContainer.addView(button);

                    Space space = new Space(root.getContext());
                    space.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtils.dp2px(4f), ViewGroup.LayoutParams
                            .WRAP_CONTENT));
                    characterContainer.addView(space);
                }
            }

            final int finalTagsWidth = tagsWidth;

            // Posting delays the check until the views have been measured; before layout, the
            // measured widths used below would still be zero.
            characterContainer.post(new Runnable() {
                @Override
                public void run() {
                    // For example, with a content width of 300px, a title of 250px and 80px of
                    // tags, the total of 330 exceeds 300. The title is then fixed at 300 - 80 -
                    // 13dp, so the tags stay on the row.
                    if (titleView.getMeasuredWidth() + finalTagsWidth > contentLayout.getMeasuredWidth()) {
                        titleView.setLayoutParams(new LinearLayout.LayoutParams(contentLayout
                                .getMeasuredWidth() - finalTagsWidth - DisplayUtils.dp2px(13f), ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                }
            });
        }
    }

    /**
     * Implemented by the host. It receives plain keyword picks and scope searches, and shop rows
     * never call it.
     */
    public interface SuggestionListener {
        void onKeywordSelected(String keyword);

        /**
         * searchHintPlace is -1 from the shop and food scope rows, 2 from the footer shown with
         * more than five keywords, and 3 from the fallback row.
         */
        void onSearchScopeSelected(String keyword, SearchScope.ScopeType type, int
                searchHintPlace);
    }

}
