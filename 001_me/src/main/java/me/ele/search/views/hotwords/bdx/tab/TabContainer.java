/*
 * Builds a paged hot-words board: a ViewPager with a TabIndicator, where each page renders one
 * BDXFeeds card as a ranked list of entries. refreshFeeds hands a new feed list to TabPageAdapter,
 * which rebuilds every page, computes the tallest page height and pushes it back through
 * HeightListener into the pager's layout params; it then reselects the page whose feed id matches
 * the one shown before. Each page is a HotShopView whose bind styles the card header, reuses or
 * inflates one row per entity, and calls bindSubtitles to colour and trim the row texts to the
 * screen width. The static track* helpers send click and exposure events through UTTrackerUtil,
 * and click handlers open schemes with ShopRouter and can mark GuideTracker as needing a refresh
 * for a source tag.
 */
package me.ele.search.views.hotwords.bdx.tab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.taobao.android.weex_framework.downloader.IMUSTemplateManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.DisplayUtil;
import me.ele.base.utils.ShopRouter;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.muise.template.MuiseTemplate;
import me.ele.search.GuideTracker;
import me.ele.search.biz.model.BDXFeeds;
import me.ele.search.biz.model.HotKeywordResponse;
import me.ele.search.views.hotwords.bdx.feeds.FeedsContainer;

import org.jetbrains.annotations.NotNull;

/**
 * Owns the inflated board view and wires the pager, its adapter and the indicator together; all
 * later updates go through refreshFeeds.
 */
public class TabContainer {
    private ViewGroup container;
    private ViewPager viewPager;
    private TabIndicator indicator;
    private TabPageAdapter pageAdapter;


    public TabContainer(ViewGroup parent) {
        // Inflated with attachToRoot false and added to the parent on the next line, so the
        // returned view is the board root itself, which the following findViewById calls search.
        container = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.sc_search_hot_words_tab, parent, false);
        parent.addView(container);
        viewPager = container.findViewById(R.id.viewpager);
        indicator = container.findViewById(R.id.indicator_scroll);
        // The listener writes the pixel height straight into the pager's layout params, so every
        // page shares one height: that of the tallest page computed in setFeeds.
        pageAdapter = new TabPageAdapter(new HeightListener() {
            @Override
            public void onHeightChanged(int height) {
                viewPager.getLayoutParams().height = height;
            }
        });
        viewPager.setAdapter(pageAdapter);
        // The indicator receives the pager after its adapter is set, so the pager it controls
        // already has an adapter.
        indicator.initController(viewPager);
    }

    /**
     * Replaces all pages with feeds and keeps the user on the same feed when it is still present.
     * Only feeds and needRefresh are read here; feeds must be non-null, since its size is read
     * below.
     */
    public void refreshFeeds(List<BDXFeeds> feeds, boolean isNotify, boolean needRefresh, String sourceTag, Map<String, Pair<MuiseTemplate, IMUSTemplateManager.TemplateFile>> muiseTemplates) {
        int currentItem = viewPager.getCurrentItem();
        String currentFeedsId = null;
        // Reading the current feed fails when the old list is shorter than the current index, or
        // when an entry or its meta is null; such exceptions are swallowed and leave
        // currentFeedsId null, which sends the pager to page 0.
        try {
            if (this.pageAdapter.feeds != null) {
                currentFeedsId = this.pageAdapter.feeds.get(currentItem).meta.id;
            }
        } catch (Exception ignorE) {
        }
        // Runs before setFeeds, so the pages the adapter builds see the list only after
        // applyNeedRefresh has processed it.
        FeedsContainer.applyNeedRefresh(feeds, needRefresh);
        pageAdapter.setFeeds(feeds);
        indicator.updateUI(feeds);
        // Example: the old page 1 showed id "b"; the new list is ids a, c, b, so the loop finds
        // index 2 and the pager moves there. If "b" is gone, the loop ends with -1 and control
        // falls through to page 0.
        if (!TextUtils.isEmpty(currentFeedsId)) {
            int current = -1;
            for (int i = 0; i < feeds.size(); i++) {
                if (TextUtils.equals(feeds.get(i).meta.id, currentFeedsId)) {
                    current = i;
                    break;
                }
            }

            if (current != -1) {
                viewPager.setCurrentItem(current);
                return;
            }
        }
        // Reached when there was no previous id or it no longer exists in the new list.
        viewPager.setCurrentItem(0);

    }

    /**
     * Shows the "more" entry only when both title and scheme are non-empty; otherwise hides it. A
     * click records a body click, opens the scheme and, when needRefresh is set, flags sourceTag
     * for refresh in GuideTracker.
     */
    public static void bindMoreButton(View moreView, TextView moreText, String moreTitle, final String moreScheme, final String sourceTag, final HashMap<String, String> params, boolean needRefresh) {
        if (!TextUtils.isEmpty(moreTitle) && !TextUtils.isEmpty(moreScheme)) {
            moreText.setText(moreTitle);
            moreView.setVisibility(View.VISIBLE);
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position "0" marks the click as coming from the "more" button, not from a
                    // list row.
                    trackBodyClick("0", params);
                    // The refresh flag is set only after ShopRouter.open returns; if opening
                    // throws, the exception is swallowed and the flag is not set.
                    try {
                        ShopRouter.open(v.getContext(), moreScheme);
                        if (needRefresh) {
                            GuideTracker.getInstance(v.getContext()).setNeedRefresh(sourceTag, true);
                        }
                    } catch (Exception ignored) {
                    }
                }
            });
        } else {
            // Hiding the view also leaves any earlier click listener unreachable, since a gone
            // view receives no clicks.
            moreView.setVisibility(View.GONE);
        }
    }

    /**
     * Concatenates page_num (or "" when absent) with index (or "1" when absent). Examples:
     * page_num "2" and index "3" give "23"; null params give "1"; only index "4" gives "4".
     */
    private static String buildPagePosition(HashMap<String, String> params) {
        return (params != null && !TextUtils.isEmpty(params.get("page_num")) ? params.get("page_num") : "")
                + (params != null && !TextUtils.isEmpty(params.get("index")) ? params.get("index") : "1");
    }

    public static void trackBodyClick(String index, HashMap<String, String> params) {
        // The caller's map is copied, so adding click_pos never changes it.
        HashMap<String, String> clickParams = new HashMap<>();
        if (params != null) {
            clickParams.putAll(params);
        }
        clickParams.put("click_pos", index);
        // The spm d value is built from the original params, so click_pos does not affect it.
        UTTrackerUtil.trackClick("Page_Search", "Button-Click_SearchHotBoard_body", clickParams, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmd() {
                return buildPagePosition(params);
            }

            @Override
            public String getSpmc() {
                return "SearchHotBoard_body";
            }
        });
    }

    /**
     * Tags the view for body exposure tracking with the same spm c and d scheme as trackBodyClick;
     * no click position is added.
     */
    public static void trackBodyExposure(View view, HashMap<String, String> params) {
        UTTrackerUtil.setExpoTag(view, "Exposure-Show_SearchHotBoard_body", params, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmd() {
                return buildPagePosition(params);
            }

            @Override
            public String getSpmc() {
                return "SearchHotBoard_body";
            }
        });
    }

    /**
     * Records a click on one board row; the map is passed as given, with spm c "SearchHotBoard".
     */
    public static void trackBoardClick(HashMap<String, String> params) {
        UTTrackerUtil.trackClick("Page_Search", "Button-Click_SearchHotBoard", params, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmd() {
                return buildPagePosition(params);
            }

            @Override
            public String getSpmc() {
                return "SearchHotBoard";
            }
        });
    }


    /**
     * Tags one board row for exposure tracking; HotShopView.bind calls it with a copy of the
     * entity's params plus its scroll and back-exposure flags.
     */
    public static void trackBoardExposure(View view, HashMap<String, String> params) {
        UTTrackerUtil.setExpoTag(view, "Exposure-Show_SearchHotBoard", params, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmd() {
                return buildPagePosition(params);
            }

            @Override
            public String getSpmc() {
                return "SearchHotBoard";
            }
        });
    }

    /**
     * Callback by which the adapter reports the pixel height all pages need.
     */
    private interface HeightListener {
        void onHeightChanged(int height);
    }

    /**
     * Creates one page per feed; pages are rebuilt on every setFeeds, and their shared height is
     * reported through HeightListener.
     */
    public static class TabPageAdapter extends PagerAdapter {
        private List<BDXFeeds> feeds;
        private HeightListener heightListener;

        public TabPageAdapter(HeightListener heightListener) {
            this.heightListener = heightListener;
        }


        @Override
        public int getCount() {
            // A null list yields zero pages, so instantiateItem is only called once feeds has been
            // set.
            return feeds != null ? feeds.size() : 0;
        }

        @Override
        public void destroyItem(@NonNull @NotNull ViewGroup container, int position, @NonNull @NotNull Object object) {
            // Removes the wrapper returned by instantiateItem, which is the object the pager hands
            // back here.
            container.removeView((View) object);
        }

        @Override
        @NonNull
        @NotNull
        public Object instantiateItem(@NonNull @NotNull ViewGroup container, int position) {
            // position is within the list, since the pager only asks for positions below getCount.
            BDXFeeds bditem = feeds.get(position);
            String code = bditem.code;

            View view = null;

            // Each page is placed in a background wrapper, and that wrapper is what the pager
            // tracks as the page object.
            ViewGroup bgWrap = (ViewGroup) LayoutInflater.from(container.getContext()).inflate(R.layout.sc_hotword_tabs_bg_wrap, container, false);

            if (TextUtils.equals(code, "FEED_VERTICAL_CARD")) {
                // The page position is passed as bind's second argument; bind's body does not read
                // that argument.
                HotShopView item = new HotShopView(bgWrap, code, "tab");
                view = item.getView();
                item.bind(bditem, position, code);
            } else if (TextUtils.equals(code, "FEED_WORD_VERTICAL_CARD")) {
                HotShopView item = new HotShopView(bgWrap, code, "tab");
                view = item.getView();
                item.bind(bditem, position, code);
            } else {
                // Codes other than the two card types get a 100 px placeholder whose colour
                // alternates by position: red on even pages, green on odd ones.
                view = new View(container.getContext());
                ViewPager.LayoutParams pParams = new ViewPager.LayoutParams();
                pParams.width = ViewPager.LayoutParams.MATCH_PARENT;
                pParams.height = 100;
                view.setLayoutParams(pParams);
                view.setBackgroundColor(position % 2 == 0 ? Color.RED : Color.GREEN);
            }
            // Either branch's view spans the full page width regardless of its inflated layout
            // params.
            view.getLayoutParams().width = ViewPager.LayoutParams.MATCH_PARENT;
            bgWrap.addView(view);
            container.addView(bgWrap);
            // Returned as the page key; isViewFromObject matches it by identity.
            return bgWrap;
        }

        /**
         * Stores the list, rebuilds pages, then computes the height in dp of the tallest page and
         * reports it in pixels. A null list skips the height update and leaves the previous pager
         * height.
         */
        public void setFeeds(List<BDXFeeds> feeds) {
            this.feeds = feeds;
            notifyDataSetChanged();
            if (feeds != null) {
                // A floor of 100 dp keeps the pager at that height even for an empty list or pages
                // of other codes.
                int maxHeight = 100;
                for (int i = 0; i < feeds.size(); i++) {
                    int minHeight = 0;
                    if (TextUtils.equals(feeds.get(i).code, "FEED_VERTICAL_CARD")) {
                        // Matches the row layout in bind: n rows of 44 dp with 16 dp gaps between
                        // them give 44n + 16(n - 1) = 60n - 16. For example, 5 rows give 284 dp.
                        minHeight = feeds.get(i).entities.size() * 60 - 16;
                    } else if (TextUtils.equals(feeds.get(i).code, "FEED_WORD_VERTICAL_CARD")) {
                        // Word cards use 30 dp rows with 11 dp gaps, so 30n + 11(n - 1) = 41n -
                        // 11. For example, 5 rows give 194 dp.
                        minHeight = feeds.get(i).entities.size() * 41 - 11;
                    }
                    // The 40 dp matches the top layout height that bind sets for both card
                    // sources.
                    minHeight += 40;
                    minHeight += 26;
                    // Worked example: a vertical card with 5 rows gives 284 + 40 + 26 = 350 dp and
                    // a word card with 5 rows gives 260 dp, so the pager height is 350 dp.
                    maxHeight = Math.max(maxHeight, minHeight);
                }
                heightListener.onHeightChanged(DisplayUtil.dip2px(maxHeight));
            }
        }

        @Override
        public int getItemPosition(@NonNull @NotNull Object object) {
            // POSITION_NONE makes ViewPager destroy and re-instantiate every page on
            // notifyDataSetChanged, so changed feeds at the same positions are rebound.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(@NonNull @NotNull View view, @NonNull @NotNull Object object) {
            return view == object;
        }
    }

    /**
     * Renders one feed card: a styled header plus one row per entity, with each row's texts,
     * colours, widths, tracking and click routing set in bind.
     */
    public static class HotShopView {
        private ViewGroup root;
        private String code;
        private LinearLayout itemContainer;
        private TextView tipsView;
        private Context context;
        private String source;
        private TextView titleView;
        private TextView subtitleView;
        private LinearLayout headerLayout;
        private FrameLayout topLayout;
        private View moreView;
        private TextView moreText;

        /**
         * source selects the header layout in bind ("tab" or "feed"), and code selects the row
         * layout for word cards.
         */
        public HotShopView(ViewGroup parent, String code, String source) {
            this.code = code;
            this.source = source;
            // Not attached to parent; the caller adds getView() to its own container.
            root = (ViewGroup) LayoutInflater
                    .from(parent.getContext()).inflate(R.layout.sc_hotword_tabs_shop_or_item, parent, false);
            context = parent.getContext();
            topLayout = root.findViewById(R.id.sc_hotshop_top_layout);
            itemContainer = root.findViewById(R.id.sc_shop_or_item_container);
            titleView = root.findViewById(R.id.sc_hotshop_title);
            subtitleView = root.findViewById(R.id.sc_hotshop_subtitle);
            tipsView = root.findViewById(R.id.search_hot_tips);
            headerLayout = root.findViewById(R.id.header);
            moreView = root.findViewById(R.id.more);
            moreText = root.findViewById(R.id.more_text);
        }

        /**
         * Binds one feed into the card. Each header styling step sits in its own try, so a null
         * style or a bad colour string only skips that step. Rows are then bound one per entity,
         * reusing existing child rows.
         */
        public void bind(BDXFeeds item, int width, String code) {
            try {
                // Casting assumes the card background is a GradientDrawable; the border colour is
                // the feed's hex string with "#" prefixed.
                GradientDrawable background = (GradientDrawable) root.getBackground();
                background.setStroke(DisplayUtil.dp2px(0.5f), Color.parseColor("#" + item.meta.bgStyle.border));
                background.setColor(Color.TRANSPARENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Drawable drawable = context.getResources().getDrawable(R.drawable.sc_background_hot_shop_top);
                // mutate() gives this card its own drawable state, so setting the gradient colours
                // does not change other users of the same drawable resource.
                GradientDrawable topbgDrawable = (GradientDrawable) drawable.mutate();
                topbgDrawable.setColors(new int[]{Color.parseColor("#" + item.meta.bgStyle.rgbFrom), Color.parseColor("#" + item.meta.bgStyle.rgbTo)});
                topLayout.setBackground(topbgDrawable);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                titleView.setText(item.meta.title);
                titleView.setTextColor(Color.parseColor("#" + item.meta.titleStyle.color));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // A blank subtitle is set to "" so no earlier text stays in the view.
                if (StringUtils.isNotBlank(item.meta.subTitle)) {
                    subtitleView.setText(item.meta.subTitle);
                } else{
                    subtitleView.setText("");
                }
                subtitleView.setTextColor(Color.parseColor("#" + item.meta.subTitleStyle.color));
            } catch (Exception e) {
                e.printStackTrace();
            }
            tipsView.setText(item.meta.desc);


            // For "tab" the title is hidden; for "feed" the header is pushed down 9 dp when it
            // sits in a RelativeLayout. Both sources use a 40 dp top area, which setFeeds counts
            // in its height sum.
            if (source == "tab") {
                titleView.setVisibility(View.GONE);
                topLayout.getLayoutParams().height = DisplayUtil.dip2px(40f);
            } else if (source == "feed") {
                if (headerLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) headerLayout.getLayoutParams()).topMargin = DisplayUtil.dip2px(9);
                }
                topLayout.getLayoutParams().height = DisplayUtil.dip2px(40f);
            }
            // Here code is bind's parameter, not the field, so it becomes the source tag that the
            // "more" click flags for refresh.
            bindMoreButton(moreView, moreText, item.meta.subTitleMore, item.meta.subTitleMoreScheme, code, item.trackParams, item.localFlagNeedRefresh);
            // Counted before the loop so rows inflated below are not mistaken for reusable ones.
            final int itemCount = itemContainer.getChildCount();
            // All old rows are hidden first; rows not reused for an entity stay hidden, so a card
            // can shrink without removing views.
            for (int i = 0; i < itemCount; i++) {
                itemContainer.getChildAt(i).setVisibility(View.GONE);
            }
            trackBodyExposure(topLayout, item.trackParams);
            for (int i = 0; i < item.entities.size(); i++) {
                final BDXFeeds.Entity entity = item.entities.get(i);
                View itemView;
                // Existing rows are reused by index and made visible again; only entities beyond
                // the old row count inflate new rows.
                if (i < itemCount) {
                    itemView = itemContainer.getChildAt(i);
                    itemView.setVisibility(View.VISIBLE);
                } else {
                    itemView = LayoutInflater.from(context).inflate(R.layout.sc_search_hot_shop, itemContainer, false);
                    itemContainer.addView(itemView);
                }

                // Rows default to 44 dp, which the height formula in setFeeds assumes; word cards
                // change this to 30 dp below.
                itemView.getLayoutParams().height = DisplayUtil.dip2px(44f);
                LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) itemView.getLayoutParams();
                p.leftMargin = DisplayUtil.dip2px(12);
                // No top margin on the first row, so the 16 dp or 11 dp gaps occur only between
                // rows, as in the n - 1 term of setFeeds.
                if (i == 0) {
                    p.topMargin = 0;
                } else {
                    p.topMargin = DisplayUtil.dip2px(TextUtils.equals(this.code, "FEED_WORD_VERTICAL_CARD") ? 11 : 16);
                }

                EleImageView logo = itemView.findViewById(R.id.sc_search_hot_logo);
                EleImageView rankImg = itemView.findViewById(R.id.sc_search_hot_rank_img);
                TextView rankText = itemView.findViewById(R.id.sc_search_hot_name);
                TextView subtitle = itemView.findViewById(R.id.sc_hot_subtitle);
                TextView extratitle = itemView.findViewById(R.id.sc_hot_extratitle);
                TextView tag = itemView.findViewById(R.id.sc_hot_tag);
                rankText.setMaxWidth(Integer.MAX_VALUE);
                rankText.setText(entity.getName());
                extratitle.setMaxWidth(Integer.MAX_VALUE);
                logo.setImageUrl(ImageUrlBuilder.from(entity.getImageHash()).size(44));
                logo.setRadius(DisplayUtil.dp2px(8));
                // Word cards use a 30 dp row: the name, extra text and tag are centred vertically
                // instead of aligned to the top or bottom, the tag follows the name, and the logo
                // shrinks to 30 dp square.
                if (TextUtils.equals(this.code, "FEED_WORD_VERTICAL_CARD")) {
                    itemView.getLayoutParams().height = DisplayUtil.dip2px(30);
                    ((RelativeLayout.LayoutParams) rankText.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL, 1);
                    ((RelativeLayout.LayoutParams) rankText.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);

                    ((RelativeLayout.LayoutParams) extratitle.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL, 1);
                    ((RelativeLayout.LayoutParams) extratitle.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                    ((RelativeLayout.LayoutParams) extratitle.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                    extratitle.setPadding(0, 0, 0, 0);

                    ((RelativeLayout.LayoutParams) tag.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL, 1);
                    ((RelativeLayout.LayoutParams) tag.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                    ((RelativeLayout.LayoutParams) tag.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                    ((RelativeLayout.LayoutParams) tag.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);

                    ((RelativeLayout.LayoutParams) tag.getLayoutParams()).addRule(RelativeLayout.RIGHT_OF, R.id.sc_search_hot_name);

                    logo.getLayoutParams().width = DisplayUtil.dip2px(30);
                    logo.getLayoutParams().height = DisplayUtil.dip2px(30);
                }
                // The screen width stands in for the row width when deciding how much subtitle and
                // extra text fit.
                bindSubtitles(entity, DisplayUtil.getScreenWidth(), subtitle, extratitle);
                // Runs after bindSubtitles, so the extra view shows the plain extraInfo text,
                // while the max width bindSubtitles may have set on it stays in effect.
                extratitle.setText(entity.extraInfo);

                if (entity.extraInfoStyle != null && StringUtils.isNotBlank(entity.extraInfoStyle.color)) {
                    try {
                        extratitle.setTextColor(Color.parseColor("#" + entity.extraInfoStyle.color));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Grey is the default when no usable style colour is given; an unparsable
                    // colour leaves whatever colour the view had.
                    extratitle.setTextColor(0xFF999999);//#999999
                }
                rankImg.setImageUrl(ImageUrlBuilder.from(entity.indexIcon));
                tag.setText(entity.tag);
                // The tag takes space only when it has text, which the width limits in the posted
                // runnable depend on.
                tag.setVisibility(StringUtils.isNotBlank(entity.tag) ? View.VISIBLE : View.GONE);
                if (entity.colorStyle != null && StringUtils.isNotBlank(entity.colorStyle.color)) {
                    try {
                        tag.setTextColor(Color.parseColor("#" + entity.colorStyle.color));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The tag background colour is applied only when there is tag text; its background
                // is assumed to be a GradientDrawable.
                if (entity.colorStyle != null && StringUtils.isNotBlank(entity.colorStyle.bgColor) && StringUtils.isNotBlank(entity.tag)) {
                    try {
                        ((GradientDrawable) tag.getBackground()).setColor(Color.parseColor("#" + entity.colorStyle.bgColor));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                final View targetView = itemView;
                final TextView nameView = rankText;
                // Posted so that it runs after layout, when the row and tag widths have been
                // measured.
                itemView.post(new Runnable() {
                    @Override
                    public void run() {

                        boolean needConstrain = true;
                        if (needConstrain) {
                            // Example at density 1 on a 360 px wide row: the extra text is capped
                            // at 110 px and the name at 360 - 181 = 179 px.
                            if (TextUtils.equals(HotShopView.this.code, "FEED_WORD_VERTICAL_CARD")) {
                                extratitle.setMaxWidth(DisplayUtil.dp2px(110f));
                                nameView.setMaxWidth(targetView.getWidth() - DisplayUtil.dp2px(181));
                            } else {
                                // Example at density 1: for a 360 px row and a 30 px tag, the name
                                // is capped at 360 - 55 - 30 = 275 px; a tag narrower than 20 px
                                // still reserves 20 px.
                                if (tag.getWidth() > 0) {
                                    nameView.setMaxWidth(targetView.getWidth() - DisplayUtil.dp2px(55) - Math.max(tag.getWidth(), DisplayUtil.dp2px(20)));
                                } else {
                                    // With no measured tag, 52 + 14 = 66 dp is reserved; at
                                    // density 1 a 360 px row gives the name 294 px.
                                    nameView.setMaxWidth(targetView.getWidth() - DisplayUtil.dp2px(52) - DisplayUtil.dp2px(12 + 2));
                                }
                            }
                        }
                    }
                });
                // A fresh map per row, so the exposure flags added here never reach the entity's
                // own trackParams.
                HashMap<String, String> scrollParams = new HashMap<>();
                if (!CollectionUtils.isEmpty(entity.trackParams)) {
                    scrollParams.putAll(entity.trackParams);
                }
                // In tab pages only the first row is reported as a non-scroll exposure ("0");
                // every later row reports "1".
                if (this.source == "tab") {
                    scrollParams.put("is_board_scroll_expo", String.valueOf(i == 0 ? 0 : 1));
                } else {
                    // Outside tabs, all rows of a card share one value: "0" when the feed is
                    // flagged as first screen, otherwise "1".
                    scrollParams.put("is_board_scroll_expo", String.valueOf(!item.localFlagIsFirstScreen ? 1 : 0));
                }
                scrollParams.put("is_back_expo", String.valueOf(item.localFlagIsSecondShow ? 1 : 0));
                trackBoardExposure(itemView, scrollParams);
                // Clicks are tracked even when the entity has no scheme; routing and the refresh
                // flag happen only when a scheme is present.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Context context = v.getContext();
                        // The click uses the entity's own params, without the exposure flags added
                        // to scrollParams.
                        trackBoardClick(entity.trackParams);
                        if (StringUtils.isNotBlank(entity.getScheme())) {
                            ShopRouter.open(context, entity.getScheme());
                            if (item.localFlagNeedRefresh) {
                                GuideTracker.getInstance(context).setNeedRefresh(code, true);
                            }
                        }
                    }
                });
            }

        }

        /**
         * Fills the subtitle s and the extra text o, then trims them to fit maxWidth. The letter
         * "I" in either text acts as a delimiter: it gets its own colour, and text is cut at the
         * first one when space runs out.
         */
        private void bindSubtitles(BDXFeeds.Entity entity, int maxWidth, TextView s, TextView o) {
            // Non-empty sgTags replace the subtitle text with the tag names joined together, each
            // in its own colour.
            if(entity.sgTags!=null && entity.sgTags.size()>0){

                SpannableStringBuilder spanB = new SpannableStringBuilder();
                for (HotKeywordResponse.SgTag sgTag : entity.sgTags) {
                    try {
                        spanB.append(sgTag.name);
                        // The span covers exactly the name just appended. For example, names "ab"
                        // and "cde" give spans [0,2) and [2,5). A tag whose colour fails to parse
                        // keeps its text but gets no span.
                        spanB.setSpan(new ForegroundColorSpan(Color.parseColor("#" + sgTag.color)), spanB.length() - sgTag.name.length(), spanB.length(),
                                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                s.setText(spanB);
            } else {
                // Clears any width cap left on this view before the width logic below applies.
                s.setMaxWidth(Integer.MAX_VALUE);
                s.setText(entity.subTitle);
                if (entity.subTitleStyle != null && StringUtils.isNotBlank(entity.subTitleStyle.color)) {
                    try {
                        s.setTextColor(Color.parseColor("#" + entity.subTitleStyle.color));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    s.setTextColor(0xFF999999);//#999999
                }
                // Colouring the delimiters needs both the text and a style; otherwise s keeps the
                // plain subtitle already set.
                if (entity.subTitle != null && entity.subTitleStyle != null) {
                    int l = entity.subTitle.indexOf("I");
                    SpannableString spannableString = new SpannableString(entity.subTitle);
                    if (StringUtils.isNotBlank(entity.subTitleStyle.delimiterColor)) {
                        // Example: "fastIcheapIhot" has "I" at 4 and 10, so spans [4,5) and
                        // [10,11) are set and the search ends at -1. A parse failure ends the loop
                        // after the first attempt.
                        while (l > -1) {
                            int n = l + 1;
                            try {
                                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#" + entity.subTitleStyle.delimiterColor)), l, n,
                                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                l = entity.subTitle.indexOf("I", n);
                            } catch (Exception e) {
                                e.printStackTrace();
                                break;
                            }
                        }
                    }
                    s.setText(spannableString);
                }
            }

            // Same delimiter colouring as the subtitle; without text or style, the extra view is
            // cleared.
            if (entity.extraInfo != null && entity.extraInfoStyle != null) {
                int l = entity.extraInfo.indexOf("I");
                SpannableString spannableString = new SpannableString(entity.extraInfo);
                if (StringUtils.isNotBlank(entity.extraInfoStyle.delimiterColor)) {
                    while (l > -1) {
                        int n = l + 1;
                        try {
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#" + entity.extraInfoStyle.delimiterColor)), l, n,
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            l = entity.extraInfo.indexOf("I", n);
                        } catch (Exception e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                }
                o.setText(spannableString);
            } else {
                o.setText(null);
            }


            // Width budget in pixels: a 5 dp gap, a 52 dp left block (44 dp logo plus 8 dp), and a
            // 12 dp left margin taken from maxWidth.
            int padding = DisplayUtil.dp2px(5);
            int leftWidth = DisplayUtil.dp2px(44) + DisplayUtil.dp2px(8);
            int layoutMaxWidth = maxWidth - DisplayUtil.dp2px(12);
            int maxScrWidth = layoutMaxWidth - leftWidth;
            float titleLength = s.getPaint().measureText(s.getText().toString());
            // o2MaxWidth is the space left for the logo and subtitle once the extra text and gap
            // are placed; it is never below leftWidth.
            float o2MaxWidth = layoutMaxWidth;
            if (!TextUtils.isEmpty(entity.extraInfo)) {
                // Example at density 1 with maxWidth 360: layoutMaxWidth is 348, and extra text
                // 100 px wide gives 348 - 105 = 243.
                o2MaxWidth = layoutMaxWidth - (padding + o.getPaint().measureText(entity.extraInfo));
                if (o2MaxWidth < leftWidth) {
                    o2MaxWidth = leftWidth;
                }
            }
            // When the screen leaves no more than the gap beside the logo, both texts are cleared
            // and no trimming is attempted.
            if (maxScrWidth <= padding) {
                o.setText(null);
                s.setText(null);
                return;
            }
            boolean isLeft = "left".equals(entity.priority);
            // Continuing the example: a subtitle 200 px wide gives 52 + 200 = 252 >= 243, so one
            // of the texts is trimmed. A 150 px subtitle gives 202 and nothing changes.
            if (leftWidth + titleLength >= o2MaxWidth) {
                // Not enough room: depending on priority, cut extraInfo or the subtitle down to its first part
                if (isLeft) {
                    // Priority "left" keeps the subtitle whole. In the example, the extra text is
                    // capped at 360 - 52 - 200 - 10 = 98 px and cut to its part before the first
                    // "I".
                    o.setMaxWidth(Math.max(0, (int) (maxWidth - leftWidth - titleLength - DisplayUtil.dp2px(10))));
                    o.setText(o.getText().toString().split("I")[0]);
                } else {
                    // Otherwise the subtitle shrinks: to the first sgTag name in that tag's
                    // colour, or else to its text before the first "I".
                    if (entity.sgTags != null && entity.sgTags.size() > 0) {
                        s.setText(entity.sgTags.get(0).name);
                        try {
                            s.setTextColor(Color.parseColor("#" + entity.sgTags.get(0).color));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        s.setText(s.getText().toString().split("I")[0]);
                    }
                    // The extra text gets the space left after the shortened subtitle and 4 dp.
                    // For example, with maxScrWidth 296 and a 60 px subtitle, it gets 296 - 60 - 4
                    // = 232 px at density 1.
                    o.setMaxWidth(maxScrWidth - (int) s.getPaint().measureText(s.getText().toString()) - DisplayUtil.dp2px(4));
                }
            }


        }

        /**
         * The root is not attached by the constructor; TabPageAdapter adds it to the page wrapper.
         */
        public View getView() {
            return root;
        }
    }
}
