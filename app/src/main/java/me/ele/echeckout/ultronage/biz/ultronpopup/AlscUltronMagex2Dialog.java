/*
 * Shows a MageX page (a ModelContainer) in a bottom sheet, rendered by MageXEngineV2 into a
 * header, a body RecyclerView, a footer and an empty-state container. The constructor inflates the
 * layout, binds the views and then builds the engine, because the engine's layout holder needs the
 * bound views. loadPage applies a Style (height fitted to content, full screen, or a fixed share
 * of the screen), hands the page to the engine and, on success, sizes the sheet and sets up its
 * BottomSheetBehavior. The event helpers write values into the current page by key. Dismissing
 * refreshes the page and can clear its contexts, and the internal DismissListener destroys the
 * engine before calling the caller's listener.
 */
package me.ele.echeckout.ultronage.biz.ultronpopup;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.me.ele.android.datacenter.DataCenter;

import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StatusBarUtils2;
import me.ele.component.errorview.EleErrorView;
import me.ele.component.magex2.layouts.RecyclerLayoutHolder;
import me.ele.component.magex2.engine.MageXEngineV2;
import me.ele.component.magex2.error.TemplateException;
import me.ele.component.magex2.events.EventHandler2;
import me.ele.component.magex2.model.ModelContainer;
import me.ele.design.common.AlscRoundedFrameLayout;
import me.ele.echeckout.log.CheckoutLogger;
import me.ele.echeckout.placeorder.biz.subpage.time.ui.CustomBottomSheetDialog;
import me.ele.echeckout.ultronage.utils.ComponentDataUtil;
import me.ele.echeckout.ultronage.utils.Constants;
import me.ele.echeckout.ultronage.utils.MageXComponentUtil;
import me.ele.naivetoast.NaiveToast;

public class AlscUltronMagex2Dialog extends CustomBottomSheetDialog {
    private static final String TAG = "AlscUltronMagex2Dialog";

    /**
     * 默认模式（高度自适应）
     */
    private static final int MODE_DEFAULT = 0;
    /**
     * 全屏模式
     */
    private static final int MODE_FULL = 1;
    /**
     * 比例模式
     */
    private static final int MODE_PARTIAL = 2;

    public static class Style {
        /**
         * 默认弹框高度占比
         */
        public static final float DEFAULT_HEIGHT_RATIO = 0.6f;
        /**
         * 默认全局自适应
         */
        public static final boolean DEFAULT_AUTO_ADJUST = true;

        /**
         * 高度占比，设定为1时，为全屏模式
         */
        float heightRatio;

        /**
         * 是否根据内容自动调整高度
         */
        boolean autoAdjustHeight;

        /**
         * 弹框底色，未设置时使用默认白色
         */
        @Nullable
        Integer backgroundColor;

        /**
         * 使用默认的弹框模式
         */
        @Deprecated
        public Style(float heightRatio) {
            // Keeps fitting height to content on by default and passes a null color, so
            // createBackground falls back to white.
            this(heightRatio, DEFAULT_AUTO_ADJUST, null);
        }

        public Style(float heightRatio, boolean autoAdjust, @Nullable Integer backgroundColor) {
            this.heightRatio = heightRatio;
            // Fitting to content is only possible below full height. Style(1f, true, null) gets
            // autoAdjustHeight false, so applyStyle takes the full-screen branch. Style(0.6f,
            // true, null) keeps it true.
            this.autoAdjustHeight = Float.compare(heightRatio, 1f) < 0 && autoAdjust;
            this.backgroundColor = backgroundColor;
        }

        @Override
        @NonNull
        public String toString() {
            return "Style{" +
                    "height=" + heightRatio +
                    ", autoAdjustHeight=" + autoAdjustHeight +
                    ", backgroundColor=" + backgroundColor +
                    '}';
        }
    }
    /**
     * Whether the dialog may be reused; set once by the constructor.
     */
    private boolean recyclable;

    /**
     * The setter is public, so the flag can change after construction. initEngine reads it only
     * once, when it writes the DataCenter flag during the constructor.
     */
    public void setRecyclable(boolean recyclable) {
        this.recyclable = recyclable;
    }

    public boolean isRecyclable() {
        return recyclable;
    }

    private View bottomSheet;
    private AlscRoundedFrameLayout bodyWrapper;
    private ConstraintLayout bottomLayout;
    private RecyclerView bodyView;
    private FrameLayout topContainer; //顶部容器
    private LinearLayout footerContainer; //底部容器
    private LinearLayout headerContainer; //头部容器
    private FrameLayout errorContainer;
    private View rootView;
    /**
     * 渲染配置
     */
    @NonNull
    MageXEngineV2.RenderOptions config;
    /**
     * 页面数据
     */
    ModelContainer page;
    private MageXEngineV2 engine;
    private EleErrorView errorView;
    /**
     * Set by applyStyle and read later by updateSheetLayout, so the style must be applied before
     * the page update completes.
     */
    private int displayMode = MODE_DEFAULT; //mode样式控制
    /**
     * When true, dismiss clears the page's contexts before refreshing it.
     */
    private boolean clearOnDismiss = false; // 弹框关闭时是否清空数据

    private DialogInterface.OnDismissListener onDismissListener;

    /**
     * The dialog's real listener stays the DismissListener registered in the constructor. The
     * caller's listener is only stored here and is called by it after the engine is destroyed.
     */
    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    public AlscUltronMagex2Dialog(@NonNull Context context) {
        this(context, null, false);
    }

    public AlscUltronMagex2Dialog(@NonNull Context context, MageXEngineV2.RenderOptions renderOptions) {
        this(context, renderOptions, false);
    }

    /**
     * @param isRecyclable Dialog是否可复用
     */
    public AlscUltronMagex2Dialog(@NonNull Context context, MageXEngineV2.RenderOptions renderOptions, boolean isRecyclable) {
        // The dialog theme is fixed, and callers choose only the render options and the recyclable
        // flag.
        super(context, R.style.TabModeStyleEpayBottomSheetEdit);
        setRecyclable(isRecyclable);
        // Null options fall back to Constants' default config, so config is never null afterwards.
        this.config = renderOptions != null ? renderOptions : Constants.generateDefaultExtConfig();
        setup();
        // super is used because this class's own override would only store the listener instead of
        // registering it.
        super.setOnDismissListener(new DismissListener());
    }

    /**
     * 设置Dialog关闭时是否清空数据，默认不清空
     */
    public void setClearOnDismiss(boolean clearOnDismiss) {
        this.clearOnDismiss = clearOnDismiss;
    }

    @Override
    public void dismiss() {
        if (clearOnDismiss) {
            // This runs before the refresh below, so the page is refreshed with its contexts
            // already cleared.
            MageXComponentUtil.clearMistContexts(page);
        }
        if (page != null) {
            page.refresh();
        }
        super.dismiss();
    }

    /**
     * 加载自定义扩展组件
     */
    public void applyComponents(List<EventHandler2> exts) {
        // A null list is ignored. The engine always exists here because the constructor builds it.
        if (exts != null) {
            ComponentDataUtil.registerExtensions(engine, exts);
        }
    }

    protected void setup() {
        // The order matters. setupWindow calls setContentView so findViewById in bindViews can
        // find the views, and bindViews must run before initEngine because buildStyleConfig reads
        // the bound containers.
        setupWindow();
        bindViews();
        initEngine();
    }

    /**
     * 更新页面样式与数据
     */
    protected void loadPage(@NonNull ModelContainer newPage, @Nullable Style style,
                            MageXEngineV2.PageUpdateCallback callback) {
        // The style is applied first so displayMode is set before updateSheetLayout runs in the
        // success callback.
        applyStyle(style);
        engine.updatePage(newPage, new MageXEngineV2.PageUpdateCallback() {
            @Override
            public void onPageUpdateSuccess() {
                // The sheet is sized only after a successful update, because only then have the
                // header, body and footer been filled and can be measured.
                updateSheetLayout();

                if (callback != null) {
                    callback.onPageUpdateSuccess();
                }
            }

            @Override
            public void onPageUpdateFail(TemplateException e) {
                if (e != null && e.getErrorCode() == 1) {
                    NaiveToast.makeText(BaseApplication.get(), "模版下载失败", 1500).cancel();
                }

                // On failure the sheet layout is left as it was, and the error is only forwarded.
                if (callback != null) {
                    callback.onPageUpdateFail(e);
                }
            }
        });

        // The new page is stored after updatePage is called. A replaced page is refreshed once,
        // and loading the same instance again does not refresh it here.
        ModelContainer oldPage = this.page;
        this.page = newPage;
        if (oldPage != null && oldPage != newPage) {
            oldPage.refresh();
        }
    }

    /**
     * 应用弹层样式
     */
    private void applyStyle(@Nullable Style style) {
        // A null style keeps the previous display mode and layout.
        if (style == null) return;

        // 高度自适应
        if (style.autoAdjustHeight) {
            displayMode = MODE_DEFAULT;
            bottomLayout.setBackground(createBackground(style.backgroundColor, isRecyclable()));
            // The content decides the height, capped at a share of the screen. A 2000 px screen
            // with ratio 0.6 gives a cap of 1200 px.
            bottomLayout.setMaxHeight((int) (ScreenUtil2.getScreenHeight() * style.heightRatio));
        }
        // 高度设置为全部
        else if (Float.compare(style.heightRatio, 1f) >= 0) {
            // Full screen uses a fixed grey background instead of the rounded drawable. The sheet,
            // its content layout and the root are all stretched to match their parents.
            displayMode = MODE_FULL;
            bottomLayout.setBackgroundColor(ColorUtils2.parseColor("F5F5F5"));
            matchParent(bottomLayout);
            matchParent(bottomSheet);
            matchParent(rootView);
        }
        // 高度按比例设置
        else {
            displayMode = MODE_PARTIAL;
            bottomLayout.setBackground(createBackground(style.backgroundColor, isRecyclable()));
            int hDp = ScreenUtil2.getScreenHeight();
            // A fixed height here: a 2000 px screen with ratio 0.5 gives 1000 px, with the width
            // matching the parent.
            bottomLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, (int) (hDp * style.heightRatio)));
        }

        // 设置左上，右上角为圆角
        bodyWrapper.setRadius(new float[]{
                ScreenUtil2.dpToPx(12.0f), ScreenUtil2.dpToPx(12.0f),
                ScreenUtil2.dpToPx(12.0f), ScreenUtil2.dpToPx(12.0f),
                0, 0, 0, 0});

        // 子类可自定义背景
        Drawable extraBackground = getExtraBackground();
        // A subclass background replaces whichever background the branch above set, including the
        // grey one in full-screen mode.
        if (extraBackground != null) {
            bottomLayout.setBackground(extraBackground);
        }
    }

    private void updateSheetLayout() {
        // Guards against layouts without these views. The method then does nothing, and the
        // behavior is not touched.
        if (this.bottomSheet == null || this.bottomLayout == null) {
            return;
        }
        // In fit-to-content mode the header and footer are measured first, each at most the screen
        // height. The body then gets what is left. With a 2000 px screen, a 200 px header and a
        // 150 px footer, the body is limited to 1650 px. If it measures 900 px, the layout is set
        // to 1250 px.
        if (this.displayMode == MODE_DEFAULT && headerContainer != null && footerContainer != null && bodyView != null) {
            headerContainer.measure(
                View.MeasureSpec.makeMeasureSpec(ScreenUtil2.getScreenWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(ScreenUtil2.getScreenHeight(), View.MeasureSpec.AT_MOST)
            );

            footerContainer.measure(
                View.MeasureSpec.makeMeasureSpec(ScreenUtil2.getScreenWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(ScreenUtil2.getScreenHeight(), View.MeasureSpec.AT_MOST)
            );

            bodyView.measure(
                View.MeasureSpec.makeMeasureSpec(ScreenUtil2.getScreenWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(ScreenUtil2.getScreenHeight() - headerContainer.getMeasuredHeight() - footerContainer.getMeasuredHeight(), View.MeasureSpec.AT_MOST)
            );

            bottomLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, bodyView.getMeasuredHeight() + headerContainer.getMeasuredHeight() + footerContainer.getMeasuredHeight()));
        }
        // Full mode opens expanded, and its peek height of twice the screen height exceeds any
        // sheet. The other modes peek at the full screen height, so the sheet opens showing all of
        // its content. In every mode the sheet cannot be swiped away to hidden.
        BottomSheetBehavior behavior = BottomSheetBehavior.from(this.bottomSheet);
        if (displayMode == MODE_FULL) {
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            behavior.setPeekHeight(ScreenUtil2.getScreenHeight() * 2);
        } else {
            behavior.setPeekHeight(ScreenUtil2.getScreenHeight());
        }
        behavior.setHideable(false);
    }

    /**
     * 窗口初始化
     */
    private void setupWindow() {
        // The window background is made transparent so only the rounded sheet shows. The content
        // view is set before the window is stretched to full width and height.
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            StatusBarUtils2.setTranslucentStatusBar(window);
        }

        setContentView(R.layout.epay_ultron_popup_window);

        if (window != null) {
            window.setLayout(-1, -1);
        }
    }

    /**
     * 引擎初始化
     */
    private void initEngine() {
        // This lifecycle never notifies observers and always reports INITIALIZED. The engine is
        // shut down explicitly by onDestroy in DismissListener instead.
        Lifecycle lifecycle = new Lifecycle() {
            @Override
            public void addObserver(@NonNull LifecycleObserver observer) {

            }

            @Override
            public void removeObserver(@NonNull LifecycleObserver observer) {

            }

            @NonNull
            @Override
            public State getCurrentState() {
                return State.INITIALIZED;
            }
        };
        this.engine = new MageXEngineV2(getContext(), lifecycle, buildStyleConfig(), null, config);
        // Every event the renderer fires is logged with its index and name.
        this.engine.getRenderer().setCallback(AlscUltronMagex2Dialog::logEvent);
        DataCenter dataCenter = this.engine.getRenderer().getDataCenter();
        // The DataCenter may be absent. In that case the tab-mode flag is simply not written.
        if (dataCenter != null) {
            // 传入参数，标识当前为tab模式
            dataCenter.putBoolean("isMagex2TabMode", true, isRecyclable());
        }
    }

    private static void logEvent(int index, String name, Object sender) {
        CheckoutLogger.log(TAG, "fireEvent:sender: index:" + index + " name:" + name);
    }

    private void bindViews() {
        bottomSheet = findViewById(R.id.design_bottom_sheet);
        bodyWrapper = findViewById(R.id.body_container_wrapper);
        if (bottomSheet != null) {
            // The sheet container is made transparent so the rounded corners of the inner layout
            // show through.
            bottomSheet.setBackgroundColor(Color.TRANSPARENT);
        }

        bottomLayout = findViewById(R.id.bottom_layout);
        errorContainer = findViewById(R.id.error_container);
        errorView = findViewById(R.id.error_view);

        rootView = findViewById(R.id.root);
        // The body, top, header and footer views are looked up only under root. Without root they
        // stay null, and updateSheetLayout then skips the fit-to-content measuring.
        if (rootView != null) {
            bodyView = rootView.findViewById(R.id.body_container);
            topContainer = rootView.findViewById(R.id.top_container);
            headerContainer = rootView.findViewById(R.id.header_container);
            footerContainer = rootView.findViewById(R.id.footer_container);
        }
    }

    private RecyclerLayoutHolder buildStyleConfig() {
        RecyclerLayoutHolder styleConfig = new RecyclerLayoutHolder();
        styleConfig.recyclerView = bodyView;
        // The top container serves as the engine's empty layout.
        styleConfig.emptyLayout = topContainer;
        styleConfig.headerLayout = headerContainer;
        styleConfig.footerLayout = footerContainer;

        return styleConfig;
    }

    /*==================================== 组件事件处理 ======================================*/

    public void dispatchEvent(String eventName, Map<String, Object> data) {
        // Same as fireEvent, but also has the engine render its agents again afterwards.
        MageXComponentUtil.applyFieldsByKey(page, eventName, data, config.shouldKeepNotification());
        if (engine != null) {
            engine.refreshAgents();
        }
    }

    protected void fireCustomEvent(String eventName, Map<String, Object> data) {
        // Unlike fireEvent, this stores the data as a writeback on the keyed item instead of
        // applying it as fields, and does not refresh the engine.
        MageXComponentUtil.putWritebackByKey(page, eventName, data);
    }

    protected void fireEvent(String eventName, Map<String, Object> data) {
        // The fields are applied to the page only. No re-render happens until refreshEngine or
        // dispatchEvent runs.
        MageXComponentUtil.applyFieldsByKey(page, eventName, data, config.shouldKeepNotification());
    }

    protected boolean hasEvent(String eventName) {
        // Returns true when the current page has an item whose key equals eventName.
        return MageXComponentUtil.findItemByKey(page, eventName) != null;
    }

    protected void refreshEngine() {
        if (engine != null) {
            engine.refreshAgents();
        }
    }

    public void updateData(Map<String, Object> payload) {
        // A payload whose size is 0 is skipped, so the engine is never asked to merge nothing.
        if (engine != null && CollectionUtils2.mapSize(payload) > 0) {
            engine.putAllData(payload);
        }
    }

    /*==================================================== Util ======================================================*/
    /**
     * 设置视图宽高为MATCH_PARENT
     */
    private static void matchParent(View view) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // -1 is MATCH_PARENT. A view without layout params gets new ones, and existing params are
        // changed in place and set again so the change takes effect.
        if (params == null) {
            params = new ViewGroup.LayoutParams(-1, -1);
        } else {
            params.width = -1;
            params.height = -1;
        }
        view.setLayoutParams(params);
    }

    /**
     * 创建上方圆角背景
     *
     * @param backgroundColor 如果指定color就不用default
     */
    protected static GradientDrawable createBackground(Integer backgroundColor, boolean reverseEdge) {
        GradientDrawable gradient = new GradientDrawable();
        gradient.setColor(backgroundColor != null ? backgroundColor : Color.WHITE);
        int radius = ScreenUtil2.dpToPxRounded(12.0f);
        // In GradientDrawable's radii order these are x/y pairs for top-left, top-right,
        // bottom-right and bottom-left, so only the top corners are rounded, by 12 dp rounded to
        // whole pixels.
        float[] corners = new float[]{radius, radius, radius, radius, 0, 0, 0, 0};
        gradient.setCornerRadii(corners);
        gradient.setShape(GradientDrawable.RECTANGLE);
        return gradient;
    }

    /**
     * Returns null by default. A subclass that returns a drawable overrides the background chosen
     * in applyStyle.
     */
    protected Drawable getExtraBackground() {
        return null;
    }

    public static class DismissListener implements DialogInterface.OnDismissListener {
        DismissListener() {
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // The cast holds because this listener is only registered by the constructor on this
            // dialog. The engine is destroyed before the caller's listener runs.
            AlscUltronMagex2Dialog dlg = (AlscUltronMagex2Dialog) dialog;
            if (dlg != null && dlg.engine != null) {
                dlg.engine.onDestroy();
            }

            if (dlg != null && dlg.onDismissListener != null) {
                dlg.onDismissListener.onDismiss(dlg);
            }
        }
    }
}
