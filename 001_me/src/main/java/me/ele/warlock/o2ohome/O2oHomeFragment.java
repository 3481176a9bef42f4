/*
 * Hosts the home tab and forwards its lifecycle to an O2oWidgetGroup that drives the KBMainView in
 * the layout. Activity onResume and onPause reach the group only while the tab is selected, while
 * tab selection and unselection drive them directly. Application foreground and background moves,
 * and the login event handled in onEvent, become local broadcasts. The group calls back through
 * isLorrezoVisible to ask whether the tab shows. Registrations made in onCreate are undone in
 * onDestroy.
 */
package me.ele.warlock.o2ohome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import me.ele.base.c_2;
import me.ele.base.r.ba;
import me.ele.base.v;
import me.ele.service.account.a.c;
import me.ele.warlock.o2ohome.invoke.IBaseWidgetGroup;
import me.ele.warlock.o2ohome.o2ocommon.GlobalConfigHelper;
import me.ele.warlock.o2ohome.o2ocommon.log.O2OLog;
import me.ele.warlock.o2okb.view.KBMainView;

@me.ele.base.c.a(a = "eleme://lorrezo", b = "1")
public class O2oHomeFragment extends me.ele.component.e.a implements v.a, O2oWidgetGroup.WidgetExtraListener {
    /**
     * Created in onCreate, so it exists before the view callbacks and lifecycle methods below use
     * it.
     */
    private O2oWidgetGroup widgetGroup;
    private KBMainView kbMainView;
    /**
     * User id captured when the view is created; onEvent compares the id after login against it.
     */
    private String mLastUserId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        widgetGroup = new O2oWidgetGroup();
        // setContext must come before setKBMainview in onFragmentViewCreated, since the view's
        // init receives the context stored here.
        widgetGroup.setContext(getActivity());
        widgetGroup.setWidgetExtraListener(this);
        v.registerApplicationLifecycleCallbacks(this);
        c_2.a().a(this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.kb_fragment_main_kb;
    }

    @Override
    protected void onFragmentViewCreated(View contentView, Bundle savedInstanceState) {
        super.onFragmentViewCreated(contentView, savedInstanceState);
        kbMainView = (KBMainView) contentView.findViewById(R.id.kb_fragment_main);
        // Order matters: setKBMainview stores and inits the view, and getView then uses it without
        // a null check, registers the refresh receiver and runs the first framework init.
        widgetGroup.setKBMainview(kbMainView);
        widgetGroup.getView();
        IBaseWidgetGroup.setKbMainView(kbMainView);
        mLastUserId = GlobalConfigHelper.getCurUserId();
    }

    @Override
    protected void onContentViewPresent(View contentView) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static reference set in onFragmentViewCreated is cleared so it does not outlive this
        // fragment's view.
        IBaseWidgetGroup.setKbMainView(null);
        widgetGroup.destroy();
        v.unregisterApplicationLifecycleCallbacks(this);
        c_2.a().c(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Activity resume reaches the group only for the selected tab; an unselected tab gets its
        // resume later through onFragmentSelected.
        if (isSelected()) {
        widgetGroup.onResume();
        }
    }

    @Override
    protected void onFragmentSelected() {
        O2OLog.getInstance().debug("MIST-Home", "onFragmentSelected call onResume");
        ba.b(getActivity().getWindow(), true);
        widgetGroup.onResume();
    }

    @Override
    protected void onFragmentUnSelected() {
        O2OLog.getInstance().debug("MIST-Home", "onFragmentUnSelected call onPause");
        ba.b(getActivity().getWindow(), false);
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

    public void onEvent(c event) {
        O2OLog.getInstance().debug("MIST-Home", "onEvent UserLoginEvent");
        String newUserId = GlobalConfigHelper.getCurUserId();
        // True when the id equals the one captured at view creation, with two nulls also equal.
        // mLastUserId is not updated here, so every later login event compares against that same
        // captured id.
        boolean switchAccount = TextUtils.equals(mLastUserId, newUserId);
        Intent intent = new Intent();
        intent.setAction("com.alipay.security.login");
        intent.putExtra("switchaccount", switchAccount);
        LocalBroadcastManager.getInstance(v.get()).sendBroadcast(intent);
    }

    @Override
    public void onApplicationEnter(Activity activity, Bundle bundle) {

    }

    @Override
    public void onApplicationExit() {

    }

    @Override
    public void onApplicationBroughtToForeground(Activity activity, long time) {
        // A selected tab goes through onReturn, which re-checks the user and may refresh. An
        // unselected tab only gets onRefresh, which refreshes the view and reloads wifi info.
        if (isSelected()) {
            O2OLog.getInstance().debug("MIST-Home", "onApplicationBroughtToForeground onReturn ");
            widgetGroup.onReturn();
        } else {
            O2OLog.getInstance().debug("MIST-Home", "onApplicationBroughtToForeground onRefresh ");
            widgetGroup.onRefresh();
        }

        sendLocalBroadCast("com.alipay.mobile.framework.BROUGHT_TO_FOREGROUND");

    }

    @Override
    public void onApplicationBroughtToBackground(Activity activity) {
        sendLocalBroadCast("com.alipay.mobile.framework.USERLEAVEHINT");
        O2OLog.getInstance().debug("MIST-Home", "onApplicationBroughtToBackground and call onPause ");
    }

    /**
     * LocalBroadcastManager delivers only within the app process; no extras are attached.
     */
    private void sendLocalBroadCast(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        LocalBroadcastManager.getInstance(v.get()).sendBroadcast(intent);
    }

    @Override
    public boolean isTabTrackEnable() {
        return false;
    }

    @Override
    public String getPageName() {
        // Same value that O2oWidgetGroup reports as its page spm id to SpmMonitorWrap.
        return "a13.b42";
    }

    @Override
    public boolean isLorrezoVisible() {
        // O2oWidgetGroup reads this through WidgetExtraListener for its pause broadcast and
        // callback answers. Both selection and view visibility must hold.
        return isSelected() && isVisible();
    }
}
