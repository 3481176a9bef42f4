/*
 * Describes what an error or status view should show: a type code, texts, a retry listener, the
 * underlying exception, and flags for retry, back and pinned display. Each with method sets one
 * value and returns the same object so calls can chain, as in new ErrorInfo2(code).withError(e).
 */
package me.ele.component.magex.transformer.model;

import android.view.View;

public class ErrorInfo2 {


    /**
     * Negative types name where a failure came from. Zero and above describe the display state, so
     * the PageResult code 1 used for an empty page yields TYPE_EMPTY.
     */
    public static final int TYPE_NETWORK_ERROR = -1;
    public static final int TYPE_SERVER_ERROR = -2;
    public static final int TYPE_LOCAL_ERROR = -3;

    public static final int TYPE_NONE = 0;
    public static final int TYPE_EMPTY = 1;
    public static final int TYPE_ERROR_PAGE = 2;


    private int type;
    /**
     * Starts false. Only setLoading changes it, because the constructor sets just the type.
     */
    private boolean loading;
    private String title;
    private String subtitle;
    private String message;
    private String buttonText;
    private View.OnClickListener retryListener;
    private Exception error;
    /**
     * Retry and back are shown unless turned off, and pinned starts off. withPinned and setPinned
     * both write the same pinned field.
     */
    private boolean showRetry = true;
    private boolean showBack = true;
    private boolean pinned = false;

    public ErrorInfo2(int type) {
        this.type = type;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean getLoading() {
        return loading;
    }

    public Exception getError() {
        return error;
    }

    public int getType() {
        return type;
    }

    public ErrorInfo2 withMessage(String message) {
        this.message = message;
        return this;
    }

    public ErrorInfo2 withSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public ErrorInfo2 withTitle(String title) {
        this.title = title;
        return this;
    }

    public ErrorInfo2 withPinned(boolean pinned) {
        this.pinned = pinned;
        return this;
    }

    public ErrorInfo2 withButtonText(String buttonText) {
        this.buttonText = buttonText;
        return this;
    }


    public ErrorInfo2 withRetryListener(View.OnClickListener listener) {
        this.retryListener = listener;
        return this;
    }

    public ErrorInfo2 withError(Exception e) {
        this.error = e;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public View.OnClickListener getRetryListener() {
        return retryListener;
    }

    public boolean getShowRetry() {
        return showRetry;
    }

    public boolean getShowBack() {
        return showBack;
    }

    public boolean getPinned() {
        return pinned;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setShowRetry(boolean showRetry) {
        this.showRetry = showRetry;
    }

    public void setShowBack(boolean showBack) {
        this.showBack = showBack;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }
}
