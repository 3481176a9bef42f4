/*
 * Shows a shop name next to an indicator view that appears only when the shop is marked awesome.
 * The constructor inflates the layout into itself before injecting, so the child views exist by
 * the time they are looked up.
 */
package me.ele.newretail.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.base.Injector;
import me.ele.newretail.R;
import me.ele.newretail.vo.ShopNameInfo;

public class ShopNameView extends LinearLayout {
   @BindView(2131493354)
   public View awesomeIndicator;
   @BindView(2131494830)
   public TextView nameView;

   public ShopNameView(Context context) {
      this(context, (AttributeSet)null);
   }

   public ShopNameView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public ShopNameView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.inflate(context, R.layout.newretail_shop_name, this);
      Injector.inject(this, this);
   }

   public void updateContent(@NonNull ShopNameInfo shopNameInfo) {
      IncrementalChange change = InstantFixClassMap.get(1849, 9605);
      if(change != null) {
         change._access$dispatch(9605, this, shopNameInfo);
      } else {
         // 0 is View.VISIBLE and 8 is View.GONE, so for a non-awesome shop the indicator gives up
         // its space instead of leaving a gap.
         this.awesomeIndicator.setVisibility(shopNameInfo.isAwesome()?0:8);
         this.nameView.setText(shopNameInfo.name());
      }
   }

   /**
    * Exposes the bound name TextView so callers can style or measure it directly.
    */
   public TextView getNameView() {
      IncrementalChange change = InstantFixClassMap.get(1849, 9606);
      return change != null?(TextView)change._access$dispatch(9606, this):this.nameView;
   }
}
