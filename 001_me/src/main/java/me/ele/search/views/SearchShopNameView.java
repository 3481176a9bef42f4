/*
 * Inflates a shop name layout into this linear layout and, when updateContent is called, shows the
 * shop's name in its text view.
 */
package me.ele.search.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import me.ele.R;
import me.ele.search.biz.model.SearchShop;

public class SearchShopNameView extends LinearLayout {
    protected TextView nameView;

    public SearchShopNameView(Context context) {
        this(context, null);
    }

    public SearchShopNameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchShopNameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.sc_shop_name, this);
        nameView= (TextView) findViewById(R.id.name);
    }

    /**
     * Requires a non-null shop; it sets only the name text and changes nothing else in the layout.
     */
    public void updateContent(@NonNull SearchShop shop){
        nameView.setText(shop.getName());
    }
}
