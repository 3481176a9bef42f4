/*
 * Presents a fixed FrameLayout as the title bar view while forwarding the other ITitleBar calls to
 * a replaceable inner title bar. The constructor and setRealTitleBar both store the inner bar and
 * make its content view the frame's only child, so the host keeps holding the same frame when the
 * inner bar is swapped. Each forwarded method logs its name, returns a neutral default (false, 0
 * or null, or does nothing) while no inner bar is set, and otherwise returns the inner bar's
 * result unchanged. Each method first defers to the $ipChange hook when it supports that method's
 * id.
 */
package com.alibaba.lriver.ui.titlebar.gnb;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.model.NavigatorBarAnimType;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.R;
import me.ele.base.log.LogUtil2;

public class GNBWrapTitleBar implements ITitleBar {

    /**
     * Checked at the top of each method: when AndroidInstantRuntime.support reports it handles the
     * method's id, the arguments go to ipc$dispatch boxed in an Object[], and its unboxed result
     * replaces the method's own work.
     */
    private static transient IpChange $ipChange = null;

    /**
     * Stable container handed out by getContentView; after each wrap it holds only the current
     * inner bar's view.
     */
    private FrameLayout contentView;
    /**
     * Current delegate; volatile so a swap made by setRealTitleBar on one thread is seen by calls
     * on another.
     */
    private volatile ITitleBar realTitleBar;
    private static String TAG = "GNBWrapTitleBar";

    /**
     * titleBar must be non-null, since wrapProxyContentView reads its content view straight away.
     */
    public GNBWrapTitleBar(Context context, ITitleBar titleBar) {
        contentView = new FrameLayout(context);
        // Gives the frame the title bar view id and a minimum height of the action bar dimension,
        // so it keeps that height even when the inner view wraps shorter.
        contentView.setId(R.id.lriver_title_bar_view);
        contentView.setMinimumHeight(context.getResources().getDimensionPixelOffset(R.dimen.lriver_action_bar_height));
        realTitleBar = titleBar;
        wrapProxyContentView(titleBar);
    }

    private void wrapProxyContentView(ITitleBar titleBar) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58205")) {
            ipChange.ipc$dispatch("58205", new Object[]{this, titleBar});
            return;
        }
        // Clearing first keeps exactly one child, so a swap replaces the old bar's view rather
        // than stacking the new one beside it.
        contentView.removeAllViews();
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the inner view fills the width and takes
        // its own height. Android throws if this view already has another parent.
        contentView.addView(titleBar.getContentView(), -1, -2);
    }

    /**
     * Swaps the delegate and its view; titleBar must be non-null, as both wrapProxyContentView and
     * the log line read from it. Nothing done to the old bar, such as attachPage or added buttons,
     * is repeated on the new one.
     */
    public void setRealTitleBar(ITitleBar titleBar) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58181")) {
            ipChange.ipc$dispatch("58181", new Object[]{this, titleBar});
            return;
        }
        realTitleBar = titleBar;

        wrapProxyContentView(titleBar);

        LogUtil2.verbose(TAG, "setProxy:" + titleBar.getClass().toString());
    }

    /**
     * Returns the delegate as stored, possibly null, so callers can reach the inner bar directly.
     */
    public ITitleBar getRealTitleBar() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58135")) {
            return (ITitleBar) ipChange.ipc$dispatch("58135", new Object[]{this});
        }
        return realTitleBar;
    }

    @Override
    public void attachPage(Page page) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58108")) {
            ipChange.ipc$dispatch("58108", new Object[]{this, page});
            return;
        }
        LogUtil2.verbose(TAG, "attachPage");
        // With no inner bar the page is not kept, so a later setRealTitleBar leaves the new bar
        // unattached until attachPage is called again.
        if (proxyNull()) {
            return;
        }
        realTitleBar.attachPage(page);
    }

    /**
     * True while no delegate is set; every forwarded method consults it before touching
     * realTitleBar.
     */
    private boolean proxyNull() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58157")) {
            return ((Boolean) ipChange.ipc$dispatch("58157", new Object[]{this})).booleanValue();
        }
        return realTitleBar == null;
    }

    @Override
    public boolean addLeftButton(String content, View.OnClickListener onClickListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58067")) {
            return ((Boolean) ipChange.ipc$dispatch("58067", new Object[]{this, content, onClickListener})).booleanValue();
        }
        LogUtil2.verbose(TAG, "addLeftButton");
        if (proxyNull()) {
            return false;
        }
        return realTitleBar.addLeftButton(content, onClickListener);
    }

    @Override
    public boolean addLeftButton(Drawable content, View.OnClickListener onClickListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58074")) {
            return ((Boolean) ipChange.ipc$dispatch("58074", new Object[]{this, content, onClickListener})).booleanValue();
        }
        LogUtil2.verbose(TAG, "addLeftButton D");
        if (proxyNull()) {
            return false;
        }
        return realTitleBar.addLeftButton(content, onClickListener);
    }

    @Override
    public boolean addLeftText(String content, View.OnClickListener onClickListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58084")) {
            return ((Boolean) ipChange.ipc$dispatch("58084", new Object[]{this, content, onClickListener})).booleanValue();
        }
        LogUtil2.verbose(TAG, "addLeftText");
        if (proxyNull()) {
            return false;
        }
        return realTitleBar.addLeftText(content, onClickListener);
    }

    @Override
    public boolean addRightButton(String content, View.OnClickListener onClickListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58089")) {
            return ((Boolean) ipChange.ipc$dispatch("58089", new Object[]{this, content, onClickListener})).booleanValue();
        }
        LogUtil2.verbose(TAG, "addRightButton");
        if (proxyNull()) {
            return false;
        }
        return realTitleBar.addRightButton(content, onClickListener);
    }

    @Override
    public boolean addRightButton(Drawable content, View.OnClickListener onClickListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58096")) {
            return ((Boolean) ipChange.ipc$dispatch("58096", new Object[]{this, content, onClickListener})).booleanValue();
        }
        LogUtil2.verbose(TAG, "addRightButton D");
        if (proxyNull()) {
            return false;
        }
        return realTitleBar.addRightButton(content, onClickListener);
    }

    @Override
    public boolean addRightText(String content, View.OnClickListener onClickListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58100")) {
            return ((Boolean) ipChange.ipc$dispatch("58100", new Object[]{this, content, onClickListener})).booleanValue();
        }
        LogUtil2.verbose(TAG, "addRightText");
        if (proxyNull()) {
            return false;
        }
        return realTitleBar.addRightText(content, onClickListener);
    }

    @Override
    public boolean addRightText(String content, Map<String, Object> extParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58104")) {
            return ((Boolean) ipChange.ipc$dispatch("58104", new Object[]{this, content, extParams})).booleanValue();
        }
        LogUtil2.verbose(TAG, "addRightText M");
        if (proxyNull()) {
            return false;
        }
        return realTitleBar.addRightText(content, extParams);
    }

    @Override
    public void setTitleBarBgDrawable(String s) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58193")) {
            ipChange.ipc$dispatch("58193", new Object[]{this, s});
            return;
        }
        LogUtil2.verbose(TAG, "setTitleBarBgDrawable");
        if (proxyNull()) {
            return;
        }
        realTitleBar.setTitleBarBgDrawable(s);
    }

    @Override
    public void setTitleBarBgDrawable(Drawable drawable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58195")) {
            ipChange.ipc$dispatch("58195", new Object[]{this, drawable});
            return;
        }
        LogUtil2.verbose(TAG, "setTitleBarBgDrawable");
        if (proxyNull()) {
            return;
        }
        realTitleBar.setTitleBarBgDrawable(drawable);
    }

    @Override
    public void setTitleBarBgColor(String s) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58191")) {
            ipChange.ipc$dispatch("58191", new Object[]{this, s});
            return;
        }
        LogUtil2.verbose(TAG, "setTitleBarBgColor");
        if (proxyNull()) {
            return;
        }
        realTitleBar.setTitleBarBgColor(s);
    }

    @Override
    public void resetBackground() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58165")) {
            ipChange.ipc$dispatch("58165", new Object[]{this});
            return;
        }
        LogUtil2.verbose(TAG, "resetBackground");
        if (proxyNull()) {
            return;
        }
        realTitleBar.resetBackground();
    }

    @Override
    public void reset() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58162")) {
            ipChange.ipc$dispatch("58162", new Object[]{this});
            return;
        }
        LogUtil2.verbose(TAG, "reset");
        if (proxyNull()) {
            return;
        }
        realTitleBar.reset();
    }

    @Override
    public int getBarHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58128")) {
            return ((Integer) ipChange.ipc$dispatch("58128", new Object[]{this})).intValue();
        }
        LogUtil2.verbose(TAG, "getBarHeight");
        if (proxyNull()) {
            return 0;
        }
        return realTitleBar.getBarHeight();
    }

    @Override
    public boolean showTitleBar(NavigatorBarAnimType animType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58203")) {
            return ((Boolean) ipChange.ipc$dispatch("58203", new Object[]{this, animType})).booleanValue();
        }
        LogUtil2.verbose(TAG, "showTitleBar");
        if (proxyNull()) {
            return false;
        }
        return realTitleBar.showTitleBar(animType);
    }

    @Override
    public boolean hideTitleBar(NavigatorBarAnimType animType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58147")) {
            return ((Boolean) ipChange.ipc$dispatch("58147", new Object[]{this, animType})).booleanValue();
        }
        LogUtil2.verbose(TAG, "hideTitleBar");
        if (proxyNull()) {
            return false;
        }
        return realTitleBar.hideTitleBar(animType);
    }

    @Override
    public boolean setStyle(String s) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58183")) {
            return ((Boolean) ipChange.ipc$dispatch("58183", new Object[]{this, s})).booleanValue();
        }
        LogUtil2.verbose(TAG, "setStyle");
        if (proxyNull()) {
            return false;
        }
        return realTitleBar.setStyle(s);
    }

    @Override
    public boolean setLogo(String s) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58175")) {
            return ((Boolean) ipChange.ipc$dispatch("58175", new Object[]{this, s})).booleanValue();
        }
        LogUtil2.verbose(TAG, "setLogo");
        if (proxyNull()) {
            return false;
        }
        return realTitleBar.setLogo(s);
    }

    @Override
    public boolean setLogo(Drawable drawable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58178")) {
            return ((Boolean) ipChange.ipc$dispatch("58178", new Object[]{this, drawable})).booleanValue();
        }
        LogUtil2.verbose(TAG, "setLogo D");
        if (proxyNull()) {
            return false;
        }
        return realTitleBar.setLogo(drawable);
    }

    @Override
    public boolean setTitle(String title, String subTitle, String icon, String color) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58186")) {
            return ((Boolean) ipChange.ipc$dispatch("58186", new Object[]{this, title, subTitle, icon, color})).booleanValue();
        }
        LogUtil2.verbose(TAG, "setTitle");
        if (proxyNull()) {
            return false;
        }
        return realTitleBar.setTitle(title, subTitle, icon, color);
    }

    @Override
    public boolean setTitle(String title, String subTitle, Drawable icon, String color) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58189")) {
            return ((Boolean) ipChange.ipc$dispatch("58189", new Object[]{this, title, subTitle, icon, color})).booleanValue();
        }
        LogUtil2.verbose(TAG, "setTitle D");
        if (proxyNull()) {
            return false;
        }
        return realTitleBar.setTitle(title, subTitle, icon, color);
    }

    @Override
    public long getTitleColor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58137")) {
            return ((Long) ipChange.ipc$dispatch("58137", new Object[]{this})).longValue();
        }
        LogUtil2.verbose(TAG, "getTitleColor");
        if (proxyNull()) {
            return 0;
        }
        return realTitleBar.getTitleColor();
    }

    @Override
    public boolean hideShareMenu() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58145")) {
            return ((Boolean) ipChange.ipc$dispatch("58145", new Object[]{this})).booleanValue();
        }
        LogUtil2.verbose(TAG, "hideShareMenu");
        if (proxyNull()) {
            return false;
        }
        return realTitleBar.hideShareMenu();
    }

    @Override
    public boolean hideBackHome() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58142")) {
            return ((Boolean) ipChange.ipc$dispatch("58142", new Object[]{this})).booleanValue();
        }
        LogUtil2.verbose(TAG, "hideBackHome");
        if (proxyNull()) {
            return false;
        }
        return realTitleBar.hideBackHome();
    }

    @Override
    public boolean showBackButton() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58200")) {
            return ((Boolean) ipChange.ipc$dispatch("58200", new Object[]{this})).booleanValue();
        }
        LogUtil2.verbose(TAG, "showBackButton");
        if (proxyNull()) {
            return false;
        }
        return realTitleBar.showBackButton();
    }

    @Override
    public boolean hideBackButton() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58140")) {
            return ((Boolean) ipChange.ipc$dispatch("58140", new Object[]{this})).booleanValue();
        }
        LogUtil2.verbose(TAG, "hideBackButton");
        if (proxyNull()) {
            return false;
        }
        return realTitleBar.hideBackButton();
    }

    @Override
    public View getDivider() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58134")) {
            return (View) ipChange.ipc$dispatch("58134", new Object[]{this});
        }
        LogUtil2.verbose(TAG, "getDivider");
        if (proxyNull()) {
            return null;
        }
        return realTitleBar.getDivider();
    }

    @Override
    public boolean setTranslucent(boolean translucent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58197")) {
            return ((Boolean) ipChange.ipc$dispatch("58197", new Object[]{this, Boolean.valueOf(translucent)})).booleanValue();
        }
        LogUtil2.verbose(TAG, "setTranslucent");
        if (proxyNull()) {
            return false;
        }
        return realTitleBar.setTranslucent(translucent);
    }

    @Override
    public boolean setAlpha(int alpha) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58169")) {
            return ((Boolean) ipChange.ipc$dispatch("58169", new Object[]{this, Integer.valueOf(alpha)})).booleanValue();
        }
        LogUtil2.verbose(TAG, "setAlpha");
        if (proxyNull()) {
            return false;
        }
        return realTitleBar.setAlpha(alpha);
    }

    @Override
    public boolean setBorderBottomColor(String color) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58174")) {
            return ((Boolean) ipChange.ipc$dispatch("58174", new Object[]{this, color})).booleanValue();
        }
        LogUtil2.verbose(TAG, "setBorderBottomColor");
        if (proxyNull()) {
            return false;
        }
        return realTitleBar.setBorderBottomColor(color);
    }

    @Override
    public boolean showBackToHomepage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58201")) {
            return ((Boolean) ipChange.ipc$dispatch("58201", new Object[]{this})).booleanValue();
        }
        LogUtil2.verbose(TAG, "showBackToHomepage");
        if (proxyNull()) {
            return false;
        }
        return realTitleBar.showBackToHomepage();
    }

    @Override
    public boolean setBackButton(String img) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58171")) {
            return ((Boolean) ipChange.ipc$dispatch("58171", new Object[]{this, img})).booleanValue();
        }
        LogUtil2.verbose(TAG, "setBackButton");
        if (proxyNull()) {
            return false;
        }
        return realTitleBar.setBackButton(img);
    }

    @Override
    public void onShow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58154")) {
            ipChange.ipc$dispatch("58154", new Object[]{this});
            return;
        }
        LogUtil2.verbose(TAG, "onShow");
        if (proxyNull()) {
            return;
        }
        realTitleBar.onShow();
    }

    @Override
    public void onHide() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58153")) {
            ipChange.ipc$dispatch("58153", new Object[]{this});
            return;
        }
        LogUtil2.verbose(TAG, "onHide");
        if (proxyNull()) {
            return;
        }
        realTitleBar.onHide();
    }

    @Override
    public boolean isTranslucent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58149")) {
            return ((Boolean) ipChange.ipc$dispatch("58149", new Object[]{this})).booleanValue();
        }
        LogUtil2.verbose(TAG, "isTranslucent");
        if (proxyNull()) {
            return false;
        }
        return realTitleBar.isTranslucent();
    }

    @Override
    public View getContentView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58131")) {
            return (View) ipChange.ipc$dispatch("58131", new Object[]{this});
        }
        return contentView;
    }

    @Override
    public void clearLeftButtons() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58115")) {
            ipChange.ipc$dispatch("58115", new Object[]{this});
            return;
        }
        LogUtil2.verbose(TAG, "clearLeftButtons");
        if (proxyNull()) {
            return;
        }
        realTitleBar.clearLeftButtons();
    }

    @Override
    public void clearRightButtons() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58118")) {
            ipChange.ipc$dispatch("58118", new Object[]{this});
            return;
        }
        LogUtil2.verbose(TAG, "clearRightButtons");
        if (proxyNull()) {
            return;
        }
        realTitleBar.clearRightButtons();
    }

    @Override
    public void clearCenterButtons() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58112")) {
            ipChange.ipc$dispatch("58112", new Object[]{this});
            return;
        }
        LogUtil2.verbose(TAG, "clearCenterButtons");
        if (proxyNull()) {
            return;
        }
        realTitleBar.clearCenterButtons();
    }

    @Override
    public void clearBottomButtons() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58109")) {
            ipChange.ipc$dispatch("58109", new Object[]{this});
            return;
        }
        LogUtil2.verbose(TAG, "clearBottomButtons");
        if (proxyNull()) {
            return;
        }
        realTitleBar.clearBottomButtons();

    }

    @Override
    public void resetTitle(Page page) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58167")) {
            ipChange.ipc$dispatch("58167", new Object[]{this, page});
            return;
        }
        LogUtil2.verbose(TAG, "resetTitle");
        if (proxyNull()) {
            return;
        }
        realTitleBar.resetTitle(page);

    }

    @Override
    public void enableFavor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58121")) {
            ipChange.ipc$dispatch("58121", new Object[]{this});
            return;
        }
        LogUtil2.verbose(TAG, "enableFavor");
        if (proxyNull()) {
            return;
        }
        realTitleBar.enableFavor();

    }

    @Override
    public <T> T getAction(Class<T> clazz) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58124")) {
            return (T) ipChange.ipc$dispatch("58124", new Object[]{this, clazz});
        }
        LogUtil2.verbose(TAG, "getAction");
        if (proxyNull()) {
            return null;
        }
        return realTitleBar.getAction(clazz);
    }

    @Override
    public void removeAction(Action action) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58160")) {
            ipChange.ipc$dispatch("58160", new Object[]{this, action});
            return;
        }
        LogUtil2.verbose(TAG, "removeAction");
        if (proxyNull()) {
            return;
        }
        realTitleBar.removeAction(action);
    }

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58150")) {
            ipChange.ipc$dispatch("58150", new Object[]{this});
            return;
        }
        LogUtil2.verbose(TAG, "onDestroy");
        if (proxyNull()) {
            return;
        }
        realTitleBar.onDestroy();

    }

}
