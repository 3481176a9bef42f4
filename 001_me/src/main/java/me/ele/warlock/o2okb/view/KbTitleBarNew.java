/*
 * Title bar with a city label, a rounded search box and a top bar that fades out as the enclosing
 * app bar collapses. The constructor inflates the layout and then calls init. init looks up views
 * into fields shared with CommonKbTitle (mCityView, mSearchView, mSearchWrap) and wires the
 * clicks. initSearchBackground must run after mSearchWrap is assigned. Scroll updates arrive
 * through onOffsetChanged from the hosting KbTitleBarView, and the height getters feed that host's
 * padding and minimum height.
 */
package me.ele.warlock.o2okb.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.design.widget.AppBarLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrolia.android.ltracker.utils.SpmMonitorWrap;

import me.ele.warlock.o2okb.R;
import me.ele.warlock.o2okb.o2ocommon.CommonUtils;
import me.ele.warlock.o2okb.statusbar.KbTitleBarSearchAnim;

public class KbTitleBarNew extends CommonKbTitle {

    private ViewGroup topBar;
    private ImageView locationIcon;
    private ViewGroup benefitInfo;



    public KbTitleBarNew(Context context) {
        this(context, null);
    }

    public KbTitleBarNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.kb_titlebar_view_new, this, true);
        init();
    }

    /**
     * Public, and it reassigns every field and listener, so a second call rebinds to whatever
     * views are inflated at that time.
     */
    public void init(){

        topBar = (ViewGroup) findViewById(R.id.topBar);

        mCityView = findViewById(R.id.city);
        mCityView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps for which CommonUtils.isFastClick returns true are dropped entirely: no
                // tracking event and no city picker.
                if (!CommonUtils.isFastClick()) {
                    SpmMonitorWrap.behaviorClick(getContext(), "a13.b42.c131.d208");
                    showCitySelectActivity(false, 0);
                }
            }
        });

        mSearchView = (TextView) findViewById(R.id.searchbox);
        mSearchWrap = (ViewGroup) findViewById(R.id.searchboxWrap);
        // The whole wrapper takes the base class's mSearchClick handler, so taps on its padding
        // count as well as taps on the text.
        mSearchWrap.setOnClickListener(mSearchClick);
        benefitInfo = (ViewGroup) findViewById(R.id.title_benefit_info);
        locationIcon = (ImageView) findViewById(R.id.kb_location_icon);

        initSearchBackground();
    }

    @Override
    protected void initSearchBackground(){
        // Light grey pill: an opaque 0xFFF1F1F2 fill with a 16dp radius converted to pixels, so
        // the corners follow screen density.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(0xFFF1F1F2);
        drawable.setCornerRadius(CommonUtils.dp2Px(16));
        mSearchWrap.setBackgroundDrawable(drawable);


    }

    @Override
    void onOffsetChanged(AppBarLayout appBarLayout, int offset, float transitionRatio, boolean aboveMinHeight) {
        // Alpha falls as the bar collapses: ratio 0 gives 1, 0.25 gives 0.75 and 1 gives 0. The
        // clamp keeps it within 0..1 whatever ratio arrives. offset and aboveMinHeight are not
        // used here.
        float alpha = clamp(1 - 1f * transitionRatio, 0f, 1f);
        traversalView(topBar, alpha);
    }



    @Override
    void changeTextColor(int color){

    }

    @Override
    int getMinHeaderHeight() {
        return getResources().getDimensionPixelSize(R.dimen.titlebar_top_height);
    }

    @Override
    int getTitleHeight() {
        // Full height is the top row plus the fixed search bar height; KbTitleBarView stores this
        // as its title bar height.
        return getMinHeaderHeight() + KbTitleBarSearchAnim.SEARCH_BAR_HEIGHT;
    }



    @Override
    public void setSearchTextIconColor(String colorStr) {
        // Falls back to 0xFFB2B2B2 grey when colorStr is null or empty. It also falls back when
        // Color.parseColor throws IllegalArgumentException for an unknown string: "#FF0000" gives
        // red, "nope" gives the grey.
        int color = 0xFFB2B2B2;
        if(!TextUtils.isEmpty(colorStr)){
            try {
                color = Color.parseColor(colorStr);
            } catch (IllegalArgumentException e){
                e.printStackTrace();
            }
        }
        mSearchView.setTextColor(color);

    }

    @Override
    public void updateVoiceSearchVisibility() {
        // 没有语音搜索
        return;
    }

    private void updateIconDrawable(boolean isWhite){
        mCityView.setTextColor(isWhite ? Color.WHITE : Color.BLACK);
        locationIcon.setImageResource(isWhite ? R.drawable.kb_location_icon_white : R.drawable.kb_location_icon);
    }

    @Override
    protected void setSearchView(String hint, String url) {
        // The url argument is not used; a null or empty hint shows the search_hint string resource
        // instead.
        if (TextUtils.isEmpty(hint)) {
            mSearchView.setText(getResources().getString(R.string.search_hint));
        } else {
            mSearchView.setText(hint);
        }
    }
}
