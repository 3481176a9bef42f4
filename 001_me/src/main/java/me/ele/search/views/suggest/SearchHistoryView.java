/*
 * Shows the user's saved search history as wrapping, tappable word chips, with a clear-all button
 * and an optional fold/expand triangle. init inflates the layout, applies size and spacing changes
 * when SearchConfig reports the new style, then calls update. update rebuilds every chip from
 * SearchHistoryManager, then posts a runnable that repositions the triangle and hides children
 * past the FlowLayout's visible count. isHisExpand and canExpand are shared by update, the
 * triangle, delete and clear-all handlers, and updateTags; the delete and clear-all handlers reset
 * them before calling update again. Taps on a chip go to the registered OnItemClickListener.
 */
package me.ele.search.views.suggest;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.ViewInjector;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageRequest;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ScreenUtils;
import me.ele.base.utils.TouchAreaUtil;
import me.ele.base.utils.TrackUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.widget.FlowLayout;
import me.ele.search.R;
import me.ele.search.SearchConfig;
import me.ele.search.biz.model.SearchSuggestion;
import me.ele.search.utils.RainbowHelper;
import me.ele.search.utils.SearchHistoryManager;
import me.ele.search.xsearch.XSearchConfig;

public class SearchHistoryView extends LinearLayout {

    private static final String TAG = SearchHistoryView.class.getSimpleName();
    /**
     * Line cap while folded: one line by default, two in the new style.
     */
    private int maxFoldLineCount = 1;
    /**
     * Line cap while expanded, passed to setMaxLineCount: unlimited by default, four in the new
     * style.
     */
    private int maxExpandCount = Integer.MAX_VALUE;
    /**
     * Folded or expanded state chosen by the user. The triangle flips it, and deleting a word or
     * clearing all sets it back to false.
     */
    private boolean isHisExpand = false;

    /**
     * Whether the triangle should be visible at all; updateTags reads it. While folded, update's
     * posted runnable sets it only if it is still false, so the delete and clear-all handlers
     * reassign or reset it themselves.
     */
    private boolean canExpand = false;
    @BindView(R.id.se_search_hot_words_title)
    public TextView title;

    @BindView(R.id.cm_flow_layout)
    public FlowLayout hotWordsContainer;

    @BindView(R.id.cm_clear_btn)
    public ImageView clearButton;

    private OnItemClickListener itemClickListener;

    /**
     * Recreated by each update while expanding is allowed, and kept in a field so the posted
     * runnables can move it and rotate it.
     */
    private ImageView triangleImg;

    /**
     * Set each time the clear-all dialog is shown, so callers can reach the dialog through the
     * getter.
     */
    private MaterialDialog materialDialog;

    public MaterialDialog getMaterialDialog() {
        return materialDialog;
    }

    public SearchHistoryView(Context context) {
        this(context, null);
    }

    public SearchHistoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchHistoryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * inject must run after inflate, because the bound views come from the inflated layout.
     */
    private void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.se_search_hot_words_view, this, true);
        ViewInjector.inject(this);

        if (SearchConfig.getInstance().isNewStyle()) {
            maxFoldLineCount = 2;
            maxExpandCount = 4;
        }

        title.setText("历史搜索");
        // When expanding is not allowed, the container gets the expanded cap: every line in the
        // old style, four lines in the new style. Otherwise it starts folded.
        hotWordsContainer.setMaxLineCount(!canUseExpand() ? maxExpandCount : maxFoldLineCount);
        clearButton.setVisibility(VISIBLE);
        TouchAreaUtil.expandTouchArea(clearButton, 30);
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showClearDataDialog();
                // The cast assumes the view's context is an Activity; any other context throws
                // ClassCastException here.
                TrackUtils.trackEvent((Activity) getContext(), 368, "rainbow", RainbowHelper.getRainbow());
            }
        });

        View historyTitleContainer = findViewById(R.id.se_search_hot_words_title_container);
        // Keeps the left, top and right padding and zeroes only the bottom, so the chips sit
        // directly under the title.
        historyTitleContainer.setPadding(historyTitleContainer.getPaddingLeft(), historyTitleContainer.getPaddingTop(),
                historyTitleContainer.getPaddingRight(), 0);

        hotWordsContainer.setHorizontalSpacing(0);

        if (SearchConfig.getInstance().isNewStyle()) {
            hotWordsContainer.setVerticalSpacing(ScreenUtils.dp2px(15.5f));
            if (historyTitleContainer.getLayoutParams() != null) {
                historyTitleContainer.getLayoutParams().height = ScreenUtils.dp2px(48f);
            }

            title.setIncludeFontPadding(false);
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            if (title.getLayoutParams() != null) {
                title.getLayoutParams().height = ScreenUtils.dp2px(24f);
            }

            clearButton.setImageDrawable(getResources().getDrawable(R.drawable.se_delete_words));
            clearButton.getLayoutParams().height = ScreenUtils.dp2px(18f);
            clearButton.getLayoutParams().width = ScreenUtils.dp2px(18f);
        } else {
            hotWordsContainer.setVerticalSpacing(ScreenUtils.dp2px(8f));
        }

        // Called last, so the first render uses the line caps and spacing set above.
        update();
    }

    private boolean canUseExpand() {
        // 搜索类型为 102 时历史搜索不允许展开
        boolean canUse = true;
        // The search type is read on every call rather than cached, so a later change affects the
        // next update or delete.
        if (XSearchConfig.getInstance().getSearchType() == 102) {
            canUse = false;
        }
        return canUse;
    }

    /**
     * Rebuilds from scratch. If reading the history throws, the exception is printed,
     * searchHistory stays null and the empty branch hides the view.
     */
    public void update() {
        hotWordsContainer.removeAllViews();

        List<String> searchHistory = null;
        try {
            searchHistory = SearchHistoryManager.getHistory();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (CollectionUtils2.isNotEmpty(searchHistory)) {
            if (canUseExpand()) {
                // A new triangle is added as the first child. The posted runnable at the end of
                // update moves it to the right slot after measurement.
                triangleImg = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.se_hot_word_triangle, hotWordsContainer, false);
                triangleImg.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flipping the state, applying the matching line cap and rebuilding lets
                        // the posted runnable recompute the triangle's slot for the new cap.
                        isHisExpand = !isHisExpand;
                        hotWordsContainer.setMaxLineCount(isHisExpand ? maxExpandCount : maxFoldLineCount);
                        update();
                    }
                });
                hotWordsContainer.addView(triangleImg);
                if (SearchConfig.getInstance().isNewStyle()) {
                    // In the new style the cap for the current state is applied again on every
                    // rebuild. In the old style only init, the triangle and delete set it.
                    hotWordsContainer.setMaxLineCount(isHisExpand ? maxExpandCount : maxFoldLineCount);
                    triangleImg.setImageDrawable(getResources().getDrawable(R.drawable.se_has_match_triangle));
                }
            }

            // Maps a history word to a JSON string holding a list of SearchSuggestion.Filter; only
            // words present as keys get an icon.
            final HashMap map = SearchHistoryManager.getFilterMap();
            for (int i = 0; i < searchHistory.size(); i++) {
                String word = searchHistory.get(i);
                // Effectively final copies of the word and its position, captured by the listeners
                // and the exposure provider below.
                int index = i;
                final ViewGroup hotWordsView = (ViewGroup) LayoutInflater.from(
                        getContext()).inflate(R.layout.se_hot_words_item, hotWordsContainer, false);

                final LinearLayout hotWordText = (LinearLayout) hotWordsView.findViewById(R.id.se_item_hot_words_text);
                TextView textView = (TextView) hotWordsView.findViewById(R.id.se_item_hot_words);
                if (SearchConfig.getInstance().isNewStyle()) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                }
                final ImageView deleteBtn = (ImageView) hotWordsView.findViewById(R.id.se_item_hot_words_delete);
                TouchAreaUtil.expandTouchArea(deleteBtn, 10);
                // shrinkText truncates only the displayed label; the click listener and tracking
                // still receive the full word.
                textView.setText(shrinkText(word));
                hotWordsContainer.addView(hotWordsView);
                try {
                    // Parsing runs per word inside try, so a bad JSON value, or a null map, is
                    // printed and skipped without stopping the rest of the chips.
                    if (map.containsKey(word)) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<SearchSuggestion.Filter>>() {
                        }.getType();

                        List<SearchSuggestion.Filter> filters = gson.fromJson((String) (map.get(word)), type);

                        if (CollectionUtils2.isNotEmpty(filters)) {
                            EleImageView icon = (EleImageView) hotWordsView.findViewById(R.id.se_item_hot_water_icon);
                            // Only the first filter's icon is shown, and the text margins are
                            // adjusted to make room for it.
                            icon.setImageUrl(ImageRequest.getUrl(filters.get(0).getIconHash()));
                            icon.setVisibility(VISIBLE);
                            ((LinearLayout.LayoutParams) textView.getLayoutParams()).leftMargin = ScreenUtils.dp2px(2f);
                            ((LinearLayout.LayoutParams) textView.getLayoutParams()).rightMargin = ScreenUtils.dp2px(10f);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                hotWordText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears any earlier track info before the tap is forwarded.
                        SearchConfig.getInstance().setTrackInfo((String) null);

                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(v, word, index);
                        }
                    }
                });

                hotWordText.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Returning true consumes the long press, so no click fires for it. The
                        // delete button stays visible until the next rebuild.
                        deleteBtn.setVisibility(VISIBLE);
                        return true;
                    }
                });

                deleteBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the word from storage and its chip from the container. The whole
                        // view is hidden only when the container has no children left.
                        SearchHistoryManager.removeHistory(word);
                        hotWordsContainer.removeView(hotWordsView);
                        if (hotWordsContainer.getChildCount() == 0) {
                            setVisibility(GONE);
                        }

                        if (canUseExpand()) {
                            // Goes back to folded and rebuilds, then posts its own check. That
                            // check is queued after update's runnable, so it runs after it and
                            // recomputes canExpand without the keep-if-true guard update uses.
                            hotWordsContainer.setMaxLineCount(maxFoldLineCount);
                            isHisExpand = false;
                            update();

                            post(new Runnable() {
                                @Override
                                public void run() {
                                    if (isHisExpand) {
                                        canExpand = true;
                                    } else {
                                        canExpand = hotWordsContainer.getChildCount() > 0 &&
                                                hotWordsContainer.getChildCount() != hotWordsContainer.getVisibleChildCount();
                                    }

                                    hotWordsContainer.setMaxLineCount(isHisExpand ? maxExpandCount : maxFoldLineCount);
                                    if (triangleImg != null) {
                                        updateTags(isHisExpand);
                                    }
                                }
                            });
                        }
                    }
                });

                // A new map is built from the shared track params, so the per-word keys added here
                // do not change SearchConfig's map.
                Map<String, Object> param = new HashMap<>(SearchConfig.getInstance().getTrackParams());
                param.put("word_type", "0");
                param.put("keyword", word);
                param.put("refer", "搜索历史");
                param.put("guideTrack", SearchConfig.getInstance().getGuideTrack());
                param.put("channel", "app");
                param.put("rainbow", RainbowHelper.getRainbow());

                // The spmd is the position counted from one. For example, the third history word
                // reports "3".
                UTTrackerUtil.setExpoTag(hotWordsView, "Exposure-Show_SearchHistoricalWord", param, new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "SearchHistoricalWord";
                    }

                    @Override
                    public String getSpmd() {
                        return String.valueOf(index + 1);
                    }
                });
            }
            // Shown only when at least one history word exists.
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
            // With no history, the linked words view, if one was set, has its guide reset.
            if (mNewSearchWordsView != null) {
                mNewSearchWordsView.resetGuide();
            }
        }

        // Deferred with post so the container has been measured under the current line cap before
        // getVisibleChildCount is read.
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    int visibleChildCount = hotWordsContainer.getVisibleChildCount();
                    Log.d(TAG, "triangle,visibleChildCount = " + visibleChildCount);

                    if (canUseExpand() && triangleImg != null) {
                        // The triangle is detached before it is placed again, because a view
                        // cannot be added to a parent while it already has one.
                        if (triangleImg.getParent() != null) {
                            ((ViewGroup) triangleImg.getParent()).removeView(triangleImg);
                        }
                        Log.d(TAG, "triangle,hotWordsContainer.getChildCount() = " + hotWordsContainer.getChildCount());
                        // When some children don't fit, the triangle takes the last visible slot.
                        // For example, with 8 children and 5 visible, removing it leaves 7; 7 − 5
                        // = 2 > 0, so it goes back in at index 4, the fifth visible position.
                        if (hotWordsContainer.getChildCount() > 0 &&
                                (hotWordsContainer.getChildCount() - visibleChildCount) > 0) {
                            hotWordsContainer.addView(triangleImg, visibleChildCount - 1);
                            int diff = hotWordsContainer.getChildCount() - visibleChildCount;
                            Log.d(TAG, "triangle,getChildCount() - getVisibleChildCount() = " + diff);
                        }
                        // When everything fits and the list is expanded, the triangle is appended
                        // at the end. In the new style the cap is raised by one line so there is
                        // room for it.
                        if (hotWordsContainer.getChildCount() > 0 &&
                                (hotWordsContainer.getChildCount() - visibleChildCount) <= 0 && isHisExpand) {
                            if (SearchConfig.getInstance().isNewStyle()) {
                                hotWordsContainer.setMaxLineCount(maxExpandCount + 1);
                            }
                            hotWordsContainer.addView(triangleImg, hotWordsContainer.getChildCount());
                        }
                    }

                    // Expanded always implies the triangle is shown. While folded, canExpand is
                    // set only once, comparing the child count minus one with the visible count
                    // read earlier. For example, 8 children and 5 visible gives 7 ≠ 5, so it is
                    // true.
                    if (isHisExpand) {
                        if (!canExpand) {
                            canExpand = true;
                        }
                    } else {
                        // 如果已经有canExpand的赋值，就不再赋值了
                        if (!canExpand) {
                            canExpand = (hotWordsContainer.getChildCount() > 0) && ((hotWordsContainer.getChildCount() - 1) != visibleChildCount);
                        }
                    }

                    // The visible count is read again on each pass, after the triangle was
                    // re-inserted, and every child from that index on is set to GONE.
                    for (int i = 0; i < hotWordsContainer.getChildCount(); i++) {
                        if (i < hotWordsContainer.getVisibleChildCount()) {
                            hotWordsContainer.getChildAt(i).setVisibility(View.VISIBLE);
                        } else {
                            hotWordsContainer.getChildAt(i).setVisibility(View.GONE);
                        }
                    }

                    // Runs last, so the rotation and visibility reflect the canExpand value
                    // decided just above.
                    if (canUseExpand() && triangleImg != null) {
                        updateTags(isHisExpand);
                    }
                } catch (Exception e) {
                    // Any failure in this pass is logged and not rethrown, leaving the chips as
                    // they were laid out.
                    Log.e(TAG, " 搜索词异常，e = " + e.getMessage());
                }
            }
        });
    }

    /**
     * Shown rotated 180 degrees when expanded and unrotated when folded, or hidden entirely when
     * canExpand is false. Needs triangleImg to be non-null, which every caller checks.
     */
    private void updateTags(boolean expand) {
        if (canExpand) {
            triangleImg.setRotation(expand ? 180 : 0);
            triangleImg.setVisibility(VISIBLE);
        } else {
            triangleImg.setVisibility(GONE);
        }
    }

    /**
     * Labels longer than nine characters keep their first nine plus "...". For example, a
     * 12-character word is shown as 9 characters plus the ellipsis. A null word would throw.
     */
    private static String shrinkText(String word) {
        if (word.length() > 9) {
            word = word.substring(0, 9) + "...";
        }
        return word;
    }

    /**
     * Confirming clears storage and resets both flags before update, so canExpand is worked out
     * again from scratch; cancelling only sends a tracking event.
     */
    private void showClearDataDialog() {
        materialDialog = new StableAlertDialogBuilder(getContext())
                .content("确认删除全部历史记录?").positiveText("删除").negativeText("取消").onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        SearchHistoryManager.clearHistory();
                        isHisExpand = false;
                        canExpand = false;
                        update();
                        TrackUtils.trackEvent((Activity) getContext(), 369, "rainbow", RainbowHelper.getRainbow());
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        TrackUtils.trackEvent((Activity) getContext(), 370, "rainbow", RainbowHelper.getRainbow());
                    }
                }).show();
        // After the dialog is shown, the content view's parent is marked as not important for
        // accessibility. Any error there is printed and ignored.
        if (materialDialog.getContentView() != null && materialDialog.getContentView().getParent() != null) {
            try {
                ((View) materialDialog.getContentView().getParent()).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A single listener is kept, and a new one replaces the old. Passing null is allowed, because
     * the click handler checks for it.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface OnItemClickListener {
        /**
         * position is the word's index in the list returned by getHistory, not its index among the
         * container's children.
         */
        void onItemClick(View view, String word, int position);
    }

    /**
     * Optional; it is used only to reset the guide when the history is empty.
     */
    private AbsSearchWordsView mNewSearchWordsView;

    public void setSearchWordsView(AbsSearchWordsView view) {
        mNewSearchWordsView = view;
    }
}
