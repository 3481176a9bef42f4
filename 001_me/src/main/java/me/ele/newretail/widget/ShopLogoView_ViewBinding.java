/*
 * Binding for ShopLogoView. The constructor finds the logo, the label and the ad indicator in
 * source by id and casts each one to its field type. unbind nulls all three fields and then the
 * target. A second unbind throws IllegalStateException, because the target is already null.
 */
package me.ele.newretail.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.base.image.EleImageView;
import me.ele.newretail.R;

public class ShopLogoView_ViewBinding<T extends ShopLogoView> implements Unbinder {
   public T target;

   @UiThread
   public ShopLogoView_ViewBinding(T target, View source) {
      InstantFixClassMap.get(1848, 9600);
      this.target = target;
      // Each lookup passes the field name as a description, which the helper can use in its error
      // when the view is missing or has the wrong type.
      target.vShopLogo = Utils.findRequiredViewAsType(source, R.id.shop_logo, "field \'vShopLogo\'", EleImageView.class);
      target.vShopLabel = Utils.findRequiredViewAsType(source, R.id.shop_label, "field \'vShopLabel\'", ImageView.class);
      target.vAdIndicator = Utils.findRequiredViewAsType(source, R.id.ad_indicator, "field \'vAdIndicator\'", EleImageView.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      IncrementalChange change = InstantFixClassMap.get(1848, 9601);
      if(change != null) {
         change._access$dispatch(9601, this);
      } else {
         T target = this.target;
         // A null target means this binding has already been unbound, so the call fails rather
         // than doing nothing.
         if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
         } else {
            target.vShopLogo = null;
            target.vShopLabel = null;
            target.vAdIndicator = null;
            this.target = null;
         }
      }
   }
}
