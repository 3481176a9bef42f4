/*
 * Container view that, on construction, sets its own elevation to 1 through ViewCompat so it casts
 * a shadow on any API level.
 */
package me.ele.order.ui.widget;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.core.view.ViewCompat;

import com.lorrezo.android.mist.flex.node.container.MistContainerView;

@Keep
public class ElevationMistContainer extends MistContainerView {
    public ElevationMistContainer(Context context) {
        super(context);
        ViewCompat.setElevation(this, 1);
    }
}
