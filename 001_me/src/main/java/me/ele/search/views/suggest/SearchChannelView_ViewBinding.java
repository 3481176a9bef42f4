/*
 * Binds a title TextView and four channel RelativeLayouts of a SearchChannelView from a source
 * view at construction, and clears them in unbind, which may run only once per binding.
 */
package me.ele.search.views.suggest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.search.R;

public class SearchChannelView_ViewBinding<T extends SearchChannelView> implements Unbinder {

  /**
   * Kept so unbind can clear the same object's fields; set to null once cleared.
   */
  public T target;

  @UiThread
  public SearchChannelView_ViewBinding(T target, View source) {
    super();
    this.target = target;

    // The message names the field if the id is missing or the view has another type.
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.v_title, "field 'vTitle'", TextView.class);
    target.channel1 = Utils.findRequiredViewAsType(source, R.id.channel_1, "field 'channel1'", RelativeLayout.class);
    target.channel2 = Utils.findRequiredViewAsType(source, R.id.channel_2, "field 'channel2'", RelativeLayout.class);
    target.channel3 = Utils.findRequiredViewAsType(source, R.id.channel_3, "field 'channel3'", RelativeLayout.class);
    target.channel4 = Utils.findRequiredViewAsType(source, R.id.channel_4, "field 'channel4'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vTitle = null;
    target.channel1 = null;
    target.channel2 = null;
    target.channel3 = null;
    target.channel4 = null;

    this.target = null;
  }
}
