/*
 * Lays out a flowing grid of square picture cells. Construction inflates a fixed item from a
 * layout into the grid, and each addImageCell call inserts an ImageCell at a chosen position. The
 * fixed item and every added cell get the same square size from setSize, so four fit across the
 * screen width. Each cell loads its picture from a URL and shows a caption only when one is given.
 */
package me.ele.order.ui.rate.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import me.ele.DimenUtils;
import me.ele.StringUtils;
import me.ele.base.image.AppDraweeView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.component.widget.FlowLayout;
import me.ele.order.R;

public class ImageGroupView extends FlowLayout {
    public ImageGroupView(Context context) {
        super(context);
        init();
    }

    public ImageGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImageGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.od_view_take_a_picture, this);
        setSize(findViewById(R.id.od_rate_take_picture));
    }

    /**
     * The square side is a quarter of the screen width left after two 17 dp edge insets and three
     * 8 dp gaps between four items. For example, on a 1080 px screen where the insets come out as
     * 51 and 24 px, side = (1080 - 72 - 102) / 4 = 226 after integer division. The remainder is
     * dropped, so a row can fall a few pixels short of the edge.
     */
    private void setSize(View itemView) {
        int perimeterWidth = DimenUtils.dp2px(getContext(), 17.0F);
        int margin = DimenUtils.dp2px(getContext(), 8.0F);
        int totalLength = DimenUtils.getScreenWidth(getContext());
        int width = (totalLength - margin * 3 - perimeterWidth * 2) / 4;
        itemView.setLayoutParams(new FlowLayout.LayoutParams(width, width));
    }

    public ImageCell addImageCell(String url, String desc, int index) {
        ImageCell cell = new ImageCell(getContext());
        setSize(cell);
        // The index follows ViewGroup.addView rules: -1 appends, and a value past the current
        // child count throws. The fixed item counts as a child.
        addView(cell, index);
        cell.bind(url, desc);
        return cell;
    }

    public static final class ImageCell extends FrameLayout {
        private AppDraweeView image;
        private TextView descView;

        public ImageCell(Context context) {
            super(context);
        }

        public ImageCell(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public ImageCell(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public ImageCell(Context context, AttributeSet attrs, int defStyleAttr,
                         int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        public void bind(String url, String desc) {
            // The cell layout is inflated only on the first bind, so a cell bound again reuses its
            // views instead of stacking another copy.
            if (image == null || descView == null) {
                View.inflate(getContext(), R.layout.od_view_ratings_image_cell, this);
                image = (AppDraweeView) findViewById(R.id.image);
                descView = (TextView) findViewById(R.id.desc);
            }
            image.setImageURL(ImageUrlBuilder.from(url).size(80));

            if (StringUtils.isNotBlank(desc)) {
                descView.setVisibility(VISIBLE);
                descView.setText(desc);
            } else {
                descView.setVisibility(GONE);
            }
        }
    }
}
