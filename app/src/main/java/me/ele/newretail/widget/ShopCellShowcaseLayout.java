/*
 * Shows a row of three bound image views and fills them from a ShopShowcase's image URL list. The
 * constructor inflates the layout into itself and then injects the views. update defers image
 * loading onto the view's message queue so that each request is sized to its view.
 */
package me.ele.newretail.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import butterknife.BindViews;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.base.Injector;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.newretail.R;
import me.ele.newretail.vo.ShopShowcase;

public class ShopCellShowcaseLayout extends LinearLayout {
   /**
    * The array order fixes which URL goes to which view: index i of imageUrls feeds
    * showcaseViews[i].
    */
   @BindViews({2131495515, 2131495516, 2131495517})
   public EleImageView[] showcaseViews;

   public ShopCellShowcaseLayout(Context context) {
      this(context, (AttributeSet)null);
   }

   public ShopCellShowcaseLayout(Context context, @Nullable AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public ShopCellShowcaseLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.inflate(this.getContext(), R.layout.newretail_shop_cell_showcase, this);
      Injector.inject(this);
   }

   public void update(final ShopShowcase showcase) {
      IncrementalChange change = InstantFixClassMap.get(1845, 9592);
      if(change != null) {
         change._access$dispatch(9592, this, showcase);
      } else {
         // Posting puts the work behind the pending layout on the UI queue. getWidth and getHeight
         // are then read after layout has had a chance to run, rather than while they may still be
         // 0.
         this.post(new Runnable() {
            {
               InstantFixClassMap.get(1844, 9587);
            }

            @Override
            public void run() {
               IncrementalChange runChange = InstantFixClassMap.get(1844, 9588);
               if(runChange != null) {
                  runChange._access$dispatch(9588, this);
               } else {
                  for(int i = 0; i < ShopCellShowcaseLayout.this.showcaseViews.length; ++i) {
                     String url = (String)showcase.imageUrls().get(i);
                     EleImageView view = ShopCellShowcaseLayout.this.showcaseViews[i];
                     // The image is resized to the view's current pixel size.
                     view.setImageUrl(ImageUrlBuilder.of(url).resize(view.getWidth(), view.getHeight()));
                  }
               }

            }
         });
      }
   }
}
