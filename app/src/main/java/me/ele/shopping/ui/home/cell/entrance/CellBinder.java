package me.ele.shopping.ui.home.cell.entrance;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import me.ele.ColorUtils;
import me.ele.SafeClickListener;
import me.ele.StringUtils2;
import me.ele.UrlRouter3;
import me.ele.base.image.ImageRequest;
import me.ele.component.widget.SpanTextView;
import me.ele.shopping.biz.model.Entrance;
import me.ele.shopping.biz.model.EntranceItem;

/**
 * Fills the favorable cells from one entrance: title, description, image and click. The upper
 * cells also show the entrance's optional third title in their sub line.
 */
public final class CellBinder {

    private CellBinder() {
    }

    /**
     * Binds the shared fields first, then the third title. A missing or empty third title hides
     * the sub line with INVISIBLE, so the cell keeps its height.
     */
    public static void bindCell(View cell, TextView titleView, TextView descView, SpanTextView subDescView,
            ImageView imageView, EntranceItem entrance, FavorableLayout.OnItemClickListener listener) {
        bindBelowCell(cell, titleView, descView, imageView, entrance, listener);

        Entrance.ThirdTitle thirdTitle = entrance.getMore(Entrance.ThirdTitle.class);
        subDescView.reset();
        if (thirdTitle != null && StringUtils2.isNotEmpty(thirdTitle.getThirdTitle())) {
            subDescView.addPiece(SpanTextView.newPiece(thirdTitle.getThirdTitle())
                    .setTextSize(12)
                    .setTextColor(ColorUtils.parseColorOrDefault(thirdTitle.getThirdTitleColor(), 0xff666666)));
            subDescView.display();
            subDescView.setVisibility(View.VISIBLE);
        } else {
            subDescView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Title, description, image and click. Missing colors fall back to 0xff333333 for the title
     * and 0xff666666 for the description.
     */
    public static void bindBelowCell(View cell, TextView titleView, TextView descView, ImageView imageView,
            final EntranceItem entrance, final FavorableLayout.OnItemClickListener listener) {
        titleView.setText(entrance.getTitle());
        titleView.setTextColor(ColorUtils.parseColorOrDefault(entrance.getTitleColor(), 0xff333333));

        if (StringUtils2.isEmpty(entrance.getDescription())) {
            descView.setVisibility(View.INVISIBLE);
        } else {
            descView.setVisibility(View.VISIBLE);
            descView.setText(entrance.getDescription());
            descView.setTextColor(ColorUtils.parseColorOrDefault(entrance.getDescriptionColor(), 0xff666666));
        }

        ImageRequest.create(entrance.getImageUrl()).into(imageView);

        cell.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The route opens first; the listener then tracks the click.
                UrlRouter3.open(v.getContext(), entrance.getUrl());
                if (listener != null) {
                    listener.onItemClick(v, entrance);
                }
            }
        });
    }
}
