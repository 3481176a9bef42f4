/*
 * Runs a two-stage remote recommendation flow on the search results page and shows its result as a
 * floating panel with keyword chips plus a compact entry button. sendQuery ignores pages it has
 * already queried, resets any earlier panel and sends the first request on the search executor. A
 * status of 1 in that response arms the second request, which onLastVisibleChanged sends once
 * enough result cells are loaded. The second response builds mUIPendingTask, a task that waits
 * until the list has been scrolled to the returned display index and then fills and attaches the
 * panel. An open panel slides away after 10 seconds through a value animator. Taps capture
 * snapshots of result cards to files and open a transparent weex page whose URL carries the card
 * frames.
 */
package me.ele.search.views.llm;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.hawk.Hawk;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.android.searchbaseframe.util.SafeRunnable;
import com.taobao.android.weex_framework.util.MUSLog;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.ReflectHelper;
import me.ele.base.utils.SafeClickListener2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.webcontainer.plugin.WVSearchJSBridgeAPI;
import me.ele.component.widget.FlowLayout;
import me.ele.router.RouteRequest;
import me.ele.search.XSearchActivity;
import me.ele.search.biz.model.HotKeywordResponse;
import me.ele.search.biz.model.Resp37048;
import me.ele.search.biz.model.Resp38048;
import me.ele.search.page.result.SearchResultPage;
import me.ele.search.utils.SearchExecutor;
import me.ele.search.utils.SearchViewUtils;
import me.ele.search.utils.SearchViewUtils2;
import me.ele.search.utils.ShopCellJsonConverter;
import me.ele.search.views.hotwords.SearchFlowLayout;
import me.ele.search.xsearch.MutableSearchResult;
import me.ele.search.xsearch.RecommendMtopRequests;
import me.ele.search.xsearch.XSearchDatasource;
import me.ele.service.address.AddressService;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import rx.Observable;
import rx.Subscriber;

/**
 * The constructors only inflate the layout; mEntryView, mViewHub and mActivity are set by build,
 * and reset, show, hide and startTranslate dereference them, so instances are expected to come
 * from build. The view is attached to mViewHub only while the panel is open.
 */
public class ReactiveAIView extends FrameLayout {
    private static final int Panel = 0;
    /**
     * Compared against mStyleType: a style type of 1 means no keyword chips are built and show
     * hands straight over to the compact entry.
     */
    private static final int Entry = 1;
    /**
     * Last value passed to startTranslate; hide reapplies it, and the pending display task copies
     * it into isShow.
     */
    private boolean isGlobalShow = true;
    /**
     * Armed only by a first-stage response with status 1, and cleared just before the second
     * request is sent, so each query produces at most one second request.
     */
    private boolean needRequest37048 = false;
    /**
     * Starts at 9, then is replaced by the Hawk-persisted value in init and by any non-negative
     * displayIndex in a second-stage response. The second request waits until more cells than this
     * index are loaded, and the value also sets the shop count sent (never below 4).
     */
    private int mCachedDisplayIndex = 9;
    /**
     * Copied from the first response and read by Query37048Source when it builds the second
     * request body.
     */
    private String permissionAbId = "";
    /**
     * Keyed by the SearchResultPage hashCode; only presence matters, so an entry blocks further
     * sendQuery calls for that page until onISearchLayoutReload removes it.
     */
    private SparseArray<Object> mQueryMark = new SparseArray<>();
    private boolean isShow = false;
    /**
     * Horizontal shift, in pixels, that pushes the entry button partly aside when the panel is
     * globally hidden.
     */
    protected final int TRANSLATE_OFFSET = ScreenUtil2.dpToPx(33);
    private SearchFlowLayout hotWordsContainer;
    private HorizontalScrollView hotWordsScrollView;
    private LinearLayout hotWordsScrollLinearLayout;
    private List<Resp37048.RecommendTextInfo> keywordsList;
    private XSearchActivity mActivity;
    /**
     * Last visible list position reported by onLastVisibleChanged; the pending task compares it
     * with mDisplayIndex.
     */
    private int mListPos = 0;
    /**
     * Starts at Integer.MAX_VALUE so that no position can satisfy the pending-task check before a
     * second-stage response sets a real index.
     */
    private int mDisplayIndex = Integer.MAX_VALUE;
    private int curIndex = 0;
    private Resp37048.CardInfoDTO mCardInfo;
    /**
     * Posted 10 seconds after show opens the panel; runs the closing animation and is removed
     * again by reset.
     */
    private Runnable hideRunnable = new SafeRunnable() {
        @Override
        public void runSafe() {
            startAnimator(false);
        }
    };
    private FrameLayout mViewHub;
    private String mGuideTrack;
    /**
     * Valid range is 1 to 4: 1 is entry only, 3 is a one-line flow, 4 is a horizontal scroller,
     * and anything else falls back to 2, a two-line flow.
     */
    private int mStyleType = 1;
    private FrameLayout mEntryView;
    private TUrlImageView mEntryBallImg;
    private EleImageView mEntryTextImg;
    /**
     * Display work waiting for the list to scroll far enough; it re-stores itself when run too
     * early, and reset clears it.
     */
    private Runnable mUIPendingTask;
    /**
     * When true, the display check runs 200 ms later on the UI handler and gives up if the search
     * controller reports isHongbaoShowing.
     */
    private boolean shouldCheckHongbao;
    /**
     * 符合规则的卡片截图信息：key、frame（x、y、width、height）、img
     */
    private List<Object> mCaps = new ArrayList<>();

    public ReactiveAIView(@NonNull Context context) {
        super(context);
        init();
    }

    public ReactiveAIView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReactiveAIView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ReactiveAIView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Fields are assigned before sendQuery because sendQuery calls reset, which reaches mEntryView
     * through hideEntry and mViewHub through hide.
     */
    public static ReactiveAIView build(XSearchActivity activity, SearchResultPage searchHomePage, boolean shouldCheckHongbao, TUrlImageView ball, EleImageView text, FrameLayout entryView, FrameLayout viewHub) {
        ReactiveAIView view = new ReactiveAIView(activity);
        view.mActivity = activity;
        view.mEntryBallImg = ball;
        view.mEntryTextImg = text;
        view.mEntryView = entryView;
        view.mViewHub = viewHub;
        view.shouldCheckHongbao = shouldCheckHongbao;
        view.sendQuery(searchHomePage);
        return view;
    }

    /**
     * Subscribes right away, so the request starts on the calling thread, which is the search
     * executor when reached through sendQuery. A response with status 1 arms the second stage; an
     * error or any other status disarms it.
     */
    private void queryStep1_38048() {
        Observable.create(new Query38048Source(me.ele.search.xsearch.session.SearchSession.currentKeyword, (XSearchActivity) getContext())).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                LogUtil2.verbose("zjj233", "ReactiveAI return: 38048 error: " + (throwable == null ? "" : throwable.getMessage()));
                needRequest37048 = false;
            }

            @Override
            public void onNext(Object o) {
                final Resp38048 resp = (Resp38048) o;
                // Falls back to an empty string when the response is null or its agentContent is
                // empty, so the tracking map never gets null here.
                final String agentContent = (resp == null || !StringUtils2.isNotEmpty(resp.agentContent)) ? "" : resp.agentContent;
                if (resp != null && resp.status == 1) {
                    needRequest37048 = true;
                    permissionAbId = StringUtils2.nullToEmpty(resp.permissionAbId);
                } else {
                    needRequest37048 = false;
                    LogUtil2.verbose("zjj233", "ReactiveAI return: 38048 0");
                }

                // Exposure is recorded for every response, including those with status other than
                // 1, with the view itself as the exposed view.
                ReactiveAIView.this.trackAuthExpo(ReactiveAIView.this, agentContent);
            }
        });
    }

    /**
     * Removing the mark lets the next sendQuery for the same page run the whole flow again.
     */
    public void onISearchLayoutReload(SearchResultPage result) {
        final Object lock = mQueryMark.get(result.hashCode());
        if (lock != null) {
            mQueryMark.remove(result.hashCode());
        }
    }

    /**
     * The first call for a page marks it and starts the flow; a second call with the same page
     * returns early at the lock check until onISearchLayoutReload clears the mark.
     */
    public void sendQuery(SearchResultPage seaText) {
        final Object lock = mQueryMark.get(seaText.hashCode());
        if (lock != null) {
            return;
        }

        // Clears any panel, entry, pending task and auto-hide timer left by a previous query
        // before a new response can arrive.
        reset();
        needRequest37048 = false;
        mQueryMark.put(seaText.hashCode(), new Object());
        SearchExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                queryStep1_38048();
            }
        });
    }

    /**
     * Despite its name, this method starts queryStep2_37048. It runs on every scroll report and
     * returns early unless the first stage armed it and the datasource has results.
     */
    private void request38048() {
        if (!needRequest37048) {
            return;
        }
        XSearchDatasource dataSource = SearchViewUtils.getCurrentDataSource(mActivity);
        if (dataSource == null || dataSource.getTotalSearchResult() == null) {
            return;
        }
        MutableSearchResult result = (MutableSearchResult) dataSource.getTotalSearchResult();
        // Example: with mCachedDisplayIndex at 9 and 8 cells loaded, 8 - 1 < 9 returns; the
        // request goes out once at least 10 cells exist.
        if (result.getCells().size() - 1 < mCachedDisplayIndex) {
            return;
        }
        // Disarmed before sending, so later scroll reports cannot start a duplicate request while
        // this one is in flight.
        needRequest37048 = false;
        queryStep2_37048(result.getCells());
    }

    private void closeDebugMUSLog() {
        // Passes null as the target, which treats sOpen as a static field of MUSLog and sets it to
        // false.
        ReflectHelper.setFieldValueSafe(MUSLog.class, null, "sOpen", false);
    }

    /**
     * Stores the flag even when the entry is hidden, so a later hide applies it. Example:
     * isGlobalShow false moves the entry from 0 to 33 dp to the side and dims it to 0.4 alpha;
     * true moves it back from 33 dp to 0 at full alpha.
     */
    public void startTranslate(boolean isGlobalShow, boolean animate) {
        this.isGlobalShow = isGlobalShow;
        if (mEntryView.getVisibility() != View.VISIBLE) {
            return;
        }
        isShow = isGlobalShow;
        final float fromX = isShow ? TRANSLATE_OFFSET : 0;
        final float toX = !isShow ? TRANSLATE_OFFSET : 0;
        // Skips the animation when the entry already rests at the target, so repeated calls do not
        // restart it from fromX.
        if (mEntryView.getTranslationX() == toX) {
            return;
        }
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mEntryView, "translationX", fromX, toX);
        // A duration of 0 makes the move instant, which is how hide snaps the entry into place.
        objectAnimator.setDuration(animate ? 200 : 0);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.start();
        // Alpha changes immediately rather than being animated with the translation.
        mEntryView.setAlpha(!isShow ? 0.4f : 1f);
    }

    /**
     * Tries the second-stage request first on every report. It then returns only when the position
     * is unchanged and nothing is pending. Otherwise it records the position and posts any pending
     * display task.
     */
    public void onLastVisibleChanged(int pos) {
        request38048();

        if (pos == mListPos && mUIPendingTask == null) {
            return;
        }

        mListPos = pos;
        if (mUIPendingTask != null) {
            // The task is posted and the field is cleared before the task runs; a task that is
            // still too early re-stores itself afterwards, and that write is not overwritten.
            MainHandler2.UiHandler.post(mUIPendingTask);
            mUIPendingTask = null;
        }
    }

    /**
     * Removes the panel, drops pending display work, hides the entry and cancels the 10-second
     * auto-hide.
     */
    public void reset() {
        hide();
        mUIPendingTask = null;
        hideEntry();
        MainHandler2.UiHandler.removeCallbacks(hideRunnable);
    }

    private void queryStep2_37048(List<BaseCellBean> cellList) {
        // The Query37048Source reads permissionAbId and mCachedDisplayIndex while building its
        // body, so both must already be set by the first stage.
        Observable.create(new Query37048Source(me.ele.search.xsearch.session.SearchSession.currentKeyword, (XSearchActivity) getContext(), cellList)).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                LogUtil2.verbose("zjj233", "ReactiveAI return: 37048 error: " + (throwable == null ? "" : throwable.getMessage()));
            }

            @Override
            public void onNext(Object o) {
                final Resp37048 resp = (Resp37048) o;
                // A negative displayIndex leaves the cached value alone; a valid one is saved to
                // Hawk under searchAiDisplayIndex so the next init starts from it.
                if (resp != null && resp.displayIndex >= 0) {
                    mCachedDisplayIndex = resp.displayIndex;
                    Hawk.put("searchAiDisplayIndex", mCachedDisplayIndex);
                }

                Runnable checker = new Runnable() {
                    @Override
                    public void run() {
                        checkShowStep3(resp, true);
                    }
                };

                // The delayed path passes true so checkShowStep3 checks whether the search
                // controller is showing its hongbao; the direct path skips that check.
                if (shouldCheckHongbao) {
                    MainHandler2.UiHandler.postDelayed(checker, 200);
                } else {
                    checkShowStep3(resp, false);
                }
            }
        });
    }

    /**
     * Bails out quietly when the hongbao is showing or the response has no cardInfo. Otherwise it
     * stores the card, display index and style, and schedules display through mUIPendingTask.
     */
    private void checkShowStep3(Resp37048 resp, boolean needCheckHongbao) {
        if (needCheckHongbao) {
            if (mActivity.getSearchController().isHongbaoShowing()) {
                LogUtil2.verbose("zjj233", "ReactiveAI return: hasHongBao");
                return;
            }
        }

        if (resp == null || resp.cardInfo == null) {
            LogUtil2.verbose("zjj233", "ReactiveAI return: cardInfo wrong");
            return;
        }
        LogUtil2.verbose("zjj233", "ReactiveAI ready");

        mGuideTrack = me.ele.search.SearchGlobal.getInstance(mActivity).getKeyword();
        mCardInfo = resp.cardInfo;
        mDisplayIndex = resp.displayIndex;
        mStyleType = resp.styleType;
        // Example: styleType 0 or 5 becomes 2, while 1 to 4 are kept.
        if(mStyleType <= 0 || mStyleType > 4){
            mStyleType = 2; // default is flowlayout
        }

        final List<Resp37048.RecommendTextInfo> recommendTexts = mCardInfo.recommendTextInfo;

        // Display is deferred so the panel appears only once the reported list position reaches
        // the display index returned by the server.
        mUIPendingTask = new Runnable() {
            @Override
            public void run() {
                // 当前手机屏幕需要高于 startIndex 的 index 才能曝光出来
                if (mListPos < mDisplayIndex) {
                    mUIPendingTask = this;
                    return;
                }
                // update runs first because an empty recommendation list sets the view to GONE.
                // The images, the entry and show follow, and show is what attaches the view to
                // mViewHub.
                update(recommendTexts, null, "", "");
                setupPopUI();
                setupEntryUI();
                show();
                isShow = isGlobalShow;
            }
        };

        // 确保数据往下翻才曝光
        onLastVisibleChanged(mListPos);
    }

    /**
     * Loads the card title image and icon into the panel's own views. It records the close
     * button's exposure with index 0 and the cut flag, which selects the AgentRec-cut spm section.
     */
    private void setupPopUI() {
        String text = mCardInfo.titleImage;
        EleImageView textView = findViewById(R.id.text);
        textView.setImageUrl(ImageUrlBuilder.of(text).setSizeDp(196, 21));

        String ball = mCardInfo.iconUrl;
        TUrlImageView ballImg = findViewById(R.id.ball);
        ballImg.setImageUrl(ball);
        ballImg.setSkipAutoSize(true);

        EleImageView close = findViewById(R.id.close);
        trackExpo(close, "0", 0, true, mCardInfo.agentContent, "", true);
    }

    /**
     * The entry shows the card's tightIconUrl; a tap tracks index dx116_0 with show_type 1 and
     * opens iconJumpUrl through the card-capture jump. The listener is replaced on each display.
     */
    private void setupEntryUI() {
        String entry = mCardInfo.tightIconUrl;

        mEntryBallImg.setImageUrl(entry);
        mEntryBallImg.setSkipAutoSize(true);
        mEntryView.setOnClickListener(new SafeClickListener2() {
            @Override
            public void onSingleClick(View v) {
                trackClk("dx116_0", 1, mCardInfo.agentContent, "", false);

                capCardsAndJump(mCardInfo.iconJumpUrl);
            }
        });
    }


    /**
     * Inflates the panel into this view and makes it clickable, so touches on it are consumed by
     * the panel. It then restores the persisted display index, with 9 as the default, and sets up
     * the fixed header, close button and chip containers.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.sc_layout_ai_bangnidian, this);

        setClickable(true);

        findViewById(R.id.bg);

        mCachedDisplayIndex = Hawk.get("searchAiDisplayIndex", 9);

        EleImageView headerBgView = findViewById(R.id.headerBg);
        headerBgView.setPlaceHolderImage(new ColorDrawable(0xfffefefe));
        // Only the two top corners are rounded, by 24 dp; the bottom corners stay square.
        headerBgView.setCornersRadii(ScreenUtil2.dpToPx(24), ScreenUtil2.dpToPx(24), 0, 0);
        headerBgView.setImageUrl(ImageUrlBuilder.of("https://gw.alicdn.com/imgextra/i3/O1CN01IMotGd23qf6S8xwK5_!!6000000007307-0-tps-1125-300.jpg").setSizeDp(375, 64));

        EleImageView closeView = findViewById(R.id.close);
        closeView.setImageUrl(ImageUrlBuilder.of("https://gw.alicdn.com/imgextra/i2/O1CN01DbXaU61rlN8mrMuhF_!!6000000005671-2-tps-48-48.png").setSizeDp(16, 16));
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                        // Closing by button tracks index 0 with the cut flag and removes the panel
                        // at once, without the slide-out animation.
                        trackClk("0", 0, "", "", true);

                ReactiveAIView.this.hide();
            }
        });

        hotWordsContainer = findViewById(R.id.hot_words_container);
            hotWordsContainer.setUseOriginMeasurement(false);
            // Two lines is the default; update changes it to one line for style 3.
            hotWordsContainer.setMaxLineCount(2);
        hotWordsContainer.setVerticalSpacing(ScreenUtil2.dpToPx(8));
        hotWordsContainer.setVerticalSpacing(ScreenUtil2.dpToPx(8));

        hotWordsScrollView = findViewById(R.id.hot_words_scroller_container);
        hotWordsScrollLinearLayout = findViewById(R.id.hot_words_linear_layout);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void update(List<Resp37048.RecommendTextInfo> keywords, HotKeywordResponse.Meta meta, String headerTitle, String footerTitle) {
        int hotKeywordSize = CollectionUtils2.collectionSize(keywords);
        this.keywordsList = keywords;
        curIndex = 0;

        // A null or empty list hides the whole view and returns before the style-specific
        // containers are touched.
        if (hotKeywordSize == 0) {
            hotWordsContainer.removeAllViews();
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        hotWordsContainer.removeAllViews();
        hotWordsScrollLinearLayout.removeAllViews();
        hotWordsScrollView.scrollTo(0, 0);

        // Entry-only style keeps both containers empty and adds no chips.
        if (mStyleType == Entry) return;

        LayoutInflater inflater = LayoutInflater.from(getContext());
        hotWordsContainer.setMaxLineCount(mStyleType == 3 ? 1 : 2);
        ViewGroup parent;
        // Style 4 puts chips in the horizontal scroller and hides the flow layout; every other
        // style does the reverse.
        if(mStyleType == 4) {
            parent = hotWordsScrollLinearLayout;
            hotWordsContainer.setVisibility(GONE);
            hotWordsScrollView.setVisibility(VISIBLE);
        } else {
            parent = hotWordsContainer;
            hotWordsContainer.setVisibility(VISIBLE);
            hotWordsScrollView.setVisibility(GONE);
        }

        for (int i = 0; i < hotKeywordSize; i++) {
            LinearLayout view = (LinearLayout) inflater.inflate(R.layout.sc_most_searched_keyword_view, parent, false);

            TextView textView = view.findViewById(R.id.sc_most_searched_hot_tv);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);

            view.getLayoutParams().height = ScreenUtil2.dpToPx(37);
            textView.getLayoutParams().height = ScreenUtil2.dpToPx(37);

            // Integer arithmetic gives alphas of 255 * 45 / 100 = 114 and 255 * 65 / 100 = 165 for
            // the two light colours.
            GradientDrawable bgDrawable = new GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[] {
                            Color.argb(255 * 45 / 100, 230, 245, 255),
                            Color.argb(255 * 65 / 100, 243, 240, 255)
                    });
            // Overrides the constructor's left-to-right direction with a top-left to bottom-right
            // diagonal; gradient type 0 is GradientDrawable's linear type.
            bgDrawable.setOrientation(GradientDrawable.Orientation.TL_BR);
            bgDrawable.setGradientType(0);
            bgDrawable.setGradientCenter(0.5f, 0.5f);
            bgDrawable.setGradientRadius(0);
            bgDrawable.setCornerRadii(new float[]{
                    ScreenUtil2.dpToPxRounded(25), ScreenUtil2.dpToPxRounded(25),
                    ScreenUtil2.dpToPxRounded(25), ScreenUtil2.dpToPxRounded(25),
                    ScreenUtil2.dpToPxRounded(25), ScreenUtil2.dpToPxRounded(25),
                    ScreenUtil2.dpToPxRounded(25), ScreenUtil2.dpToPxRounded(25)});
            view.setBackground(bgDrawable);

            textView.setText("#b3091935");

            EleImageView icon = view.findViewById(R.id.sc_most_searched_hot_icon);

            final Resp37048.RecommendTextInfo text = this.keywordsList.get(i);

            icon.setVisibility(GONE);
            textView.setText(text.text);

            final String spmc = "a2ogi.11834787.SearchHotWord." + (i + 1);

            // Captured so the click handler tracks a 1-based position, for example dx116_3 for the
            // third chip.
            final int index = i; // loop index captured for the click listener
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    trackClk("dx116_" + (index + 1), 0, text.agentContent, text.text, false);

                    String url = text.link;
                    capCardsAndJump(url);
                    // The panel is removed after the jump has been started, so a tapped chip does
                    // not leave it open.
                    hide();
                }
            });

            // A flow container needs FlowLayout params; in the scroller each chip after the first
            // gets an 8 dp left margin to space it from its neighbour.
            if (parent instanceof SearchFlowLayout) {
                parent.addView(view, new FlowLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            } else {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                if (i > 0) {
                    params.leftMargin = ScreenUtil2.dpToPx(8);
                }
                parent.addView(view, params);
            }
        }

        if (parent instanceof SearchFlowLayout) {
            // Waits 300 ms for layout, then records exposure only for children the flow layout
            // reports as visible with a measured width above zero, so chips cut off by the line
            // limit are skipped. Each item's failure is caught so the rest of the loop still runs.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < hotWordsContainer.getVisibleChildCount(); i++) {
                        try {
                            Resp37048.RecommendTextInfo agent = keywordsList.get(i);
                            View view = hotWordsContainer.getChildAt(i);
                            if (view.getMeasuredWidth() > 0) {
                                trackExpo(view, "dx116_" + (i + 1), 0, true, agent.agentContent, agent.text, false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, 300);
        } else {
                // On each move event this records exposure once for every chip whose horizontal
                // bounds overlap the viewport. The isExposed flag on the response object stops
                // repeats. Returning false leaves scrolling to the scroll view.
                hotWordsScrollView.setOnTouchListener((view, motionEvent) -> {
                    if (motionEvent.getAction() ==  MotionEvent.ACTION_MOVE) {
                        for (int i = 0; i < hotWordsScrollLinearLayout.getChildCount(); i++) {
                            try {
                                final Resp37048.RecommendTextInfo agent = keywordsList.get(i);

                                if (agent.isExposed) {
                                    continue;
                                }
                                View childView = hotWordsScrollLinearLayout.getChildAt(i);
                                LogUtil2.verbose("ReactiveAIView", "checkScrollViewVisibility " + " " + checkScrollViewVisibility(childView) + ", index=" + i);
                                if (checkScrollViewVisibility(childView)) {
                                    agent.isExposed = true;
                                    trackExpo(childView, "dx116_" + (i + 1), 0, true, agent.agentContent, agent.text, false);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    return false;
                });

                // An initial pass 300 ms after layout covers chips that are visible before any
                // scrolling.
                postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    for (int i = 0; i < hotWordsScrollLinearLayout.getChildCount(); i++) {
                                        try {
                                            final Resp37048.RecommendTextInfo agent = keywordsList.get(i);

                                            if (agent.isExposed) {
                                                continue;
                                            }
                                            View childView = hotWordsScrollLinearLayout.getChildAt(i);
                                            LogUtil2.verbose("ReactiveAIView", "checkScrollViewVisibility " + " " + checkScrollViewVisibility(childView) + ", index=" + i);
                                            if (checkScrollViewVisibility(childView)) {
                                                agent.isExposed = true;
                                                trackExpo(childView, "dx116_" + (i + 1), 0, true, agent.agentContent, agent.text, false);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                }, 300);
        }
    }

    /**
     * Shifts the child's left and right edges by scrollX and compares them with the scroll view's
     * hit rect; any overlap counts and the vertical position is ignored. Example: scrollX 100 and
     * a child spanning 50 to 150 give -50 to 50, which against a rect of 0 to 300 is visible
     * because 50 > 0.
     */
    private boolean checkScrollViewVisibility(View view) {
        Rect screenSize = new Rect();
        hotWordsScrollView.getHitRect(screenSize);
        int xInScrollView = view.getLeft() - hotWordsScrollView.getScrollX();
        int maxXInScrollView = view.getRight() - hotWordsScrollView.getScrollX();
        if (maxXInScrollView <= screenSize.left || xInScrollView >= screenSize.right) {
            return false;
        }

        return true;
    }

    /**
     * Builds the click tracking parameters. SearchGlobal's extra params are added last, so they
     * override any key of the same name, and the spm is a2ogi.11834799 followed by AgentRec or
     * AgentRec-cut and the index.
     */
    private void trackClk(final String indexInCards, final int showType, String agentContent, String triggerTitle, final boolean cut) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("index", String.valueOf(indexInCards));
        params.put("keyword", me.ele.search.xsearch.session.SearchSession.currentKeyword);
        params.put("refer", "AI搜索");
        params.put("trigger_title", triggerTitle);
        params.put("agent_source", "search");
        params.put("guideTrack", mGuideTrack);
        params.put("agent_content", agentContent);
        params.put("show_type", String.valueOf(showType));
        params.put("styleType", String.valueOf(mStyleType));
        params.putAll(me.ele.search.SearchGlobal.getInstance(getContext()).getExtraParams());

        UTTrackerUtil.trackClick("Button-Click_AgentRec", params, new UTTrackerUtil.BaseSpmTrackable() {
            @Override
            public String getSpma() {
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                return "11834799";
            }

            @Override
            public String getSpmc() {
                return cut ? "AgentRec-cut" : "AgentRec";
            }

            @Override
            public String getSpmd() {
                return indexInCards;
            }
        });
    }

    /**
     * Uses the same parameters and spm as trackClk. pageExpo true records the exposure directly
     * for Page_SearchResult; false calls setExpoTag on the view instead.
     */
    private void trackExpo(View view, final String indexInCards, final int showType, boolean pageExpo, String agentContent, String triggerTitle, final boolean cut) {
        Map<String, String> params = new HashMap<>();
        params.put("index", String.valueOf(indexInCards));
        params.put("keyword", me.ele.search.xsearch.session.SearchSession.currentKeyword);
        params.put("refer", "AI搜索");
        params.put("trigger_title", triggerTitle);
        params.put("agent_source", "search");
        params.put("guideTrack", mGuideTrack);
        params.put("show_type", String.valueOf(showType));
        params.put("agent_content", agentContent);
        params.put("styleType", String.valueOf(mStyleType));
        params.putAll(me.ele.search.SearchGlobal.getInstance(getContext()).getExtraParams());

        UTTrackerUtil.BaseSpmTrackable spmTrackable = new UTTrackerUtil.BaseSpmTrackable() {
            @Override
            public String getSpma() {
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                return "11834799";
            }

            @Override
            public String getSpmc() {
                return cut ? "AgentRec-cut" : "AgentRec";
            }

            @Override
            public String getSpmd() {
                return indexInCards;
            }
        };

        if (pageExpo) {
            UTTrackerUtil.trackExpo(view, "Page_SearchResult", "Exposure-Show_AgentRec", params, spmTrackable);
        } else {
            UTTrackerUtil.setExpoTag(view, "Exposure-Show_AgentRec", params, spmTrackable);
        }
    }

    /**
     * Authorisation exposure for the first-stage response, with spm section AgentAuth and position
     * 1. It has no index, trigger_title or guideTrack.
     */
    private void trackAuthExpo(View view, String agentContent) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("keyword", me.ele.search.xsearch.session.SearchSession.currentKeyword);
        params.put("refer", "AI搜索");
        params.put("agent_source", "search");
        params.put("agent_content", agentContent);
        params.put("styleType", String.valueOf(mStyleType));
        params.putAll(me.ele.search.SearchGlobal.getInstance(getContext()).getExtraParams());

        UTTrackerUtil.trackExpo(view, "Page_SearchResult", "Exposure-Show_AgentRec", params, new UTTrackerUtil.BaseSpmTrackable() {
            @Override
            public String getSpma() {
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                return "11834799";
            }

            @Override
            public String getSpmc() {
                return "AgentAuth";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }

    /**
     * Writes card snapshots, then appends trans_view (the JSON of mCaps) and keyword to the target
     * URL. It nests that whole URL as the weex_tpl parameter of a transparent weex_page route.
     */
    private void capCardsAndJump(String url) {
        try {
            captureSRPCards();

            url = Uri.parse(url).buildUpon()
                    .appendQueryParameter("trans_view", JSON.toJSONString(mCaps))
                    .appendQueryParameter("keyword", me.ele.search.xsearch.session.SearchSession.currentKeyword)
                    .build().toString();
            url = Uri.parse("eleme://weex_page").buildUpon()
                    .appendQueryParameter("weex_tpl", url)
                    .appendQueryParameter("is_transparent", "true")
                    .build().toString();
        } catch (Exception e) {
            // ignore
        }

        RouteRequest.newBuilder(getContext(), url).open();
    }

    /**
     * 收集和浮窗特定的 SRP 卡片，计算坐标位置
     */
    private void captureSRPCards() {
        // Cleared first so trans_view only ever describes the snapshots of the current tap.
        mCaps.clear();
        // Each entry is read as a map with bitmap, x and y in pixels, and an optional scheme.
        List<Object> caps = SearchViewUtils2.collectSnapshots(getContext(), true);

        JSONObject items = new JSONObject();
        for (int i = 0; i < caps.size(); i++) {
            Map<String, Object> item = (Map<String, Object>)caps.get(i);

            // The SearchCardsCaps folder under the app files directory is created when missing,
            // checked on every iteration.
            String dirPath = getContext().getFilesDir().getAbsolutePath() + File.separator + "SearchCardsCaps";
            File child = new File(dirPath);
            if(!child.exists()) {
                child.mkdir();
            }
            // The file name combines the snapshot index and the current time, so repeated taps
            // write new files rather than reuse names.
            String filePath = dirPath + File.separator + "cap" + i + "_" + System.currentTimeMillis() + ".png";
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
            Bitmap bitmap = (Bitmap) item.get("bitmap");

            // Width and height are converted from pixels to dp because the frame is read by the
            // opened page.
            int widthDp = ScreenUtil2.pxToDp(bitmap.getWidth());
            int heightDp = ScreenUtil2.pxToDp(bitmap.getHeight());

            try {
                OutputStream fOut = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            } catch (FileNotFoundException e) {
                // Rethrowing ends the capture loop; capCardsAndJump catches the exception and
                // opens the URL without the snapshot parameters.
                throw new RuntimeException(e);
            }

            // The bitmap is recycled after compression and cannot be drawn again.
            bitmap.recycle();

            Map<String, String> rect = new HashMap<>();
            rect.put("x", Integer.toString(ScreenUtil2.pxToDp((Integer)item.get("x"))));
            rect.put("y", Integer.toString(ScreenUtil2.pxToDp((Integer)item.get("y"))));
            rect.put("width", Integer.toString(widthDp));
            rect.put("height", Integer.toString(heightDp));

            Map<String, String> subItem = new HashMap<>();
            // The key reads the clock again, so its timestamp can differ from the file name's. The
            // same key links the mCaps entry to the scheme sent through the bridge.
            String key = "search.cell." + i + "_" + System.currentTimeMillis();
            subItem.put("key", key);
            subItem.put("frame", JSON.toJSONString(rect));
            subItem.put("img", "file://" + filePath);

            Object item_scheme = item.get("scheme");
            if (item_scheme != null) {
                items.put(key, item_scheme);
            }

            mCaps.add(subItem);
        }

        // The setItem bridge call is made only when at least one snapshot had a scheme, and its
        // result callbacks ignore the outcome.
        if (items.keySet().size() > 0) {
            WVSearchJSBridgeAPI bridgeAPI = new WVSearchJSBridgeAPI();
            bridgeAPI.execute("setItem", items.toJSONString(), new WVCallBackContext(null) {
                @Override
                public void success(WVResult wvResult) {
                }

                @Override
                public void error(WVResult wvResult) {
                }
            });
        }
    }

    /**
     * Does nothing when already attached. Otherwise it adds the view full width at the bottom of
     * mViewHub and either hands off to the entry or opens the panel with a 300 ms slide up from
     * 150 px.
     */
    public void show() {
        if (getParent() != null) {
            return;
        }
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.END | Gravity.BOTTOM;
        lp.bottomMargin = 0;
        setLayoutParams(lp);
        mViewHub.addView(this);
        if (mStyleType == Entry) {
            // hide runs right after attaching because it does nothing for a detached view. This
            // lets the entry-only style reuse hide's entry positioning, exposure tracking and
            // translation.
            hide();
            showEntry();
        } else {
            TranslateAnimation animation = new TranslateAnimation(0, 0, 150, 0);
            animation.setDuration(300);
            startAnimation(animation);

            {
                // Icon
                LayoutParams lp2 = (LayoutParams) mEntryView.getLayoutParams();
                // Pushes the entry icon 43.5 dp down while the panel is open; hide moves it back
                // to 4.5 dp.
                lp2.topMargin = ScreenUtil2.dpToPxRounded(43.5f);
            }

            hackAreaBottomGap(true);

            showEntry();

            // Marking the panel open lets the auto-hide's startAnimator(false) pass its
            // state-change check.
            isOpenStatus = true;
            isAnimating = false;
            MainHandler2.UiHandler.postDelayed(hideRunnable, 10000);
        }
    }

    /**
     * With nohack true the bottom area's bottom margin becomes 0 while the panel is open, and
     * false restores it to 12 dp. It is applied only when that area has FrameLayout params, and
     * failures are ignored.
     */
    private void hackAreaBottomGap(boolean nohack) {
        try {
            ViewGroup.LayoutParams areaParams = mActivity.getSearchController().getBottomArea().getLayoutParams();
            if (areaParams instanceof LayoutParams) {
                ((LayoutParams) areaParams).bottomMargin = !nohack ? ScreenUtil2.dpToPx(12) : 0;
            }
        } catch (Exception e) {
            // ignore
        }
    }

    private void showEntry() {
        mEntryView.setVisibility(View.VISIBLE);
    }

    private void hideEntry() {
        mEntryView.setVisibility(View.GONE);
    }

    /**
     * Does nothing when detached. Otherwise it detaches the panel, restores the entry margin and
     * the bottom gap, and snaps the entry to its globally requested position.
     */
    public void hide() {
        if (getParent() == null) {
            return;
        }
        isOpenStatus = false;
        mViewHub.removeView(this);
        // Entry
        {
            LayoutParams lp2 = (LayoutParams)mEntryView.getLayoutParams();
            lp2.topMargin = ScreenUtil2.dpToPxRounded(4.5f);
        }

        // isEntryExposed on the card ensures the entry's exposure is recorded only once per card,
        // however often the panel is hidden.
        if (mCardInfo != null && !mCardInfo.isEntryExposed) {
            trackExpo(mEntryView, "dx116_0", 1, true, mCardInfo.agentContent, "", false);
            mCardInfo.isEntryExposed = true;
        }

        hackAreaBottomGap(false);

        startTranslate(isGlobalShow, false);
    }

    /**
     * Ignored while an animation runs or when the panel is already in the requested state. The old
     * animator's listeners are removed so its late callbacks cannot touch the view. Closing runs
     * from 1 to 0 over 400 ms.
     */
    private void startAnimator(final boolean isOpenStatus) {
        if (!isAnimating && this.isOpenStatus != isOpenStatus) {
            this.isOpenStatus = isOpenStatus;
            if (valueAnimator != null) {
                valueAnimator.removeAllUpdateListeners();
                valueAnimator.removeListener(animatorListener);
            }
            valueAnimator = new ValueAnimator();
            valueAnimator.addUpdateListener(animatorUpdateListener);
            valueAnimator.addListener(animatorListener);
            if (isOpenStatus) {
                valueAnimator.setFloatValues(0f, 1f);
            } else {
                valueAnimator.setFloatValues(1f, 0f);
            }
            if (valueAnimator != null) {
                valueAnimator.setDuration(400);
                valueAnimator.start();
            }
        }
    }
    protected ValueAnimator valueAnimator;
    protected void updateLayout(float progress) {
        float realProgress = progress;
        // Example: progress 0.5 shifts the panel half a screen width to the right; progress 1
        // leaves it in place.
        setTranslationX((float)ScreenUtil2.getScreenWidth() * (1 - realProgress));
        // Alpha and vertical scale follow progress only below 0.3; for example 0.15 gives 0.5, and
        // above 0.3 both stay as they were.
        if (realProgress <= 0.3f) {
            float alphaRatio = realProgress / 0.3f;
            setAlpha(alphaRatio);
            setScaleY(alphaRatio);
        }
    }
    private boolean isAnimating = false;
    private boolean isOpenStatus = false;
    private final ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            updateLayout((Float) animation.getAnimatedValue());
        }
    };
    /**
     * When a close finishes or is cancelled, the transforms are reset before hide so the next show
     * starts unshifted and opaque.
     */
    private final Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
            isAnimating = true;
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            isAnimating = false;
            if (!isOpenStatus) {
                resetTransform();
                hide();
            }
        }

        @Override
        public void onAnimationCancel(Animator animator) {
            isAnimating = false;
            if (!isOpenStatus) {
                resetTransform();
                hide();
            }
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }

        private void resetTransform() {
            setTranslationX(0);
            setAlpha(1f);
            setScaleY(1f);
        }
    };

    /**
     * Raw OnSubscribe used with Observable.create: call casts its argument to a Subscriber and
     * starts the request inside the subscribe call. The request body is a JSON string under
     * params, with appId 38048.
     */
    public class Query38048Source implements Observable.OnSubscribe {
        private final String query;
        private final XSearchActivity activity;
        private MtopBusiness mtopBusiness;

        public Query38048Source(String query, XSearchActivity act) {
            this.query = query;
            this.activity = act;
        }

        @Override
        public void call(Object o) {
            requestData((Subscriber)o);
        }

        public void requestData(final Subscriber<? super Resp38048> subscriber) {
            if (subscriber.isUnsubscribed()) {
                return;
            }

            Map<String, String> params = new HashMap<>(8);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("query", StringUtils2.nullToEmpty(query));
            jsonObject.put("biz", "ai_search");
            jsonObject.put("from_page", "search");

            AddressService addressService = BaseApplication.getInstance(AddressService.class);
            // The returned array is read with latitude at index 0 and longitude at index 1.
            double[] geoHashLatLng = RecommendMtopRequests.getLatLng(addressService, activity);
            jsonObject.put("latitude", String.valueOf(geoHashLatLng[0]));
            jsonObject.put("longitude", String.valueOf(geoHashLatLng[1]));
            jsonObject.put("channel_code", me.ele.search.xsearch.session.SearchSession.getInstance(activity).getTypeString());
            jsonObject.put("cityId", StringUtils2.nullToEmpty(RecommendMtopRequests.getCityId(addressService, activity)));
            jsonObject.put("districtId", StringUtils2.nullToEmpty(RecommendMtopRequests.getDistrictId(addressService, activity)));
            jsonObject.put("sversion", "15.0");
            me.ele.search.SearchGlobal.getInstance(activity).appendCommonParams(jsonObject);

            params.put("params", JSON.toJSONString(jsonObject));
            params.put("appId", "38048");

            Map<String, String> doubleRequestParams = new HashMap<>(4);
            new HashMap<String, String>().putAll(params);
            this.mtopBusiness = RecommendMtopRequests.createRecommendBusiness(params, new IRemoteBaseListener() {
                public void onSuccess(int what, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object object) {
                    Resp38048 resp38048 = RecommendMtopRequests.parseResult(mtopResponse, Resp38048.class);

                    // A result, possibly null after parsing, is emitted only while the subscriber
                    // is still subscribed.
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(resp38048);
                        subscriber.onCompleted();
                    }
                }

                public void onError(int what, MtopResponse mtopResponse, Object object) {
                    // Errors are reported with a null throwable, which is why the view's onError
                    // handler checks for null before reading a message.
                    subscriber.onError(null);
                    subscriber.onCompleted();
                }

                public void onSystemError(int what, MtopResponse mtopResponse, Object object) {
                    subscriber.onError(null);
                    subscriber.onCompleted();
                }
            }, false, true, doubleRequestParams, activity);


            this.mtopBusiness.startRequest();
        }
    }

    /**
     * Same request pattern as Query38048Source, with appId 37048. Its body adds the outer view's
     * permissionAbId and a shops array built from the loaded result cells.
     */
    public class Query37048Source implements Observable.OnSubscribe {

        private final String query;
        private final XSearchActivity activity;
        private MtopBusiness mtopBusiness;
        private List<BaseCellBean> cells;

        public Query37048Source(String query, XSearchActivity act, List<BaseCellBean> cellBeans) {
            this.query = query;
            this.activity = act;
            this.cells = cellBeans;
        }

        @Override
        public void call(Object o) {
            requestData((Subscriber)o);
        }

        public void requestData(final Subscriber<? super Resp37048> subscriber) {
            if (subscriber.isUnsubscribed()) {
                return;
            }

            Map<String, String> params = new HashMap<>(8);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("query", StringUtils2.nullToEmpty(query));
            jsonObject.put("biz", "ai_search");
            jsonObject.put("permissionAbId", permissionAbId);

            AddressService addressService = BaseApplication.getInstance(AddressService.class);
            double[] geoHashLatLng = RecommendMtopRequests.getLatLng(addressService, activity);
            jsonObject.put("latitude", String.valueOf(geoHashLatLng[0]));
            jsonObject.put("longitude", String.valueOf(geoHashLatLng[1]));
            jsonObject.put("cityId", StringUtils2.nullToEmpty(RecommendMtopRequests.getCityId(addressService, activity)));
            jsonObject.put("districtId", StringUtils2.nullToEmpty(RecommendMtopRequests.getDistrictId(addressService, activity)));
            jsonObject.put("channel_code", me.ele.search.xsearch.session.SearchSession.getInstance(activity).getTypeString());

            // The count argument is max(mCachedDisplayIndex, 4); for example 9 stays 9, while 2 is
            // raised to 4.
            JSONArray shops = ShopCellJsonConverter.buildShopJsonArray(cells, Math.max(mCachedDisplayIndex, 4));
            try {
                // The shops array is stored as a JSON string inside the body; if serialising it
                // throws, the request is still sent without a shops entry.
                jsonObject.put("shops", shops.toJSONString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            jsonObject.put("sversion", "15.0");
            me.ele.search.SearchGlobal.getInstance(activity).appendCommonParams(jsonObject);

            params.put("params", JSON.toJSONString(jsonObject));
            params.put("appId", "37048");

            Map<String, String> doubleRequestParams = new HashMap<>(4);
            new HashMap<String, String>().putAll(params);
            this.mtopBusiness = RecommendMtopRequests.createRecommendBusiness(params, new IRemoteBaseListener() {
                public void onSuccess(int what, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object object) {
                    Resp37048 resp = RecommendMtopRequests.parseResult(mtopResponse, Resp37048.class);
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(resp);
                        subscriber.onCompleted();
                    }
                }

                public void onError(int what, MtopResponse mtopResponse, Object object) {
                    subscriber.onError(null);
                    subscriber.onCompleted();
                }

                public void onSystemError(int what, MtopResponse mtopResponse, Object object) {
                    subscriber.onError(null);
                    subscriber.onCompleted();
                }
            }, false, true, doubleRequestParams, activity);

            this.mtopBusiness.startRequest();
        }
    }
}
