/*
 * Shows the user's stored search history as tappable word chips in a FlowLayout, under a title
 * with a clear-all button, and can fold the list to a few lines behind an arrow chip that expands
 * or collapses it. Each change goes through update(), which rebuilds every chip from
 * HistoryManager with the arrow at index 0. One of three refresh paths then moves the arrow into
 * place and hides the chips past the visible count. The state these paths share is isHisExpand
 * (the fold state), canExpand (whether the arrow shows) and the line limits given to the
 * container. Chip clicks, presses and deletions go to an ItemClickListener and to exposure and
 * click tracking, and a single SrpPredictClickHelper field carries a press from touch-down to
 * click.
 */
package me.ele.search.views.hotwords;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.image.EleImageLoader;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.DebugLog;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TouchAreaUtil;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.widget.FlowLayout;
import me.ele.design.iconfont.AlscIconView;
import me.ele.search.SearchGlobal;
import me.ele.search.biz.model.HistoryItem;
import me.ele.search.page.config.AbTestManager;
import me.ele.search.page.flag.PageCacheSwitch;
import me.ele.search.utils.SearchTrackUtils;
import me.ele.search.utils.SearchViewUtils;
import me.ele.search.utils.history.HistoryManager;
import me.ele.search.utils.history.HistoryUtil;
import me.ele.search.xsearch.predict.SrpPredictClickHelper;
import me.ele.search.xsearch.session.SearchSession;

public class SearchHistoryView extends LinearLayout {

    /**
     * Log tag for the DebugLog calls in the touch handler and the refresh paths.
     */
    protected static final String TAG = SearchHistoryView.class.getSimpleName();
    protected FlowLayout hotWordsContainer;
    protected ImageView clearButton;
    protected TextView title;
    protected AlscIconView triangleIconView;
    /**
     * Line limit given to the container while collapsed. init() raises it to 2 under the user flag
     * or style experiment B.
     */
    protected int maxFoldLineCount = 1;
    /**
     * Line limit while expanded. Integer.MAX_VALUE leaves the container unbounded. Under the user
     * flag it becomes 4. init() also uses it as the limit when expanding is not allowed, so every
     * line shows.
     */
    protected int maxExpandCount = Integer.MAX_VALUE;
    /**
     * Read once in init(). It selects the synchronous refresh path, the tag styling of chips,
     * rebuilding on configuration changes, and passing the full HistoryItem to removeHistory.
     */
    private boolean enableHistoryUpgradeCache = false;
    /**
     * True while the list is expanded. The arrow click, update(boolean, String), the delete
     * handler and the clear dialog flip or reset it, and it chooses between the two line limits.
     */
    protected boolean isHisExpand = false;
    /**
     * Whether the arrow chip is shown. The refresh paths only ever raise it from false to true.
     * Only the clear dialog and the delete handler's posted check can lower it, so once true it
     * stays true across plain rebuilds.
     */
    protected boolean canExpand = false;

    protected ItemClickListener itemClickListener;

    protected MaterialDialog materialDialog;
    /**
     * One helper shared by all chips, so only one press is tracked at a time. It is created on
     * ACTION_DOWN and cleared after a click, on ACTION_CANCEL, or by the onPredictFailed callback.
     */
    protected SrpPredictClickHelper srpPredictClickHelper;

    /**
     * Returns the dialog last built by the clear button, or null before the first one is shown.
     */
    public MaterialDialog getMaterialDialog() {
        return materialDialog;
    }

    public SearchHistoryView(Context context) {
        this(context, null);
    }

    public SearchHistoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the layout is inflated and filled with the current history
     * as soon as the view is constructed.
     */
    public SearchHistoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    protected void init(Context context) {
        // Read once at construction. Later flips of the flag do not affect an existing view.
        enableHistoryUpgradeCache = AbTestManager.getInstance(context).getMidFlag(PageCacheSwitch.EnableHistoryUpgradeCache);
        setOrientation(LinearLayout.VERTICAL);
        // Inflates the title row and FlowLayout into this LinearLayout, so the findViewById calls
        // below resolve against that layout.
        LayoutInflater.from(context).inflate(R.layout.sc_most_search_words, this, true);

        hotWordsContainer = (FlowLayout) findViewById(R.id.hot_words_container);
        clearButton = (ImageView) findViewById(R.id.clear_data_bt);
        title = (TextView) findViewById(R.id.title);

        // Line limits are settled here, before the update() at the end of init(), because the
        // first refresh measures against them. Example: with the user flag set, collapsed shows 2
        // lines and expanded shows 4.
        if (SearchGlobal.getInstance(context).isUserFlagSet()) {
            this.maxFoldLineCount = 2;
            this.maxExpandCount = 4;
        }

        if (AbTestManager.getInstance(context).getMidFlag(PageCacheSwitch.MidStyleExperimentB2409Cache)) {
            this.maxFoldLineCount = 2;
        }

        title.setText("历史搜索");
        // When expanding is not allowed the view starts at maxExpandCount, which is unbounded by
        // default, so every word shows and no arrow is ever added. Otherwise it starts folded.
        hotWordsContainer.setMaxLineCount(!canUseExpand() ? maxExpandCount : maxFoldLineCount);

        clearButton.setVisibility(VISIBLE);
        // Enlarges the clear button's hit area by 30 through TouchAreaUtil, so the small icon is
        // easier to tap.
        TouchAreaUtil.expandTouchArea(clearButton, 30);

        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showClearDataDialog(); // 清空历史记录
            }
        });

        View titleLayout = findViewById(R.id.title_layout);
        // Drops only the bottom padding of the title row and keeps the other three sides from the
        // layout.
        titleLayout.setPadding(titleLayout.getPaddingLeft(), titleLayout.getPaddingTop(), titleLayout.getPaddingRight(), 0);
        hotWordsContainer.setHorizontalSpacing(0);
        // Three mutually exclusive style branches: the user flag first, then experiment A, then
        // the default of 8dp vertical spacing between rows.
        if (SearchGlobal.getInstance(context).isUserFlagSet()) {
            hotWordsContainer.setVerticalSpacing(ScreenUtil2.dpToPx(15.5f));
            if (titleLayout.getLayoutParams() != null) {
                titleLayout.getLayoutParams().height = ScreenUtil2.dpToPx(48.0F);
            }
            title.setIncludeFontPadding(false);
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            clearButton.getLayoutParams().height = ScreenUtil2.dpToPx(18.0F);
            clearButton.getLayoutParams().width = ScreenUtil2.dpToPx(18.0F);
        } else if (AbTestManager.getInstance(context).getMidFlag(PageCacheSwitch.MidStyleExperimentA2409Cache)) {
            title.setTextColor(ResourceHelper.getColor(R.color.sc_search_view_editor_text_color));
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            if (title.getLayoutParams() != null) {
                title.getLayoutParams().height = ScreenUtil2.dpToPx(20.0F);
            }

            View layout = findViewById(R.id.title_layout);
            View layoutChild = layout.findViewById(R.id.title_layout_child);
            // Both the title row and its child switch to WRAP_CONTENT, so the 12dp top and 8dp
            // bottom padding set next decide the row's height.
            layout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutChild.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layout.setPadding(0, ScreenUtil2.dpToPx(12.0F), 0, ScreenUtil2.dpToPx(8.0F));

            hotWordsContainer.setVerticalSpacing(ScreenUtil2.dpToPx(6.0F));
        } else {
            hotWordsContainer.setVerticalSpacing(ScreenUtil2.dpToPx(8.0F));
        }
        update();
    }

    // 会话码为 102 时不支持展开、收起
    protected boolean canUseExpand() {
        return SearchSession.getInstance(getContext()).getSessionCode() != 102;
    }

    /**
     * Toggles the fold state from outside. The argument is the state the caller believes the view
     * is in, and the toggle only happens when the field matches it. The title is replaced first,
     * and only when it is non-empty. Example: field false, argument false, and 3 words hidden by
     * the line limit: the field becomes true, the limit becomes maxExpandCount, and the list
     * rebuilds.
     */
    public void update(boolean isHisExpand, String title) {
        if (StringUtils2.isNotEmpty(title)) {
            this.title.setText(title);
        }
        if (!canUseExpand()) {
            return;
        }
        // Returns when the field already differs from the argument, which means the requested
        // toggle has already happened.
        if (this.isHisExpand == !isHisExpand) {
            return;
        }

        // Expanding is skipped when nothing is hidden: the child count minus the visible count is
        // zero or less, or the container is missing.
        if (!isHisExpand && (hotWordsContainer == null || hotWordsContainer.getChildCount() - hotWordsContainer.getVisibleChildCount() <= 0)) {
            return;
        }
        this.isHisExpand = !isHisExpand;
        hotWordsContainer.setMaxLineCount(this.isHisExpand ? maxExpandCount : maxFoldLineCount);
        update();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (enableHistoryUpgradeCache) {
            update();
        }
    }

    /**
     * Rebuilds every chip from the stored history, then runs one refresh path to place the arrow
     * and hide overflow. With the cache flag it uses the synchronous measure; otherwise it tries
     * the fold-mark shortcut and falls back to a posted refresh. If the history read throws or
     * returns nothing, the whole view is hidden.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void update() {
        // Old chips and the old arrow are discarded. Each call inflates a fresh arrow and fresh
        // listeners, so views are never reused between rebuilds.
        hotWordsContainer.removeAllViews();
        List<HistoryItem> historyKeywords = null;
        try {
            historyKeywords = HistoryManager.getHistory(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (CollectionUtils2.isCollectionNotEmpty(historyKeywords)) {
            if (canUseExpand()) {
                //展开收起按钮
                triangleIconView = (AlscIconView) LayoutInflater.from(getContext()).inflate(R.layout.sc_search_hot_key_words_trangle, hotWordsContainer, false);
                triangleIconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips the state, reports the new state to tracking (expand is "1" after
                        // expanding), applies the matching line limit, and rebuilds so the arrow
                        // is placed again.
                        isHisExpand = !isHisExpand;
                        trackClickArrow(v, isHisExpand);
                        hotWordsContainer.setMaxLineCount(isHisExpand ? maxExpandCount : maxFoldLineCount);
                        update();
                    }
                });
                hotWordsContainer.addView(triangleIconView);


                int iconSize = ScreenUtil2.dpToPx(12.0F);
                if (SearchGlobal.getInstance(getContext()).isUserFlagSet()) {
                    hotWordsContainer.setMaxLineCount(isHisExpand ? maxExpandCount : maxFoldLineCount);
                    iconSize = ScreenUtil2.dpToPx(18.0F);
                }
                int iconColor = getResources().getColor(R.color.sc_et_mid_text_color_primary);
                triangleIconView.setIconfontSize(iconSize);
                triangleIconView.setIconfontColor(iconColor);
                triangleIconView.setIconfontUnicode(getResources().getString(R.string.ICONFONT_ARROW_DOWN_OUTLINED));
            }

            // Null entries are skipped but still use up an index. Indexes passed to listeners and
            // tracking are therefore positions in the history list, not in the container. Example:
            // with a null at position 1, the third word is reported as index 2 and spmd "3".
            for (int i = 0; i < historyKeywords.size(); i++) {
                HistoryItem historyItem = historyKeywords.get(i);
                if (historyItem != null) {
                    final String item = StringUtils2.nullToEmpty(historyItem.kw);
                    final int index = i;
                    final ViewGroup itemView = (ViewGroup) LayoutInflater.from(getContext())
                        .inflate(R.layout.sc_search_history_keyword_view, hotWordsContainer, false);
                    final LinearLayout textLayout = itemView.findViewById(R.id.text_layout);

                    final TextView keywordText = itemView.findViewById(R.id.text);

                    if (SearchGlobal.getInstance(getContext()).isUserFlagSet()) {
                        keywordText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    }
                    keywordText.setTextColor(getResources().getColor(R.color.sc_et_mid_text_color_primary));
                    final ImageView removeBtn = itemView.findViewById(R.id.btn_remove);
                    TouchAreaUtil.expandTouchArea(removeBtn, 10);

                    // Sets the abbreviated keyword first. setHistoryItemStyle may then replace it
                    // with a display word or label when the cache flag is on.
                    keywordText.setText(HistoryUtil.abbreviate(item));
                    setHistoryItemStyle(itemView, historyItem);
                    // Style A applies only under experiment A. The runnable then gives the chip a
                    // 4dp right margin and turns the arrow into a 26dp chip with a 13dp corner
                    // radius, which is half its side, so the background is a circle.
                    setupStyleA(textLayout, keywordText, AbTestManager.getInstance(getContext()).getMidFlag(PageCacheSwitch.MidStyleExperimentA2409Cache), new Runnable() {
                        @Override
                        public void run() {
                            if (textLayout.getLayoutParams() instanceof MarginLayoutParams) {
                                ((ViewGroup.MarginLayoutParams) textLayout.getLayoutParams()).rightMargin = ScreenUtil2.dpToPx(4.0F);
                            }
                            if (triangleIconView != null) {
                                triangleIconView.getLayoutParams().width = ScreenUtil2.dpToPx(26.0F);
                                triangleIconView.getLayoutParams().height = ScreenUtil2.dpToPx(26.0F);
                                triangleIconView.setBackground(SearchViewUtils.createRoundedBackground(0xFFF5F8FA, ScreenUtil2.dpToPx(13.0F)));
                            }
                        }
                    });
                    hotWordsContainer.addView(itemView);

                    // Before notifying, the page refer is stored as the current keyword. The
                    // helper created on touch-down goes to the listener with the click and is then
                    // cleared, so the next press starts a new one. Without a listener, a click
                    // only updates the keyword.
                    textLayout.setOnClickListener(v -> {
                        String pre = SearchGlobal.getInstance(getContext()).getPageRefer();
                        SearchGlobal.getInstance(getContext()).setKeyword(pre);
                        if (itemClickListener != null) {
                            if (srpPredictClickHelper != null) {
                                srpPredictClickHelper.onTargetClick(v);
                            }
                            itemClickListener.onItemClick(v, item, index, srpPredictClickHelper, historyItem);
                            srpPredictClickHelper = null;
                        }

                    });
                    // Touch tracking is attached only when prediction is enabled globally. Without
                    // it, clicks pass a null helper.
                    if (SearchGlobal.getInstance(getContext()).isPredictEnabled()) {
                        textLayout.setOnTouchListener(new OnTouchListener() {
                            @Override
                            public boolean onTouch(View view, MotionEvent event) {
                                // Only the first ACTION_DOWN with no pending helper creates one.
                                // The helper reports the 1-based list position as its predict type
                                // and "history" as its page, and the listener is told of the press
                                // through onItemPress.
                                if (event.getAction() == MotionEvent.ACTION_DOWN && srpPredictClickHelper == null) {
                                    if (itemClickListener != null) {
                                        String pre = SearchGlobal.getInstance(getContext()).getPageRefer();
                                        SearchGlobal.getInstance(getContext()).setKeyword(pre);
                                        srpPredictClickHelper = new SrpPredictClickHelper(view, new SrpPredictClickHelper.PredictClickCallback() {
                                            @Override
                                            public void onPredictFailed() {
                                                // A failed prediction clears the shared field, so
                                                // the next ACTION_DOWN can create a new helper.
                                                srpPredictClickHelper = null;
                                            }

                                            @Override
                                            public String getPredictType() {
                                                return index + 1 + "";
                                            }

                                            @Override
                                            public void onPredictSucceeded() {

                                            }

                                            @Override
                                            public String getPageName() {
                                                return "history";
                                            }
                                        });
                                        itemClickListener.onItemPress(view, item, index, srpPredictClickHelper, historyItem);
                                    }
                                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                                    if (srpPredictClickHelper != null) {
                                        DebugLog.logDebug(TAG, "onTouch ACTION_CANCEL");
                                        srpPredictClickHelper.cancel();
                                        srpPredictClickHelper = null;
                                    }
                                }

                                // Returns false so the click and long-click listeners on the same
                                // view still receive the gesture.
                                return false;
                            }
                        });
                    }
                    // A long press reveals the delete button for this chip, records its exposure,
                    // and marks any pending helper as failed. Returning true consumes the press,
                    // so no click follows.
                    textLayout.setOnLongClickListener(v -> {
                        removeBtn.setVisibility(VISIBLE);
                        trackExpoDeleteOneBtn(removeBtn, index + 1 + "", historyItem);
                        if (srpPredictClickHelper != null) {
                            srpPredictClickHelper.onFailed("longClick");
                        }
                        return true;
                    });
                    removeBtn.setOnClickListener(new OnClickListener() { //  移除某个历史密词
                        @Override
                        public void onClick(View v) {
                            // Deletes from storage by keyword, and passes the HistoryItem only
                            // when the cache flag is on.
                            HistoryManager.removeHistory(getContext(), item, enableHistoryUpgradeCache ? historyItem : null);

                            trackClickDeleteOneBtn(v, index + 1 + "", historyItem);

                            // Removes this chip right away. The whole view is hidden only if no
                            // child remains, and while the arrow is present it counts as a child.
                            hotWordsContainer.removeView(itemView);
                            if (hotWordsContainer.getChildCount() == 0) {
                                setVisibility(View.GONE);
                            }
                            // When folding is allowed, the list collapses and rebuilds. The posted
                            // block then runs after update()'s own refresh and recomputes
                            // canExpand directly, so deleting the last hidden word can hide the
                            // arrow.
                            if (canUseExpand()) {
                                hotWordsContainer.setMaxLineCount(maxFoldLineCount);
                                isHisExpand = false;
                                update();

                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isHisExpand) {
                                            canExpand = true;
                                        } else {
                                            // While collapsed, the arrow stays only if some child
                                            // is not visible. Example: 5 children with 5 visible
                                            // sets canExpand to false.
                                            canExpand = hotWordsContainer.getChildCount() > 0 && hotWordsContainer.getChildCount() != hotWordsContainer.getVisibleChildCount();
                                        }
                                        hotWordsContainer.setMaxLineCount(isHisExpand ? maxExpandCount : maxFoldLineCount);
                                        if (triangleIconView != null) {
                                            updateTags(isHisExpand);
                                        }
                                    }
                                });
                            }
                        }
                    });
                    // Copies the shared extra parameters so the keys added here do not change the
                    // map held by SearchGlobal.
                    Map parauments = new HashMap<>(SearchGlobal.getInstance(getContext()).getExtraParams());
                    parauments.put("word_type", "0");
                    parauments.put("keyword", item);
                    parauments.put("refer", "搜索历史");
                    parauments.put("guideTrack", SearchGlobal.getInstance(getContext()).getKeyword());
                    parauments.put("channel", "app");

                    parauments.put("rainbow", SearchTrackUtils.getEncodedRainbowBuckets());
                    parauments.put("bgWordTrack", SearchGlobal.getInstance(getContext()).getTrackParams());
                    // Sources and timestamps are URL-encoded in UTF-8. If either step throws, the
                    // rest of the map is still used for the exposure tag.
                    try {
                        parauments.put("sources", URLEncoder.encode(HistoryManager.getSourcesString(historyItem), "utf-8"));
                        parauments.put("timestamps", URLEncoder.encode(HistoryManager.getTimesString(historyItem), "utf-8"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // spmd is the 1-based list position. Example: i = 0 gives "1".
                    final int spmIndex = i;
                    UTTrackerUtil.setExpoTag(itemView, "Exposure-Show_SearchHistoricalWord", parauments, new UTTrackerUtil.BaseSpmTrackable() {
                        @Override
                        public String getSpmd() {
                            return String.valueOf(spmIndex + 1);
                        }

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
                            return "SearchHistoricalWord";
                        }
                    });
                }


            }
            // The view is shown only when the history list is non-empty. Null entries still count
            // toward that, even though they add no chips.
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }

        // Each path ends with the arrow placed and the overflow hidden. directRefreshExpandView
        // returns false when its preconditions or count check fail, and only then is the posted
        // refresh used.
        if (enableHistoryUpgradeCache) {
            refreshExpandViewV2();
        } else if (!directRefreshExpandView()) {
            postRefreshExpandView();
        }

    }

    /**
     * Attaches an exposure tag to the revealed delete button. The parameters match the chip's,
     * without refer and channel. Any exception is caught and printed, so tracking never breaks the
     * long press.
     */
    private void trackExpoDeleteOneBtn(View view, String spmd, @NonNull HistoryItem historyItem) {
        try {
            Map parauments = new HashMap<>(SearchGlobal.getInstance(getContext()).getExtraParams());
            parauments.put("word_type", "0");
            parauments.put("keyword", historyItem.kw);
            parauments.put("guideTrack", SearchGlobal.getInstance(getContext()).getKeyword());
            parauments.put("rainbow", SearchTrackUtils.getEncodedRainbowBuckets());
            parauments.put("bgWordTrack", SearchGlobal.getInstance(getContext()).getTrackParams());
            try {
                parauments.put("sources", URLEncoder.encode(HistoryManager.getSourcesString(historyItem), "utf-8"));
                parauments.put("timestamps", URLEncoder.encode(HistoryManager.getTimesString(historyItem), "utf-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            UTTrackerUtil.setExpoTag(view, "Exposure-Show_DeleteOneHistoricalWord", parauments, new UTTrackerUtil.BaseSpmTrackable() {
                @Override
                public String getSpmd() {
                    return spmd;
                }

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
                    return "DeleteOneHistoricalWord";
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a click event for deleting one word, with the same parameters and spm parts as the
     * delete exposure above. Errors are caught and printed.
     */
    private void trackClickDeleteOneBtn(View view, String spmd, @NonNull HistoryItem historyItem) {
        try {
            Map parauments = new HashMap<>(SearchGlobal.getInstance(getContext()).getExtraParams());
            parauments.put("word_type", "0");
            parauments.put("keyword", historyItem.kw);
            parauments.put("guideTrack", SearchGlobal.getInstance(getContext()).getKeyword());
            parauments.put("rainbow", SearchTrackUtils.getEncodedRainbowBuckets());
            parauments.put("bgWordTrack", SearchGlobal.getInstance(getContext()).getTrackParams());
            try {
                parauments.put("sources", URLEncoder.encode(HistoryManager.getSourcesString(historyItem), "utf-8"));
                parauments.put("timestamps", URLEncoder.encode(HistoryManager.getTimesString(historyItem), "utf-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            UTTrackerUtil.trackClick(view, "Button-Click_DeleteOneHistoricalWord", parauments, new UTTrackerUtil.BaseSpmTrackable() {
                @Override
                public String getSpmd() {
                    return spmd;
                }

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
                    return "DeleteOneHistoricalWord";
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tags the arrow for exposure with spmd "0". updateTags calls it each time the arrow is shown.
     */
    private void trackExpoArrow(View view) {
        try {
            Map parauments = new HashMap<>(SearchGlobal.getInstance(getContext()).getExtraParams());
            parauments.put("guideTrack", SearchGlobal.getInstance(getContext()).getKeyword());
            parauments.put("rainbow", SearchTrackUtils.getEncodedRainbowBuckets());
            parauments.put("bgWordTrack", SearchGlobal.getInstance(getContext()).getTrackParams());
            UTTrackerUtil.setExpoTag(view, "Exposure-Show_ExpandHistoricalWord", parauments, new UTTrackerUtil.BaseSpmTrackable() {
                @Override
                public String getSpmd() {
                    return String.valueOf(0);
                }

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
                    return "ExpandHistoricalWord";
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the arrow click with expand set to "1" when the flag is true. The click handler passes
     * the state just after toggling, so expanding reports "1" and collapsing reports "0".
     */
    private void trackClickArrow(View view, boolean isClose) {
        try {
            Map parauments = new HashMap<>(SearchGlobal.getInstance(getContext()).getExtraParams());
            parauments.put("guideTrack", SearchGlobal.getInstance(getContext()).getKeyword());
            parauments.put("rainbow", SearchTrackUtils.getEncodedRainbowBuckets());
            parauments.put("expand", isClose ? "1" : "0");
            parauments.put("bgWordTrack", SearchGlobal.getInstance(getContext()).getTrackParams());
            UTTrackerUtil.trackClick(view, "Button-Click_ExpandHistoricalWord", parauments, new UTTrackerUtil.BaseSpmTrackable() {
                @Override
                public String getSpmd() {
                    return String.valueOf(0);
                }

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
                    return "ExpandHistoricalWord";
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 样式A：调整历史词的高度、字号与行高，启用时再执行 runnable。
     */
    public static void setupStyleA(ViewGroup textLayout, TextView keywordText, boolean styleEnabled, Runnable runnable) {
        // Does nothing when the style is off. Otherwise the chip and its text become 27dp tall
        // with 13dp text. The line height is set to 14dp only on API 28 and above, because
        // TextView.setLineHeight exists only from that level. The runnable runs last, so callers
        // can apply their own sizes on top.
        if (!styleEnabled) return;
        textLayout.getLayoutParams().height = ScreenUtil2.dpToPx(27.0F);
        keywordText.getLayoutParams().height = ScreenUtil2.dpToPx(27.0F);
        keywordText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            keywordText.setLineHeight(ScreenUtil2.dpToPx(14.0F));
        }
        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * 历史词打标样式：标签图标与展示词。
     */
    private void setHistoryItemStyle(@NonNull ViewGroup historyContainer, @NonNull HistoryItem historyItem) {
        // Applies only with the cache flag. Without it, the chip keeps the abbreviated keyword and
        // the layout's icon state.
        if (!enableHistoryUpgradeCache) return;

        final ImageView tagIcon = historyContainer.findViewById(R.id.btn_filter_img);
        final TextView keywordText = historyContainer.findViewById(R.id.text);
        keywordText.setIncludeFontPadding(false);

        // With no display word, the fct and tdIc values are blanked on the HistoryItem object
        // itself, so later reads of this item see them empty too.
        if (StringUtils2.isEmpty(historyItem.dspKw)) {
            if (StringUtils2.isNotEmpty(historyItem.fct)) {
                historyItem.fct = "";
            }
            if (StringUtils2.isNotEmpty(historyItem.tdIc)) {
                historyItem.tdIc = "";
            }
        }

        // A tag icon URL shows the icon, loads it, and removes the text's left margin so the text
        // sits against the icon.
        if (StringUtils2.isNotEmpty(historyItem.tdIc)) {
            tagIcon.setVisibility(VISIBLE);
            EleImageLoader.load(historyItem.tdIc).into(tagIcon);
            ((ViewGroup.MarginLayoutParams) keywordText.getLayoutParams()).leftMargin = 0;
        } else {
            tagIcon.setVisibility(GONE);
        }

        // Text choice: the display word when both it and a tag icon exist, otherwise the label if
        // present, otherwise the keyword set earlier. Example: dspKw set and tdIc empty with a
        // label gives the label.
        if (StringUtils2.isNotEmpty(historyItem.dspKw) && StringUtils2.isNotEmpty(historyItem.tdIc)) {
            keywordText.setText(HistoryUtil.abbreviate(historyItem.dspKw));
        } else if (StringUtils2.isNotEmpty(historyItem.lbl)) {
            keywordText.setText(HistoryUtil.abbreviate(historyItem.lbl));
        }
    }

    // 先同步测量布局，再放置展开箭头并刷新可见性
    private void refreshExpandViewV2() {
        try {
            hotWordsContainer.measure(MeasureSpec.makeMeasureSpec(ScreenUtil2.getScreenWidth(), MeasureSpec.EXACTLY), 0);
            hotWordsContainer.layout(0, 0, ScreenUtil2.getScreenWidth(), hotWordsContainer.getMeasuredHeight()); // 布局后再读取 getVisibleChildCount
            int visibleChildCount = hotWordsContainer.getVisibleChildCount();

            // The arrow is detached before reinsertion. Adding a view that already has a parent
            // would throw.
            if (canUseExpand() && triangleIconView != null) {
                if (triangleIconView.getParent() != null) {
                    ((ViewGroup) triangleIconView.getParent()).removeView(triangleIconView);
                }
                // With hidden children, this reads the right edge of the child at
                // visibleChildCount - 1 after the arrow was removed. If more than 43dp remain to
                // the screen edge, the arrow goes at visibleChildCount, otherwise one index
                // earlier, taking that child's slot. Example: if dpToPx(43) is 129px on a 1080px
                // screen, a right edge of 900 leaves 180 and uses visibleChildCount, while 1000
                // leaves 80 and uses the earlier slot.
                if (hotWordsContainer.getChildCount() > 0 && (hotWordsContainer.getChildCount() - visibleChildCount) > 0) {
                    int lastChildRight = hotWordsContainer.getChildAt(visibleChildCount - 1).getRight();
                    if (ScreenUtil2.getScreenWidth() - lastChildRight > ScreenUtil2.dpToPx(43.0F)) {
                        hotWordsContainer.addView(triangleIconView, visibleChildCount);
                    } else {
                        hotWordsContainer.addView(triangleIconView, visibleChildCount - 1);
                    }
                }
                // When nothing is hidden and the list is expanded, the arrow goes last so it can
                // collapse the list. Under the user flag the limit grows by one line, so the added
                // arrow does not push a word out.
                if (hotWordsContainer.getChildCount() > 0 && (hotWordsContainer.getChildCount() - visibleChildCount) <= 0 && isHisExpand) {
                    if (SearchGlobal.getInstance(getContext()).isUserFlagSet()) {
                        hotWordsContainer.setMaxLineCount(maxExpandCount + 1);
                    }
                    hotWordsContainer.addView(triangleIconView, hotWordsContainer.getChildCount());
                }
            }

            if (isHisExpand) {
                if (!canExpand) {
                    canExpand = true;
                }
            } else {
                if (!canExpand) {
                    // The -1 discounts the arrow in the child count. Example: 6 children with 5
                    // visible means no word is hidden, so canExpand stays false.
                    canExpand = hotWordsContainer.getChildCount() > 0 && (hotWordsContainer.getChildCount() - 1) != visibleChildCount;
                }
            }
            // Children are shown or hidden by index against the container's visible count.
            // Everything past the limit is set to GONE, not just left unlaid out.
            for (int i = 0; i < hotWordsContainer.getChildCount(); i++) {
                if (i < hotWordsContainer.getVisibleChildCount()) {
                    hotWordsContainer.getChildAt(i).setVisibility(View.VISIBLE);
                } else {
                    hotWordsContainer.getChildAt(i).setVisibility(View.GONE);
                }
            }
            if (canUseExpand()) {
                if (triangleIconView != null) {
                    updateTags(isHisExpand);
                }
            }
        } catch (Exception e) {
            DebugLog.logWarn(TAG, " 搜索词异常，e = " + e.getMessage());
        }
    }

    /**
     * Same placement as the synchronous path, but without measuring. It runs later on the UI
     * thread, after update() has returned, and reads whatever visible count the container then
     * reports. With hidden words the arrow always takes index visibleChildCount - 1, with no space
     * check.
     */
    private void postRefreshExpandView() {
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    int visibleChildCount = hotWordsContainer.getVisibleChildCount();
                    DebugLog.logDebug(TAG, "triangle,visibleChildCount = " + visibleChildCount);
                    if (canUseExpand() && triangleIconView != null) {
                        if (triangleIconView.getParent() != null) {
                            ((ViewGroup) triangleIconView.getParent()).removeView(triangleIconView);
                        }
                        DebugLog.logDebug(TAG, "triangle,hotWordsContainer.getChildCount() = " + hotWordsContainer.getChildCount());
                        if (hotWordsContainer.getChildCount() > 0 && (hotWordsContainer.getChildCount() - visibleChildCount) > 0) {
                            hotWordsContainer.addView(triangleIconView, visibleChildCount - 1);
                            DebugLog.logDebug(TAG, "triangle,getChildCount() - getVisibleChildCount() = " + (hotWordsContainer.getChildCount() - visibleChildCount));
                        }
                        if (hotWordsContainer.getChildCount() > 0 && (hotWordsContainer.getChildCount() - visibleChildCount) <= 0 && isHisExpand) {
                            if (SearchGlobal.getInstance(getContext()).isUserFlagSet()) {
                                hotWordsContainer.setMaxLineCount(maxExpandCount + 1);
                            }
                            hotWordsContainer.addView(triangleIconView, hotWordsContainer.getChildCount());
                        }
                    }

                    if (isHisExpand) {
                        if (!canExpand) {
                            canExpand = true;
                        }
                    } else {
                        if (!canExpand) {
                            canExpand = hotWordsContainer.getChildCount() > 0 && (hotWordsContainer.getChildCount() - 1) != visibleChildCount;
                        }
                    }
                    for (int i = 0; i < hotWordsContainer.getChildCount(); i++) {
                        if (i < hotWordsContainer.getVisibleChildCount()) {
                            hotWordsContainer.getChildAt(i).setVisibility(View.VISIBLE);
                        } else {
                            hotWordsContainer.getChildAt(i).setVisibility(View.GONE);
                        }
                    }
                    if (canUseExpand()) {
                        if (triangleIconView != null) {
                            updateTags(isHisExpand);
                        }
                    }
                } catch (Exception e) {
                    DebugLog.logWarn(TAG, " 搜索词异常，e = " + e.getMessage());
                }
            }
        });

    }

    /**
     * Places the arrow from fold marks, without measuring or posting. It applies only on the first
     * page, while collapsed, with folding allowed and a non-empty history. It returns true when it
     * has placed the arrow and set visibilities, and false to send the caller to the posted
     * refresh.
     */
    private boolean directRefreshExpandView() {

        // Reads the history again rather than reusing the list from update(), so the count check
        // below compares the stored list with the chips just built.
        List<HistoryItem> historyItemList = HistoryManager.getHistory(getContext());
        if (SearchGlobal.getInstance(getContext()).isFirstPageShowing() && !isHisExpand && canUseExpand() && !CollectionUtils2.isCollectionEmpty(historyItemList)) {
            DebugLog.logDebug(TAG, "directRefresh triangle, historyItemList = " + historyItemList.size()
                + ", getChildCount=" + hotWordsContainer.getChildCount());
            int visibleChildCount = CollectionUtils2.collectionSize(historyItemList);
            // 历史词数量须与视图数量（不含箭头）一致
            if (visibleChildCount != (hotWordsContainer.getChildCount() - 1)) {
                DebugLog.logDebug(TAG, "directCheck false 2");
                return false;
            }
            try {
                // HistoryUtil marks which entry starts the fold. The first entry with fold == 1
                // ends the visible run. Example: 6 words with the mark at index 3 give 4 visible
                // slots.
                HistoryUtil.markFolds(historyItemList, getContext()); // 是否折叠标签
                DebugLog.logDebug(TAG, "directRefresh, viewChildCount = " + hotWordsContainer.getChildCount()
                    + ", visibleChildCount=" + visibleChildCount);
                boolean isFolded = false;
                for (int i = 0; i < visibleChildCount; i++) {
                    HistoryItem historyItem = historyItemList.get(i);
                    if (historyItem == null) {
                        return false;
                    }
                    if (historyItem.fold == 1) { // 折叠位置
                        isFolded = true;
                        visibleChildCount = i + 1;
                        break;
                    }
                }
                DebugLog.logDebug(TAG, "directRefresh, visibleChildCount = " + visibleChildCount);
                if (triangleIconView != null) {
                    if (triangleIconView.getParent() != null) {
                        ((ViewGroup) triangleIconView.getParent()).removeView(triangleIconView);
                    }

                    int extra = hotWordsContainer.getChildCount() - visibleChildCount;
                    int childCount = hotWordsContainer.getChildCount(); // 总历史词
                    if (childCount > 0) {
                        if (extra >= 0 && isFolded && !isHisExpand
                            && childCount >= (visibleChildCount - 1)) { // 有显示部分数据；折叠；未展开
                            // The arrow takes index visibleChildCount - 1. In the example, the
                            // children become w0, w1, w2, arrow, w3, w4, w5, and indexes below 4
                            // stay visible, so the marked word moves just past the visible run.
                            // With no mark, isFolded stays false and no arrow is added.
                            hotWordsContainer.addView(triangleIconView, visibleChildCount - 1);
                        } else if (isHisExpand) {
                            hotWordsContainer.addView(triangleIconView, hotWordsContainer.getChildCount());
                        }
                    }
                }

                if (!canExpand) {
                    // canExpand follows whether the arrow was re-added. Like the other paths, this
                    // only raises it from false.
                    canExpand = triangleIconView.getParent() != null; // 若有加三角，代表有三角，则展示
                }
                for (int i = 0; i < hotWordsContainer.getChildCount(); i++) {
                    // Unlike the other paths, visibility is compared against the fold-mark count,
                    // not the container's own visible count.
                    if (i < visibleChildCount) {
                        hotWordsContainer.getChildAt(i).setVisibility(View.VISIBLE);
                    } else {
                        hotWordsContainer.getChildAt(i).setVisibility(View.GONE);
                    }
                }
                if (canUseExpand()) {
                    if (triangleIconView != null) {
                        updateTags(isHisExpand); // 更新 收起、展开标签
                    }
                }
            } catch (Exception e) {
                DebugLog.logWarn(TAG, " keyword exception，e = " + e.getMessage());
                return false;
            }
            return true;
        }
        DebugLog.logDebug(TAG, "directCheck false");
        return false;
    }

    /**
     * Shows the arrow pointing down while collapsed and rotated 180 degrees while expanded, with a
     * matching content description, and records an exposure each time. When canExpand is false the
     * arrow is hidden. Callers check that the arrow is non-null first.
     */
    private void updateTags(boolean isHisExpand) {
        if (canExpand) {
            //箭头是否展开
            triangleIconView.setRotation(isHisExpand ? 180 : 0);
            triangleIconView.setVisibility(View.VISIBLE);
            triangleIconView.setContentDescription(isHisExpand ? "收起" : "展开");
            trackExpoArrow(triangleIconView);
        } else {
            triangleIconView.setVisibility(View.GONE);
        }
    }

    /**
     * The delete action is on the negative button and cancel is on the positive one. Only delete
     * clears storage, resets both flags and rebuilds. The rebuild finds an empty list and hides
     * the view.
     */
    private void showClearDataDialog() {
        materialDialog = new StableAlertDialogBuilder(getContext())
            .setTitle("确认删除全部历史记录?").setNegativeText("删除").setPositiveText("取消")
            .setNegativeCallback(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    HistoryManager.clearHistory(getContext()); // 清除历史词
                    isHisExpand = false;
                    canExpand = false;
                    update(); // 更新view
                }
            })
            .setPositiveCallback(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                }
            }).buildAndShow();

        // After the dialog is shown, the content view's parent is excluded from accessibility, so
        // focus stays on the dialog's own views. Any failure here is caught and printed.
        if (materialDialog.getContentView() != null && materialDialog.getContentView().getParent() != null) {
            try {
                ((View) materialDialog.getContentView().getParent()).setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds one listener. Without one, clicks only update the keyword and presses create no
     * predict helper.
     */
    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Receives chip presses (ACTION_DOWN, and only when prediction is enabled) and chip clicks.
     * Both get the 0-based list position, the raw keyword, the shared helper (which may be null)
     * and the HistoryItem.
     */
    public interface ItemClickListener {

        void onItemClick(View targetView, String item, int index, SrpPredictClickHelper predictClickHelper, @NonNull HistoryItem historyItem);

        void onItemPress(View targetView, String item, int index, SrpPredictClickHelper predictClickHelper, @NonNull HistoryItem historyItem);
    }

}
