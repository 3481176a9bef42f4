/*
 * Shows a food photo in a square view. It starts with a default square placeholder. Then update
 * draws any usable bitmap the item already holds and, if the item has an image URL, fetches that
 * image and replaces the picture when it arrives. Every fetch outcome (a drawable, a null result
 * or a failure) posts a FoodImageLoadedEvent on EventBus2.
 */
package me.ele.shopping.ui.food;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.EventBus2;
import me.ele.base.image.ImageLoadCallback;
import me.ele.base.image.ImageLoader;
import me.ele.base.utils.ResourceUtils;
import me.ele.shopping.R;
import me.ele.shopping.event.FoodImageLoadedEvent;
import me.ele.shopping.widget.SquareImageView;

public class FoodImageView extends SquareImageView {
    /**
     * When this static hook is set, each guarded method passes its signature and arguments to it
     * and skips its own body.
     */
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1367901485);
    }

    public FoodImageView(Context context) {
        this(context, null);
    }

    public FoodImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This placeholder stays visible until update supplies a bitmap or a fetched image.
        setImageDrawable(ResourceUtils.getDrawable(R.drawable.bg_default_square));
    }

    public void update(FoodImagePagerAdapter.PhotoItem item) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("update.(Lme/ele/shopping/ui/food/FoodImagePagerAdapter$a;)V", new Object[]{this, item});
            return;
        }
        Bitmap bitmap = item.getBitmap();
        // A recycled bitmap can't be drawn, so only a non-null, unrecycled one is set; otherwise
        // the current image is left as it is.
        if (!(bitmap == null || bitmap.isRecycled())) {
            setImageBitmap(bitmap);
        }
        // Any bitmap set above shows first and is overwritten by the fetched drawable on success,
        // so an item with both may change image once.
        if (item.hasImageUrl()) {
            ImageLoader.load(item.getImageRequest()).callback(new ImageLoadCallback() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onSuccess(@Nullable BitmapDrawable bitmapDrawable) {
                    IpChange change = $ipChange;
                    if (change != null && change instanceof IpChange) {
                        change.ipc$dispatch("a.(Landroid/graphics/drawable/BitmapDrawable;)V", new Object[]{this, bitmapDrawable});
                    } else if (bitmapDrawable != null) {
                        FoodImageView.this.setImageDrawable(bitmapDrawable);
                        EventBus2.getInstance().post(new FoodImageLoadedEvent());
                    } else {
                        postLoadedEvent();
                    }
                }

                @Override
                public void onFailure() {
                    IpChange change = $ipChange;
                    if (change != null && change instanceof IpChange) {
                        change.ipc$dispatch("a.()V", new Object[]{this});
                    } else {
                        postLoadedEvent();
                    }
                }

                // Shared by the null-drawable and failure paths so both still post the loaded
                // event.
                private void postLoadedEvent() {
                    IpChange change = $ipChange;
                    if (change != null && change instanceof IpChange) {
                        change.ipc$dispatch("b.()V", new Object[]{this});
                    } else {
                        EventBus2.getInstance().post(new FoodImageLoadedEvent());
                    }
                }
            }).fetch();
        }
    }
}
