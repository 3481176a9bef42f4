/*
 * A Div widget that only passes its scale to Div.
 */
package me.ele.newretail.muise.view;

import com.taobao.android.weex_uikit.widget.div.Div;

public class MuiseDivView extends Div {
    public MuiseDivView(int scale) {
        super(scale);
    }
}
