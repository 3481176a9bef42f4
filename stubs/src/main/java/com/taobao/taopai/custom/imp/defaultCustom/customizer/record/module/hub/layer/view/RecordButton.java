/*
 * Stand-in for the recorder's animated record button (RecordButton): an image view that the
 * record layer shows while the hold-to-record gesture runs and that takes its touches.
 */
package com.taobao.taopai.custom.imp.defaultCustom.customizer.record.module.hub.layer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RecordButton extends ImageView {

    public RecordButton(Context context) {
        super(context);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
