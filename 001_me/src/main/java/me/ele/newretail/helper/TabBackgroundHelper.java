/*
 * Paints a channel page's header and content backgrounds and its tab colour from an image pair, a
 * colour and a dark-mode flag. Callers first set the container, the ChannelPageHost and the
 * TabBarStyler listener, fill in style data through the chaining setters, then call apply().
 * apply() either draws a computed gradient once the container is laid out, or loads each image at
 * screen width and places it behind the toolbar or container through applyBitmap. Both paths then
 * post a tab-colour update to the listener, and the getters report stored values with defaults for
 * missing ones.
 */
package me.ele.newretail.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.base.image.ImageListenerAdapter;
import me.ele.base.image.ImageLoader2;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.ScreenUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.ViewUtils3;
import me.ele.newretail.channel.tabstyle.GradientBackgrounds;
import me.ele.newretail.common.biz.contract.PageController;
import me.ele.newretail.common.biz.ui.ChannelPageHost;
import me.ele.newretail.pack.ui.fragment.PackFragment;
import me.ele.newretail.utils.BitmapUtil2;
import me.ele.newretail.utils.ColorUtil;

public class TabBackgroundHelper {
    private static transient IpChange $ipChange;
    private ViewGroup container;
    /**
     * Set only when the host is a PackFragment; applyStyle reads its colours through it.
     */
    private Context context;
    private String imageUrl;
    private boolean darkMode = false;
    private TabBarStyler listener;
    /**
     * apply() acts only when this is a PageController, and applyStyle further casts it to
     * PackFragment.
     */
    private Object host;
    private ChannelPageHost tabHeaderHost;
    private String secondaryImageUrl;
    /**
     * Raw colour string as given, possibly with a leading '#', which getColorHex removes when it
     * reads it.
     */
    private String colorHex;
    private String textColor;

    static {
        ReportUtil.addClassCallTime(1676051167);
    }

    /**
     * @param host 基础实例，要求能够传递Context
     */
    public TabBackgroundHelper(Object host) {
        this.host = host;
        // The activity is read once here, so a PackFragment not yet attached leaves context null
        // for good.
        if (host instanceof PackFragment) {
            context = ((PackFragment) host).getActivity();
        }
    }

    /**
     * 最外层应用于Drawable的容器，此Container高度应当为内容高度，而非窗口高度
     * @param container 容器
     */
    public void setContainer(ViewGroup container) {
        if (AndroidInstantRuntime.support($ipChange, "19709")) {
            $ipChange.ipc$dispatch("19709", new Object[]{this, container});
            return;
        }
        this.container = container;
    }

    public void setTabHeaderHost(ChannelPageHost tabHeaderHost) {
        if (AndroidInstantRuntime.support($ipChange, "19733")) {
            $ipChange.ipc$dispatch("19733", new Object[]{this, tabHeaderHost});
        } else {
            this.tabHeaderHost = tabHeaderHost;
        }
    }

    public void setListener(TabBarStyler listener) {
        if (AndroidInstantRuntime.support($ipChange, "19717")) {
            $ipChange.ipc$dispatch("19717", new Object[]{this, listener});
        } else {
            this.listener = listener;
        }
    }

    public boolean isDarkMode() {
        if (AndroidInstantRuntime.support($ipChange, "19652")) {
            return ((Boolean) $ipChange.ipc$dispatch("19652", new Object[]{this})).booleanValue();
        }
        return darkMode;
    }

    /**
     * True only when both URLs are set, while apply() takes the image path when either one is.
     */
    public boolean hasImageUrls() {
        if (AndroidInstantRuntime.support($ipChange, "19662")) {
            return ((Boolean) $ipChange.ipc$dispatch("19662", new Object[]{this})).booleanValue();
        }
        return StringUtils2.isNotEmpty(imageUrl) && StringUtils2.isNotEmpty(secondaryImageUrl);
    }

    /**
     * 是否为暗色模式
     * @param isNightMode 是否为暗色模式
     * @return 当前样式
     */
    public TabBackgroundHelper setDarkMode(boolean isNightMode) {
        if (AndroidInstantRuntime.support($ipChange, "19697")) {
            return (TabBackgroundHelper) $ipChange.ipc$dispatch("19697", new Object[]{this, Boolean.valueOf(isNightMode)});
        }
        this.darkMode = isNightMode;
        return this;
    }

    /**
     * 填入图片
     * @param imageUrl          主图链接，显示在Toolbar中
     * @param secondaryImageUrl 背景链接，显示在容器中
     * @param backgroundColor   所使用的颜色
     * @return 当前样式
     */
    public TabBackgroundHelper setImageUrls(String imageUrl, String secondaryImageUrl, String backgroundColor) {
        if (AndroidInstantRuntime.support($ipChange, "19667")) {
            return (TabBackgroundHelper) $ipChange.ipc$dispatch("19667", new Object[]{this, imageUrl, secondaryImageUrl, backgroundColor});
        }
        this.imageUrl = imageUrl;
        this.secondaryImageUrl = secondaryImageUrl;
        this.colorHex = backgroundColor;
        return this;
    }

    /**
     * Like setImageUrls plus a text colour; setImageUrls itself leaves any earlier textColor in
     * place.
     */
    public TabBackgroundHelper setImageUrlsWithTextColor(String imageUrl, String secondaryImageUrl, String backgroundColor, String textColor) {
        if (AndroidInstantRuntime.support($ipChange, "19681")) {
            return (TabBackgroundHelper) $ipChange.ipc$dispatch("19681", new Object[]{this, imageUrl, secondaryImageUrl, backgroundColor, textColor});
        }
        this.imageUrl = imageUrl;
        this.secondaryImageUrl = secondaryImageUrl;
        this.colorHex = backgroundColor;
        this.textColor = textColor;
        return this;
    }

    /**
     * 应用前面初始化的参数
     */
    public void apply() {
        // Nothing happens unless the container and header host are set and the host is a
        // PageController. The listener must also be set beforehand, because the posted tab-colour
        // runnable calls it without a null check.
        if (AndroidInstantRuntime.support($ipChange, "19774")) {
            $ipChange.ipc$dispatch("19774", new Object[]{this});
        } else if (this.container != null && this.tabHeaderHost != null && (this.host instanceof PageController)) {
            // The default style applies only in light mode with both URLs empty; dark mode with no
            // URLs loads nothing and leaves the backgrounds as they are.
            if (!this.darkMode && StringUtils2.isEmpty(this.imageUrl) && StringUtils2.isEmpty(this.secondaryImageUrl)) {
                ((PageController) this.host).onApplyDefaultStyle();
                // Posting defers the gradient until after layout; if the container still has zero
                // width or height when this runs, no gradient is drawn.
                this.container.post(new Runnable() {
                    @Override
                    public void run() {
                        if (AndroidInstantRuntime.support($ipChange, "19546")) {
                            $ipChange.ipc$dispatch("19546", new Object[]{this});
                        } else if (container.getHeight() > 0 && container.getWidth() > 0) {
                            applyStyle(container);
                        }
                    }
                });
            } else {
                if (StringUtils2.isNotEmpty(this.imageUrl)) {
                    // Each image loads on its own and asynchronously at screen width. Only success
                    // is handled, so a failed load leaves that view's background unchanged.
                    ImageLoader2.load(ImageUrlBuilder.create(this.imageUrl).setWidth(ScreenUtils2.getScreenWidth())).setListener(new ImageListenerAdapter() {
                        @Override
                        public void onSuccess(@NonNull BitmapDrawable drawable) {
                            if (AndroidInstantRuntime.support($ipChange, "19532")) {
                                $ipChange.ipc$dispatch("19532", new Object[]{this, drawable});
                            } else {
                                // The main image goes behind the toolbar with hasCircleBubble
                                // true, so applyBitmap always sets it directly as the whole
                                // background.
                                applyBitmap(drawable, tabHeaderHost.getToolbarView(), true);
                            }
                        }
                    }).execute();
                }
                if (StringUtils2.isNotEmpty(this.secondaryImageUrl)) {
                    ImageLoader2.load(ImageUrlBuilder.create(this.secondaryImageUrl).setWidth(ScreenUtils2.getScreenWidth())).setListener(new ImageListenerAdapter() {
                        @Override
                        public void onSuccess(@NonNull BitmapDrawable drawable) {
                            if (AndroidInstantRuntime.support($ipChange, "19568")) {
                                $ipChange.ipc$dispatch("19568", new Object[]{this, drawable});
                            } else {
                                applyBitmap(drawable, container, false);
                            }
                        }
                    }).execute();
                }
            }
            // Runs on both paths. The tab colour is the host's getTabColor() value, falling back
            // to #009EFE when it does not parse.
            this.tabHeaderHost.getTabLayout().post(new Runnable() {
                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "19512")) {
                        $ipChange.ipc$dispatch("19512", new Object[]{this});
                        return;
                    }
                    listener.updateTabColors(ColorUtil.parseColorOr(((PageController) host).getTabColor(),
                            Color.parseColor("#009EFE")));
                }
            });
        }
    }

    /**
     * 将获取的位图应用于容器
     */
    private void applyBitmap(@NonNull BitmapDrawable drawable, View targetView, boolean hasCircleBubble) {
        if (AndroidInstantRuntime.support($ipChange, "19748")) {
            $ipChange.ipc$dispatch("19748", new Object[]{this, drawable, targetView, Boolean.valueOf(hasCircleBubble)});
        } else if (targetView != null) {
            // The bitmap is scaled to the target's current width. A target not yet measured (width
            // 0), or a null resize result, skips the update entirely.
            int containerWidth = targetView.getWidth();
            int containerHeight = targetView.getHeight();
            Bitmap bitmap = drawable.getBitmap();
            if (containerWidth != 0) {
                Bitmap dstBitmap = BitmapUtil2.resizeToWidth(bitmap, containerWidth);
                if (dstBitmap != null) {
                    int bitmapHeight = dstBitmap.getHeight();
                    int offsetY = bitmapHeight - containerHeight;
                    // A bitmap taller than the view, or any toolbar bitmap, becomes the whole
                    // background.
                    if (offsetY > 0) {
                        ViewUtils3.setBackground(targetView, new BitmapDrawable(dstBitmap));
                    } else if (hasCircleBubble) {
                        ViewUtils3.setBackground(targetView, new BitmapDrawable(dstBitmap));
                    } else {
                        // Otherwise a gray content layer sits under the bitmap, which keeps its
                        // own height pinned to the top. Example: a 1080x2000 container and a
                        // bitmap scaled to 1080x600 give offsetY -1400. On API 23+ layer 1 is
                        // sized 1080x600 with gravity 48 (Gravity.TOP); older APIs use a bottom
                        // inset of 1400. Either way the bitmap fills the top 600 px with gray
                        // below.
                        Drawable[] drawables = {ResourceUtil.getDrawable(R.drawable.newretail_bg_content_gray), new BitmapDrawable(dstBitmap)};
                        LayerDrawable layerDrawable = new LayerDrawable(drawables);
                        try {
                            if (Build.VERSION.SDK_INT >= 23) {
                                layerDrawable.setLayerSize(1, containerWidth, bitmapHeight);
                                layerDrawable.setLayerGravity(1, 48);
                            } else {
                                layerDrawable.setLayerInset(1, 0, 0, 0, Math.abs(offsetY));
                            }
                        } catch (Exception e) {
                            // A failure while sizing the layer is only printed, and the layered
                            // background is still applied.
                            e.printStackTrace();
                        }
                        ViewUtils3.setBackground(targetView, layerDrawable);
                    }
                }
            }
        }
    }

    /**
     * 未确定图片链接时即应用默认的样式
     */
    private void applyStyle(View container) {
        if (AndroidInstantRuntime.support($ipChange, "19639")) {
            $ipChange.ipc$dispatch("19639", new Object[]{this, container});
            return;
        }
        // Needs a PackFragment host and a non-null context, both set up by the constructor.
        FragmentActivity activity = ((PackFragment) this.host).getActivity();
        // Gradient stops are measured within the container: the header ends at 140dp less the
        // status and action bar heights, and the light band starts 80dp lower and ends 50dp after
        // that, capped at the container height. Example at density 3 with a 72 px status bar and a
        // 168 px action bar: headerEndY 420-72-168 = 180, lightStartY 420, lightEndY min(height,
        // 570).
        int headerEndY = ScreenUtils2.dp2px(140.0f) - ScreenUtils2.getStatusBarHeight() - ScreenUtils2.getActionBarHeight(activity);
        int lightStartY = headerEndY + ScreenUtils2.dp2px(80.0f);
        int lightEndY = Math.min(container.getHeight(), ScreenUtils2.dp2pxRounded(50.0f) + lightStartY);
        // The first colour is the host's getTabName() value parsed as a colour, else color_3E90E3;
        // gray_bg is passed for both remaining colours.
        GradientBackgrounds.applyGradientStops(container, ((PageController) this.host).getChannelData().backgroundStyle, ColorUtil.parseColorOr(((PageController) this.host).getTabName(), ContextCompat.getColor(this.context, R.color.color_3E90E3)), ContextCompat.getColor(this.context, R.color.gray_bg), ContextCompat.getColor(this.context, R.color.gray_bg), 0, headerEndY, lightStartY, lightEndY);
    }

    /**
     * Null becomes an empty string here and in getSecondaryImageUrl, so callers need no null
     * check.
     */
    public String getImageUrl() {
        if (AndroidInstantRuntime.support($ipChange, "19635")) {
            return (String) $ipChange.ipc$dispatch("19635", new Object[]{this});
        }
        return this.imageUrl == null ? "" : this.imageUrl;
    }

    public String getSecondaryImageUrl() {
        if (AndroidInstantRuntime.support($ipChange, "19594")) {
            return (String) $ipChange.ipc$dispatch("19594", new Object[]{this});
        }
        return this.secondaryImageUrl == null ? "" : this.secondaryImageUrl;
    }

    /**
     * colorHex is parsed with color_123346 passed as the fallback colour.
     */
    @ColorInt
    public int getColor() {
        if (AndroidInstantRuntime.support($ipChange, "19610")) {
            return ((Integer) $ipChange.ipc$dispatch("19610", new Object[]{this})).intValue();
        }
        return ColorUtil.parseColorOr(this.colorHex, ResourceUtil.getColor(R.color.color_123346));
    }

    /**
     * Returns hex digits without '#': the dark or light default when nothing is stored, else the
     * stored value, e.g. "#FF6600" comes back as "FF6600".
     */
    public String getColorHex() {
        if (AndroidInstantRuntime.support($ipChange, "19626")) {
            return (String) $ipChange.ipc$dispatch("19626", new Object[]{this});
        } else if (TextUtils.isEmpty(this.colorHex)) {
            return isDarkMode() ? "123346" : "009EFE";
        } else {
            // the stored value is stripped of '#' as well
            if (this.colorHex.contains("#")) {
                this.colorHex = this.colorHex.replace("#", "");
            }
            return this.colorHex;
        }
    }

    /**
     * May be null, since only setImageUrlsWithTextColor assigns it.
     */
    public String getTextColor() {
        if (AndroidInstantRuntime.support($ipChange, "19604")) {
            return (String) $ipChange.ipc$dispatch("19604", new Object[]{this});
        }
        return this.textColor;
    }
}
