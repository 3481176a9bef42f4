/*
 * Shows a load-more indicator made of a progress wheel and a text label, with states for loading,
 * error, success and completion. The constructors run init(), which inflates the layout into this
 * view and caches the wheel and label. Callers set the state texts and text colour through chained
 * setters, then call one state method. Each state method sets the label text and visibility,
 * starts or stops the wheel, and sets or clears the click listener. Attaching the view to a window
 * makes it visible, and detaching hides it.
 */
package me.ele.android.lmagex.render.impl.card.loadmore;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pnikosis.materialishprogress.ProgressWheel;

import me.ele.R;
import me.ele.android.lmagex.PageContext2;

public class LoadingMoreView extends FrameLayout {

    private PageContext2 lMagexContext;
    private View layoutRoot;
    private View loadMoreView;
    private TextView tvLoadMore;
    private ProgressWheel pbLoadMore;
    private int textColor;
    private String completeText;
    private String errorText;
    private String loadingText;
    private String successText;

    public LoadingMoreView(@NonNull Context context) {
        this(context, null);
    }

    public LoadingMoreView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingMoreView(@NonNull Context context,
                           @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The background is set before layoutRoot is assigned, so the overridden setBackgroundColor
     * skips the null layoutRoot on this first call.
     */
    private void init() {
        setBackgroundColor(Color.parseColor("#F5F5F5"));
        // Inflating with this as the root attaches the layout and returns this view, so
        // loadMoreView is this view, and show/hide toggle the whole indicator.
        loadMoreView = inflate(getContext(), R.layout.layout_lmagex_loadmore, this);
        layoutRoot = findViewById(R.id.layout_root);
        pbLoadMore = findViewById(R.id.pbLoadMore);
        tvLoadMore = findViewById(R.id.tvLoadMore);
    }

    public LoadingMoreView setlMagexContext(PageContext2
            lMagexContext) {
        this.lMagexContext = lMagexContext;
        return this;
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        // Copies the colour onto the inflated root so it covers this view's background; it is null
        // only during init.
        if (layoutRoot != null) {
            layoutRoot.setBackgroundColor(color);
        }
    }

    public void showMoreProgress() {//显示正在加载更多图标
        loadMoreView.setVisibility(VISIBLE);
    }

    public void hideMoreProgress() {//隐藏加载更多图标
        loadMoreView.setVisibility(GONE);
    }

    /**
     * Only the error state installs a click listener, so tapping the view can retry; the other
     * states pass null to remove it.
     */
    public void error(boolean hideText, String error, OnClickListener onClickListener) {//加载更多发生错误
        tvLoadMore.setText(error);
        tvLoadMore.setVisibility(hideText ? GONE : VISIBLE);
        pbLoadMore.stopSpinning();
        pbLoadMore.setVisibility(GONE);
        setOnClickListener(onClickListener);
    }

    public void error(boolean hideText, OnClickListener onClickListener) {//加载更多发生错误
        // errorText stays null until setErrorText is called, and the label then shows no text.
        error(hideText, this.errorText, onClickListener);
    }

    public void loading() {//正在加载更多
        tvLoadMore.setText(this.loadingText);
        tvLoadMore.setVisibility(VISIBLE);
        pbLoadMore.spin();
        pbLoadMore.setVisibility(VISIBLE);
        // Clears any retry listener left by a previous error() call.
        setOnClickListener(null);
    }

    public void success(boolean hideText) {
        tvLoadMore.setText(this.successText);
        tvLoadMore.setVisibility(hideText ? GONE : VISIBLE);
        pbLoadMore.stopSpinning();
        pbLoadMore.setVisibility(GONE);
        setOnClickListener(null);
    }

    public void complete(boolean hideText) {
        tvLoadMore.setText(this.completeText);
        tvLoadMore.setVisibility(hideText ? GONE : VISIBLE);
        pbLoadMore.stopSpinning();
        pbLoadMore.setVisibility(GONE);
        setOnClickListener(null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        showMoreProgress();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        hideMoreProgress();
    }

    public LoadingMoreView setCompleteText(String completeText) {
        this.completeText = completeText;
        return this;
    }

    public LoadingMoreView setErrorText(String errorText) {
        this.errorText = errorText;
        return this;
    }

    public LoadingMoreView setLoadingText(String loadingText) {
        this.loadingText = loadingText;
        return this;
    }

    public LoadingMoreView setSuccessText(String successText) {
        this.successText = successText;
        return this;
    }

    public LoadingMoreView setTextColor(int textColor) {
        this.textColor = textColor;
        // Needs tvLoadMore, which init() always assigns during construction, so this works on any
        // constructed view.
        tvLoadMore.setTextColor(textColor);
        return this;
    }
}
