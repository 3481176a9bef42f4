/*
 * Abstract base for debugger menu items. init stores the activity, widget, core and owning list,
 * and the getters hand them to subclasses. Each time the menu opens, the item asks its list to
 * refresh it. Subclasses must supply the group, title and type. The other hooks default to an
 * enabled item with no custom view, no subtitle, the switch off, and no action.
 */
package com.taobao.android.xsearchplugin.debugger.protocal;

import android.app.Activity;
import android.view.View;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.widget.IWidget;

public abstract class XSDItemBase implements XSDItem {

    private Activity mActivity;
    private IWidget mWidget;
    private SCore mCore;
    private XSDList mList;

    /**
     * Must run before update() or onMenuOpen(). Until then getList() returns null, and update()
     * would throw a NullPointerException.
     */
    @Override
    public void init(Activity activity, IWidget widget, SCore core, XSDList list) {
        mActivity = activity;
        mWidget = widget;
        mCore = core;
        mList = list;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public IWidget getWidget() {
        return mWidget;
    }

    public SCore getCore() {
        return mCore;
    }

    public XSDList getList() {
        return mList;
    }

    /**
     * Passes this item to the owning list, so only this entry is redrawn from its current getters.
     */
    protected void update() {
        getList().update(this);
    }

    /**
     * Refreshes on every open, so state that changed while the menu was closed shows up.
     */
    @Override
    public void onMenuOpen() {
        update();
    }

    @Override
    public boolean enabled() {
        return true;
    }

    @Override
    public View getCustomView() {
        return null;
    }

    @Override
    public abstract String getGroup();

    @Override
    public abstract String getItemTitle();

    @Override
    public String getSubTitle() {
        return null;
    }

    @Override
    public boolean getSwitchState() {
        return false;
    }

    @Override
    public abstract XSDebuggerType getType();

    @Override
    public void onClick() {
    }

    @Override
    public void onMenuClose() {

    }

    @Override
    public void onSwitch(boolean on) {

    }

    @Override
    public void onWindowClose(XSDWindow window) {

    }

}
