/*
 * An EleUCWebView that also acts as a FloorWebView; it declares none of the interface methods, so
 * the inherited view class must supply them, and the one-argument constructor passes null
 * attributes to the two-argument one.
 */
package me.ele.homepage.view.floor;

import android.content.Context;
import android.util.AttributeSet;

import me.ele.component.webcontainer.view.EleUCWebView;

public class FloorUCWebView extends EleUCWebView implements FloorWebView{
    public FloorUCWebView(Context context) {
        this(context,null);
    }

    public FloorUCWebView(Context context, AttributeSet attrs) {
        super(context,attrs);
    }
}
