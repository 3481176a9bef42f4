/*
 * Shows one search word as a rounded pill with an optional icon, coloured text, a fill and border
 * colour, and an optional bitmap drawn over the fill. init inflates the layout and installs a
 * shared BitmapGradientDrawable as the background. setData then resizes the icon and title for
 * each word and recolours that same drawable, reusing the one instance. When a background image
 * URL is present it loads asynchronously, and the result is handed to the drawable, which paints
 * it on top of its gradient in draw.
 */
package me.ele.search.views.hotwords.innovation.danmaku;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.search.biz.model.SearchIPResponse;

public class DanmakuItemView extends LinearLayout {
    /**
     * Every method first checks this runtime hook for its own id. When the hook is supported, the
     * call is forwarded with the arguments and the body is skipped.
     */
    private static transient IpChange $ipChange;

    public EleImageView iconIv;

    public TextView titleView;

    /**
     * Horizontal space reserved beside the title when capping its width: 40dp when an icon is
     * shown, 24dp when it is not.
     */
    private int mGapWithIcon = ScreenUtil2.dpToPx(40.0F);
    private int mGapWithoutIcon = ScreenUtil2.dpToPx(24.0F);

    /**
     * Kept as a single instance so setData can recolour the background in place rather than build
     * a new drawable per word.
     */
    private
    @NonNull
    final BitmapGradientDrawable mGradientDrawable = new BitmapGradientDrawable();

    public SearchIPResponse.Word word;

    public DanmakuItemView(Context context) {
        this(context, null);
    }

    public DanmakuItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DanmakuItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6596")) {
            change.ipc$dispatch("6596", new Object[]{this});
            return;
        }
        LayoutInflater.from(getContext()).inflate(R.layout.sc_danmaku_item_view, this);
        iconIv = findViewById(R.id.sc_danmaku_icon);
        titleView = findViewById(R.id.sc_danmaku_title);
        mGradientDrawable.setColor(Color.WHITE);
        mGradientDrawable.setCornerRadius(ScreenUtil2.dpToPx(100.0F));
        // The corner radius of 100dp is larger than any pill height here, so the ends come out
        // fully round.
        setBackground(mGradientDrawable);
        setOrientation(HORIZONTAL);
        // Long-press is enabled here, and performLongClick consumes it.
        setLongClickable(true);
    }

    public void setData(@NonNull SearchIPResponse.Word word, int maxWidth) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6605")) {
            change.ipc$dispatch("6605", new Object[]{this, word, maxWidth});
            return;
        }
        boolean hasIcon = StringUtils2.isNotEmpty(word.icon);
        boolean hasBackgroundImage = word.style != null && !TextUtils.isEmpty(word.style.bgImageUrl);
        this.word = word;
        iconIv.setVisibility(hasIcon ? VISIBLE : GONE);
        if (hasIcon) {
            iconIv.setImageUrl(word.icon);
            ViewGroup.LayoutParams layoutParams = iconIv.getLayoutParams();
            // The icon is enlarged from 12dp to 20dp when the word also has a background image.
            if (hasBackgroundImage) {
                layoutParams.width = ScreenUtil2.dpToPx(20.0F);
                layoutParams.height = ScreenUtil2.dpToPx(20.0F);
            } else {
                layoutParams.width = ScreenUtil2.dpToPx(12.0F);
                layoutParams.height = ScreenUtil2.dpToPx(12.0F);
            }
        }
        if (maxWidth > 0) {
            // Example: with maxWidth 300px and an icon, the title is capped at 300 minus 40dp in
            // px. A result of zero or less leaves the previous max width in place.
            int i = maxWidth - (hasIcon ? mGapWithIcon : mGapWithoutIcon);
            if (i > 0) {
                titleView.setMaxWidth(i);
            }
        }
        ((MarginLayoutParams) titleView.getLayoutParams()).leftMargin = ScreenUtil2.dpToPx(hasIcon ? 4.0F : 12.0F);
        titleView.setText(word.text);
        titleView.setTextColor(word.decodedWordColor);
        mGradientDrawable.setColor(word.decodedBgColor);
        if (word.hasBorder()) {
            mGradientDrawable.setStroke(1, word.decodedBorder);
        } else {
            // A zero-width stroke clears any border left over from a word shown earlier in this
            // view.
            mGradientDrawable.setStroke(0, Color.WHITE);
        }
        if (hasBackgroundImage) {
            EleImageLoader.load(word.style.bgImageUrl).listener(new ImageLoadListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(@NonNull BitmapDrawable bitmapDrawable) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "6643")) {
                        change.ipc$dispatch("6643", new Object[]{this, bitmapDrawable});
                        return;
                    }
                    mGradientDrawable.setBackground2(bitmapDrawable);
                }
            }).execute();
        } else {
            // Clearing the bitmap stops an image from a previously bound word being painted under
            // this one.
            mGradientDrawable.setBackground2(null);
        }
        // Setting the background again after the colour and stroke changes makes the view take up
        // the updated drawable.
        setBackground(mGradientDrawable);
    }

    @Override
    public boolean performLongClick() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6604")) {
            return (Boolean) change.ipc$dispatch("6604", new Object[]{this});
        }
        // Returns true without calling super, so a long press is reported as handled and no
        // long-click listener is invoked.
        return true;
    }

    /**
     * A GradientDrawable that, after drawing its own fill, stroke and corners, draws an optional
     * bitmap anchored at the left edge of the clip area.
     */
    public static class BitmapGradientDrawable extends GradientDrawable {
        private static transient IpChange $ipChange;

        private BitmapDrawable background;

        private int bitmapWidth;

        private Rect srcRect = new Rect();
        private Rect dstRect = new Rect();

        private Paint paint = new Paint();

        public void setBackground2(BitmapDrawable background) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6635")) {
                change.ipc$dispatch("6635", new Object[]{this, background});
                return;
            }
            this.background = background;
            if (background != null) {
                bitmapWidth = background.getIntrinsicWidth();
                // The source rect starts as the whole bitmap. draw later trims only its right
                // edge.
                srcRect.set(0, 0, background.getIntrinsicWidth(), background.getIntrinsicHeight());
            }
        }

        @Override
        public void draw(Canvas canvas) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6627")) {
                change.ipc$dispatch("6627", new Object[]{this, canvas});
                return;
            }
            super.draw(canvas);
            // getClipBounds fills dstRect and returns false for an empty clip, in which case no
            // bitmap is drawn.
            if (canvas.getClipBounds(dstRect) && background != null) {
                int visibleWidth = bitmapWidth; // 可显示部分的宽度
                // ratio is the bitmap height over the clip height, for example 40 / 20 = 2.
                double ratio = srcRect.height() * 1.0 / dstRect.height();
                // Example: with a 60px-wide bitmap, a 200px clip width and a ratio of 2, (200 -
                // 10) / 2 = 95, so visibleWidth stays 60.
                visibleWidth = Math.min(visibleWidth, (int) ((dstRect.width() - 10) / ratio));
                srcRect.right = visibleWidth;
                // Continuing the example, the bitmap is drawn from 0 to 60 of the source into a
                // destination 30px wide starting at the clip's left edge. visibleWidth restarts
                // from bitmapWidth on each draw, so the trim does not build up across draws.
                dstRect.right = dstRect.left + (int) (visibleWidth / ratio);
                canvas.drawBitmap(background.getBitmap(), srcRect, dstRect, paint);
            }
        }
    }
}
