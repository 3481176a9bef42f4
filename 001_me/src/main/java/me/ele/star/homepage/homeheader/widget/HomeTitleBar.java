/*
 * Inflates the home action bar, wires its back and help buttons, and passes search text, the
 * default word and click handling on to the embedded HomeHeaderSearchView. The help button records
 * the same kinds of tracking as HomeHeaderTagLayout, using index 4 after that layout's 1 to 3, and
 * opens the same help route.
 */
package me.ele.star.homepage.homeheader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.SpmTracker;
import me.ele.router.UrlRouter;
import me.ele.star.homepage.HomeActivity;
import me.ele.star.homepage.R;
import me.ele.star.homepage.model.HomeModel;
import me.ele.base.utils.TrackUtils;

public class HomeTitleBar extends RelativeLayout {
    
    public HomeHeaderSearchView mHomeHeaderSearchView;
    
    public ImageButton mHomeBack;
    public ImageButton mHomeQuestionMark;
    
    public View mViewAddress;
    
    public Context mContext;
    
    public HomeTitleBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }
    
    public HomeTitleBar(Context context) {
        super(context);
        init(context);
    }
    
    /**
     * A null context skips inflation and leaves every view field null, which the delegate methods
     * below check for. The two button lookups assume the layout contains both ids, since their
     * listeners are set without a null check.
     */
    private void init(Context context) {
        if (context == null) {
            return;
        }
        this.mContext = context;
        inflate(context, R.layout.starhomepage_fragment_shoplist_actionbar, this);
        mViewAddress = findViewById(R.id.waimai_shoplist_actionbar_title_container);
        mHomeBack = (ImageButton) findViewById(R.id.home_back);
        mHomeBack.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The back button finishes only when the view's context is a HomeActivity; in any
                // other host it does nothing.
                if (mContext != null && mContext instanceof HomeActivity) {
                    ((HomeActivity) mContext).finish();
                }
            }
        });
        mHomeQuestionMark = (ImageButton) findViewById(R.id.home_question_mark);
        mHomeQuestionMark.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                // Sends the numeric event id with null arguments, whereas HomeHeaderTagLayout
                // passes a map holding the index.
                TrackUtils.onEvent(v, 104997, null);
                
                Map<String, String> utArgs = new HashMap<>();
                utArgs.put("index", "4");
                // The index and spmd are the fixed string "4", which places this button after the
                // tag layout's three positions under the same spmc "info".
                SpmTracker.trackClick(v, "click_info", utArgs, new SpmTracker.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "info";
                    }
                    
                    @Override
                    public String getSpmd() {
                        return "4";
                    }
                });
                
                
                UrlRouter.from(mContext, "app://web?url=https://help.example/static/explain.html?third_party=partner&navType=3").open();
            }
        });
        
        mHomeHeaderSearchView = (HomeHeaderSearchView) findViewById(R.id.home_search_view);
    }
    
    /**
     * Each delegate does nothing if the search view was not found or if init returned early.
     */
    public void setOnSearchClickListener(View.OnClickListener listener) {
        if (mHomeHeaderSearchView != null) {
            mHomeHeaderSearchView.setOnSearchClickListener(listener);
        }
    }
    
    public void setSearchText(String txt) {
        if (mHomeHeaderSearchView != null) {
            mHomeHeaderSearchView.setSearchText(txt);
        }
    }
    
    public void setDefaultSearchWord(HomeModel homeModel) {
        if (mHomeHeaderSearchView != null) {
            mHomeHeaderSearchView.setDefaultSearchWord(homeModel);
        }
    }
}
