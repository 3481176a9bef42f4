/*
 * Exposes the refresh manager wrapper under this package, with both constructors delegating
 * unchanged to the superclass; @Keep stops code shrinking from removing or renaming the class.
 */
package me.ele.android.emagex.container.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Keep;

import me.ele.components.refresh.AlscLoadingRefreshManagerWrapper;

@Keep
public class NewRefreshManager extends AlscLoadingRefreshManagerWrapper {

    public NewRefreshManager(Context context) {
        super(context);
    }

    public NewRefreshManager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
