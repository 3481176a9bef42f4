/*
 * Builds the two providers the adapter manager needs and registers them with the application. The
 * click callback loads the given URL into the view when that view is an ImageView. The view
 * factory creates plain ImageViews.
 */
package me.ele.bootstrap;

import android.app.Application;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import me.ele.base.image.ImageLoader2;
import me.ele.eleadapter.AdapterManager;
import me.ele.eleadapter.b.ClickPosition;
import me.ele.eleadapter.a.ItemClickListener;
import me.ele.eleadapter.a.ViewFactory;
import me.ele.eleadapter.widget.AdapterImageView;

public class ImageAdapterInitializer {

  public static void initImageAdapter(Application application) {
    AdapterManager.AdapterProviders adapterProviders = new AdapterManager.AdapterProviders.AdapterProvidersBuilder()
      .setConfigProvider(new ItemClickListener() {
        @Override
        public void onItemClick(String baseUrl, View view, ClickPosition clickPosition) {
          // Views of any other type are ignored, so nothing is loaded into them.
          if (view instanceof ImageView) {
            ImageLoader2.load(baseUrl).into((ImageView) view);
          }
        }
      })
      .setImageProvider(new ViewFactory() {
        @Override
        public View createView(Context context, AttributeSet attrs, AdapterImageView.ImageLoadListener imageLoadListener) {
          // The load listener passed in is not attached to the new view, so views made here report
          // nothing through it.
          return new ImageView(context, attrs);
        }
      }).build();
    AdapterManager.getInstance().init(application, adapterProviders);
  }
}
