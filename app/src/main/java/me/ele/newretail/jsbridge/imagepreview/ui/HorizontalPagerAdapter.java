/*
 * Supplies the pages of an image-preview pager: each page is a zoomable ImageTouchView that loads
 * one URL from the list, and a long press on it saves that image. setImageUrls must run before the
 * pager asks for the count or for a page, because getCount and instantiateItem read the list
 * directly. setPrimaryItem records the visible page on the ImageViewPager and resets the zoom of
 * the page that was left. Every overridden or public method first checks the static $ipChange
 * field and, when it is set, forwards the call and its arguments there instead of running its own
 * body.
 */
package me.ele.newretail.jsbridge.imagepreview.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.taobao.windvane.util.TaoLog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

import me.ele.base.image.ImageLoader;

public class HorizontalPagerAdapter extends PagerAdapter {
    /**
     * When non-null, each method passes its call to this object through ipc$dispatch with a
     * method-signature string, and the local body is skipped.
     */
    public static transient volatile IpChange $ipChange;
    private Context context;
    private ArrayList<String> imageUrls;

    static {
        ReportUtil.addClassCallTime(872122258);
    }

    /**
     * Static accessor so the anonymous long-click listener can read the private context field.
     */
    public static Context getContext(HorizontalPagerAdapter horizontalPagerAdapter) {
        return horizontalPagerAdapter.context;
    }

    public HorizontalPagerAdapter(Context context) {
        // Holds the application context rather than the given one, so pages and ImageSaver get a
        // context that outlives any activity passed in.
        this.context = context.getApplicationContext();
    }

    /**
     * Stores the caller's list by reference; getCount takes its size from this list.
     */
    public void setImageUrls(ArrayList<String> imageUrls) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.imageUrls = imageUrls;
        } else {
            ipChange.ipc$dispatch("a.(Ljava/util/ArrayList;)V", new Object[]{this, imageUrls});
        }
    }

    @Override
    public int getCount() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.imageUrls.size() : ((Number) ipChange.ipc$dispatch("getCount.()I", new Object[]{this})).intValue();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Each page object is the view itself, as returned by instantiateItem, so an identity
            // check is enough.
            return view == obj;
        }
        return ((Boolean) ipChange.ipc$dispatch("isViewFromObject.(Landroid/view/View;Ljava/lang/Object;)Z", new Object[]{this, view, obj})).booleanValue();
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ipChange.ipc$dispatch("instantiateItem.(Landroid/view/ViewGroup;I)Ljava/lang/Object;", new Object[]{this, viewGroup, Integer.valueOf(i)});
        } else {
            ImageTouchView imageTouchView = new ImageTouchView(this.context);
            // MATRIX lets ImageTouchView drive the drawing through its own matrix; zoom is capped
            // at five times.
            imageTouchView.setScaleType(ImageView.ScaleType.MATRIX);
            imageTouchView.setMaxZoom(5.0f);
            String url = this.imageUrls.get(i);
            ImageLoader.load(url).into(imageTouchView);
            ((ImageViewPager) viewGroup).addView(imageTouchView, 0);
            final String imageUrl = url;
            imageTouchView.setOnLongClickListener(new View.OnLongClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public boolean onLongClick(View view) {
                    IpChange ipChange = $ipChange;
                    boolean handled = true;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // With an empty URL or no context, the listener logs an error and returns
                        // false, so the long press is not consumed.
                        if (TextUtils.isEmpty(imageUrl) || HorizontalPagerAdapter.getContext(HorizontalPagerAdapter.this) == null) {
                            TaoLog.e("ImageListView", "save image param error");
                            handled = false;
                        } else {
                            ImageSaver.getInstance().saveImage(imageUrl, HorizontalPagerAdapter.getContext(HorizontalPagerAdapter.this), view);
                        }
                        return handled;
                    }
                    return ((Boolean) ipChange.ipc$dispatch("onLongClick.(Landroid/view/View;)Z", new Object[]{this, view})).booleanValue();
                }
            });
            return imageTouchView;
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup viewGroup, int i, Object obj) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.setPrimaryItem(viewGroup, i, obj);
            ImageViewPager imageViewPager = (ImageViewPager) viewGroup;
            ImageTouchView imageTouchView = (ImageTouchView) obj;
            ImageTouchView currentView = imageViewPager.getCurrentView();
            // Acts only when the primary page changes: swiping from a zoomed page 2 to page 3
            // resets page 2's scale and makes page 3 current. Repeated calls for the same page do
            // nothing.
            if (currentView != imageTouchView) {
                if (currentView != null) {
                    currentView.resetScale();
                }
                imageViewPager.setCurrentView(imageTouchView);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("setPrimaryItem.(Landroid/view/ViewGroup;ILjava/lang/Object;)V", new Object[]{this, viewGroup, Integer.valueOf(i), obj});
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Removes the view that instantiateItem added for this position.
            viewGroup.removeView((View) obj);
        } else {
            ipChange.ipc$dispatch("destroyItem.(Landroid/view/ViewGroup;ILjava/lang/Object;)V", new Object[]{this, viewGroup, Integer.valueOf(i), obj});
        }
    }

    public void clearImageUrls() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // After this, setImageUrls must be called again before the pager asks for the count or
            // a page.
            this.imageUrls = null;
        } else {
            ipChange.ipc$dispatch("a.()V", new Object[]{this});
        }
    }

    // Lets a hot patch call the superclass implementations.
    public static Object ipc$super(HorizontalPagerAdapter adapter, String methodName, Object... args) throws InstantReloadException {
        // Chooses the target by the hash of the method name; only setPrimaryItem has a case, and
        // any other name throws InstantReloadException carrying the name, its hash and this class
        // path.
        switch (methodName.hashCode()) {
            case -2093417530:
                adapter.super$setPrimaryItem((ViewGroup) args[0], ((Number) args[1]).intValue(), args[2]);
                return null;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()),
                        "me/ele/newretail/jsbridge/imagepreview/ui/HorizontalPagerAdapter"));
        }
    }

    /**
     * Calls PagerAdapter's own setPrimaryItem, skipping this class's override, so ipc$super can
     * reach it.
     */
    private void super$setPrimaryItem(ViewGroup viewGroup, int i, Object obj) {
        super.setPrimaryItem(viewGroup, i, obj);
    }
}
