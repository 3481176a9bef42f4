/*
 * Manages a floating logistics window inside the home page's floating container. The window comes
 * from the TabFactory service, and its view goes into the container under the tag "tag_flw".
 * attach stores the container, then either removes the tagged view (when
 * HomeSceneTabContainerAgent.homePage is set) or builds the window and shows it unblocked.
 * updateLogistics can build the window later, hands it an entity and shows it blocked. The view is
 * created only while the user is logged in and has an address, and attach must run first because
 * refresh, updateLogistics and updateBottomMargin need the stored container.
 */
package me.ele.homepage.view.component.floating.floatlogistics;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.utils.ScreenUtils2;
import me.ele.homepage.log.HomeLog;
import me.ele.homepage.view.component.floating.FloatingComponent;
import me.ele.homepage.view.component.floating.FloatingContainerView;
import me.ele.homepage.view.component.floating.FloatingItem;
import me.ele.homepage.view.component.scene.HomeSceneTabContainerAgent;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressManager;
import me.ele.service.tab.TabFactory;
import me.ele.service.tab.TabListener;
import me.ele.service.tab.TabView2;
import me.ele.shopping.biz.ShopBizService;

public class FloatLogisticsPresenter implements FloatingItem {

    /**
     * When AndroidInstantRuntime.support reports a method's key as supported, that method passes
     * its arguments to ipc$dispatch and skips its own body.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "FloatLogisticsPresenter";
    /**
     * Root view of the current window. It is null until attachWindow creates it and is reset to
     * null whenever the view is removed, so the next attachWindow builds a fresh window.
     */
    View floatView;
    /**
     * Window that owns floatView. It is not cleared on removal, so pause, resume and the
     * FloatLogisticsHelper checks still see the last window created.
     */
    TabView2 floatWindow;
    protected ShopBizService shoppingService;
    /**
     * Container given to attach. Later adds, removes and margin changes use it.
     */
    ViewGroup container;
    protected AccountFacade accountService;
    protected AddressManager configService;
    VisibilityListener visibilityListener;

    static {
        ReportUtil.addClassCallTime(-410885025);
        ReportUtil.addClassCallTime(628179813);
    }

    /**
     * Looks up the account service from BaseApplication on first use and caches it in
     * accountService.
     */
    private AccountFacade getAccountService() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10014")) {
            return (AccountFacade) ipChange.ipc$dispatch("10014", new Object[]{this});
        }
        if (this.accountService == null) {
            this.accountService = BaseApplication.getInstance(AccountFacade.class);
        }
        return this.accountService;
    }

    /**
     * Looks up the address service on first use and caches it in configService.
     */
    private AddressManager getConfigService() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10012")) {
            return (AddressManager) ipChange.ipc$dispatch("10012", new Object[]{this});
        }
        if (this.configService == null) {
            this.configService = BaseApplication.getInstance(AddressManager.class);
        }
        return this.configService;
    }

    @Override // me.ele.homepage.view.component.floating.FloatingItem
    public void attach(FloatingContainerView containerView, FloatingComponent component) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "10018")) {
            if (!(containerView == null || containerView.getContext() == null)) {
                this.container = containerView;
                // When homePage is set, the tagged view is removed rather than built. Otherwise
                // attachWindow gets refreshView true, so a new view is not hidden.
                boolean needBlock = HomeSceneTabContainerAgent.homePage;
                if (needBlock) {
                    refresh();
                } else {
                    attachWindow(this.container, true);
                    // needBlock is always false in this branch, so the window is shown unblocked.
                    if (this.floatWindow instanceof FloatLogisticsHelper) {
                        ((FloatLogisticsHelper) this.floatWindow).setBlocked(needBlock);
                        this.floatWindow.show();
                    }
                }
            }
        } else {
            ipChange.ipc$dispatch("10018", new Object[]{this, containerView, component});
        }
    }

    private void attachWindow(ViewGroup parent, boolean refreshView) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "10004")) {
            // Without a login or an address, the view is removed and floatView is cleared, so a
            // later call with both present creates a new window.
            if (!getAccountService().isLogin() || !getConfigService().hasAddress()) {
                removeFloatView(parent);
                this.floatView = null;
            } else if (this.floatView == null) {
                TabView2 window = BaseApplication.getInstance(TabFactory.class).createTab(parent.getContext(), "HOME_PAGE");
                this.floatView = window.getView();
                window.setListener(new TabListener() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(276483372);
                        ReportUtil.addClassCallTime(-1197138035);
                    }

                    @Override // me.ele.service.tab.TabListener
                    public void onTabSelected() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "9973")) {
                            ipChange.ipc$dispatch("9973", new Object[]{this});
                        }
                    }

                    @Override // me.ele.service.tab.TabListener
                    public void onVisibilityChanged(boolean visibility) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "9978")) {
                            ipChange.ipc$dispatch("9978", new Object[]{this, Boolean.valueOf(visibility)});
                            return;
                        }
                        // The margin and the listener follow each report. The listener gets the
                        // negation of the tab's flag, so visibility true arrives as false.
                        FloatLogisticsPresenter.this.updateBottomMargin(visibility);
                        if (FloatLogisticsPresenter.this.visibilityListener != null) {
                            FloatLogisticsPresenter.this.visibilityListener.onVisibilityChanged(!visibility);
                        }
                    }
                });
                this.floatWindow = window;
                addFloatView(parent, this.floatView);
                // updateLogistics passes false, so a newly created view starts GONE through
                // setVisible(false).
                if (!refreshView) {
                    setVisible(false);
                }
            }
        } else {
            ipChange.ipc$dispatch("10004", new Object[]{this, parent, Boolean.valueOf(refreshView)});
        }
    }

    /**
     * Returns true only when the entity is non-null with a non-empty title, isNeedHomeWindow is
     * set, and floatWindow is a FloatLogisticsHelper. In that case the window receives the entity,
     * is marked blocked and is shown; every other case returns false.
     */
    public boolean updateLogistics(FloatLogisticsEntity.FloatLogisticsItem logisticsEntity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10020")) {
            return ((Boolean) ipChange.ipc$dispatch("10020", new Object[]{this, logisticsEntity})).booleanValue();
        } else if (logisticsEntity == null || TextUtils.isEmpty(logisticsEntity.title)) {
            HomeLog.log(TAG, "notifyLogisticsDataUpdate data or title is null", false);
            return false;
        } else {
            HomeLog.log(TAG, "notifyLogisticsDataUpdate isNeedHomeWindow=" + logisticsEntity.isNeedHomeWindow, false);
            if (logisticsEntity.isNeedHomeWindow) {
                // Building a window needs the container from attach. Without one, only a window
                // kept from an earlier attach can be updated.
                if (this.container != null) {
                    attachWindow(this.container, false);
                }
                if (this.floatWindow instanceof FloatLogisticsHelper) {
                    ((FloatLogisticsHelper) this.floatWindow).setEntity(logisticsEntity);
                    ((FloatLogisticsHelper) this.floatWindow).setBlocked(true);
                    this.floatWindow.show();
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Removes the tagged view and clears floatView so the next attachWindow rebuilds it. Does
     * nothing before attach has stored a container.
     */
    public void refresh() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10032")) {
            ipChange.ipc$dispatch("10032", new Object[]{this});
        } else if (this.container != null) {
            removeFloatView(this.container);
            this.floatView = null;
        }
    }

    private void addFloatView(ViewGroup layoutContent, View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9993")) {
            ipChange.ipc$dispatch("9993", new Object[]{this, layoutContent, view});
            return;
        }
        // Any view already tagged tag_flw is removed. The new view is tagged and inserted only
        // when no tagged view was found.
        View oldView = layoutContent.findViewWithTag("tag_flw");
        if (oldView != null) {
            layoutContent.removeView(oldView);
        }
        if (oldView == null) {
            view.setTag("tag_flw");
            int index = -1;
            // Inserting at the index of the tag_jgs view places the window just before it. If that
            // view is missing, index stays -1 and the window is appended at the end.
            View floatLoaderView = layoutContent.findViewWithTag("tag_jgs");
            if (floatLoaderView != null) {
                index = layoutContent.indexOfChild(floatLoaderView);
            }
            if (index < 0 || index >= layoutContent.getChildCount()) {
                layoutContent.addView(view);
            } else {
                layoutContent.addView(view, index);
            }
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Only LinearLayout params are adjusted: gravity 5 (Gravity.RIGHT), 4dp top and right
            // margins, and WRAP_CONTENT (-2) width and height.
            if (params instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) params;
                layoutParams.gravity = 5;
                layoutParams.topMargin = ScreenUtils2.dp2px(4.0f);
                layoutParams.rightMargin = ScreenUtils2.dp2px(4.0f);
                layoutParams.width = -2;
                layoutParams.height = -2;
                view.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Sets the container's bottom margin from sp_floating_login_margin_bottom, minus 4dp while
     * visibility is true. For example, a 60px dimension with 4dp = 12px at density 3 gives 48px
     * when visible and 60px otherwise. Nothing changes without a container with
     * MarginLayoutParams.
     */
    private void updateBottomMargin(boolean visibility) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "10023")) {
            if (this.container != null) {
                ViewGroup.LayoutParams params = this.container.getLayoutParams();
                if (params instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) params;
                    int size = ScreenUtils2.dp2px(4.0f);
                    int bottomMargin = (int) this.container.getResources().getDimension(R.dimen.sp_floating_login_margin_bottom);
                    if (visibility) {
                        bottomMargin -= size;
                    }
                    layoutParams.bottomMargin = bottomMargin;
                    this.container.setLayoutParams(layoutParams);
                }
            }
        } else {
            ipChange.ipc$dispatch("10023", new Object[]{this, Boolean.valueOf(visibility)});
        }
    }

    private void removeFloatView(ViewGroup layoutContent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10034")) {
            ipChange.ipc$dispatch("10034", new Object[]{this, layoutContent});
            return;
        }
        View oldView = layoutContent.findViewWithTag("tag_flw");
        if (oldView != null) {
            layoutContent.removeView(oldView);
        }
    }

    /**
     * Maps true to VISIBLE (0) and false to GONE (8), and calls setVisibility only when the state
     * differs. Does nothing while floatView is null.
     */
    public void setVisible(boolean visible) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "10001")) {
            View view = this.floatView;
            int result = 8;
            if (visible) {
                result = 0;
            }
            if (view != null && this.floatView.getVisibility() != result) {
                this.floatView.setVisibility(result);
            }
        } else {
            ipChange.ipc$dispatch("10001", new Object[]{this, Boolean.valueOf(visible)});
        }
    }

    /**
     * Hides the last created window. Does nothing before a window exists.
     */
    public void pause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10030")) {
            ipChange.ipc$dispatch("10030", new Object[]{this});
        } else if (this.floatWindow != null) {
            this.floatWindow.hide();
        }
    }

    /**
     * Asks the last created window to refresh. Does nothing before a window exists.
     */
    public void resume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10029")) {
            ipChange.ipc$dispatch("10029", new Object[]{this});
        } else if (this.floatWindow != null) {
            this.floatWindow.refresh();
        }
    }

    /**
     * Applies the container's visibility to the tagged view unless that view is GONE, so a view
     * hidden by setVisible(false) stays hidden.
     */
    @Override // me.ele.homepage.view.component.floating.FloatingItem
    public void setVisibility(FloatingContainerView containerView, int visibility) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10038")) {
            ipChange.ipc$dispatch("10038", new Object[]{this, containerView, Integer.valueOf(visibility)});
        } else if (containerView != null) {
            View layoutContent = containerView.findViewWithTag("tag_flw");
            if (layoutContent != null && layoutContent.getVisibility() != 8) {
                layoutContent.setVisibility(visibility);
            }
        }
    }

    /**
     * Replaces any previous listener; null stops forwarding.
     */
    public void setVisibilityListener(VisibilityListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10036")) {
            ipChange.ipc$dispatch("10036", new Object[]{this, listener});
            return;
        }
        this.visibilityListener = listener;
    }

    /**
     * Removes the tagged view from the container. floatView and floatWindow are left as they are.
     */
    @Override // me.ele.homepage.view.component.floating.FloatingItem
    public void release(FloatingContainerView containerView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10008")) {
            ipChange.ipc$dispatch("10008", new Object[]{this, containerView});
            return;
        }
        removeFloatView((ViewGroup) containerView);
    }

    /**
     * Receives window visibility changes as the inverse of the tab's flag.
     */
    public interface VisibilityListener {
        void onVisibilityChanged(boolean visible);
    }
}
