/*
 * Hosts the widget group inside a home tab, forwarding tab selection, fragment lifecycle and app
 * foreground/background changes to it, and turning login and app-state changes into local
 * broadcasts. onCreate builds the group and registers for app lifecycle callbacks and the event
 * bus, and onDestroy undoes both. onFragmentViewCreated gives the group and the shared static
 * holder the main view, and records the current user id that onEvent later compares against.
 * Resume and pause reach the group from two places: tab selection, or the fragment lifecycle gated
 * on isSelected.
 */
package me.ele.warlock.o2okb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import me.ele.base.AppEventBus;
import me.ele.base.BaseApplication;
import me.ele.base.annotation.TabContainerScheme;
import me.ele.base.utils.StatusBarUtils;
import me.ele.component.home.BaseHomeTabFragment;
import me.ele.service.account.wrapper.UserLoginEvent;
import me.ele.warlock.o2okb.invoke.IBaseWidgetGroup;
import me.ele.warlock.o2okb.o2ocommon.GlobalConfigHelper;
import me.ele.warlock.o2okb.o2ocommon.log.O2OLog;
import me.ele.warlock.o2okb.view.KBMainView;

@TabContainerScheme(key = "eleme://lorrezo", group = "1")
public class O2oHomeFragment extends BaseHomeTabFragment
        implements BaseApplication.ApplicationLifecycleCallbacks, O2oWidgetGroup.WidgetExtraListener {
    /**
     * Created in onCreate, so it is non-null in every later callback; its main view is attached
     * only in onFragmentViewCreated.
     */
    private O2oWidgetGroup widgetGroup;
    private KBMainView kbMainView;
    /**
     * Captured once when the view is created and never updated, so every login event compares
     * against this id.
     */
    private String loginUserId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        widgetGroup = new O2oWidgetGroup();
        widgetGroup.setContext(getActivity());
        widgetGroup.setWidgetExtraListener(this);
        // Both registrations are paired with unregister calls in onDestroy; without them,
        // callbacks and events would keep reaching a destroyed fragment.
        BaseApplication.registerApplicationLifecycleCallbacks(this);

        AppEventBus.getInstance().register(this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.kb_fragment_main_kb;
    }

    @Override
    protected void onFragmentViewCreated(View rootView, Bundle savedInstanceState) {
        super.onFragmentViewCreated(rootView, savedInstanceState);
        kbMainView = (KBMainView) rootView.findViewById(R.id.kb_fragment_main);
        widgetGroup.setKBMainview(kbMainView);
        widgetGroup.getView();// initializes KBMainView; the returned view is not used
        // A static reference shared through IBaseWidgetGroup; onDestroy sets it back to null so it
        // does not outlive this fragment.
        IBaseWidgetGroup.setKbMainView(kbMainView);

        loginUserId = GlobalConfigHelper.getCurUserId();
    }

    @Override
    protected void onContentViewPresent(View contentView) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static view is cleared before the group is destroyed.
        IBaseWidgetGroup.setKbMainView(null);
        widgetGroup.destroy();
        BaseApplication.unregisterApplicationLifecycleCallbacks(this);

        AppEventBus.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // An unselected tab skips this; its group is resumed later by onFragmentSelected instead.
        if (isSelected()) {
            widgetGroup.onResume();
        }
    }

    @Override
    protected void onFragmentSelected() {
        O2OLog.getInstance().debug("MIST-Home", "onFragmentSelected call onResume");
        // Selection passes true and unselection passes false, so the status bar mode follows
        // whichever tab is showing.
        StatusBarUtils.setStatusBarMode(getActivity().getWindow(), true);
        widgetGroup.onResume();
    }

    @Override
    protected void onFragmentUnSelected() {
        O2OLog.getInstance().debug("MIST-Home", "onFragmentUnSelected call onPause");
        StatusBarUtils.setStatusBarMode(getActivity().getWindow(), false);
        widgetGroup.onPause();
    }


    @Override
    public void onPause() {
        super.onPause();
        if (isSelected()) {
            widgetGroup.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void onEvent(UserLoginEvent event) {
        O2OLog.getInstance().debug("MIST-Home", "onEvent UserLoginEvent");
        String newLoginId = GlobalConfigHelper.getCurUserId();
        // TextUtils.equals treats two nulls as equal, so no user before and after gives true; a
        // stored "A" against a new "B" gives false, and that boolean goes into the "switchaccount"
        // extra.
        boolean sameAccount = TextUtils.equals(loginUserId, newLoginId);
        Intent intent = new Intent();
        intent.setAction("com.alipay.security.login");
        intent.putExtra("switchaccount", sameAccount);
        LocalBroadcastManager.getInstance(BaseApplication.get()).sendBroadcast(intent);
    }

    @Override
    public void onApplicationEnter(Activity app, Bundle bundle) {

    }

    @Override
    public void onApplicationExit() {

    }

    @Override
    public void onApplicationBroughtToForeground(Activity app, long time) {
        // A selected tab gets onReturn and an unselected one gets onRefresh; the foreground
        // broadcast is sent afterwards in both cases.
        if (isSelected()) {
            O2OLog.getInstance().debug("MIST-Home", "onApplicationBroughtToForeground onReturn ");
            widgetGroup.onReturn();
        } else {
            O2OLog.getInstance().debug("MIST-Home", "onApplicationBroughtToForeground onRefresh ");
            widgetGroup.onRefresh();
        }
        sendLocalBroadcast("com.alipay.mobile.framework.BROUGHT_TO_FOREGROUND");
    }

    @Override
    public void onApplicationBroughtToBackground(Activity app) {
        sendLocalBroadcast("com.alipay.mobile.framework.USERLEAVEHINT");
        O2OLog.getInstance().debug("MIST-Home", "onApplicationBroughtToBackground and call onPause ");
    }

    /**
     * Uses the application context, so sending does not depend on the fragment still being
     * attached, and the broadcast stays inside this process.
     */
    private void sendLocalBroadcast(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        LocalBroadcastManager.getInstance(BaseApplication.get()).sendBroadcast(intent);
    }

    @Override
    public boolean isPageTrackEnable() {
        return false;
    }

    @Override
    public String getPageName() {
        return "a13.b42";
    }

    @Override
    public boolean isLorrezoVisible() {

        // Reports visible only when both selected and visible. O2oWidgetGroup uses this as its
        // "Lorrezo tab is showing" signal.
        return isSelected() && isVisible();
    }

}
