/*
 * Shows rating photos as square cells in a flow layout, four per row, with an optional add-picture
 * button inflated first. The cell size is computed once from the measured width after layout and
 * cached in imageSize. Cells sized before then wait for a posted runnable, and later cells use the
 * cached size directly. Each ImageCell inflates its own layout on first use and shows a resized
 * image with an optional caption.
 */
package me.ele.order.ui.rate.adapter.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build.VERSION_CODES;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.DisplayUtil;
import me.ele.TextUtil;
import me.ele.base.ViewInjector;
import me.ele.base.image.AppDraweeView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.component.widget.FlowLayout;
import me.ele.order.R;

public class ImageGroupView extends FlowLayout {

    @BindView(R.id.secondLevelContainer)
    protected ImageView takePictureView;

    private int imageSize;

    public ImageGroupView(Context context) {
        super(context);
        init(context, null);
    }

    public ImageGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ImageGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Without attributes the group is editable and uses the default add-picture icon.
        boolean editable = true;
        int listIconRes = R.drawable.od_ratings_add_picture;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImageGroupView);
            editable = typedArray.getBoolean(R.styleable.ImageGroupView_editable, true);
            listIconRes = typedArray.getResourceId(R.styleable.ImageGroupView_src, R.drawable.od_ratings_add_picture);
            typedArray.recycle();
        }
        // Only editable groups get the add-picture button; non-editable ones start with no
        // children.
        if (editable) {
            inflate(getContext(), R.layout.od_view_take_a_picture, this);
            ViewInjector.inject(this);
            takePictureView.setImageResource(listIconRes);
            setSize(findViewById(R.id.od_rate_take_picture));
        }
    }

    public void setSize(final View view) {
        // Until the width is known, sizing is posted so that getMeasuredWidth reflects a finished
        // layout. The width is split into four columns with three 8 dp gaps: 1080 px wide, no
        // padding and 8 dp = 24 px gives (1080 − 72) / 4 = 252 px.
        if (imageSize <= 0) {
            final int padding = DisplayUtil.dp2px(8);
            post(new Runnable() {
                @Override
                public void run() {
                    int imageWidth = (getMeasuredWidth() - getPaddingRight() - getPaddingLeft() - padding * 3) / 4;
                    LayoutParams params = new FlowLayout.FlowLayoutParams(imageWidth, imageWidth);
                    view.setLayoutParams(params);
                    // Every queued runnable recomputes and overwrites imageSize, so views sized
                    // before the first runnable runs each get their own computation.
                    imageSize = imageWidth;
                    requestLayout();
                }
            });
        } else {
            LayoutParams params = new FlowLayout.FlowLayoutParams(imageSize, imageSize);
            view.setLayoutParams(params);
        }

    }

    /**
     * Sizes the cell before adding it, so an early cell is resized later by the posted runnable.
     * An index of −1 appends.
     */
    public ImageCell addImageCell(String image, String desc, int index) {
        ImageCell imageCell = new ImageCell(getContext());
        setSize(imageCell);
        addView(imageCell, index);
        imageCell.setData(image, desc);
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

        @RequiresApi(api = VERSION_CODES.LOLLIPOP)
        public ImageCell(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        public void setData(String image, String desc) {
            // Child views are inflated on the first call and reused afterwards; an empty caption
            // hides the caption view.
            if (imageView == null || descView == null) {
                View.inflate(getContext(), R.layout.od_view_ratings_image_cell, this);
                imageView = (AppDraweeView) this.findViewById(R.id.image);
                descView = (TextView) findViewById(R.id.desc);
            }
            imageView.setImageURL(ImageUrlBuilder.from(image).size(80));
            if (TextUtil.isNotEmpty(desc)) {
                descView.setVisibility(VISIBLE);
                descView.setText(desc);
            } else {
                descView.setVisibility(GONE);
            }
        }
    }
}
