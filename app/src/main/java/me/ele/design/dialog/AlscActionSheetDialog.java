/*
 * Shows a bottom-sheet action menu configured through a fluent Builder. create(context) returns a
 * Builder, its setters record the options, and build() constructs the dialog, whose constructor
 * immediately runs setup to inflate the layout and fill in the header, title, cancel row and one
 * row per action. Close and cancel clicks first record a DismissReason and then call dismiss();
 * item clicks go to the select listener, or dismiss when none is set. Whenever a dismiss listener
 * is set, dismiss() passes it the last recorded reason. A Lottie header, if any, starts playing in
 * show() and is cancelled in dismiss().
 */
package me.ele.design.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.taobao.phenix.request.SchemeInfo;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.design.common.MaxHeightLinearLayout;
import me.ele.design.DensityUtils;

public class AlscActionSheetDialog extends BottomSheetDialog {

    /**
     * Created only for an AnimationHeader and null otherwise, which is why show() and dismiss()
     * null-check it before playing or cancelling.
     */
    LottieAnimationView animationView = null;
    /**
     * Starts as OTHER and is changed only by onButtonClick, so any dismissal not started by the
     * close or cancel buttons reports OTHER unless an earlier button click already set a reason.
     */
    @NonNull
    private DismissReason dismissReason = DismissReason.OTHER;
    /**
     * Kept after setup so dismiss() can reach the dismiss listener.
     */
    private Builder builder = null;

    /**
     * cancelOutside only chooses the theme here, so it must be set on the Builder before build();
     * setup runs in the constructor, so every view is filled before show().
     */
    private AlscActionSheetDialog(Builder builder) {
        super(builder.context, builder.cancelOutside ? R.style.DesignActionSheetDialogStyle : R.style
                .DesignActionSheetDialogStyleDisableCloseOutside);
        setup(builder);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            //设置窗口尺寸填充满屏幕
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            //设置窗口背景DimAmount
            window.setDimAmount(0.65f);
        }
    }


    private void setup(Builder builder) {
        this.builder = builder;
        setCancelable(builder.cancelable);

        // Must come before setContentView, because Android throws when a window feature is
        // requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.alsc_design_action_sheet_dialog);
        // The Material container is made transparent so the layout draws its own background. A
        // peek height equal to the screen height opens the sheet fully expanded, and hideable
        // false stops a downward drag from hiding it.
        View bottomSheetLayout = findViewById(R.id.design_bottom_sheet);
        if (bottomSheetLayout != null) {
            bottomSheetLayout.setBackgroundColor(Color.TRANSPARENT);
            BottomSheetBehavior.from(bottomSheetLayout).setPeekHeight(builder.context.getResources().getDisplayMetrics()
                    .heightPixels);
            BottomSheetBehavior.from(bottomSheetLayout).setHideable(false);
        }

        MaxHeightLinearLayout maxHeightLayout = findViewById(R.id.layout_max_height);
        FrameLayout layoutHeader = findViewById(R.id.layout_head);
        TextView tvTitle = findViewById(R.id.tv_title);
        LinearLayout layoutActions = findViewById(R.id.layout_actions);
        View layoutCancel = findViewById(R.id.layout_cancel);
        TextView btnCancel = findViewById(R.id.tv_cancel);
        ImageView ivClose = findViewById(R.id.iv_close);

        // Caps the content at 80% of the screen height, e.g. a 2000 px display gives 1600 px; the
        // guard skips a zero result.
        int maxHeight = (int) (builder.context.getResources().getDisplayMetrics().heightPixels * 0.8f);
        if (maxHeight > 0) {
            maxHeightLayout.setMaxHeight(maxHeight);
        }

        // The Lottie view loops its asset but does not play until show() calls playAnimation.
        if (builder.header instanceof AnimationHeader) {
            AnimationHeader header = (AnimationHeader) builder.header;
            animationView = new LottieAnimationView(builder.context);
            layoutHeader.addView(animationView);
            animationView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            animationView.setAnimation(header.animationAsset);
            animationView.loop(true);
        } else if (builder.header instanceof ImageHeader) {
            ImageHeader header = (ImageHeader) builder.header;
            TUrlImageView imageView = new TUrlImageView(builder.context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            layoutHeader.addView(imageView);
            // priority: res > asset > url
            if (header.imageRes != 0) {
                imageView.setImageResource(header.imageRes);
            } else if (!TextUtils.isEmpty(header.assetName)) {
                // An asset name is turned into an asset-scheme URL for TUrlImageView; if no source
                // at all is set, the image view stays empty.
                imageView.setImageUrl(SchemeInfo.wrapAsset(header.assetName));
            } else if (!TextUtils.isEmpty(header.url)) {
                imageView.setImageUrl(header.url);
            }
        } else {
            // Reached for a null header or any Header subclass other than the two handled above;
            // the header frame is hidden and the title gets 48dp of padding on both sides.
            layoutHeader.setVisibility(View.GONE);
            tvTitle.setPadding(DensityUtils.dp2px(48), tvTitle.getPaddingTop(), DensityUtils.dp2px(48), tvTitle.getPaddingBottom());
        }

        if (!TextUtils.isEmpty(builder.title)) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(builder.title);
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        // The close icon is hidden only when there is neither a title nor a header, so a header
        // alone keeps it visible.
        if (TextUtils.isEmpty(builder.title) && builder.header == null) {
            ivClose.setVisibility(View.GONE);
        }

        // The Builder's default cancel text is non-empty, so the row disappears only after
        // setCancelText is given null or an empty string.
        if (TextUtils.isEmpty(builder.cancelText)) {
            layoutCancel.setVisibility(View.GONE);
        } else {
            btnCancel.setText(builder.cancelText);
        }
        // One shared listener; onButtonClick compares the clicked view by identity to pick the
        // reason.
        View.OnClickListener listener = view -> onButtonClick(btnCancel, ivClose, view);
        ivClose.setOnClickListener(listener);
        btnCancel.setOnClickListener(listener);

        if (builder.items != null && builder.items.size() > 0) {
            // Null entries are skipped, but i still counts positions in the caller's list, so for
            // [A, null, B] item B reports position 2.
            for (int i = 0; i < builder.items.size(); i++) {
                ActionItem info = builder.items.get(i);
                if (info == null) {
                    continue;
                }
                // Inflated with no parent, so each row gets the LinearLayout's default layout
                // params rather than the root params from the item XML.
                View item = LayoutInflater.from(builder.context).inflate(R.layout.alsc_design_action_sheet_item, null);
                layoutActions.addView(item);
                ((TextView) item.findViewById(R.id.tv_action_text)).setText(info.title);

                // ActionItem(title) stores an empty tag, so the tag view stays hidden for such
                // items.
                if (!TextUtils.isEmpty(info.tag)) {
                    TextView tvTag = item.findViewById(R.id.tv_tag);
                    tvTag.setText(info.tag);
                    tvTag.setVisibility(View.VISIBLE);
                }

                int index = i;
                item.setOnClickListener(view -> onItemClick(builder, index, info, view));
            }
            // Without a title, only the first row's divider is hidden; the other rows keep theirs.
            if (TextUtils.isEmpty(builder.title) && layoutActions.getChildCount() > 0) {
                View lineView = layoutActions.getChildAt(0).findViewById(R.id.v_line);
                lineView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The reason must be set before dismiss() because dismiss() reads it when notifying the
     * listener.
     */
    private void onButtonClick(TextView btnCancel, ImageView ivClose, View view) {
        if (view == btnCancel) {
            dismissReason = DismissReason.CANCEL_ACTION;
        } else if (view == ivClose) {
            dismissReason = DismissReason.CLOSE_BTN;
        } else {
            dismissReason = DismissReason.OTHER;
        }
        dismiss();
    }

    /**
     * With a select listener set, the dialog stays open; the listener receives the dialog and has
     * to dismiss it itself if needed.
     */
    private void onItemClick(Builder builder, int position, ActionItem info, View v) {
        if (builder.selectListener != null) {
            builder.selectListener.onSelect(this, position, info);
        } else {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // Any exception from closing the window is swallowed; if super.dismiss() throws, the
        // animation is not cancelled, but the listener below is still notified.
        try {
            super.dismiss();
            if (animationView != null) {
                animationView.cancelAnimation();
            }
        } catch (Exception ignored) {
        }
        if (builder.dismissListener != null) {
            builder.dismissListener.onDismiss(this, dismissReason);
        }
    }

    @Override
    public void show() {
        // Exceptions from showing the window are swallowed, in which case the header animation is
        // not started.
        try {
            super.show();
            if (animationView != null) {
                animationView.playAnimation();
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Defaults: cancel row shown with "取消", cancelable both by touching outside and by back, and
     * no listeners.
     */
    public static class Builder {

        private Header header;
        private CharSequence title;
        private List<ActionItem> items;
        private CharSequence cancelText = "取消";
        private boolean cancelOutside = true;
        private boolean cancelable = true;
        private OnSelectListener selectListener = null;
        private OnDismissListener dismissListener = null;

        private Context context;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setHeader(Header header) {
            this.header = header;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        /**
         * Copies the list so later changes to the caller's list do not affect the dialog; a null
         * list is ignored and any earlier list is kept.
         */
        public Builder setItems(List<ActionItem> items) {
            if (items != null) {
                this.items = new ArrayList<>(items);
            }
            return this;
        }

        public Builder setCancelText(CharSequence cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setCancelOutside(boolean cancelOutside) {
            this.cancelOutside = cancelOutside;
            return this;
        }

        /**
         * Passed to setCancelable in setup; it is independent of cancelOutside, which only picks
         * the theme.
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setOnSelectListener(OnSelectListener selectListener) {
            this.selectListener = selectListener;
            return this;
        }

        public Builder setOnDismissListener(OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public AlscActionSheetDialog build() {
            return new AlscActionSheetDialog(this);
        }

        /**
         * Builds a new dialog on every call, so calling it twice shows two dialogs.
         */
        public void show() {
            build().show();
        }
    }

    public static Builder create(Context context) {
        return new Builder(context);
    }

    /**
     * Base type for header choices; setup recognises only AnimationHeader and ImageHeader and
     * treats anything else like no header.
     */
    public static abstract class Header {
    }

    /**
     * 动画头部，使用lottie+json动画展示
     */
    public static class AnimationHeader extends Header {
        private String animationAsset;//lottie asset name

        public AnimationHeader setAnimationAsset(String animationAsset) {
            this.animationAsset = animationAsset;
            return this;
        }
    }

    /**
     * 图片头部，使用一张图片展示
     */
    public static class ImageHeader extends Header {
        private String assetName; //assetName, assets://
        private String url;
        @DrawableRes
        private int imageRes;   //resourceId

        public ImageHeader setAssetName(String assetName) {
            this.assetName = assetName;
            return this;
        }

        public ImageHeader setUrl(String url) {
            this.url = url;
            return this;
        }

        public ImageHeader setImageRes(@DrawableRes int imageRes) {
            this.imageRes = imageRes;
            return this;
        }
    }

    public enum DismissReason {
        CLOSE_BTN,      // 点击关闭按钮
        CANCEL_ACTION,  // 点击取消行
        OTHER,          // 其他原因，如返回按钮
    }

    /**
     * The setters take String while the fields hold CharSequence, so only the constructors and
     * setters decide what text types are stored.
     */
    public static class ActionItem {

        private CharSequence title;
        private CharSequence tag;

        public ActionItem(String title) {
            this(title, "");
        }

        public ActionItem(String title, String tag) {
            this.title = title;
            this.tag = tag;
        }

        public CharSequence getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public CharSequence getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }

    /**
     * Called on the UI thread from a row click, with the row's index in the list passed to
     * setItems.
     */
    public interface OnSelectListener {
        /**
         * @param dialog   AlscActionSheetDialog
         * @param position Item position，从0开始
         * @param action   指定的Action
         */
        void onSelect(@NonNull AlscActionSheetDialog dialog, int position, ActionItem action);
    }

    public interface OnDismissListener {

        /**
         * ASD被dismiss的回调
         *
         * @param dialog AlscActionSheetDialog
         * @param reason 被dismiss的原因，用于回调给客户区分点击取消、点击关闭、点击其他位置dismiss的情况
         */
        void onDismiss(@NonNull AlscActionSheetDialog dialog, @NonNull DismissReason reason);
    }
}
