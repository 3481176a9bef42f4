/*
 * Wraps a TRiverTitleView as an ITitleBar, filling it with a back action on the left, a more
 * action on the right and a loading action at the bottom. Title, logo, show/hide, height, content
 * view and action lookup calls are forwarded to that view. resetTitle clears all four action slots
 * and rebuilds the same defaults. Most other interface methods do nothing and return false, null
 * or 0, so this bar accepts no custom buttons, colours, translucency or visibility changes.
 */
package com.alibaba.triver.kit.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.model.NavigatorBarAnimType;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.widget.action.PriLoadingAction;
import com.alibaba.triver.kit.widget.action.PubBackAction;
import com.alibaba.triver.kit.widget.action.PubMoreAction;

import java.util.Map;

public class PubLoadingTitleBar implements ITitleBar {

    /**
     * Created in the constructor and used by every forwarding method; the clear and lookup methods
     * still check it for null before use.
     */
    protected TRiverTitleView mTitleView;

    protected Context mContext;

    public PubLoadingTitleBar(Context context) {
        mContext = context;
        mTitleView = new TRiverTitleView(mContext);
        initTitleBar();
    }

    /**
     * Runs from the constructor and again from resetTitle after the slots are cleared, creating
     * fresh action instances each time. A subclass override also runs during construction, before
     * that subclass's own fields are initialised.
     */
    protected void initTitleBar() {
        mTitleView.addLeftAction(new PubBackAction());
        // The more action is handed the title view itself, unlike the other two defaults.
        mTitleView.addRightAction(new PubMoreAction(mTitleView));
        mTitleView.addBottomAction(new PriLoadingAction());
    }

    @Override
    public int getBarHeight() {
        return mTitleView.getBarHeight();
    }

    @Override
    public boolean setTitle(String s, String s1, String s2, String s3) {
        mTitleView.setTitle(s);
        return true;
    }

    @Override
    public boolean setTitle(String s, String s1, Drawable drawable, String s2) {
        mTitleView.setTitle(s);
        return true;
    }

    @Override
    public boolean setLogo(String s) {
        mTitleView.setLogo(s);
        return true;
    }

    @Override
    public boolean setLogo(Drawable drawable) {
        mTitleView.setLogo(drawable);
        return true;
    }

    @Override
    public void onShow() {
        mTitleView.onShow();
    }

    @Override
    public void onHide() {
        mTitleView.onHide();
    }

    @Override
    public View getContentView() {
        return mTitleView.getContentView();
    }

    @Override
    public void clearLeftButtons() {
        if (mTitleView!=null){
            mTitleView.clearLeftActions();
        }
    }

    @Override
    public void clearRightButtons() {
        if (mTitleView!=null){
            mTitleView.clearRightActions();
        }
    }

    @Override
    public void clearCenterButtons() {
        if (mTitleView!=null) {
            mTitleView.clearCenterActions();
        }
    }

    @Override
    public void clearBottomButtons() {
        if (mTitleView!=null){
            mTitleView.clearBottomAction();
        }
    }

    @Override
    public void resetTitle(Page page) {
        clearBottomButtons();
        clearCenterButtons();
        clearLeftButtons();
        clearRightButtons();
        initTitleBar();
        attachPage(page);
    }

    @Override
    public <T> T getAction(Class<T> type) {
        return mTitleView != null ? mTitleView.getAction(type) : null;
    }

    @Override
    public void removeAction(Action action) {
        if (mTitleView != null) {
            mTitleView.removeAction(action);
        }
    }

    @Override
    public void onDestroy() {
        if (mTitleView != null) {
            mTitleView.onDestroy();
        }
    }

    /**
     * Custom buttons are not supported: this and the other add methods below return false without
     * touching the view or keeping the listener.
     */
    @Override
    public boolean addLeftButton(Drawable drawable, View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean addLeftButton(String s, View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean addLeftText(String s, View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean addRightButton(Drawable drawable, View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean addRightButton(String s, View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean addRightText(String s, View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean addRightText(String s, Map<String, Object> map) {
        return false;
    }

    /**
     * Does nothing, which leaves the page argument of resetTitle unused in this class.
     */
    @Override
    public void attachPage(Page page) {

    }

    @Override
    public void enableFavor() {

    }

    @Override
    public View getDivider() {
        return null;
    }

    /**
     * Returns 0 instead of a colour read from the view.
     */
    @Override
    public long getTitleColor() {
        return 0;
    }

    @Override
    public boolean hideBackButton() {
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

    /**
     * The animation type is ignored; the bar is not hidden and false is returned.
     */
    @Override
    public boolean hideTitleBar(NavigatorBarAnimType navigatorBarAnimType) {
        return false;
    }

    @Override
    public boolean isTranslucent() {
        return false;
    }

    /**
     * Does nothing; unlike resetTitle it neither clears nor rebuilds actions.
     */
    @Override
    public void reset() {

    }

    @Override
    public void resetBackground() {

    }

    @Override
    public boolean setAlpha(int i) {
        return false;
    }

    @Override
    public boolean setBackButton(String s) {
        return false;
    }

    @Override
    public boolean setBorderBottomColor(String s) {
        return false;
    }

    @Override
    public boolean setStyle(String s) {
        return false;
    }

    @Override
    public void setTitleBarBgColor(String s) {

    }

    @Override
    public void setTitleBarBgDrawable(String s) {

    }

    @Override
    public void setTitleBarBgDrawable(Drawable drawable) {

    }

    /**
     * Translucency cannot be turned on, matching isTranslucent, which also returns false.
     */
    @Override
    public boolean setTranslucent(boolean b) {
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

    /**
     * Like hideTitleBar, ignores the animation type and returns false.
     */
    @Override
    public boolean showTitleBar(NavigatorBarAnimType navigatorBarAnimType) {
        return false;
    }
}
