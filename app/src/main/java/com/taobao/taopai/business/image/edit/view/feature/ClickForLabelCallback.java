package com.taobao.taopai.business.image.edit.view.feature;

/** Told where the picture was tapped, in view pixels, so that a label can be put there. */
public interface ClickForLabelCallback {

    void onClick(int x, int y);
}
