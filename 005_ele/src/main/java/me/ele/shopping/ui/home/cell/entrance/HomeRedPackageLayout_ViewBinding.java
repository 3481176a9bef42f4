/*
 * Finds the container, area and title views of HomeRedPackageLayout by id, in the layout itself or
 * a given root, and stores them in its fields; each lookup throws if the id is missing or the type
 * differs.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class HomeRedPackageLayout_ViewBinding implements Unbinder {
  private HomeRedPackageLayout target;

  @UiThread
  public HomeRedPackageLayout_ViewBinding(HomeRedPackageLayout target) {
    this(target, target);
  }

  @UiThread
  public HomeRedPackageLayout_ViewBinding(HomeRedPackageLayout target, View source) {
    this.target = target;

    target.vTicketContainer = Utils.findRequiredViewAsType(source, R.id.ticket_container, "field 'vTicketContainer'", LinearLayout.class);
    target.vTicketArea = Utils.findRequiredViewAsType(source, R.id.ticket_area, "field 'vTicketArea'", LinearLayout.class);
    target.vTicketTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'vTicketTitle'", TextView.class);
  }

  @CallSuper
  public void unbind() {
    HomeRedPackageLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw.
    this.target = null;

    target.vTicketContainer = null;
    target.vTicketArea = null;
    target.vTicketTitle = null;
  }
}
