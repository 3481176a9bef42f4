/*
 * A search bar that animates between a collapsed and an expanded layout with a back button, an
 * editor and a search label. open() and close() check the current state and call
 * animateTransition, which plays three animators together: one moves the background bounds, one
 * moves the editor's x position, and one fades the back and search views. The state moves
 * COLLAPSED to OPENING to EXPANDED, the last step taken in finishOpen, and EXPANDED to CLOSING to
 * COLLAPSED when the animation ends. A query passed to setQuery is held in pendingQuery and
 * written into the editor once the view is expanded. Listeners receive back and search clicks,
 * text changes, focus changes and the end of each transition.
 */
package me.ele.shopping.ui.search;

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

import butterknife.BindView;

import java.util.HashMap;
import java.util.Map;

import me.ele.ClickTracker;
import me.ele.DisplayUtils;
import me.ele.KeyboardUtils;
import me.ele.MainHandler;
import me.ele.ResourceUtils;
import me.ele.SafeClickListener;
import me.ele.StringUtils2;
import me.ele.ViewUtils;
import me.ele.ViewUtils2;
import me.ele.base.ViewInjector;
import me.ele.component.widget.ClearEditText;
import me.ele.shopping.R;

public class SearchView extends FrameLayout {

    /**
     * Duration in milliseconds of both transitions; getDuration exposes it so callers can match
     * their own animations to it.
     */
    private static final int ANIMATION_DURATION = 250;
    private static final TimeInterpolator LINEAR_INTERPOLATOR = new LinearInterpolator();
    /**
     * Horizontal gap used throughout the layout arithmetic; the edges of the background, editor
     * and search label all sit at multiples of it.
     */
    private static final int MARGIN = DisplayUtils.dpToPx(15);
    /**
     * These sizes are read once, when the class loads; VIEW_WIDTH stays at the screen width
     * measured at that moment.
     */
    private static final int VIEW_HEIGHT = ResourceUtils.getDimensionPixelSize(R.dimen.sp_search_view_height);
    private static final int VIEW_WIDTH = DisplayUtils.getScreenWidth();
    /**
     * State values. open and close act only in COLLAPSED and EXPANDED, and setState can overwrite
     * the state without any view change.
     */
    public static final int STATE_COLLAPSED = 0;
    public static final int STATE_OPENING = 1;
    public static final int STATE_EXPANDED = 2;
    public static final int STATE_CLOSING = 3;
    /**
     * Stored only for the getters below; the setter turns null into an empty string.
     */
    private CharSequence queryHint = "";
    private CharSequence queryUrl = "";
    /**
     * Left and right insets of the background drawable. They are set by setDefaultMargin, or set
     * to MARGIN by getBackground when no background exists, and they correct the background bounds
     * in animateTransition and updateBackgroundBounds.
     */
    private int marginLeft = 0, marginRight = 0;
    @BindView(R.id.off)
    protected ImageView vBack;
    @BindView(R.id.editor)
    protected ClearEditText vEditor;
    @BindView(R.id.sortBySalesVolume)
    protected TextView vSearch;
    @BindView(R.id.viewpager_tabs)
    protected ImageView vScanQRCode;

    private OnSearchViewClickListener searchClickListener;
    private OnQueryChangeListener queryChangeListener;
    private OnTransitionListener transitionListener;
    private OnEditorFocusListener focusListener;

    /**
     * Last editor text seen by the text watcher, so that a change to identical text does not
     * notify queryChangeListener.
     */
    private CharSequence lastQuery;
    private int state = STATE_COLLAPSED;
    /**
     * Editor width captured in open() before the editor is shrunk, so that closing can restore it.
     */
    private int editorWidth;
    /**
     * Query waiting to be shown; restoreQuery writes it into the editor once the view is expanded.
     */
    private String pendingQuery;
    /**
     * Base right padding of the QR icon; the background animator adds to it the distance between
     * the background's right edge and the screen edge.
     */
    private int qrCodeOffset;
    private boolean qrCodeShowed;

    public SearchView(Context context) {
        this(context, STATE_COLLAPSED);
    }

    public SearchView(Context context, int state) {
        super(context);
        init(state);
    }

    /**
     * getBackground installs the default background first if none is set, so this never works on a
     * missing drawable.
     */
    private void applyBackgroundBounds(int left, int top, int right, int bottom) {
        getBackground().setBounds(left, top, right, bottom);
        invalidateDrawable(getBackground());
    }

    /**
     * Expects at least two entries: margins[0] is the left inset and margins[1] is the right. The
     * resource drawable is wrapped in an InsetDrawable with those insets.
     */
    public void setDefaultMargin(int[] margins) {
        marginLeft = margins[0];
        marginRight = margins[1];
        Drawable bg = ResourceUtils.getDrawable(R.drawable.sp_background_search_view);
        ViewUtils2.setBackground(this, new InsetDrawable(bg, marginLeft, 0, marginRight, 0));
    }

    /**
     * The state argument is only used to decide whether to open at once; the state field itself is
     * changed by finishOpen.
     */
    private void init(int state) {
        qrCodeOffset = ResourceUtils.getDimensionPixelSize(R.dimen.sp_search_view_margin)
                + ResourceUtils.getDimensionPixelSize(R.dimen.sp_qr_code_scanner_padding);

        inflate(getContext(), R.layout.sp_search_view, this);
        // Injection must follow inflation, because the bound views are looked up inside the layout
        // that was just inflated.
        ViewInjector.inject(this);

        setFocusable(true);
        setFocusableInTouchMode(true);

        vBack.setColorFilter(Color.BLACK);
        vBack.setOnClickListener(new SafeClickListener() {

            @Override
            public void onSingleClick(View view) {
                if (searchClickListener != null) {
                    searchClickListener.onBackClick();
                }
                // clearFocus is overridden below so that it clears focus from the editor.
                clearFocus();

                // A failure in click tracking is printed and swallowed, so it cannot interrupt the
                // click handling above it.
                try {
                    ClickTracker.trackClick(view, this);
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }
            }
        });

        vEditor.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                vEditor.setCursorVisible(hasFocus);
                if (hasFocus) {
                    if (SearchView.this.focusListener != null) {
                        SearchView.this.focusListener.onEditorFocused();
                    }
                } else {
                    if (SearchView.this.focusListener != null) {
                        SearchView.this.focusListener.onEditorUnfocused();
                    }
                }
            }
        });

        vEditor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The listener fires only when the text really differs from lastQuery. lastQuery
                // is updated even when no listener is set, so a listener added later does not
                // receive a stale repeat.
                if (queryChangeListener != null && !TextUtils.equals(s, lastQuery)) {
                    queryChangeListener.onQueryChange(s.toString());
                }
                lastQuery = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        vSearch.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View view) {
                // The current query is attached as the view tag before tracking runs, so the
                // tracker can read the keyword from the clicked view.
                Map<String, Object> data = new HashMap<>();
                data.put("keyword", getQuery());
                view.setTag(data);

                if (searchClickListener != null) {
                    searchClickListener.onSearchClick();
                }
                try {
                    ClickTracker.trackClick(view, this);
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }
            }
        });

        // A view built as expanded skips the animation. finishOpen is posted to the main handler
        // so it runs after the constructor has returned, because it reads the widths of the child
        // views.
        if (state == STATE_EXPANDED) {
            MainHandler.handler.post(new Runnable() {
                @Override
                public void run() {
                    finishOpen();
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measure specs are ignored for this view's own size, which is always screen width by
        // the dimension height. super runs first so that the children are still measured.
        setMeasuredDimension(VIEW_WIDTH, VIEW_HEIGHT);
    }

    public void setQRCodeScannerShowed(boolean qrCodeShowed) {
        this.qrCodeShowed = qrCodeShowed;
        // INVISIBLE keeps the icon's layout space; finishOpen later switches it to GONE.
        vScanQRCode.setVisibility(qrCodeShowed ? VISIBLE : INVISIBLE);
    }

    /**
     * Repeated calls during an animation are ignored. The editor width is saved before the
     * animation start shrinks it.
     */
    public void open() {
        if (state == STATE_COLLAPSED) {
            state = STATE_OPENING;
            editorWidth = vEditor.getWidth();
            animateTransition(false);
        }
    }

    public void close() {
        if (state == STATE_EXPANDED) {
            state = STATE_CLOSING;
            animateTransition(true);
        }
    }

    /**
     * Both directions use the same start and end values; closing plays them backwards through the
     * reversing interpolator. The background runs from the full width (0 to VIEW_WIDTH) to the
     * space between back and search. For example, with VIEW_WIDTH 1080, MARGIN 45, back 100,
     * search 120 and both insets 45, it ends at 145 to 915. Subtracting the extra left inset keeps
     * the drawn left edge at back + 2×MARGIN, whatever inset is set.
     */
    private void animateTransition(final boolean toCollapsed) {
        AnimatorSet set = new AnimatorSet();
        final ValueAnimator backgroundAnimator = ValueAnimator.ofObject(
                new PointEvaluator(),
                new PointEvaluator.Point2(0, VIEW_WIDTH),
                new PointEvaluator.Point2(vBack.getWidth() + MARGIN - (marginLeft - MARGIN),
                        VIEW_WIDTH - vSearch.getWidth() - MARGIN + (marginRight - MARGIN)));

        // The editor slides from a centred position to its expanded position, which is the same as
        // setEditorOffset(0). For example, with screen 1080, editorWidth 600 and icon 60, it
        // starts at (1080 − 600 + 60) / 2 = 270.
        final ValueAnimator editorAnimator = ValueAnimator.ofInt(
                (VIEW_WIDTH - editorWidth + ResourceUtils.getDimensionPixelSize(R.dimen.sp_home_search_icon_size)) / 2,
                vBack.getWidth() + MARGIN * 2);
        final ValueAnimator searchAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        backgroundAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointEvaluator.Point2 p = (PointEvaluator.Point2) animation.getAnimatedValue();
                applyBackgroundBounds(p.getX(), 0, p.getY(), VIEW_HEIGHT);
                if (qrCodeShowed) {
                    // At the start p.getY() equals VIEW_WIDTH, so the padding is just
                    // qrCodeOffset. As the right edge moves in, the padding grows by the same
                    // amount, so the icon follows the edge.
                    vScanQRCode.setPadding(0, 0, VIEW_WIDTH - p.getY() + qrCodeOffset, 0);
                }
            }
        });

        editorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int offset = (int) animation.getAnimatedValue();
                vEditor.setX(offset);
            }
        });
        searchAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                vBack.setAlpha(alpha);
                vSearch.setAlpha(alpha);
                if (qrCodeShowed) {
                    // The QR icon fades opposite to back and search, so it disappears as they
                    // appear.
                    vScanQRCode.setAlpha(1 - alpha);
                }
            }
        });
        set.playTogether(backgroundAnimator, editorAnimator, searchAnimator);
        set.setDuration(ANIMATION_DURATION);
        set.setInterpolator(createInterpolator(toCollapsed));
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Opening shrinks the editor to fit between back and search, and closing restores
                // editorWidth. Clearing the text on close fires onQueryChange if the editor held
                // text.
                resizeEditor(!toCollapsed);
                if (!toCollapsed) {
                    vEditor.setVisibility(VISIBLE);
                    vBack.setVisibility(VISIBLE);
                    vSearch.setVisibility(VISIBLE);
                } else {
                    vEditor.setText("");
                }
                clearFocus();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (transitionListener != null) {
                    transitionListener.onTransition(!toCollapsed);
                }

                // Opening finishes by laying out the expanded view directly. Closing only resets
                // the state, and the back and search views are left faded to zero alpha.
                if (!toCollapsed) {
                    finishOpen();
                } else {
                    state = STATE_COLLAPSED;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

        });
        set.start();
    }

    /**
     * Only a non-empty pendingQuery is written into the editor, so an empty one leaves the current
     * text as it is.
     */
    private void restoreQuery() {
        if (StringUtils2.isNotEmpty(pendingQuery)) {
            vEditor.setText(pendingQuery);
        }
    }

    /**
     * Shrunk width = VIEW_WIDTH − back − search − 4×MARGIN, for example 1080 − 100 − 120 − 180 =
     * 680. Only the layout params are changed here.
     */
    public void resizeEditor(boolean shrink) {
        if (shrink) {
            vEditor.getLayoutParams().width = VIEW_WIDTH - vBack.getWidth() - vSearch.getWidth() -
                    MARGIN * 4;
        } else {
            vEditor.getLayoutParams().width = editorWidth;
        }
    }

    /**
     * Gives the same end bounds as the opening animation. It is posted so that it runs after the
     * current main-thread work, when the back and search widths are set.
     */
    public void updateBackgroundBounds() {
        MainHandler.handler.post(new Runnable() {
            @Override
            public void run() {
                applyBackgroundBounds(vBack.getWidth() + MARGIN - (marginLeft - MARGIN),
                        0,
                        VIEW_WIDTH - vSearch.getWidth() - MARGIN + (marginRight -
                                MARGIN),
                        VIEW_HEIGHT);
            }
        });
    }

    /**
     * Applies the final expanded layout without animation; it is reached from the end of the
     * opening animation and from the constructor. The keyboard is shown only when no query is
     * pending; otherwise focus is dropped so the restored text shows without the keyboard.
     */
    public void finishOpen() {
        state = STATE_EXPANDED;
        vBack.setVisibility(VISIBLE);
        vSearch.setVisibility(VISIBLE);
        vEditor.setVisibility(VISIBLE);
        vScanQRCode.setVisibility(GONE);
        ViewUtils.expandTouchArea(vBack, 15);
        ViewUtils.expandTouchArea(vSearch, 15);
        restoreQuery();
        resizeEditor(true);
        updateBackgroundBounds();
        setEditorOffset(0);
        setSearchTextOffset(0);

        if (StringUtils2.isEmpty(pendingQuery)) {
            KeyboardUtils.showKeyboard(getContext(), vEditor);
        } else {
            clearFocus();
        }
    }

    /**
     * Closing wraps the linear interpolator in a reversal, so the opening animators run from their
     * end values back to their start.
     */
    private TimeInterpolator createInterpolator(boolean reverse) {
        return reverse ? new ReverseInterpolator(LINEAR_INTERPOLATOR) : LINEAR_INTERPOLATOR;
    }

    /**
     * With offset 0 the search label sits MARGIN from the right edge, where it ends after opening.
     */
    public void setSearchTextOffset(int offset) {
        vSearch.setX(VIEW_WIDTH - vSearch.getWidth() - MARGIN + offset);
    }

    /**
     * Moves both edges by the same offset. Unlike updateBackgroundBounds, it does not correct for
     * insets that differ from MARGIN.
     */
    public void setBgBoundsOffset(int offset) {
        applyBackgroundBounds(vBack.getWidth() + MARGIN + offset, 0,
                VIEW_WIDTH - vSearch.getWidth() - MARGIN + offset,
                VIEW_HEIGHT);
    }

    /**
     * With offset 0 the editor sits MARGIN to the right of the back button's end, matching the
     * editor animator's final value.
     */
    public void setEditorOffset(int offset) {
        vEditor.setX(vBack.getWidth() + MARGIN * 2 + offset);
    }

    /**
     * Focus handling is delegated to the editor, so hasFocus and clearFocus report on it and act
     * on it rather than on the frame.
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
     * query must not be null. It is written to the editor at once only when the view is expanded;
     * otherwise finishOpen applies it later. A submit reaches the listener whenever the query is
     * non-empty, in any state.
     */
    public void setQuery(CharSequence query, boolean submit) {
        pendingQuery = query.toString();
        if (state == STATE_EXPANDED) {
            restoreQuery();
        }
        if (submit && StringUtils2.isNotEmpty(pendingQuery) && this.queryChangeListener != null) {
            queryChangeListener.onQuerySubmit(pendingQuery);
        }
    }

    public CharSequence getQuery() {
        return vEditor.getText();
    }

    public void setHint(CharSequence hint) {
        vEditor.setHint(hint == null ? "" : hint);
    }

    public void setQueryHints(CharSequence queryHint, CharSequence queryUrl) {
        this.queryHint = queryHint == null ? "" : queryHint;
        this.queryUrl = queryUrl == null ? "" : queryUrl;
    }

    public String getQueryHint() {
        return queryHint == null ? "" : queryHint.toString();
    }

    public String getQueryUrl() {
        return queryUrl == null ? "" : queryUrl.toString();
    }

    /**
     * Nothing is set or redrawn when the text is unchanged; null is shown as an empty label.
     */
    public void setSubmitText(CharSequence text) {
        if (!TextUtils.equals(vSearch.getText(), text)) {
            vSearch.setText(text == null ? "" : text);
            invalidate();
        }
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

    /**
     * Changes only the field, with no animation or view updates, yet it controls whether later
     * open and close calls run.
     */
    public void setState(int state) {
        this.state = state;
    }

    public int getDuration() {
        return ANIMATION_DURATION;
    }

    /**
     * Always returns the forward linear interpolator, even while the view is closing.
     */
    public TimeInterpolator getInterpolator() {
        return LINEAR_INTERPOLATOR;
    }

    public void setOnSearchViewClickListener(OnSearchViewClickListener listener) {
        this.searchClickListener = listener;
    }

    public void setOnQueryChangeListener(OnQueryChangeListener listener) {
        this.queryChangeListener = listener;
    }

    public void setOnTransitionListener(OnTransitionListener listener) {
        this.transitionListener = listener;
    }

    /**
     * This overload takes an OnEditorFocusListener, so it adds a second method beside the
     * inherited View.setOnFocusChangeListener rather than replacing it.
     */
    public void setOnFocusChangeListener(OnEditorFocusListener onFocusListener) {
        this.focusListener = onFocusListener;
    }

    public interface OnSearchViewClickListener {

        void onBackClick();

        void onSearchClick();

    }

    public interface OnEditorFocusListener {
        void onEditorFocused();

        void onEditorUnfocused();
    }

    public interface OnQueryChangeListener {

        void onQuerySubmit(String query);

        void onQueryChange(String newQuery);

    }

    public interface OnTransitionListener {
        void onTransition(boolean openning);
    }

    /**
     * When no background is set, it installs the resource drawable inset by MARGIN on both sides
     * and sets both margins to MARGIN. The inset correction in the bound arithmetic is then zero.
     */
    @Override
    public Drawable getBackground() {
        Drawable background = super.getBackground();
        if (background == null) {
            marginLeft = marginRight = MARGIN;
            background = ResourceUtils.getDrawable(R.drawable.sp_background_search_view);
            ViewUtils2.setBackground(this, new InsetDrawable(background, MARGIN, 0, MARGIN, 0));
        }
        return background;
    }

    /**
     * Maps progress t to the delegate at |t − 1|, so 0 becomes 1 and 0.25 becomes 0.75; with the
     * linear delegate the animation runs backwards.
     */
    private static class ReverseInterpolator implements TimeInterpolator {

        private TimeInterpolator interpolator;

        ReverseInterpolator(TimeInterpolator delegate) {
            this.interpolator = delegate;
        }

        @Override
        public float getInterpolation(float input) {
            return interpolator.getInterpolation(Math.abs(input - 1));
        }
    }

}
