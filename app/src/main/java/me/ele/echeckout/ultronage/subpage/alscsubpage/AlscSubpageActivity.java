package me.ele.echeckout.ultronage.subpage.alscsubpage;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.ui.ActivityInflater;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StatusBarUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.magex2.layout.LayoutTypeProvider;
import me.ele.component.magex2.layouts.RecyclerLayoutHolder;
import me.ele.design.skeleton.AlscSkeletonView;
import me.ele.echeckout.placeorder.biz.ui.widget.AlscSubpageHeader;
import me.ele.echeckout.ultronage.entrypoint.AlscUltronActivity;
import me.ele.echeckout.ultronage.entrypoint.AlscUltronBasePresenter;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.Params;
import me.ele.router.RouterAlias;
import me.ele.wm.utils.WmLogger;

@RouterAlias("eleme://ultronPage")
@Params(value = {":S{pageConfig}", ":S{buildParams}", ":S{dynamicComponentKey}", ":S{dynamicOpenUrlParams}", ":S{dynamicNativeExtraParams}"})
public class AlscSubpageActivity extends AlscUltronActivity implements IAlscSubPageView {
    private static transient IpChange $ipChange;

    private String TAG = "AlscSubpageActivity";
    protected RecyclerView mBodyContainer;
    protected FrameLayout mContainerWrapper;

    protected String buildParams;
    protected LinearLayout mHeaderContainer;
    protected LinearLayout mFooterContainer;
    protected ConstraintLayout mRootLayout;
    protected ConstraintLayout mContainer;
    protected AlscSubpageHeader mSubpageHeader;
    protected AlscSubpageConfigModel mConfigModel;
    // Defaults to 1; a value of 0 from the UI config makes initViews install a layout manager that
    // refuses vertical scrolling, so parseIntent must set it before initViews runs.
    private int mEnableScroll = 1;
    //弹窗
    protected boolean mIsPopup = false;
    // Fraction of the screen height used for the popup sheet; only values strictly between 0 and 1
    // are honoured, anything else falls back to 0.9.
    protected float mHeightScale = 1.0f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When the runtime reports a replacement for this method, the call is forwarded with the
        // receiver and arguments and the body is skipped; every method here follows this pattern.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42324")) {
            ipChange.ipc$dispatch("42324", new Object[]{this, savedInstanceState});
            return;
        }

        WmLogger.log(TAG, "onCreate");
        // Parsing happens before super.onCreate so mConfigModel, buildParams and the popup fields
        // are already set when the parent's setup runs.
        parseIntent();
        super.onCreate(savedInstanceState);
        // parseIntent may already have finished the page on an invalid config
        if (mConfigModel == null || isFinishing()) {
            // An intent with no extras makes parseIntent neither set the config nor finish, so the
            // null check here is what closes such a page.
            finish();
            return;
        }
        if (mIsPopup) {
            // The popup slides in from the bottom; finish applies the matching slide-out.
            overridePendingTransition(R.anim.dialog_bottom_in, 0);
        }
        StatusBarUtils2.setTranslucentStatusBar(getWindow());
        StatusBarUtils2.setDarkStatusIcons(getWindow(), true);
        setContentView(R.layout.ecc_activity_subpage);
        // init needs the views from the layout, so it must follow setContentView.
        init();
    }

    @Override
    @NonNull
    protected AlscUltronBasePresenter createPresenter(Intent intent) {
        IpChange ipChange = $ipChange;
        // createContainer copies the current view fields into the holder, so the presenter only
        // gets real views if it is created after initViews has run; mConfigModel and buildParams
        // come from parseIntent.
        return (AlscUltronBasePresenter) (AndroidInstantRuntime.support(ipChange, "41702") ? ipChange.ipc$dispatch("41702", new Object[]{this, intent}) : new AlscSubpagePresenter(this, this, getLifecycle(), createContainer(), intent, mConfigModel, buildParams));
    }

    @NonNull
    @Override
    protected ActivityInflater onCreateContent() {
        IpChange ipChange = $ipChange;
        return (ActivityInflater) (AndroidInstantRuntime.support(ipChange, "42338") ? ipChange.ipc$dispatch("42338", new Object[]{this}) : new ActivityInflater(this, true));
    }

    protected void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41738")) {
            ipChange.ipc$dispatch("41738", new Object[]{this});
            return;
        }

        // Order matters: initViews fills the fields that initHeader, initPopupStyle and
        // createContainer dereference, and bizInit uses the presenter, so it runs last.
        initViews();
        initHeader();
        initPopupStyle();
        setupAlscUltronPresenter();
        if (mSubpageHeader != null) {
            // The back button goes through onBackPressed instead of calling finish directly, so
            // normal back handling still applies.
            mSubpageHeader.setBackOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "42275")) {
                        ipChange.ipc$dispatch("42275", new Object[]{AlscSubpageActivity.this, v});
                        return;
                    }

                    onBackPressed();
                }
            });
        }
        // The views are bundled so an overriding bizInit can reach them; the base implementation
        // ignores both arguments.
        bizInit(getIntent(), new AlscSubpageViews(mRootLayout, mSubpageHeader, mHeaderContainer, mBodyContainer, mFooterContainer));
    }

    private void initPopupStyle(){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41749")) {
            ipChange.ipc$dispatch("41749",new Object[]{this});
            return;
        }

        // Example: with a 2000 px screen and a scale of 0.5 the root and the wrapper both become
        // 1000 px tall; with the default scale of 1.0 the fallback gives 1800 px.
        if(mIsPopup) {
            FrameLayout.LayoutParams rootLayoutParams = (FrameLayout.LayoutParams) mRootLayout.getLayoutParams();
            int screenHeight = ScreenUtil2.getScreenHeight();
            int rootHeight;
            if (mHeightScale > 0 && mHeightScale < 1) {
                rootHeight = (int) (screenHeight * mHeightScale);
            } else {
                rootHeight = (int) (screenHeight * 0.9d);
            }
            rootLayoutParams.height = rootHeight;
            mRootLayout.setLayoutParams(rootLayoutParams);
            ConstraintLayout.LayoutParams bodyParams = (ConstraintLayout.LayoutParams) mBodyContainer.getLayoutParams();
            // The body gets a 12 dp top gap inside the sheet, and the header drops its status-bar
            // padding because the sheet does not reach the top of the screen.
            bodyParams.setMargins(0, ScreenUtil2.dpToPx(12f), 0, 0);
            ConstraintLayout.LayoutParams containerWrapperParams = (ConstraintLayout.LayoutParams) mContainerWrapper.getLayoutParams();
            containerWrapperParams.height = rootHeight;
            mContainerWrapper.setLayoutParams(containerWrapperParams);
            mSubpageHeader.hideStatusBar(true);
        }
    }

    @Override
    public void showLoading() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42413")) {
            ipChange.ipc$dispatch("42413",new Object[]{this});
            return;
        }

        // In popup mode the parent's loading indicator is skipped; only the skeleton placed inside
        // the sheet shows progress.
        if(!mIsPopup) {
            super.showLoading();
        }
    }

    @Override
    protected void addSkeletonView(AlscSkeletonView skeletonView){
        IpChange ipChange = $ipChange;
        boolean isSupport = AndroidInstantRuntime.support(ipChange,"41674");
        if (isSupport) {
            ipChange.ipc$dispatch("41674", new Object[]{this, skeletonView});
            return;
        }

        // The wrapper is sized to the popup height, so skeleton and error views cover only the
        // sheet rather than the whole window.
        if(mIsPopup) {
            mContainerWrapper.addView(skeletonView);
        }else {
            super.addSkeletonView(skeletonView);
        }
    }

    @Override
    protected void addErrorView(FrameLayout errorView) {
        IpChange ipChange = $ipChange;
        boolean isSupport = AndroidInstantRuntime.support(ipChange, "41665");
        if (isSupport) {
            ipChange.ipc$dispatch("41665", new Object[]{this, errorView});
            return;
        }

        if (mIsPopup) {
            mContainerWrapper.addView(errorView);
        } else {
            super.addErrorView(errorView);
        }
    }

    protected void bizInit(Intent intent, @NonNull AlscSubpageViews views) {
        IpChange ipChange = $ipChange;
        boolean isSupport = AndroidInstantRuntime.support(ipChange, "41689");
        if (isSupport) {
            ipChange.ipc$dispatch("41689", new Object[]{this, intent, views});
            return;
        }

        // The base version only triggers the build through the presenter's builder, which needs
        // setupAlscUltronPresenter to have run first.
        getAlscUltronPresenter().getBuilder().build();
    }

    private void finishActivity(String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41713")) {
            ipChange.ipc$dispatch("41713", new Object[]{this, msg});
            return;
        }

        // Shows the reason for 1500 ms and closes the page; when this is called from parseIntent,
        // the isFinishing check in onCreate then stops the rest of the setup.
        NaiveToast.makeText(msg, 1500).show();
        finish();
    }

    @Override
    public void finish() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41709")) {
            ipChange.ipc$dispatch("41709", new Object[]{this});
            return;
        }

        super.finish();
        // Status icons are switched back to light after the finish call; the popup's slide-out is
        // applied last so it overrides the default transition.
        StatusBarUtils2.setDarkStatusIcons(getWindow(), false);
        if(mIsPopup) {
            overridePendingTransition(0, R.anim.dialog_bottom_out);
        }
    }

    protected void parseIntent() {
        IpChange ipChange = $ipChange;
        boolean isSupport = AndroidInstantRuntime.support(ipChange, "42348");
        if (isSupport) {
            ipChange.ipc$dispatch("42348", new Object[]{this});
            return;
        }

        Intent intent = getIntent();
        // Checks run in a fixed order and the first failure wins: missing strings, parse error,
        // null model, sceneName, buildAPI.api, then UI.title. For example, a valid config with an
        // empty title finishes with "title is null" and leaves mIsPopup false.
        if (intent != null && intent.getExtras() != null) {
            String pageConfigStr = intent.getStringExtra("pageConfig");
            WmLogger.log(TAG, "pageConfig=" + pageConfigStr);
            buildParams = intent.getStringExtra("buildParams");
            if (!TextUtils.isEmpty(pageConfigStr) && !TextUtils.isEmpty(buildParams)) {
                try {
                    mConfigModel = JSONObject.parseObject(pageConfigStr, AlscSubpageConfigModel.class);
                    if (mConfigModel != null) {
                        WmLogger.log(TAG, "mConfigModel=" + mConfigModel.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    finishActivity("illegal params");
                    return;
                }

                if (mConfigModel == null) {
                    finishActivity("illegal pageConfig");
                } else if (TextUtils.isEmpty(mConfigModel.sceneName)) {
                    finishActivity("sceneName is null");
                } else if (mConfigModel.buildAPI == null || TextUtils.isEmpty(mConfigModel.buildAPI.api)) {
                    finishActivity("build api is null");
                } else if (mConfigModel.UI == null || TextUtils.isEmpty(mConfigModel.UI.title)) {
                    finishActivity("title is null");
                } else {
                    if(mConfigModel.UI != null){
                        // Read here so initViews, which runs later, can see whether scrolling is
                        // disabled.
                        mEnableScroll = mConfigModel.UI.getEnableScroll();
                        WmLogger.log(TAG, "mEnableScroll=" + mEnableScroll);
                    }

                    if (mConfigModel.track != null && !TextUtils.isEmpty(mConfigModel.track.spmParams)) {
                        updatePageProperties(mConfigModel.track.spmParams);
                    }
                    // getUI is non-null at this point because the title check above already
                    // required UI.
                    mIsPopup = mConfigModel.getUI().isPopup();
                    mHeightScale = mConfigModel.getUI().getScaleHeight();
                }
            } else {
                finishActivity("required params is null");
            }
        }
    }

    private void updatePageProperties(String pvid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42421")) {
            ipChange.ipc$dispatch("42421", new Object[]{this, pvid});
            return;
        }

        // The spm string is sent both raw and URL-encoded under two keys; for example "a b" is
        // sent as "a b" and "a+b". If encoding throws, only the raw key is sent.
        Map<String, String> pageProperties = new HashMap<>();
        pageProperties.put("pvInfo", pvid);

        try {
            pageProperties.put("encodePVInfo", URLEncoder.encode(pvid, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        UTTrackerUtil.updatePageProperties(pageProperties);
    }

    protected void initViews() {
        IpChange ipChange = $ipChange;
        boolean isSupport = AndroidInstantRuntime.support(ipChange, "41774");
        if (isSupport) {
            ipChange.ipc$dispatch("41774", new Object[]{this});
            return;
        }

        mContainer = (ConstraintLayout) findViewById(R.id.activity_subpage);
        // A click that reaches the outermost container closes the page.
        mContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "42303")) {
                    ipChange.ipc$dispatch("42303", new Object[]{AlscSubpageActivity.this, v});
                    return;
                }

                finish();
            }
        });
        mContainerWrapper = (FrameLayout) findViewById(R.id.body_container_wrapper);

        mRootLayout = findViewById(R.id.root_layout);
        mSubpageHeader = (AlscSubpageHeader) findViewById(R.id.place_order_header);
        mBodyContainer = (RecyclerView) findViewById(R.id.body_container);
        // Any value other than 0 leaves the RecyclerView's existing layout manager untouched.
        if(mEnableScroll == 0){
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false) {
                @Override
                public boolean canScrollVertically() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "43468")) {
                        return (boolean) ipChange.ipc$dispatch("43468", new Object[]{this});
                    }

                    //禁止垂直滑动
                    return false;
                }
            };
            mBodyContainer.setLayoutManager(layoutManager);
        }
        mHeaderContainer = (LinearLayout) findViewById(R.id.header_container);
        mFooterContainer = (LinearLayout) findViewById(R.id.footer_container);
    }

    protected void initHeader() {
        IpChange ipChange = $ipChange;
        boolean isSupport = AndroidInstantRuntime.support(ipChange, "41742");
        if (isSupport) {
            ipChange.ipc$dispatch("41742", new Object[]{this});
            return;
        }


        // hideNavigation equal to 1 hides the header completely; otherwise the title is used,
        // which parseIntent has already checked is non-empty.
        if (mConfigModel.getUI() != null && mConfigModel.getUI().hideNavigation == 1) {
            mSubpageHeader.setVisibility(View.GONE);
        } else {
            mSubpageHeader.setTitleText(mConfigModel.UI.title);
        }

        if (mConfigModel.getUI() != null && !TextUtils.isEmpty(mConfigModel.getUI().getTitleColor())) {
            mSubpageHeader.setTitleTextColor(mConfigModel.getUI().getTitleColor());
        }

        // The colour string goes through Color.parseColor, for example "#FF6600"; a malformed
        // value throws, is caught, and the header keeps its default background.
        if (mConfigModel.getUI() != null && !TextUtils.isEmpty(mConfigModel.getUI().getNavigationBarColor())) {
            try {
                mSubpageHeader.setBackgroundColor(Color.parseColor(mConfigModel.getUI().getNavigationBarColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected LayoutTypeProvider createContainer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41697")) {
            return (LayoutTypeProvider) ipChange.ipc$dispatch("41697", new Object[]{this});
        }

        // Pairs the body RecyclerView with the header and footer LinearLayouts so the presenter
        // can place components into all three regions.
        RecyclerLayoutHolder container = new RecyclerLayoutHolder();
        container.recyclerView = mBodyContainer;
        container.headerLayout = mHeaderContainer;
        container.footerLayout = mFooterContainer;
        return container;
    }

    protected SubpagePostCallback getAlscSubpagePresenter() {
        // 获取自定义presenter
        IpChange ipChange = $ipChange;
        // Casts the shared presenter; if the presenter does not implement SubpagePostCallback the
        // cast throws ClassCastException.
        return (SubpagePostCallback) (AndroidInstantRuntime.support(ipChange, "41719") ? ipChange.ipc$dispatch("41719", new Object[]{this}) : (SubpagePostCallback) getAlscUltronPresenter());
    }

    @Override
    public void scrollToComponent(@NonNull IDMComponent component) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42371")) {
            ipChange.ipc$dispatch("42371", new Object[]{this, component});
            return;
        }

        // The component's index in the context's component list is used directly as the
        // RecyclerView position; a component that is not found, with index -1, causes no scroll.
        int position = getAlscUltronPresenter().getDMContext().getComponents().indexOf(component);
        if (position != -1) {
            mBodyContainer.smoothScrollToPosition(position);
        }
    }

    @Override
    public void scrollToComponent(@NonNull String fields) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42382")) {
            ipChange.ipc$dispatch("42382", new Object[]{this, fields});
            return;
        }

        // The fields string is resolved to a component through the writebacker; if nothing
        // matches, the page does not scroll.
        IDMComponent component = getAlscUltronPresenter().getWritebacker().queryComponent(fields);
        if (component != null) {
            this.scrollToComponent(component);
        }
    }

    @Override
    public String getPageName(){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41729")) {
            return (String) ipChange.ipc$dispatch("41729", new Object[]{this});
        }

        // Returns an empty string when there is no config or track section; a track without
        // pageName yields whatever that field holds.
        if(mConfigModel != null && mConfigModel.track != null) {
            return mConfigModel.track.pageName;
        }else{
            return "";
        }
    }

    public String getPageCode(){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41726")) {
            return (String) ipChange.ipc$dispatch("41726", new Object[]{this});
        }

        if(mConfigModel != null) {
            // The scene name, which parseIntent requires to be non-empty, serves as the page code.
            return mConfigModel.getSceneName();
        }else{
            return "";
        }
    }

    @Override
    public String getPageType() {
        IpChange ipChange = $ipChange;
        return (String) (AndroidInstantRuntime.support(ipChange, "41733") ? ipChange.ipc$dispatch("41733", new Object[]{this}) : super.getPageType());
    }

    @Override
    public String getSpmb(){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41736")) {
            return (String) ipChange.ipc$dispatch("41736", new Object[]{this});
        }

        // Same fallback as getPageName: an empty string when the config or its track section is
        // absent.
        if(mConfigModel != null && mConfigModel.track != null) {
            return mConfigModel.track.spmb;
        }else{
            return "";
        }
    }

    @Override
    public void scrollTop(){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42405")) {
            ipChange.ipc$dispatch("42405", new Object[]{this});
            return;
        }

        // Position 0 is the first adapter item, so this smooth-scrolls to the start of the body
        // list.
        mBodyContainer.smoothScrollToPosition(0);
    }

    @Override
    public void scrollBottom(){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42358")) {
            ipChange.ipc$dispatch("42358", new Object[]{this});
            return;
        }

        RecyclerView.Adapter adapter = mBodyContainer.getAdapter();
        if(adapter != null) {
            // The last adapter position is the item count minus one; for example, with 10 items it
            // scrolls to position 9.
            mBodyContainer.smoothScrollToPosition(adapter.getItemCount() - 1);
        }
    }
}
