/*
 * Builds a title bar for a loading state by wrapping one TRiverTitleView and filling it with
 * actions picked by frame type, then passing the ITitleBar calls it supports on to that view. The
 * constructor creates the view and then calls initTitleBar, so the actions are in place before any
 * caller can reach getContentView or getAction. Title, logo, bar height, show and hide, clearing,
 * action lookup and destroy go straight to mTitleView. The add, hide, show, style, color and
 * background methods do nothing and report false, null or 0. Every method first offers the call to
 * the static $ipChange handler and runs its own body only when AndroidInstantRuntime reports no
 * support for that method's key.
 */
package com.alibaba.triver.kit.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.model.FrameType;
import com.alibaba.triver.kit.api.model.NavigatorBarAnimType;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.widget.action.PriCloseAction;
import com.alibaba.triver.kit.widget.action.PubBackAction;
import com.alibaba.triver.kit.widget.action.PubMoreAction;
import com.alibaba.triver.kit.widget.action.SecLoadingAction;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

public class SecLoadingView implements ITitleBar {

    /**
     * Checked at the top of every method: when AndroidInstantRuntime.support accepts it for the
     * method's key string, ipc$dispatch receives this instance plus the arguments boxed in an
     * Object array. Its return value, cast to the method's return type, becomes the result.
     * Otherwise the body below the check runs.
     */
    private static transient IpChange $ipChange;

    protected Context mContext;
    /**
     * The single view that every forwarding method works on. It is assigned once in the
     * constructor and not reassigned in this class. The clear, getAction, removeAction and
     * onDestroy methods still test it for null, while getBarHeight, setTitle, setLogo, onShow,
     * onHide and getContentView use it without a check.
     */
    protected TRiverTitleView mTitleView;

    /**
     * Order matters here: mContext must be set before the view is built from it, and the view must
     * exist before initTitleBar adds actions to it. Because initTitleBar is protected and called
     * from the constructor, a subclass override runs before that subclass's own field
     * initializers.
     */
    public SecLoadingView(Context context, String frameType) {
        mContext = context;
        mTitleView = new TRiverTitleView(mContext);
        initTitleBar(frameType);
    }

    /**
     * When FrameType.isPub accepts frameType, the left side gets a back action and then the
     * loading action, and the right side gets the more menu. For any other value the left side
     * gets only the loading action and the right side gets a close action.
     */
    protected void initTitleBar(String frameType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169553")) {
            ipChange.ipc$dispatch("169553", new Object[]{this, frameType});
        } else if (FrameType.isPub(frameType)) {
            mTitleView.addLeftAction(new PubBackAction());
            mTitleView.addLeftAction(new SecLoadingAction());
            // PubMoreAction is the only action here that is given a reference to mTitleView
            // itself.
            mTitleView.addRightAction(new PubMoreAction(mTitleView));
        } else {
            mTitleView.addLeftAction(new SecLoadingAction());
            mTitleView.addRightAction(new PriCloseAction());
        }
    }

    /**
     * Reads the height from mTitleView without a null check, relying on the constructor having
     * created the view.
     */
    @Override // com.alibaba.triver.kit.api.widget.ITitleBar
    public int getBarHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169525")) {
            return ((Integer) ipChange.ipc$dispatch("169525", new Object[]{this})).intValue();
        }
        return mTitleView.getBarHeight();
    }

    /**
     * Only title reaches the view; smallTitle, icon and objectId are ignored, and true is returned
     * whenever this body runs, whatever the view does with the title.
     */
    @Override // com.alibaba.triver.kit.api.widget.ITitleBar
    public boolean setTitle(String title, String smallTitle, String icon, String objectId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169637")) {
            return ((Boolean) ipChange.ipc$dispatch("169637", new Object[]{this, title, smallTitle, icon, objectId})).booleanValue();
        }
        mTitleView.setTitle(title);
        return true;
    }

    /**
     * Same as the String-icon overload: the Drawable icon, smallTitle and objectId are dropped,
     * and only title is applied.
     */
    @Override // com.alibaba.triver.kit.api.widget.ITitleBar
    public boolean setTitle(String title, String smallTitle, Drawable icon, String objectId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169646")) {
            return ((Boolean) ipChange.ipc$dispatch("169646", new Object[]{this, title, smallTitle, icon, objectId})).booleanValue();
        }
        mTitleView.setTitle(title);
        return true;
    }

    /**
     * Forwards the icon string to the view and reports true without checking the outcome.
     */
    @Override // com.alibaba.triver.kit.api.widget.ITitleBar
    public boolean setLogo(String icon) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169605")) {
            return ((Boolean) ipChange.ipc$dispatch("169605", new Object[]{this, icon})).booleanValue();
        }
        mTitleView.setLogo(icon);
        return true;
    }

    /**
     * Drawable overload of setLogo; it also reports true without checking the outcome.
     */
    @Override // com.alibaba.triver.kit.api.widget.ITitleBar
    public boolean setLogo(Drawable icon) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169614")) {
            return ((Boolean) ipChange.ipc$dispatch("169614", new Object[]{this, icon})).booleanValue();
        }
        mTitleView.setLogo(icon);
        return true;
    }

    /**
     * Passes the show lifecycle event to the view so it can react to becoming visible.
     */
    @Override // com.alibaba.triver.kit.api.widget.ITitleBar
    public void onShow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169569")) {
            ipChange.ipc$dispatch("169569", new Object[]{this});
        } else {
            mTitleView.onShow();
        }
    }

    /**
     * Passes the hide lifecycle event to the view.
     */
    @Override // com.alibaba.triver.kit.api.widget.ITitleBar
    public void onHide() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169564")) {
            ipChange.ipc$dispatch("169564", new Object[]{this});
        } else {
            mTitleView.onHide();
        }
    }

    /**
     * The view returned here is what callers place in their layout; it comes from mTitleView, so
     * the actions added in initTitleBar are part of it.
     */
    @Override // com.alibaba.triver.kit.api.widget.ITitleBar
    public View getContentView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169527")) {
            return (View) ipChange.ipc$dispatch("169527", new Object[]{this});
        }
        return mTitleView.getContentView();
    }

    /**
     * Also removes the left actions added by initTitleBar, such as the loading action; nothing in
     * this class adds them back.
     */
    @Override // com.alibaba.triver.kit.api.widget.ITitleBar
    public void clearLeftButtons() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169503")) {
            ipChange.ipc$dispatch("169503", new Object[]{this});
        } else if (mTitleView != null) {
            mTitleView.clearLeftActions();
        }
    }

    /**
     * Removes right-side actions, including the more or close action set up at construction.
     */
    @Override // com.alibaba.triver.kit.api.widget.ITitleBar
    public void clearRightButtons() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169507")) {
            ipChange.ipc$dispatch("169507", new Object[]{this});
        } else if (mTitleView != null) {
            mTitleView.clearRightActions();
        }
    }

    /**
     * Clears center actions on the view; skipped when mTitleView is null.
     */
    @Override // com.alibaba.triver.kit.api.widget.ITitleBar
    public void clearCenterButtons() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169499")) {
            ipChange.ipc$dispatch("169499", new Object[]{this});
        } else if (mTitleView != null) {
            mTitleView.clearCenterActions();
        }
    }

    /**
     * Maps to the view's clearBottomAction.
     */
    @Override // com.alibaba.triver.kit.api.widget.ITitleBar
    public void clearBottomButtons() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169495")) {
            ipChange.ipc$dispatch("169495", new Object[]{this});
        } else if (mTitleView != null) {
            mTitleView.clearBottomAction();
        }
    }

    /**
     * Delegates to attachPage, which in this class does nothing past its dispatch check, so a
     * reset leaves the bar as it was.
     */
    @Override // com.alibaba.triver.kit.api.widget.ITitleBar
    public void resetTitle(Page page) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169582")) {
            ipChange.ipc$dispatch("169582", new Object[]{this, page});
        } else {
            attachPage(page);
        }
    }

    /**
     * Looks actions up by class on the view, for example the SecLoadingAction added in
     * initTitleBar. It returns null when mTitleView is null, and otherwise whatever the view's
     * lookup yields.
     */
    @Override // com.alibaba.triver.kit.api.widget.ITitleBar
    public <T> T getAction(Class<T> clazz) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169516")) {
            return (T) ipChange.ipc$dispatch("169516", new Object[]{this, clazz});
        } else if (mTitleView != null) {
            return mTitleView.getAction(clazz);
        } else {
            return null;
        }
    }

    /**
     * Removal is done by the view; nothing happens when mTitleView is null.
     */
    @Override // com.alibaba.triver.kit.api.widget.ITitleBar
    public void removeAction(Action action) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169571")) {
            ipChange.ipc$dispatch("169571", new Object[]{this, action});
        } else if (mTitleView != null) {
            mTitleView.removeAction(action);
        }
    }

    /**
     * Lets the view tear itself down; callers should not use the bar after this.
     */
    @Override // com.alibaba.triver.kit.api.widget.ITitleBar
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169562")) {
            ipChange.ipc$dispatch("169562", new Object[]{this});
        } else if (mTitleView != null) {
            mTitleView.onDestroy();
        }
    }

    /**
     * None of the add methods change the bar: they ignore the drawable or text and the listener
     * and return false, so a caller can tell that no button was added.
     */
    @Override // com.alibaba.triver.kit.api.widget.ITitleBar
    public boolean addLeftButton(Drawable drawable, View.OnClickListener onClickListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169463")) {
            return ((Boolean) ipChange.ipc$dispatch("169463", new Object[]{this, drawable, onClickListener})).booleanValue();
        }
        return false;
    }

    /**
     * Ignores the string and the listener, and returns false.
     */
    @Override // com.alibaba.triver.kit.api.widget.ITitleBar
    public boolean addLeftButton(String str, View.OnClickListener onClickListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169449")) {
            return ((Boolean) ipChange.ipc$dispatch("169449", new Object[]{this, str, onClickListener})).booleanValue();
        }
        return false;
    }

    /**
     * Ignores the text and the listener, and returns false.
     */
    @Override // com.alibaba.triver.kit.api.widget.ITitleBar
    public boolean addLeftText(String text, View.OnClickListener onClickListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169468")) {
            return ((Boolean) ipChange.ipc$dispatch("169468", new Object[]{this, text, onClickListener})).booleanValue();
        }
        return false;
    }

    /**
     * Right-side buttons are not supported either; returns false.
     */
    @Override // com.alibaba.triver.kit.api.widget.ITitleBar
    public boolean addRightButton(Drawable drawable, View.OnClickListener onClickListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169478")) {
            return ((Boolean) ipChange.ipc$dispatch("169478", new Object[]{this, drawable, onClickListener})).booleanValue();
        }
        return false;
    }

    /**
     * Ignores the string and the listener, and returns false.
     */
    @Override // com.alibaba.triver.kit.api.widget.ITitleBar
    public boolean addRightButton(String str, View.OnClickListener onClickListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169473")) {
            return ((Boolean) ipChange.ipc$dispatch("169473", new Object[]{this, str, onClickListener})).booleanValue();
        }
        return false;
    }

    /**
     * Ignores the text and the listener, and returns false.
     */
    @Override // com.alibaba.triver.kit.api.widget.ITitleBar
    public boolean addRightText(String text, View.OnClickListener onClickListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169484")) {
            return ((Boolean) ipChange.ipc$dispatch("169484", new Object[]{this, text, onClickListener})).booleanValue();
        }
        return false;
    }

    /**
     * The properties map is not read; returns false.
     */
    @Override // com.alibaba.triver.kit.api.widget.ITitleBar
    public boolean addRightText(String text, Map<String, Object> properties) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169488")) {
            return ((Boolean) ipChange.ipc$dispatch("169488", new Object[]{this, text, properties})).booleanValue();
        }
        return false;
    }

    /**
     * The page is not stored, so this bar does not follow page changes, and resetTitle has no
     * effect through it.
     */
    @Override // com.alibaba.triver.kit.api.widget.ITitleBar
    public void attachPage(Page page) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169492")) {
            ipChange.ipc$dispatch("169492", new Object[]{this, page});
        }
    }

    /**
     * Favoriting has no effect on this bar.
     */
    @Override // com.alibaba.triver.kit.api.widget.ITitleBar
    public void enableFavor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169511")) {
            ipChange.ipc$dispatch("169511", new Object[]{this});
        }
    }

    /**
     * Always yields null when the body runs, so callers must handle a missing divider.
     */
    @Override // com.alibaba.triver.kit.api.widget.ITitleBar
    public View getDivider() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169531")) {
            return (View) ipChange.ipc$dispatch("169531", new Object[]{this});
        }
        return null;
    }

    /**
     * Reports 0 as the title color.
     */
    @Override // com.alibaba.triver.kit.api.widget.ITitleBar
    public long getTitleColor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169534")) {
            return ((Long) ipChange.ipc$dispatch("169534", new Object[]{this})).longValue();
        }
        return 0;
    }

    /**
     * The hide and show requests below do nothing and return false, so callers learn that the bar
     * did not change.
     */
    @Override // com.alibaba.triver.kit.api.widget.ITitleBar
    public boolean hideBackButton() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169539")) {
            return ((Boolean) ipChange.ipc$dispatch("169539", new Object[]{this})).booleanValue();
        }
        return false;
    }

    /**
     * Returns false without changing anything.
     */
    @Override // com.alibaba.triver.kit.api.widget.ITitleBar
    public boolean hideBackHome() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169542")) {
            return ((Boolean) ipChange.ipc$dispatch("169542", new Object[]{this})).booleanValue();
        }
        return false;
    }

    /**
     * Returns false; the more menu added for pub frames stays in place.
     */
    @Override // com.alibaba.triver.kit.api.widget.ITitleBar
    public boolean hideShareMenu() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169546")) {
            return ((Boolean) ipChange.ipc$dispatch("169546", new Object[]{this})).booleanValue();
        }
        return false;
    }

    /**
     * The animation argument is ignored, and the bar stays visible.
     */
    @Override // com.alibaba.triver.kit.api.widget.ITitleBar
    public boolean hideTitleBar(NavigatorBarAnimType animation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169548")) {
            return ((Boolean) ipChange.ipc$dispatch("169548", new Object[]{this, animation})).booleanValue();
        }
        return false;
    }

    /**
     * Stays false, because setTranslucent never records its argument.
     */
    @Override // com.alibaba.triver.kit.api.widget.ITitleBar
    public boolean isTranslucent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169557")) {
            return ((Boolean) ipChange.ipc$dispatch("169557", new Object[]{this})).booleanValue();
        }
        return false;
    }

    /**
     * Nothing is reset beyond the dispatch check.
     */
    @Override // com.alibaba.triver.kit.api.widget.ITitleBar
    public void reset() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169576")) {
            ipChange.ipc$dispatch("169576", new Object[]{this});
        }
    }

    /**
     * No background state is kept, so there is nothing to restore.
     */
    @Override // com.alibaba.triver.kit.api.widget.ITitleBar
    public void resetBackground() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169579")) {
            ipChange.ipc$dispatch("169579", new Object[]{this});
        }
    }

    /**
     * The int alpha is boxed as an Integer only for the dispatch call; the body ignores it and
     * returns false.
     */
    @Override // com.alibaba.triver.kit.api.widget.ITitleBar
    public boolean setAlpha(int alpha) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169585")) {
            return ((Boolean) ipChange.ipc$dispatch("169585", new Object[]{this, Integer.valueOf(alpha)})).booleanValue();
        }
        return false;
    }

    /**
     * The back icon cannot be replaced here; returns false.
     */
    @Override // com.alibaba.triver.kit.api.widget.ITitleBar
    public boolean setBackButton(String icon) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169592")) {
            return ((Boolean) ipChange.ipc$dispatch("169592", new Object[]{this, icon})).booleanValue();
        }
        return false;
    }

    /**
     * The border color string is ignored.
     */
    @Override // com.alibaba.triver.kit.api.widget.ITitleBar
    public boolean setBorderBottomColor(String borderBottomColor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169598")) {
            return ((Boolean) ipChange.ipc$dispatch("169598", new Object[]{this, borderBottomColor})).booleanValue();
        }
        return false;
    }

    /**
     * The style string is ignored.
     */
    @Override // com.alibaba.triver.kit.api.widget.ITitleBar
    public boolean setStyle(String style) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169633")) {
            return ((Boolean) ipChange.ipc$dispatch("169633", new Object[]{this, style})).booleanValue();
        }
        return false;
    }

    /**
     * The background color is not applied.
     */
    @Override // com.alibaba.triver.kit.api.widget.ITitleBar
    public void setTitleBarBgColor(String bgColor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169655")) {
            ipChange.ipc$dispatch("169655", new Object[]{this, bgColor});
        }
    }

    /**
     * The background drawable is not applied.
     */
    @Override // com.alibaba.triver.kit.api.widget.ITitleBar
    public void setTitleBarBgDrawable(Drawable bgDrawable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169672")) {
            ipChange.ipc$dispatch("169672", new Object[]{this, bgDrawable});
        }
    }

    /**
     * The resource URL is not loaded.
     */
    @Override // com.alibaba.triver.kit.api.widget.ITitleBar
    public void setTitleBarBgDrawable(String resUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169667")) {
            ipChange.ipc$dispatch("169667", new Object[]{this, resUrl});
        }
    }

    /**
     * The flag is discarded, which is why isTranslucent keeps returning false.
     */
    @Override // com.alibaba.triver.kit.api.widget.ITitleBar
    public boolean setTranslucent(boolean translucent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169678")) {
            return ((Boolean) ipChange.ipc$dispatch("169678", new Object[]{this, Boolean.valueOf(translucent)})).booleanValue();
        }
        return false;
    }

    /**
     * The back button is not toggled; returns false.
     */
    @Override // com.alibaba.triver.kit.api.widget.ITitleBar
    public boolean showBackButton() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169689")) {
            return ((Boolean) ipChange.ipc$dispatch("169689", new Object[]{this})).booleanValue();
        }
        return false;
    }

    /**
     * Returns false, with no back-to-home action added.
     */
    @Override // com.alibaba.triver.kit.api.widget.ITitleBar
    public boolean showBackToHomepage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169693")) {
            return ((Boolean) ipChange.ipc$dispatch("169693", new Object[]{this})).booleanValue();
        }
        return false;
    }

    /**
     * The animation is ignored; returns false.
     */
    @Override // com.alibaba.triver.kit.api.widget.ITitleBar
    public boolean showTitleBar(NavigatorBarAnimType animation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169697")) {
            return ((Boolean) ipChange.ipc$dispatch("169697", new Object[]{this, animation})).booleanValue();
        }
        return false;
    }
}
