package me.ele;

/** Told when the soft keyboard of a window shows and hides; see {@link KeyboardUtils#register}. */
public interface ImeStateListener {

    void onImeShown();

    void onImeHidden();
}
