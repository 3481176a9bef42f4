/*
 * Binds one EntranceItem onto the views of a single entry slot. The constructor finds the subviews
 * under a root view, and bindData then sets click handling, text, colors and starts image loads.
 * The title and the description each switch from text to an image when the item has an image URL
 * and the optional image view exists in the layout. Most image requests are sized from the views'
 * measured sizes at the moment of binding, so the measure state at that point decides what size is
 * requested.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.R;
import me.ele.base.entry.EntryType;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.ViewUtils4;
import me.ele.shopping.biz.model.EntranceItem;
import me.ele.shopping.widget.IconImageView;

public class EntranceViewHolder {

    protected IconImageView iconView;
    protected TextView titleView;
    protected TextView descView;
    /**
     * The layout may not contain this view, in which case findViewById leaves it null, so every
     * use below checks it first.
     */
    @Nullable
    protected ImageView titleImageView;
    @Nullable
    protected ImageView descImageView;
    private View rootView;

    void bindViews(View view) {
        iconView = (IconImageView) view.findViewById(R.id.image);
        titleView = (TextView) view.findViewById(R.id.title);
        descView = (TextView) view.findViewById(R.id.desc);
        titleImageView = (ImageView) view.findViewById(R.id.title_image);
        descImageView = (ImageView) view.findViewById(R.id.desc_image);
    }

    /**
     * bindViews must run here because bindData dereferences every bound field.
     */
    EntranceViewHolder(View root) {
        rootView = root;
        bindViews(root);
    }

    void bindData(final EntranceItem entrance, final FavorableView.EntranceClickListener listener) {
        // A click dispatches the entry URL first, then notifies the listener, which may be null.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SchemeDispatcher.dispatchUrl(v.getContext(), entrance.getUrl());
                if (listener != null) {
                    listener.onEntranceClick(entrance);
                }

            }
        });
        // The tag stored under page_view_key is an EntryType built from the entry title.
        rootView.setTag(R.id.page_view_key, EntryType.of("", entrance.getTitle()));
        titleView.setText(entrance.getTitle());
        titleView.setTextColor(ColorUtils2.parseColor(entrance.getTitleColor()));
        // The title image is shown only when both the view and a non-empty title URL exist, and
        // the text title is hidden in that case.
        if (titleImageView != null
            && StringUtils2.isNotEmpty(entrance.getTitleUrl())) {
            titleView.setVisibility(View.GONE);
            titleImageView.setVisibility(View.VISIBLE);
            EleImageLoader.load(ImageUrlBuilder.of(entrance.getTitleUrl()).setSize(
                titleImageView.getMeasuredWidth(), titleImageView.getMeasuredHeight())).into(titleImageView);
        }
        // The description shows the image when one is available; otherwise it falls back to the
        // text, hiding the image view if the layout has one.
        if (descImageView != null
            && StringUtils2.isNotEmpty(entrance.getDescriptionUrl())) {
            descView.setVisibility(View.GONE);
            descImageView.setVisibility(View.VISIBLE);
            // Unlike the other images, this request uses a fixed 92 by 18 dp size rather than the
            // view's measured size.
            EleImageLoader.load(ImageUrlBuilder.of(entrance.getDescriptionUrl()).clearFormat(true).setSizeDp(92, 18))
                .into(descImageView);
        } else {
            descView.setVisibility(View.VISIBLE);
            if (descImageView != null) {
                descImageView.setVisibility(View.GONE);
            }
        }
        // Only the success callback is handled, so the root's background is replaced only once the
        // bitmap arrives.
        EleImageLoader.load(ImageUrlBuilder.of(entrance.getBackground()).setSize(rootView.getMeasuredWidth(),
            rootView.getMeasuredHeight()).clearFormat(true)).addListener(new ImageLoadListener() {
            @Override
            public void onSuccess(@NonNull BitmapDrawable drawable) {
                me.ele.base.utils.ViewUtils.setBackground(rootView, drawable);
            }
        }).execute();
        // The icon URL becomes the top-right badge of IconImageView, sized by its icon dimensions;
        // the main picture is loaded separately from the image URL below.
        EleImageLoader
            .load(ImageUrlBuilder.of(entrance.getIconUrl()).setSize(iconView.getIconWidth(), iconView.getIconHeight()))
            .addListener(new ImageLoadListener() {
                @Override
                public void onSuccess(@NonNull BitmapDrawable drawable) {
                    iconView.setTopRightIconDrawable(drawable);
                }
            }).execute();
        EleImageLoader.load(ImageUrlBuilder.of(entrance.getImageUrl()).setSize(iconView.getMeasuredWidth(),
            iconView.getMeasuredHeight()).clearFormat(true)).into(iconView.getImageView());
        // With an empty description color, descView keeps whatever text color it already had.
        if (StringUtils2.isNotEmpty(entrance.getDescriptionColor())) {
            descView.setTextColor(ColorUtils2.parseColor(entrance.getDescriptionColor()));
        }
        descView.setText(entrance.getDescription());
    }


}
