/*
 * A load-more footer that shows a progress indicator and a status line for one of four states:
 * loading, success, error or completed. The chainable text setters store one text per state and
 * refresh the label through updateText. loading, success, error and complete switch the state,
 * label and indicator together. Only the error state keeps a click listener. Once given a page
 * context, the view removes itself from its parent when that context reports its destruction.
 */
package me.ele.android.emagex.container.widget.loadmore;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.R;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.android.lmagex.j.Message2;
import me.ele.design.loading.AlscLoadingView;

public class AlscLoadMoreView extends FrameLayout {


    /**
     * State codes that updateText reads to choose which stored text to show; the footer starts in
     * STATE_LOADING.
     */
    private static final int STATE_LOADING = 0;
    private static final int STATE_SUCCESS = 1;
    private static final int STATE_ERROR = 2;
    private static final int STATE_COMPLETED = 3;

    private PageContext2 lMagexContext;

    /**
     * Each text stays null until its setter runs, so a state entered before its text is set shows
     * an empty label.
     */
    private String successText;
    private String errorText;
    private String loadingText;
    private String completeText;

    private int state = STATE_LOADING;

    public AlscLoadMoreView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public AlscLoadMoreView(@NonNull Context context) {
        this(context, null);
    }

    public AlscLoadMoreView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        // layoutRoot is still null at this point, so the overridden setBackgroundColor colors only
        // this frame; later calls also color layoutRoot.
        this.setBackgroundColor(Color.parseColor("#F5F5F5"));
        // Inflating with this view as root attaches the layout and returns this view itself. As a
        // result, showing or hiding loadMoreView shows or hides the whole footer.
        loadMoreView = inflate(getContext(), R.layout.alsc_layout_emagex_loadmore, this);
        layoutRoot = findViewById(R.id.layout_root);
        pbLoadMore = findViewById(R.id.pbLoadMore);
        tvLoadMore = findViewById(R.id.tvLoadMore);
    }

    /**
     * The context must be non-null. Each call subscribes one more destroy listener.
     */
    public AlscLoadMoreView setlMagexContext(PageContext2 lMagexContext) {
        this.lMagexContext = lMagexContext;

        // Detach this view once the page context is destroyed
        this.lMagexContext.getDataLoader().subscribe("onLMagexContextDestroy", new MessageListener() {
            @Override
            public void onMessage(PageContext2 context, Message2 message) {

                // Inside the listener, this is the listener, which is why the view is reached
                // through AlscLoadMoreView.this. The listener unsubscribes itself before detaching
                // the view and clearing the context reference.
                AlscLoadMoreView.this.lMagexContext.getDataLoader().unsubscribe("onLMagexContextDestroy", this);

                ViewGroup parent = (ViewGroup) AlscLoadMoreView.this.getParent();
                if (parent != null) {
                    parent.removeView(AlscLoadMoreView.this);
                }

                AlscLoadMoreView.this.lMagexContext = null;
            }
        });
        return this;
    }

    private void registDestroy() {

    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        // The null check covers the call made from init before layoutRoot has been looked up.
        if (layoutRoot != null) {
            layoutRoot.setBackgroundColor(color);
        }
    }

    private View loadMoreView;
    private View layoutRoot;
    private AlscLoadingView pbLoadMore;
    private TextView tvLoadMore;

    /**
     * The animation replays only when the indicator is visible. loading() makes it visible, and
     * the other three state methods set it to GONE.
     */
    public void showMoreProgress() {
        loadMoreView.setVisibility(View.VISIBLE);

        if (pbLoadMore.getVisibility() == View.VISIBLE) {
            pbLoadMore.playAnimation();
        }
    }

    public void hideMoreProgress() {
        loadMoreView.setVisibility(View.GONE);
    }

    /**
     * targetView becomes the footer's click listener, so a tap anywhere on the footer reaches it.
     * The other three state methods clear the listener with null.
     */
    public void error(boolean hideText, View.OnClickListener targetView) {
        state = STATE_ERROR;
        tvLoadMore.setText(errorText);
        tvLoadMore.setVisibility(hideText ? View.GONE : View.VISIBLE);
        pbLoadMore.setVisibility(View.GONE);
        pbLoadMore.cancelAnimation();
        this.setOnClickListener(targetView);
    }

    public void loading() {
        state = STATE_LOADING;
        tvLoadMore.setText(loadingText);
        tvLoadMore.setVisibility(View.VISIBLE);
        pbLoadMore.setVisibility(View.VISIBLE);
        pbLoadMore.playAnimation();
        this.setOnClickListener(null);
    }

    public void success(boolean hideText) {
        state = STATE_SUCCESS;
        tvLoadMore.setText(successText);
        tvLoadMore.setVisibility(hideText ? View.GONE : View.VISIBLE);
        pbLoadMore.setVisibility(View.GONE);
        pbLoadMore.cancelAnimation();
        this.setOnClickListener(null);
    }

    public void complete(boolean hideText) {
        state = STATE_COMPLETED;
        tvLoadMore.setText(completeText);
        tvLoadMore.setVisibility(hideText ? View.GONE : View.VISIBLE);
        pbLoadMore.setVisibility(View.GONE);
        pbLoadMore.cancelAnimation();
        this.setOnClickListener(null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        showMoreProgress();
    }

    /**
     * Detaching hides the whole footer, and the next attach shows it again through
     * showMoreProgress.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        hideMoreProgress();
    }

    /**
     * Re-applies only the current state's text. For example, calling setErrorText while in
     * STATE_SUCCESS stores the text but leaves the label showing successText.
     */
    private void updateText() {
        switch (state) {
            case STATE_LOADING:
                tvLoadMore.setText(loadingText);
                break;
            case STATE_SUCCESS:
                tvLoadMore.setText(successText);
                break;
            case STATE_ERROR:
                tvLoadMore.setText(errorText);
                break;
            case STATE_COMPLETED:
                tvLoadMore.setText(completeText);
                break;
            default:
        }
    }

    public AlscLoadMoreView setCompleteText(String completeText) {
        this.completeText = completeText;
        updateText();
        return this;
    }

    public AlscLoadMoreView setErrorText(String errorText) {
        this.errorText = errorText;
        updateText();
        return this;
    }

    public AlscLoadMoreView setLoadingText(String loadingText) {
        this.loadingText = loadingText;
        updateText();
        return this;
    }

    public AlscLoadMoreView setSuccessText(String successText) {
        this.successText = successText;
        updateText();
        return this;
    }

    /**
     * One color serves both the label and the loading indicator.
     */
    public AlscLoadMoreView setTextColor(int textColor) {
        tvLoadMore.setTextColor(textColor);
        pbLoadMore.setLoadingColor(textColor);
        return this;
    }
}
