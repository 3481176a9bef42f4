/*
 * Swaps in a shop-list-specific search bar layout on top of HomeHeaderSearchView, while keeping
 * its constructors and setSearchText entry point. Each constructor runs the super constructor
 * first, then stores the context and calls init, which inflates the layout and looks up the text,
 * box and icon views. setSearchText writes only to this layout's text view.
 */
package me.ele.star.homepage.shoplist.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.ele.star.homepage.R;
import me.ele.star.homepage.homeheader.widget.HomeHeaderSearchView;

public class ShopListHeaderSearchView extends HomeHeaderSearchView {
    public Context mContext;
    public TextView searchTxt;
    public RelativeLayout searchBox;
    public ImageView searchIcon;

    public ShopListHeaderSearchView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public ShopListHeaderSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        init();
    }

    public ShopListHeaderSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
        init();
    }

    private void init() {
        View.inflate(getContext(), R.layout.starhomepage_shop_list_header_search, this);

        searchTxt = (TextView) findViewById(R.id.shop_list_search_txt);
        searchBox = (RelativeLayout) findViewById(R.id.shop_list_search_box_container);
        searchIcon = (ImageView) findViewById(R.id.shop_list_search_img);
    }

    @Override
    public void setSearchText(String txt) {
        // While searchTxt is null, which is the case until init has run, the text is dropped
        // without error.
        if (searchTxt != null) {
            searchTxt.setText(txt);
        }
    }
}
