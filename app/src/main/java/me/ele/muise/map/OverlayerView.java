/*
 * A plain FrameLayout container that offers only a context constructor.
 */
package me.ele.muise.map;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class OverlayerView extends FrameLayout {
    public OverlayerView(@NonNull Context context) {
        super(context);
    }
}
