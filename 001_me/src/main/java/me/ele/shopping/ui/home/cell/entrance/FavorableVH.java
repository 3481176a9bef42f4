/*
 * View holder for an entrance card that shows a title, a description, a main image and a corner
 * icon over a background image, all taken from a Favorable. The constructor keeps the root view
 * and binds the child views; bind then sets the click route, tracking tag, texts and colours and
 * starts the image loads. The title and the description each show either text or, when an image
 * view exists and the model has an image URL, that image instead. Several image requests are sized
 * from the views' measured sizes, which are 0 until the views have been measured.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.ViewInjector;
import me.ele.base.image.ImageCallback;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageRequest;
import me.ele.base.track.TrackTags;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.RouterUtils;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.ViewTreeUtils;
import me.ele.shopping.biz.model.Favorable;
import me.ele.shopping.widget.IconImageView;

public class FavorableVH {
    public static transient volatile IpChange $ipChange;
    @BindView(2131494026)
    public TextView desc;
    /**
     * Nullable because bind checks for its presence before use; it may not exist in the inflated
     * card.
     */
    @Nullable
    @BindView(2131494029)
    public ImageView descImageView;
    @BindView(2131494903)
    public IconImageView image;
    private View rootView;
    @BindView(2131497192)
    public TextView title;
    @Nullable
    @BindView(2131497211)
    public ImageView titleImageView;

    static {
        ReportUtil.addClassCallTime(1266362378);
    }

    /**
     * Static accessor that the background image callback uses to reach the private rootView.
     */
    public static View rootViewOf(FavorableVH favorableVH) {
        return favorableVH.rootView;
    }

    /**
     * view is the card root, and injection looks up the bound ids inside it.
     */
    public FavorableVH(View view) {
        this.rootView = view;
        ViewInjector.inject(this, view);
    }

    public void bind(final Favorable favorable, final FavorableView.OnFavorableClickListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // A click opens the model's URL first and then notifies the listener. A null listener
            // only skips the notification.
            this.rootView.setOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        RouterUtils.openUrl(view.getContext(), favorable.getUrl());
                        if (listener != null) {
                            listener.onFavorableClick(favorable);
                            return;
                        }
                        return;
                    }
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                }
            });
            // Stores a tracking tag built from a fixed category label and the title, under the
            // tracker-extra id.
            this.rootView.setTag(R.id.sp_home_cell_tracker_extra, TrackTags.buildTag("简单入口", favorable.getTitle()));
            this.title.setText(favorable.getTitle());
            this.title.setTextColor(ColorUtils.getColor(favorable.getTitleColor()));
            // The title image replaces the text only when both the view and a non-empty URL exist.
            // Otherwise no visibility is changed here, so the title keeps whatever state the
            // layout or an earlier bind left.
            if (this.titleImageView != null && StringUtils.isNotEmpty(favorable.getTitleUrl())) {
                this.title.setVisibility(8);
                this.titleImageView.setVisibility(0);
                ImageLoader.load(ImageRequest.create(favorable.getTitleUrl()).resize(this.titleImageView.getMeasuredWidth(), this.titleImageView.getMeasuredHeight())).into(this.titleImageView);
            }
            // The text description is the fallback: it shows unless both the image view and a
            // non-empty description URL exist, and in that case an existing image view is hidden.
            if (this.descImageView == null || !StringUtils.isNotEmpty(favorable.getDescriptionUrl())) {
                this.desc.setVisibility(0);
                ImageView imageView = this.descImageView;
                if (imageView != null) {
                    imageView.setVisibility(8);
                }
            } else {
                this.desc.setVisibility(8);
                this.descImageView.setVisibility(0);
                // The description image is requested cropped at a fixed 92 by 18 size rather than
                // at the view's measured size.
                ImageLoader.load(ImageRequest.create(favorable.getDescriptionUrl()).crop(true).fixedSize(92, 18)).into(this.descImageView);
            }
            // The background loads asynchronously and is applied to the root only on success, so a
            // failed load leaves the current background in place.
            ImageLoader.load(ImageRequest.create(favorable.getBackground()).resize(this.rootView.getMeasuredWidth(), this.rootView.getMeasuredHeight()).crop(true)).callback(new ImageCallback() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onSuccess(@NonNull BitmapDrawable bitmapDrawable) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        ViewTreeUtils.setBackground(FavorableVH.rootViewOf(FavorableVH.this), bitmapDrawable);
                    } else {
                        ipChange.ipc$dispatch("onSuccess.(Landroid/graphics/drawable/BitmapDrawable;)V", new Object[]{this, bitmapDrawable});
                    }
                }
            }).start();
            // The corner icon is requested at the icon size that IconImageView reports and is set
            // as its top-right drawable on success.
            ImageLoader.load(ImageRequest.create(favorable.getIconUrl()).resize(this.image.getIconWidth(), this.image.getIconHeight())).callback(new ImageCallback() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onSuccess(@NonNull BitmapDrawable bitmapDrawable) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        FavorableVH.this.image.setTopRightIconDrawable(bitmapDrawable);
                    } else {
                        ipChange.ipc$dispatch("onSuccess.(Landroid/graphics/drawable/BitmapDrawable;)V", new Object[]{this, bitmapDrawable});
                    }
                }
            }).start();
            // The main image goes into the inner ImageView of IconImageView, cropped to the
            // measured size of the outer view.
            ImageLoader.load(ImageRequest.create(favorable.getImageUrl()).resize(this.image.getMeasuredWidth(), this.image.getMeasuredHeight()).crop(true)).into(this.image.getImageView());
            // The description colour changes only when a colour string is given; otherwise the
            // text keeps its current colour.
            if (StringUtils.isNotEmpty(favorable.getDescriptionColor())) {
                this.desc.setTextColor(ColorUtils.getColor(favorable.getDescriptionColor()));
            }
            this.desc.setText(favorable.getDescription());
            return;
        }
        ipChange.ipc$dispatch("a.(Lme/ele/shopping/biz/model/ad;Lme/ele/shopping/ui/home/cell/entrance/FavorableView$a;)V", new Object[]{this, favorable, listener});
    }
}
