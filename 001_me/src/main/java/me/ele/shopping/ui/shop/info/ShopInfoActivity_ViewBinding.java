/*
 * Binds the shop info activity's top-level views: a content ViewGroup, the RecyclerView list, the
 * title TextView, the status bar view, and the shop logo. The logo is an ImageView with a CardView
 * and a plain background view. All seven lookups are required, so a layout missing any of them
 * fails in the constructor. unbind nulls the seven fields and target, and throws if it is called
 * again; no listeners are attached.
 */
package me.ele.shopping.ui.shop.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.shopping.R;

public class ShopInfoActivity_ViewBinding<T extends ShopInfoActivity>
  implements Unbinder
{
  // Hot-patch hook: when set, calls are dispatched to it instead
  public static transient volatile IpChange $ipChange;
  public T target;

  static
  {
    ReportUtil.addClassCallTime(761272856);
    ReportUtil.addClassCallTime(714422221);
  }

  @UiThread
  public ShopInfoActivity_ViewBinding(T target, View source)
  {
    this.target = target;
    target.contentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'contentView'", ViewGroup.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.trans_title_view, "field 'titleView'", TextView.class);
    // statusBar and shopLogoBg use findRequiredView without a type, so any View subclass is
    // accepted for them.
    target.statusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
    target.shopLogo = Utils.findRequiredViewAsType(source, R.id.shop_logo, "field 'shopLogo'", ImageView.class);
    target.shopLogoCard = Utils.findRequiredViewAsType(source, R.id.shop_logo_card, "field 'shopLogoCard'", CardView.class);
    target.shopLogoBg = Utils.findRequiredView(source, R.id.shop_logo_bg, "field 'shopLogoBg'");
  }

  @Override
  @CallSuper
  public void unbind()
  {
    // With an IpChange installed, none of the seven fields is cleared by this method.
    IpChange change = $ipChange;
    if ((change != null) && ((change instanceof IpChange)))
    {
      change.ipc$dispatch("unbind.()V", new Object[] { this });
      return;
    }
    T boundTarget = this.target;
    // Throws on a repeated unbind, because the first call cleared target.
    if (boundTarget == null)
      throw new IllegalStateException("Bindings already cleared.");
    boundTarget.contentView = null;
    boundTarget.listView = null;
    boundTarget.titleView = null;
    boundTarget.statusBar = null;
    boundTarget.shopLogo = null;
    boundTarget.shopLogoCard = null;
    boundTarget.shopLogoBg = null;
    this.target = null;
  }
}
