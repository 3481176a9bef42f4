/*
 * Builds a horizontal row of recommended-word chips for the search header and reports taps and
 * exposures to tracking. The constructor reads the guide track, rank id and carousel index from
 * SearchGlobal and adds one leading label view. Each updateView call sizes the row from the screen
 * width, rebuilds the chips after that label, and fits them by trimming or width-capping. A
 * prediction helper, shared by a chip's touch and click listeners, is created on press and handed
 * to the listener on click.
 */
package me.ele.search.views.hotwords;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.List;

import me.ele.R;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.SafeClickListener2;
import me.ele.base.utils.ScreenUtil;
import me.ele.search.SearchGlobal;
import me.ele.search.biz.model.HomeFactorsData;
import me.ele.search.utils.SearchFirstScreenMonitor;
import me.ele.search.views.hotwords.innovation.HotWordsHeaderState;
import me.ele.search.xsearch.predict.SrpPredictClickHelper;
import me.ele.search.xsearch.predict.SrpPredictClickHelper.PredictClickCallback;

public class HeadRecommendView extends LinearLayout {

    /**
     * Receives chip clicks and presses; while it is null, clicks do nothing and no prediction
     * helper is created.
     */
    private OnItemActionListener mListener;

    /**
     * Width used by the last rebuild; zero means the row has not been rendered yet, which
     * updateView uses to decide on the first exposure.
     */
    private int mLastWidth;
    private int mRecommendWidth;
    /**
     * Sent with every tracking event; updateView replaces it only when a non-empty guide track is
     * given.
     */
    private String mGuideTrack;

    /**
     * Sent as carouselIndex with every click and exposure.
     */
    private final int mBgWordIndex;

    /**
     * Shared by every chip's touch and click listeners: created on ACTION_DOWN, then cleared after
     * a click, a failed prediction or ACTION_CANCEL, so at most one prediction is pending.
     */
    @Nullable
    private SrpPredictClickHelper srpPredictClickHelper;

    private final String mRankId;

    public HeadRecommendView(Context context) {
        this(context, null, 0);
    }

    public HeadRecommendView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mGuideTrack = SearchGlobal.getInstance(context).getGuideTrack();
        mRankId = SearchGlobal.getInstance(context).getRankId();
        mBgWordIndex = SearchGlobal.getInstance(context).getIndex();
        init();
    }

    /**
     * The leading TextView added here is child 0, which updateView keeps when it removes old chips
     * and may hide.
     */
    private void init() {
        setOrientation(HORIZONTAL);
        final int padding = ResourceHelper.getDimension(R.dimen.sc_search_default_margin);
        setClipChildren(false);

        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        textView.setTextColor(ResourceHelper.getColor(R.color.sc_text_light));
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Only left and top padding are set; the top is one pixel less than 12 dp.
        setPadding(padding, ScreenUtil.dpToPx(12) - 1, 0, 0);
    }

    public void setOnItemClickListener(OnItemActionListener listener) {
        this.mListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void updateView(@NonNull HomeFactorsData data, boolean isCacheHot, boolean isBgShow, String guideTrack) {
        // The row width is the screen width minus a reserve picked by the flags, and isBgShow wins
        // over isCacheHot. If dpToPx(170) returns 510, a 1080 px screen gives 570.
        int newWidth;
        if (isBgShow) {
            newWidth = ScreenUtil.getScreenWidth() - ScreenUtil.dpToPx(170);
        } else if(isCacheHot) {
            newWidth = ScreenUtil.getScreenWidth() - ScreenUtil.dpToPx(65);
        } else {
            if (HotWordsHeaderState.enabled) {
                newWidth = ScreenUtil.getScreenWidth() - ScreenUtil.dpToPx(115);
            } else {
                newWidth = ScreenUtil.getScreenWidth() - ScreenUtil.dpToPx(70);
            }
        }

        // Needs layout params, so the view must already be added to a parent before this call.
        getLayoutParams().width = newWidth;
        if (StringUtils2.isNotEmpty(guideTrack)) {
            this.mGuideTrack = guideTrack;
        }

        boolean needReExpose;
        // Fresh data always rebuilds and re-exposes, and the flag is cleared so the same data
        // counts as fresh only once. Otherwise an unchanged width skips the rebuild entirely.
        if (data.isUpdated) {
            mLastWidth = newWidth;
            needReExpose = true;
            data.isUpdated = false;
        } else {
            if (mLastWidth == newWidth) {// 宽度没有变化，不刷新
                return;
            }
            // 如果宽度有变化，第一次刷新需要埋点
            needReExpose = mLastWidth == 0;
            mLastWidth = newWidth;
        }

        // 保留第一个子 View，移除旧的推荐词
        for (int i = getChildCount(); i > 1; i--) {
            removeViewAt(i - 1);
        }

        final List<HomeFactorsData.RecWord> datas = data.getRecoWordList();

        final int innerPadding = ScreenUtil.dpToPx(12);
        final int innerMargin = ScreenUtil.dpToPx(6);
        final int height = ScreenUtil.dpToPx(30);

        boolean stopRenderLastChild = false;

        // INVISIBLE rather than GONE keeps the label's space, so the chips do not shift left.
        if (data.recSymbolHideSwitch && getChildCount() > 0) {
            View recSymbol = getChildAt(0);
            recSymbol.setVisibility(View.INVISIBLE);
        }

        for (int i = 0; i < datas.size(); i++) {
            TextView textView = new TextView(getContext());
            textView.setBackgroundResource(R.drawable.sc_common_rectangle_corner_big_white);
            textView.setTextColor(ResourceHelper.getColor(R.color.sc_et_mid_text_color_primary));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            textView.setIncludeFontPadding(false);
            textView.setPadding(innerPadding, 0, innerPadding, 0);
            textView.setGravity(Gravity.CENTER);
            textView.setText(datas.get(i).label);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setSingleLine();
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
            // Every chip except the last gets a right gap, so no trailing margin counts toward the
            // measured width.
            if (i < datas.size() - 1) {
                params.rightMargin = innerMargin;
            }
            addView(textView, params);
            if (data.omitSwitch) {
                // 全部添加后再判断是否超出宽度，超出时统一限制推荐词宽度
                if (i == datas.size() - 1) {
                    // A measure spec of 0 is UNSPECIFIED, so the row reports the full width its
                    // children want, not a width limited by the parent.
                    measure(0, 0);
                    // In this mode every chip stays, and overflow is handled later by capping chip
                    // widths.
                    stopRenderLastChild = getMeasuredWidth() >= newWidth;
                }
            } else {
                // 放不下的推荐词直接移除
                measure(0, 0);
                // A chip that makes the row reach the target width is removed at once, and the
                // loop stops, so that chip gets no listeners or exposure and later words are
                // skipped.
                if (getMeasuredWidth() >= newWidth) {
                    removeViewAt(getChildCount() - 1);
                    break;
                }
            }

            final HomeFactorsData.RecWord recWord = datas.get(i);
            final int position = i;
            // Before notifying the listener, the click starts the first-screen monitor, finishes
            // any pending prediction and logs the click. It then hands the helper over and drops
            // this view's reference to it, so the next press starts a new one.
            textView.setOnClickListener(new SafeClickListener2() {
                @Override
                public void onSingleClick(View v) {
                    if (mListener != null) {
                        SearchFirstScreenMonitor.beginFirstScreen();
                        if (srpPredictClickHelper != null) {
                            srpPredictClickHelper.onTargetClick(v);
                        }

                        onTrackClick(recWord, position);
                        mListener.onItemClick(textView, recWord, position, srpPredictClickHelper);

                        srpPredictClickHelper = null;
                    }
                }
            });

            // Touch-based prediction is wired only when SearchGlobal's isPredictAndAll returns
            // true; otherwise the click listener always receives a null helper.
            if (SearchGlobal.getInstance(getContext()).isPredictAndAll()) {
                final int touchPosition = i;
                textView.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            // The helper is created only when none is pending and a listener
                            // exists, so repeated downs do not stack predictions.
                            if (srpPredictClickHelper == null) {
                                if (mListener != null) {
                                    srpPredictClickHelper = new SrpPredictClickHelper(v, new PredictClickCallback() {
                                        @Override
                                        public String getPredictType() {
                                            // The prediction type is the 1-based chip position, so
                                            // the third word reports "3".
                                            return "" + (touchPosition + 1);
                                        }

                                        @Override
                                        public void onPredictSucceeded() {
                                        }

                                        @Override
                                        public void onPredictFailed() {
                                            // Clearing the helper on failure means the following
                                            // click passes null to onItemClick.
                                            srpPredictClickHelper = null;
                                        }

                                        @Override
                                        public String getPageName() {
                                            return "midRec";
                                        }
                                    });

                                    mListener.onItemPress(textView, recWord, touchPosition, srpPredictClickHelper);
                                }
                            }
                        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                            if (srpPredictClickHelper != null) {
                                srpPredictClickHelper.cancel();
                                srpPredictClickHelper = null;
                            }
                        }
                        // Returning false lets the click listener still receive the tap after this
                        // handler runs.
                        return false;
                    }
                });
            }

            // Exposure tags are attached only to chips that survive the width check.
            if (needReExpose) {
                onTrackExpose(textView, recWord, i);

            }
        }

        if (stopRenderLastChild) {
            // The space left after mRecommendWidth is split evenly over the chips, minus one gap
            // each. With newWidth 900, mRecommendWidth 0, three chips and a gap of 18 px, each cap
            // is 900 / 3 - 18 = 282. The divisor is at least 1 here, because this branch is
            // reached only after at least one chip was added.
            int maxTextWidth = (newWidth - mRecommendWidth) / (getChildCount() - 1) - innerMargin;
            // The loop stops before the last child, so only chips from index 1 to the next-to-last
            // get the cap.
            for (int i = 1; i < getChildCount() - 1; i++) {
                ((TextView) getChildAt(i)).setMaxWidth(maxTextWidth);
            }
        }
    }

    /**
     * Click event tagged with a 1-based spmd position. The type field picks one of two labels
     * depending on whether the word has a URL.
     */
    private void onTrackClick(HomeFactorsData.RecWord word, final int idx) {
        HashMap<String, String> params = new HashMap<>();
        params.put("keyword", word.word + "@" + word.label);
        params.put("type", StringUtils2.isEmpty(word.url) ? "搜索词" : "直跳会场");
        params.put("guideTrack", mGuideTrack);

        params.put("rank_id", mRankId);
        // Extra params are merged after rank_id, so they can override the keys set so far.
        // carouselIndex and bgWordTrack are set afterwards and win over any extras with the same
        // keys.
        params.putAll(SearchGlobal.getInstance(getContext()).getExtraParams());

        params.put("carouselIndex", "" + mBgWordIndex);
        params.put("bgWordTrack", SearchGlobal.getInstance(getContext()).getTrackParams());
        // putRecWordParams runs last, so its entries take precedence over everything set above.
        me.ele.search.page.edgerec.SearchTracker.putRecWordParams(params, word);

        UTTrackerUtil.trackClick("Page_Search", "Button-Click_Shadingwords", params, new UTTrackerUtil.BaseSpmTrackable(){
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
                return "search";
            }

            @Override
            public String getSpmd() {
                return "" + (idx + 1);
            }
        });
    }

    /**
     * onItemPress always receives a helper, while onItemClick gets null when no prediction was
     * started or the prediction failed.
     */
    public interface OnItemActionListener {
        void onItemClick(View view, HomeFactorsData.RecWord recWord, int index, @Nullable SrpPredictClickHelper srpPredictClickHelper);

        void onItemPress(View view, HomeFactorsData.RecWord recWord, int index, @NonNull SrpPredictClickHelper srpPredictClickHelper);
    }

    /**
     * Builds the same parameters as onTrackClick but attaches them to the chip as an exposure tag
     * instead of sending a click event.
     */
    private void onTrackExpose(View view, HomeFactorsData.RecWord word, final int idx) {
        HashMap<String, String> params = new HashMap<>();
        params.put("keyword", word.word + "@" + word.label);
        params.put("type", StringUtils2.isEmpty(word.url) ? "搜索词" : "直跳会场");
        params.put("guideTrack", mGuideTrack);

        params.put("rank_id", mRankId);
        params.putAll(SearchGlobal.getInstance(getContext()).getExtraParams());

        params.put("carouselIndex", "" + mBgWordIndex);
        params.put("bgWordTrack", SearchGlobal.getInstance(getContext()).getTrackParams());
        me.ele.search.page.edgerec.SearchTracker.putRecWordParams(params, word);

        UTTrackerUtil.setExpoTag(
                view,
                "Exposure-Show_Shadingwords",
                params,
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
                        return "search";
                    }

                    @Override
                    public String getSpmd() {
                        // The position is 1-based, matching the click event's spmd for the same
                        // chip.
                        return "" + (idx + 1);
                    }
                });
    }
}
