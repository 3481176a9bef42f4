/*
 * Lays out rate-page photos in a flow of square cells, three per row, with an optional
 * take-picture tile first. The constructors call init, which can inflate that tile and size it
 * through setSize. setSize works out the cell edge once, after the view has been measured, and
 * keeps it in childSize so later cells are sized at once. addImage builds an ImageCell, sizes it,
 * inserts it and loads its image. A cell's delete control asks for confirmation and then posts a
 * PhotoDeleteEvent carrying the image hash on EventBus2.
 */
package me.ele.order.ui.rate.adapter.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.EventBus2;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageRequest;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.DisplayUtils2;
import me.ele.component.widget.FlowLayout;
import me.ele.order.R;
import me.ele.order.ui.rate.picture.PhotoDeleteEvent;

public class ImageGroupView extends FlowLayout {
    private static transient IpChange $ipChange;
    /**
     * Edge length in pixels of every square cell. It stays 0 until the first posted measurement in
     * setSize runs, and while it is 0 setSize keeps deferring.
     */
    private int childSize;

    static {
        ReportUtil.addClassCallTime(-501425802);
    }

    void initButterKnife_ImageGroupView(View view) {
        // When AndroidInstantRuntime reports support for this method key, the call is handed to
        // $ipChange and the lookup below is skipped. Each method here has the same guard.
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "-852163814")) {
            $ipChange.ipc$dispatch("-852163814", new Object[]{this, view});
        } else {
            this.takePictureView = (ImageView) view.findViewById(R.id.take_picture);
        }
    }

    protected ImageView takePictureView;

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
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "1512228545")) {
            $ipChange.ipc$dispatch("1512228545", new Object[]{this, context, attrs});
            return;
        }

        // Without attributes, as with the one-argument constructor, the take-picture tile is shown
        // on a white background.
        boolean showJustTakePicture = true;
        int defaultRes = R.drawable.bg_white;
        if (attrs != null) {
            TypedArray types = context.obtainStyledAttributes(attrs, R.styleable.ImageGroupView);
            // Index 0 of the ImageGroupView styleable controls whether the tile is shown, and
            // index 1 is its image resource. Each falls back to the defaults above when the
            // attribute is absent.
            showJustTakePicture = types.getBoolean(0, true);
            defaultRes = types.getResourceId(1, R.drawable.bg_white);
            // The TypedArray must be recycled once both values have been read.
            types.recycle();
        }

        if (showJustTakePicture) {
            inflate(getContext(), R.layout.od_rate_take_picture_layout, this);
            // Binding has to follow the inflate, because takePictureView is looked up among the
            // views it adds. It is still null when setImageResource runs next if binding is
            // skipped.
            initButterKnife_ImageGroupView(this);
            takePictureView.setImageResource(defaultRes);
            setSize(findViewById(R.id.take_picture));
        }
    }

    /**
     * Sizes a child as a square of childSize, or defers the sizing until this group has a measured
     * width.
     */
    public void setSize(final View view) {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "-1393035114")) {
            $ipChange.ipc$dispatch("-1393035114", new Object[]{this, view});
            return;
        }

        if (childSize <= 0) {
            final int margin = DisplayUtils2.dp2px(8.0F);
            // The runnable is posted because getMeasuredWidth is 0 until the first layout pass.
            // Each call made before it runs posts its own runnable, and each runnable computes the
            // same size.
            this.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "-1743483321")) {
                        $ipChange.ipc$dispatch("-1743483321", new Object[]{this});
                        return;
                    }
                    // three cells per row, separated by two margins
                    int size = (getMeasuredWidth() - getPaddingRight() - getPaddingLeft() - margin * 2) / 3;
                    LayoutParams params = new LayoutParams(size, size);
                    view.setLayoutParams(params);
                    childSize = size;
                    // A new layout pass is requested so the resized child is placed again within
                    // the flow.
                    requestLayout();
                }
            });
        } else {
            view.setLayoutParams(new LayoutParams(childSize, childSize));
        }
    }

    /**
     * The index is passed on to addView, so -1 appends the cell after every existing child,
     * including the take-picture tile.
     */
    public ImageCell addImage(String imageHash, String desc, int index) {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "-1317693800")) {
            return (ImageCell) $ipChange.ipc$dispatch("-1317693800", new Object[]{this, imageHash, desc, index});
        } else {
            ImageCell cell = new ImageCell(getContext());
            setSize(cell);
            addView(cell, index);
            cell.setImageAndDesc(imageHash, "");
            return cell;
        }
    }

    /**
     * A single photo tile holding an image, a caption, a delete control and a video marker. These
     * views exist only after setImageAndDesc has run once, so showVideo and showDel must come
     * after it.
     */
    public static final class ImageCell extends FrameLayout {
        private static transient IpChange $ipChange;

        private EleImageView imageView;
        private TextView textView;
        private View delView;
        private View videoView;

        static {
            ReportUtil.addClassCallTime(158500751);
        }

        public ImageCell(@NonNull Context context) {
            super(context);
        }

        public ImageCell(@NonNull Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        public ImageCell(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public ImageCell(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        public void showVideo() {
            if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "-1451957720")) {
                $ipChange.ipc$dispatch("-1451957720", new Object[]{this});
            } else {
                videoView.setVisibility(View.VISIBLE);
            }
        }

        public void showDel() {
            if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "-1539345384")) {
                $ipChange.ipc$dispatch("-1539345384", new Object[]{this});
            } else {
                delView.setVisibility(View.VISIBLE);
            }
        }

        public void setImageAndDesc(final String imageHash, String desc) {
            if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "591916075")) {
                $ipChange.ipc$dispatch("591916075", new Object[]{this, imageHash, desc});
                return;
            }

            // The cell layout is inflated lazily on the first call, and later calls reuse the same
            // child views.
            if (imageView == null || textView == null) {
                View.inflate(getContext(), R.layout.od_rate_image_cell_layout, this);
                imageView = (EleImageView) findViewById(R.id.image_view);
                textView = (TextView) findViewById(R.id.text_view);
                delView = findViewById(R.id.del_view);
                videoView = findViewById(R.id.video_tip);
                // The hash stored on the delete view is the one passed to the first call, and the
                // click listener reads it back.
                delView.setTag(imageHash);
            }

            // The image is requested at size 120 through ImageRequest.
            imageView.setImageUrl(ImageRequest.of(imageHash).size(120));
            if (StringUtils.isNotEmpty(desc)) {
                textView.setVisibility(VISIBLE);
                textView.setText(desc);
            } else {
                textView.setVisibility(GONE);
            }
            // Both overlays are hidden on every call, so showVideo and showDel have to be called
            // after this method.
            videoView.setVisibility(View.GONE);
            delView.setVisibility(View.GONE);

            delView.setOnClickListener(new OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "-1566362526")) {
                        $ipChange.ipc$dispatch("-1566362526", new Object[]{this, v});
                    } else {
                        String tag = (String) v.getTag();
                        showDelDialog(v.getContext(), tag);
                    }
                }
            });
        }

        /**
         * Confirms the deletion in a dialog. Only the positive button posts the event, so
         * cancelling leaves the photo in place.
         */
        private void showDelDialog(Context context, final String hash) {
            if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "245080610")) {
                $ipChange.ipc$dispatch("245080610", new Object[]{this, context, hash});
                return;
            }

            new StableAlertDialogBuilder(context)
                    .setContent("确认删除照片吗？")
                    .setPositiveText("删除")
                    .setNegativeText("取消")
                    .setPositiveCallback(new MaterialDialog.SingleButtonCallback() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onClick(@NonNull MaterialDialog dialog,
                                @NonNull DialogAction which) {
                            if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "868530176")) {
                                $ipChange.ipc$dispatch("868530176", new Object[]{this, dialog, which});
                            } else {
                                // The cell does not remove itself. Whatever subscribes to
                                // PhotoDeleteEvent on EventBus2 has to use the hash to drop the
                                // photo.
                                EventBus2.getInstance().post(new PhotoDeleteEvent(-1L, "", hash));
                            }
                        }
                    }).buildAndShow();
        }
    }
}
