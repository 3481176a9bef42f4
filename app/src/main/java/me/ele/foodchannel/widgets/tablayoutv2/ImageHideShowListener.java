/*
 * Callbacks for an image being hidden step by step, fully hidden, or shown again.
 */
package me.ele.foodchannel.widgets.tablayoutv2;

public interface ImageHideShowListener {

    void onImageHiding(int offset,int allHeight);

    void onImageShow();

    void onImageHideFinish();
}
