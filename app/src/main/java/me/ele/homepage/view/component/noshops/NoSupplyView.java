/*
 * Shows a full-height "no supply" empty-state panel by wrapping a HomeNoShopView and filling it
 * from a JSON object with title, subTitle, schemaUrl and tagTitle strings. The constructor fixes
 * the panel's size and bottom padding once. setupView then decides whether the whole panel is
 * visible and separately shows or hides the inner title, subtitle and button.
 */
package me.ele.homepage.view.component.noshops;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.ut.SpmTail;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.ScreenUtil2;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.shopping.ui.home.cell.HomeNoShopView;
import me.ele.shopping.ui.home.toolbar.HomeFragmentToolbar;

public class NoSupplyView extends FrameLayout {

    private HomeNoShopView mView;

    public NoSupplyView(Context context) {
        this(context, null);
    }

    public NoSupplyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoSupplyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mView = new HomeNoShopView(context);
        mView.setGravity(Gravity.CENTER_VERTICAL);
        addView(mView, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));

        // Height is the screen height minus HomePageUtils.fiftyDp and the toolbar's sticky height,
        // computed once at construction, so later changes to either value are not picked up.
        int h = ScreenUtil2.getScreenHeight()
                - HomePageUtils.fiftyDp
                - HomeFragmentToolbar.getToolBarStickyHeight();
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, h));
        setPadding(0, 0, 0, ScreenUtil2.dpToPx(68.0F));
    }

    public void setupView(JSONObject jsonObject) {
        // A null object hides the panel and returns before the inner view is touched, so the inner
        // view keeps whatever content an earlier call set.
        if (jsonObject == null) {
            setVisibility(View.GONE);
            return;
        }
        final String title = jsonObject.getString("title");
        String subTitle = jsonObject.getString("subTitle");
        final String schemeUrl = jsonObject.getString("schemaUrl");
        String tagTitle = jsonObject.getString("tagTitle");
        // If any one of the four fields is empty, the whole panel is hidden and no exposure is
        // logged, but the per-field steps below still run so the inner view matches the data.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(subTitle) || TextUtils.isEmpty(schemeUrl) || TextUtils.isEmpty(tagTitle)) {
            setVisibility(View.GONE);

        } else {

            Map<String, String> map = new HashMap<>();
            map.put("title", title);
            map.put("subTitle", subTitle);
            map.put("schemaUrl", schemeUrl);
            map.put("tagTitle", tagTitle);
            // Exposure is tracked on every call that has all four fields, so calling setupView
            // repeatedly with complete data logs repeatedly.
            UTTrackerUtil.trackExpo(this, "expo_home_no_supply", map, new SpmTail("view", "1"));

            setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(title)) {
            mView.showTitle(true);
            mView.setTitle(title);
        } else {
            mView.showTitle(false);
        }
        if (!TextUtils.isEmpty(subTitle)) {
            mView.showSubTitle(true);
            mView.setSubTitle(subTitle);
        } else {
            mView.showSubTitle(false);
        }
        if (!TextUtils.isEmpty(tagTitle)) {
            mView.showButton(true);
            mView.setButtonText(tagTitle);
            // The click handler captures schemeUrl and opens it through SchemeDispatcher with this
            // view's context.
            if (!TextUtils.isEmpty(schemeUrl)) {
                mView.setButtonClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SchemeDispatcher.dispatchUrl(getContext(), schemeUrl);
                    }
                });
            }
        } else {
            // The listener is cleared as well as hidden, so a hidden button cannot open a URL from
            // earlier data.
            mView.setButtonClickListener(null);
            mView.showButton(false);
        }
    }
}
