/*
 * Supplies the icon, label and cart count for one icon-style menu entry, mostly drawn from an
 * optional food category. Icons come from a drawable resource, from the category's icon URLs, or
 * from URLs set by a caller. URL loads run asynchronously and cache their result in fields, then
 * ask the parent node to redraw this item. So getIcon and getIcons return null until a load ends,
 * and the next redraw reads the cached value. Setters also ask the parent for a redraw so changes
 * show without rebinding.
 */
package me.ele.shopping.ui.shop.view.menu;

import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.View;

import java.util.List;

import me.ele.CollectionUtils;
import me.ele.MainHandler;
import me.ele.ResourceUtils;
import me.ele.base.image.ImageInfo2;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageLoader;
import me.ele.shopping.biz.model.FoodCategory;
import me.ele.shopping.biz.model.FoodCategory.FoodCategoryType;
import me.ele.shopping.biz.model.FoodItem;
import me.ele.shopping.biz.model.FoodWithSpecs;
import me.ele.shopping.utils.CartHelper;
import me.ele.shopping.utils.CartSnapshot;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class IconMenuItem extends MenuItem2 {

    /**
     * Characters per line when getDisplayName wraps the label.
     */
    private static final int TEXT_CHUNK_LENGTH = 4;
    /**
     * Marks that no drawable resource was set, since Android never uses 0 as a resource id.
     */
    private static final int NO_RES = 0;

    @DrawableRes
    private int iconRes = NO_RES;
    @Nullable
    private FoodCategory category;
    /**
     * Cached result of getIcon. setIconRes clears it so the next call loads the new resource.
     */
    private Drawable icon;
    private String[] iconUrls;
    /**
     * Cached pair from getIcons: slot 0 comes from the first URL (the grey one for a category),
     * slot 1 from the second.
     */
    private Drawable[] icons;
    private String customName;

    public IconMenuItem(CartSnapshot snapshot, @Nullable FoodCategory category) {
        super(snapshot);
        this.category = category;
    }

    @Override
    void setSelected2(boolean selected) {
        // Selection is mirrored onto the category object so both stay in step.
        super.setSelected2(selected);
        if (category != null) {
            category.setSelected(selected);
        }
    }

    public IconMenuItem setIconRes(@DrawableRes int iconRes) {
        // The old cached drawable is dropped; otherwise getIcon would keep returning it and ignore
        // the new resource.
        icon = null;

        this.iconRes = iconRes;
        // With no parent node, no redraw is requested, and the new value is picked up on the next
        // bind.
        if (parentNode != null) {
            parentNode.notifyItemChanged(this);
        }
        return this;
    }

    public IconMenuItem setName(String name) {
        this.customName = name;
        if (parentNode != null) {
            parentNode.notifyItemChanged(this);
        }
        return this;
    }

    public IconMenuItem setIconUrls(String[] urls) {
        this.iconUrls = urls;
        if (parentNode != null) {
            parentNode.notifyItemChanged(this);
        }
        return this;
    }

    /**
     * A resource takes priority over the category. A resource drawable is loaded at once and
     * cached. A category icon is only requested, so this call returns null and a later call after
     * the redraw returns the loaded drawable.
     */
    @Nullable
    public Drawable getIcon() {
        if (icon != null) {
            return icon;
        }

        if (iconRes != NO_RES) {
            icon = ResourceUtils.getDrawable(iconRes);
        } else if (category != null) {
            // The listener caches the drawable, then posts the redraw to the main thread so the
            // parent is touched only there.
            ImageLoader.getInstance().size(14).url(category.getIconUrl()).listener(new ImageLoadListener() {
                @Override
                public void onLoaded(String url, View view, Drawable drawable) {
                    icon = drawable;

                    MainHandler.HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            if (parentNode != null) {
                                parentNode.notifyItemChanged(IconMenuItem.this);
                            }
                        }
                    });
                }
            }).load();
        }

        return icon;
    }

    /**
     * Returns two drawables for the two states. A resource alone fills both slots with the same
     * drawable right away. URL loads are asynchronous, so the first call returns null. iconUrls
     * must hold at least two entries.
     */
    @Nullable
    public Drawable[] getIcons() {

        if (icons != null) {
            return icons;
        }

        if (iconUrls == null) {
            // Category URLs are stored in iconUrls, so later calls skip this step and reuse them.
            if (category != null) {
                iconUrls = new String[2];
                iconUrls[0] = category.getGreyIconUrl();
                iconUrls[1] = category.getIconUrl();
            } else if (iconRes != NO_RES) {
                Drawable drawable = ResourceUtils.getDrawable(iconRes);
                icons = new Drawable[2];
                icons[0] = drawable;
                icons[1] = drawable;
            }
        }

        if (iconUrls != null) {
            // zip waits for both loads. Each result carries its slot index, so the drawables land
            // in the right slot whichever load finishes first.
            Observable.zip(loadIcon(iconUrls[0], 0), loadIcon(iconUrls[1], 1), new Func2<Pair<Drawable, Integer>, Pair<Drawable, Integer>,
                    Drawable[]>() {
                @Override
                public Drawable[] call(Pair<Drawable, Integer> drawable0,
                                       Pair<Drawable, Integer> drawable1) {
                    Drawable[] drawables = new Drawable[2];
                    drawables[drawable0.second] = drawable0.first;
                    drawables[drawable1.second] = drawable1.first;
                    return drawables;
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Drawable[]>() {
                @Override
                public void call(Drawable[] drawables) {
                    // This runs on the main thread because of observeOn, so the cache and the
                    // redraw stay on one thread.
                    icons = drawables;
                    MainHandler.HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            if (parentNode != null) {
                                parentNode.notifyItemChanged(IconMenuItem.this);
                            }
                        }
                    });
                }
            }, new Action1<Throwable>() {
                // If either load fails or is cancelled, the error ends here and icons stays null,
                // so the next getIcons call starts both loads again.
                @Override
                public void call(Throwable throwable) {
                }
            });
        }
        return icons;
    }

    /**
     * A non-empty custom name replaces the category name. With neither, the result is an empty
     * string.
     */
    public String getDisplayName() {
        String name = category != null ? category.getName() : "";
        if (!TextUtils.isEmpty(customName)) {
            name = customName;
        }
        // break the name into lines of TEXT_CHUNK_LENGTH characters
        String displayName = "";
        // Example: "ABCDEFGHIJ" gives "ABCD\nEFGH\nIJ". "ABCDEFGH" gives "ABCD\nEFGH" with no
        // trailing newline, because the loop stops once exactly four characters remain.
        while (name.length() > TEXT_CHUNK_LENGTH) {
            displayName += name.substring(0, TEXT_CHUNK_LENGTH) + "\n";
            name = name.substring(TEXT_CHUNK_LENGTH);
        }
        displayName += name;
        return displayName;
    }

    /**
     * False whenever there is no category.
     */
    public boolean isType(FoodCategoryType type) {
        return category != null && category.getType() == type;
    }

    /**
     * An item without a category, or whose category has an empty id, has no cart count.
     */
    private boolean isInvalid() {
        return category == null || TextUtils.isEmpty(category.getId());
    }

    /**
     * Adds the cart quantity of every spec food across every food in the category. Example: one
     * food with specs holding 2 and 1 and another with 3 gives 6. Invalid items return 0.
     */
    public int getTotalCount() {
        if (category != null && !isInvalid()) {
            int quantity = 0;
            List<FoodWithSpecs> fws = category.getFoods();
            for (int i = CollectionUtils.size(fws) - 1; i >= 0; i--) {
                List<FoodItem> specFoods = fws.get(i).getSpecFoods();
                for (int j = CollectionUtils.size(specFoods) - 1; j >= 0; j--) {
                    quantity += CartHelper.getFoodQuantity(specFoods.get(j));
                }
            }
            return quantity;
        }
        return 0;
    }

    /**
     * True only for categories of type HOT or PROMOTION.
     */
    public boolean isHotOrPromotion() {
        return category != null && (category.getType() == FoodCategoryType.HOT || category.getType()
                == FoodCategoryType.PROMOTION);
    }

    /**
     * Turns one callback-style image load into an Observable that emits the drawable paired with
     * its slot index. It never calls onCompleted, which zip does not need, since zip emits once
     * every source has given one item. Failure or cancellation signals onError.
     */
    private Observable<Pair<Drawable, Integer>> loadIcon(final String url, final int index) {
        return Observable.create(new Observable.OnSubscribe<Pair<Drawable, Integer>>() {
            @Override
            public void call(final Subscriber<? super Pair<Drawable, Integer>> subscriber) {
                ImageLoader.getInstance().size(14).url(url).listener(new ImageLoadListener() {
                    @Override
                    public void onLoaded(String url, View view, Drawable drawable) {
                        subscriber.onNext(new Pair<>(drawable, index));
                    }

                    @Override
                    public void onFailed(String url, View view, ImageInfo2 info) {
                        subscriber.onError(new Throwable("download icon failed!"));
                    }

                    @Override
                    public void onCancelled(String url, View view) {
                        subscriber.onError(new Throwable("download icon cancelled!"));
                    }
                }).load();
            }
        });
    }
}
