/*
 * Registers under RemindReplyDialog a builder that, given a weak Fragment reference, returns a
 * ComponentModule for the reply dialog. module() builds a RemindReplyFragmentModule from the
 * referenced fragment, and component() feeds a fresh module into RemindReplyDialogInjector's
 * builder. The fragment is therefore read from the reference each time a component is made.
 */
package me.ele.order.ui.detail.dialog;

import androidx.fragment.app.Fragment;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(
   module = "ok_component_builders",
   classKey = RemindReplyDialog.class
)
public class RemindReplyDialogComponentBuilder implements ComponentBuilder<Fragment, RemindReplyDialogComponent, RemindReplyFragmentModule> {
   private static transient IpChange $ipChange;

   static {
      ReportUtil.addClassCallTime(644823431);
      ReportUtil.addClassCallTime(1076985403);
   }

   public ComponentModule<RemindReplyDialogComponent, RemindReplyFragmentModule> build(final WeakReference<Fragment> ref) {
      IpChange change = $ipChange;
      // The anonymous class captures only the WeakReference, so holding this ComponentModule does
      // not keep the fragment reachable.
      return (ComponentModule)(AndroidInstantRuntime.support(change, "40658") ? (ComponentModule)change.ipc$dispatch("40658", new Object[]{this, ref}) : new ComponentModule<RemindReplyDialogComponent, RemindReplyFragmentModule>() {
         private static transient IpChange $ipChange;

         static {
            ReportUtil.addClassCallTime(1200027732);
            ReportUtil.addClassCallTime(-1560338112);
         }

         public RemindReplyDialogComponent component() {
            IpChange change = $ipChange;
            // Each call builds a new module, and with it a new OKProvider bound to the fragment,
            // so two components from the same ComponentModule do not share a module instance.
            return (RemindReplyDialogComponent)(AndroidInstantRuntime.support(change, "40710") ? (RemindReplyDialogComponent)change.ipc$dispatch("40710", new Object[]{this}) : (RemindReplyDialogComponent)RemindReplyDialogInjector.builder().setModule(this.module()).build());
         }

         public RemindReplyFragmentModule module() {
            IpChange change = $ipChange;
            // After the fragment is collected, ref.get() yields null, and that null reaches
            // RemindReplyFragmentModule and OKProvider.ofFragment.
            return (RemindReplyFragmentModule)(AndroidInstantRuntime.support(change, "40715") ? (RemindReplyFragmentModule)change.ipc$dispatch("40715", new Object[]{this}) : new RemindReplyFragmentModule((Fragment)ref.get()));
         }
      });
   }
}
