package me.ele.newretail.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.base.image.EleImageView;
import me.ele.newretail.R;

/**
 * Fills showcaseViews with showcase_image1 to showcase_image3. The index order here is the index
 * order update() relies on.
 */
public class ShopCellShowcaseLayout_ViewBinding<T extends ShopCellShowcaseLayout> implements Unbinder {
   public T target;

   @UiThread
   public ShopCellShowcaseLayout_ViewBinding(T target, View source) {
      InstantFixClassMap.get(1846, 9593);
      this.target = target;
      // Each lookup throws if its view is missing or has another type, so the layout must contain
      // all three.
      target.showcaseViews = Utils.arrayFilteringNull(new EleImageView[]{Utils.findRequiredViewAsType(source, R.id.showcase_image1, "field \'showcaseViews\'", EleImageView.class), Utils.findRequiredViewAsType(source, R.id.showcase_image2, "field \'showcaseViews\'", EleImageView.class), Utils.findRequiredViewAsType(source, R.id.showcase_image3, "field \'showcaseViews\'", EleImageView.class)});
   }

   @Override
   @CallSuper
   public void unbind() {
      IncrementalChange change = InstantFixClassMap.get(1846, 9594);
      if(change != null) {
         change._access$dispatch(9594, this);
      } else {
         T target = this.target;
         // unbind may run only once. A second call throws.
         if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
         } else {
            // Dropping the array means the target no longer holds its views after unbinding.
            target.showcaseViews = null;
            this.target = null;
         }
      }
   }
}
