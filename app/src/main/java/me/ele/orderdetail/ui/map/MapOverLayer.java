/*
 * Bare FrameLayout subclass with only the Context constructor, so it is built in code.
 */
package me.ele.orderdetail.ui.map;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class MapOverLayer extends FrameLayout {

    public MapOverLayer(@NonNull Context context) {
        super(context);
    }
}
