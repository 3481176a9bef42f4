/*
 * Adapts ListAgent to hosts that sit on an activity. Each of the three lookups first tries
 * ListAgent's fragment-based lookup and falls back to the host's FragmentActivity only when that
 * yields null. ListAgent's rebindViewModel and onDestroy call these lookups. A host without a
 * fragment therefore still gets a lifecycle, an observer owner and a ViewModelProvider, as long as
 * getActivity returns non-null.
 */
package me.ele.component.magex.transformer.list;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.component.magex.agent.views.ActivityHost;

public class ListActivityAgent extends ListAgent {
  private static transient IpChange $ipChange;
  private static final String TAG = "ListActvityAgent";
  @NonNull
  private ActivityHost activityHost;

  /**
   * The host is passed up as the FragmentHost that ListAgent reads getFragment and the block id
   * from. It is also kept here, typed as ActivityHost, for getActivity.
   */
  public ListActivityAgent(@NonNull ActivityHost host) {
    super(host);
    this.activityHost = host;
  }

  @Override
  protected Lifecycle findLifecycle() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "54442")) {
      return (Lifecycle) change.ipc$dispatch("54442", new Object[]{this});
    } else {
      Lifecycle lifecycle = super.findLifecycle();
      if (lifecycle == null) {
        FragmentActivity activity = this.activityHost.getActivity();
        if (activity != null) {
          lifecycle = activity.getLifecycle();
        }
      }
      return lifecycle;
    }
  }

  @Override
  protected LifecycleOwner findLifecycleOwner() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "54469")) {
      return (LifecycleOwner) change.ipc$dispatch("54469", new Object[]{this});
    } else {
      LifecycleOwner owner = super.findLifecycleOwner();
      if (owner == null) {
        FragmentActivity activity = this.activityHost.getActivity();
        if (activity != null) {
          // The activity itself serves as the LifecycleOwner, so the result observer stays active
          // for the activity's lifetime.
          return activity;
        }
      }
      return owner;
    }
  }

  @Override
  protected ViewModelProvider findViewModelProvider() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "54460")) {
      return (ViewModelProvider) change.ipc$dispatch("54460", new Object[]{this});
    } else {
      ViewModelProvider provider = super.findViewModelProvider();
      if (provider == null) {
        FragmentActivity activity = this.activityHost.getActivity();
        if (activity != null) {
          // View models are then kept in the activity's ViewModelStore instead of a fragment's.
          provider = ViewModelProviders.of(activity);
        }
      }
      return provider;
    }
  }
}
