/*
 * Takes no arguments; the listener decides what editing opens.
 */
package me.ele.im.uikit.phrase;

/**
 * 点击编辑常用语时的回调。
 */
public interface OnEditPhraseListener {

    void onEditPhrase();
}
