/*
 * Builds a poster view that shows the placeholder bitmap as a rounded image, can overlay a save
 * button in its top-right corner, and saves the composed poster on request. The constructor
 * computes a PosterMeta once from the summed text height and padding and the placeholder's pixel
 * size. PosterMeta gets the poster size from BaselinePosterSize and PosterSize, then derives the
 * save-button size and position from it. save asks for storage permissions, then saveRoutine joins
 * the placeholder and intro image, writes them as PNG and reports to the callback.
 * setOnTriggerSaveListener has effect only when the constructor created the save view.
 */
package me.ele.component.share.poster;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.makeramen.roundedimageview.RoundedImageView;

import me.ele.R;
import me.ele.base.utils.ScreenUtil2;
import me.ele.component.logging.ComponentLogger;
import me.ele.component.share.api.BitmapSaver;
import me.ele.component.share.api.PermissionRequester;
import me.ele.component.share.api.PosterRenderer;
import me.ele.component.share.api.TriggerListener;
import me.ele.component.share.api.SavePosterView;
import me.ele.component.share.poster.loader.JointBitmapLoader;
import me.ele.poster.loader.base.LoadedBitmap;

/**
 * Only a programmatic constructor exists, so this view cannot be inflated from layout XML, and the
 * lint warning about that is suppressed.
 */
@SuppressLint("ViewConstructor")
public final class DefaultSharePosterView extends FrameLayout implements SavePosterView {
    /**
     * Tag handed to ComponentLogger by every log helper below.
     */
    private static final String TAG = "GeneralSharePosterView";
    /**
     * Computed once in the constructor; widthPx, heightPx and initSave all read their pixel values
     * from it.
     */
    private final PosterMeta meta;
    @NonNull
    private final PosterInfo sharePosterInfo;
    /**
     * Stays null when saving is disabled, and setOnTriggerSaveListener checks for that.
     */
    private View saveView;

    public DefaultSharePosterView(@NonNull Context context, int textHeightPx, int padding, @NonNull PosterInfo sharePosterInfo) {
        super(context);
        this.sharePosterInfo = sharePosterInfo;
        // placeHolder
        Bitmap placeHolder = sharePosterInfo.placeholder.getBitmap();
        // textHeightPx and padding are summed and passed on as a single text height.
        this.meta = PosterMeta.create(textHeightPx + padding, placeHolder.getWidth(), placeHolder.getHeight());
        logV("---[GeneralSharePosterView]---this.meta---" + this.meta);
        BitmapDrawable background;
        try {
            background = new BitmapDrawable(this.getResources(), placeHolder);
            //设置海报圆角
            RoundedImageView imageView = new RoundedImageView(this.getContext());
            imageView.setImageBitmap(placeHolder);
            imageView.setCornerRadius(100f);
            // The image keeps the placeholder's own pixel dimensions rather than meta.size.
            FrameLayout.LayoutParams params = new LayoutParams(placeHolder.getWidth(), placeHolder.getHeight(), Gravity.TOP | Gravity.CENTER);
            imageView.setBackground(background);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(params);
            addView(imageView);
        } catch (Exception e) {
            // A failure here is only logged, and the view is left without the image; initSave
            // still runs afterwards.
            logW("---[GeneralSharePosterView]---BitmapDrawable" + e);
        }

        // Runs after the image is added, so the save container is the later child and FrameLayout
        // draws it on top.
        this.initSave(context, sharePosterInfo.enableSavePoster);
    }

    /**
     * Initializes the save.
     *
     * @param context     the context
     * @param saveViewVisible 是否显示保存按钮
     */
    private void initSave(@NonNull Context context, boolean saveViewVisible) {
        // When saving is disabled, the method returns before anything is added and saveView stays
        // null.
        if (!saveViewVisible) {
            logW("---[initSave]---saveViewVisible-is-false---");
            return;
        }

        // The outer container is sizePx square and is placed purely by left/top margins, which
        // PosterMeta puts at the top-right corner.
        final RelativeLayout save = new RelativeLayout(context);
        // save button size
        int size = meta.saveButton.sizePx;
        // save button position
        Point pos = this.meta.saveButton.xyPx;
        LayoutParams savePara = new LayoutParams(size, size);
        savePara.setMargins(pos.x, pos.y, 0, 0);
        save.setLayoutParams(savePara);
        this.addView(save);

        AppCompatImageView saveButton = new AppCompatImageView(context);
        int saveButtonSize = meta.saveButton.iconSizePx;
        RelativeLayout.LayoutParams saveBtnPara = new RelativeLayout.LayoutParams(saveButtonSize, saveButtonSize);
        // Passing -1 is RelativeLayout.TRUE, so the smaller iconSizePx image sits centred in the
        // larger container.
        saveBtnPara.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        saveButton.setLayoutParams(saveBtnPara);
        saveButton.setImageResource(R.mipmap.share_poster_save);
        save.addView(saveButton);
        // The click listener is later attached to this container, so the whole sizePx square is
        // the tap target, not just the icon.
        this.saveView = save;
    }

    @Override
    public int widthPx() {
        // Reports the computed poster size, not the measured size of the view.
        return meta.size.width;
    }

    @Override
    public int heightPx() {
        return meta.size.height;
    }

    @Override
    public void save(@NonNull final PermissionRequester permissionRequester,
                     @NonNull final BitmapSaver bitmapSaver,
                     @NonNull final PosterRenderer.PosterSaveCallback callback) {

        PermissionRequester.PermissionCallback requestPermissionCallback = new PermissionRequester.PermissionCallback() {
            @Override
            public void onGranted() {
                saveRoutine(bitmapSaver, callback);
            }
            @Override
            public void onDenied() {
                // Denial reports STORAGE_PERMISSION and nothing is written.
                callback.onFailure(PosterRenderer.PosterSaveCallback.PosterSaveError.STORAGE_PERMISSION, "---[GeneralSharePosterView.save.onDenied]---");
            }
        };

        // Read and write external storage are requested together in one call.
        boolean result = permissionRequester.request(
                new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                },
                requestPermissionCallback
        );

        // If request returns true, saveRoutine runs at once. If it returns false, nothing more
        // happens here, and saving proceeds only if the callback's onGranted runs.
        if (!result) {
            logW("---[save]---result-is-false---");
            return;
        }
        saveRoutine(bitmapSaver, callback);
    }

    @Override
    public void setOnTriggerSaveListener(final TriggerListener<Void> listener) {

        // When saving is disabled there is no view to attach to, so the listener is ignored.
        if (this.saveView == null) {
            logW("---[setOnTriggerSaveListener]---this.saveView-is-null---");
            return;
        }

        // The listener gets null as its Void payload; a later call replaces this click listener.
        this.saveView.setOnClickListener(v -> listener.onTrigger(null));
    }

    private void saveRoutine(@NonNull final BitmapSaver bitmapSaver,
                             @NonNull final PosterRenderer.PosterSaveCallback callback) {
        // The placeholder and the intro image are loaded together, and finish() on the loaded
        // result yields the single bitmap to save.
        new JointBitmapLoader(sharePosterInfo.placeholder, sharePosterInfo.introImage).load(loaded -> {
            Bitmap bitmap = ((LoadedBitmap) loaded).finish();

            // The null, recycled and empty-result failures all report UNDEF and differ only in the
            // message.
            if (bitmap == null) {
                callback.onFailure(PosterRenderer.PosterSaveCallback.PosterSaveError.UNDEF, "---[GeneralSharePosterView.saveRoutine]---bitmap-is-null---");
                return;
            }

            if (bitmap.isRecycled()) {
                callback.onFailure(PosterRenderer.PosterSaveCallback.PosterSaveError.UNDEF, "---[GeneralSharePosterView.saveRoutine]---bitmap-is-recycled---");
                return;
            }

            // PNG is lossless, so Android ignores the quality value of 100 here.
            String result = bitmapSaver.save(
                    bitmap,
                    Bitmap.CompressFormat.PNG,
                    100
            );

            if (TextUtils.isEmpty(result)) {
                callback.onFailure(PosterRenderer.PosterSaveCallback.PosterSaveError.UNDEF, "---[GeneralSharePosterView.saveToGallery]---return-is-empty---");
                return;
            }

            // bitmapSaver is told about the saved result before the callback gets the same string.
            bitmapSaver.onSaved(result);

            callback.onSuccess(result);
        });
    }

    /**
     * Log separator.
     *
     * @param log the log
     */
    private static void logSeparator(@NonNull String log) {
        // Writes an empty entry before the given text to break up the log.
        logV("");
        logV(log);
    }

    /**
     * Log v.
     *
     * @param log the log
     */
    private static void logV(@NonNull String log) {
        // Logs at warn level, the same as logW.
        ComponentLogger.warn(TAG, log);
    }

    /**
     * Log w.
     *
     * @param log the log
     */
    private static void logW(@NonNull String log) {
        ComponentLogger.warn(TAG, log);
    }

    // 增加圆角出形状，海报圆角
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are clipped to a rounded rectangle of the measured size with a 12dp radius. If
        // anything throws before super.dispatchDraw, it is logged and the children are not drawn
        // in that pass.
        try {
          Path path = new Path();
        RectF rectF = new RectF(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight());
        float cx = ScreenUtil2.dpToPxRounded(12);
        float cy = ScreenUtil2.dpToPxRounded(12);
        path.addRoundRect(rectF, cx, cy, Path.Direction.CW);
        canvas.clipPath(path);
        // Region.Op.XOR is passed only below API 28, because from API 28 clip ops other than
        // INTERSECT and DIFFERENCE throw IllegalArgumentException.
        if (Build.VERSION.SDK_INT >= 28) {
            canvas.clipPath(path);
        } else {
            canvas.clipPath(path, Region.Op.XOR);
        }

      super.dispatchDraw(canvas);

        } catch (Exception e) {
            logW("---[dispatchDraw]---" + e);
        }
    }

    /**
     * Immutable meta data, all units: px
     */
    public static final class PosterMeta {
        // poster size
        private final PosterSize size;
        // background params
        private final CornerRadius cornerRadius;
        // save button params
        private final SaveButtonMeta saveButton;

        private PosterMeta(PosterSize size, CornerRadius cornerRadius, SaveButtonMeta saveButton) {
            this.size = size;
            this.cornerRadius = cornerRadius;
            this.saveButton = saveButton;
        }

        @Override
        public String toString() {
            return "Meta{" +
                    "background: " + cornerRadius +
                    ", save: " + saveButton +
                    '}';
        }

        /**
         * The size is built first because both the corner radius and the save-button meta are
         * derived from it.
         */
        private static PosterMeta create(int textHeightPx, int placeholderWidthPx, int placeholderHeightPx) {
            PosterSize size = BaselinePosterSize.create(textHeightPx, placeholderWidthPx, placeholderHeightPx);
            CornerRadius background = CornerRadius.create(size);
            SaveButtonMeta saveButtonMeta = SaveButtonMeta.create(size);
            return new PosterMeta(size, background, saveButtonMeta);
        }

        /**
         * Any Throwable falls back to 0, so the size computation never fails on this lookup.
         */
        private static int getStatusBarHeightPx() {
            try {
                return ScreenUtil2.getStatusBarHeight();
            } catch (Throwable e) {
                logW("---[getStatusBarHeightPx]---" + e);
                return 0;
            }
        }

        /**
         * Falls back to 0 on any Throwable, like the status bar lookup.
         */
        private static int getNavigationBarHeightPx() {
            try {
                return ScreenUtil2.getNavigationBarHeight();
            } catch (Throwable e) {
                logW("---[getNavigationBarHeightPx]---" + e);
                return 0;
            }
        }

        public static final class SaveButtonMeta {
            private final int sizePx;
            private final int iconSizePx;
            private final Point xyPx;

            private SaveButtonMeta(int sizePx, int iconSizePx, Point xyPx) {
                this.sizePx = sizePx;
                this.iconSizePx = iconSizePx;
                this.xyPx = xyPx;
            }

            @Override
            public String toString() {
                return "{" +
                        "sizePx: " + sizePx +
                        ", iconSizePx: " + iconSizePx +
                        ", xyPx=" + xyPx +
                        '}';
            }

            // size per poster size
            private static SaveButtonMeta create(PosterSize posterSize) {
                // dp
                final int sizeDp = 40;
                final int iconSizeDp = 28;
                final int marginDp = 4;

                // px
                int sizePx = Math.round(ScreenUtil2.dpToPxRounded(sizeDp) * posterSize.scale);
                int iconSizePx = Math.round(ScreenUtil2.dpToPxRounded(iconSizeDp) * posterSize.scale);
                int marginPx = Math.round(ScreenUtil2.dpToPxRounded(marginDp) * posterSize.scale);
                Point xyPx = computeSaveXy(posterSize, sizePx, marginPx);
                return new SaveButtonMeta(sizePx, iconSizePx, xyPx);
            }

            private static Point computeSaveXy(PosterSize posterSize, int saveSize, int marginPx) {
                int right = marginPx;
                int top = marginPx;

                // The button goes to the top-right corner, inset by the margin. With a poster
                // width of 837, size 120 and margin 12, x = 837 - 120 - 12 = 705 and y = 12.
                int x = posterSize.width - saveSize - right;
                int y = top;
                return new Point(x, y);
            }
        }

        // 海报圆角
        public static final class CornerRadius {
            private final int radiusPx;
            private CornerRadius(int radiusPx) {
                this.radiusPx = radiusPx;
            }

            @Override
            public String toString() {
                return "{" +
                        "radiusPx: " + radiusPx +
                        '}';
            }

            private static CornerRadius create(PosterSize posterSize) {
                // dp
                final int radiusDp = 12;
                // px
                int radiusPx = ScreenUtil2.dpToPxRounded(radiusDp);
                return new CornerRadius(radiusPx);
            }
        }

        public static final class BaselinePosterSize extends PosterSize {
            protected BaselinePosterSize(int width, int height, float scale) {
                super(width, height, scale);
            }

            /**
             * The available width is the screen width minus four 5dp margins. The available height
             * is the screen height minus the status bar, one 5dp margin and textHeightPx. Both go
             * to PosterSize.create with the placeholder's size.
             */
            private static PosterSize create(int textHeightPx, int placeholderWidthPx, int placeholderHeightPx) {
                logSeparator("---[Meta.Baseline.from]------------------------------------------------------------");
                logV("---[Meta.Baseline.from]---panelHeightPx---" + textHeightPx);
                logV("---[Meta.Baseline.from]---imageWidthPx----" + placeholderWidthPx);
                logV("---[Meta.Baseline.from]---imageHeightPx---" + placeholderHeightPx);
                final int screenWidth = ScreenUtil2.getScreenWidth();
                final int screenHeight = ScreenUtil2.getScreenHeight();
                final int statusBarHeight = getStatusBarHeightPx();
                final int maginDp = 5;
                final int marginPx = ScreenUtil2.dpToPxRounded(maginDp);
                // The navigation bar is not subtracted; its height is fixed at 0 here.
                final int navBarHeight = 0;
                return PosterSize.create(screenWidth-4*marginPx, screenHeight - statusBarHeight - navBarHeight - marginPx - textHeightPx, placeholderWidthPx, placeholderHeightPx);
            }
        }
    }
}
