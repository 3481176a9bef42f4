/*
 * Feeds a ViewPager with pages built from a list of photo and video items. setItems replaces the
 * list and refreshes the pager. instantiateItem then makes one FoodImageView per photo item and
 * one shared FoodVideoPlayer for video items, tagging each view with its item so getItemPosition
 * can find it again. The shared player stays in the container when pages are destroyed. It is
 * paused on a VideoPauseEvent or when a page other than index 0 is selected. When the container
 * leaves the window, the player is released and the adapter is unregistered from the event bus.
 */
package me.ele.shopping.ui.food;

import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.base.EventBus2;
import me.ele.base.image.ImageRequest;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.shopping.biz.model.Food;
import me.ele.shopping.event.VideoPauseEvent;
import me.ele.shopping.utils.FoodItem;
import me.ele.shopping.utils.ItemList;
import me.ele.shopping.utils.ListItem;

public class FoodImagePagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
    public static transient volatile IpChange $ipChange;
    /**
     * Holds the current pages in order, so a page's position is its index here, and getCount
     * reports the list's size.
     */
    private List<FoodItem> items = new ItemList<>();
    /**
     * Created by the first video page and reused for every later one; it is null until a video
     * page is built.
     */
    private FoodVideoPlayer videoPlayer;

    /**
     * Photo page data: an optional bitmap shown at once, and an optional image URL with a fallback
     * URL that is loaded afterwards.
     */
    public static class PhotoItem implements ListItem {
        public static transient volatile IpChange $ipChange;
        private Bitmap bitmap;
        private String fallbackUrl;
        private String imageUrl;

        static {
            ReportUtil.addClassCallTime(2123869918);
            ReportUtil.addClassCallTime(-1788977166);
        }

        public PhotoItem(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public PhotoItem(Bitmap bitmap, String imageUrl, String fallbackUrl) {
            this.imageUrl = imageUrl;
            this.fallbackUrl = fallbackUrl;
            this.bitmap = bitmap;
        }

        @Nullable
        public Bitmap getBitmap() {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                return (Bitmap) change.ipc$dispatch("a.()Landroid/graphics/Bitmap;", new Object[]{this});
            }
            return this.bitmap;
        }

        public ImageRequest getImageRequest() {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                return (ImageRequest) change.ipc$dispatch("b.()Lme/ele/base/image/e;", new Object[]{this});
            }
            // Builds a request for imageUrl, with a fallback request built from fallbackUrl, and
            // sizes it to the screen width.
            return ImageRequest.of(this.imageUrl).fallback(ImageRequest.of(this.fallbackUrl)).width(DensityUtils.getScreenWidth());
        }

        public boolean hasImageUrl() {
            IpChange change = $ipChange;
            return change != null && change instanceof IpChange ? ((Boolean) change.ipc$dispatch("c.()Z", new Object[]{this})).booleanValue() : StringUtils2.isNotEmpty(this.imageUrl);
        }

        @Override
        public boolean isValid() {
            boolean z = true;
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                return ((Boolean) change.ipc$dispatch("j.()Z", new Object[]{this})).booleanValue();
            }
            // A photo is valid when it has a non-empty URL or a bitmap: one made with only a
            // bitmap passes, while one with a null bitmap and no URL fails.
            if (!StringUtils2.isNotEmpty(this.imageUrl)) {
                if (this.bitmap == null) {
                    z = false;
                }
            }
            return z;
        }
    }

    /**
     * Video page data: the food whose video URL is played, plus an optional bitmap.
     */
    public static class VideoItem implements ListItem {
        public static transient volatile IpChange $ipChange;
        private Bitmap bitmap;
        private Food food;

        static {
            ReportUtil.addClassCallTime(40012286);
            ReportUtil.addClassCallTime(-1788977166);
        }

        public VideoItem(Food food, Bitmap bitmap) {
            this.food = food;
            this.bitmap = bitmap;
        }

        @Nullable
        public Bitmap getBitmap() {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                return (Bitmap) change.ipc$dispatch("a.()Landroid/graphics/Bitmap;", new Object[]{this});
            }
            return this.bitmap;
        }

        public Food getFood() {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                return (Food) change.ipc$dispatch("b.()Lme/ele/shopping/biz/model/du;", new Object[]{this});
            }
            return this.food;
        }

        public String getFoodImageUrl() {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                return (String) change.ipc$dispatch("c.()Ljava/lang/String;", new Object[]{this});
            }
            // Reads food without a null check, so it needs a non-null food; only isValid checks
            // for null.
            return this.food.getFirstFoodImage();
        }

        public Uri getVideoUri() {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                return (Uri) change.ipc$dispatch("d.()Landroid/net/Uri;", new Object[]{this});
            }
            // The video URL goes through ImageRequest, and the string form of that request is
            // parsed into the Uri, so the player gets ImageRequest's URL rather than the raw
            // field.
            return Uri.parse(ImageRequest.of(this.food.getFoodVideoUrl()).toString());
        }

        @Override
        public boolean isValid() {
            IpChange change = $ipChange;
            // Valid only when food is present and has a non-empty video URL; the bitmap is not
            // checked.
            return change != null && change instanceof IpChange ? ((Boolean) change.ipc$dispatch("j.()Z", new Object[]{this})).booleanValue() : this.food != null && StringUtils2.isNotEmpty(this.food.getFoodVideoUrl());
        }
    }

    static {
        ReportUtil.addClassCallTime(-291906412);
    }

    /**
     * Static accessor that the detach listener uses to reach the shared player field.
     */
    public static FoodVideoPlayer getVideoPlayer(FoodImagePagerAdapter adapter) {
        return adapter.videoPlayer;
    }

    @Override
    public int getCount() {
        IpChange change = $ipChange;
        return change != null && change instanceof IpChange ? ((Number) change.ipc$dispatch("getCount.()I", new Object[]{this})).intValue() : this.items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Boolean) change.ipc$dispatch("isViewFromObject.(Landroid/view/View;Ljava/lang/Object;)Z", new Object[]{this, view, object})).booleanValue();
        }
        // Each page object returned by instantiateItem is the view itself, so an identity check is
        // enough.
        return view == object;
    }

    public void setItems(List<? extends FoodItem> items) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("a.(Ljava/util/List;)V", new Object[]{this, items});
            return;
        }
        // Clearing and refilling keeps the same list instance; notifyDataSetChanged then makes the
        // pager ask getItemPosition about each live page.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return change.ipc$dispatch("instantiateItem.(Landroid/view/ViewGroup;I)Ljava/lang/Object;", new Object[]{this, container, new Integer(position)});
        }
        Object object = null;
        // Throws if position is outside the list.
        FoodItem item = this.items.get(position);
        if (item instanceof PhotoItem) {
            FoodImageView imageView = new FoodImageView(container.getContext());
            imageView.update((PhotoItem) item);
            // The tag links the view back to its item so getItemPosition can look it up.
            imageView.setTag(item);
            container.addView(imageView);
            return imageView;
        } else if (!(item instanceof VideoItem)) {
            // An item that is neither a photo nor a video gets no view, and null is returned as
            // its page object.
            return object;
        } else {
            FoodVideoPlayer foodVideoPlayer;
            // A single player instance is shared; it is created only once
            if (this.videoPlayer == null) {
                // Only the first video page reaches this branch. Later video pages get the
                // existing player back without update, setTag or addView, so it keeps the first
                // video item it was given.
                this.videoPlayer = new FoodVideoPlayer(container.getContext());
                this.videoPlayer.update((VideoItem) item);
                // Registering once here lets onEvent receive VideoPauseEvent; the detach listener
                // below undoes it.
                EventBus2.getInstance().register(this);
                container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onViewAttachedToWindow(View view) {
                        IpChange change = $ipChange;
                        if (!(change != null && change instanceof IpChange)) {
                            return;
                        }
                        change.ipc$dispatch("onViewAttachedToWindow.(Landroid/view/View;)V", new Object[]{this, view});
                    }

                    @Override
                    public void onViewDetachedFromWindow(View view) {
                        IpChange change = $ipChange;
                        if (change != null && change instanceof IpChange) {
                            change.ipc$dispatch("onViewDetachedFromWindow.(Landroid/view/View;)V", new Object[]{this, view});
                            return;
                        }
                        // When the pager container leaves the window, the player is released and
                        // the adapter is unregistered. The field still holds the released player,
                        // so a later video page returns that same instance.
                        FoodImagePagerAdapter.getVideoPlayer(FoodImagePagerAdapter.this).release();
                        EventBus2.getInstance().unregister(FoodImagePagerAdapter.this);
                    }
                });
                this.videoPlayer.setTag(item);
                // Added to the container once; destroyItem never removes it, so it is not added
                // again.
                container.addView(this.videoPlayer);
            }
            foodVideoPlayer = this.videoPlayer;
            return foodVideoPlayer;
        }
    }

    public void onEvent(VideoPauseEvent event) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onEvent.(Lme/ele/shopping/event/u;)V", new Object[]{this, event});
        } else if (this.videoPlayer != null) {
            this.videoPlayer.pause();
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("destroyItem.(Landroid/view/ViewGroup;ILjava/lang/Object;)V", new Object[]{this, container, new Integer(position), object});
        } else if (object != this.videoPlayer) {
            container.removeView((View) object);
        }
    }

    /**
     * Scroll callbacks have no local behaviour; only the forwarding guard runs.
     */
    @Override
    public void onPageScrolled(int i, float v, int i1) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onPageScrolled.(IFI)V", new Object[]{this, new Integer(i), new Float(v), new Integer(i1)});
        }
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Number) change.ipc$dispatch("getItemPosition.(Ljava/lang/Object;)I", new Object[]{this, object})).intValue();
        }
        // Casts the page object to View, which holds for every non-null page object from
        // instantiateItem.
        FoodItem tag = (FoodItem) ((View) object).getTag();
        // For example, if setItems puts the same item at index 3, the page moves to 3; if the item
        // is gone, the pager drops the page.
        int index = this.items.indexOf(tag);
        // -2 is PagerAdapter.POSITION_NONE
        return this.items.indexOf(tag) != -1 ? index : -2;
    }

    @Override
    public void onPageSelected(int i) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onPageSelected.(I)V", new Object[]{this, new Integer(i)});
        } else if (i != 0 && this.videoPlayer != null) {
            this.videoPlayer.pause();
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onPageScrollStateChanged.(I)V", new Object[]{this, new Integer(i)});
        }
    }
}
