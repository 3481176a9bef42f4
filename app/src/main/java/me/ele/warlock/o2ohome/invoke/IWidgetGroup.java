package me.ele.warlock.o2ohome.invoke;

import android.app.Activity;

/**
 * Framework instruction
 * <p/>
 * Framework 指令
 */
public interface IWidgetGroup {

    /**
     * Before Tab Initialize.
     * <p/>
     * Tab初始化前
     */
    public void onPreLoad(Activity activity);

    public void onLaunchFinish();

    public void destroy();

    /**
     * The context is typed as an Activity rather than a plain Context, so implementers can start
     * Activities or show dialogs with it.
     */
    public Activity getContext();

    public void setContext(Activity activity);

    public void onResume();

    public void onReturn();

    public void onRefresh();

    public void onPause();

}
