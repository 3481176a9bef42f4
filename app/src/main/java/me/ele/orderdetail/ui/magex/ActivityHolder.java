/*
 * Acts as a Magex host that can hand back the FragmentActivity it was built with. It holds the
 * activity only through a weak reference, so it does not keep the activity alive.
 */
package me.ele.orderdetail.ui.magex;

import androidx.fragment.app.FragmentActivity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component.magex.DefaultMagexHost;
import me.ele.component.magex.agent.tab.ActivityProvider;

public class ActivityHolder extends DefaultMagexHost implements ActivityProvider {
   private static transient IpChange $ipChange;
   /**
    * get() returns null once the activity has been collected, so callers of getActivity must
    * handle null.
    */
   WeakReference<FragmentActivity> activityRef;

   public ActivityHolder(FragmentActivity activity) {
      this.activityRef = new WeakReference<>(activity);
   }

   @Override
   public FragmentActivity getActivity() {
      IpChange change = ActivityHolder.$ipChange;
      boolean support = AndroidInstantRuntime.support(change, "36874");
      return support ? (FragmentActivity)change.ipc$dispatch("36874", new Object[]{this}) : this.activityRef.get();
   }

   static {
      ReportUtil.addClassCallTime(261749210);
      ReportUtil.addClassCallTime(-918703183);
   }
}
