/*
 * Shows search suggestions as a vertical list and routes taps on them back to the search screen.
 * update takes a SearchSuggestion and the typed term, rebuilds the items list through
 * transformItems, refreshes the adapter and makes the view visible; goneAndClear hides it and
 * empties the list. The inner adapter maps each item's class to a view type, inflates the matching
 * holder and calls its bind, which fills the row, installs its click handling and reports exposure
 * through SuggestTracker. Every holder reads the outer items, guideTrack and listener fields. The
 * word, industry, retail, more and guess rows call the listener without a null check, so
 * setListener must run before the user can tap those rows.
 */
package me.ele.search.views.suggest;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageRequest;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.RouterUtils;
import me.ele.base.utils.ScreenUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.search.R;
import me.ele.search.R2;
import me.ele.search.SearchConfig;
import me.ele.search.biz.mtop.SearchRequest;
import me.ele.search.biz.model.SearchShopStatus;
import me.ele.search.biz.model.SearchSuggestion;
import me.ele.search.biz.model.SearchSupportTag;
import me.ele.search.biz.model.SuggestShop;
import me.ele.search.newsearch.view.BaseViewHolder;
import me.ele.search.utils.RainbowHelper;
import me.ele.search.common.SearchActionLogger;
import me.ele.search.common.SearchHistoryManager;
import me.ele.search.common.SuggestItem;
import me.ele.base.utils.TextHighlighter;
import me.ele.search.views.ExpandableLabelFlowLayout;
import me.ele.search.views.suggest.item.GuessItem;
import me.ele.search.views.suggest.item.IndustryItem;
import me.ele.search.views.suggest.item.MoreItem;
import me.ele.search.views.suggest.item.RankItem;
import me.ele.search.views.suggest.item.RetailItem;
import me.ele.search.views.suggest.item.ShopItem;
import me.ele.search.views.suggest.item.WordItem;
import me.ele.search.xsearch.XSearchConfig;

public class SearchSuggestionView extends RecyclerView {

    /**
     * Sole data source for the adapter, read by position in getItemViewType and bindHolder; each
     * change here is followed by notifyDataSetChanged so the adapter's count matches the list.
     */
    private final List<SuggestItem> items = new ArrayList<>();
    private SuggestItemClickListener suggestItemClickListener;
    /**
     * Replaced on every update. Click handlers read this field when the tap happens, not when the
     * row was bound, so a tap after a newer update reports the newer track.
     */
    private String guideTrack = "";

    /**
     * Both shorter constructors chain down to the three-argument one, so init runs once whichever
     * is used.
     */
    public SearchSuggestionView(Context context) {
        this(context, null);
    }

    public SearchSuggestionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchSuggestionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Installs a LinearLayoutManager, which is vertical by default, and the adapter; the adapter
     * is created only here and reused for every later update.
     */
    private void init() {
        setLayoutManager(new LinearLayoutManager(getContext()));
        setAdapter(new SuggestionAdapter());
    }

    /**
     * Notifying after the clear makes the adapter drop the old rows, so a later update starts from
     * an empty list.
     */
    public void goneAndClear() {
        setVisibility(GONE);
        items.clear();
        getAdapter().notifyDataSetChanged();
    }

    public void setListener(SuggestItemClickListener suggestItemClickListener) {
        this.suggestItemClickListener = suggestItemClickListener;
    }

    /**
     * addressSectionData must be non-null, since its guide track is read before anything else. The
     * list is rebuilt and the adapter notified before the view becomes visible, and exposure of
     * the whole suggestion is tracked once per call after that.
     */
    public void update(SearchSuggestion addressSectionData, String term) {
        this.guideTrack = addressSectionData.getGuideTrack();
        transformItems(addressSectionData, term);
        getAdapter().notifyDataSetChanged();
        setVisibility(VISIBLE);
        SuggestTracker.trackSuggestionExposure(addressSectionData, term, getContext());
    }

    /**
     * Item order is one guess row if there are recommended words, then one row per supported
     * element in server order, then a more row if enough plain words came back, and finally a
     * fallback row if nothing at all was produced. Every row receives the same term and rank id.
     */
    private void transformItems(SearchSuggestion data, String term) {
        items.clear();
        // Resets scrolling so a new set of suggestions starts at its first row instead of keeping
        // the previous offset.
        if (getLayoutManager() != null) {
            getLayoutManager().scrollToPosition(0);
        }
        if (CollectionUtils2.isNotEmpty(data.getRecWords())) {
            items.add(new GuessItem(term, data.getRecWords(), data.getRankId()));
        }
        List<SearchSuggestion.Element> elements = data.getElement();
        // Counts DEFAULT words only; CUISINE words also become word rows but do not count towards
        // the more row.
        int totalWordCounts = 0;
        int dataLength = CollectionUtils2.size(elements);
        for (int i = 0; i < dataLength; i++) {
            SearchSuggestion.Element item = elements.get(i);
            switch (item.getElementType()) {
                // SHOP and SHOP_LORREZO build the same ShopItem; the element type stored in it is
                // what makes ShopViewHolder lay the two out differently.
                case SHOP:
                    items.add(new ShopItem(term, data.getWordType(), item.getElementType(), data.getRankId(), item.getShop()));
                    break;
                case DEFAULT:
                    items.add(new WordItem(term, item.getWord(), item.getWordLabel(), item.getElementType(),
                            data.getRankId(), item.getRestaurantNum(), data.getHighlightColor(), item.getWordTabAttr()));
                    totalWordCounts++;
                    break;
                case SHOP_LORREZO:
                    items.add(new ShopItem(term, data.getWordType(), item.getElementType(), data.getRankId(), item.getShop()));
                    break;
                case CUISINE:
                    items.add(new WordItem(term, item.getWord(), item.getWordLabel(), item.getElementType(),
                            data.getRankId(), item.getRestaurantNum(), data.getHighlightColor(), item.getWordTabAttr()));
                    break;
                case RANK:
                    items.add(new RankItem(term, item.getEntryInfo(), data.getRankId()));
                    break;
                // INDUSTRY and DISH_RETAIL read every field from item.getIndustry(), so elements
                // of these types need a non-null industry; the retail item also keeps the element
                // type for its tracking.
                case INDUSTRY:
                    items.add(new IndustryItem(term, item.getIndustry().getText(), data.getRankId(), item.getIndustry().getScheme(), item.getIndustry().getIcon(), item.getIndustry().getChannelName()
                            , item.getIndustry().getWord(), item.getIndustry().getQuickFilters()));
                    break;
                case DISH_RETAIL:
                    items.add(new RetailItem(term, item.getIndustry().getText(), data.getRankId(), item.getIndustry().getScheme(), item.getIndustry().getIcon(), item.getIndustry().getChannelName()
                            , item.getIndustry().getWord(), item.getElementType(), item.getIndustry().getQuickFilters()));
                    break;
                // Element types not listed here add no row and are skipped without notice.
                default:
                    break;
            }
        }
        // Example: six DEFAULT words add a more row after the last element; five DEFAULT words
        // plus any number of CUISINE words add none.
        if (totalWordCounts > 5) {
            items.add(new MoreItem(term, data.getHighlightColor()));
        }
        // Reached only when there were no recommended words and no element produced a row. The
        // anonymous subclass still maps to TYPE_WORD, and its restaurant number "" keeps the
        // result count hidden.
        if (CollectionUtils2.isEmpty(items)) {
            //set show default the request word
            String defaultWord = ResourceUtils.getString(R.string.sc_view_more_result_for, term);
            items.add(new WordItem(term, defaultWord, defaultWord, SearchSuggestion.ElementType.DEFAULT, data.getRankId(), "", data.getHighlightColor(), null) {

                @Override
                public String getSearchWord() {
                    // search with the raw term rather than the displayed text
                    return term;
                }
            });
        }
    }

    /**
     * Used only for the rank row's exposure parameters; when XSearch is disabled the parameter is
     * sent as an empty string.
     */
    private String getChannelCodeStr() {
        if (XSearchConfig.getInstance().isEnabled()) {
            return XSearchConfig.getInstance().getChannelCode();
        }
        return "";
    }

    /**
     * Non-static, so it reads the outer items list directly; its private constructor means only
     * init creates it.
     */
    public class SuggestionAdapter extends RecyclerView.Adapter {

        private SuggestionAdapter() {
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The view type chosen for this position picked the holder class that matches the item
            // class, so bind receives the item type it expects.
            bindHolder((BaseViewHolder) holder, position);
        }

        @Override
        public int getItemViewType(int position) {
            // Checks item classes in a fixed order and returns the first match; a subclass matches
            // its parent, so the fallback word row from transformItems also gets TYPE_WORD.
            SuggestItem item = items.get(position);

            if (item instanceof WordItem) {
                return SuggestViewType.TYPE_WORD;
            } else if (item instanceof ShopItem) {
                return SuggestViewType.TYPE_SHOP;
            } else if (item instanceof MoreItem) {
                return SuggestViewType.TYPE_MORE;
            } else if (item instanceof RankItem) {
                return SuggestViewType.TYPE_RANK;
            } else if (item instanceof IndustryItem) {
                return SuggestViewType.TYPE_INDUSTRY;
            } else if (item instanceof RetailItem) {
                return SuggestViewType.TYPE_RETAIL;
            } else if (item instanceof GuessItem) {
                return SuggestViewType.TYPE_GUESS;
            }

            // Item classes outside this chain get the base adapter's default type, 0.
            return super.getItemViewType(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        /**
         * Inflates with attachToRoot false because the RecyclerView attaches the row itself;
         * industry and retail rows share one layout and differ only in their holder.
         */
        public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
            BaseViewHolder holder = null;
            switch (viewType) {
                case SuggestViewType.TYPE_WORD:
                    holder = new WordViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sc_item_address_suggest_word, parent, false));
                    break;
                case SuggestViewType.TYPE_SHOP:
                    holder = new ShopViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sc_item_address_suggest_shop, parent, false));
                    break;
                case SuggestViewType.TYPE_MORE:
                    holder = new MoreViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sc_item_address_suggest_more, parent, false));
                    break;
                case SuggestViewType.TYPE_RANK:
                    holder = new RankViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sc_item_address_suggest_rank, parent, false));
                    break;
                case SuggestViewType.TYPE_INDUSTRY:
                    holder = new IndustryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sc_item_address_suggest_industry, parent, false));
                    break;
                case SuggestViewType.TYPE_RETAIL:
                    holder = new RetailViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sc_item_address_suggest_industry, parent, false));
                    break;
                case SuggestViewType.TYPE_GUESS:
                    holder = new GuessViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sc_view_guess_keyword, parent, false));
                    break;
            }
            return holder;
        }

        public void bindHolder(BaseViewHolder holder, int position) {
            holder.bind(items.get(position));
        }

        @Override
        public int getItemCount() {
            return CollectionUtils2.size(items);
        }
    }

    /**
     * Source retention only: the constants are plain ints, and the values returned by
     * getItemViewType must match the cases in createHolder. Their numbers do not follow the order
     * of the checks.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SuggestViewType {
        int TYPE_WORD = 1;
        int TYPE_SHOP = 2;
        int TYPE_MORE = 3;
        int TYPE_RANK = 4;
        int TYPE_INDUSTRY = 5;
        int TYPE_GUESS = 6;
        int TYPE_RETAIL = 7;
    }

    public class WordViewHolder extends BaseViewHolder<WordItem> {

        @BindView(2131493893)
        public ImageView icon;

        @BindView(R2.id.textView)
        public TextView textView;

        @BindView(R2.id.result_num)
        public TextView resultNum;
        private TextHighlighter highlighter = TextHighlighter.getInstance();

        /**
         * In the new style the icon becomes a 22dp square cropped to fill, and the text turns dark
         * and moves to a 28dp left margin. The casts require icon to sit in a RelativeLayout and
         * textView to have margin layout params.
         */
        public WordViewHolder(View view) {
            super(view);
            if (SearchConfig.getInstance().isNewStyle()) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) icon.getLayoutParams();
                layoutParams.width = ScreenUtils.dpToPx(22);
                layoutParams.height = ScreenUtils.dpToPx(22);
                icon.setLayoutParams(layoutParams);
                icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                textView.setTextColor(ResourceUtils.getColor(R.color.color_222222));
                ViewGroup.MarginLayoutParams textLayoutParams = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
                textLayoutParams.setMargins(ScreenUtils.dpToPx(28), 0, 0, 0);
                textView.setLayoutParams(textLayoutParams);
            }
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public void bind(final WordItem item) {
            // The server color comes without a leading '#', so one is added before use. Any
            // exception from highlightWithColor falls back to the default highlight color
            // resource, the same one used when no color is given.
            if (StringUtils.isNotBlank(item.getHighlightColor())) {
                try {
                    textView.setText(highlighter.highlightWithColor(item.getWord(), item.getKeyword(), "#" + item.getHighlightColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                    textView.setText(highlighter.highlight(item.getWord(), item.getKeyword(), R.color.color_4EAAFF));
                }
            } else {
                textView.setText(highlighter.highlight(item.getWord(), item.getKeyword(), R.color.color_4EAAFF));
            }
            // The click first records the guide track in SearchConfig, then hands the word to the
            // listener, then tracks. The entry is SUGGEST when the item has a rank id and INPUT
            // otherwise, and the word comes from getSearchWord, which the fallback row overrides.
            itemView.setOnClickListener(new SingleClickListener() {

                @Override
                public void onSingleClick(View v) {
                    SearchActionLogger.logSuggestClick();
                    SearchConfig.getInstance().setGuideTrack(guideTrack);
                    suggestItemClickListener.onSuggestionClick(item.getSearchWord(),
                            StringUtils.isNotBlank(item.getRankId()) ? SearchRequest.SearchEntry.SUGGEST : SearchRequest.SearchEntry.INPUT, guideTrack, item.getWordTabAttr());
                    // getAdapterPosition is read at click time, so the tracked position reflects
                    // the row's current place in the list.
                    SuggestTracker.trackWordClick(item.getWord(), item.getElementType(), guideTrack, item.getKeyword(), getAdapterPosition(), item.getRankId(), item.getWordTabAttr());
                }
            });
            // Hidden when the restaurant number is null or empty, as for the fallback row, which
            // passes "".
            if (TextUtils.isEmpty(item.getRestaurantNum())) {
                resultNum.setVisibility(View.GONE);
            } else {
                resultNum.setVisibility(View.VISIBLE);
                resultNum.setText(getContext().getResources().getString(R.string.sc_search_result, item.getRestaurantNum()));
            }
            // Called on every bind, including when a recycled row is bound again.
            SuggestTracker.trackWordExposure(itemView, item.getWord(), item.getElementType(), guideTrack, item.getKeyword(), item.getRankId(), getAdapterPosition(), item.getWordTabAttr());
        }
    }

    /**
     * Shows a shop suggestion with its icon, highlighted name, tags, category or address, up to
     * three message lines and a booking time. Lorrezo shops get a different arrangement, applied
     * in a runnable posted during bind.
     */
    public class ShopViewHolder extends BaseViewHolder<ShopItem> {
        @BindView(2131494623)
        public EleImageView icon;

        @BindView(R2.id.name)
        public TextView name;

        @BindView(R2.id.icon_view)
        public ExpandableLabelFlowLayout iconView;

        @BindView(R2.id.nameContainer)
        public View nameContainer;

        @BindView(R2.id.shop_message_container)
        public LinearLayout shopMessageContainer;

        @BindView(R2.id.category_address)
        public TextView categoryAddress;

        @BindView(R2.id.message1)
        public TextView message1;

        @BindView(R2.id.message2)
        public TextView message2;

        @BindView(R2.id.message3)
        public TextView message3;

        @BindView(R2.id.category_name)
        public TextView categoryName;

        @BindView(R2.id.category_name_divider)
        public TextView categoryDivider;

        @BindView(R2.id.shop_status_time)
        public TextView shopStatusTime;

        @BindView(R2.id.shop_status)
        public View shopStatusContainer;

        private TextHighlighter highlighter = TextHighlighter.getInstance();

        /**
         * In the new style the message container moves 2dp up by reducing its top margin.
         */
        public ShopViewHolder(View view) {
            super(view);
            if (SearchConfig.getInstance().isNewStyle()) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) shopMessageContainer.getLayoutParams();
                layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin - ScreenUtils.dpToPx(2), layoutParams.rightMargin, layoutParams.bottomMargin);
                shopMessageContainer.setLayoutParams(layoutParams);
            }
            // setOnClickListener makes a view clickable even when given null, so
            // setClickable(false) has to come after it; a non-clickable tag layout leaves taps to
            // the row's click handler.
            iconView.setSingleMode(true);
            iconView.setOnClickListener(null);
            iconView.setClickable(false);
        }

        @Override
        public void bind(final ShopItem item) {
            SuggestShop shop = item.getShop();
            // Requests a 24-sized copy of the shop image through ImageRequest.
            icon.setImageUrl(ImageRequest.of(item.getImageUrl()).sizedUrl(24));
            name.setText(highlighter.highlight(item.getName(), item.getKeyword(), R.color.color_4EAAFF));

            // 设置品类信息
            if (TextUtils.isEmpty(item.getCategory())) {
                categoryName.setVisibility(View.GONE);
                categoryDivider.setVisibility(View.GONE);
            } else {
                categoryName.setVisibility(View.VISIBLE);
                String catergory = item.getCategory();
                // A category longer than 10 characters is cut to its first 10 plus "..."; a
                // 12-character category shows as its first 10 characters followed by the dots.
                if (catergory.length() > 10) {
                    catergory = catergory.substring(0, 10) + "...";
                }
                categoryName.setText(catergory);
                categoryDivider.setVisibility(View.VISIBLE);
            }
            // Runs after this bind returns and uses this bind's item. For SHOP_LORREZO it hides the
            // category again even when one is present.
            itemView.post(new Runnable() {
                @Override
                public void run() {
                    // Runs at each bind when the new style is on, resizing the icon to a 22dp
                    // square.
                    if (SearchConfig.getInstance().isNewStyle()) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) icon.getLayoutParams();
                        layoutParams.width = ScreenUtils.dpToPx(22);
                        layoutParams.height = ScreenUtils.dpToPx(22);
                        icon.setLayoutParams(layoutParams);
                    }

                    // Both casts depend on the row layout: shopMessageContainer inside a
                    // RelativeLayout and message3 inside a LinearLayout.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) shopMessageContainer.getLayoutParams();
                    LinearLayout.LayoutParams message3layoutParams = (LinearLayout.LayoutParams) message3.getLayoutParams();
                    // Lorrezo shops show the address in place of category and messages 1-2. The
                    // container is MATCH_PARENT (-1) and message3 is right-aligned. Other shops
                    // use WRAP_CONTENT (-2) and left-aligned message3.
                    if (SearchSuggestion.ElementType.SHOP_LORREZO.equals(item.getElementType())) {
                        categoryName.setVisibility(View.GONE);
                        categoryDivider.setVisibility(View.GONE);
                        message1.setVisibility(View.GONE);
                        message2.setVisibility(View.GONE);
                        layoutParams.width = -1;
                        String address = item.getShop().getAddress();
                        // 口碑搜索地址补充
                        if (SearchConfig.getInstance().isNewStyle()) {
                            // Only the new style shortens the address. Past 15 characters it keeps
                            // the first 15 plus "..." and switches the address to the dark text
                            // color; shorter or null addresses are set as they are.
                            if (address != null) {
                                if (address.length() > 15) {
                                    address = address.substring(0, 15) + "...";
                                    categoryAddress.setTextColor(ResourceUtils.getColor(R.color.color_222222));
                                }
                            }
                        }
                        categoryAddress.setText(address);
                        categoryAddress.setVisibility(View.VISIBLE);
                        message3layoutParams.width = -1;
                        message3.setGravity(Gravity.RIGHT);
                    } else {
                        if (!TextUtils.isEmpty(item.getCategory())) {
                            categoryName.setVisibility(View.VISIBLE);
                            categoryDivider.setVisibility(View.VISIBLE);
                        }
                        message1.setVisibility(View.VISIBLE);
                        message2.setVisibility(View.VISIBLE);
                        layoutParams.width = -2;
                        categoryAddress.setVisibility(View.GONE);
                        // message3 gets full width in both branches; only its gravity differs
                        // between them.
                        message3layoutParams.width = -1;
                        message3.setGravity(Gravity.LEFT);
                        // New style only: when message1 is empty, the first non-empty one of
                        // message2 and message3 loses its margins, so it starts where message1
                        // would have.
                        if (SearchConfig.getInstance().isNewStyle()) {
                            if (TextUtils.isEmpty(item.getMessage1())) {
                                if (!TextUtils.isEmpty(item.getMessage2())) {
                                    LinearLayout.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) message2.getLayoutParams();
                                    margin.setMargins(0, 0, 0, 0);
                                    message2.setLayoutParams(margin);
                                } else if (!TextUtils.isEmpty(item.getMessage3())) {
                                    LinearLayout.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) message3.getLayoutParams();
                                    margin.setMargins(0, 0, 0, 0);
                                    message3.setLayoutParams(margin);
                                }
                            }
                            message1.setTextColor(ResourceUtils.getColor(R.color.color_222222));
                            message2.setTextColor(ResourceUtils.getColor(R.color.color_222222));
                            message3.setTextColor(ResourceUtils.getColor(R.color.color_222222));
                        }
                    }
                }
            });
            // These run before the posted runnable. For non-lorrezo shops the runnable then sets
            // message1 and message2 to VISIBLE even if bindText hid them here.
            bindText(message1, item.getMessage1());
            bindText(message2, item.getMessage2());
            bindText(message3, item.getMessage3());
            // Collects the item's tags, converted to support tags, for the width task below; an
            // extension is converted only when the tag has one.
            final List<SearchSupportTag> list = new ArrayList<>();
            // 设置中间 图标 view
            final int tagCount = CollectionUtils2.size(item.getTags());
            for (int i = 0; i < tagCount; i++) {
                SuggestShop.Tag tag = item.getTags().get(i);
                SearchSupportTag supportTag = SuggestUtils.toSupportTag(tag);
                if (tag.extension != null) {
                    supportTag.extension = SuggestUtils.toSupportTagExtension(tag.extension);
                }
                list.add(supportTag);
            }

            // 设置店铺状态
            if (shop.getStatus() == SearchShopStatus.BOOK_ONLY && StringUtils.isNotBlank(shop.getUpcomingServingTime())) {
                shopStatusContainer.setVisibility(View.VISIBLE);
                shopStatusTime.setText(shop.getUpcomingServingTime());
            } else {
                shopStatusContainer.setVisibility(View.GONE);
            }

            // Shop rows open the shop's scheme instead of calling the listener, and add the shop
            // name to search history when it is not blank.
            itemView.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    SearchConfig.getInstance().setGuideTrack(guideTrack);
                    RouterUtils.open(v.getContext(), shop.getScheme());
                    if (StringUtils.isNotBlank(shop.getName())) {
                        SearchHistoryManager.addHistory(shop.getName());
                    }
                    SuggestTracker.trackShopClick(item.getName(), item.getElementType(), guideTrack, getAdapterPosition(), item.getRankId(), shop);
                }
            });

            // Lays out the tags within two thirds of the container width, measures the name at its
            // natural size and narrows the name when name, tags and padding do not fit. Example
            // with a 600px container and 40px padding: 150px of tags and a 420px name give 610 >
            // 600, so the name gets 600 - 150 - 40 = 410px. A 300px name keeps wrap_content.
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    try {
                        int widthMaxLimit = nameContainer.getMeasuredWidth() * 2 / 3;
                        int width = SuggestUtils.layoutTags(iconView, list, widthMaxLimit);
                        // Measure specs of 0 mean UNSPECIFIED, so this yields the name's
                        // unconstrained width.
                        name.measure(0, 0);
                        int nameWidth = name.getMeasuredWidth();
                        iconView.getLayoutParams().width = width;
                        iconView.setLayoutParams(iconView.getLayoutParams());

                        int padding = ResourceUtils.getDimensionPixelSize(R.dimen.v3_distance_12) + ResourceUtils.getDimensionPixelSize(R.dimen.v3_distance_16);
                        if (nameWidth + width + padding > nameContainer.getMeasuredWidth()) {
                            name.setLayoutParams(new LinearLayout.LayoutParams(nameContainer.getMeasuredWidth() - width - padding, -2));
                        } else {
                            name.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // A recycled row already has a measured container and runs the task at once. A fresh
            // row has width 0 until its first layout, so the task is posted to run after it.
            if (nameContainer.getMeasuredWidth() > 0) {
                task.run();
            } else {
                itemView.post(task);
            }
            SuggestTracker.trackShopExposure(itemView, shop, guideTrack, item.getName(), item.getElementType(), getAdapterPosition(), item.getRankId());
        }

        /**
         * Hides the view for blank text; otherwise sets the text and shows it.
         */
        public void bindText(TextView textView, String text) {
            if (StringUtils.isBlank(text)) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setText(text);
                textView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows a ranking entry that opens its scheme on tap and tracks clicks and exposure with
     * module parameters.
     */
    public class RankViewHolder extends BaseViewHolder<RankItem> {

        @BindView(2131493593)
        public EleImageView iconView;

        @BindView(R2.id.textView)
        public TextView textView;

        public RankViewHolder(View view) {
            super(view);
            // The text width is capped at the screen width minus 70dp, computed once per holder.
            int textViewMaxWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(70);
            textView.setMaxWidth(textViewMaxWidth);
        }

        @Override
        public void bind(final RankItem item) {
            textView.setText(item.getTitle());
            iconView.setImageUrl(item.getIconUrl());
            //点击跳转
            itemView.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    SearchActionLogger.logSuggestClick();
                    RouterUtils.open(v.getContext(), item.getScheme());
                    // Click parameters are built when the tap happens; gandalf_id is a fixed
                    // value, and channel_code is sent only with exposure, not with clicks.
                    Map<String, String> param = new ArrayMap<>();
                    param.put("title", item.getTitle());
                    param.put("module_type", item.getModuleType());
                    param.put("keyword", item.getKeyword());
                    param.put("rank_id", item.getRankId());
                    param.put("gandalf_id", String.valueOf(100272));
                    SuggestTracker.trackClick(itemView, "Page_Search", "Button-Click_SuggestModule", param, new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "suggestModule";
                        }

                        @Override
                        public String getSpmd() {
                            // spmd is the one-based row position, so the first row reports "1".
                            return String.valueOf(getAdapterPosition() + 1);
                        }
                    });
                }
            });
            // Exposure parameters add channel_code, which is empty unless XSearch is enabled.
            Map<String, String> param = new ArrayMap<>();
            param.put("title", item.getTitle());
            param.put("module_type", item.getModuleType());
            param.put("keyword", item.getKeyword());
            param.put("rank_id", item.getRankId());
            param.put("channel_code", getChannelCodeStr());
            RainbowHelper.trackExposure(itemView, "Exposure-Show_SuggestModule", param, new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "suggestModule";
                }

                @Override
                public String getSpmd() {
                    return String.valueOf(getAdapterPosition() + 1);
                }
            });
        }
    }

    /**
     * Shows an industry entry with an optional icon and the highlighted word.
     */
    public class IndustryViewHolder extends BaseViewHolder<IndustryItem> {

        @BindView(2131494709)
        public EleImageView icon;

        @BindView(R2.id.textView)
        public TextView textView;

        private TextHighlighter highlighter = TextHighlighter.getInstance();

        public IndustryViewHolder(View view) {
            super(view);
        }

        @Override
        public void bind(final IndustryItem item) {
            // A missing icon is made INVISIBLE rather than GONE, so its space stays in the layout.
            if (StringUtils.isNotBlank(item.getIcon())) {
                icon.setVisibility(View.VISIBLE);
                icon.setImageUrl(ImageRequest.of(item.getIcon()).sizedUrl(16));
            } else {
                icon.setVisibility(View.INVISIBLE);
            }

            // A null word is shown as empty text rather than passed to the highlighter.
            textView.setText(highlighter.highlight(StringUtils.nullToEmpty(item.getWord()), item.getKeyword(), R.color.color_4EAAFF));

            //点击跳转
            itemView.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    SearchActionLogger.logSuggestClick();
                    SearchConfig.getInstance().setGuideTrack(guideTrack);
                    // A scheme takes priority. Without one, a non-blank word sets the quick
                    // filters first and then starts the search, and a blank word leads only to the
                    // logging and tracking.
                    if (StringUtils.isNotBlank(item.getScheme())) {
                        RouterUtils.open(getContext(), item.getScheme());
                    } else {
                        if (StringUtils.isNotBlank(item.getWord())) {
                            suggestItemClickListener.onFilterSelected(item.getQuickFilters());
                            suggestItemClickListener.onSuggestionClick(item.getWord(), StringUtils.isNotBlank(item.getRankId()) ? SearchRequest.SearchEntry.SUGGEST : SearchRequest.SearchEntry.INPUT, guideTrack, null);
                        }
                    }
                    SuggestTracker.trackIndustryClick(item.getText(), guideTrack, getAdapterPosition(), item.getRankId(), item.getChannelName(), item.getWord());
                }
            });
            // ut跟踪
            SuggestTracker.trackIndustryExposure(itemView, item.getText(), guideTrack, item.getKeyword(), item.getRankId(), item.getChannelName(), item.getWord(), getAdapterPosition());
        }
    }

    public class RetailViewHolder extends BaseViewHolder<RetailItem> {

        @BindView(2131494709)
        public EleImageView icon;

        @BindView(R2.id.textView)
        public TextView textView;
        private TextHighlighter highlighter = TextHighlighter.getInstance();

        public RetailViewHolder(View view) {
            super(view);
        }

        @Override
        public void bind(final RetailItem item) {
            // The same icon rule as the industry row: INVISIBLE keeps the icon's space when there
            // is no icon.
            if (StringUtils.isNotBlank(item.getIcon())) {
                icon.setVisibility(View.VISIBLE);
                icon.setImageUrl(ImageRequest.of(item.getIcon()).sizedUrl(16));
            } else {
                icon.setVisibility(View.INVISIBLE);
            }

            textView.setText(highlighter.highlight(StringUtils.nullToEmpty(item.getWord()), item.getKeyword(), R.color.color_4EAAFF));

            //点击跳转
            itemView.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    SearchActionLogger.logSuggestClick();
                    SearchConfig.getInstance().setGuideTrack(guideTrack);
                    if (StringUtils.isNotBlank(item.getScheme())) {
                        RouterUtils.open(getContext(), item.getScheme());
                    } else {
                        // The same branching as the industry row, with one extra first step: the
                        // word and its quick filters go into search history before the listener is
                        // called.
                        if (StringUtils.isNotBlank(item.getWord())) {
                            SearchHistoryManager.addHistoryWithFilters(item.getWord(), item.getQuickFilters());
                            suggestItemClickListener.onFilterSelected(item.getQuickFilters());
                            suggestItemClickListener.onSuggestionClick(item.getWord(), StringUtils.isNotBlank(item.getRankId()) ? SearchRequest.SearchEntry.SUGGEST : SearchRequest.SearchEntry.INPUT, guideTrack, null);
                        }
                    }
                    SuggestTracker.trackRetailClick(item.getText(), item.getElementType(), guideTrack, item.getKeyword(), getAdapterPosition(), item.getRankId());
                }
            });
            // ut跟踪
            SuggestTracker.trackRetailExposure(itemView, item.getText(), item.getElementType(), guideTrack, item.getKeyword(), item.getRankId(), getAdapterPosition());
        }
    }

    /**
     * Shows the more-results link for the typed term.
     */
    public class MoreViewHolder extends BaseViewHolder<MoreItem> {

        public MoreViewHolder(View view) {
            super(view);
            // The new style adds a 32dp top margin; the cast relies on the layout params the
            // RecyclerView gives the inflated row.
            if (SearchConfig.getInstance().isNewStyle()) {
                ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                margin.topMargin = ScreenUtils.dpToPxRounded(32);
                view.setLayoutParams(margin);
            }
        }

        @Override
        public void bind(final MoreItem object) {
            // In this layout the whole row is a TextView, so itemView is cast directly.
            TextView textView = (TextView) itemView;
            textView.setText(ResourceUtils.getString(R.string.sc_view_more_result_for, object.getKeyword()));
            try {
                // The server color lacks the leading '#'. If parsing fails, the exception is
                // printed and the text keeps its current color.
                textView.setTextColor(Color.parseColor("#" + object.getHighlightColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            itemView.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    SearchActionLogger.logSuggestClick();
                    SuggestTracker.trackMoreClick(object.getKeyword(), guideTrack);
                    // Always searches the typed keyword with the INPUT entry, whatever the rank
                    // id.
                    suggestItemClickListener.onSuggestionClick(object.getKeyword(), SearchRequest.SearchEntry.INPUT, guideTrack, null);
                }
            });
            SuggestTracker.trackMoreExposure(itemView, object.getKeyword(), guideTrack);
        }
    }

    /**
     * Hosts a SuggestGuessView that lists the recommended words and forwards a tapped guess as a
     * search.
     */
    public class GuessViewHolder extends BaseViewHolder<GuessItem> {

        @BindView(R2.id.search_guess_view)
        public SuggestGuessView searchGuessView;

        public GuessViewHolder(View view) {
            super(view);
            // The new style hides empty_view and fixes the row height at 90dp.
            if (SearchConfig.getInstance().isNewStyle()) {
                view.findViewById(R.id.empty_view).setVisibility(GONE);
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = ScreenUtils.dpToPxRounded(90);
                view.setLayoutParams(layoutParams);
            }
        }

        @Override
        public void bind(final GuessItem item) {
            // A null item leaves the view and its previous click listener unchanged.
            if (item != null) {
                searchGuessView.update(item.getKeyword(), item.getRecWords(), item.getRankId(), guideTrack);
                searchGuessView.setOnItemClickListener(new AbsSearchGuessView.ItemClickListener() {
                    @Override
                    public void onItemClick(View itemView, String guess, int position) {
                        SearchActionLogger.logSuggestClick();
                        SearchConfig.getInstance().setGuideTrack(guideTrack);
                        // A guessed word uses the GUESS_WORDS entry when a rank id is present and
                        // INPUT otherwise; the tracked position is the one reported by the guess
                        // view.
                        suggestItemClickListener.onSuggestionClick(guess, StringUtils.isNotBlank(item.getRankId()) ? SearchRequest.SearchEntry.GUESS_WORDS : SearchRequest.SearchEntry.INPUT, guideTrack, null);
                        SuggestTracker.trackGuessClick(item.getKeyword(), guess, guideTrack, position, item.getRankId());
                    }
                });
            }
        }
    }

    /**
     * Industry and retail rows call onFilterSelected before onSuggestionClick; every other row
     * that calls the listener uses onSuggestionClick alone. Only word rows pass a wordTabAttr; the
     * others pass null.
     */
    public interface SuggestItemClickListener {
        void onSuggestionClick(String word, SearchRequest.SearchEntry type, String guideTrack, @Nullable SearchSuggestion.WordTabAttr wordTabAttr);

        void onFilterSelected(List<SearchSuggestion.Filter> filters);
    }
}
