/*
 * Presents takeout popups as a Material bottom sheet whose top, header, body and footer containers
 * a MageXEngineV2 fills with Ultron components from an event. Construction must inflate the layout
 * and look up the containers before the engine is built over them. Each update refills the shared
 * component list, reads PopupData from the event fields to choose full-screen or capped height,
 * renders a fresh PageModel and then measures header, body and footer to size the sheet. Listeners
 * are told before rendering and after the layout pass, and dismiss destroys the page in use.
 */
package me.ele.ebatchorder.biz.customized.takeout.popup;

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

import me.ele.base.Injector;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.WindowUtils;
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
import me.ele.ebatchorder.biz.customized.takeout.binder.PopupBinder;
import me.ele.echeckout.log.CheckoutLogger;
import me.ele.echeckout.ultronage.model.PopupData;
import me.ele.echeckout.util.JsonConverter;

/**
 * 外卖 - 通用弹窗组件
 */
public class TakeoutPopupWindowDialog extends BottomSheetDialog {
    private static final String TAG = "TakeoutPopupWindowDialog";
    /**
     * layoutMode values, chosen by applyCss and read by updateSheetLayout.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_FULL_SCREEN = 1;

    private FrameLayout topContainer;
    private LinearLayout headerContainer;
    private RecyclerView bodyContainer;
    private LinearLayout footerContainer;
    private View bottomSheet;
    private ConstraintLayout bottomLayout;
    private FrameLayout errorContainer;
    private EleErrorView errorView;
    private View root;
    /**
     * Reused list: update clears and refills it, renderPage converts it, dismiss empties it.
     */
    private List<IDMComponent> components = new ArrayList<>();
    private MageXEngineV2 engine;
    private DMContext dmContext;
    /**
     * Page currently rendered; destroyed here when replaced by a different page or when the dialog
     * is dismissed.
     */
    private PageModel page;
    private PageListener listener;
    /**
     * Default normal mode applies whenever PopupData carries no css.
     */
    private int layoutMode = STATE_NORMAL;
    @NonNull
    private String pageId;
    private ArrayList<MageXModule> popupModules;


    /**
     * popupModules is assigned before initEngine binds it, and the container lookups in findViews
     * must precede initEngine, which copies those fields into the engine config.
     */
    public TakeoutPopupWindowDialog(@NonNull Context context, @NonNull String pageID, @NonNull ArrayList<MageXModule> modules) {
        super(context, R.style.TakeoutBottomSheetEdit);
        this.pageId = pageID;
        this.popupModules = modules;
        initWindow();
        findViews();
        initEngine();
    }


    /**
     * A null PopupData from the converter ends the call without building a page or calling either
     * listener method.
     */
    private void renderPage(@NonNull IDMComponent component, @NonNull IDMEvent event) {
        PopupData exchangePopupData = (PopupData) JsonConverter.convert(event.getFields(), PopupData.class);
        if (exchangePopupData != null) {
            applyCss(exchangePopupData);
            PageModel page = UltronPageConverter.convert(dmContext, components);
            // Destroy only a distinct previous page, never the one about to be shown.
            if (this.page != null && this.page != page) {
                this.page.destroy();
            }
            this.page = page;
            // Listener receives the page before the engine renders it.
            notifyListener(component, page);
            engine.render(page);

            // Sizing happens after the page is handed to the engine, and it calls onRenderFinished
            // at its end.
            updateSheetLayout();

        }
    }

    /**
     * css height is a screen fraction. "1" gives full screen with a flat background and
     * match-parent card, sheet and root; "0.5" on a 1600 px screen caps the card at 800 px. Empty
     * or missing height stays 0 and takes the normal branch with a 0 px cap. Without css nothing
     * changes.
     */
    private void applyCss(PopupData exchangePopupData) {
        if (exchangePopupData.getCss() != null) {
            float height = 0;
            if (StringUtils.isNotEmpty(exchangePopupData.getCss().getHeight())) {
                // Expects a numeric string; parseFloat throws otherwise, uncaught here.
                height = Float.parseFloat(exchangePopupData.getCss().getHeight());
            }
            // Exact comparison: only 1.0 means full screen.
            if (Float.compare(height, 1f) == 0) {
                layoutMode = STATE_FULL_SCREEN;
                bottomLayout.setBackgroundColor(ColorUtils.parseColor("F5F5F5"));
                matchParent(bottomLayout);
                matchParent(bottomSheet);
                matchParent(root);
            } else {
                layoutMode = STATE_NORMAL;
                bottomLayout.setBackgroundResource(R.drawable.ecc_white_12_card_rect);
                bottomLayout.setMaxHeight((int) (height * DisplayUtils.getScreenHeight()));
            }
        }
    }


    private void notifyListener(@NonNull IDMComponent component, @NonNull PageModel vh) {
        if (listener != null) {
            listener.onPageRendered(component, vh);
        }
    }

    /**
     * Normal mode measures header and footer at full screen width, fits the body into the
     * remaining height, and sets bottom_layout to the sum; both modes then set peek height and
     * disable hiding.
     */
    private void updateSheetLayout() {

        if (bottomSheet != null && bottomLayout != null) {
            // 非全屏，精确计算 header和footer的高度,body另外处理
            if (layoutMode != STATE_FULL_SCREEN) {
                if (headerContainer != null
                        && footerContainer != null
                        && bodyContainer != null) {
                    headerContainer.measure(
                            View.MeasureSpec.makeMeasureSpec(DisplayUtils.getScreenWidth(), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(DisplayUtils.getScreenHeight(), View.MeasureSpec.AT_MOST));
                    footerContainer.measure(
                            View.MeasureSpec.makeMeasureSpec(DisplayUtils.getScreenWidth(), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(DisplayUtils.getScreenHeight(), View.MeasureSpec.AT_MOST));
                    // Example: screen 1600, header 150, footer 250 leaves the body at most 1200; a
                    // 700 px body gives a 1100 px card.
                    bodyContainer.measure(
                            View.MeasureSpec.makeMeasureSpec(DisplayUtils.getScreenWidth(), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(DisplayUtils.getScreenHeight() - headerContainer.getMeasuredHeight() -
                                    footerContainer.getMeasuredHeight(), View.MeasureSpec.AT_MOST));
                    // New LinearLayout params replace any previous ones on the card, including
                    // match-parent from an earlier full-screen render.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            bodyContainer.getMeasuredHeight() + headerContainer.getMeasuredHeight() + footerContainer.getMeasuredHeight());
                    bottomLayout.setLayoutParams(layoutParams);
                }
            }

            if (layoutMode == STATE_FULL_SCREEN) {
                // Expanded state with a peek of twice the screen height for full-screen popups.
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                BottomSheetBehavior.from(bottomSheet).setPeekHeight(DisplayUtils.getScreenHeight() * 2);
            } else {
                // Peek equal to screen height so the collapsed sheet is not shorter than its
                // measured content.
                BottomSheetBehavior.from(bottomSheet).setPeekHeight(DisplayUtils.getScreenHeight());
            }

            // Swiping down cannot hide the sheet; only dismiss closes it.
            BottomSheetBehavior.from(bottomSheet).setHideable(false);

        }

        // Called whether or not the sheet views were present.
        if (listener != null) {
            listener.onRenderFinished();
        }

    }


    /**
     * Transparent full-size window around the takeout popup layout, then Injector registration of
     * this dialog.
     */
    private void initWindow() {
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowUtils.setup(window);
        }
        // Has to run before findViews so the ids below exist.
        setContentView(R.layout.echeckout_takeout_popup_window);

        // Applied after setContentView so the window stays match-parent in both directions.
        if (window != null) {
            //noinspection ConstantConditions
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        Injector.inject(this);
        Injector.register(this);


    }

    private void initEngine() {
        // Fixed lifecycle stuck at INITIALIZED that drops observers, so the engine never sees
        // lifecycle changes.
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


        // buildViewConfig copies container fields, which findViews must have set already.
        engine = new MageXEngineV2(getContext(), lifecycle, buildViewConfig());
        bindEngine();
        // Only renderPage uses this context, to convert components into a page.
        dmContext = new DMContext(false, getContext());
    }

    /**
     * Logs every fired event's sender id and name, then binds the constructor's modules onto the
     * engine.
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
        // design_bottom_sheet is BottomSheetDialog's own sheet container; colour 0 makes it
        // transparent so bottom_layout's background is what shows.
        bottomSheet = findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            bottomSheet.setBackgroundColor(0);
        }
        bottomLayout = findViewById(R.id.bottom_layout);
        errorContainer = findViewById(R.id.error_container);
        errorView = findViewById(R.id.error_view);
        root = findViewById(R.id.root);
        // Without root the four containers remain null; the engine then gets null containers and
        // updateSheetLayout skips measuring.
        if (root != null) {
            bodyContainer = root.findViewById(R.id.body_container);
            topContainer = root.findViewById(R.id.top_container);
            headerContainer = root.findViewById(R.id.header_container);
            footerContainer = root.findViewById(R.id.footer_container);
        }
    }

    private ContainerConfig buildViewConfig() {
        ContainerConfig config = new ContainerConfig();
        config.bodyContainer = bodyContainer;
        config.topContainer = topContainer;
        config.headerContainer = headerContainer;
        config.footerContainer = footerContainer;
        return config;
    }

    /**
     * Event components replace the old list; null or empty leaves the list empty and rendering
     * still proceeds.
     */
    public void update(@NonNull IDMComponent data, @NonNull IDMEvent eventData) {
        components.clear();
        if (eventData.getComponents() != null && !eventData.getComponents().isEmpty()) {
            components.addAll(eventData.getComponents());
        }
        renderPage(data, eventData);

    }


    /**
     * Page is destroyed before the base dismiss but the field still points to it afterwards.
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
     * -1 equals MATCH_PARENT; new params are created when the view has none, and null views are
     * ignored.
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


    /**
     * onPageRendered comes before engine.render, onRenderFinished after sizing.
     */
    public interface PageListener {

        void onPageRendered(@NonNull IDMComponent component, @NonNull PageModel vh);

        void onRenderFinished();

    }

    /**
     * No-op defaults, letting callers implement just one callback.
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
