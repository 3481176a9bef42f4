/*
 * Binds one entrance entry to a single item view, covering title and description text with colors,
 * optional title and description images that take the place of the text, a background and two icon
 * images loaded asynchronously, and a click handler. The constructor looks up the child views once
 * through bindViews, and bindData then works on those cached references. Image request sizes come
 * from the views' measured dimensions at the moment bindData runs.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.R;
import me.ele.base.banner.BannerTag;
import me.ele.base.image.ImageListenerAdapter;
import me.ele.base.image.ImageLoader2;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.ViewUtils3;
import me.ele.shopping.biz.model.Entrance2;
import me.ele.shopping.widget.IconImageView;

public class FavorableItemHolder {

    protected IconImageView iconView;

    protected TextView titleView;

    /**
     * Null when the layout has no title_image view, so every use is guarded.
     */
    @Nullable
    protected ImageView titleImageView;

    @Nullable
    protected ImageView descImageView;

    protected TextView descView;

    private View itemView;

    /**
     * title_image and desc_image may be missing from the layout and end up null, while image,
     * title and desc are used in bindData without null checks.
     */
    void bindViews(View view) {
        iconView = (IconImageView) view.findViewById(R.id.image);
        titleView = (TextView) view.findViewById(R.id.title);
        descView = (TextView) view.findViewById(R.id.desc);
        titleImageView = (ImageView) view.findViewById(R.id.title_image);
        descImageView = (ImageView) view.findViewById(R.id.desc_image);
    }

    FavorableItemHolder(View itemView) {
        this.itemView = itemView;
        bindViews(itemView);
    }

    void bindData(final Entrance2 entrance, final FavorableView.ItemClickListener listener) {
        // The URL is dispatched before the optional listener is told about the click.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SchemeDispatcher.dispatchUrl(v.getContext(), entrance.getUrl());
                if (listener != null) {
                    listener.onEntranceClick(entrance);
                }
            }
        });

        // Tags the view for page-view tracking with an empty first argument and the entry's title.
        itemView.setTag(R.id.page_view_key, BannerTag.of("", entrance.getTitle()));

        titleView.setText(entrance.getTitle());
        titleView.setTextColor(ColorUtils2.parseColor(entrance.getTitleColor()));
        // The image replaces the text title only when both the view exists and a title URL is
        // given.
        if (titleImageView != null && StringUtils2.isNotEmpty(entrance.getTitleUrl())) {
            titleView.setVisibility(View.GONE);
            titleImageView.setVisibility(View.VISIBLE);
            ImageLoader2
                    .load(ImageUrlBuilder.create(entrance.getTitleUrl()).setSize(titleImageView.getMeasuredWidth(), titleImageView.getMeasuredHeight()))
                    .into(titleImageView);
        }

        // The else branch makes the text visible again and hides the image, so an entry without a
        // description URL shows text even if an earlier bind showed the image.
        if (descImageView != null && StringUtils2.isNotEmpty(entrance.getDescriptionUrl())) {
            descView.setVisibility(View.GONE);
            descImageView.setVisibility(View.VISIBLE);
            ImageLoader2
                    .load(ImageUrlBuilder.create(entrance.getDescriptionUrl()).clearFormatIf(true).setSizeDp(92, 18))
                    .into(descImageView);
        } else {
            descView.setVisibility(View.VISIBLE);
            if (descImageView != null) {
                descImageView.setVisibility(View.GONE);
            }
        }

        // The background is loaded with start() rather than into a view and is applied only in
        // onSuccess, through ViewUtils3.
        ImageLoader2.load(ImageUrlBuilder.create(entrance.getBackground()).setSize(itemView.getMeasuredWidth(), itemView.getMeasuredHeight()).clearFormatIf(true))
                .listener(new ImageListenerAdapter() {
                    @Override
                    public void onSuccess(@NonNull BitmapDrawable drawable) {
                        ViewUtils3.setBackground(itemView, drawable);
                    }
                })
                .start();

        // This image becomes the IconImageView's top-right drawable, sized by its icon width and
        // height rather than its measured size.
        ImageLoader2.load(ImageUrlBuilder.create(entrance.getIconUrl()).setSize(iconView.getIconWidth(), iconView.getIconHeight()))
                .listener(new ImageListenerAdapter() {
                    @Override
                    public void onSuccess(@NonNull BitmapDrawable drawable) {
                        iconView.setTopRightIconDrawable(drawable);
                    }
                })
                .start();

        // The main picture goes into the inner image view, sized by the whole IconImageView's
        // measured size.
        ImageLoader2
                .load(ImageUrlBuilder.create(entrance.getImageUrl()).setSize(iconView.getMeasuredWidth(), iconView.getMeasuredHeight()).clearFormatIf(true))
                .into(iconView.getImageView());

        // The description color is changed only when one is given; otherwise the text keeps its
        // current color.
        if (StringUtils2.isNotEmpty(entrance.getDescriptionColor())) {
            descView.setTextColor(ColorUtils2.parseColor(entrance.getDescriptionColor()));
        }
        descView.setText(entrance.getDescription());
    }

}
