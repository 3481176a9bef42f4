/*
 * Abstract title bar with a city label and two search boxes, the main one and the quick one. It
 * keeps the city it shows in mUICity and turns a search tap into a nested, URL-encoded mini-app
 * link. Subclasses inflate the layout, assign mSearchView, searchBox_quick, mSearchWrap and
 * searchboxWrap_quick, and then call initView. setSearchHint stores the hint and word that
 * onSearchClick later reads. Tapping the city opens a CitySelectPresenter, built on first use,
 * whose results go to the IFrameworkInvoke set through offerCallBack. During layout each child is
 * moved by its ViewOffsetHelper.
 */
package me.ele.warlock.o2okb.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrolia.android.ltracker.utils.SpmMonitorWrap;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import me.ele.warlock.o2okb.R;
import me.ele.warlock.o2okb.invoke.IFrameworkInvoke;
import me.ele.warlock.o2okb.location.cityselect.CityVO;
import me.ele.warlock.o2okb.net.response.MainPageData;
import me.ele.warlock.o2okb.o2ocommon.AlipayUtils;
import me.ele.warlock.o2okb.o2ocommon.CommonUtils;
import me.ele.warlock.o2okb.o2ocommon.GlobalConfigHelper;
import me.ele.warlock.o2okb.presenter.CitySelectPresenter;
import me.ele.warlock.o2okb.util.StringUtils;

//Title中包含搜索框的通用头
public abstract class CommonKbTitle extends LinearLayout {

    /**
     * Receives city selection results. It stays null until offerCallBack is called, and until then
     * selections and cancels are dropped.
     */
    private IFrameworkInvoke mFrameworkInvoke;
    /**
     * Created on the first showCitySelectActivity and released by destroyCitySelectActivity, so
     * one presenter is reused until a city is picked.
     */
    private CitySelectPresenter mCitySelectPresenter;

    protected TextView mCityView, mSearchView,searchBox_quick;
    protected ViewGroup mSearchWrap, searchboxWrap_quick;
    /**
     * City currently shown in the title. The object is never replaced, only its fields are set or
     * cleared, and getCity hands out this same instance.
     */
    private CityVO mUICity = new CityVO();
    protected volatile boolean hasHotWords;
    /**
     * Read by onSearchClick. Both hold empty strings after setSearchHint receives an empty hint.
     */
    protected String searchHint;
    protected String searchWord;

    public CommonKbTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonKbTitle(Context context) {
        super(context);
    }

    /**
     * Marks the city as mainland and stores the biz area under the "bizAreaId" key, putting "" in
     * place of null so getBizAreaId never reads a null entry.
     */
    public void setUiCity(String adcode, String cityname, String bizAreaId) {
        mUICity.isMainLand = true;
        mUICity.adCode = adcode;
        mUICity.city = cityname;
        if (mUICity.bizmap == null) {
            mUICity.bizmap = new HashMap<>();
        }
        mUICity.bizmap.put("bizAreaId", bizAreaId == null ? "" : bizAreaId);
        setCityView(adcode, cityname, bizAreaId);
    }

    /**
     * Leaves isMainLand as it was. With city null the label falls back to the select_city text,
     * and onSearchClick stops adding city parameters because adCode is empty.
     */
    public void cleanUICity() {
        mUICity.adCode = null;
        mUICity.city = null;
        mUICity.bizmap = null;
        setCityView(null, null, null);
    }

    /**
     * Must run after a subclass assigns mSearchWrap and searchboxWrap_quick, because
     * initSearchBackground dereferences both. mCityView is looked up here by R.id.city.
     */
    protected final void initView() {
        mCityView = (TextView) findViewById(R.id.city);
        mCityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When CommonUtils.isFastClick returns true the tap is dropped before any logging
                // or selector launch.
                if (CommonUtils.isFastClick()) {
                    return;
                }
                SpmMonitorWrap.behaviorClick(getContext(), "a13.b42.c131.d208");
                showCitySelectActivity(false, 0);
            }
        });

        initSearchBackground();
    }

    public void setTitleBarTools(MainPageData data) {

    }

    /**
     * Gives both search wraps the same fill (alpha 0xf9 over white) and 15dp corners. Each view
     * gets its own GradientDrawable object rather than a shared one.
     */
    protected void initSearchBackground() {
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xf9ffffff);
        background.setCornerRadius(CommonUtils.dp2Px(15f));
        mSearchWrap.setBackgroundDrawable(background);

        GradientDrawable background2 = new GradientDrawable();
        background2.setColor(0xf9ffffff);
        background2.setCornerRadius(CommonUtils.dp2Px(15f));
        searchboxWrap_quick.setBackgroundDrawable(background2);

    }

    /**
     * LinearLayout places the children first. Each child then records its new top and reapplies
     * its stored offset, so offsets set earlier survive a relayout.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View child = getChildAt(i);
            getViewOffsetHelper(child).onViewLayout();
        }
    }

    /**
     * 设置城市view
     *
     * @param adCode
     * @param cityName
     * @param bizAreaId
     */
    protected void setCityView(String adCode, String cityName, String bizAreaId) {
        if (mCityView != null) {
            // A null or empty name shows the select_city string instead, as happens after
            // cleanUICity.
            if (StringUtils.isEmpty(cityName)) {
                cityName = getContext().getString(R.string.select_city);
            }
            mCityView.setText(cityName);
        }
    }

    /**
     * 设置搜索view
     *  @param searchHint
     * @param searchWord
     */
    protected void setSearchView(String searchHint, String searchWord) {
        // searchHint 优先级 高于 searchWord
        if (TextUtils.isEmpty(searchHint)) {
            // Only the hint's emptiness decides the text. An empty hint shows the search_hint
            // resource; otherwise the hint is shown whatever searchWord holds. The word is never
            // displayed and is only kept for the search link.
            mSearchView.setText(getResources().getString(R.string.search_hint));
            searchBox_quick.setText(getResources().getString(R.string.search_hint));
        } else if (TextUtils.isEmpty(searchWord)) {
            mSearchView.setText(searchHint);
            searchBox_quick.setText(searchHint);
        } else {
            mSearchView.setText(searchHint);
            searchBox_quick.setText(searchHint);
        }
    }

    /**
     * An empty hint clears both fields and discards any searchWord passed with it, so
     * onSearchClick then adds neither parameter. The text is updated from the arguments, not from
     * the stored fields.
     */
    public void setSearchHint(String hint,String searchWord) {
        if(TextUtils.isEmpty(hint)) {
            this.searchHint = "";
            this.searchWord = "";
        } else {
            this.searchHint = hint;
            this.searchWord = searchWord;
        }

        setSearchView(hint,searchWord);
    }

    /**
     * 语音入口是否可见
     */
    public void updateVoiceSearchVisibility(){

    }

    /**
     * 设置字体颜色
     *
     * @param textColor
     */
    public void setSearchTextIconColor(String textColor) {
        // 0xffff5900 stays when textColor is null or empty, or when Color.parseColor rejects it.
        // For example, "#FF0000" parses, while "abc" throws IllegalArgumentException, which is
        // only printed.
        int color = 0xffff5900; //默认字体颜色。
        if (!TextUtils.isEmpty(textColor)) {
            try {
                color = Color.parseColor(textColor);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        mSearchView.setTextColor(color);
        searchBox_quick.setTextColor(color);
    }

    abstract void changeTextColor(int color);

    /**
     * Logs before delegating. The fast-click check lives in onSearchClick, so every tap is logged
     * even when the search itself is skipped.
     */
    protected View.OnClickListener mSearchClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SpmMonitorWrap.behaviorClick(getContext(), "a13.b42.c132.d210");
            onSearchClick();
        }
    };


    protected void onSearchClick() {
        if (CommonUtils.isFastClick()) {
            return;
        }
        // The inner query is built first. Hint and word are appended raw and only get encoded when
        // the whole query is encoded below. For hint "a" and adCode "110100" with no biz area, the
        // query is target=searchHome&searchHint=a&cityCode=110100.
        StringBuilder queryBuilder = new StringBuilder("target=searchHome");

        if(!TextUtils.isEmpty(searchHint)) {
            queryBuilder.append("&searchHint=").append(searchHint);
        }

        if(!TextUtils.isEmpty(searchWord)) {
            queryBuilder.append("&searchWord=").append(searchWord);
        }

        // City parameters are added unless the O2OHOME_SEARCH_WITHCITY config is exactly "false",
        // so a missing value still includes them. They also need a non-empty adCode.
        if (!TextUtils.equals("false", GlobalConfigHelper.getConfigValue("O2OHOME_SEARCH_WITHCITY"))) {
            if (!TextUtils.isEmpty(mUICity.adCode)) {
                queryBuilder.append("&cityCode=").append(mUICity.adCode);
                String bizAreaId = getBizAreaId(mUICity);
                if (!TextUtils.isEmpty(bizAreaId)) {
                    try {
                        // The biz area id is encoded here and then encoded again with the whole
                        // query. If this encoding throws, the raw id is appended instead.
                        queryBuilder.append("&lbsBusiAreaId=").append(URLEncoder.encode(bizAreaId, "UTF-8"));
                    } catch (Exception e) {
                        queryBuilder.append("&lbsBusiAreaId=").append(bizAreaId);
                    }
                }
            }
        }

        // The query is nested twice. It is encoded as the query value of the web URL, and then the
        // whole web URL is encoded as the url value of the scheme URI, so each layer stays a
        // single parameter value. Each layer falls back to raw text if its encoding throws.
        StringBuilder webUrlBuilder = new StringBuilder("https://m.app.example")
                .append("?_ariver_appid=YOUR_APP_ID")
                .append("&query=");
        try {
            webUrlBuilder.append(URLEncoder.encode(queryBuilder.toString(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            webUrlBuilder.append(queryBuilder.toString());
        }

        StringBuilder uriBuilder = new StringBuilder("example://miniapp");
        uriBuilder.append("?url=");
        try {
            uriBuilder.append(URLEncoder.encode(webUrlBuilder.toString(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            uriBuilder.append(webUrlBuilder.toString());
        }
        AlipayUtils.executeUrl(uriBuilder.toString());
    }

    /**
     * Returns "" when the map is null, lacks the key, or maps it to null. Any other value is
     * turned into a string with toString.
     */
    private String getBizAreaId(CityVO city) {
        String bizAreaId = "";
        if (city.bizmap != null && city.bizmap.containsKey("bizAreaId")) {
            Object temp = city.bizmap.get("bizAreaId");
            bizAreaId = temp != null ? temp.toString() : "";
        }
        return bizAreaId;
    }


    /**
     * beautiful is forwarded to the presenter and logged as "auto", and lbsCode is only logged.
     * cityEmpty tells the presenter whether mUICity currently has a city name.
     */
    public void showCitySelectActivity(boolean beautiful, final int lbsCode) {
        if (mCitySelectPresenter == null) {
            mCitySelectPresenter = new CitySelectPresenter(getContext()) {
                // A chosen city is forwarded and the presenter is destroyed, so the next tap
                // builds a fresh one. With no callback set, the selection is ignored and the
                // presenter is kept.
                @Override
                public void onCitySelected(CityVO cityVO) {
                    if (mFrameworkInvoke != null) {
                        mFrameworkInvoke.onCityChanged(cityVO);
                        destroyCitySelectActivity();
                    }
                }

                @Override
                public void onCityCanceled() {
                    if (mFrameworkInvoke != null) {
                        mFrameworkInvoke.onCityCanceled();
                    }
                }
            };
        }

        if (mCitySelectPresenter != null) {
            boolean cityEmpty = TextUtils.isEmpty(mUICity.city);
            mCitySelectPresenter.showSelectActivity(beautiful, cityEmpty);
            HashMap<String, String> args = new HashMap<>();
            args.put("auto", beautiful ? "1" : "0");
            args.put("cityEmpty", cityEmpty ? "1" : "0");
            args.put("lbsCode", String.valueOf(lbsCode));
            SpmMonitorWrap.behaviorExpose(getContext(), "a13.b42.c192", args);
        }
    }

    /**
     * Does nothing when no presenter exists. After it runs, showCitySelectActivity creates a new
     * presenter.
     */
    public void destroyCitySelectActivity(){
        if (mCitySelectPresenter != null) {
            mCitySelectPresenter.destroy();
            mCitySelectPresenter = null;
        }
    }

    public void offerCallBack(IFrameworkInvoke frameworkInvoke) {
        mFrameworkInvoke = frameworkInvoke;
    }

    public CityVO getCity(){
        return mUICity;
    }

    /**
     * Keeps the helper in the view's plain tag, so later calls for the same view return the same
     * helper and its offset. The first call creates and stores one.
     */
    public static ViewOffsetHelper getViewOffsetHelper(View view) {
        ViewOffsetHelper offsetHelper = (ViewOffsetHelper) view.getTag();
        if (offsetHelper == null) {
            offsetHelper = new ViewOffsetHelper(view);
            view.setTag(offsetHelper);
        }
        return offsetHelper;
    }

    abstract void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset, float progress, boolean performTextColorChange);
    abstract int getMinHeaderHeight();
    abstract int getTitleHeight();

    /**
     * Shows the view when alpha is above 0 and makes it INVISIBLE, keeping its space, at 0 or
     * below. Alpha is then set on the view and on its direct children only; deeper descendants
     * keep their own alpha.
     */
    protected static void traversalView(View view, float alpha) {
        if (alpha > 0) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
        view.setAlpha(alpha);
        if (view instanceof ViewGroup) {
            for (int i = 0, count = ((ViewGroup) view).getChildCount(); i < count; i++) {
                ((ViewGroup) view).getChildAt(i).setAlpha(alpha);
            }
        }
    }

    /**
     * Limits value to the range from min to max. For example, clamp(1.4f, 0f, 1f) returns 1 and
     * clamp(-0.2f, 0f, 1f) returns 0.
     */
    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(value, max));
    }

    /**
     * Holds a vertical offset for one view relative to the top it got from layout. The offset can
     * be set at any time and is reapplied after each layout pass.
     */
    public static class ViewOffsetHelper {

        private final View view;
        private int layoutTop;
        private int topAndBottomOffset;

        public ViewOffsetHelper(View view) {
            this.view = view;
        }

        /**
         * Called from CommonKbTitle.onLayout after the parent has placed the child, so getTop
         * reflects the fresh layout position rather than an offset one.
         */
        public void onViewLayout() {
            // Grab the original layout top
            layoutTop = view.getTop();

            // Now offset ourselves
            applyOffset();
        }

        /**
         * Apply any set offsets
         */
        private void applyOffset() {
            // Moves the view by the gap between the wanted offset and its current shift. With
            // layoutTop 100, offset 20 and top 100 it moves by 20 to 120; a second call then moves
            // by 0.
            ViewCompat.offsetTopAndBottom(
                    view, topAndBottomOffset - (view.getTop() - layoutTop));

            // Pre-M: nudge the translation of the view and its parent
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // Setting translation to ty + 1 and back leaves the value unchanged but makes the
                // view, and then its parent, invalidate.
                nudgeTranslation(view);
                ViewParent parent = view.getParent();
                if (parent instanceof View) {
                    nudgeTranslation((View) parent);
                }
            }
        }

        private static void nudgeTranslation(View view) {
            final float ty = ViewCompat.getTranslationY(view);
            ViewCompat.setTranslationY(view, ty + 1);
            ViewCompat.setTranslationY(view, ty);
        }

        /**
         * @param offset the offset in px that view should display at
         * @return true if the offset has changed
         */
        public boolean setTopAndBottomOffset(int offset) {
            // Skips the reapply when the offset is unchanged, and the return value tells callers
            // whether anything moved.
            if (topAndBottomOffset != offset) {
                topAndBottomOffset = offset;
                applyOffset();
                return true;
            }
            return false;
        }
    }
}
