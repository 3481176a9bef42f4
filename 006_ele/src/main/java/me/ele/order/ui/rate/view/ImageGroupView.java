/*
 * Lays out image cells in a flow layout with four square cells per row, optionally led by an
 * add-picture view when the editable attribute is true, which is its default. The cell side is
 * computed once from the view's measured width after layout and cached in cellSize; until then,
 * setSize defers sizing with a posted task. addImageCell creates an ImageCell, sizes it, inserts
 * it at the given index and loads its image and caption.
 */
package me.ele.order.ui.rate.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.DisplayHelper;
import me.ele.TextHelper;
import me.ele.base.ViewBinder;
import me.ele.base.image.AppDraweeView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.component.widget.FlowLayout;
import me.ele.order.R;

public class ImageGroupView extends FlowLayout {

    /**
     * Side of every square cell in pixels; zero until the first posted sizing task has run.
     */
    private int cellSize;
    @BindView(R.id.od_rate_take_picture)
    protected ImageView takePictureView;

    public ImageGroupView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public ImageGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ImageGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet set) {
        boolean editable = true;
        int src = R.drawable.od_ratings_add_picture;
        // Without attributes, for example when the view is created in code, the defaults are
        // editable with the default add-picture drawable.
        if (set != null) {
            TypedArray typedArray = context.obtainStyledAttributes(set, R.styleable.ImageGroupView);
            editable = typedArray.getBoolean(R.styleable.ImageGroupView_editable, true);
            src = typedArray.getResourceId(R.styleable.ImageGroupView_src, R.drawable.od_ratings_add_picture);
            typedArray.recycle();
        }
        if (editable) {
            inflate(getContext(), R.layout.od_view_take_a_picture, this);
            // Binding happens after inflation so takePictureView exists; the field stays null when
            // editable is false.
            ViewBinder.bind(this);
            takePictureView.setImageResource(src);
            setSize(findViewById(R.id.od_rate_take_picture));
        }
    }

    public void setSize(final View view) {
        // Until the size is known, each call posts its own task, and each task computes the width
        // from the measurement at the time it runs.
        if (cellSize <= 0) {
            final int spacing = DisplayHelper.dp2px(8f);
            // Cell size is derived from the measured width: four cells per row
            post(new Runnable() {
                @Override
                public void run() {
                    // Example: a 1080px measured width, no padding and 8dp = 24px give (1080 - 72)
                    // / 4 = 252px per side.
                    int width = (getMeasuredWidth() - getPaddingRight() - getPaddingLeft() - spacing * 3) / 4;
                    FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(width, width);
                    view.setLayoutParams(params);
                    cellSize = width;
                    // Requests a relayout so the new params take effect.
                    requestLayout();
                }
            });
        } else {
            view.setLayoutParams(new FlowLayout.LayoutParams(cellSize, cellSize));
        }
    }

    public ImageCell addImageCell(String url, String desc, int index) {
        ImageCell imageCell = new ImageCell(getContext());
        // Sized before adding, so the cell enters the layout with its final params whenever
        // cellSize is already known.
        setSize(imageCell);
        addView(imageCell, index);
        imageCell.setImage(url, desc);
        return imageCell;
    }

    public static final class ImageCell extends FrameLayout {
        private AppDraweeView imageView;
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

        @RequiresApi(api = 21)
        public ImageCell(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        public void setImage(String url, String desc) {
            // The cell layout is inflated lazily on the first setImage and reused afterwards.
            if (imageView == null || descView == null) {
                inflate(getContext(), R.layout.od_view_ratings_image_cell, this);
                imageView = (AppDraweeView) findViewById(R.id.image);
                descView = (TextView) findViewById(R.id.desc);
            }
            // Requests the image at size 80 through the URL builder.
            imageView.setImageURL(ImageUrlBuilder.from(url).withSize(80));

            // An empty or null caption hides the description view.
            if (TextHelper.isNotEmpty(desc)) {
                descView.setVisibility(VISIBLE);
                descView.setText(desc);
            } else {
                descView.setVisibility(GONE);
            }
        }
    }
}
