/*
 * Map addon node that reuses the parent's view creation and switches the resulting fake map view
 * to its new style.
 */
package me.ele.orderlist.magex;

import android.content.Context;
import android.support.annotation.Keep;
import android.view.View;

import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;

import me.ele.order.ui.home.view.FakeMapView;
import me.ele.order.ui.widget.FakeMapAddonNode;

@Deprecated
@Keep
public class SimpleMapAddonNode extends FakeMapAddonNode {
    @Override
    public View createView(Context context, DisplayAddonNode node) {
        View view = super.createView(context, node);
        // Only a FakeMapView gets the style flag; any other view the parent returns is passed
        // through unchanged.
        if (view instanceof FakeMapView) {
            ((FakeMapView) view).setUsingNewStyle(true);
        }
        return view;
    }
}
