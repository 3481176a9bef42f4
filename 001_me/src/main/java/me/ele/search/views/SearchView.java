/*
 * A full-width search bar that builds its children from a layout, then places the editor, clear
 * icon, chat icon, upword overlay, address switch and mode toggle by absolute X positions computed
 * from the cached screen width and button widths. mState tracks closed, opening, open and closing:
 * openSearch and closeSearch run brewAnimation, and the end of an opening run calls
 * updateFinalState to settle widths, offsets, text and keyboard. The committed query is kept in
 * mQuery, with mDisplayQuery shown in its place when set and an upword overlay drawn over a
 * transparent editor. Edits reach OnQueryChangeListener through this class acting as the editor's
 * TextWatcher, and taps reach OnSearchViewClickListener alongside click and exposure tracking.
 * Several paths cast the context to XSearchActivity, so the view expects to live in that activity.
 */
package me.ele.search.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;
import androidx.core.util.Pair;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.taobao.android.searchbaseframe.util.SearchLog;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.utils.DebugLog;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.SafeClickListener2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.SoftKeyboardHelper;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewUtils3;
import me.ele.base.utils.ViewUtils4;
import me.ele.search.SearchGlobal;
import me.ele.search.XSearchActivity;
import me.ele.search.XSearchPopupActivity;
import me.ele.search.biz.model.HomeFactorsData;
import me.ele.search.page.edgerec.SearchTracker;
import me.ele.search.utils.ColorParser;
import me.ele.search.utils.ReferUtils;
import me.ele.search.utils.SearchFirstScreenMonitor;
import me.ele.search.utils.SearchTrackUtils;
import me.ele.search.utils.SearchViewUtils;
import me.ele.search.views.custom.TextViewWatcher;
import me.ele.search.xsearch.SearchPageController;
import me.ele.search.xsearch.predict.SrpPredictClickHelper;
import me.ele.search.xsearch.session.SearchSession;
import me.ele.service.address.AddressService;
import me.ele.service.address2.AddressInfo;
import me.ele.service.search.SearchBar;
import me.ele.service.search.VisibilityListener;

/**
 * Implements SearchBar so hosts can drive opening, closing, widths and offsets, and TextWatcher so
 * it can observe its own editor.
 */
public class SearchView extends FrameLayout implements TextWatcher, SearchBar {

    private static final String TAG = SearchView.class.getSimpleName();
    private static final int DEFAULT_DURATION = 250;
    private static final TimeInterpolator INTERPOLATOR = new LinearInterpolator();
    private static final String FROM_SRP_BACKICON_CLICK = "";
    /**
     * The marker that testIfToSugThanMark and testIfBackToSugThanMark store in mBackFrom. Callers
     * read it back through getBackToSugFlag.
     */
    private static final String FROM_SRP_SEARCH_CLICK = "";
    /**
     * Static, so it is read once when the class loads. It is shared by getRightButtonWidth and
     * SearchBtnStyler.applyButtonStyle.
     */
    private static int CLOSE_ICON_WIDTH = ResourceHelper.getDimension(R.dimen.sc_search_edit_close_width);
    /**
     * Fixed at construction. It selects the popup layout in checkPopupMode, updateSearchViewBtn,
     * updateEditorWidth and getBackImageWith.
     */
    private final boolean isPopupActivity;
    protected ImageView vBack;
    protected SearchClearEditText vEditor;
    protected TextViewWatcher vSearch;
    protected ImageView vClearImageView;
    protected TUrlImageView vChatIconView;
    protected ImageView vScanQRCode;
    protected LinearLayout vUpwordContainer;
    protected TextView vUpword;
    protected View vUpwordDeleteView;
    protected LinearLayout vUpwordOriginalContainer;
    protected TextView vUpwordOriginal;
    protected LinearLayout vSearchAddressContainer;
    protected ImageView vSearchAddressArrow;
    protected TextView vSearchAddressInfoText;
    protected ImageView vSearchAddressIcon;

    protected View vModeChangedContainer;
    protected TextView vModeChangedTopText;
    protected TextSwitcher vModeChangedBottomTextSwitcher;
    protected TextView vModeChangedBottomTextShop;
    protected TextView vModeChangedBottomTextFood;
    //关闭按钮
    protected ImageView vCloseImage;
    protected HomeFactorsData.MidBgWordStyle vWordStyle;
    protected TextView vTitleTextView;
    protected View vDividerView;
    /**
     * Pixel sizes cached at field init and re-read in initView. SCREEN_WIDTH is refreshed on
     * configuration change, and HEIGHT can grow in checkPopupMode when the popup title wraps.
     */
    private int SCREEN_WIDTH = ScreenUtil2.getScreenWidth();
    private int DEFAULT_MARGIN = ScreenUtil2.dpToPx(12);
    private int DEFAULT_MARGIN10_5 = ScreenUtil2.dpToPx(10.5f);
    private int DEFAULT_MARGIN13_5 = ScreenUtil2.dpToPx(13.5f);
    private int HEIGHT = ResourceHelper.getDimension(R.dimen.sc_search_view_height);

    /**
     * The back button margins start at 12dp and are replaced with 9dp by updateSearchViewRevision
     * before any width is computed. getBackImageWith sums them with the 24dp icon.
     */
    private int backBtnLeftMargin = DEFAULT_MARGIN;
    private int backBtnRightMargin = DEFAULT_MARGIN;
    /**
     * The gap to the right of the address switch, used both to size it in getRightButtonWidth and
     * to place it in setAddressOffset.
     */
    private int addressBtnMargin = ScreenUtil2.dpToPx(7);
    // 0 closed, 1 opening, 2 open, 3 closing
    public int mState = 0;
    /**
     * Toggled between 2 and 3 by the mode button and set to -1 when the mode entry is hidden. Any
     * other value is left unchanged by a tap.
     */
    private int mSearchModeState = 1;

    /**
     * The hint and its URL are held for callers only. setQueryHint turns null into empty, so the
     * getters do not return null.
     */
    private CharSequence mQueryHint = "";
    private CharSequence mQueryUrl = "";
    private OnQueryChangeListener mOnQueryChangeListener;
    private OnEditorFocusListener mOnFocusChangeListener;
    private VisibilityListener callback;
    /**
     * Horizontal insets of the background drawable. They are set by setDefaultMargin or defaulted
     * in getBackground, and updateBgBounds corrects the bounds by their difference from
     * DEFAULT_MARGIN.
     */
    private int searchOriginMarginLeft = 0;
    private int searchOriginMarginRight = 0;

    /**
     * The committed query. Setters skip it while the upword overlay is visible, so the original
     * query survives under the overlay.
     */
    private String mQuery = "";
    /**
     * Holds mQuery while focus has merged the upword into the editor text. Focus loss puts it
     * back, and onTextChanged drops it once the user edits.
     */
    private String mOldQuery = "";
    /**
     * When non-empty, this text is shown in the editor in place of mQuery by updateQuery,
     * setDefaultQueryText and updateEditorText.
     */
    private String mDisplayQuery = "";
    private String mBackFrom;
    private OnSearchViewClickListener mOnSearchViewClickListener;
    /**
     * True while an upword replaces the query. getQuery then returns the upword text.
     */
    private boolean mUseUpWord = false;
    /**
     * Mirrors editor focus. onTextChanged uses it to tell user edits from programmatic text.
     */
    private boolean mEditMode = false;
    /**
     * Set just before setDefaultQueryText writes the editor, so the next onTextChanged skips one
     * onQueryChanged call.
     */
    private boolean mIsDefaultWord = false;
    /**
     * When true, updateFinalState clears focus instead of raising the keyboard for an empty query.
     */
    private boolean mHideSoftInputForFirst = false;
    private final boolean isEnableCommonRecovery = true;
    /**
     * False when a popup disables input. The clear icon then stays hidden, because the clear-icon
     * listener checks this flag.
     */
    private boolean showInputView = true;
    /**
     * Created on touch down when predictive search is enabled and handed over on click, then
     * nulled. A cancelled or failed prediction also nulls it.
     */
    private SrpPredictClickHelper srpPredictClickHelper;
    private ArgbEvaluator mArgbEvaluator;
    /**
     * Cleared after the first keyboard exposure tracked on the landing page, so later exposures
     * are reported with the other argument.
     */
    private boolean isFocusOnAppear = true;

    public SearchView(Context context) {
        this(context, 0, false);
    }

    /**
     * An initState of 2 makes initView jump straight to the open layout. hideSoftInput keeps
     * updateFinalState from raising the keyboard for an empty query.
     */
    public SearchView(Context context, int initState, boolean hideSoftInput) {
        super(context);

        isPopupActivity = SearchViewUtils.isPopupActivity(getContext());
        if (hideSoftInput) {
            mHideSoftInputForFirst = true;
        }
        initView(initState);

    }

    /**
     * Rotation or resizing changes the screen width that every X offset uses. The bar is
     * recomputed with updateFinalState(true), which skips the text reset and keyboard handling,
     * and the call is posted so it runs after this callback returns.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        SCREEN_WIDTH = ScreenUtil2.getScreenWidth();

        post(new Runnable() {
            @Override
            public void run() {
                updateFinalState(true);
            }
        });
    }

    /**
     * Bounds the drawable returned by getBackground, which may create a default background first,
     * then redraws it.
     */
    private void setbounds(int left, int top, int right, int bottom) {
        getBackground().setBounds(left, top, right, bottom);
        this.invalidateDrawable(getBackground());
    }

    /**
     * Expects at least two entries: the left inset, then the right inset. The background is
     * rebuilt as an InsetDrawable so the rounded shape sits inside these margins.
     */
    @Override
    public void setDefaultMargin(int[] defaultMargin) {
        this.searchOriginMarginLeft = defaultMargin[0];
        this.searchOriginMarginRight = defaultMargin[1];

        Drawable drawable = ResourceHelper.getDrawable(R.drawable.sc_background_search_view);
        ViewUtils4.setBackground(this, new InsetDrawable(drawable, searchOriginMarginLeft, 0,
                searchOriginMarginRight, 0));
    }

    public boolean isUseUpWord() {
        return mUseUpWord;
    }

    /**
     * Views are looked up first, then listeners are attached, then styling is applied. The styler
     * must exist before updateSearchViewRevision, because that method calls applyButtonStyle.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initView(final int initState) {
        SCREEN_WIDTH = ScreenUtil2.getScreenWidth();
        DEFAULT_MARGIN = ScreenUtil2.dpToPx(12);
        DEFAULT_MARGIN10_5 = ScreenUtil2.dpToPx(10.5f);
        DEFAULT_MARGIN13_5 = ScreenUtil2.dpToPx(13.5f);
        HEIGHT = ResourceHelper.getDimension(R.dimen.sc_search_view_height);

        // Inflates into this FrameLayout. Disabled child clipping lets children drawn at computed
        // X positions or mid-animation extend past the bar's bounds.
        inflate(getContext(), R.layout.sc_search_view, this);
        setClipChildren(false);
        vBack = (ImageView) findViewById(R.id.back);
        vEditor = (SearchClearEditText) findViewById(R.id.editor);
        vSearch = (TextViewWatcher) findViewById(R.id.search);
        vScanQRCode = (ImageView) findViewById(R.id.qr_code);
        vUpwordContainer = (LinearLayout) findViewById(R.id.upword_container);
        vUpwordOriginalContainer = (LinearLayout) findViewById(R.id.upword_original_container);
        vUpword = (TextView) findViewById(R.id.upword_tv);
        vUpwordDeleteView = findViewById(R.id.upword_delete_tv);
        vUpwordOriginal = (TextView) findViewById(R.id.upword_original_tv);
        vClearImageView = (ImageView) findViewById(R.id.clear_iv);
        vChatIconView = (TUrlImageView) findViewById(R.id.chat_icon_view);
        vTitleTextView = (TextView) findViewById(R.id.search_title);
        vDividerView = findViewById(R.id.search_navbar_btn_divider);


        vModeChangedContainer = findViewById(R.id.search_edit_mode_change_container);
        vModeChangedTopText = (TextView) findViewById(R.id.search_edit_mode_change_top_text);
        vModeChangedBottomTextSwitcher = (TextSwitcher) findViewById(R.id.search_edit_mode_change_bottom_text_swiitcher);
        vModeChangedBottomTextShop = (TextView) findViewById(R.id.search_edit_mode_change_bottom_text_shop);
        vModeChangedBottomTextFood = (TextView) findViewById(R.id.search_edit_mode_change_bottom_text_food);

        {//动画集合的定义
            // The incoming mode text fades in while rising 12dp to rest. Its 150ms start offset
            // equals the outgoing duration, so the old text has left before the new one appears.
            AnimationSet in = new AnimationSet(true);
            AlphaAnimation alphaIn = new AlphaAnimation(0, 1);
            TranslateAnimation translateIn = new TranslateAnimation(
                    Animation.ABSOLUTE, 0,
                    Animation.ABSOLUTE, 0,
                    Animation.ABSOLUTE, ScreenUtil2.dpToPx(12),
                    Animation.ABSOLUTE, 0);
            in.addAnimation(alphaIn);
            in.addAnimation(translateIn);
            in.setStartOffset(150);
            in.setDuration(150);
            // The outgoing text fades while moving 12dp up, mirroring the incoming slide.
            AnimationSet out = new AnimationSet(true);
            AlphaAnimation alphaOut = new AlphaAnimation(1, 0);
            TranslateAnimation translateOut = new TranslateAnimation(
                    Animation.ABSOLUTE, 0,
                    Animation.ABSOLUTE, 0,
                    Animation.ABSOLUTE, 0,
                    Animation.ABSOLUTE, -ScreenUtil2.dpToPx(12));
            out.addAnimation(alphaOut);
            out.addAnimation(translateOut);
            out.setDuration(150);
            vModeChangedBottomTextSwitcher.setInAnimation(in);
            vModeChangedBottomTextSwitcher.setOutAnimation(out);
        }
        ViewUtils3.setVisibilityState(vModeChangedContainer, 8);

        vUpwordContainer.setOnClickListener(upwordListener);
        vUpwordOriginalContainer.setOnClickListener(upwordListener);
        vSearchAddressContainer = (LinearLayout) findViewById(R.id.search_address_text_container);
        vSearchAddressInfoText = (TextView) findViewById(R.id.search_address_info_text);
        vSearchAddressArrow = (ImageView) findViewById(R.id.search_address_arrow);
        vSearchAddressIcon = (ImageView) findViewById(R.id.search_address_icon);
        vCloseImage = (ImageView) findViewById(R.id.search_close_icon);

        // When the user flag is set, the clear icon uses the alternate drawable at 22dp instead of
        // 15dp, to match the larger text set in checkElderMode.
        int iconConResID = R.drawable.sc_icon_edit_delete;
        int sizePx = ScreenUtil2.dpToPx(15);
        if (SearchGlobal.getInstance(getContext()).isUserFlagSet()) {
            iconConResID = R.drawable.sc_icon_edit_delete_elder;
            sizePx = ScreenUtil2.dpToPx(22);
        }
        ViewGroup.LayoutParams layoutParams = vClearImageView.getLayoutParams();
        // The size is applied only under FrameLayout params, so the scale type is set only when
        // the size was forced.
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            layoutParams.width = sizePx;
            layoutParams.height = sizePx;
            vClearImageView.setLayoutParams(layoutParams);
            vClearImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        vClearImageView.setImageResource(iconConResID);
        // Clearing also drops any error shown on the editor and keeps the keyboard up for
        // retyping.
        vClearImageView.setOnClickListener((clearedView) -> {
            vEditor.setError(null);
            vEditor.setText(null);
            SoftKeyboardHelper.getInstance(getContext()).showKeyboard(vEditor);
        });
        // Accessibility services announce the search text view as a button.
        ViewCompat.setAccessibilityDelegate(vSearch, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(Button.class.getName());
            }
        });
        // The editor reports whether it has content, and the clear icon toggles with it. INVISIBLE
        // keeps its layout params, which setRightViewOffset reads to re-anchor it.
        vEditor.setOnClearIconListener(hasEditContent -> {
            if (showInputView) {
                vClearImageView.setVisibility(hasEditContent ? View.VISIBLE : View.INVISIBLE);
                setRightViewOffset();
            }
        });

        setFocusable(true);
        setFocusableInTouchMode(true);
        vBack.setColorFilter(getResources().getColor(R.color.color_191919));
        // The listener is told first, then editor focus is dropped so the keyboard no longer
        // targets it.
        vBack.setOnClickListener(new SafeClickListener2() {
            @Override
            public void onSingleClick(View v) {
                if (mOnSearchViewClickListener != null) {
                    mOnSearchViewClickListener.onBackClicked();
                }

                clearFocus();
            }
        });

        // Deferred to the editor's queue so the stroke removal is applied to the background the
        // editor holds after layout.
        vEditor.post(() -> {
            updateSearchViewEditorBorder();
        });

        // Focus drives the upword display. Gaining focus merges the upword into editable text, and
        // losing focus restores the overlay and the saved query.
        vEditor.setOnFocusChangeListener(new OnFocusChangeListener() {
            // guards against re-entrant focus callbacks while handling one
            boolean handlingFocusChange = false;

            @Override
            @SuppressLint("")
            public void onFocusChange(View editorView, boolean hasFocus) {
                // The re-entry guard applies only while the isEnabledFalse flag is on. Without it,
                // nested focus callbacks run normally.
                if (SearchGlobal.getInstance(getContext()).isEnabledFalse() && handlingFocusChange) {
                    return;
                }
                handlingFocusChange = true;
                vEditor.setCursorVisible(hasFocus);
                mEditMode = hasFocus;

                if (hasFocus) {
                    // When the results page is shown, the bar is moved into the fake toolbar.
                    // Re-parenting drops focus, so focus and the soft input are requested again
                    // 300ms later.
                    if (testIfToSugThanMark() && SearchGlobal.getInstance(getContext()).isEnabledFalse()) {
                        resetToFakeToolbar();
                        vEditor.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                vEditor.requestFocus();
                                InputMethodManager inputMethodManager = (InputMethodManager) vEditor
                                        .getContext()
                                        .getSystemService(Context.INPUT_METHOD_SERVICE);

                                if (inputMethodManager != null) {
                                    inputMethodManager.showSoftInput(vEditor, 0);
                                }
                            }
                        }, 300);
                    }
                    // Both icon modes are turned off with focus requested. Each call shows the
                    // keyboard only if it actually changes the icon state.
                    setChatMode(false, true);
                    setPrefixWordStyle(null, false, true);

                    if (mOnFocusChangeListener != null) {
                        mOnFocusChangeListener.onFocusGained();
                    }
                    vUpwordOriginalContainer.setVisibility(View.GONE);
                    vUpwordContainer.setVisibility(View.GONE);
                    vEditor.setTextColor(getResources().getColor(R.color.sc_search_view_editor_text_color));
                    // Example: mQuery "pizza" with upword "cheese" puts "pizza cheese" in the
                    // editor and saves "pizza". onTextChanged compares against this same string,
                    // so the merge does not clear the upword.
                    if (StringUtils2.isNotEmpty(vUpword.getText())) {
                        mOldQuery = mQuery;
                        vEditor.setText(mQuery + " " + vUpword.getText());
                    }
                    // Casts the context without a check, so this path requires an XSearchActivity.
                    // The exposure is sent only while the landing page is active.
                    if (((XSearchActivity) getContext()).getSearchController().isLandingPageActive()) {
                        SearchTracker.trackKeyboardExposure(getContext(), isFocusOnAppear ? "" : "", "");
                        isFocusOnAppear = false;
                    }
                } else {
                    if (mOnFocusChangeListener != null) {
                        mOnFocusChangeListener.onFocusLost();
                    }
                    // With an upword, the overlays come back and the editor text turns
                    // transparent, so only the overlay is read.
                    if (StringUtils2.isNotEmpty(vUpword.getText())) {
                        vUpwordOriginalContainer.setVisibility(View.VISIBLE);
                        vUpwordContainer.setVisibility(View.VISIBLE);
                        vEditor.setTextColor(getResources().getColor(R.color.transparent));
                    }

                    // Undoes the merge done on focus gain, unless an edit in onTextChanged has
                    // already emptied mOldQuery.
                    if (StringUtils2.isNotEmpty(mOldQuery)) {
                        mQuery = mOldQuery;
                        vEditor.setText(mOldQuery);
                        mOldQuery = "";
                    }

                }
                handlingFocusChange = false;
            }

        });
        vEditor.addTextChangedListener(this);
        vEditor.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Acts on ACTION_DOWN only, so one press does not fire twice. Returning false lets the
        // editor still process the key.
        vEditor.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (mOnSearchViewClickListener != null) {
                    SearchFirstScreenMonitor.beginFirstScreen();
                    mOnSearchViewClickListener.onEnterPressed();
                }
            }
            return false;
        });

        // An INVISIBLE button can still receive taps, so the visibility check drops them. The
        // keyword map set as the view tag travels with the click for listeners that read it.
        vSearch.setOnClickListener(new SafeClickListener2() {
            @Override
            public void onSingleClick(View v) {
                if (vSearch.getVisibility() != View.VISIBLE) {
                    return;
                }
                SearchFirstScreenMonitor.beginFirstScreen();
                final Map<String, Object> exp = new HashMap<>();
                exp.put("keyword", getQuery());
                v.setTag(exp);

                if (mOnSearchViewClickListener != null) {
                    if (srpPredictClickHelper != null) {
                        srpPredictClickHelper.onTargetClick(v);
                    }
                    mOnSearchViewClickListener.onSearchClicked(srpPredictClickHelper);
                }
                // The helper is cleared after hand-off so the next touch down creates a fresh
                // prediction.
                srpPredictClickHelper = null;
            }
        });

        if (SearchGlobal.getInstance(getContext()).isPredictAndAll()) {
            // Prediction starts on ACTION_DOWN, before the click is confirmed, through
            // onSearchPressed. A cancelled gesture cancels the helper.
            vSearch.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (vSearch.getVisibility() != View.VISIBLE) {
                        return false;
                    }
                    DebugLog.logDebug(TAG, "onTouch " + event.getAction());
                    if (event.getAction() == MotionEvent.ACTION_DOWN && srpPredictClickHelper == null) {
                        if (mOnSearchViewClickListener != null) {
                            srpPredictClickHelper = new SrpPredictClickHelper(v, new SrpPredictClickHelper.PredictClickCallback() {

                                @Override
                                public void onPredictFailed() {
                                    // A failed prediction clears the helper so the click passes
                                    // null and a new touch can start over.
                                    srpPredictClickHelper = null;
                                }

                                @Override
                                public void onPredictSucceeded() {
                                }

                                @Override
                                public String getPageName() {
                                    return "searchBtn";
                                }

                                @Override
                                public String getPredictType() {
                                    return "1";
                                }
                            });
                            mOnSearchViewClickListener.onSearchPressed(srpPredictClickHelper);
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_CANCEL && srpPredictClickHelper != null) {
                        DebugLog.logDebug(TAG, "onTouch ACTION_CANCEL");
                        srpPredictClickHelper.cancel();
                        srpPredictClickHelper = null;
                    }
                    // 不消费这个touch事件
                    return false;
                }
            });
        }

        // Ignores taps while the container is hidden but still in the layout.
        vSearchAddressContainer.setOnClickListener(new SafeClickListener2() {
            @Override
            public void onSingleClick(View v) {
                if (vSearchAddressContainer.getVisibility() != View.VISIBLE) {
                    return;
                }
                adrressClick();
            }
        });

        // Taps are ignored while hidden or while the activity is loading. State 2 flips to 3 and 3
        // flips to 2. The listener is dereferenced without a null check, so it must be set before
        // the toggle is shown.
        vModeChangedContainer.setOnClickListener(v -> {

            if (vModeChangedContainer.getVisibility() != View.VISIBLE) {
                return;
            }

            if (getContext() instanceof XSearchActivity && SearchViewUtils.isLoading((XSearchActivity) getContext())) {
                return;
            }

            int lastSearchModeState = mSearchModeState;

            if (mSearchModeState == 2) {
                mSearchModeState = 3;
            } else if (mSearchModeState == 3) {
                mSearchModeState = 2;
            }

            updateSearchModeIcon(mSearchModeState);

            // The tracking type and title describe the state before the toggle, not the new one.
            String refer = ReferUtils.getModeType(getContext(), lastSearchModeState);
            mOnSearchViewClickListener.onSearchModeChanged(mSearchModeState);

            final Map<String, String> exp = new HashMap<>(SearchGlobal.getInstance(getContext()).getExtraParams());
            exp.put("keyword", SearchTrackUtils.resolveQuery(getContext(), mQuery));
            exp.put("type", refer);
            exp.put("title", getModeNameString(lastSearchModeState));
            exp.put("rainbow", SearchTrackUtils.getEncodedRainbowBuckets());
            exp.put("refer", ReferUtils.getRefer(getContext()));
            UTTrackerUtil.trackClick("Button-Click_Sortfilter", exp, new UTTrackerUtil.BaseSpmTrackable() {
                @Override
                public String getSpma() {
                    return "";
                }

                @Override
                public String getSpmb() {
                    return "";
                }

                @Override
                public String getSpmc() {
                    return "sortfilter";
                }

                @Override
                public String getSpmd() {
                    return "6";
                }
            });
        });

        mSearchBtnStyleCustomer = new SearchBtnStyler(vSearch, this);

        checkElderMode();
        checkPopupMode();
        updateSearchViewRevision();

        // Only state 2 is handled. Other values leave the bar closed until openSearch runs.
        switch (initState) {
            case 2:
                updateFinalState();
                break;
        }
    }

    /**
     * The keyword is sent only when mQuery is non-empty. The listener is notified before tracking.
     */
    private void adrressClick() {
        if (mOnSearchViewClickListener != null) {
            mOnSearchViewClickListener.onAddressClicked();
        }
        Map<String, String> exp = new HashMap<>(8);
        exp.put("rank_id", SearchGlobal.getInstance(getContext()).getTrackId());
        if (!TextUtils.isEmpty(mQuery)) {
            exp.put("keyword", mQuery);
        }
        exp.put("guideTrack", SearchGlobal.getInstance(getContext()).getKeyword());
        exp.put("rainbow", SearchTrackUtils.getEncodedRainbowBuckets());
        UTTrackerUtil.trackClick("Button-Click_SearchAddressSwitch", exp, new UTTrackerUtil.BaseSpmTrackable() {
            @Override
            public String getSpma() {
                return "";
            }

            @Override
            public String getSpmb() {
                return "";
            }

            @Override
            public String getSpmc() {
                return "SearchAddressSwitch";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }


    /**
     * Blends each tint between opaque white, used for a true flag, and the themed resource color.
     * Example: from true, to false and progress 0.5 give a color halfway between white and the
     * resource color, channel by channel.
     */
    public void updateNavigationColorStyle(float progress, boolean from, boolean to) {
        if (mArgbEvaluator == null) {
            mArgbEvaluator = new ArgbEvaluator();
        }

        int resColor = getResources().getColor(R.color.sc_et_srp_back_btn_color_primary);
        int backBtnColorStart = from ? 0xFFFFFFFF : resColor;
        int backBtnColorEnd = to ? 0xFFFFFFFF : resColor;
        int btnColor = (int) mArgbEvaluator.evaluate(progress, backBtnColorStart, backBtnColorEnd);
        vBack.setColorFilter(btnColor);

        int resColorDefault = getResources().getColor(R.color.sc_theme_default_color);
        int backBtnColorStartDefault = from ? 0xFFFFFFFF : resColorDefault;
        int backBtnColorEndDefault = to ? 0xFFFFFFFF : resColorDefault;
        int defaultColor = (int) mArgbEvaluator.evaluate(progress, backBtnColorStartDefault, backBtnColorEndDefault);
        vSearchAddressArrow.setColorFilter(defaultColor);
        vSearchAddressIcon.setColorFilter(defaultColor);
        //还需对地址切换颜色进行改变
        int resColorTitle = ResourceHelper.getColor(R.color.sc_et_srp_text_title_color_primary);
        int addressColorStart = from ? 0xFFFFFFFF : resColorTitle;
        int addressColorEnd = to ? 0xFFFFFFFF : resColorTitle;
        int addressColor = (int) mArgbEvaluator.evaluate(progress, addressColorStart, addressColorEnd);
        vSearchAddressInfoText.setTextColor(addressColor);
    }


    /**
     * Names longer than four characters are cut at the last prefix that fits the text view's max
     * width. Example: if the first 6-character prefix of an 8-character name exceeds the width,
     * the name becomes its first 5 characters.
     */
    public void updateAddressName() {
        AddressService service = BaseApplication.getInstance(AddressService.class);
        AddressInfo addressInfo;
        String name = "";
        if (service != null && (addressInfo = service.getBusinessInfo()) != null) {
            name = addressInfo.getAddressName();
        }
        int discharge = 4;
        if (vSearchAddressInfoText != null) {
            name = StringUtils2.isEmpty(name) ? "" : name;
            Paint textPaint = vSearchAddressInfoText.getPaint();
            float viewMaxWidth = vSearchAddressInfoText.getMaxWidth();
            int nameLength = name.length();
            if (nameLength > discharge) {
                try {
                    discharge = 3;
                    for (int i = 4; i < nameLength; i++) {
                        if (textPaint.measureText(name.substring(0, i)) > viewMaxWidth) {
                            discharge = i - 1;
                            break;
                        }
                    }
                    String subStr = name.substring(0, discharge);
                    name = subStr;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            vSearchAddressInfoText.setText(name);
        }
    }

    /**
     * The search button is first sized 32dp by 28dp with a 12dp right margin, then
     * applyButtonStyle overrides the width and margin unless the user flag is set. Its params are
     * mutated in place and take effect on the next layout.
     */
    private void updateSearchViewRevision() {
        backBtnLeftMargin = ScreenUtil2.dpToPx(9);
        backBtnRightMargin = ScreenUtil2.dpToPx(9);

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) vSearch.getLayoutParams();
        lp.width = ScreenUtil2.dpToPx(32);
        lp.height = ScreenUtil2.dpToPx(28);
        lp.rightMargin = ScreenUtil2.dpToPx(12);

        vSearch.setBackground(null);
        vSearch.setIncludeFontPadding(false);
        vSearch.setTextColor(getResources().getColor(R.color.sc_search_view_editor_text_color));
        vSearch.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil2.dpToPx(13f));
        mSearchBtnStyleCustomer.applyButtonStyle();

        if (vEditor.getBackground() instanceof GradientDrawable) {
            ((GradientDrawable) vEditor.getBackground()).setStroke(0, 0);
        }
        vEditor.setTextColor(getResources().getColor(R.color.sc_search_view_editor_text_color));
        vEditor.setHintTextColor(getResources().getColor(R.color.sc_search_view_editor_text_hint_color));

        ViewGroup.MarginLayoutParams lp2 = (ViewGroup.MarginLayoutParams) vBack.getLayoutParams();
        lp2.leftMargin = backBtnLeftMargin;
        vBack.setLayoutParams(lp2);
    }

    /**
     * With the user flag set, the editor uses 18dp text and the button uses 16dp bold text.
     */
    private void checkElderMode() {
        if (SearchGlobal.getInstance(getContext()).isUserFlagSet()) {
            vEditor.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            vSearch.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            vSearch.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    /**
     * Runs from initView and from every updateFinalState, so the close listener and title sizing
     * are reapplied each time. HEIGHT is rebuilt from the base dimension, so repeated calls do not
     * stack the extra height.
     */
    public void checkPopupMode() {
        if (isPopupActivity) {
            vBack.setVisibility(View.INVISIBLE);
            vCloseImage.setVisibility(View.VISIBLE);
            vCloseImage.setOnClickListener(clickCloseView -> {
                if (getContext() instanceof XSearchActivity) {
                    ((XSearchActivity) getContext()).onBackPressed();
                }
            });
            if (getContext() instanceof XSearchPopupActivity) {
                XSearchPopupActivity popupActivity = (XSearchPopupActivity) getContext();
                // When the popup disables input, the editor, button and address switch are hidden
                // but keep their layout space.
                if (!popupActivity.searchInputEnabled) {
                    showInputView = false;
                    vEditor.setVisibility(View.INVISIBLE);
                    vSearch.setVisibility(View.INVISIBLE);
                    vSearchAddressContainer.setVisibility(View.INVISIBLE);
                }

                // With close tracking configured, the plain close listener is replaced by one that
                // tracks the click first. spmD falls back to "1".
                if (popupActivity.closeTrack != null) {
                    final String spmD = StringUtils2.isEmpty(popupActivity.closeTrack.spmD) ? "1" : popupActivity.closeTrack.spmD;
                    SearchTrackUtils.trackExposure(vCloseImage, true, popupActivity.closeTrack, spmD, null);
                    vCloseImage.setOnClickListener(clickCloseView -> {
                        SearchTrackUtils.trackClick(vCloseImage, true, popupActivity.closeTrack, spmD, null);
                        if (getContext() instanceof XSearchActivity) {
                            ((XSearchActivity) getContext()).onBackPressed();
                        }
                    });
                }
                if (StringUtils2.isNotEmpty(popupActivity.popupTitle)) {
                    ViewGroup.LayoutParams layoutParams = vCloseImage.getLayoutParams();
                    vCloseImage.setImageDrawable(ResourceHelper.getDrawable(R.drawable.ic_search_popup_close));
                    vCloseImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    if (layoutParams != null) {
                        layoutParams.width = ScreenUtil2.dpToPx(28);
                        layoutParams.height = ScreenUtil2.dpToPx(28);
                    }
                    vTitleTextView.setVisibility(View.VISIBLE);
                    vTitleTextView.setText(popupActivity.popupTitle);
                    vTitleTextView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                    // A title wider than the screen minus 108dp is clamped to that width and
                    // allowed two lines. Example: a one-line height of 40 that measures 80 on two
                    // lines gives a slight of 40, a close icon bottom margin of 13 and a HEIGHT 40
                    // above base.
                    int maxWidth = ScreenUtil2.getScreenWidth() - ScreenUtil2.dpToPx(108);
                    ViewGroup.LayoutParams titleLayoutParams = vTitleTextView.getLayoutParams();
                    if (titleLayoutParams != null) {
                        if (vTitleTextView.getMeasuredWidth() > maxWidth) {
                            vTitleTextView.getLayoutParams().width = maxWidth;
                            vTitleTextView.setMaxLines(2);

                            int originHeight = vTitleTextView.getMeasuredHeight();
                            vTitleTextView.getLineHeight();
                            vTitleTextView.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED);
                            int targetHeight = vTitleTextView.getMeasuredHeight();

                            int slight = 0;
                            if (targetHeight > originHeight) {
                                titleLayoutParams.height = targetHeight;
                                slight = (targetHeight - originHeight);
                                // The popup activity is told how much taller the bar became, so it
                                // can shift the content beneath.
                                popupActivity.dispatchSearch(slight);
                                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                                    ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = (slight) / 3;
                                }
                                HEIGHT = ResourceHelper.getDimension(R.dimen.sc_search_view_height) + slight;
                            }
                        } else {
                            vTitleTextView.setMaxLines(1);
                            vTitleTextView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        }
                        vTitleTextView.setLayoutParams(vTitleTextView.getLayoutParams());
                    }
                }
            }
        }
    }

    /**
     * 调整搜索栏字体颜色
     */
    public void updateSearchViewFontColor(@Size(min = 1) String colorHex) {
        try {
            int color = Color.parseColor("#" + colorHex);
            vBack.setColorFilter(color);
            vSearch.setTextColor(color);
        } catch (Exception e) {
            SearchLog.logD(TAG, "color string parse exception: " + e.getMessage());
        }
    }

    /**
     * 无边框
     */
    public void updateSearchViewEditorBorder() {
        if (vEditor.getBackground() instanceof GradientDrawable) {
            ((GradientDrawable) vEditor.getBackground()).setStroke(0, 0);
        }
    }

    /**
     * 控制搜索btn地址切换
     *
     * @param isSearchAddressEnable 是否显示地址切换
     * @param hideSearchBtn         隐藏搜索btn
     */
    public void updateSearchViewBtn(boolean isSearchAddressEnable, boolean hideSearchBtn) {
        hideAddressView();
        // With the user flag or in a popup, neither the address switch nor the mode toggle is
        // shown, and the offset and icon refresh below is skipped.
        if (SearchGlobal.getInstance(getContext()).isUserFlagSet() || isPopupActivity) {
            vSearch.setVisibility(hideSearchBtn ? View.INVISIBLE : View.VISIBLE);
            vModeChangedContainer.setVisibility(View.INVISIBLE);
            showBtnDividerView();
            updateEditorWidth(true);
            return;
        }
        if (isSearchAddressEnable) {
            updateAddressName();
            vSearch.setVisibility(View.INVISIBLE);
            vSearchAddressContainer.setVisibility(View.VISIBLE);
            final Map<String, String> exp = new HashMap<>(8);
            exp.put("rank_id", SearchGlobal.getInstance(getContext()).getTrackId());
            if (!TextUtils.isEmpty(mQuery)) {
                exp.put("keyword", mQuery);
            }
            exp.put("guideTrack", SearchGlobal.getInstance(getContext()).getKeyword());
            exp.put("rainbow", SearchTrackUtils.getEncodedRainbowBuckets());
            UTTrackerUtil.trackExpo("Exposure-Show_SearchAddressSwitch", exp, new UTTrackerUtil.BaseSpmTrackable() {
                @Override
                public String getSpma() {
                    return "";
                }

                @Override
                public String getSpmb() {
                    return "";
                }

                @Override
                public String getSpmc() {
                    return "SearchAddressSwitch";
                }

                @Override
                public String getSpmd() {
                    return "1";
                }
            });
        } else {
            vSearch.setVisibility(hideSearchBtn ? View.INVISIBLE : View.VISIBLE);
            hideAddressView();
        }

        if (!hideSearchBtn && vModeChangedContainer.getVisibility() == View.VISIBLE) {
            vModeChangedContainer.setVisibility(View.INVISIBLE);
        }
        showBtnDividerView();
        updateEditorWidth(true);

        // These offsets are applied only after updateEditorWidth, because placement reads the
        // container widths and screen width.
        setAddressOffset(0);
        setBtnDividerOffset(0);
        setEditorOffset(0);

        // Reapplies the current icon mode so the chat or prefix icon is placed against the new
        // editor position.
        if (vWordStyle != null) {
            setPrefixWordStyle(vWordStyle, vChatIconView.getVisibility() == View.VISIBLE, false);
        } else {
            setChatMode(vChatIconView.getVisibility() == View.VISIBLE, false);
        }
    }

    /**
     * Assigned in initView before any method that styles the button runs.
     */
    private SearchBtnStyler mSearchBtnStyleCustomer;

    /**
     * Returns early when the icon is already in the requested state, so padding and focus are
     * untouched. AI mode shows a 19dp icon, drops any word style and widens the left padding to
     * 29dp. The second flag also raises the keyboard.
     */
    public void setChatMode(boolean isAI, boolean is) {
        if ((vChatIconView.getVisibility() != View.VISIBLE && !isAI) || (vChatIconView.getVisibility() == View.VISIBLE && isAI)) {
            return;
        }

        vChatIconView.setVisibility(isAI ? View.VISIBLE : View.GONE);
        if (isAI) {
            vChatIconView.getLayoutParams().width = ScreenUtil2.dpToPx(19);
            vChatIconView.getLayoutParams().height = ScreenUtil2.dpToPx(19);
            vWordStyle = null;
            vChatIconView.setSkipAutoSize(true);
            vChatIconView.setImageDrawable(null);
            vChatIconView.setImageUrl("");
        }
        vEditor.setPadding(ScreenUtil2.dpToPx(isAI ? 29 : 12), 0, ScreenUtil2.dpToPx(12), 0);

        if (is) {
            SoftKeyboardHelper.showKeyboard(getContext(), vEditor);
            vEditor.requestFocus();
        }

        setChatIconViewOffset();
    }

    /**
     * AI mode needs a style with an image prefix and otherwise falls back to non-AI. The prefix
     * icon is 13dp and the left padding is 23dp, and the style is stored even when the call
     * returns early.
     */
    public void setPrefixWordStyle(HomeFactorsData.MidBgWordStyle midBgWordStyle, boolean isAI, boolean isFocused) {
        vWordStyle = midBgWordStyle;
        if (isAI && (vWordStyle == null || StringUtils2.isEmpty(vWordStyle.imagePrefix))) {
            vWordStyle = null;
            isAI = false;
        }
        if ((vChatIconView.getVisibility() != View.VISIBLE && !isAI) || (vChatIconView.getVisibility() == View.VISIBLE && isAI)) {
            return;
        }

        vChatIconView.setVisibility(isAI ? View.VISIBLE : View.GONE);
        if (isAI) {
            vChatIconView.getLayoutParams().width = ScreenUtil2.dpToPx(13);
            vChatIconView.getLayoutParams().height = ScreenUtil2.dpToPx(13);
            vChatIconView.setSkipAutoSize(true);
            vChatIconView.setImageDrawable(null);

            vChatIconView.setImageUrl(vWordStyle != null ? vWordStyle.imagePrefix : null);
        }
        vEditor.setPadding(ScreenUtil2.dpToPx(isAI ? 23 : 12), 0, ScreenUtil2.dpToPx(12), 0);

        if (isFocused) {
            SoftKeyboardHelper.showKeyboard(getContext(), vEditor);
            vEditor.requestFocus();
        }

        setChatIconViewOffset();
    }

    /**
     * Finds the button's placeholder backgrounds inside the bar and shows or hides them with the
     * search text, unless the user flag is set.
     */
    public static class SearchBtnStyler {

        private final TextViewWatcher searchText;
        private LinearLayout bgPlaceholder;
        private View bgPlaceholderDivider;
        private View bgPlaceholderBlueBg;
        private Context context;

        public SearchBtnStyler(TextViewWatcher searchText, ViewGroup vSearchTextContainer) {
            this.searchText = searchText;
            context = searchText.getContext();
            bgPlaceholder = (LinearLayout) vSearchTextContainer.findViewById(R.id.bg_placeholder);
            bgPlaceholderDivider = vSearchTextContainer.findViewById(R.id.bg_placeholder_divider);
            bgPlaceholderBlueBg = vSearchTextContainer.findViewById(R.id.bg_placeholder_bluebg);
            searchText.setOnVisibilityChangeListener(new TextViewWatcher.VisibilityChangeListener() {
                @Override
                public void onVisibilityChanged(int visibility) {
                    if (SearchGlobal.getInstance(SearchBtnStyler.this.context).isUserFlagSet()) {
                        return;
                    }
                    if (visibility == View.VISIBLE) {
                        bgPlaceholder.setVisibility(View.VISIBLE);
                        bgPlaceholderDivider.setVisibility(View.VISIBLE);
                        bgPlaceholderBlueBg.setVisibility(View.VISIBLE);
                    } else {
                        bgPlaceholder.setVisibility(View.GONE);
                        bgPlaceholderDivider.setVisibility(View.GONE);
                        bgPlaceholderBlueBg.setVisibility(View.GONE);
                    }
                }
            });
        }

        /**
         * In a popup the placeholder right margins are increased by 12dp plus the close icon
         * width, so each call shifts them further left. The button gets white 56dp centered text.
         */
        public void applyButtonStyle() {
            if (SearchGlobal.getInstance(context).isUserFlagSet()) {
                return;
            }
            int offset = 0;
            if (SearchViewUtils.isPopupActivity(context)) {
                int defaultMargin = ScreenUtil2.dpToPx(12);
                offset = defaultMargin + CLOSE_ICON_WIDTH;
                ((ViewGroup.MarginLayoutParams) bgPlaceholder.getLayoutParams()).rightMargin += defaultMargin + CLOSE_ICON_WIDTH;
                ((ViewGroup.MarginLayoutParams) bgPlaceholderDivider.getLayoutParams()).rightMargin += defaultMargin + CLOSE_ICON_WIDTH;
            }

            searchText.setTextColor(Color.WHITE);
            ((ViewGroup.MarginLayoutParams) searchText.getLayoutParams()).width = ScreenUtil2.dpToPx(56);
            searchText.setGravity(Gravity.CENTER);
            ((ViewGroup.MarginLayoutParams) searchText.getLayoutParams()).rightMargin = ScreenUtil2.dpToPx(13) + offset;

            bgPlaceholder.setVisibility(View.VISIBLE);
            bgPlaceholderBlueBg.setVisibility(View.VISIBLE);

            // A floating popup keeps the placeholder backgrounds visible. Otherwise they are made
            // INVISIBLE, which keeps their space.
            if (SearchViewUtils.isPopupFloating(context)) {
                return;
            }

            bgPlaceholder.setVisibility(View.INVISIBLE);
            bgPlaceholderDivider.setVisibility(View.INVISIBLE);
        }

        public void setButtonTextColor(int color) {
            searchText.setTextColor(color);
        }
    }


    /**
     * The divider shows only when the mode toggle and the address switch are both visible, since
     * it separates them.
     */
    private void showBtnDividerView() {
        vDividerView.setVisibility(vModeChangedContainer.getVisibility() == View.VISIBLE
                && vSearchAddressContainer.getVisibility() == View.VISIBLE
                ? View.VISIBLE : View.INVISIBLE);
    }

    private void hideAddressView() {
        vSearchAddressContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * Children are measured by the superclass, but the bar reports the cached screen width and
     * HEIGHT whatever the parent offers.
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(SCREEN_WIDTH, HEIGHT);
    }

    private boolean isQRCodeScannerShowed;

    /**
     * The flag also gates the scanner fade in brewAnimation.
     */
    public void setQRCodeScannerShowed(boolean isQRCodeScannerShowed) {
        this.isQRCodeScannerShowed = isQRCodeScannerShowed;
        vScanQRCode.setVisibility(isQRCodeScannerShowed ? View.VISIBLE : View.GONE);
    }

    /**
     * Only a closed bar can start opening. Repeated calls during the animation are ignored.
     */
    @Override
    public void openSearch() {
        if (mState != 0) {
            return;
        }
        mState = 1;
        brewAnimation(false);
    }

    public void setDisplayQuery(String query) {
        this.mDisplayQuery = query;
    }

    public String getDisplayQuery() {
        return mDisplayQuery;
    }

    /**
     * The mode entry is kept with the given state on a paged session or when called from "navBar",
     * unless the user flag is set or from is "none". Otherwise the state becomes -1, or the call
     * returns early if the toggle is already not visible.
     */
    public void updateSearchModeVisible(int xSearchModeState, @Nullable String from, boolean shouldTrack) {
        if ((SearchSession.getInstance(getContext()).isPaged() || "navBar".equals(from)) && !SearchGlobal.getInstance(getContext()).isUserFlagSet() && !"none".equals(from)) {
            mSearchModeState = xSearchModeState;
        } else {
            boolean needUpdate = vModeChangedContainer.getVisibility() != View.VISIBLE;
            if (needUpdate) {
                return;
            }
            mSearchModeState = -1;
        }
        updateSearchModeIcon(mSearchModeState);

        if (vModeChangedContainer.getVisibility() == View.VISIBLE && shouldTrack) {
            Map<String, String> exp = new HashMap<>(SearchGlobal.getInstance(getContext()).getExtraParams());
            exp.put("keyword", SearchTrackUtils.resolveQuery(getContext(), mQuery));
            exp.put("type", ReferUtils.getModeType(getContext(), mSearchModeState));
            exp.put("title", getModeNameString(mSearchModeState));
            exp.put("rainbow", SearchTrackUtils.getEncodedRainbowBuckets());
            exp.put("refer", ReferUtils.getRefer(getContext()));
            UTTrackerUtil.trackExpo("Exposure-Show_SortFilter", exp, new UTTrackerUtil.BaseSpmTrackable() {
                @Override
                public String getSpma() {
                    return "";
                }

                @Override
                public String getSpmb() {
                    return "";
                }

                @Override
                public String getSpmc() {
                    return "sortfilter";
                }

                @Override
                public String getSpmd() {
                    return "6";
                }
            });
        }
        updateEditorWidth(true);

    }

    private void updateSearchModeIcon(int mSearchModeState) {
        vModeChangedContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * Only a fully open bar can start closing.
     */
    @Override
    public void closeSearch() {
        if (mState != 2) {
            return;
        }

        mState = 3;
        brewAnimation(true);
    }

    /**
     * Animates background and button alpha from 0 to 255, editor width from almost the full screen
     * to the width between the buttons, and editor X from the margin to the back button's edge,
     * over 250ms. Closing reverses the timing. Example: with a 1080px screen, 36px margins and a
     * 6px offset, the width starts at 1002.
     */
    private void brewAnimation(final boolean isClose) {
        AnimatorSet set = new AnimatorSet();
        ValueAnimator aAnimator = ValueAnimator.ofInt(0, 255);
        aAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                if (getContext() instanceof XSearchActivity) {
                    XSearchActivity activity = (XSearchActivity) getContext();
                    // Host backgrounds fade together with the bar. They are null-checked because
                    // either root may have no background.
                    if (activity.contentRoot.getBackground() != null) {
                        activity.contentRoot.getBackground().setAlpha(value);
                    }
                    if (activity.fakeBackgroundBar.getBackground() != null) {
                        activity.fakeBackgroundBar.getBackground().setAlpha(value);
                    }
                }

                vBack.getDrawable().setAlpha(value);
                vSearch.setAlpha(value / 255f);
            }
        });

        final int offset = ScreenUtil2.dpToPx(2);
        ValueAnimator vaAnimator = ValueAnimator.ofInt(new int[]{(SCREEN_WIDTH - DEFAULT_MARGIN * 2 - offset), (SCREEN_WIDTH - getBackImageWith() - getRightButtonWidth())});
        ValueAnimator hAnimator = ValueAnimator.ofInt(new int[]{ScreenUtil2.dpToPx(34), ScreenUtil2.dpToPx(32)});
        ValueAnimator xAnimator = ValueAnimator.ofInt(DEFAULT_MARGIN + offset / 2, getBackImageWith());
        ValueAnimator xAnimator1 = ValueAnimator.ofFloat(0f, 1f);

        vaAnimator.addUpdateListener((ValueAnimator animation) -> {
            vEditor.getLayoutParams().width = (int) animation.getAnimatedValue();
            vEditor.setLayoutParams(vEditor.getLayoutParams());
        });

        hAnimator.addUpdateListener((ValueAnimator animation) -> {
            vEditor.getLayoutParams().height = (int) animation.getAnimatedValue();
            vEditor.setLayoutParams(vEditor.getLayoutParams());
        });

        xAnimator.addUpdateListener((ValueAnimator animation) -> {
            int x = (int) animation.getAnimatedValue();
            vEditor.setX(x);
        });

        xAnimator1.addUpdateListener((ValueAnimator animation) -> {
            float progress = (float) animation.getAnimatedValue();

            // The scanner icon fades out as the bar opens, and only when it is shown.
            if (isQRCodeScannerShowed) {
                vScanQRCode.setAlpha(1 - progress);
            }

        });

        set.playTogether(aAnimator, vaAnimator, xAnimator, xAnimator1);
        set.setDuration(250);
        set.setInterpolator(getInterpolator(isClose));
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Opening makes the parts visible before the first frame. Closing detaches the
                // text watcher before clearing the text, so listeners do not see that clear.
                if (!isClose) {
                    vEditor.setVisibility(View.VISIBLE);
                    vBack.setVisibility(View.VISIBLE);
                    vSearch.setVisibility(View.VISIBLE);
                } else {
                    vEditor.removeTextChangedListener(SearchView.this);
                    vEditor.setText("");
                }
                clearFocus();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (callback != null) {
                    callback.setVisible(!isClose);
                }
                if (!isClose) {
                    updateFinalState();
                } else {
                    mState = 0;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        set.start();
    }

    /**
     * Writes the display query or mQuery into the editor only when mQuery is non-empty and no
     * upword is used. It returns false only in input mode when the editor already holds mQuery.
     */
    private boolean updateEditorText(boolean isInputMode) {
        if (StringUtils2.isNotEmpty(mQuery) && !isUseUpWord()) {
            if (!isInputMode || !TextUtils.equals(mQuery, vEditor.getText())) {
                vEditor.setText(StringUtils2.isNotEmpty(mDisplayQuery) ? mDisplayQuery : mQuery);
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Any previous upword is cleared before the flag is set, so there is one overlay at a time.
     */
    public void updateEditorWithUpWord(String upWord) {
        if (StringUtils2.isNotEmpty(upWord)) {
            clearUpWord();
            mUseUpWord = true;
            showUpWord(upWord);
        }
    }

    /**
     * The overlay shows mQuery as the original beside the upword. A pending display query is
     * dropped and the editor silently reset to mQuery, and its text turns transparent under the
     * overlay.
     */
    public void showUpWord(String upWord) {
        if (StringUtils2.isNotEmpty(upWord)) {
            vUpword.setText(upWord);
            vUpwordOriginal.setText(mQuery);
        }
        if (StringUtils2.isNotEmpty(mDisplayQuery)) {
            setDisplayQuery("");
            if (StringUtils2.isNotEmpty(mQuery)) {
                updateQuerySilently(mQuery);
            }
        }
        vUpwordContainer.setVisibility(View.VISIBLE);
        vUpwordOriginalContainer.setVisibility(View.VISIBLE);
        vEditor.setTextColor(getResources().getColor(R.color.transparent));
        updateUpWordWidth();
    }

    /**
     * Places the upword 6dp after the original query's measured width and caps it at the editor's
     * right edge minus 31dp, the delete view and a visible clear icon. Example: right edge 900,
     * container X 400, 93px, delete 40 gives a cap of 367.
     */
    public void updateUpWordWidth() {
        if (vUpwordContainer.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = vUpword.getText() == null ? "" : vUpword.getText().toString();
        // A spec of 0 is an UNSPECIFIED measure, giving the natural width before layout.
        vUpwordOriginalContainer.measure(0, 0);
        vUpwordContainer.setX(vUpwordOriginalContainer.getX() + vUpwordOriginalContainer.getMeasuredWidth() + ScreenUtil2.dpToPx(6));
        vUpwordDeleteView.measure(0, 0);
        float width = vUpword.getPaint().measureText(text);
        float maxW = vEditor.getLayoutParams().width + vEditor.getX() - vUpwordContainer.getX() - ScreenUtil2.dpToPx(31) - vUpwordDeleteView.getMeasuredWidth();
        if (vClearImageView.getVisibility() == View.VISIBLE) {
            maxW -= (vClearImageView.getLayoutParams().width + DEFAULT_MARGIN);
        }
        if (width >= maxW) {
            vUpword.getLayoutParams().width = (int) maxW;
        } else {
            vUpword.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        vUpword.requestLayout();
    }

    /**
     * Restores the normal editor text color, which showUpWord made transparent.
     */
    public void clearUpWord() {
        mUseUpWord = false;
        vUpword.setText("");
        vUpwordContainer.setVisibility(View.GONE);
        vUpwordOriginal.setText("");
        vUpwordOriginalContainer.setVisibility(View.GONE);
        vEditor.setTextColor(getResources().getColor(R.color.sc_search_view_editor_text_color));
    }

    private final View.OnClickListener upwordListener = new SafeClickListener2() {
        @Override
        public void onSingleClick(View v) {
            if (v.getId() == R.id.upword_container) {
                onClickUpWord();
            } else if (v.getId() == R.id.upword_original_container) {
                SoftKeyboardHelper.showKeyboard(getContext(), vEditor);
                vEditor.requestFocus();
                // The focus request above has just put text starting with mQuery in the editor, so
                // the cursor lands at the end of the original query.
                vEditor.setSelection(mQuery.length());
            }
        }
    };

    /**
     * When the render check passes, the upword is cleared and cancellation reported only if
     * canCancelUpWord returns false. Otherwise the upword is cleared and a new search is started
     * with no prediction helper. Tracking is sent even with no listener.
     */
    protected void onClickUpWord() {
        if (mOnSearchViewClickListener != null) {
            if (SearchGlobal.getInstance(getContext()).isRenderLegal()) {
                if (!mOnSearchViewClickListener.canCancelUpWord()) {
                    clearUpWord();
                    mOnSearchViewClickListener.onUpWordCancelled();
                }
            } else {
                clearUpWord();
                mOnSearchViewClickListener.onSearchClicked(null);
            }
        }
        Map<String, String> params = new HashMap<>(8);
        params.put("type", "");
        params.put("from", String.valueOf(1));
        params.put("keyword", SearchTrackUtils.resolveQuery(getContext(), mQuery));
        params.put("guideTrack", SearchGlobal.getInstance(getContext()).getKeyword());
        params.put("gandalf_id", String.valueOf(2876));
        params.put("channel", "app");
        params.put("rainbow", SearchTrackUtils.getEncodedRainbowBuckets());
        UTTrackerUtil.trackClick("Button-Click_FastFilterCancel", params, new UTTrackerUtil.BaseSpmTrackable() {
            @Override
            public String getSpma() {
                return "";
            }

            @Override
            public String getSpmb() {
                return "";
            }

            @Override
            public String getSpmc() {
                return "FastFilterCancel";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }


    /**
     * Example at density 2 with a 1080px screen: back 18+48+18=84, button 112 plus 27 padding
     * gives 139, so the editor is 857px. Without buttons, the editor spans the screen minus both
     * margins.
     */
    @Override
    public void updateEditorWidth(boolean hasButtons) {
        if (hasButtons) {
            vEditor.getLayoutParams().width = (SCREEN_WIDTH - getBackImageWith() - getRightButtonWidth());
        } else {
            vEditor.getLayoutParams().width = (SCREEN_WIDTH - DEFAULT_MARGIN * 2);
        }
        // In a popup with no search button, the editor stretches 6dp further into that space.
        if (isPopupActivity && vSearch.getVisibility() != View.VISIBLE) {
            vEditor.getLayoutParams().width += ScreenUtil2.dpToPxRounded(6);
        }
        vEditor.setLayoutParams(vEditor.getLayoutParams());
        setChatIconViewOffset();
        setRightViewOffset();
        // Dependent positions are refreshed after the width changes, because each one reads the
        // editor's width or X.
        updateUpWordWidth();
    }

    /**
     * Sums the visible right-side parts: the button (its width, or 52dp by default), the address
     * switch and mode toggle with their gaps, the close icon, and a final padding. Container
     * widths come from getWidth, so they count as 0 before the first layout.
     */
    private int getRightButtonWidth() {
        int rightButtonWidth = 0;
        if (vSearch.getVisibility() == View.VISIBLE) {
            int defaultSearchWidth = ScreenUtil2.dpToPx(52);
            rightButtonWidth += (vSearch.getLayoutParams() == null ||
                    vSearch.getLayoutParams().width <= 0)
                    ? defaultSearchWidth
                    : vSearch.getLayoutParams().width;
        }
        if (vSearchAddressContainer.getVisibility() == View.VISIBLE && vModeChangedContainer.getVisibility() == View.VISIBLE) {
            rightButtonWidth += vSearchAddressContainer.getWidth()
                    + vModeChangedContainer.getWidth()
                    + DEFAULT_MARGIN10_5 * 2
                    + DEFAULT_MARGIN;
        } else if (vSearchAddressContainer.getVisibility() == View.VISIBLE) {
            rightButtonWidth += vSearchAddressContainer.getWidth()
                    + addressBtnMargin;
        } else if (vModeChangedContainer.getVisibility() == View.VISIBLE) {
            rightButtonWidth += vModeChangedContainer.getWidth()
                    + DEFAULT_MARGIN;
        }
        if (vCloseImage.getVisibility() == View.VISIBLE) {
            rightButtonWidth += CLOSE_ICON_WIDTH + DEFAULT_MARGIN;
        }
        int finalPadding = vSearchAddressContainer.getVisibility() == View.VISIBLE ? ScreenUtil2.dpToPx(6) : DEFAULT_MARGIN13_5;
        rightButtonWidth += finalPadding;
        return rightButtonWidth;
    }

    /**
     * In a popup the back icon is hidden, so only its left margin reserves space.
     */
    private int getBackImageWith() {
        if (isPopupActivity) {
            return backBtnLeftMargin;
        }
        return backBtnLeftMargin + ScreenUtil2.dpToPx(24) + backBtnRightMargin;
    }

    /**
     * Posted so vBack and vSearch report laid-out widths. Example: with the origin margins at
     * DEFAULT_MARGIN, the left bound is the back width plus one margin.
     */
    @Override
    public void updateBgBounds() {
        MainHandler2.UiHandler.post(() -> {
            setbounds(vBack.getWidth() + DEFAULT_MARGIN - (searchOriginMarginLeft - DEFAULT_MARGIN),
                    0,
                    (SCREEN_WIDTH - vSearch.getWidth() - DEFAULT_MARGIN + (searchOriginMarginRight - DEFAULT_MARGIN)),
                    HEIGHT);
        });
    }

    /**
     * isChange true, from configuration changes, keeps the current text and keyboard. False
     * refreshes the editor text, then raises the keyboard for an empty query unless suppressed, or
     * clears focus.
     */
    public void updateFinalState(boolean isChange) {
        boolean isClose = !isChange;
        mState = 2;
        vBack.setVisibility(View.VISIBLE);
        vEditor.setVisibility(View.VISIBLE);
        vScanQRCode.setVisibility(View.GONE);
        ViewUtils3.setVisibilityState(vBack, 15);
        ViewUtils3.setVisibilityState(vSearch, 15);


        if (isClose) {
            updateEditorText(false);
        }
        updateEditorWidth(true);
        updateBgBounds();
        setEditorOffset(0);
        if (isClose) {
            if (StringUtils2.isEmpty(mQuery) && !mHideSoftInputForFirst) {
                SoftKeyboardHelper.showKeyboard(getContext(), vEditor);
            } else {
                clearFocus();
            }
        }
        checkPopupMode();
    }

    @Override
    public void updateFinalState() {
        updateFinalState(false);
    }

    /**
     * Empties the query, which also drops any display query, then focuses the editor with the
     * keyboard up.
     */
    public void showActive() {
        updateQuery("");
        SoftKeyboardHelper.showKeyboard(getContext(), vEditor);
        vEditor.requestFocus();
    }

    /**
     * Closing reuses the opening animators with reversed timing, so values run from end to start.
     */
    private TimeInterpolator getInterpolator(boolean reverse) {
        if (reverse) {
            return new ReversedInterpolator(INTERPOLATOR);
        }
        return INTERPOLATOR;
    }

    /**
     * Right-aligns the address switch with addressBtnMargin. A positive offset shifts it right.
     */
    public void setAddressOffset(int offset) {
        vSearchAddressContainer.setX(SCREEN_WIDTH - vSearchAddressContainer.getWidth() - addressBtnMargin + offset);
    }

    /**
     * Keeps the divider 10.5dp left of the address switch, moving with the same offset.
     */
    public void setBtnDividerOffset(int offset) {
        vDividerView.setX(SCREEN_WIDTH - vSearchAddressContainer.getWidth() - addressBtnMargin - DEFAULT_MARGIN10_5 + offset);
    }

    @Override
    public void setBgBoundsOffset(int offset) {
        setbounds(vBack.getWidth() + DEFAULT_MARGIN + offset, 0, SCREEN_WIDTH - vSearch.getWidth() - DEFAULT_MARGIN + offset, HEIGHT);
    }

    /**
     * The original-query overlay sits 6dp inside the editor's left edge, so it moves with the
     * editor.
     */
    @Override
    public void setEditorOffset(int offset) {
        float x = getBackImageWith() + offset;
        vEditor.setX(x);

        vUpwordOriginalContainer.setX(x + ScreenUtil2.dpToPx(6));
    }

    /**
     * The clear icon sits one margin inside the editor's right edge. The mode toggle sits 13.5dp
     * beyond that edge, when visible.
     */
    private void setRightViewOffset() {
        vClearImageView.setX(vEditor.getX() + vEditor.getLayoutParams().width - vClearImageView.getLayoutParams().width - DEFAULT_MARGIN);

        if (vModeChangedContainer.getVisibility() == View.VISIBLE) {
            vModeChangedContainer.setX(vEditor.getX() + vEditor.getLayoutParams().width + DEFAULT_MARGIN13_5);
        }
    }

    /**
     * Places the icon 8.5dp inside the editor's left edge. The 29dp or 23dp left padding keeps the
     * text clear of it.
     */
    private void setChatIconViewOffset() {
        if (vChatIconView.getVisibility() == View.VISIBLE) {
            float x = vEditor.getX() + ScreenUtil2.dpToPx(8.5f);
            vChatIconView.setX(x);
        }
    }

    /**
     * For inputs in 0..1, |input - 1| equals 1 - input. Example: 0.25 maps to the base value at
     * 0.75.
     */
    public static class ReversedInterpolator implements TimeInterpolator {

        private TimeInterpolator baseInterpolator;

        ReversedInterpolator(TimeInterpolator baseInterpolator) {
            this.baseInterpolator = baseInterpolator;
        }

        @Override
        public float getInterpolation(float input) {
            return baseInterpolator.getInterpolation(Math.abs(input - 1));
        }
    }


    /**
     * Only the editor's focus is cleared, not the bar's own, which is why the back button and
     * animations call this.
     */
    @Override
    public void clearFocus() {
        vEditor.clearFocus();
    }

    @Override
    public boolean hasFocus() {
        return vEditor.hasFocus();
    }

    /**
     * The query must be non-null. mQuery is not touched while the upword is visible, and the
     * editor is rewritten only when the bar is open. Submission notifies the listener when the
     * text is non-empty, and the return value is false only when updateEditorText skipped an
     * identical text.
     */
    public boolean setQuery(CharSequence query, boolean submit) {
        boolean edit = true;
        if (vUpwordContainer.getVisibility() != View.VISIBLE) {
            mQuery = query.toString();
        }
        if (mState == 2) {
            edit = updateEditorText(submit);
        }
        if (submit && StringUtils2.isNotEmpty(query.toString()) && mOnQueryChangeListener != null) {
            mOnQueryChangeListener.onQuerySubmitted(query.toString());
        }
        return edit;
    }

    /**
     * Stores the query without touching the editor or listeners.
     */
    public void setQueryOptimize(CharSequence query) {
        if (vUpwordContainer.getVisibility() != View.VISIBLE) {
            mQuery = query.toString();
        }
    }

    /**
     * Goes through the text watcher, so listeners and the upword check in onTextChanged react.
     */
    public void directSetQuery(CharSequence query) {
        vEditor.setText(query);
    }

    /**
     * Detaching the watcher keeps onQueryChanged quiet and stops onTextChanged from clearing an
     * upword.
     */
    public void updateQuerySilently(CharSequence query) {
        mQuery = query.toString();
        vEditor.removeTextChangedListener(this);
        vEditor.setText(query);
        vEditor.addTextChangedListener(this);
    }

    /**
     * An empty query also clears the display query. The editor write goes through the watcher.
     */
    public void updateQuery(CharSequence query) {
        mQuery = query.toString();
        if (StringUtils2.isEmpty(mQuery)) {
            setDisplayQuery("");
        }
        vEditor.setText(StringUtils2.isNotEmpty(mDisplayQuery) ? mDisplayQuery : query);
    }

    /**
     * No editor write happens when mQuery ends up empty. The query is still submitted when it is
     * non-empty, as with a visible upword keeping the old mQuery.
     */
    public void setDefaultQueryText(CharSequence query) {
        if (vUpwordContainer.getVisibility() != View.VISIBLE) {
            mQuery = query.toString();
        }
        if (StringUtils2.isNotEmpty(mQuery)) {
            mIsDefaultWord = true;
            vEditor.setText(StringUtils2.isNotEmpty(mDisplayQuery) ? mDisplayQuery : mQuery);
        }
        if (StringUtils2.isNotEmpty(query.toString()) && mOnQueryChangeListener != null) {
            mOnQueryChangeListener.onQuerySubmitted(query.toString());
        }
    }

    /**
     * Priority: the upword text when in use, then mQuery while not open, then the live editor text
     * while open.
     */
    public CharSequence getQuery() {
        if (mUseUpWord && StringUtils2.isNotEmpty(vUpword.getText())) {
            return vUpword.getText();
        }
        if (mState != 2) {
            return mQuery;
        } else {
            return vEditor.getText();
        }
    }

    public String getOriginalQueryAfterUpWord() {
        if (mUseUpWord && !TextUtils.isEmpty(mQuery)) {
            return mQuery;
        }
        return "";
    }

    /**
     * Prefers mQuery when set without an upword. Otherwise the result of getQuery is converted to
     * a String.
     */
    @NonNull
    public CharSequence getQueryOptimize() {
        return !TextUtils.isEmpty(mQuery) && !mUseUpWord ? mQuery : StringUtils2.nullToEmpty(String.valueOf(getQuery()));
    }

    public String getEditTextQuery() {
        CharSequence charSequence = vEditor.getText();
        return charSequence != null ? charSequence.toString() : "";
    }

    /**
     * Icons default to 48 by 48. A size array of one entry makes the icon square, and a strike
     * range is applied only with exactly three entries. The pair must be non-null, but its style
     * may be null for a text-only hint.
     */
    public void setHint(Pair<String, HomeFactorsData.MidBgWordStyle> hintPair) {
        SearchClearEditText.CustomHint customHint = new SearchClearEditText.CustomHint();
        customHint.useImages = true;
        customHint.hintText = hintPair.first;
        HomeFactorsData.MidBgWordStyle style = hintPair.second;
        if (style != null) {
            customHint.subText = style.descriptionText;
            customHint.iconWidth = 48;
            customHint.iconHeight = 48;
            customHint.leftIconUrl = style.imagePrefix;

            if (!TextUtils.isEmpty(style.color)) {
                customHint.hintColor = ColorParser.parseColorOrDefault(style.color, -6710887);
            }


            if (!TextUtils.isEmpty(style.descriptionColor)) {
                customHint.subTextColor = ColorParser.parseColorOrDefault(style.descriptionColor, -6710887);
            }

            if (style.imagePrefixSize != null) {
                if (style.imagePrefixSize.length > 0) {
                    customHint.iconWidth = style.imagePrefixSize[0];
                }
                if (style.imagePrefixSize.length > 1) {
                    customHint.iconHeight = style.imagePrefixSize[1];
                } else {
                    customHint.iconHeight = customHint.iconWidth;
                }
            }

            customHint.rightIconWidth = 48;
            customHint.rightIconHeight = 48;
            customHint.rightIconUrl = style.imageSuffix;

            if (style.imageSuffixSize != null) {
                if (style.imageSuffixSize.length > 0) {
                    customHint.rightIconWidth = style.imageSuffixSize[0];
                }
                if (style.imageSuffixSize.length > 1) {
                    customHint.rightIconHeight = style.imageSuffixSize[1];
                } else {
                    customHint.rightIconHeight = customHint.rightIconWidth;
                }
            }

            if (style.slashText != null && style.slashText.length == 3) {
                customHint.strikeRange = style.slashText;
            }
        }
        vEditor.setCustomHint(customHint);
    }

    public void setQueryHint(CharSequence hint, CharSequence hintURL) {
        mQueryHint = hint == null ? "" : hint;
        mQueryUrl = hintURL == null ? "" : hintURL;
    }

    public String getQueryHint() {
        return mQueryHint == null ? "" : mQueryHint.toString();
    }

    public String getQueryUrl() {
        return mQueryUrl == null ? "" : mQueryUrl.toString();
    }

    @Override
    public EditText getEditText() {
        return vEditor;
    }

    @Override
    public ImageView getBackImageView() {
        return vBack;
    }

    @Override
    public TextView getSearchTextView() {
        return vSearch;
    }

    /**
     * Writes mState with no check. This is used to align the state with a layout a host applied
     * itself.
     */
    @Override
    public void setState(int state) {
        this.mState = state;
    }

    @Override
    public TimeInterpolator getInterpolator() {
        return INTERPOLATOR;
    }

    public void setOnSearchViewClickListener(OnSearchViewClickListener listener) {
        mOnSearchViewClickListener = listener;
    }

    public void setOnQueryChangeListener(OnQueryChangeListener listener) {
        this.mOnQueryChangeListener = listener;
    }

    @Override
    public int getDuration() {
        return DEFAULT_DURATION;
    }

    public void setSearchButtonTextColor(int textColor) {
        mSearchBtnStyleCustomer.setButtonTextColor(textColor);
    }

    @Override
    public void setSearchTextOffset(int offset) {
    }

    public void setSearchViewCallback(VisibilityListener callback) {
        this.callback = callback;
    }

    public void setOnFocusChangeListener(OnEditorFocusListener listener) {
        this.mOnFocusChangeListener = listener;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * While focused, any text other than the merged query and upword drops the upword and the
     * saved query, so focus loss will not restore the old query. A pending default-word flag
     * swallows exactly one change notification.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (mEditMode && !s.toString().equals(mQuery + " " + vUpword.getText())) {
            mOldQuery = "";
            clearUpWord();
        }

        if (mIsDefaultWord) {
            mIsDefaultWord = false;
        } else if (mOnQueryChangeListener != null) {
            mOnQueryChangeListener.onQueryChanged(s.toString());
        }
    }

    public void hideSoftInputForFirst() {
        mHideSoftInputForFirst = true;
    }

    /**
     * When no background exists, the default drawable is installed inset by DEFAULT_MARGIN on each
     * side and the origin margins are reset to match, before the first bounds are set.
     */
    @Override
    public Drawable getBackground() {
        Drawable drawable = super.getBackground();
        if (drawable == null) {

            searchOriginMarginLeft = DEFAULT_MARGIN;
            searchOriginMarginRight = DEFAULT_MARGIN;

            Drawable d = ResourceHelper.getDrawable(R.drawable.sc_background_search_view);
            ViewUtils4.setBackground(this, new InsetDrawable(d, DEFAULT_MARGIN, 0, DEFAULT_MARGIN, 0));

            drawable = d;
        }
        return drawable;
    }

    /**
     * False with the user flag set. Otherwise true once initView has created the styler.
     */
    public boolean shouldUseWhiteGreeting() {
        if (SearchGlobal.getInstance(getContext()).isUserFlagSet()) {
            return false;
        }
        return mSearchBtnStyleCustomer != null;
    }

    /**
     * Marks a return to suggestions only while the results and suggestion pages are both shown.
     */
    public void testIfBackToSugThanMark() {
        XSearchActivity activity = (XSearchActivity) getContext();
        SearchPageController controller = activity.getSearchController();
        if (controller.isSrpShown() && controller.isSugPageShown()) {
            mBackFrom = FROM_SRP_SEARCH_CLICK;
        }
    }

    /**
     * Marks and reports whether the results page is shown. The focus handler uses this to decide
     * on moving into the fake toolbar.
     */
    private boolean testIfToSugThanMark() {
        XSearchActivity activity = (XSearchActivity) getContext();
        SearchPageController controller = activity.getSearchController();
        if (controller.isSrpShown()) {
            mBackFrom = FROM_SRP_SEARCH_CLICK;
            return true;
        }
        return false;
    }

    /**
     * Clearing the flag tells later getBackToSugFlag callers that no return is pending.
     */
    public void onSugLeave() {
        mBackFrom = null;
    }

    public String getBackToSugFlag() {
        return mBackFrom;
    }

    /**
     * This does nothing if the bar already sits in target. Otherwise it needs a current ViewGroup
     * parent, which is removed from and hidden before the bar is added to target.
     */
    public void moveToParent(ViewGroup target) {
        if (target == getParent()) {
            return;
        }
        ViewGroup ptr = (ViewGroup) getParent();
        ptr.removeView(this);
        ptr.setVisibility(View.GONE);
        target.addView(this);
    }

    /**
     * Unlike moveToParent, the old parent stays visible, and the fake toolbar is shown.
     */
    public void resetToFakeToolbar() {
        if (getContext() instanceof XSearchActivity) {
            XSearchActivity activity = (XSearchActivity) getContext();
            if (activity.fakeToolBar == getParent()) {
                return;
            }
            ViewGroup ptr = (ViewGroup) getParent();
            ptr.removeView(this);
            activity.fakeToolBar.addView(this);
            activity.fakeToolBar.setVisibility(View.VISIBLE);
        }
    }

    private static String getModeNameString(int searchModeState) {
        if (searchModeState == 3) {
            return "";
        } else {
            return "";
        }
    }

    /**
     * onQueryChanged fires for watched editor changes. onQuerySubmitted fires from setQuery with
     * submit, and from setDefaultQueryText, for non-empty text.
     */
    public interface OnQueryChangeListener {
        void onQueryChanged(String query);

        void onQuerySubmitted(String query);
    }

    /**
     * Called from the editor focus handler, after the icon reset on gain and before the overlay is
     * restored on loss.
     */
    public interface OnEditorFocusListener {
        void onFocusGained();

        void onFocusLost();
    }

    /**
     * onSearchPressed comes on touch down with a fresh helper, before onSearchClicked on the
     * confirmed tap. canCancelUpWord is consulted by onClickUpWord only when the render check
     * passes.
     */
    public interface OnSearchViewClickListener {
        void onBackClicked();

        void onAddressClicked();

        void onEnterPressed();

        void onSearchClicked(@Nullable SrpPredictClickHelper srpPredictClickHelper);

        void onSearchModeChanged(int searchModeState);

        void onSearchPressed(@NonNull SrpPredictClickHelper srpPredictClickHelper);

        void onUpWordCancelled();

        boolean canCancelUpWord();
    }
}
