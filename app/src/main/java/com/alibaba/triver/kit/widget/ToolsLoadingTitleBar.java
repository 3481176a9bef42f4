/*
 * Builds a minimal title bar that holds a close action on the right and a loading action along the
 * bottom, and lets only the title text be changed. The constructor creates a TRiverTitleView and
 * fills it through initTitleBar. resetTitle empties all four action areas and then runs
 * initTitleBar again, restoring the default pair. getContentView hands that same view to the host.
 * Most styling, visibility and custom-button requests are ignored, and the boolean ones report
 * false so callers can tell they were not applied.
 */
package com.alibaba.triver.kit.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.model.NavigatorBarAnimType;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.widget.action.PriCloseAction;
import com.alibaba.triver.kit.widget.action.ToolsLoadingAction;

import java.util.Map;

public class ToolsLoadingTitleBar implements ITitleBar {
    /**
     * The single view that every title, clear, lookup and remove call delegates to; the clear,
     * lookup and remove methods still guard against it being null.
     */
    protected TRiverTitleView mTitleView;
    protected Context mContext;
    protected Page mPage;

    /**
     * The context is stored before the view is built because TRiverTitleView is created from
     * mContext; initTitleBar runs last so the view already exists when actions are added.
     */
    public ToolsLoadingTitleBar(Context context) {
        this.mContext = context;
        this.mTitleView = new TRiverTitleView(mContext);
        initTitleBar();
    }


    /**
     * Adds the default actions; resetTitle clears every area before calling this again.
     */
    protected void initTitleBar() {
        mTitleView.addRightAction(new PriCloseAction());
        mTitleView.addBottomAction(new ToolsLoadingAction());
    }


    @Override
    public void attachPage(Page page) {
    }

    @Override
    public boolean setAlpha(int alpha) {
        return false;
    }

    @Override
    public boolean setBackButton(String backButtonType) {
        return false;
    }

    @Override
    public boolean setBorderBottomColor(String color) {
        return false;
    }

    @Override
    public boolean setLogo(String logoUrl) {
        return false;
    }

    @Override
    public boolean setLogo(Drawable logoDrawable) {
        return false;
    }

    @Override
    public boolean setStyle(String style) {
        return false;
    }

    /**
     * Only the title text reaches the view; title color, subtitle and subtitle color are dropped,
     * yet true is returned to report the title as handled.
     */
    @Override
    public boolean setTitle(String title, String titleColor, String subtitle, String subtitleColor) {
        mTitleView.setTitle(title);
        return true;
    }

    @Override
    public boolean setTitle(String title, String titleColor, Drawable logoDrawable, String subtitleColor) {
        mTitleView.setTitle(title);
        return true;
    }

    @Override
    public void setTitleBarBgColor(String bgColor) {

    }

    @Override
    public void setTitleBarBgDrawable(String imgUrl) {

    }

    @Override
    public void setTitleBarBgDrawable(Drawable background) {
    }

    @Override
    public boolean setTranslucent(boolean translucent) {
        return false;
    }

    @Override
    public boolean showBackButton() {
        return false;
    }

    @Override
    public boolean showBackToHomepage() {
        return false;
    }

    @Override
    public void clearLeftButtons() {
        if (mTitleView != null) {
            mTitleView.clearLeftActions();
        }
    }

    @Override
    public void clearRightButtons() {
        if (mTitleView != null) {
            mTitleView.clearRightActions();
        }
    }

    @Override
    public void clearCenterButtons() {
        if (mTitleView != null) {
            mTitleView.clearCenterActions();
        }
    }

    /**
     * The bottom area holds the loading action, so clearing it removes that indicator until
     * initTitleBar runs again.
     */
    @Override
    public void clearBottomButtons() {
        if (mTitleView != null) {
            mTitleView.clearBottomAction();
        }
    }

    @Override
    public View getContentView() {
        return mTitleView;
    }


    /**
     * Order matters: all areas are emptied first, the defaults are re-added, and the page is
     * attached last; attachPage does nothing in this class, so the page argument only matters to
     * an override.
     */
    @Override
    public void resetTitle(Page page) {
        clearBottomButtons();
        clearCenterButtons();
        clearLeftButtons();
        clearRightButtons();

        initTitleBar();
        attachPage(page);
    }

    /**
     * Finds an action by type, for example getAction(ToolsLoadingAction.class) to reach the
     * loading indicator; returns null if the view is missing.
     */
    @Override
    public <T> T getAction(Class<T> clazz) {
        if (mTitleView != null) return mTitleView.getAction(clazz);
        return null;
    }

    /**
     * Showing or hiding with animation is not supported; false tells the caller nothing changed.
     */
    @Override
    public boolean showTitleBar(NavigatorBarAnimType barAnimType) {
        return false;
    }

    @Override
    public boolean hideTitleBar(NavigatorBarAnimType barAnimType) {
        return false;
    }

    @Override
    public void resetBackground() {

    }

    @Override
    public void removeAction(Action action) {
        if (mTitleView != null) {
            mTitleView.removeAction(action);
        }
    }

    @Override
    public long getTitleColor() {
        return 0;
    }

    /**
     * A height of 0 means any layout offset a caller derives from this bar adds nothing.
     */
    @Override
    public int getBarHeight() {
        return 0;
    }

    @Override
    public View getDivider() {
        return null;
    }

    @Override
    public boolean isTranslucent() {
        return false;
    }

    @Override
    public boolean hideBackHome() {
        return false;
    }

    @Override
    public boolean hideShareMenu() {
        return false;
    }

    @Override
    public void onDestroy() {
        // do nothing
    }

    @Override
    public void reset() {
        // do nothing
    }

    @Override
    public void onShow() {
        // do nothing
    }


    @Override
    public void onHide() {
        // do nothing
    }
    @Override
    public void enableFavor() {
        // do nothing
    }
    /**
     * Custom buttons are refused here and in each add overload below, each returning false.
     */
    @Override
    public boolean addLeftButton(Drawable iconDrawable, View.OnClickListener clickListener) {
        // do nothing
        return false;
    }

    @Override
    public boolean addLeftButton(String title, View.OnClickListener clickListener) {
        // do nothing
        return false;
    }

    @Override
    public boolean addLeftText(String title, View.OnClickListener clickListener) {
        // do nothing
        return false;
    }

    @Override
    public boolean addRightButton(Drawable iconDrawable, View.OnClickListener clickListener) {
        // do nothing
        return false;
    }

    @Override
    public boolean addRightButton(String title, View.OnClickListener clickListener) {
        // do nothing
        return false;
    }

    @Override
    public boolean addRightText(String title, View.OnClickListener clickListener) {
        // do nothing
        return false;
    }
    @Override
    public boolean addRightText(String title, Map<String, Object> extraInfo) {
        // do nothing
        return false;
    }
}
