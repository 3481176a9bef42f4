/*
 * Shows hot search keywords as tappable tags in a flow layout capped at two lines, ten words per
 * page, with a refresh icon that moves to the next page. update stores the list and the tracking
 * ids, resets paging and calls updateKeywords. updateKeywords rebuilds the tag views for the
 * current page and advances the page index, and the refresh click calls it again. Each tag reports
 * exposure when it is built, and on click it sends tracking and ad events before handing its
 * entity to the registered OnItemClickListener2. When prediction is enabled, a touch-down creates
 * a shared SrpPredictClickHelper that the following click passes on and then clears.
 */
package me.ele.search.views.hotwords;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.DebugLog;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.ViewUtils3;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.component.widget.FlowLayout;
import me.ele.design.iconfont.AlscIconView;
import me.ele.search.SearchGlobal;
import me.ele.search.biz.model.HotKeywordResponse;
import me.ele.search.page.config.AbTestManager;
import me.ele.search.page.edgerec.AdFeedback;
import me.ele.search.page.flag.PageCacheSwitch;
import me.ele.search.utils.SearchTrackUtils;
import me.ele.search.utils.SearchViewUtils;
import me.ele.search.utils.SearchViewUtils2;
import me.ele.search.xsearch.predict.SrpPredictClickHelper;

public class MostSearchWordsView extends LinearLayout {
    /**
     * Line cap handed to hotWordsContainer in the constructor, so a page of words is drawn in at
     * most two rows.
     */
    private static final int MAX_LINE_COUNT_2 = 2;
    /**
     * Words per page: updateKeywords cuts the list into slices of this size and also uses it to
     * build the hundreds-based click index.
     */
    private static final int LINE_COUNT = 10;
    protected final SearchFlowLayout hotWordsContainer;
    private final AlscIconView refreshButton;
    private final TextView titleTextView;
    private final LayoutInflater layoutInflater;

    /**
     * Held by reference as passed to update, not copied; getShowingListData returns a subList view
     * of it.
     */
    private List<HotKeywordResponse.Entity> keywordsList;

    /**
     * Page to show on the next updateKeywords call, which is already one past the page on screen;
     * update resets it to 0.
     */
    private int curIndex = 0;

    // first list index of the words currently shown
    private int showingStart = 0;

    /**
     * Without a listener, clicks are still tracked but nothing is forwarded, and touch-downs
     * create no prediction helper.
     */
    private OnItemClickListener2 itemClickListener;

    public interface OnItemClickListener2 {
        /**
         * The helper passed here is null when prediction is off, when it failed or was cancelled,
         * or when no touch-down came before the click.
         */
        void onItemClick(View view, HotKeywordResponse.Entity entity, SrpPredictClickHelper predictClickHelper);

        /**
         * Called only on ACTION_DOWN with prediction enabled and no prediction pending, and always
         * with the helper just created.
         */
        void onItemPress(View view, HotKeywordResponse.Entity entity, @NonNull SrpPredictClickHelper srpPredictClickHelper);
    }

    /**
     * Put into every tracking map and set as the global keyword before a press or click is
     * forwarded; it stays empty until update is called.
     */
    private String guideTrack = "";
    /**
     * One pending prediction shared by all tags: a touch-down sets it, and it is cleared after a
     * forwarded click, on prediction failure or on ACTION_CANCEL, so a second touch-down is
     * ignored while one is pending.
     */
    private SrpPredictClickHelper srpPredictClickHelper;
    private String rankId;

    public MostSearchWordsView(Context context) {
        this(context, null);
    }

    public MostSearchWordsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MostSearchWordsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        layoutInflater = LayoutInflater.from(context);
        // Inflating with attachToRoot true puts the layout's children inside this view, which the
        // findViewById calls below depend on.
        layoutInflater.inflate(R.layout.sc_most_search_words, this, true);
        hotWordsContainer = findViewById(R.id.hot_words_container);
        refreshButton = findViewById(R.id.refresh_data_bt);
        titleTextView = findViewById(R.id.title);

        hotWordsContainer.setUseOriginMeasurement(false);
        hotWordsContainer.setMaxLineCount(MAX_LINE_COUNT_2);

        // With the user flag set, the title gets a taller 48 dp row, 20 dp text without font
        // padding and a 15.5 dp gap between tag rows; otherwise the tags get 7 dp vertical and 6
        // dp horizontal gaps.
        if (SearchGlobal.getInstance(context).isUserFlagSet()) {
            FrameLayout titleLayout = findViewById(R.id.title_layout);
            // Heights are written into the existing layout params only when they exist, without
            // calling setLayoutParams.
            if (titleLayout.getLayoutParams() != null) {
                titleLayout.getLayoutParams().height = ScreenUtil2.dpToPx(48);
            }

            titleTextView.setIncludeFontPadding(false);
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);
            if (titleTextView.getLayoutParams() != null) {
                titleTextView.getLayoutParams().height = ScreenUtil2.dpToPx(24);
            }

            hotWordsContainer.setVerticalSpacing(ScreenUtil2.dpToPx(15.5F));
        } else {
            hotWordsContainer.setVerticalSpacing(ScreenUtil2.dpToPx(7));
            hotWordsContainer.setHorizontalSpacing(ScreenUtil2.dpToPx(6));
        }

        ViewUtils3.expandTouchArea(refreshButton, 16);
        // Visible at first; update later hides it for lists shorter than 15 words.
        refreshButton.setVisibility(View.VISIBLE);
        refreshButton.setIconfontSize(ScreenUtil2.dpToPx(16));
        refreshButton.setIconfontUnicode(getResources().getString(R.string.ICONFONT_REFRESH_OUTLINED));
        refreshButton.setIconfontColor(ResourceHelper.getColor(R.color.sc_et_mid_text_hint_color_primary));
        // Reports the refresh icon to accessibility services as a Button, so it is announced as a
        // button.
        ViewCompat.setAccessibilityDelegate(refreshButton, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(Button.class.getName());
            }
        });
        // Each tap shows the page that curIndex already points to, then logs the refresh click
        // with the current guideTrack.
        refreshButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击刷新关键字
                updateKeywords();
                //刷新埋点
                Map<String, String> properties = new HashMap<>();
                properties.put("guideTrack", guideTrack);
                properties.put("rainbow", SearchTrackUtils.getEncodedRainbowBuckets());
                properties.putAll(SearchGlobal.getInstance(getContext()).getExtraParams());
                UTTrackerUtil.trackClick("Button-Click_SearchHotWordRefresh", properties, new UTTrackerUtil.BaseSpmTrackable() {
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
                        return "SearchHotWord";
                    }

                    @Override
                    public String getSpmd() {
                        return "0";
                    }
                });
            }
        });
    }

    /**
     * Replaces the list and resets paging to the first page whatever was shown before, so calling
     * it again with the same data starts over; null or empty data clears the tags and hides the
     * whole view.
     */
    public void update(List<HotKeywordResponse.Entity> data, HotKeywordResponse.Meta meta,
                       String guideTrack,
                       String rankId) {
        this.guideTrack = guideTrack;
        this.rankId = rankId;
        int dataSize = CollectionUtils2.collectionSize(data);
        keywordsList = data;
        curIndex = 0;
        showingStart = 0;
        if (dataSize == 0) {
            hotWordsContainer.removeAllViews();
            setVisibility(GONE);
            return;
        }

        // Falls back to the built-in default title when meta is null or its title is empty.
        if(meta != null && StringUtils2.isNotEmpty(meta.title)){
            titleTextView.setText(meta.title);
        } else {
            titleTextView.setText("搜索发现");
        }

        setVisibility(VISIBLE);
        // the refresh button is only offered for at least 15 words
        refreshButton.setVisibility(dataSize >= 15 ? View.VISIBLE : View.GONE);
        // The exposure tag is registered on the refresh button even when the line above has hidden
        // it.
        Map<String, String> properties = new HashMap<>();
        properties.put("guideTrack", guideTrack);
        properties.put("rainbow", SearchTrackUtils.getEncodedRainbowBuckets());
        properties.putAll(SearchGlobal.getInstance(getContext()).getExtraParams());
        UTTrackerUtil
                .setExpoTag(refreshButton, "Exposure-Show_SearchHotWordRefresh", properties,
                        new UTTrackerUtil.SpmSource() {
                            @Override
                            public String getSpmc() {
                                return "SearchHotWord";
                            }

                            @Override
                            public String getSpmd() {
                                return "0";
                            }
                        });
        updateKeywords();
    }

    /**
     * Removes all tags, draws the page that curIndex points to, then moves curIndex on so the next
     * call shows the following page. It hides the view when the list is null or empty.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void updateKeywords() {
        hotWordsContainer.removeAllViews();
        if (keywordsList == null || keywordsList.size() == 0) {
            setVisibility(GONE);
            return;
        }
        int dataSize = keywordsList.size();
        final int currentPage = curIndex;
        // start and end are inclusive list indices: for page 1, start is 10 and end is 19 before
        // clamping to the last index.
        int start = curIndex * LINE_COUNT;
        int end = (curIndex * LINE_COUNT) + LINE_COUNT - 1;
        // Only start falls back to 0 here; end is still clamped separately below.
        if (start >= dataSize) {
            start = 0;
        }
        showingStart = start;
        if (end >= dataSize) {
            end = dataSize - 1;
        }
        // advance to the next page; wrap to the first one when the rest is too short
        curIndex += 1;
        int maxIdx = dataSize - 1;
        int maxPage = maxIdx / LINE_COUNT;
        if (curIndex > maxPage) {
            curIndex = 0;
        } else if (curIndex == maxPage) {
            int remainder = maxIdx - (curIndex * LINE_COUNT);
            // A remainder below 4 means the last page would hold fewer than five words.
            if (remainder < 4) {
                curIndex = 0;
            }
        }
        // Builds one tag per entity from start through end, both inclusive.
        for (int i = start; i <= end; i++) {
            LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(R.layout.sc_most_searched_keyword_view, hotWordsContainer,false);
            TextView textView = linearLayout.findViewById(R.id.sc_most_searched_hot_tv);
            if (SearchGlobal.getInstance(getContext()).isUserFlagSet()){
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
            }
            textView.setTextColor(getResources().getColor(R.color.sc_et_mid_text_color_primary));
            EleImageView iconView = linearLayout.findViewById(R.id.sc_most_searched_hot_icon);
            final HotKeywordResponse.Entity entity = keywordsList.get(i);
            SearchViewUtils2.setIconImage(entity.getIconHash(), entity.isHighlight(), iconView);
            // 1-based position within the current page, returned as the prediction type.
            final int index = i - start + 1;
            // Page number plus one, times 100, plus the 1-based slot on the page: on the second
            // page (currentPage 1), i = 13 gives 200 + 3 + 1 = "204".
            final String finalClickIndex = String.valueOf((currentPage + 1) * 100 + i % LINE_COUNT + 1);
            textView.setText(entity.label);
            SearchHistoryView.setupStyleA(linearLayout, textView, AbTestManager
                    .getInstance(getContext()).getMidFlag(PageCacheSwitch.MidStyleExperimentA2409Cache), null);
            if (entity.wordStyle != null) {
                SearchViewUtils2.applyTagStyle(entity.wordStyle.color, entity.wordStyle.bgColor, entity.wordStyle.border, linearLayout, textView);
            }

            // The entries of adInfo are put into a fresh JSONObject that the click listener and
            // the exposure report share; it stays null when the entity has no ad info.
            final JSONObject otherAdInfo =
                entity.adInfo == null ? null : new JSONObject();
            if (otherAdInfo != null) {
                otherAdInfo.putAll(entity.adInfo);
            }
            // Uses the 1-based position in the whole list, not in the page, like spmd below.
            final String trackId = "a2ogi.11834787.SearchHotWord." + (i + 1);
            final int itemPosition = i;
            // Order on click: build the tracking map, report the ad click and the tracking click,
            // notify AdFeedback, then forward to the listener if one is set.
            linearLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Map<String, String> properties = new ArrayMap<>();
                    properties.put("type", entity.type);
                    properties.put("rank_id", rankId);
                    properties.put("keyword", entity.getWord());
                    // "1" only for the first word of the whole list, never for the first word of
                    // later pages.
                    properties.put("level", itemPosition == 0 ? "1" : "0");
                    properties.put("word_type", entity.hasUrl() ? "1" : "0");
                    properties.put("refer", "搜索发现");
                    properties.put("guideTrack", guideTrack);
                    properties.put("index", finalClickIndex);
                    properties.put("gandalf_id", String.valueOf(2876));
                    properties.put("rainbow", SearchTrackUtils.getEncodedRainbowBuckets());
                    properties.put("is_icon", TextUtils.equals("1", entity.icon) ? "1" : "0");
                    properties.putAll(SearchGlobal.getInstance(getContext()).getExtraParams());
                    properties.putAll(SearchGlobal.getInstance(getContext()).getStringParams());
                    SearchViewUtils.mergeMap(properties, entity.trackParams);
                    SearchTrackUtils.reportAdClick(ViewUtils.traversePageContext(view), trackId, otherAdInfo, properties);
                    UTTrackerUtil.trackClick("Button-Click_SearchHotWord", properties, new UTTrackerUtil.BaseSpmTrackable() {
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
                            return "SearchHotWord";
                        }

                        @Override
                        public String getSpmd() {
                            return String.valueOf(itemPosition + 1);
                        }
                    });

                    AdFeedback.onAdClick(entity.spaceObjectId, entity.spaceCode, entity.needFeedback);

                    // The global keyword is set and the pending helper is told about the click
                    // before the listener runs. The helper is cleared afterwards so the next
                    // touch-down can start a new prediction.
                    if (itemClickListener != null) {
                        SearchGlobal.getInstance(getContext()).setKeyword(guideTrack);
                        if (srpPredictClickHelper != null) {
                            srpPredictClickHelper.onTargetClick(view);
                        }
                        itemClickListener.onItemClick(view, entity, srpPredictClickHelper);
                        srpPredictClickHelper = null;
                    }
                }
            });

            if (SearchGlobal.getInstance(getContext()).isPredictEnabled()) {
                // The touch-down starts a prediction before the click is confirmed, and
                // ACTION_CANCEL drops it; other actions leave the helper alone.
                linearLayout.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN && srpPredictClickHelper == null) {
                            if (itemClickListener != null) {
                                SearchGlobal.getInstance(getContext()).setKeyword(guideTrack);
                                srpPredictClickHelper = new SrpPredictClickHelper(
                                        v,
                                        new SrpPredictClickHelper.PredictClickCallback() {
                                            @Override
                                            public void onPredictSucceeded() {
                                            }

                                            @Override
                                            public void onPredictFailed() {
                                                // Clearing the field on failure lets the next
                                                // touch-down start a new prediction, and the click
                                                // then passes null.
                                                srpPredictClickHelper = null;
                                            }

                                            @Override
                                            public String getPredictType() {
                                                return "" + index;
                                            }

                                            @Override
                                            public String getPageName() {
                                                return "hotWord";
                                            }
                                        });
                                itemClickListener.onItemPress(v, entity, srpPredictClickHelper);
                            }
                        } else if (event.getAction() == MotionEvent.ACTION_CANCEL && srpPredictClickHelper != null) {
                            DebugLog.logDebug("HotWord", "onTouch ACTION_CANCEL");
                            srpPredictClickHelper.cancel();
                            srpPredictClickHelper = null;
                        }
                        // Returning false leaves the event unconsumed, so the view's normal click
                        // handling still runs and onClick fires.
                        return false;
                    }
                });
            }


            // Exposure properties match the click map except for level and gandalf_id. The ad
            // exposure report and AdFeedback.onAdShow fire as soon as the tag is built, again each
            // time its page is redrawn.
            Map<String, String> properties = new HashMap<>();
            properties.put("type", entity.type);
            properties.put("word_type", entity.hasUrl() ? "1" : "0");
            properties.put("keyword", entity.getWord());
            properties.put("refer", "搜索发现");
            properties.put("rank_id", rankId);
            properties.put("guideTrack", guideTrack);
            properties.put("index", finalClickIndex);
            properties.put("rainbow", SearchTrackUtils.getEncodedRainbowBuckets());
            properties.put("is_icon", TextUtils.equals("1", entity.icon) ? "1" : "0");
            properties.putAll(SearchGlobal.getInstance(getContext()).getExtraParams());
            properties.putAll(SearchGlobal.getInstance(getContext()).getStringParams());
            SearchViewUtils.mergeMap(properties, entity.trackParams);
            SearchTrackUtils.reportAdExposure(ViewUtils.traversePageContext(linearLayout), trackId, otherAdInfo, properties);
            AdFeedback.onAdShow(entity.spaceObjectId, entity.spaceCode, entity.needFeedback);
            UTTrackerUtil.setExpoTag(linearLayout, "Exposure-Show_SearchHotWord", properties, new UTTrackerUtil.SpmSource() {
                @Override
                public String getSpmc() {
                    return "SearchHotWord";
                }

                @Override
                public String getSpmd() {
                    return String.valueOf(itemPosition + 1);
                }
            });

            // Each tag wraps its content, and the flow layout's two-line cap decides how many fit.
            hotWordsContainer.addView(linearLayout, new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnItemClickListener(OnItemClickListener2 itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Returns the slice of keywordsList from showingStart covering the leading tags that have a
     * positive width, as a List typed as Object.
     */
    public Object getShowingListData() {
        int start = showingStart;
        int count = hotWordsContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = hotWordsContainer.getChildAt(i);
            // Counting stops at the first tag with no width, so a call made before layout, when
            // every width is 0, yields an empty list.
            if (view.getWidth() <= 0) {
                count = i;
                break;
            }
        }
        List<HotKeywordResponse.Entity> data = new ArrayList<>();
        // subList returns a view backed by keywordsList. A null list or a range past its end
        // throws, is caught and logged, and leaves the empty ArrayList.
        try {
            data = keywordsList.subList(start, start + count);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null keywordsList always yields a new empty list.
        return keywordsList == null ? new ArrayList<>() : data;
    }

}
