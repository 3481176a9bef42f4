package com.taobao.taopai.business.image.edit.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * The mosaic brush size picker of the image pages: the image editor's (com.taobao.android.pissarro).
 */
public class MosaicSizeView extends com.taobao.android.pissarro.view.MosaicSizeView {

    public MosaicSizeView(Context context) {
        super(context);
    }

    public MosaicSizeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MosaicSizeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
