/*
 * Shows a Material bottom-sheet dialog whose top, header, body and footer containers are filled by
 * a MageXEngineV2 from Ultron components carried in an event. The constructor inflates the layout,
 * looks up the container views and only then builds the engine over them, so that order must hold.
 * Each update call refills the shared components list, converts the event fields to PopupData,
 * sizes the sheet from its css height, builds and renders a new PageModel, and then measures the
 * containers to fix the sheet height. A PageListener hears onPageRendered before rendering and
 * onRenderFinished after the layout pass, and dismiss destroys the current page.
 */
package me.ele.ebatchorder.biz.customized.newretail.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.common.model.IDMEvent;
import com.taobao.android.ultron.datamodel.imp.DMContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.base.Injector;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.WindowUtils;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.DisplayUtils;
import me.ele.component.errorview.EleErrorView;
import me.ele.component.magex2.convert.ultron.UltronPageConverter;
import me.ele.component.magex2.module.MageXModule;
import me.ele.component.magex2.engine.MageXEngineV2;
import me.ele.component.magex2.page.PageModel;
import me.ele.component.magex2.view.container.ContainerConfig;
import me.ele.component.mist.core.event.FireEventListener;
import me.ele.ebatchorder.R;
import me.ele.ebatchorder.biz.customized.newretail.binder.PopupBinder;
import me.ele.echeckout.log.CheckoutLogger;
import me.ele.echeckout.ultronage.model.PopupData;
import me.ele.echeckout.util.JsonConverter;
import me.ele.wm.utils.WMLogger;

/**
 * 新零售 - 通用弹窗组件
 */
public class NRPopupWindowDialog extends BottomSheetDialog {
    private static final String TAG = "NRPopupWindowDialog";
    /**
     * Values of layoutMode; applyCss picks one from the css height and updateSheetLayout branches
     * on it.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_FULL_SCREEN = 1;

    /**
     * Only stored and returned through the getter and setter; nothing in this class reads it.
     */
    private String scene;

    private FrameLayout bioolOfficialTopContainer;
    private LinearLayout bioolOfficialHeaderContainer;
    private RecyclerView bioolOfficialBodyContainer;
    private LinearLayout bioolOfficialFooterContainer;
    private View bioolOfficialBottomSheet;
    private ConstraintLayout bioolOfficialBottomLayout;
    private FrameLayout bioolErrorContainer;
    private EleErrorView bioolOfficialErrorView;
    private View root;
    /**
     * One list reused for the dialog's life: update clears and refills it, renderPage converts it
     * into a page, dismiss clears it.
     */
    private List<IDMComponent> components = new ArrayList<>();
    private MageXEngineV2 engine;
    private DMContext dmContext;
    /**
     * Page currently handed to the engine; this dialog destroys it when a new page replaces it or
     * when the dialog is dismissed.
     */
    private PageModel page;
    private PageListener listener;
    /**
     * Starts as normal so a sheet rendered without any css still takes the measured,
     * non-full-screen path.
     */
    private int layoutMode = STATE_NORMAL;
    @NonNull
    private String pageId;
    private ArrayList<MageXModule> popupModules;


    /**
     * Order matters: modules must be stored before initEngine binds them, and initWindow plus
     * findViews must run first because buildViewConfig copies the container fields, which would
     * still be null otherwise.
     */
    public NRPopupWindowDialog(@NonNull Context context, @NonNull String pageID, @NonNull ArrayList<MageXModule> modules) {
        super(context, R.style.NRBottomSheetEdit);
        this.pageId = pageID;
        this.popupModules = modules;
        initWindow();
        findViews();
        initEngine();
    }


    /**
     * Renders only when the event fields convert to PopupData; if conversion yields null, no page
     * is built and neither listener callback fires.
     */
    private void renderPage(@NonNull IDMComponent component, @NonNull IDMEvent event) {
        WMLogger.log(TAG, "renderPage");
        PopupData exchangePopupData = (PopupData) JsonConverter.convert(event.getFields(), PopupData.class);
        if (exchangePopupData != null) {
            applyCss(exchangePopupData);
            PageModel page = UltronPageConverter.convert(dmContext, components);
            // The old page is destroyed only when it is a different object, so a converter
            // returning the same instance does not destroy the page about to be rendered.
            if (this.page != null && this.page != page) {
                this.page.destroy();
            }
            this.page = page;
            // Listeners see the new page before the engine renders it.
            notifyListener(component, page);
            engine.render(page);

            // Runs after render so the containers are measured once the new page has been handed
            // to the engine.
            updateSheetLayout();

        }
    }

    /**
     * Maps css height, a fraction of screen height, to a layout mode. For "1" the sheet goes full
     * screen with a flat background; for "0.6" on a 2000 px screen the card's max height is 1200
     * px. A missing or empty height stays 0 and takes the normal branch with max height 0. No css
     * leaves mode and views unchanged.
     */
    private void applyCss(PopupData exchangePopupData) {
        WMLogger.log(TAG, "initCss");
        if (exchangePopupData.getCss() != null) {
            float height = 0;
            if (StringUtils.isNotEmpty(exchangePopupData.getCss().getHeight())) {
                // Height must be a numeric string; parseFloat throws on anything else and nothing
                // here catches it.
                height = Float.parseFloat(exchangePopupData.getCss().getHeight());
            }
            WMLogger.log(TAG, "initCss height=" + height);
            // Only a value exactly equal to 1 selects full screen; 0.99 or 1.5 take the normal
            // branch.
            if (Float.compare(height, 1f) == 0) {
                layoutMode = STATE_FULL_SCREEN;
                bioolOfficialBottomLayout.setBackgroundColor(ColorUtils.parseColor("F5F5F5"));
                matchParent(bioolOfficialBottomLayout);
                matchParent(bioolOfficialBottomSheet);
                matchParent(root);
            } else {
                layoutMode = STATE_NORMAL;
                bioolOfficialBottomLayout.setBackgroundResource(R.drawable.ecc_white_12_card_rect);
                // Scales the fraction by screen height and truncates to whole pixels.
                bioolOfficialBottomLayout.setMaxHeight((int) (height * DisplayUtils.getScreenHeight()));
            }
        }
    }

    private void notifyListener(@NonNull IDMComponent component, @NonNull PageModel vh) {
        if (listener != null) {
            listener.onPageRendered(component, vh);
        }
    }

    /**
     * In normal mode, sizes bottom_layout to header plus footer plus body, with the body capped at
     * whatever screen height the header and footer leave; then sets peek height and blocks hiding.
     */
    private void updateSheetLayout() {

        if (bioolOfficialBottomSheet != null && bioolOfficialBottomLayout != null) {
            // 非全屏，精确计算 header和footer的高度,body另外处理
            if (layoutMode != STATE_FULL_SCREEN) {
                if (bioolOfficialHeaderContainer != null
                        && bioolOfficialFooterContainer != null
                        && bioolOfficialBodyContainer != null) {
                    bioolOfficialHeaderContainer.measure(
                            View.MeasureSpec.makeMeasureSpec(DisplayUtils.getScreenWidth(), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(DisplayUtils.getScreenHeight(), View.MeasureSpec.AT_MOST));
                    bioolOfficialFooterContainer.measure(
                            View.MeasureSpec.makeMeasureSpec(DisplayUtils.getScreenWidth(), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(DisplayUtils.getScreenHeight(), View.MeasureSpec.AT_MOST));
                    // Example: screen 2000 px, header 200, footer 300 gives the body at most 1500
                    // px; a body measuring 900 makes bottom_layout 1400 px tall.
                    bioolOfficialBodyContainer.measure(
                            View.MeasureSpec.makeMeasureSpec(DisplayUtils.getScreenWidth(), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(DisplayUtils.getScreenHeight() - bioolOfficialHeaderContainer.getMeasuredHeight() -
                                    bioolOfficialFooterContainer.getMeasuredHeight(), View.MeasureSpec.AT_MOST));
                    // Replaces the card's layout params outright, so any earlier match-parent
                    // setting on it is lost in normal mode.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            bioolOfficialBodyContainer.getMeasuredHeight() + bioolOfficialHeaderContainer.getMeasuredHeight() + bioolOfficialFooterContainer.getMeasuredHeight());
                    bioolOfficialBottomLayout.setLayoutParams(layoutParams);
                }
            }

            if (layoutMode == STATE_FULL_SCREEN) {
                // Full screen: expand the sheet and set a peek height of twice the screen, taller
                // than any sheet.
                BottomSheetBehavior.from(bioolOfficialBottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                BottomSheetBehavior.from(bioolOfficialBottomSheet).setPeekHeight(DisplayUtils.getScreenHeight() * 2);
            } else {
                // A peek height as tall as the screen lets the collapsed sheet show its whole
                // measured height.
                BottomSheetBehavior.from(bioolOfficialBottomSheet).setPeekHeight(DisplayUtils.getScreenHeight());
            }

            // Users cannot drag the sheet down to a hidden state; closing goes through dismiss.
            BottomSheetBehavior.from(bioolOfficialBottomSheet).setHideable(false);

        }

        // Fires even when the sheet views were not found and no layout work was done.
        if (listener != null) {
            listener.onRenderFinished();
        }

    }

    /**
     * Makes the window background transparent and full size around the bottom-sheet layout, then
     * registers this dialog with Injector.
     */
    private void initWindow() {
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowUtils.setup(window);
        }
        // Must precede findViews, which looks up ids inside this layout.
        setContentView(R.layout.echeckout_nr_popup_window);

        // Window size is set after setContentView so the content installation does not override
        // it.
        if (window != null) {
            //noinspection ConstantConditions
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        Injector.inject(this);
        Injector.register(this);


    }

    private void initEngine() {
        // Stub lifecycle that always reports INITIALIZED and ignores observers, so anything the
        // engine registers here never receives lifecycle events.
        Lifecycle lifecycle = new Lifecycle() {
            @NonNull
            @Override
            public State getCurrentState() {
                return State.INITIALIZED;
            }

            @Override
            public void addObserver(@NonNull LifecycleObserver observer) {

            }

            @Override
            public void removeObserver(@NonNull LifecycleObserver observer) {

            }
        };


        // Relies on findViews having already filled the container fields copied by
        // buildViewConfig.
        engine = new MageXEngineV2(getContext(), lifecycle, buildViewConfig());
        bindEngine();
        // Created after the engine and used only when renderPage converts components into a page.
        dmContext = new DMContext(false, getContext());
    }

    /**
     * Attaches a listener that only logs sender id and event name, ignoring the parameter, then
     * binds the modules given to the constructor.
     */
    private void bindEngine() {
        engine.getEventCenter().addListener(new FireEventListener() {
            @Override
            public void onFireEvent(int senderId, String eventName, Object param) {
                CheckoutLogger.log(TAG, "fireEvent:sender: index:" + senderId + " name:" + eventName);
            }
        });
        PopupBinder.bind(engine, popupModules);
    }

    private void findViews() {
        // design_bottom_sheet is the sheet container BottomSheetDialog wraps content in; colour 0
        // is fully transparent, so only bottom_layout's own background shows.
        bioolOfficialBottomSheet = findViewById(R.id.design_bottom_sheet);
        if (bioolOfficialBottomSheet != null) {
            bioolOfficialBottomSheet.setBackgroundColor(0);
        }
        bioolOfficialBottomLayout = findViewById(R.id.bottom_layout);
        bioolErrorContainer = findViewById(R.id.error_container);
        bioolOfficialErrorView = findViewById(R.id.error_view);
        root = findViewById(R.id.root);
        // Containers are looked up under root; if root is missing they stay null, the engine gets
        // null containers and updateSheetLayout skips measuring.
        if (root != null) {
            bioolOfficialBodyContainer = root.findViewById(R.id.body_container);
            bioolOfficialTopContainer = root.findViewById(R.id.top_container);
            bioolOfficialHeaderContainer = root.findViewById(R.id.header_container);
            bioolOfficialFooterContainer = root.findViewById(R.id.footer_container);
        }

    }

    private ContainerConfig buildViewConfig() {
        ContainerConfig config = new ContainerConfig();
        config.bodyContainer = bioolOfficialBodyContainer;
        config.topContainer = bioolOfficialTopContainer;
        config.headerContainer = bioolOfficialHeaderContainer;
        config.footerContainer = bioolOfficialFooterContainer;
        return config;
    }

    /**
     * Replaces the components with the event's list; a null or empty list leaves it empty, yet
     * rendering is still attempted.
     */
    public void update(@NonNull IDMComponent data, @NonNull IDMEvent eventData) {
        WMLogger.log(TAG, "update");
        components.clear();
        if (eventData.getComponents() != null && !eventData.getComponents().isEmpty()) {
            components.addAll(eventData.getComponents());
        }
        renderPage(data, eventData);

    }


    /**
     * Destroys the page before the base dismiss; the page field is kept, so a later update
     * destroys it again only if a different page replaces it.
     */
    @Override
    public void dismiss() {
        components.clear();
        if (page != null) {
            page.destroy();
        }
        super.dismiss();
    }

    @NonNull
    public String getPageId() {
        return pageId;
    }

    public void setListener(PageListener listener) {
        this.listener = listener;
    }

    /**
     * Sets width and height to -1, the MATCH_PARENT value, creating params if the view has none;
     * null views are skipped.
     */
    private static void matchParent(View view) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(-1, -1);
        } else {
            params.width = -1;
            params.height = -1;
        }
        view.setLayoutParams(params);
    }


    //更新变量
    public void updateData(Map<String, Object> data) {
        // Forwards variables to the engine only when it exists and the map reports a positive
        // size.
        if (engine != null && CollectionUtils.size(data) > 0) {
            engine.updateData(data);
        }
    }


    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }




    /**
     * Callbacks in render order: onPageRendered with the new page before engine.render,
     * onRenderFinished after the sheet layout pass.
     */
    public interface PageListener {

        void onPageRendered(@NonNull IDMComponent component, @NonNull PageModel vh);

        void onRenderFinished();
    }

    /**
     * Empty defaults so a caller can override only the callback it needs.
     */
    public static abstract class PageListenerAdapter implements PageListener {
        @Override
        public void onPageRendered(@NonNull IDMComponent component, @NonNull PageModel vh) {

        }

        @Override
        public void onRenderFinished() {

        }
    }
}
