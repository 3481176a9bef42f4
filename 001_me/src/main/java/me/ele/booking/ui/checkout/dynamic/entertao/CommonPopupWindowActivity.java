/*
 * Shows a half-screen popup activity whose content is rendered by a MageXEngineV2 from components
 * carried by a parent checkout component. The static show method stores that component in the
 * shared mParentComponent field and starts the activity, passing the popup-model JSON and a
 * placeholder key as intent extras. onCreate sets up the layout, the engine and page tracking
 * properties, and onPostCreate schedules build. build resolves the popup entry in the parent's
 * generalPopupMap, sizes the sheet and hands the entry's data to update, which writes it into the
 * placeholder event's components and renders them. Tapping the overlay or pressing back calls
 * rollBackParentComponent, and render results are reported through slsBuildTiming.
 */
package me.ele.booking.ui.checkout.dynamic.entertao;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.imp.DMContext;
import com.taobao.android.ultron.datamodel.imp.DMEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.R;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StatusBarUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.booking.ui.checkout.dynamic.entertao.event.OpenPopupWindowEventHandler;
import me.ele.booking.ui.checkout.dynamic.entertao.model.CommonPopupUserTrack;
import me.ele.booking.ui.checkout.dynamic.entertao.model.PopupLayer;
import me.ele.booking.ui.checkout.dynamic.entertao.model.UltronPopupWindowModel;
import me.ele.booking.ui.checkout.dynamic.entertao.ultron.UltronUtil;
import me.ele.booking.ui.checkout.dynamic.util.CheckoutEventUtils;
import me.ele.component.magex2.parser.ComponentParser;
import me.ele.component.magex2.engine.MageXEngineV2;
import me.ele.component.magex2.error.TemplateException;
import me.ele.component.magex2.events.EventHandler;
import me.ele.component.magex2.model.ModelContainer;
import me.ele.component.magex2.layouts.RecyclerLayoutHolder;
import me.ele.service.bridge.StringTriple;
import me.ele.wm.utils.SlsUtils;
import me.ele.wm.utils.WmLogger;

public class CommonPopupWindowActivity extends BasePopupWindowActivity {

    /**
     * Every method first reads this field, and when AndroidInstantRuntime supports the method's
     * key it dispatches the call there and returns without running the body below.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    private static final String TAG = "CommonPopupWindowActivity";
    private static final String ULTRON_POPUP_WINDOW_MODEL = "UltronPopupWindowModel";
    private static final String MAGEX_PLACEHOLDER = "magexPlaceholder";
    private static final String POPUP_CODE_DEFAULT = "unknown";
    /**
     * Captured in onCreate before super.onCreate runs, and read later by build and
     * initUltronPopupWindowModel.
     */
    private Intent intent;
    private RecyclerView mRecyclerView;
    private ConstraintLayout vBottomLayout;
    private View vRoot;
    /**
     * The page model currently shown by the engine; it is refreshed when replaced in update and
     * again in onDestroy.
     */
    private ModelContainer mPageModel;
    private LinearLayout mHeaderContainer;
    private LinearLayout mFooterContainer;
    private FrameLayout mTopContainer;
    /**
     * Nothing in this class sets this to true, so slsBuildTiming reports "sync" as "0" here.
     */
    private boolean mSync = false;
    private MageXEngineV2 mMagexEngine;
    private DMContext mDMContext;
    private ArrayList<EventHandler> mEventHandlerList;

    private UltronPopupWindowModel ultronPopupWindowModel;
    private String magexPlaceholder;
    private View vOverLay;
    /**
     * Static, so tracking data set before show is shared with every instance and outlives any
     * single popup.
     */
    private static CommonPopupUserTrack mCommonPopupUserTrack;

    /**
     * Does nothing unless activity, component and jsonObject are all non-null and both the
     * component key and magexPlaceholder are non-empty; only then is the shared parent component
     * replaced.
     */
    public static void show(Activity activity, IDMComponent component,
                            JSONObject jsonObject, String magexPlaceholder) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30254")) {
            ipChange.ipc$dispatch("30254", new Object[]{activity, component, jsonObject, magexPlaceholder});
            return;
        }
        WmLogger.log(TAG, "show");
        if (activity == null || component == null || jsonObject == null
                || StringUtils2.isEmpty(component.getKey()) || StringUtils2.isEmpty(magexPlaceholder)) {
            return;
        }

        mParentComponent = component;
        recordParentComponent();

        Intent intent = new Intent(activity, CommonPopupWindowActivity.class);
        // The model travels as a JSON string and is parsed back into UltronPopupWindowModel by
        // initUltronPopupWindowModel.
        intent.putExtra(ULTRON_POPUP_WINDOW_MODEL, jsonObject.toJSONString());
        intent.putExtra(MAGEX_PLACEHOLDER, magexPlaceholder);

        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Reads the nested "userTrack" object into a CommonPopupUserTrack; when the argument, the key
     * or its value is missing, an empty instance is stored instead, so the static field is never
     * left null by this call.
     */
    public static void setCommonPopupUserTrack(JSONObject universalUserTrackJsonObject) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30239")) {
            ipChange.ipc$dispatch("30239", new Object[]{universalUserTrackJsonObject});
            return;
        }
        CommonPopupUserTrack commonPopupUserTrack = null;
        if (universalUserTrackJsonObject != null && universalUserTrackJsonObject.containsKey("userTrack") && universalUserTrackJsonObject.getJSONObject("userTrack") != null) {
            JSONObject jsonObject = universalUserTrackJsonObject.getJSONObject("userTrack");
            commonPopupUserTrack = jsonObject.toJavaObject(CommonPopupUserTrack.class);
        }
        if (commonPopupUserTrack == null) {
            commonPopupUserTrack = new CommonPopupUserTrack();
        }
        mCommonPopupUserTrack = commonPopupUserTrack;
    }

    /**
     * Lazily creates an empty track, so getSpmb and getPageName can call methods on the result
     * without a null check.
     */
    public static CommonPopupUserTrack getCommonPopupUserTrack() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30066")) {
            return (CommonPopupUserTrack) ipChange.ipc$dispatch("30066", new Object[0]);
        }
        if (mCommonPopupUserTrack == null) {
            mCommonPopupUserTrack = new CommonPopupUserTrack();
        }
        return mCommonPopupUserTrack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30150")) {
            ipChange.ipc$dispatch("30150", new Object[]{this, savedInstanceState});
            return;
        }
        // Stored before super.onCreate so the intent is available to build, which runs later from
        // onPostCreate.
        intent = getIntent();
        super.onCreate(savedInstanceState);
        // A restored instance finishes immediately instead of rebuilding the popup, so the views,
        // engine and tracking are only set up on a fresh start.
        if (savedInstanceState != null) {
            finish();
            return;
        }

        // Order matters: initConfig sets the content view that initViews looks up, and initEngine
        // passes the views found there to the engine through createContainer.
        initConfig();
        initViews();
        initEngine();
        initUserTrack();
    }

    /**
     * Copies every bizParams entry into a string map, replacing a null or empty value with "", and
     * publishes it as page properties; any exception while doing so is printed and ignored.
     */
    private void initUserTrack() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30122")) {
            ipChange.ipc$dispatch("30122", new Object[]{this});
            return;
        }
        JSONObject bizParams = mCommonPopupUserTrack.getBizParams();
        if (bizParams != null) {
            try {
                Map<String, String> map = new HashMap<>();
                Set<String> keys = bizParams.keySet();
                for (String key : keys) {
                    map.put(key, StringUtils2.isNotEmpty(bizParams.getString(key)) ? bizParams.getString(key) : "");
                }
                UTTrackerUtil.updatePageProperties(map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30218")) {
            ipChange.ipc$dispatch("30218", new Object[]{this, savedInstanceState});
            return;
        }
        super.onPostCreate(savedInstanceState);

        // Defers build by 10 ms on the recycler view's queue, so rendering starts after onCreate's
        // setup and the first layout pass have been posted.
        mRecyclerView.postDelayed(new Runnable() {

            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void run() {
                final IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "29956")) {
                    ipChange.ipc$dispatch("29956", new Object[]{this});
                    return;
                }
                build();
            }
        }, 10);
    }

    /**
     * Stops silently at each missing step: no intent, no parsed model or popup id, no
     * "generalPopupMap" in the parent's fields, or no entry for this popup id. For example, popup
     * id "a" needs fields.generalPopupMap.a; its optional "popupLayer" sizes the sheet and its
     * optional "data" is rendered.
     */
    private void build() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30034")) {
            ipChange.ipc$dispatch("30034", new Object[]{this});
            return;
        }
        if (intent != null) {
            magexPlaceholder = intent.getStringExtra(MAGEX_PLACEHOLDER);
            initUltronPopupWindowModel();
            if (ultronPopupWindowModel == null || StringUtils2.isEmpty(ultronPopupWindowModel.getPopupId())
                    || mParentComponent.getFields() == null || !mParentComponent.getFields().containsKey("generalPopupMap")) {
                return;
            }
            JSONObject generalPopupMap = mParentComponent.getFields().getJSONObject("generalPopupMap");
            if (generalPopupMap == null || !generalPopupMap.containsKey(ultronPopupWindowModel.getPopupId())) {
                return;
            }
            JSONObject jsonObject = generalPopupMap.getJSONObject(ultronPopupWindowModel.getPopupId());
            if (jsonObject == null) {
                return;
            }
            PopupLayer popupLayer = jsonObject.containsKey("popupLayer") && jsonObject.getJSONObject("popupLayer") != null
                    ? jsonObject.getJSONObject("popupLayer").toJavaObject(PopupLayer.class) : null;
            initPopUpLayer(popupLayer);
            if (jsonObject.containsKey("data") && jsonObject.getJSONObject("data") != null) {
                update(mParentComponent, jsonObject.getJSONObject("data"));
            }
        }
    }

    /**
     * Finds the event stored under magexPlaceholder in the component's event map and uses its
     * component list as the popup page; a missing event or a null list ends the call before
     * anything is rendered.
     */
    private void update(IDMComponent component, JSONObject dataJson) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30287")) {
            ipChange.ipc$dispatch("30287", new Object[]{this, component, dataJson});
            return;
        }
        CheckoutEventUtils.log(TAG, "update start ");
        if (component == null || component.getFields() == null || StringUtils2.isEmpty(magexPlaceholder)) {
            return;
        }
        DMEvent dmEvent = OpenPopupWindowEventHandler.getDMEvent(magexPlaceholder, component.getEventMap());
        if (dmEvent == null) {
            return;
        }
        List<IDMComponent> components = dmEvent.getComponents();
        if (components == null) {
            return;
        }
        // Each event component whose key is present in dataJson gets that sub-object written back
        // into its fields, so a key "x" in dataJson updates only the component whose key is "x";
        // components without a match keep their current fields.
        if (!components.isEmpty() && dataJson != null) {
            for (IDMComponent dmComponent : components) {
                String magexPlaceHolder = dmComponent.getKey();
                if (StringUtils2.isNotEmpty(magexPlaceHolder) && dataJson.containsKey(magexPlaceHolder)) {
                    JSONObject jsonObject = dataJson.getJSONObject(magexPlaceHolder);
                    dmComponent.writeBackFields(jsonObject, false);
                }
            }
        }
        // Parsing runs even when dataJson was null or the list was empty, so the popup still
        // renders the components' existing fields.
        ModelContainer pageModel = ComponentParser.parseComponents(mDMContext, dmEvent.getComponents());
        if (pageModel != null) {
            // release the previous page model before replacing it
            if (mPageModel != null && mPageModel != pageModel) {
                mPageModel.refresh();
            }
            mPageModel = pageModel;
            // Rendering is asynchronous; the callback reports the outcome, and any failure closes
            // the popup.
            mMagexEngine.updatePage(pageModel, new MageXEngineV2.PageUpdateCallback() {
                private static transient /* synthetic */ IpChange $ipChange = null;

                @Override
                public void onPageUpdateSuccess() {
                    final IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "30335")) {
                        ipChange.ipc$dispatch("30335", new Object[]{this});
                        return;
                    }
                    WmLogger.log(TAG, "onPageUpdateSuccess");
                    slsBuildTiming(1, "Displayed");
                }

                @Override
                public void onPageUpdateFail(TemplateException e) {
                    final IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "30323")) {
                        ipChange.ipc$dispatch("30323", new Object[]{this, e});
                        return;
                    }
                    WmLogger.log(TAG, "onPageUpdateFail");
                    // Error code 1 is treated as a template download failure, reported as
                    // "SyncFailed"; every other code is reported as "RenderFailed".
                    if (e.getErrorCode() == 1) {
                        CheckoutEventUtils.reportMessage("模版下载失败");
                        slsBuildTiming(0, "SyncFailed");
                    } else {
                        slsBuildTiming(0, "RenderFailed");
                    }
                    finish();
                }
            });
        }
        CheckoutEventUtils.log(TAG, "build error ");
    }

    private void initUltronPopupWindowModel() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30118")) {
            ipChange.ipc$dispatch("30118", new Object[]{this});
            return;
        }
        // An empty or missing extra leaves ultronPopupWindowModel unchanged, which build then
        // treats as nothing to show.
        String jsonString = intent.getStringExtra(ULTRON_POPUP_WINDOW_MODEL);
        if (StringUtils2.isNotEmpty(jsonString)) {
            ultronPopupWindowModel = JSON.parseObject(jsonString, UltronPopupWindowModel.class);
        }
    }

    /**
     * The layer's height is a fraction of the screen height; with a height of 0.5 on a 2000-pixel
     * screen the sheet becomes 1000 pixels tall, and the -1 width fills the parent.
     */
    private void initPopUpLayer(PopupLayer popupLayer) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30111")) {
            ipChange.ipc$dispatch("30111", new Object[]{this, popupLayer});
            return;
        }
        if (popupLayer == null) {
            popupLayer = new PopupLayer();
        }
        float height = popupLayer.getHeight();//popup 高度占屏幕高度的比例
        vBottomLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, (int) (height * ScreenUtil2.getScreenHeight())));
    }

    private void initConfig() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30099")) {
            ipChange.ipc$dispatch("30099", new Object[]{this});
            return;
        }
        // A transparent window background combined with a translucent status bar lets the overlay
        // colour set in initViews cover the whole screen behind the sheet.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        StatusBarUtils2.setTranslucentStatusBar(getWindow());
        setContentView(R.layout.ultron_popup_window2);
    }

    private void initEngine() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30102")) {
            ipChange.ipc$dispatch("30102", new Object[]{this});
            return;
        }
        // A stand-alone Lifecycle for the engine: observers passed to it are neither stored nor
        // notified, and its state always reads INITIALIZED unless dispatched.
        Lifecycle lifecycle = new Lifecycle() {

            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void addObserver(@NonNull LifecycleObserver observer) {
                final IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "29965")) {
                    ipChange.ipc$dispatch("29965", new Object[]{this, observer});
                }
            }

            @Override
            public void removeObserver(@NonNull LifecycleObserver observer) {
                final IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "29986")) {
                    ipChange.ipc$dispatch("29986", new Object[]{this, observer});
                }
            }

            @NonNull
            @Override
            public State getCurrentState() {
                final IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "29976")) {
                    return (State) ipChange.ipc$dispatch("29976", new Object[]{this});
                }
                return State.INITIALIZED;
            }
        };
        mMagexEngine = new MageXEngineV2(getContext(), lifecycle, createContainer());

        registerEventHandler();
        // Built after the engine exists; update passes it to ComponentParser to turn the event's
        // components into a page model.
        mDMContext = new DMContext(false, getContext());
    }

    private void registerEventHandler() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30227")) {
            ipChange.ipc$dispatch("30227", new Object[]{this});
            return;
        }

        // Reuses an existing non-empty handler list and only generates the common handlers when
        // there is none, then registers the list with the engine.
        if (mEventHandlerList == null || mEventHandlerList.isEmpty()) {
            mEventHandlerList = UltronUtil.generateCommonEventHandler();
        }
        UltronUtil.registerEventHandler(mMagexEngine, mEventHandlerList);
    }

    /**
     * Calls onDestroy on every non-null handler in the list; the handlers are not removed from the
     * engine here.
     */
    private void unRegisterEventHandler() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30275")) {
            ipChange.ipc$dispatch("30275", new Object[]{this});
            return;
        }
        if (mEventHandlerList != null) {
            for (int index = 0; index < mEventHandlerList.size(); index++) {
                if (mEventHandlerList.get(index) != null) {
                    mEventHandlerList.get(index).onDestroy();
                }
            }
        }
    }

    private void initViews() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30135")) {
            ipChange.ipc$dispatch("30135", new Object[]{this});
            return;
        }
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        vBottomLayout = findViewById(R.id.bottom_layout);
        vOverLay = findViewById(R.id.over_lay);
        // Tapping outside the sheet calls rollBackParentComponent before closing, the same call
        // the back key makes in onKeyUp.
        vOverLay.setOnClickListener(new View.OnClickListener() {

            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onClick(View v) {
                final IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "30348")) {
                    ipChange.ipc$dispatch("30348", new Object[]{this, v});
                    return;
                }
                rollBackParentComponent();
                finish();
            }
        });
        vRoot = findViewById(R.id.root);
        mTopContainer = vRoot.findViewById(R.id.top_view_container);
        mHeaderContainer = vRoot.findViewById(R.id.header_container);
        mFooterContainer = vRoot.findViewById(R.id.footer_container);
        vRoot.setBackgroundColor(ResourceHelper.getColor(R.color.ultron_popup_window_over_lay_bg));
        vBottomLayout.setBackgroundResource(R.drawable.common_halfscreen_bg);
        vBottomLayout.setPadding(0, 0, 0, 0);
        vOverLay.setVisibility(View.VISIBLE);
        // Default sheet height of 60% of the screen, e.g. 1200 pixels on a 2000-pixel screen,
        // until initPopUpLayer applies the popup's own height.
        vBottomLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, (int) (0.6f * ScreenUtil2.getScreenHeight())));
    }

    /**
     * Must run after initViews, since it copies the view references found there into the holder
     * that the engine renders into.
     */
    private RecyclerLayoutHolder createContainer() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30051")) {
            return (RecyclerLayoutHolder) ipChange.ipc$dispatch("30051", new Object[]{this});
        }
        RecyclerLayoutHolder holder = new RecyclerLayoutHolder();
        holder.recyclerView = mRecyclerView;
        holder.topContainer = mTopContainer;
        holder.headerContainer = mHeaderContainer;
        holder.footerContainer = mFooterContainer;
        return holder;
    }

    /**
     * Forwards each StringTriple event to CheckoutEventUtils.handleEvent.
     */
    public void onEvent(StringTriple stringTriple) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30178")) {
            ipChange.ipc$dispatch("30178", new Object[]{this, stringTriple});
            return;
        }
        CheckoutEventUtils.handleEvent(stringTriple);
    }

    @Override
    public void finish() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30061")) {
            ipChange.ipc$dispatch("30061", new Object[]{this});
            return;
        }
        super.finish();
        // Passing 0 for both animations closes the popup without an exit transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30165")) {
            ipChange.ipc$dispatch("30165", new Object[]{this});
            return;
        }
        // Handlers are released first, then the current page model is refreshed, before the base
        // class tears the activity down.
        unRegisterEventHandler();
        if (mPageModel != null) {
            mPageModel.refresh();
        }
        super.onDestroy();
    }

    @Override
    public String getSpmb() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30092")) {
            return (String) ipChange.ipc$dispatch("30092", new Object[]{this});
        }
        // Both tracking getters go through getCommonPopupUserTrack, so they return the track's
        // values even if no track was ever set.
        return getCommonPopupUserTrack().getSpmb();
    }

    @Override
    public String getPageName() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30079")) {
            return (String) ipChange.ipc$dispatch("30079", new Object[]{this});
        }
        return getCommonPopupUserTrack().getPageName();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30144")) {
            ipChange.ipc$dispatch("30144", new Object[]{this, newConfig});
            return;
        }
        super.onConfigurationChanged(newConfig);
        // Drops the engine's cached renders so later renders match the new configuration.
        if (mMagexEngine != null) {
            mMagexEngine.clearRenderCache();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30191")) {
            return ((Boolean) ipChange.ipc$dispatch("30191", new Object[]{this, keyCode, event})).booleanValue();
        }
        // Back is handled on key release: the parent component is rolled back, then the default
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            rollBackParentComponent();
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * sls埋点上报
     *
     * @param openCode 成功或失败
     */
    private void slsBuildTiming(int openCode, String popupState) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30265")) {
            ipChange.ipc$dispatch("30265", new Object[]{this, openCode, popupState});
            return;
        }
        HashMap<String, String> args = new HashMap<>();
        args.put("popupState", popupState);
        String popupCode = POPUP_CODE_DEFAULT;
        if (ultronPopupWindowModel != null && StringUtils2.isNotEmpty(ultronPopupWindowModel.getPopupId())) {
            popupCode = ultronPopupWindowModel.getPopupId();
        }
        args.put("popupCode", popupCode);
        args.put("sync", mSync ? "1" : "0");
        SlsUtils.slsTrackTimingBase("Magex2Popup", openCode, args, null, false);
    }
}
