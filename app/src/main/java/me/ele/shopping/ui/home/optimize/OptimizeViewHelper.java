/*
 * Shows and hides a static sketch placeholder over home-list cards, and marks Mist items for
 * asynchronous image loading when the image-load switch in HomeOptimizeConfig is on. A card's real
 * content must first be tagged with setContentViewId. updateLoadingView then finds both the
 * placeholder and the content through fixed ids. It creates the placeholder on the first show and
 * afterwards only toggles visibility.
 */
package me.ele.shopping.ui.home.optimize;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.MistItem;

import me.ele.R;
import me.ele.shopping.ui.favor.UiUtils;

public class OptimizeViewHelper {
    /**
     * When AndroidInstantRuntime reports support for a method's key, that method forwards its
     * arguments to this object and returns its result instead of running its own body.
     */
    private static transient IpChange $ipChange;

    public static int getLoadingViewId() {
      if (AndroidInstantRuntime.support($ipChange, "40615")) {
        return ((Integer)$ipChange.ipc$dispatch("40615", new Object[0])).intValue();
      }
      return R.id.list_opt_loading_view;
    }

    public static int getContentViewId() {
      if (AndroidInstantRuntime.support($ipChange, "40612")) {
        return ((Integer)$ipChange.ipc$dispatch("40612", new Object[0])).intValue();
      }
      return R.id.list_opt_content_view;
    }

    public static void enableAsyncImage(MistItem item) {
      if (AndroidInstantRuntime.support($ipChange, "40617")) {
        $ipChange.ipc$dispatch("40617", new Object[] { item });
        return;
      }
      if (item == null) {
        return;
      }
      if (!HomeOptimizeConfig.isImageLoadOptimized()) {
        return;
      }
      MistContext mistContext = item.getMistContext();
      if (mistContext == null) {
        return;
      }
      // Put into the item's MistContext env only when the image-load switch is on, which also
      // needs the master switch; the code here only ever sets it true.
      mistContext.env.put("asyncImage", Boolean.valueOf(true));
    }

    public static void updateLoadingView(View cardView, boolean show, boolean isOneColumn) {
      if (AndroidInstantRuntime.support($ipChange, "40624")) {
        $ipChange.ipc$dispatch("40624", new Object[] { cardView, Boolean.valueOf(show),  Boolean.valueOf(isOneColumn) });
        return;
      }
      // Other view types are left unchanged; the placeholder is added as a FrameLayout child laid
      // over the content.
      if (!(cardView instanceof FrameLayout)) {
        return;
      }
      FrameLayout frameLayout = (FrameLayout)cardView;
      View loadingView = frameLayout.findViewById(getLoadingViewId());
      View contentView = frameLayout.findViewById(getContentViewId());
      // Created once per card; later calls find it again by its id, so hiding never removes it.
      if ((show) && (loadingView == null)) {
        ImageView loadingImageView = new ImageView(frameLayout.getContext());
        loadingView = loadingImageView;
        loadingImageView.setScaleType(ImageView.ScaleType.CENTER);
        int resId = isOneColumn ?  R.drawable.shopping_sketch_item_1in1 :  R.drawable.shopping_sketch_item_2in1;
        int topMargin = isOneColumn ? UiUtils.dpToPx(3.0F) : 0;
        int leftMargin = isOneColumn ? UiUtils.dpToPx(12.0F) : 0;
        // One column: the image spans the screen width minus 12dp on each side, with 3dp top and
        // bottom margins. Two columns: width -1 (MATCH_PARENT) with no margins.
        int width = isOneColumn ? UiUtils.getScreenWidth(cardView.getContext()) - leftMargin * 2 : -1;

        loadingImageView.setImageResource(resId);
        // Height -2 is WRAP_CONTENT and gravity 17 is CENTER; adjustViewBounds lets the height
        // follow the drawable's aspect ratio at that width.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, -2);
        lp.gravity = 17;
        lp.leftMargin = (lp.rightMargin = leftMargin);
        lp.topMargin = (lp.bottomMargin = topMargin);
        loadingImageView.setAdjustViewBounds(true);
        frameLayout.addView(loadingView, lp);
        loadingImageView.setId(getLoadingViewId());
      }
      // 0, 8 and 4 are VISIBLE, GONE and INVISIBLE. While loading, the content stays INVISIBLE so
      // it keeps its space under the placeholder. A missing view is skipped.
      setVisibilityIfChanged(loadingView, show ? 0 : 8);
      setVisibilityIfChanged(contentView, show ? 4 : 0);
    }

    public static void setContentViewId(View view) {
      if (AndroidInstantRuntime.support($ipChange, "40633")) {
        $ipChange.ipc$dispatch("40633", new Object[] { view });
        return;
      }
      if (view != null)
        view.setId(getContentViewId());
    }

    public static View findContentView(View view)
    {
      if (AndroidInstantRuntime.support($ipChange, "40609")) {
        return (View)$ipChange.ipc$dispatch("40609", new Object[] { view });
      }
      if (view == null)
        return null;
      return view.findViewById(getContentViewId());
    }

    public static void setVisibilityIfChanged(View view, int visibility) {
      if (AndroidInstantRuntime.support($ipChange, "40619")) {
        $ipChange.ipc$dispatch("40619", new Object[] { view, Integer.valueOf(visibility) });
        return;
      }
      if (view == null) {
        return;
      }
      // Skips setVisibility when the view already has the requested value; a null view is ignored.
      if (view.getVisibility() == visibility) {
        return;
      }
      view.setVisibility(visibility);
    }
}
