/*
 * Connects a ShopNameView's two fields to child views found in a source view, and clears them
 * again on unbind. The constructor must run before unbind, and unbind may be called only once.
 */
package me.ele.newretail.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.newretail.R;

public class ShopNameView_ViewBinding<T extends ShopNameView> implements Unbinder {
   public T target;

   @UiThread
   public ShopNameView_ViewBinding(T target, View source) {
      InstantFixClassMap.get(1850, 9607);
      this.target = target;
      // findRequiredView throws, naming the field, when the id is missing from source, so a layout
      // without these children cannot bind.
      target.awesomeIndicator = Utils.findRequiredView(source, R.id.awesome_indicator, "field \'awesomeIndicator\'");
      target.nameView = Utils.findRequiredViewAsType(source, R.id.name, "field \'nameView\'", TextView.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      IncrementalChange change = InstantFixClassMap.get(1850, 9608);
      if(change != null) {
         change._access$dispatch(9608, this);
      } else {
         T target = this.target;
         // A second unbind finds target already null and throws instead of clearing again.
         if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
         } else {
            target.awesomeIndicator = null;
            target.nameView = null;
            this.target = null;
         }
      }
   }
}
