/*
 * Shows the HongBaoService popup and posts a HongBaoEvent on the EventBus, at most once until the
 * lifecycle is destroyed. The shown flag is set after the first show and cleared by onDestroy,
 * which the generated lifecycle adapter calls on ON_DESTROY.
 */
package me.ele.homepage.vm;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModel;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.EventBus;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.service.hongbao.HongBaoService;
import me.ele.service.shopping.event.HongBaoEvent;

public class HongBaoViewModel extends ViewModel implements LifecycleObserver {
    private static transient IpChange $ipChange;

    protected HongBaoService hongBaoService = HomePageUtils.getCachedInstance(HongBaoService.class);
    private boolean shown;

    public void showHongBao(FragmentActivity activity, String cardId) {
        IpChange change = $ipChange;
        // When the runtime supports a replacement for this method id, the call and its arguments
        // are forwarded there and the body below is skipped.
        if (AndroidInstantRuntime.support(change, "47387")) {
            change.ipc$dispatch("47387", new Object[]{this, activity, cardId});
            return;
        }
        // Later calls do nothing while shown is true, even with another activity or cardId.
        if (!shown) {
            hongBaoService.show(activity, cardId);
            EventBus.getInstance().post(new HongBaoEvent());
            shown = true;
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    protected void onDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47379")) {
            change.ipc$dispatch("47379", new Object[]{this});
            return;
        }
        shown = false;
    }

}
