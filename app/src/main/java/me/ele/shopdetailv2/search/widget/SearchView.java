/*
 * A search bar laid out in a FrameLayout, sized to the full screen width, with a back icon, an
 * editor, a search button and a label for an extra word (the "upword") shown after the query. The
 * query text goes in through setQuery, setDefaultQueryText and updateQuery into mQuery and the
 * editor, and edits come back through onTextChanged to OnQueryChangeListener. A small integer
 * state moves 0 to 1 in openSearch, to 2 in updateFinalState and 2 to 3 in closeSearch. Child x
 * positions, editor widths and the inset background bounds are all computed from SCREEN_WIDTH,
 * DEFAULT_MARGIN and the measured widths of the back and search views. Every method first offers
 * its call to AndroidInstantRuntime under a string key; when support() accepts it, the IpChange
 * runs instead of the body.
 */
package me.ele.shopdetailv2.search.widget;

import android.animation.TimeInterpolator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.SafeClickListener2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.SoftKeyboardHelper;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.ViewUtils3;
import me.ele.base.utils.ViewUtils;
import me.ele.service.search.SearchBar;
import me.ele.service.search.VisibilityListener;
import me.ele.shopdetailv2.ShopDetailOrangeConfig;
import me.ele.wm.utils.ShopThemeUtils;

public class SearchView extends FrameLayout implements TextWatcher, SearchBar {

    /**
     * Shared dispatch hook read at the top of each method; if AndroidInstantRuntime.support
     * accepts it for that method's key, ipc$dispatch handles the call and the body below is
     * skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Height passed to setMeasuredDimension in onMeasure and used as the bottom edge of the
     * background bounds.
     */
    private static final int HEIGHT = ResourceHelper.getDimension(R.dimen.spd2_search_view_height);

    /**
     * Gap used on both sides of the back and search views when computing x positions, editor
     * widths and background bounds.
     */
    private static final int DEFAULT_MARGIN = ScreenUtil2.dpToPx(15.0F);

    /**
     * Not final and static, so it is shared by all instances; onConfigurationChanged refreshes it,
     * and every position and width below is derived from it.
     */
    private static int SCREEN_WIDTH = ScreenUtil2.getScreenWidth();

    /**
     * Shared linear curve returned by getInterpolator() and wrapped by ReverseInterpolator when
     * the reversed curve is requested.
     */
    private static final TimeInterpolator INTERPOLATOR = new LinearInterpolator();

    private static final int DEFAULT_DURATION = 250;

    protected ImageView vBack;
    protected TextView vSearch;
    protected WMClearEditText vEditor;
    protected TextView vUpword;
    protected LinearLayout vUpwordContainer;

    private OnQueryChangeListener mOnQueryChangeListener;
    private OnSearchViewClickListener mOnSearchViewClickListener;

    private OnEditorFocusListener mOnFocusChangeListener;
    /**
     * mQuery is the stored query; mOldQuery holds it while the focused editor shows "query
     * upword", and focus loss writes it back.
     */
    private String mQuery, mOldQuery;
    /**
     * Values this class sets: 0 at start, 1 after openSearch, 2 after updateFinalState, 3 after
     * closeSearch; setState can store any value.
     */
    private int mState = 0;
    private CharSequence mQueryHint = "";
    private CharSequence mQueryUrl = "";
    private VisibilityListener callback;

    private RelativeLayout mEditorContainer;
    private WMEditTextClearIcon mEditorClearIv;

    /**
     * Editor width captured in openSearch and used by updateEditorWidth(false); it stays 0 if
     * openSearch never ran.
     */
    private int mHintWidth;
    /**
     * Left and right insets of the background InsetDrawable, set by setDefaultMargin or set to
     * DEFAULT_MARGIN when getBackground installs the default; updateBgBounds corrects the bounds
     * for them.
     */
    private int searchOriginMarginLeft = 0;
    private int searchOriginMarginRight = 0;

    /**
     * mUseUpWord makes getQuery return the upword, mEditMode is true while the editor has focus,
     * and mIsDefaultWord swallows one onQueryTextChanged after setDefaultQueryText.
     */
    private boolean mUseUpWord = false;
    private boolean mEditMode = false;
    private boolean mIsDefaultWord = false;

    /**
     * A state of 2 makes initView post updateFinalState, so the bar opens already expanded; other
     * values only inflate the views.
     */
    public SearchView(Context context, int state) {
        super(context);
        initView(state);
    }

    public SearchView(Context context) {
        this(context, 0);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22799")) {
            change.ipc$dispatch("22799", new Object[]{this, newConfig});
            return;
        }

        super.onConfigurationChanged(newConfig);
        // Width is re-read because rotation changes it; updateFinalState is posted so it runs
        // after the children have been measured again, and it also resets mState to 2.
        SCREEN_WIDTH = ScreenUtil2.getScreenWidth();

        post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "22838")) {
                    change.ipc$dispatch("22838", new Object[]{this});
                    return;
                }

                updateFinalState();
            }
        });
    }

    /**
     * Goes through the overridden getBackground, so a default background is installed first if
     * none exists; invalidateDrawable makes the new bounds redraw.
     */
    private void setbounds(int left, int top, int right, int bottom) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22818")) {
            change.ipc$dispatch("22818", new Object[]{this, left, top, right, bottom});
            return;
        }

        getBackground().setBounds(left, top, right, bottom);
        invalidateDrawable(getBackground());
    }

    /**
     * margin must hold at least two entries, [0] the left inset and [1] the right inset; the
     * background is replaced with a fresh InsetDrawable using them.
     */
    @Override
    public void setDefaultMargin(int[] margin) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22805")) {
            change.ipc$dispatch("22805", new Object[]{this, margin});
            return;
        }

        searchOriginMarginLeft = margin[0];
        searchOriginMarginRight = margin[1];

        Drawable searchDrawable = ResourceHelper.getDrawable(R.drawable.spd2_background_search_view);
        ViewUtils.setBackground(this, new InsetDrawable(searchDrawable, searchOriginMarginLeft, 0, searchOriginMarginRight, 0));
    }

    public boolean isUseUpWord() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22798")) {
            return (Boolean) change.ipc$dispatch("22798", new Object[]{this});
        }

        return mUseUpWord;
    }

    /**
     * Inflates the layout into this view, looks up the children and attaches the back, focus, text
     * and search handlers.
     */
    private void initView(int state) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22797")) {
            change.ipc$dispatch("22797", new Object[]{this, state});
            return;
        }

        inflate(getContext(), R.layout.spd2_search_view, this);

        vBack = findViewById(R.id.back);
        vEditor = findViewById(R.id.editor);
        mEditorContainer = findViewById(R.id.editor_container);
        mEditorClearIv = findViewById(R.id.editor_clear_iv);
        // With the config flag off, the separate clear icon is not linked to the editor.
        if (ShopDetailOrangeConfig.isSearchClearBtnSeparateEnabled()) {
            vEditor.setClearImageView(mEditorClearIv);
            mEditorClearIv.setParentWMClearEditText(vEditor);
        }
        vSearch = findViewById(R.id.search);
        vUpwordContainer = findViewById(R.id.upword_container);
        vUpword = findViewById(R.id.upword_tv);

        setFocusable(true);
        setFocusableInTouchMode(true);

        vBack.setColorFilter(Color.BLACK);
        // Back click notifies the listener first, then clears editor focus through the overridden
        // clearFocus, which hands control to the focus-loss branch below.
        vBack.setOnClickListener(new SafeClickListener2() {
            private static transient IpChange $ipChange;

            @Override
            public void onSingleClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "22836")) {
                    change.ipc$dispatch("22836", new Object[]{this, v});
                    return;
                }

                if (mOnSearchViewClickListener != null) {
                    mOnSearchViewClickListener.onBackClick();
                }
                SearchView.this.clearFocus();
            }
        });

        // Shows the cursor only while focused; on gain it hides the upword label and merges it
        // into the editor text, and on loss it shows the label again and restores the saved query.
        vEditor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            private static transient IpChange $ipChange;

            @Override
            @SuppressLint("SetTextI18n")
            public void onFocusChange(View v, boolean hasFocus) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "22839")) {
                    change.ipc$dispatch("22839", new Object[]{this, v, hasFocus});
                    return;
                }

                vEditor.setCursorVisible(hasFocus);
                if (hasFocus) {
                    if (mOnFocusChangeListener != null) {
                        mOnFocusChangeListener.onFocusGained();
                    }
                    // mEditMode is set before setText so that the onTextChanged fired by setText
                    // compares the text with mQuery + " " + upword, finds them equal and keeps the
                    // upword; e.g. mQuery "milk" and upword "tea" give editor text "milk tea".
                    mEditMode = true;
                    vUpwordContainer.setVisibility(View.GONE);
                    if (StringUtils2.isNotEmpty(vUpword.getText())) {
                        mOldQuery = mQuery;
                        vEditor.setText(mQuery + " " + vUpword.getText());
                    }
                } else {
                    if (mOnFocusChangeListener != null) {
                        mOnFocusChangeListener.onFocusLost();
                    }
                    // mEditMode is cleared before the restoring setText, so onTextChanged skips
                    // the upword check and the label stays.
                    mEditMode = false;
                    if (StringUtils2.isNotEmpty(vUpword.getText())) {
                        vUpwordContainer.setVisibility(View.VISIBLE);
                    }
                    if (StringUtils2.isNotEmpty(mOldQuery)) {
                        mQuery = mOldQuery;
                        vEditor.setText(mOldQuery);
                        // Emptied so a later focus loss with no merged upword does not restore a
                        // stale query.
                        mOldQuery = "";
                    }
                }
            }
        });
        vEditor.addTextChangedListener(this);

        vSearch.setOnClickListener(new SafeClickListener2() {
            private static transient IpChange $ipChange;

            @Override
            public void onSingleClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "22835")) {
                    change.ipc$dispatch("22835", new Object[]{this, v});
                    return;
                }

                // The current query (upword or editor text) is put on the clicked view's tag under
                // "keyword" before the listener runs, so it is already there when the listener is
                // called.
                Map<Object, Object> data = new HashMap<>();
                data.put("keyword", SearchView.this.getQuery());
                v.setTag(data);

                if (mOnSearchViewClickListener != null) {
                    mOnSearchViewClickListener.onSearchClick();
                }
            }
        });

        if (state == 2) {
            // Posted so the back and search views have widths before updateFinalState computes
            // positions from them.
            post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "22828")) {
                        change.ipc$dispatch("22828", new Object[]{this});
                        return;
                    }

                    updateFinalState();
                }
            });
        }

    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22800")) {
            change.ipc$dispatch("22800", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children are measured from the given specs, but the bar's own size is always screen
        // width by HEIGHT, whatever the parent allows.
        setMeasuredDimension(SCREEN_WIDTH, HEIGHT);
    }

    @Override public void openSearch() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22802")) {
            change.ipc$dispatch("22802", new Object[]{this});
            return;
        }

        // Only acts from state 0; the editor width at this moment is kept so
        // updateEditorWidth(false) can shrink back to it.
        if (mState != 0) {
            return;
        }
        mState = 1;
        mHintWidth = vEditor.getWidth();// 记住editor宽度
    }

    @Override public void closeSearch() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22783")) {
            change.ipc$dispatch("22783", new Object[]{this});
            return;
        }

        // Only moves 2 to 3; no view is changed here.
        if (mState != 2) {
            return;
        }
        mState = 3;
    }

    private void updateEditorText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22820")) {
            change.ipc$dispatch("22820", new Object[]{this});
            return;
        }

        // Skips an empty query, and skips while editing so the text being typed is not
        // overwritten.
        if (StringUtils2.isNotEmpty(mQuery) && !mEditMode) {
            vEditor.setText(mQuery);
        }
    }

    public void updateEditorWithUpWord(String upWord) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22822")) {
            change.ipc$dispatch("22822", new Object[]{this, upWord});
            return;
        }

        // Empty input leaves everything unchanged; otherwise the label is placed 25dp past the end
        // of the drawn editor text, e.g. editor x 120 and text width 80 put it at 200 plus 25dp in
        // pixels.
        if (StringUtils2.isNotEmpty(upWord)) {
            mUseUpWord = true;
            vUpword.setText(upWord);
            float wordLength = vEditor.getPaint().measureText(vEditor.getText().toString());
            vUpwordContainer.setX(vEditor.getX() + wordLength + ScreenUtil2.dpToPx(25.0F));
            vUpwordContainer.setVisibility(View.VISIBLE);
        }
    }

    public void clearUpWord() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22782")) {
            change.ipc$dispatch("22782", new Object[]{this});
            return;
        }

        // Reverses updateEditorWithUpWord, so getQuery falls back to the editor text.
        mUseUpWord = false;
        vUpword.setText("");
        vUpwordContainer.setVisibility(View.GONE);
    }

    @Override
    public void updateEditorWidth(boolean extend) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22821")) {
            change.ipc$dispatch("22821", new Object[]{this, extend});
            return;
        }

        // Expanded width leaves four margins besides the back and search views, e.g. screen 1080,
        // back 60, search 120 and margin 45 give 1080 - 60 - 120 - 180 = 720; the editor then ends
        // one margin before the search view.
        if (extend) {
            mEditorContainer.getLayoutParams().width = SCREEN_WIDTH - vBack.getWidth() - vSearch.getWidth() - DEFAULT_MARGIN * 4;
            vEditor.getLayoutParams().width = SCREEN_WIDTH - vBack.getWidth() - vSearch.getWidth() - DEFAULT_MARGIN * 4;
        } else {
            // Collapsing uses the width captured in openSearch.
            mEditorContainer.getLayoutParams().width = mHintWidth;
            vEditor.getLayoutParams().width = mHintWidth;
        }
    }

    @Override
    public void updateBgBounds() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22819")) {
            change.ipc$dispatch("22819", new Object[]{this});
            return;
        }

        // Posted to the UI handler so the back and search widths are read later rather than at
        // call time.
        MainHandler2.uiHandler.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "22837")) {
                    change.ipc$dispatch("22837", new Object[]{this});
                    return;
                }

                // The drawable's inset is subtracted ahead of time: left = back + 2*margin -
                // insetLeft, so after the InsetDrawable adds insetLeft the shape starts at back +
                // 2*margin, where the editor container sits; the right edge likewise lands at
                // screen - search - 2*margin.
                setbounds(vBack.getWidth() + DEFAULT_MARGIN - (searchOriginMarginLeft - DEFAULT_MARGIN),
                        0,
                        SCREEN_WIDTH - vSearch.getWidth() - DEFAULT_MARGIN + (searchOriginMarginRight - DEFAULT_MARGIN),
                        HEIGHT);
            }
        });
    }

    /**
     * Moves to state 2, shows all three views, widens the back and search touch areas by 15dp, and
     * lays out text, editor width, background and offsets in that order.
     */
    @Override public void updateFinalState() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22823")) {
            change.ipc$dispatch("22823", new Object[]{this});
            return;
        }

        mState = 2;
        vBack.setVisibility(View.VISIBLE);
        vSearch.setVisibility(View.VISIBLE);
        vEditor.setVisibility(View.VISIBLE);
        ViewUtils3.setTouchAreaDp(vBack, 15);
        ViewUtils3.setTouchAreaDp(vSearch, 15);

        updateEditorText();
        updateEditorWidth(true);
        updateBgBounds();
        setEditorOffset(0);
        setSearchTextOffset(0);
        // With no query the keyboard opens on the editor; with a query focus is cleared, which
        // brings back the upword label and any saved query.
        if (StringUtils2.isEmpty(mQuery)) {
            SoftKeyboardHelper.showKeyboard(getContext(), vEditor);
        } else {
            clearFocus();
        }

    }

    /**
     * A reversed request builds a new ReverseInterpolator on each call; otherwise the shared
     * instance is returned.
     */
    private TimeInterpolator getInterpolator(boolean reverse) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22789")) {
            return (TimeInterpolator) change.ipc$dispatch("22789", new Object[]{this, reverse});
        }

        return reverse ? new ReverseInterpolator(INTERPOLATOR) : INTERPOLATOR;
    }

    @Override
    public void setSearchTextOffset(int offset) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22814")) {
            change.ipc$dispatch("22814", new Object[]{this, offset});
            return;
        }

        // Offset 0 puts the search view one margin from the right screen edge; a positive offset
        // moves it further right.
        vSearch.setX(SCREEN_WIDTH - vSearch.getWidth() - DEFAULT_MARGIN + offset);
    }

    @Override
    public void setBgBoundsOffset(int offset) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22803")) {
            change.ipc$dispatch("22803", new Object[]{this, offset});
            return;
        }

        // Both edges move by the same offset, so the width stays screen - back - search -
        // 2*margin; the InsetDrawable still applies its insets within these bounds.
        setbounds(vBack.getWidth() + DEFAULT_MARGIN + offset,
                0,
                SCREEN_WIDTH - vSearch.getWidth() - DEFAULT_MARGIN + offset,
                HEIGHT);
    }

    @Override
    public void setEditorOffset(int offset) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22807")) {
            change.ipc$dispatch("22807", new Object[]{this, offset});
            return;
        }

        // Offset 0 puts the editor container two margins right of the back view, matching the left
        // edge drawn by updateBgBounds.
        mEditorContainer.setX(vBack.getWidth() + DEFAULT_MARGIN * 2 + offset);
    }

    /**
     * Focus is cleared on the editor only, which triggers its focus-loss handling.
     */
    @Override public void clearFocus() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22780")) {
            change.ipc$dispatch("22780", new Object[]{this});
            return;
        }

        vEditor.clearFocus();
    }

    /**
     * Reports focus of the editor only, not of other children.
     */
    @Override public boolean hasFocus() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22796")) {
            return (Boolean) change.ipc$dispatch("22796", new Object[]{this});
        }

        return vEditor.hasFocus();
    }

    /**
     * query must be non-null since toString is called on it.
     */
    public void setQuery(CharSequence query, boolean submit) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22812")) {
            change.ipc$dispatch("22812", new Object[]{this, query, submit});
            return;
        }

        // While the upword label is visible the stored query is left as is, so the query that goes
        // with the upword is kept.
        if (vUpwordContainer.getVisibility() != View.VISIBLE) {
            mQuery = query.toString();
        }
        // Before state 2 only mQuery changes; updateFinalState shows it later.
        if (mState == 2) {// 状态有效才更新控件
            updateEditorText();
        }

        // submit
        if (submit && StringUtils2.isNotEmpty(query.toString())) {
            if (mOnQueryChangeListener != null) {
                mOnQueryChangeListener.onQuerySubmitted(query.toString());
            }
        }
    }

    public void updateQuerySilently(CharSequence query) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22825")) {
            change.ipc$dispatch("22825", new Object[]{this, query});
            return;
        }

        // The watcher is removed around setText so neither onQueryTextChanged nor the upword check
        // in onTextChanged runs for this change.
        this.mQuery = query.toString();
        this.vEditor.removeTextChangedListener(this);
        this.vEditor.setText(query);
        this.vEditor.addTextChangedListener(this);
    }

    public void updateQuery(CharSequence query) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22824")) {
            change.ipc$dispatch("22824", new Object[]{this, query});
            return;
        }

        // Unlike updateQuerySilently the watcher stays attached, so onTextChanged runs for this
        // text and may notify the listener.
        this.mQuery = query.toString();
        this.vEditor.setText(query);
    }

    public void setDefaultQueryText(CharSequence query) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22806")) {
            change.ipc$dispatch("22806", new Object[]{this, query});
            return;
        }

        // The flag is set just before setText, so the onTextChanged it fires is swallowed and only
        // the onQuerySubmitted below reaches the listener; with an empty mQuery neither the flag
        // nor the text is set.
        if (vUpwordContainer.getVisibility() != View.VISIBLE) {
            mQuery = query.toString();
        }
        if (StringUtils2.isNotEmpty(mQuery)) {
            mIsDefaultWord = true;
            vEditor.setText(mQuery);
        }
        // submit
        if (StringUtils2.isNotEmpty(query.toString())) {
            if (mOnQueryChangeListener != null) {
                mOnQueryChangeListener.onQuerySubmitted(query.toString());
            }
        }
    }

    public CharSequence getQuery() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22791")) {
            return (CharSequence) change.ipc$dispatch("22791", new Object[]{this});
        }

        // A visible, non-empty upword wins over the editor; otherwise the editor's Editable itself
        // is returned.
        return mUseUpWord && StringUtils2.isNotEmpty(vUpword.getText()) ? vUpword.getText() : vEditor.getText();
    }

    public void setHint(CharSequence hint) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22808")) {
            change.ipc$dispatch("22808", new Object[]{this, hint});
            return;
        }

        // Null becomes an empty hint.
        vEditor.setHint(hint == null ? "" : hint);
    }

    public void setQueryHint(CharSequence queryHint, CharSequence queryUrl) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22813")) {
            change.ipc$dispatch("22813", new Object[]{this, queryHint, queryUrl});
            return;
        }

        // Only stored for getQueryHint and getQueryUrl; the editor hint is set separately by
        // setHint.
        mQueryHint = queryHint == null ? "" : queryHint;
        mQueryUrl = queryUrl == null ? "" : queryUrl;
    }

    public String getQueryHint() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22792")) {
            return (String) change.ipc$dispatch("22792", new Object[]{this});
        }

        // Returns an empty string rather than null.
        return mQueryHint == null ? "" : mQueryHint.toString();
    }

    public String getQueryUrl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22793")) {
            return (String) change.ipc$dispatch("22793", new Object[]{this});
        }

        return mQueryUrl == null ? "" : mQueryUrl.toString();
    }

    public void setSubmitText(CharSequence text) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22817")) {
            change.ipc$dispatch("22817", new Object[]{this, text});
            return;
        }

        // Changes the text and invalidates only when it differs; null becomes an empty string.
        if (!TextUtils.equals(vSearch.getText(), text)) {
            vSearch.setText(text == null ? "" : text);
            invalidate();
        }
    }

    @Override
    public EditText getEditText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22788")) {
            return (EditText) change.ipc$dispatch("22788", new Object[]{this});
        }

        return vEditor;
    }

    @Override
    public ImageView getBackImageView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22785")) {
            return (ImageView) change.ipc$dispatch("22785", new Object[]{this});
        }

        return vBack;
    }

    @Override
    public TextView getSearchTextView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22794")) {
            return (TextView) change.ipc$dispatch("22794", new Object[]{this});
        }

        return vSearch;
    }

    public int getState() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22795")) {
            return (Integer) change.ipc$dispatch("22795", new Object[]{this});
        }

        return mState;
    }

    /**
     * Stores the value with no transition check, which changes how openSearch, closeSearch and
     * setQuery behave afterwards.
     */
    @Override
    public void setState(int state) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22816")) {
            change.ipc$dispatch("22816", new Object[]{this, state});
            return;
        }

        this.mState = state;
    }

    @Override
    public TimeInterpolator getInterpolator() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22790")) {
            return (TimeInterpolator) change.ipc$dispatch("22790", new Object[]{this});
        }

        // Same shared linear instance on every call.
        return INTERPOLATOR;
    }

    public void setOnSearchViewClickListener(OnSearchViewClickListener l) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22811")) {
            change.ipc$dispatch("22811", new Object[]{this, l});
            return;
        }

        this.mOnSearchViewClickListener = l;
    }

    public void setOnQueryChangeListener(OnQueryChangeListener l) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22810")) {
            change.ipc$dispatch("22810", new Object[]{this, l});
            return;
        }

        this.mOnQueryChangeListener = l;
    }

    public void setSearchViewCallback(VisibilityListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22815")) {
            change.ipc$dispatch("22815", new Object[]{this, listener});
            return;
        }

        this.callback = listener;
    }

    public void setOnFocusChangeListener(OnEditorFocusListener l) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22809")) {
            change.ipc$dispatch("22809", new Object[]{this, l});
            return;
        }

        this.mOnFocusChangeListener = l;
    }

    // ///////////////////////////////////////////////////////////////////////////
    // OnQueryChangeListener
    // ///////////////////////////////////////////////////////////////////////////

    public interface OnQueryChangeListener {
        /**
         * Called for every editor change except the one following setDefaultQueryText and the one
         * inside updateQuerySilently.
         */
        void onQueryTextChanged(String newText);

        /**
         * Called by setQuery with submit true and by setDefaultQueryText, only for non-empty text.
         */
        void onQuerySubmitted(String query);
    }

    // ///////////////////////////////////////////////////////////////////////////
    // OnEditorFocusListener
    // ///////////////////////////////////////////////////////////////////////////

    public interface OnEditorFocusListener {
        /**
         * Called before the upword is merged into the editor text.
         */
        void onFocusGained();

        /**
         * Called before the upword label and the saved query are restored.
         */
        void onFocusLost();
    }

    // ///////////////////////////////////////////////////////////////////////////
    // OnSearchViewClickListener
    // ///////////////////////////////////////////////////////////////////////////

    public interface OnSearchViewClickListener {
        /**
         * Called before the editor loses focus.
         */
        void onBackClick();

        /**
         * The keyword tag is already on the clicked view when this runs.
         */
        void onSearchClick();
    }

    // ///////////////////////////////////////////////////////////////////////////
    // ReverseInterpolator
    // ///////////////////////////////////////////////////////////////////////////

    public static class ReverseInterpolator implements TimeInterpolator {

        private static transient IpChange $ipChange;

        /**
         * Curve run backwards by getInterpolation.
         */
        private TimeInterpolator interpolator;

        ReverseInterpolator(TimeInterpolator interpolator) {
            this.interpolator = interpolator;
        }

        @Override public float getInterpolation(float t) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "22826")) {
                return (Float) change.ipc$dispatch("22826", new Object[]{this, t});
            }

            // Maps t to |t - 1|, so t = 0.25 reads the wrapped curve at 0.75 and the animation
            // runs from end to start.
            return interpolator.getInterpolation(Math.abs(t - 1.0f));
        }
    }

    // ///////////////////////////////////////////////////////////////////////////
    // TextWatcher
    // ///////////////////////////////////////////////////////////////////////////

    @Override public void afterTextChanged(Editable s) {
        // Besides the dispatch this has no body, so the dispatch needs no early return.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22777")) {
            change.ipc$dispatch("22777", new Object[]{this, s});
        }
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22779")) {
            change.ipc$dispatch("22779", new Object[]{this, s, start, count, after});
        }
    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22801")) {
            change.ipc$dispatch("22801", new Object[]{this, s, start, before, count});
            return;
        }

        // While editing, any text other than the merged "query upword" drops the upword and the
        // saved query; e.g. with mQuery "milk" and upword "tea", "milk tea" keeps it but "milk te"
        // clears it.
        if (mEditMode && !s.toString().equals(mQuery + " " + vUpword.getText())) {
            vUpword.setText("");
            mOldQuery = "";
            vUpwordContainer.setVisibility(View.GONE);
            mUseUpWord = false;
        }
        // Swallows exactly one change after setDefaultQueryText; every later change reaches the
        // listener.
        if (mIsDefaultWord) {
            mIsDefaultWord = false;
        } else if (mOnQueryChangeListener != null) {
            mOnQueryChangeListener.onQueryTextChanged(s.toString());
        }
    }

    @Override
    public Drawable getBackground() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22786")) {
            return (Drawable) change.ipc$dispatch("22786", new Object[]{this});
        }

        // setbounds and updateBgBounds go through this override, so bounds can be applied even
        // before any background has been set.
        Drawable bg = super.getBackground();
        if (bg == null) {
            // no background yet: install the default inset search background
            searchOriginMarginRight = searchOriginMarginLeft = DEFAULT_MARGIN;
            bg = ResourceHelper.getDrawable(R.drawable.spd2_background_search_view);
            ViewUtils.setBackground(this, new InsetDrawable(bg, DEFAULT_MARGIN, 0, DEFAULT_MARGIN, 0));
        }
        return bg;
    }

    public void setColor(int color) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22804")) {
            change.ipc$dispatch("22804", new Object[]{this, color});
            return;
        }

        // Sets the cursor color and replaces the editor background with a white rounded rectangle
        // with a 1dp outline in the given color and a 16dp corner radius.
        ShopThemeUtils.setCursorColor(vEditor, color);
        GradientDrawable searchDrawable = new GradientDrawable();
        searchDrawable.setShape(GradientDrawable.RECTANGLE);
        searchDrawable.setStroke(ScreenUtil2.dpToPxRounded(1.0F), color);
        searchDrawable.setCornerRadius(ScreenUtil2.dpToPxRounded(16.0F));
        searchDrawable.setColor(Color.WHITE);
        vEditor.setBackgroundDrawable(searchDrawable);
    }

    @Override public int getDuration() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22787")) {
            return (Integer) change.ipc$dispatch("22787", new Object[]{this});
        }

        // The same constant for every instance.
        return DEFAULT_DURATION;
    }

}
