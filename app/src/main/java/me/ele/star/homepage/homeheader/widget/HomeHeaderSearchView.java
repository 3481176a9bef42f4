/*
 * Inflates a search-bar layout into this frame and exposes its text, container and icon views, so
 * callers can set the shown word and react to taps on the box. Every constructor stores the
 * context and then runs init, so the child view fields are filled by the time construction
 * returns.
 */
package me.ele.star.homepage.homeheader.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.ele.star.homepage.R;
import me.ele.star.homepage.model.HomeModel;

public class HomeHeaderSearchView extends FrameLayout {
    
    public TextView searchTxt;
    public RelativeLayout searchBox;
    public ImageView searchIcon;
    
    public Context mContext;
    
    
    public HomeHeaderSearchView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }
    
    public HomeHeaderSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }
    
    public HomeHeaderSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }
    
    /**
     * Inflating with this as root attaches the layout's children here, so the following
     * findViewById calls search those children and give null for any id the layout lacks.
     */
    private void init() {
        inflate(getContext(), R.layout.starhomepage_home_header_search, this);
        searchTxt = (TextView) findViewById(R.id.home_search_txt);
        searchBox = (RelativeLayout) findViewById(R.id.search_box_container);
        searchIcon = (ImageView) findViewById(R.id.home_search_img);
    }
    
    /**
     * Does nothing if the text view was not found, instead of failing.
     */
    public void setSearchText(String txt) {
        if (searchTxt != null) {
            searchTxt.setText(txt);
        }
    }
    
    /**
     * The listener goes on the whole box container, not just the text, and this relies on init
     * having found that container.
     */
    public void setOnSearchClickListener(View.OnClickListener listener) {
        searchBox.setOnClickListener(listener);
    }
    
    /**
     * Shows a fixed placeholder when the model, its default word or the word text is null or
     * empty; for example an empty word shows the placeholder, while a word such as "pizza" is
     * shown as is.
     */
    public void setDefaultSearchWord(HomeModel homeModel) {
        if (homeModel == null || homeModel.getDefaultSearchWord() == null || TextUtils.isEmpty(homeModel.getDefaultSearchWord().getWord())) {
            searchTxt.setText("输入商家或商品");
        } else {
            searchTxt.setText(homeModel.getDefaultSearchWord().getWord());
        }
    }
}
