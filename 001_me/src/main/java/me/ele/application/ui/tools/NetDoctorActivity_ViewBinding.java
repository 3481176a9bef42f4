/*
 * Looks up the log text view and the scroll view in a NetDoctorActivity's view tree and stores
 * them in the activity's fields. unbind then clears those fields and drops the stored target, so a
 * finished binding keeps no views alive.
 */
package me.ele.application.ui.tools;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import me.ele.application.R;

public class NetDoctorActivity_ViewBinding implements Unbinder {
  private NetDoctorActivity target;

  public NetDoctorActivity_ViewBinding(NetDoctorActivity target) {
    // Searches from the window's decor view, so the activity's content view has to be in place
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public NetDoctorActivity_ViewBinding(NetDoctorActivity target, View source) {
    this.target = target;

    target.logView = Utils.findRequiredViewAsType(source, R.id.txt_view, "field 'logView'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrol_layout, "field 'scrollView'", ScrollView.class);
  }

  @Override
  public void unbind() {
    NetDoctorActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logView = null;
    target.scrollView = null;
  }
}
