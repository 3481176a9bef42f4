/*
 * Shows a looping loading animation from the bundled asset ele_loading_image.png in a centered
 * 38dp image view. Construction first asks Phenix to fetch the asset. The listener given to Phenix
 * holds the view weakly and fills it only while it is still empty. If no drawable is present right
 * after that request, the asset is decoded directly with Pexode into an AnimatedImageDrawable.
 * start, stop and isRefreshing act only when the current drawable is an AnimatedImageDrawable, so
 * they do nothing if neither path produced one.
 */
package me.ele.components.refresh;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.pexode.Pexode;
import com.taobao.pexode.PexodeOptions;
import com.taobao.pexode.PexodeResult;
import com.taobao.phenix.animate.AnimatedImageDrawable;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.phenix.request.SchemeInfo;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.lang.ref.WeakReference;

import me.ele.base.BaseApplication;
import me.ele.design.UiUtils;

// 通过ImageView播放eloading动画
public class EleLoadingView extends FrameLayout {

    private TUrlImageView mImageView;

    public EleLoadingView(@NonNull Context context) {
        this(context, null);
    }

    public EleLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EleLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // 先创建一个ImageView，用于显示
        createView(context);
        loadByPhenix();
        // 如果没有加载出来，直接通过pexode解析本地图片
        final Drawable drawable = mImageView.getDrawable();
        if (drawable == null) {
            // This is the fallback when Phenix has not delivered yet. A later Phenix success
            // leaves this drawable in place because WeakImageListener only fills an empty view.
            loadByManual(context);
        }
        if (drawable instanceof AnimatedImageDrawable) {
            ((AnimatedImageDrawable) drawable).stop();
        }
    }

    private void createView(Context context) {
        mImageView = new TUrlImageView(context);
        LayoutParams layoutParams = new LayoutParams(UiUtils.dpToPx(context, 38), UiUtils.dpToPx(context, 38));
        layoutParams.gravity = Gravity.CENTER;
        addView(mImageView, layoutParams);
    }

    private void loadByPhenix() {
        // 先通过Phenix加载assets中的eloading图片
        Phenix.instance().with(BaseApplication.get())
                .load(SchemeInfo.wrapAsset("ele_loading_image.png"))
                .succListener(new WeakImageListener(mImageView))
                .fetch();
    }

    private void loadByManual(final Context context) {
        // 手动加载流程：
        try {
            // Decodes the asset synchronously on the calling thread. Any exception, including a
            // missing asset, is swallowed, and a null result is skipped; both leave the view
            // without a drawable.
            PexodeResult decode = Pexode.decode(context.getAssets().open("ele_loading_image.png"), new PexodeOptions());
            if (decode != null) {
                AnimatedImageDrawable animatedImageDrawable = new AnimatedImageDrawable(decode.animated);
                mImageView.setImageDrawable(animatedImageDrawable);
            }
        } catch (Exception e) {
            // do nothing
        }
    }

    public void start() {
        if (mImageView == null) {
            return;
        }
        final Drawable drawable = mImageView.getDrawable();
        if (drawable instanceof AnimatedImageDrawable) {
            ((AnimatedImageDrawable) drawable).start();
        }
    }

    public void stop() {
        if (mImageView == null) {
            return;
        }
        final Drawable drawable = mImageView.getDrawable();
        if (drawable instanceof AnimatedImageDrawable) {
            ((AnimatedImageDrawable) drawable).stop();
        }
    }

    /**
     * Returns the playing state of the animated drawable, and false when the view holds no
     * AnimatedImageDrawable.
     */
    public boolean isRefreshing() {
        if (mImageView == null) {
            return false;
        }
        final Drawable drawable = mImageView.getDrawable();
        if (drawable instanceof AnimatedImageDrawable) {
            return ((AnimatedImageDrawable) drawable).isPlaying();
        }
        return false;
    }

    /**
     * The listener holds no strong reference to the view. onHappen returns false once the view has
     * been collected and true otherwise. It sets the event drawable only if the view has none, so
     * it never overwrites a drawable already set, such as one from loadByManual.
     */
    public static class WeakImageListener implements IPhenixListener<SuccPhenixEvent> {
        private WeakReference<ImageView> viewRef;

        public WeakImageListener(ImageView imageView) {
            this.viewRef = new WeakReference<>(imageView);
        }

        @Override
        public boolean onHappen(SuccPhenixEvent event) {
            if (viewRef == null) {
                return false;
            }
            final ImageView imageView = viewRef.get();
            if (imageView == null) {
                return false;
            }
            if (event.getDrawable() == null) {
                return true;
            }
            if (imageView.getDrawable() == null) {
                imageView.setImageDrawable(event.getDrawable());
            }
            return true;
        }
    }
}
