/*
 * SearchView is a full-width search bar that animates between an idle layout and an open layout
 * with a back button, a text editor, a submit label and an optional QR-scan icon. expand() and
 * collapse() move the state field from STATE_IDLE to STATE_OPENING and from STATE_OPEN to
 * STATE_CLOSING, and animateTransition moves the background, the editor and the button alpha
 * together. When the animation ends, the state becomes STATE_OPEN through resetToSearchBar, or
 * STATE_IDLE. Editor text changes, focus changes and button clicks are passed to listeners that
 * are each optional and null-checked. The drawn background bounds depend on insetX and insetY,
 * which setDefaultMargin or getBackground set.
 */
package me.ele.shopping.ui.search.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import butterknife.BindView;
import me.ele.R;
import me.ele.order.listener.ViewClickListener;
import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.KeyboardUtils;
import me.ele.StringUtils;
import me.ele.ViewUtils;
import me.ele.MainThreadPoster;
import me.ele.ViewUtils2;
import me.ele.base.ViewInjector;
import me.ele.component.widget.ClearEditText;
import me.ele.shopping.ui.search.PairEvaluator;

public class SearchView extends FrameLayout implements TextWatcher {

    /**
     * Transition states; only expand, collapse, animateTransition, resetToSearchBar and setState
     * change the state field.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_OPENING = 1;
    public static final int STATE_OPEN = 2;
    public static final int STATE_CLOSING = 3;
    private static final int ANIMATION_DURATION = 250;
    private static final int MARGIN = DisplayUtils.dp2px(15f);
    private static final int BAR_HEIGHT = ResourceUtils.getDimensionPixelSize(2131427625);
    private static final int SCREEN_WIDTH = DisplayUtils.getScreenWidth();
    private static final TimeInterpolator INTERPOLATOR = new LinearInterpolator();
    @BindView(R.id.back)
    protected ImageView vBack;
    @BindView(R.id.editor)
    protected ClearEditText vEditor;
    @BindView(R.id.search_text)
    protected TextView vSearch;
    @BindView(R.id.img_scan_qrcode)
    protected ImageView vScanQRCode;
    private int state = STATE_IDLE;
    private SearchViewClickListener clickListener;
    private QueryChangeListener queryChangeListener;
    private OnTransitionListener transitionListener;
    private SearchFocusListener focusListener;
    private String query;
    private CharSequence queryHint = "";
    private CharSequence queryUrl = "";
    private CharSequence lastText;
    /**
     * Editor width captured in expand() before the editor is widened; setEditorExpanded(false)
     * restores it, and it stays 0 if expand() was never called.
     */
    private int editorWidth;
    /**
     * Left and right insets of the background InsetDrawable (insetY is used as the right inset).
     * The bound formulas subtract them so the drawn edge stays put: with insetX 30, MARGIN 45 and
     * a back width of 96, the left bound is 96+45-(30-45)=156, and the drawing starts at
     * 156+30=186=96+2*45.
     */
    private int insetX = 0;
    private int insetY = 0;
    private int qrCodePadding;
    private boolean qrCodeScannerShowed;

    public SearchView(Context context) {
        this(context, 0);
    }

    public SearchView(Context context, int status) {
        super(context);
        initViews(status);
    }

    /**
     * Goes through getBackground(), so the first call also installs the default inset background.
     */
    private void setBackgroundBounds(int left, int top, int right, int bottom) {
        getBackground().setBounds(left, top, right, bottom);
        invalidateDrawable(getBackground());
    }

    /**
     * Needs at least two entries: margins[0] is the left inset and margins[1] the right inset.
     */
    public void setDefaultMargin(int[] margins) {
        insetX = margins[0];
        insetY = margins[1];

        Drawable drawable = ResourceUtils.getDrawable(2130838830);
        InsetDrawable insetDrawable = new InsetDrawable(drawable, insetX, 0, insetY, 0);
        ViewUtils2.setBackground(this, insetDrawable);
    }

    private void initViews(int state) {
        qrCodePadding = ResourceUtils.getDimensionPixelSize(2131427626) + ResourceUtils.getDimensionPixelSize(2131427612);

        inflate(getContext(), 2130969389, this);
        ViewInjector.inject(this);

        // The container can take focus itself, which gives the editor somewhere to release focus
        // to when clearFocus() is called.
        setFocusable(true);
        setFocusableInTouchMode(true);

        vBack.setColorFilter(Color.BLACK);
        vBack.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                if (clickListener != null) {
                    clickListener.onBackClick();
                }
                // Back also drops editor focus after the listener has run.
                clearFocus();
            }
        });

        vEditor.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                vEditor.setCursorVisible(hasFocus);
                if (hasFocus) {
                    if (focusListener != null) {
                        focusListener.onFocusGained();
                    }
                } else {
                    if (focusListener != null) {
                        focusListener.onFocusLost();
                    }
                }
            }
        });
        vEditor.addTextChangedListener(this);

        vSearch.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // The current editor text is attached to the clicked view as a "keyword" tag
                // before the listener runs, so the listener reads it from the same view.
                Map<String, CharSequence> map = new HashMap<String, CharSequence>();
                map.put("keyword", getQuery());
                v.setTag(map);
                if (clickListener != null) {
                    clickListener.onSearchClick();
                }
            }
        });

        // When built already open, the layout is deferred to a later main-thread message, because
        // resetToSearchBar reads child widths that are not set during construction.
        if (state == STATE_OPEN) {
            MainThreadPoster.HANDLER.post(new Runnable() {
                public void run() {
                    resetToSearchBar();
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super still measures the children before the bar's own size is overridden.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // always full screen width and fixed bar height
        setMeasuredDimension(SCREEN_WIDTH, BAR_HEIGHT);
    }

    public void setQRCodeScannerShowed(boolean showed) {
        qrCodeScannerShowed = showed;
        vScanQRCode.setVisibility(showed ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Ignored unless idle, so repeated calls during a transition do nothing.
     */
    public void expand() {
        if (state == STATE_IDLE) {
            state = STATE_OPENING;
            editorWidth = vEditor.getWidth();
            animateTransition(false);
        }
    }

    public void collapse() {
        if (state == STATE_OPEN) {
            state = STATE_CLOSING;
            animateTransition(true);
        }
    }

    /**
     * reverse=false opens and reverse=true closes; the same start and end values are used both
     * times, and the reversed interpolator runs them backward.
     */
    private void animateTransition(final boolean reverse) {
        AnimatorSet animatorSet = new AnimatorSet();

        // The background bounds go from full width (0, SCREEN_WIDTH) to the span between the back
        // button and the submit label, using the same inset correction as updateBackgroundBounds.
        ValueAnimator bgAnimator = ValueAnimator.ofObject(
                new PairEvaluator(),
                new PairEvaluator.IntPair(0, SCREEN_WIDTH),
                new PairEvaluator.IntPair(
                        vBack.getWidth() + MARGIN - (insetX - MARGIN),
                        SCREEN_WIDTH - vSearch.getWidth() - MARGIN + (insetY - MARGIN))
        );

        // The editor's x goes from a centred position based on the captured idle width to the open
        // position that setEditorOffset(0) produces.
        ValueAnimator editorAnimator = ValueAnimator.ofInt(
                (SCREEN_WIDTH - editorWidth + ResourceUtils.getDimensionPixelSize(2131427609)) / 2,
                vBack.getWidth() + MARGIN * 2
        );

        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0f, 1f);

        bgAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PairEvaluator.IntPair pair = (PairEvaluator.IntPair) animation.getAnimatedValue();
                setBackgroundBounds(pair.getFirst(), 0, pair.getSecond(), BAR_HEIGHT);
                if (qrCodeScannerShowed) {
                    // Right padding tracks the background's right edge: at the start (right =
                    // SCREEN_WIDTH) it equals qrCodePadding, and it grows as the right edge moves
                    // inward.
                    vScanQRCode.setPadding(0, 0, SCREEN_WIDTH - pair.getSecond() + qrCodePadding, 0);
                }
            }
        });

        editorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int offset = (Integer) animation.getAnimatedValue();
                vEditor.setX(offset);
            }
        });

        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                vBack.setAlpha(value);
                vSearch.setAlpha(value);
                if (qrCodeScannerShowed) {
                    // The QR icon fades opposite to the buttons, so it disappears as the bar
                    // opens.
                    vScanQRCode.setAlpha(1f - value);
                }
            }
        });

        animatorSet.playTogether(bgAnimator, editorAnimator, alphaAnimator);
        animatorSet.setDuration(ANIMATION_DURATION);
        animatorSet.setInterpolator(createInterpolator(reverse));
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The editor width is switched at the start, before any frame, not at the end.
                setEditorExpanded(!reverse);

                if (!reverse) {
                    vEditor.setVisibility(VISIBLE);
                    vBack.setVisibility(VISIBLE);
                    vSearch.setVisibility(VISIBLE);
                } else {
                    // The watcher is removed before the text is cleared, so closing does not
                    // report an empty query change.
                    vEditor.removeTextChangedListener(SearchView.this);
                    vEditor.setText("");
                }
                clearFocus();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (transitionListener != null) {
                    transitionListener.onTransition(!reverse);
                }
                if (!reverse) {
                    // Opening ends in resetToSearchBar, which sets STATE_OPEN and fixes the final
                    // positions; closing only returns to idle.
                    resetToSearchBar();
                } else {
                    state = STATE_IDLE;
                }
            }
        });

        animatorSet.start();
    }

    private void restoreQueryText() {
        // An empty or null stored query leaves the editor text as it is.
        if (StringUtils.isNotEmpty(query)) {
            vEditor.setText(query);
        }
    }

    public void setEditorExpanded(boolean expanded) {
        if (expanded) {
            // Open width fills the gap between the back button and the submit label, minus four
            // margins: 1080-96-120-4*45=684.
            int w = SCREEN_WIDTH - vBack.getWidth() - vSearch.getWidth() - MARGIN * 4;
            vEditor.getLayoutParams().width = w;
        } else {
            vEditor.getLayoutParams().width = editorWidth;
        }
    }

    public void updateBackgroundBounds() {

        // Posted so that the width reads happen on a later main-thread message.
        MainThreadPoster.HANDLER.post(new Runnable() {
            public void run() {
                setBackgroundBounds(
                        vBack.getWidth() + MARGIN - (insetX - MARGIN),
                        0,
                        SCREEN_WIDTH - vSearch.getWidth() - MARGIN + (insetY - MARGIN),
                        BAR_HEIGHT
                );
            }
        });
    }

    public void resetToSearchBar() {
        // Sets STATE_OPEN, shows the open controls, hides the QR icon, and places every element at
        // its offset-0 position.
        state = STATE_OPEN;
        vBack.setVisibility(View.VISIBLE);
        vSearch.setVisibility(View.VISIBLE);
        vEditor.setVisibility(View.VISIBLE);
        vScanQRCode.setVisibility(GONE);

        ViewUtils.expandTouchArea(vBack, 15);
        ViewUtils.expandTouchArea(vSearch, 15);

        restoreQueryText();
        setEditorExpanded(true);
        updateBackgroundBounds();
        setEditorOffset(0);
        setSearchTextOffset(0);

        // With no query the keyboard is shown for typing; with a query the focus is dropped, so
        // the restored text is shown without the keyboard.
        if (StringUtils.isEmpty(query)) {
            KeyboardUtils.showSoftInput(getContext(), vEditor);
        } else {
            clearFocus();
        }
    }

    private TimeInterpolator createInterpolator(boolean reverse) {
        // ReverseInterpolator maps the input t to 1-t, so the linear animation plays from its end
        // values back to its start values.
        return reverse ? new ReverseInterpolator(INTERPOLATOR) : INTERPOLATOR;
    }

    public void setSearchTextOffset(int offset) {
        // Offset 0 is the resting open position, right-aligned MARGIN from the screen edge; a
        // positive offset moves it right.
        vSearch.setX(SCREEN_WIDTH - vSearch.getWidth() - MARGIN + offset);
    }

    public void setBgBoundsOffset(int offset) {
        // Unlike updateBackgroundBounds, the inset terms are not applied here, so with offset 0
        // both give the same bounds only when both insets equal MARGIN.
        setBackgroundBounds(
                vBack.getWidth() + MARGIN + offset,
                0,
                SCREEN_WIDTH - vSearch.getWidth() - MARGIN + offset,
                BAR_HEIGHT
        );
    }

    public void setEditorOffset(int offset) {
        vEditor.setX(vBack.getWidth() + MARGIN * 2 + offset);
    }

    @Override
    public void clearFocus() {
        vEditor.clearFocus();
    }

    @Override
    public boolean hasFocus() {
        return vEditor.hasFocus();
    }

    public void setQuery(CharSequence query, boolean submit) {
        // A null query throws here. Outside STATE_OPEN the text is only stored, and
        // resetToSearchBar later puts it in the editor.
        this.query = query.toString();
        if (state == STATE_OPEN) {
            restoreQueryText();
        }
        // Submit is reported only for non-empty text and only when a listener is set.
        if (submit && StringUtils.isNotEmpty(this.query) && queryChangeListener != null) {
            queryChangeListener.onQuerySubmit(this.query);
        }
    }

    public CharSequence getQuery() {
        // Returns the editor's live text, not the stored query field.
        return vEditor.getText();
    }

    public void setHint(CharSequence text) {
        vEditor.setHint(text != null ? text : "");
    }

    /**
     * Stored separately from the editor hint that setHint sets; null becomes an empty string.
     */
    public void setQueryHintAndUrl(CharSequence queryHint, CharSequence queryUrl) {
        this.queryHint = queryHint == null ? "" : queryHint;
        this.queryUrl = queryUrl == null ? "" : queryUrl;
    }

    public String getQueryHint() {
        return queryHint == null ? "" : queryHint.toString();
    }

    public String getQueryUrl() {
        return queryUrl == null ? "" : queryUrl.toString();
    }

    public void setSubmitText(CharSequence text) {
        // Skips setText and invalidate when the label text is unchanged.
        if (!TextUtils.equals(vSearch.getText(), text)) {
            vSearch.setText(text != null ? text : "");
            invalidate();
        }
    }

    @Override
    public Drawable getBackground() {
        Drawable background = super.getBackground();
        // Without a background, installs the default drawable inset by MARGIN on each side, resets
        // both insets to MARGIN, and returns the plain drawable.
        if (background == null) {
            insetX = MARGIN;
            insetY = MARGIN;

            background = ResourceUtils.getDrawable(2130838830);
            InsetDrawable insetDrawable = new InsetDrawable(background, MARGIN, 0, MARGIN, 0);
            ViewUtils2.setBackground(this, insetDrawable);
        }
        return background;
    }

    public EditText getEditText() {
        return vEditor;
    }

    public ImageView getBackImageView() {
        return vBack;
    }

    public TextView getSearchTextView() {
        return vSearch;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        // Sets the state without the checks in expand() and collapse().
        this.state = state;
    }

    /**
     * These return the same duration and interpolator the opening transition uses, so other
     * animations can match it.
     */
    public int getDuration() {
        return ANIMATION_DURATION;
    }

    public TimeInterpolator getInterpolator() {
        return INTERPOLATOR;
    }

    public void setOnSearchViewClickListener(SearchViewClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnQueryChangeListener(QueryChangeListener listener) {
        this.queryChangeListener = listener;
    }

    public void setOnTransitionListener(OnTransitionListener listener) {
        this.transitionListener = listener;
    }

    public void setOnFocusChangeListener(SearchFocusListener listener) {
        this.focusListener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Listeners hear only real changes: setting the same text again is filtered out by
        // comparing against lastText.
        if (queryChangeListener != null && !TextUtils.equals(s, lastText)) {
            queryChangeListener.onQueryTextChanged(s.toString());
        }
        lastText = s.toString();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public interface SearchViewClickListener {
        void onSearchClick();

        void onBackClick();
    }

    public interface SearchFocusListener {
        void onFocusGained();

        void onFocusLost();
    }

    public interface QueryChangeListener {
        void onQueryTextChanged(String newText);

        void onQuerySubmit(String query);
    }

    public interface OnTransitionListener {
        void onTransition(boolean isOpenState);
    }

    private static class ReverseInterpolator implements TimeInterpolator {

        private TimeInterpolator interpolator;

        ReverseInterpolator(TimeInterpolator interpolator) {
            this.interpolator = interpolator;
        }

        @Override
        public float getInterpolation(float input) {
            // Math.abs keeps the argument in 0..1: an input of 0.25 becomes 0.75 for the wrapped
            // interpolator.
            return interpolator.getInterpolation(Math.abs(input - 1f));
        }
    }
}
