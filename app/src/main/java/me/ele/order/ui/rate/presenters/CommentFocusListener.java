package me.ele.order.ui.rate.presenters;

/**
 * Told when a rating comment gets the focus and when the user first types into it.
 */
public interface CommentFocusListener {
    void onFocus();

    void onFirstInput();
}
