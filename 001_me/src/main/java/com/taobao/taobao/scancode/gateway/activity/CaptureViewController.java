/*
 * Runs the outer scan screen for a host Fragment. It builds the header buttons, the viewfinder
 * child fragment, an optional promo banner and the anti-fake overlays, and it feeds camera preview
 * frames into the ScancodeController. The host first calls the setters (scan mode, camera manager,
 * scan controller, tab bar). It then calls init, onCreate, onCreateView and the lifecycle
 * callbacks in that order, because view setup and config loading dereference the controller and
 * the fragment's activity. A single flag, handlePreviewFrame, decides whether onPreviewFrame
 * passes frames on to the controller. startPreview and stopPreview flip it, and so do the album
 * flow, the overlay close paths and onPreResult. Decoded DM/PDF417 results come back through
 * handleResult, and object-detector appear and disappear events hide or show the viewfinder.
 */
package com.taobao.taobao.scancode.gateway.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.annotation.Keep;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.taobao.util.NetWork;
import android.taobao.util.TaoLog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.android.lottery.SimpleMaDecoder;
import com.alibaba.android.lottery.SimpleResult;
import com.alibaba.fastjson.JSONException;
import com.etao.feimagesearch.adapter.UTAdapter;
import com.etao.feimagesearch.intelli.IntelliDetectManger;
import com.etao.feimagesearch.ui.preview.PreviewManager2;
import com.etao.imagesearch.component.preview.AlbumImageVO;
import com.etao.imagesearch.component.preview.DefaultPreviewListener;
import com.etao.imagesearch.component.preview.PreviewManager;
import com.taobao.android.nav.Nav;
import com.taobao.android.scancode.R;
import com.taobao.android.scancode.common.object.ScancodeType;
import com.taobao.android.scanui.IPage;
import com.taobao.android.scanui.ScancodeUniversalMsgToast;
import com.taobao.android.scanui.util.EasyOriginal;
import com.taobao.android.scanui.util.ScanLog;
import com.taobao.android.task.Coordinator;
import com.taobao.databoard.utils.DataBoardUtil;
import com.taobao.location.client.TBLocationCallback;
import com.taobao.location.client.TBLocationClient;
import com.taobao.location.common.TBLocationDTO;
import com.taobao.location.common.TBLocationOption;
import com.taobao.orange.OrangeConfig;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.runtimepermission.PermissionUtil;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.tao.Globals;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.tao.util.DataBoardConfig;
import com.taobao.taobao.scan.camera.CameraManager;
import com.taobao.taobao.scancode.antifake.object.BlueStarResponseDataNew;
import com.taobao.taobao.scancode.antifake.ui.BlueStarFlowerFragment;
import com.taobao.taobao.scancode.antifake.ui.BlueStarProgressBarFragment;
import com.taobao.taobao.scancode.common.util.CommonUtils;
import com.taobao.taobao.scancode.common.util.OrangeUtil;
import com.taobao.taobao.scancode.gateway.business.BarcodeGatewayBusiness;
import com.taobao.taobao.scancode.gateway.object.ScanViewType;
import com.taobao.taobao.scancode.gateway.object.ScancodeBannerInfo;
import com.taobao.taobao.scancode.gateway.object.ScancodeBannerRequest;
import com.taobao.taobao.scancode.gateway.object.ScancodeMode;
import com.taobao.taobao.scancode.gateway.util.OrangeConfigManager;
import com.taobao.taobao.scancode.gateway.util.PreviewController;
import com.taobao.taobao.scancode.gateway.util.ScancodeController;
import com.taobao.taobao.scancode.history.activity.ScanHistoryActivity;
import com.taobao.taobao.scancode.history.business.ScanHistoryBusiness;
import com.taobao.taobao.scancode.history.object.ScanList;
import com.taobao.taobao.scancode.huoyan.util.ToastUtil;
import com.taobao.taobao.scancode.lottery.IHandleLotteryResult;
import com.taobao.taobao.scancode.scanactivity.activity.ScanActivityDetailFragment;
import com.taobao.taobao.scancode.v2.utils.CodeMarkerUtils;
import com.taobao.uikit.component.Banner;
import com.taobao.uikit.component.IndicatorView;
import com.taobao.uikit.component.LoopViewPager;
import com.ut.mini.UTAnalytics;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 扫一扫 外层 UI
 */
@Keep
public class CaptureViewController implements IntelliDetectManger.IntelliDetectCallback, PreviewController, IHandleLotteryResult {
    /**
     * Log tag used by every log call here. It does not match the class name, so filter logs by
     * this string.
     */
    private static final String TAG = "CaptureCodeFragmentV2";
    /**
     * Page name that setPageName picks when the host marks this as a scan activity. Otherwise
     * PAGE_NAME_DEFAULT is used.
     */
    public static final String PAGE_NAME_ACTIVITY = "HuoyanPark";
    /**
     * Default page name. getPageName also falls back to it when pageName is empty, and banner
     * click tracking always reports under it.
     */
    public static final String PAGE_NAME_DEFAULT = "ScanHome";
    /**
     * 选择本地照片活动requestCode
     */
    protected static final int REQUEST_CODE_GET_ALBUM_4_DECODE = 1;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    //功能配置项
    private ScanViewType mCurrentScanViewType; //解码类型

    /**
     * Created lazily on the first click on the viewfinder top area. Later clicks only re-show it
     * if it is hidden.
     */
    private ScanActivityDetailFragment scanActivityDetailFragment;
    /**
     * Created in initScanViewFragment during onCreateView. It stays null before that, which is why
     * setRectParams and the detector callbacks check it first.
     */
    private ScanViewFragmentV2 scanViewFragment;

    /**
     * 是否提示过网络未连接
     */
    private boolean showNetworkErrTip = false;
    /**
     * 页面名称（Session）
     */
    private String pageName = PAGE_NAME_DEFAULT;
    //扫描帮助
    private String helpUrl = "";
    /**
     * Help switch read from remote config as a string. Only the exact value "false" hides the help
     * button, so null or any other text keeps it.
     */
    private String isHelp = "true";
    private int countdown = 12;
    //是否处理预览帧
    private boolean handlePreviewFrame;
    /**
     * Minimum gap in milliseconds between two dark-image checks. initConfig overwrites it, and a
     * non-numeric config value leaves the previous value in place.
     */
    private long mDarkCheckInterval = 1000;
    /**
     * Optional extra arguments for the screen. Only the key scan_view_finder_background_url is
     * read, inside initScanViewFragment, so these must be set before onCreateView.
     */
    private HashMap<String, String> mFestivalArgs = null;
    //相机预览相关
    private Camera.Size mPreviewSize;
    /**
     * Zero or below means the format has not been read yet. The first preview frame fills it from
     * the camera parameters.
     */
    private int mPreviewFormat;
    //view
    private View mRootView;
    /**
     * Album button. It is also the anchor for the album thumbnail preview, and it stays null until
     * onCreateView runs updateHeadAlbumView.
     */
    private View mAlbumView;

    /**
     * Banner view, looked up in both addBannerV2 and hideBannerV2. Its content is built only when
     * the remote banner request succeeds.
     */
    private Banner mBanner;
    private String activityId;

    private String desc;
    /**
     * Passed to the viewfinder fragment in initScanViewFragment, so it must be set before
     * onCreateView.
     */
    private CameraManager mCameraManager;
    private SoundPool mSoundPool;
    /**
     * Object detector. onStart creates a new one each time and onStop destroys it, and it is
     * shared with mScanController.
     */
    private IntelliDetectManger mDetectManger;
    /**
     * Receives preview frames, rects, lottery switches and album decodes. Most paths dereference
     * it directly, so it must be set before onCreate.
     */
    private ScancodeController mScanController;
    private Fragment mFragment;
    private IPage.TabBarController mTabBarController;
    private ScancodeMode scanMode;
    /**
     * Scan-activity mode. It switches the page name and hides the album, history and help buttons.
     */
    private boolean isScanActivity;
    /**
     * When non-empty, handleResult only stops preview for DM/PDF417 codes and does not open the
     * award page.
     */
    private CharSequence callbackAction;


    /**
     * 隐形点判断
     */
    private boolean openLottery;
    private boolean openITF;
    private boolean openDM;
    /**
     * Fallback award page when remote config has no main_award_url. handleResult appends further
     * "&" parameters to it, so it needs to already carry a query string, as this one does.
     */
    private final String DEFAULT_MAIN_URL = "//award.example/apps/market/lotteryscanaward/index.html?wh_weex=true&agComeFrom=scan";
    private String mainAwardUrl = DEFAULT_MAIN_URL;
    /**
     * Read from config key enable_double and passed to the controller as the last lottery switch.
     * It defaults to true.
     */
    private boolean enableDmDouble = true;

    /**
     * mTabBarController最大获取递增个数
     */
    private int mMaxGetTabBarCount = 0;
    /**
     * Start time of the last dark check. Its initial value of 0 makes the very first frame trigger
     * a check.
     */
    private long lastCheckDarkPreviewImageTs = 0;

    /**
     * The fragment supplies every context, activity, resource and child fragment manager used
     * here. It must be attached whenever those are reached.
     */
    public CaptureViewController(Fragment fragment) {
        this.mFragment = fragment;
    }

    /**
     * Derives the view type from scanMode, so setScanMode has to run first. It also sets the page
     * name, which needs the fragment's activity.
     */
    public void init() {
        initScanViewType();
    }


    public void setIsScanActivity(boolean mIsScanActivity) {
        this.isScanActivity = mIsScanActivity;
    }

    public void setCallbackAction(String callbackAction) {
        this.callbackAction = callbackAction;
    }

    public void setTabBarController(IPage.TabBarController mTabBarController) {
        this.mTabBarController = mTabBarController;
    }

    public void setCameraManager(CameraManager mCameraManager) {
        this.mCameraManager = mCameraManager;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * If onStart already created a detector, attaches it to the new controller right away. Because
     * of this, the order of this setter and onStart does not matter for the detector link.
     */
    public void setScanController(ScancodeController mScanController) {
        this.mScanController = mScanController;
        if (mDetectManger != null) {
            this.mScanController.setIntelliDetectManger(mDetectManger);
        }
    }

    public void setScanMode(ScancodeMode scanMode) {
        this.scanMode = scanMode;
    }

    /**
     * Sets the page name, then reads the lottery switches and pushes them into mScanController.
     * After that it prepares the scan sound and enables frame forwarding; the camera itself is
     * driven elsewhere.
     */
    public void onCreate() {
        Log.e(TAG, "onCreate");
        setPageName();
        initLotteryConfig();
        initSoundPool();
        startPreview();
    }

    public void setFestivalArgs(HashMap<String, String> args) {
        mFestivalArgs = args;
    }


    public HashMap<String, String> getFestivalArgs() {
        return mFestivalArgs;
    }

    /**
     * Stores the root view and hands it to the controller before initViews, because header and
     * size setup look views up from it. It then shows or hides the banner depending on config.
     */
    public void onCreateView(View view) {
        mRootView = view;
        if (mScanController != null) {
            mScanController.setRootView(mRootView);
        }
        initViews();
        try {
            // When the config check returns true, the banner is sized and filled from the network.
            // Otherwise it is hidden. Any failure, such as a missing view, is printed and the
            // screen still loads.
            if (com.taobao.taobao.scancode.common.util.OrangeUtil.isUseOldViewSystem()) {
                addBannerV2();

            } else {
                //对于老的view系统隐藏 bannerv2
                hideBannerV2();
                ScanLog.i("Hide old bannerV2");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the banner without sending any request.
     */
    private void hideBannerV2() {
        mBanner = mRootView.findViewById(R.id.banner_scan_v2);
        mBanner.setVisibility(View.GONE);
    }


    /**
     * Makes the banner visible and sizes it from dimension resources scaled by
     * CommonUtils.calculate. It then sends a remote request, and the success callback builds the
     * pages. Error and system-error callbacks do nothing, so on failure the banner stays visible
     * but empty.
     */
    private void addBannerV2() {
        mBanner = mRootView.findViewById(R.id.banner_scan_v2);

        mBanner.setVisibility(View.VISIBLE);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mBanner.getLayoutParams();
        layoutParams.width = (int) CommonUtils.calculate(mFragment.getContext(), mFragment.getResources().getDimension(R.dimen.ad_banner_w));
        layoutParams.height = (int) CommonUtils.calculate(mFragment.getContext(), mFragment.getResources().getDimension(R.dimen.ad_banner_viewpager_h));
        mBanner.setLayoutParams(layoutParams);
        ScancodeBannerRequest request = new ScancodeBannerRequest();
        request.bizType = "scancodeBannerInfo";

        // The listener runs after startRequest returns. It uses mFragment and mBanner, so both
        // must still be valid when the response arrives.
        RemoteBusiness.build(request).addListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int requestType, MtopResponse response, BaseOutDo data, Object retObj) {
                try {
                    if (response.getDataJsonObject() != null) {
                        JSONObject json = response.getDataJsonObject();
                        JSONArray adds = null;
                        try {
                            // A missing "infos" key or a value of another type throws here. The
                            // throw is swallowed and leaves adds null, which skips the whole
                            // banner.
                            adds = (JSONArray) json.get("infos");
                        } catch (Throwable throwable) {

                        }
                        if (adds != null && adds.length() > 0) {
                            final List<ScancodeBannerInfo> infos = new ArrayList<ScancodeBannerInfo>();
                            // One exception ends parsing but keeps the entries read so far. For
                            // example, if the third of five entries lacks "link", only the first
                            // two pages are shown.
                            try {
                                for (int i = 0; i < adds.length(); i++) {
                                    JSONObject adObject = adds.getJSONObject(i);
                                    ScancodeBannerInfo info = new ScancodeBannerInfo();
                                    info.pic = adObject.getString("pic");
                                    info.link = adObject.getString("link");
                                    info.id = adObject.getString("id");
                                    infos.add(info);
                                }
                            } catch (Throwable tt) {
                            }
                            if (infos != null && infos.size() > 0) {
                                final List<View> viewList = new ArrayList<View>();
                                for (int i = 0; i < infos.size(); i++) {


                                    // Captured per page so the click handler reports the id and
                                    // opens the link of its own entry.
                                    final ScancodeBannerInfo info = infos.get(i);


                                    // One transparent ImageView per entry, stretched to fill its
                                    // page.
                                    final ImageView imageView = new ImageView(mFragment.getContext());
                                    imageView.setBackgroundColor(0x00000000);
                                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                    imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                                            .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    // Loads the picture asynchronously. Only a final,
                                    // non-intermediate drawable sets the bitmap, and a null bitmap
                                    // makes the listener return false.
                                    Phenix.instance().with(Globals.getApplication()).load(info.pic).succListener(new IPhenixListener<SuccPhenixEvent>() {
                                        @Override
                                        public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                                            if (succPhenixEvent.getDrawable() != null && !succPhenixEvent.isIntermediate()) {
                                                Bitmap bitmap = succPhenixEvent.getDrawable().getBitmap();
                                                if (bitmap != null) {
                                                    imageView.setImageBitmap(bitmap);
                                                } else {
                                                    return false;
                                                }

                                            }
                                            return true;
                                        }
                                    }).fetch();

                                    // Copy of the loop index for the click listener. Tracking is
                                    // 1-based, so the second page reports "bannerclick2" with the
                                    // matching spm suffix.
                                    final int finalI = i;
                                    imageView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            TBS.Adv.ctrlClickedOnPage(PAGE_NAME_DEFAULT, CT.Button, "bannerclick" + (finalI + 1), "spm=a211br.9612298.2." + (finalI + 1) + ",activityId=" + info.id);
                                            Nav.from(mFragment.getActivity()).toUri(info.link);
                                        }
                                    });
                                    viewList.add(imageView);
                                }
                                // Visibility is set again here because the banner layout is
                                // replaced below.
                                mBanner.setVisibility(View.VISIBLE);

                                mBanner.setRatio(0.2631579f);

                                mBanner.setAutoScroll(true);//自动轮播
                                // Inflates the pager and indicator container. Their ids are reset
                                // to the ui kit's viewpager and indicator ids before setLayout
                                // hands the container to the banner.
                                View container = LayoutInflater.from(mFragment.getContext()).inflate(R.layout.layout_scan_banner_v2, null); //view用来做indicator
                                final LoopViewPager viewPager = container.findViewById(R.id.viewpager);
                                ViewGroup.LayoutParams params2 = viewPager.getLayoutParams();
                                // Gives the pager the same scaled size as the banner set at the
                                // start of addBannerV2.
                                params2.width = (int) CommonUtils.calculate(mFragment.getContext(), mFragment.getResources().getDimension(R.dimen.ad_banner_w));
                                params2.height = (int) CommonUtils.calculate(mFragment.getContext(), mFragment.getResources().getDimension(R.dimen.ad_banner_viewpager_h));
                                viewPager.setLayoutParams(params2);
                                viewPager.setId(com.taobao.uikit.R.id.viewpager);
                                final IndicatorView indicatorView = (IndicatorView) container.findViewById(R.id.indicator);
                                indicatorView.setId(com.taobao.uikit.R.id.indicator);
                                indicatorView.setFocusColor(android.graphics.Color.WHITE);
                                indicatorView.setRadius(5);


                                mBanner.setLayout(container); //这里传入上面的view作为indicator的容器
                                // Reports the exposure of page 1 right away, using the first
                                // entry's id. Later pages are reported from onPageSelected.
                                HashMap<String, String> params = new HashMap<String, String>();
                                params.put("spm", "a211br.9612298.2.1");
                                params.put("id", infos.get(0).id);
                                ScanMainFragment.showEventTrack("Page_ScanHome", "Show-Huodong1", params);
                                viewPager.setOnPageChangeListener(new LoopViewPager.OnPageChangeListener() {
                                    @Override
                                    public void onPageScrolled(int i, float v, int i1) {

                                    }

                                    @Override
                                    public void onPageSelected(int i) {
                                        HashMap<String, String> params = new HashMap<String, String>();
                                        params.put("spm", "a211br.9612298.2." + (i + 1));
                                        params.put("id", infos.get(i).id);
                                        ScanMainFragment.showEventTrack("Page_ScanHome", "Show-Huodong" + (i + 1), params);
                                        indicatorView.setIndex(i);
                                    }

                                    @Override
                                    public void onPageScrollStateChanged(int i) {

                                    }
                                });
                                // Pages come from the prebuilt viewList. instantiateItem adds the
                                // same view object that destroyItem removes, so each page view is
                                // attached at most once, and isViewFromObject compares by
                                // identity.
                                mBanner.setAdapter(new PagerAdapter() {

                                    @Override
                                    public int getCount() {
                                        return viewList.size();
                                    }

                                    @Override
                                    public boolean isViewFromObject(View view, Object o) {
                                        return view == o;
                                    }

                                    @Override
                                    public void destroyItem(ViewGroup container, int position, Object object) {
                                        container.removeView(viewList.get(position)); //删除页卡
                                    }

                                    @Override
                                    public Object instantiateItem(ViewGroup container, int position) { //这个方法用来实例化页卡
                                        container.addView(viewList.get(position));//添加页卡
                                        return viewList.get(position);
                                    }
                                });
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int requestType, MtopResponse response, Object retObj) {

            }

            @Override
            public void onSystemError(int requestType, MtopResponse response, Object retObj) {

            }
        }).startRequest();
    }

    /**
     * Type 1 lays the view full screen over the activity's content. Any other type detaches the
     * view from its current parent, and a null or unattached view is ignored in that case.
     */
    public void changeChildrenView(View childView, int type) {
        if (type == 1) {

            mFragment.getActivity().addContentView(childView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            if (childView != null && childView.getParent() != null) {
                ((ViewGroup) childView.getParent()).removeView(childView);
            }
        }
    }

    /**
     * The config decides between two paths. The newer one, setRectParamsV2, uses display metrics;
     * the older one measures the views. Both write the preview rect and viewfinder width into the
     * controller.
     */
    private void setRectParams() {
        if (!com.taobao.taobao.scancode.common.util.OrangeUtil.isUseOldViewFinderRect()) {
            setRectParamsV2();
        } else {
            try {
                // An UNSPECIFIED spec with size 0 makes each view report the size it wants, not
                // its laid-out size.
                int w = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                // mScanController is dereferenced below without a null check. An exception from it
                // is caught and printed.
                if (scanViewFragment != null && mRootView != null) {
                    View viewfinder = scanViewFragment.getViewfinderMain();
                    if (viewfinder != null) {
                        viewfinder.measure(w, h);
                        int viewfinderMeasuredWidth = viewfinder.getMeasuredWidth();
                        int viewfinderMeasuredHeight = viewfinder.getMeasuredHeight();
                        mRootView.measure(w, h);
                        int max = mRootView.getMeasuredWidth();
                        int min = mRootView.getMeasuredHeight();
                        // Puts the long side as width and the short side as height, so the preview
                        // rect is always landscape. For example, a measured root of 1080x1920
                        // gives Rect(0,0,1920,1080).
                        int screenWidth = Math.max(max, min);
                        int screenHeight = Math.min(max, min);
                        int rectLeft = 0;
                        int rectTop = 0;
                        Rect rect = new Rect(rectLeft, rectTop, screenWidth, screenHeight);
                        mScanController.cameraPreviewRect = rect;
                        TaoLog.Logv(TAG, "rectLeft:" + rectLeft + ",rectTop:" + rectTop + ",screenWidth:" + screenWidth + ",screenHeight:" + screenHeight);
                        TaoLog.Logv(TAG, "viewfinderMeasuredWidth:" + viewfinderMeasuredWidth + ",viewfinderMeasuredHeight:" + viewfinderMeasuredHeight);
                        // The viewfinder width is the larger measured side. For example, 600x640
                        // yields 640.
                        int viewWidth = viewfinderMeasuredWidth > viewfinderMeasuredHeight ? viewfinderMeasuredWidth
                                : viewfinderMeasuredHeight;
                        mScanController.viewfinderHuoyanViewWidth = viewWidth;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the preview rect from display metrics in landscape order (long side, short side). It
     * then reads the viewfinder's on-screen rect, retrying once after the next layout pass if the
     * view is not placed yet.
     */
    private void setRectParamsV2() {
        try {
            if (scanViewFragment != null && mRootView != null) {
                final View viewfinderHuoyanView = scanViewFragment.getViewfinderMain();
                if (viewfinderHuoyanView != null) {
                    DisplayMetrics screenM = EasyOriginal.getDisplayMetrics(mRootView.getContext());
                    int max = Math.max(screenM.heightPixels, screenM.widthPixels);
                    int min = Math.min(screenM.heightPixels, screenM.widthPixels);
                    ScanLog.i("get window size: [%s,%s]", max, min);
                    Rect rect = new Rect(0, 0, max, min);
                    mScanController.cameraPreviewRect = rect;

                    // A false result means right or bottom is 0, i.e. the view is not on screen
                    // yet. One deferred retry is posted to the view's queue, and failures are
                    // logged through ScanLog.
                    if (!updateViewFinderRect(viewfinderHuoyanView)) {
                        viewfinderHuoyanView.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    updateViewFinderRect(viewfinderHuoyanView);
                                } catch (Throwable throwable) {
                                    ScanLog.dealException(throwable, "get viewfinder rect error");
                                }
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the view's visible rect in window coordinates and stores it along with the larger of
     * its two sides. For example, (100,300,900,1100) gives 800x800 and a width of 800. It returns
     * true only when right and bottom are both positive.
     */
    private boolean updateViewFinderRect(View viewfinderHuoyanView) {
        Rect location = new Rect();
        viewfinderHuoyanView.getGlobalVisibleRect(location);
        mScanController.viewfinderRect = location;
        ScanLog.i("get viewfinder rect: " + location.toString());

        int viewfinderMeasuredWidth = location.right - location.left;
        int viewfinderMeasuredHeight = location.bottom - location.top;
        int viewWidth = viewfinderMeasuredWidth > viewfinderMeasuredHeight ? viewfinderMeasuredWidth
                : viewfinderMeasuredHeight;
        mScanController.viewfinderHuoyanViewWidth = viewWidth;
        ScanLog.i("get viewfinder width: " + mScanController.viewfinderHuoyanViewWidth);
        return location.right > 0 && location.bottom > 0;
    }


    /**
     * Recomputes both rects each time focus changes, so sizes that settle after the window appears
     * are picked up.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        setRectParams();
    }

    /**
     * Resets the controller and re-enables frames, then recomputes rects, shows the album
     * thumbnail and resets the object-detect cold time. One shared try means an exception from
     * resumed(), such as a null controller, skips all later steps.
     */
    public void onResume() {
        try {
            resumed();
            setRectParams();
            showAlbumPreview();
            OrangeUtil.ObjectDetectEnable.resetColdTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a new detector on every start, to be torn down in onStop. Its view is added to the
     * detector container unless config disables the preview object detector. Nothing happens when
     * no controller was set.
     */
    public void onStart() {
        try {
            if (mScanController != null) {
                mScanController.isFragmentStarted = true;

                mDetectManger = IntelliDetectManger.createForSys(
                        mFragment.getContext(),
                        this);
                mScanController.setIntelliDetectManger(mDetectManger);
                if (!com.taobao.taobao.scancode.gateway.util.OrangeConfigManager.previewDisableObjectDetector() && mDetectManger != null) {
                    View view = mDetectManger.getRootView();
                    if (view != null) {
                        View container = mRootView.findViewById(R.id.detect_manger_container);
                        ((ViewGroup) container).addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the controller as stopped, detaches and destroys the detector, then unlinks it from
     * the controller. Exceptions here are silently ignored.
     */
    public void onStop() {
        try {
            if (mScanController != null) {
                mScanController.isFragmentStarted = false;
            }
            if (mDetectManger != null) {
                View view = mDetectManger.getRootView();
                View lv = mRootView.findViewById(R.id.detect_manger_container);
                if (lv != null) {
                    ((ViewGroup) lv).removeView(view);
                }
                mDetectManger.onDestroy();
                mScanController.removeIntelliDetectManger();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows the latest album image as a pop-up below the album button. The anchor offset is -36dp
     * converted to pixels. Tapping it decodes that image through the controller using its file
     * path and orientation, and the URI string is passed only when non-null.
     */
    private void showAlbumPreview() {
        if (mFragment != null && mFragment.getActivity() != null && mAlbumView != null) {
            PreviewManager2.showPreview(mFragment.getActivity(), mAlbumView, CommonUtils.dip2px(mFragment.getContext(), 36.0f) * -1,
                    0, PreviewManager.Direction.down, new DefaultPreviewListener() {

                        @Keep
                        public void onClick(AlbumImageVO imageVO) {
                            UTAdapter.pageClickEvent(PAGE_NAME_DEFAULT, "PhotoClick");
                            Uri uri = imageVO.imgUri;
                            if (uri != null) {
                                String dataString = uri.toString();
                                mScanController.performDecodeFromPath(imageVO.imgFilePath, imageVO.getOrientation(), dataString, mFragment.getActivity());
                            }
                        }

                        @Keep
                        @Override
                        public void onShow(AlbumImageVO imageVO) {
                            UTAdapter.pageClickEvent(PAGE_NAME_DEFAULT, "PhotoView");
                            super.onShow(imageVO);
                        }
                    });
        }
    }

    /**
     * Drops the tab bar reference and releases the sound pool. Any error during release is
     * ignored.
     */
    public void onDestroy() {
        try {
            mTabBarController = null;
            if (mSoundPool != null) {
                mSoundPool.release();
            }
        } catch (Throwable throwable) {

        }
    }


    /**
     * Clears the controller's task count and decode-success flag before re-enabling frames, so
     * decoding restarts from a clean state after resume.
     */
    private void resumed() {
        mScanController.setTaskCount(0);
        mScanController.setDecodeSuccess(false);
        startPreview();
    }

    public void onPause() {
        try {
            paused();
            stopPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the decoder's static grey buffer, which is shared at class level, and the
     * controller's task count. Frame forwarding itself is stopped by onPause.
     */
    private void paused() {
        SimpleMaDecoder.sGreyData = null;
        mScanController.setTaskCount(0);
    }

    /**
     * Only the album request is handled. A cancelled pick restarts frame forwarding, which
     * decodeQRFromAlbum had stopped. A successful pick is tracked and decoded.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent, Context context) {
        switch (requestCode) {
        case REQUEST_CODE_GET_ALBUM_4_DECODE: {
            if (resultCode != Activity.RESULT_OK) {
                startPreview();
            } else {
                TBS.Adv.ctrlClickedOnPage(pageName, CT.Button, "choosepic");
                handleGetAlbum4Decode(intent, context);
            }
        }
        break;
        }
    }

    /**
     * Hides the tab bar and shows the anti-fake container. Its touch listener consumes every touch
     * while the container is visible, so the camera UI underneath gets none.
     */
    public void showBlueStarBackgroundView() {
        if (mTabBarController != null) {
            mTabBarController.hide();
        }
        final View scancodeFragment = mRootView.findViewById(R.id.scancode_antifake_fragment);
        scancodeFragment.setVisibility(View.VISIBLE);
        scancodeFragment.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return (scancodeFragment != null && scancodeFragment.getVisibility() == View.VISIBLE);
            }
        });
    }

    /**
     * Shows the tab bar again only if it is currently hidden, then hides the anti-fake container.
     */
    private void hideAntiFakeContainer() {
        if (mTabBarController != null && !mTabBarController.isShow()) {
            mTabBarController.show();
        }
        mRootView.findViewById(R.id.scancode_antifake_fragment).setVisibility(View.GONE);
    }

    /**
     * Reuses the tagged flower fragment if one exists. In that case it keeps its original values
     * and ignores blueStar, title and message. executePendingTransactions runs the replace before
     * returning, so showBlueStarWebBar and showErrorBlueStarWebBar can find the fragment by tag
     * right after.
     */
    public void showFlowerBar(int blueStar, String title, String message) {
        if (mTabBarController != null) {
            mTabBarController.hide();
        }
        FragmentManager fm = mFragment.getChildFragmentManager();
        BlueStarFlowerFragment f = (BlueStarFlowerFragment) fm.findFragmentByTag("blueStarFlowerFragment");
        if (f == null) {
            f = new BlueStarFlowerFragment(blueStar, title, message, new BlueStarFlowerFragment.HandleBackListener() {
                @Override
                public void back() {
                    closeBlueStarFlower();
                }
            });
        }
        fm.beginTransaction().replace(R.id.scancode_antifake_fragment, f, "blueStarFlowerFragment").commitAllowingStateLoss();
        mFragment.getChildFragmentManager().executePendingTransactions();
        showBlueStarBackgroundView();
    }

    /**
     * Forwards the response to the tagged flower fragment. It does nothing if showFlowerBar has
     * not added that fragment.
     */
    public void showBlueStarWebBar(BlueStarResponseDataNew responseData) {
        if (mTabBarController != null) {
            mTabBarController.hide();
        }
        FragmentManager fm = mFragment.getChildFragmentManager();
        BlueStarFlowerFragment fragment = (BlueStarFlowerFragment) fm.findFragmentByTag("blueStarFlowerFragment");

        if (fragment != null) {
            fragment.showBlueStarWeb(responseData);
        }
    }

    /**
     * Shows an error message in the tagged flower fragment. It has no effect when that fragment is
     * absent.
     */
    public void showErrorBlueStarWebBar(String message) {
        if (mTabBarController != null) {
            mTabBarController.hide();
        }
        FragmentManager fm = mFragment.getChildFragmentManager();
        BlueStarFlowerFragment fragment = (BlueStarFlowerFragment) fm.findFragmentByTag("blueStarFlowerFragment");

        if (fragment != null) {
            fragment.drawResult(message);
        }
    }


    /**
     * The progress bar takes priority: if visible it is only hidden, not removed. Otherwise a
     * visible flower fragment is removed. Either case hides the container, restarts frames and
     * returns true. The tab bar is shown even when nothing was closed and false is returned.
     */
    public boolean closeAntiOriginDecodeResult() {
        if (mTabBarController != null) {
            mTabBarController.show();
        }
        boolean closeSucc = false;

        BlueStarProgressBarFragment progressBarFragment =
                (BlueStarProgressBarFragment) mFragment.getChildFragmentManager().findFragmentByTag("antiFakeProgressBarFragment");
        if (progressBarFragment != null && progressBarFragment.isVisible()) {
            mFragment.getChildFragmentManager().beginTransaction().hide(progressBarFragment).commitAllowingStateLoss();
            hideAntiFakeContainer();
            startPreview();
            closeSucc = true;
        } else {
            BlueStarFlowerFragment fragment = (BlueStarFlowerFragment) mFragment.getChildFragmentManager().findFragmentByTag("blueStarFlowerFragment");

            if (fragment != null && fragment.isVisible()) {
                mFragment.getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                hideAntiFakeContainer();
                startPreview();
                closeSucc = true;
            }
        }
        return closeSucc;
    }

    /**
     * Removes the flower fragment only if it is visible, then restores the container and frames.
     * The result tells the caller whether anything was closed.
     */
    public boolean closeBlueStarFlower() {
        if (mTabBarController != null) {
            mTabBarController.show();
        }
        boolean closeSucc = false;

        BlueStarFlowerFragment fragment = (BlueStarFlowerFragment) mFragment.getChildFragmentManager().findFragmentByTag("blueStarFlowerFragment");
        if (fragment != null && fragment.isVisible()) {
            mFragment.getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            hideAntiFakeContainer();
            startPreview();
            closeSucc = true;
        }
        return closeSucc;
    }

    /**
     * An empty path does nothing. QR decoding runs first and stops frames before decoding. If
     * config disables it, image search runs instead, unless that is disabled too. On Android P and
     * above image search gets the picked URI string; on older devices it gets the file path.
     */
    private void handleGetAlbum4Decode(Intent data, Context context) {
        Pair<String, Integer> imagePath = getImagePathFromActivityResultIntent(data);
        if (!TextUtils.isEmpty(imagePath.first)) {
            if (!OrangeConfigManager.photoDisableQrCode()) {
                stopPreview();
                mScanController.performDecodeFromPath(imagePath.first, imagePath.second, data.getDataString(), context);
            } else if (!OrangeConfigManager.photoDisableObjectDetector()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    //安卓P及以上设备传原图uri
                    mScanController.imageSearchDecodeAlbum(data.getDataString(), imagePath.second);
                } else {
                    mScanController.imageSearchDecodeAlbum(imagePath.first, imagePath.second);
                }
            }
        }
    }


    /**
     * The size fix runs first. Header setup then reads config that the help button needs, then the
     * viewfinder fragment is added, and finally the title and bottom icon trees are adapted for
     * full-screen devices.
     */
    private void initViews() {

        updateViewSize();
        initHeaders();
        initScanViewFragment();
        uiAdapter();
    }

    /**
     * 全面屏设备 ui 自动适配
     */
    private void uiAdapter() {
        try {
            View childView = mRootView.findViewById(R.id.title);
            EasyOriginal.uiTreeTransform(mRootView.getContext(), (ViewGroup) childView);

            ViewGroup vg = mRootView.findViewById(R.id.bottom_icons);
            EasyOriginal.uiTreeTransform(mRootView.getContext(), vg);
        } catch (Throwable throwable) {
            ScanLog.dealException(throwable, "uiAdapter error");
        }
    }

    /**
     * Sets the main container's bottom margin to the tab bar height. For example, a tab rect with
     * top 1800 and bottom 1920 gives 120. While the rect is not ready, the root is hidden and the
     * call is retried after a post. The counter is never reset, so only the first 10 calls in this
     * controller's life consult the tab bar.
     */
    private void updateViewSize() {
        //底部tab bar 异步初始化，导致扫一扫 ui 初始化 不指定 根View 的布局大小时 不正确的 尺寸
        //这里给与修正
        try {
            if (mTabBarController != null) {
                Rect rect = mTabBarController.getTabBarRect();
                ++mMaxGetTabBarCount;
                if (mMaxGetTabBarCount <= 10) {
                    if (rect != null) {
                        ViewGroup mainContainer = mRootView.findViewById(R.id.main_container);
                        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) mainContainer.getLayoutParams();
                        p.bottomMargin = rect.bottom - rect.top;
                        mainContainer.setLayoutParams(p);
                    } else {
                        //有延时加载，且调用时机不稳定 ，所以设置 通过 visibility 控制
                        mRootView.setVisibility(View.INVISIBLE);
                        // The posted retry runs updateViewSize again and then makes the root
                        // visible. So the root becomes visible even if the retry found no rect and
                        // queued another attempt.
                        mRootView.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    updateViewSize();
                                    mRootView.setVisibility(View.VISIBLE);
                                } catch (Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                            }
                        });
                    }
                }
            }
        } catch (Throwable throwable) {
            ScanLog.dealException(throwable, "update View size error.");
        }
    }

    /**
     * Reads the help settings from a JSON config value. A parse error is logged and earlier values
     * are kept. Missing keys give a null url or isHelp and a countdown of 0. The dark-check
     * interval is read separately with a default of 1000.
     */
    private void initConfig() {
        String scancodeConfig = OrangeConfig.getInstance().getConfig("android_scancode_client", "scancodeHelp", "");
        if (!TextUtils.isEmpty(scancodeConfig)) {
            try {
                com.alibaba.fastjson.JSONObject jo = com.alibaba.fastjson.JSONObject.parseObject(scancodeConfig);
                if (jo != null) {
                    helpUrl = jo.getString("url");
                    isHelp = jo.getString("isHelp");
                    countdown = jo.getIntValue("countdown");
                }
            } catch (JSONException e) {
                TaoLog.Loge("scancodeHelp", e.getMessage());
            }
        }

        try {
            String dark_check_interval = OrangeConfig.getInstance().getConfig("scancode_top_tip", "dark_check_interval", "1000");
            // Long.valueOf throws on non-numeric text. The exception is caught, and
            // mDarkCheckInterval keeps its previous value.
            mDarkCheckInterval = Long.valueOf(dark_check_interval);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only friend mode sets a view type; in any other mode the field is left as it was, null by
     * default. The page name is recomputed because isScanActivity may have changed since
     * construction.
     */
    private void initScanViewType() {
        //判断是不是从好友申请跳转入
        if (scanMode == ScancodeMode.MODE_FRIEND) {
            mCurrentScanViewType = ScanViewType.FRIEND;
        }
        setPageName();
    }

    /**
     * The page name depends only on isScanActivity. It is pushed to the analytics tracker for the
     * fragment's current activity.
     */
    private void setPageName() {
        if (isScanActivity) {
            pageName = PAGE_NAME_ACTIVITY;
        } else {
            pageName = PAGE_NAME_DEFAULT;
        }

        // 设置pagename
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(mFragment.getActivity(), pageName);
    }


    /**
     * Falls back to the default page name if pageName is empty.
     */
    public String getPageName() {
        return TextUtils.isEmpty(pageName) ? PAGE_NAME_DEFAULT : pageName;
    }

    /**
     * Configures the viewfinder fragment before adding it. The add goes through
     * commitAllowingStateLoss, so it is not executed synchronously, and the later setters and
     * click listener are applied to the instance without waiting for the commit.
     */
    private void initScanViewFragment() {
        scanViewFragment = new ScanViewFragmentV2();
        //给成员变量赋值
        scanViewFragment.setScanActivity(isScanActivity);
        scanViewFragment.setScancodeMode(scanMode);
        scanViewFragment.setCurrentScanViewType(mCurrentScanViewType);
        scanViewFragment.setCameraManager(mCameraManager);
        //添加取景框 fragment
        FragmentTransaction transaction = mFragment.getChildFragmentManager().beginTransaction();
        transaction.add(R.id.viewfinder_fragment, scanViewFragment, "viewfinder_fragment").commitAllowingStateLoss();
        scanViewFragment.setDescription(desc);
        scanViewFragment.setViewfinderTopClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail fragment is added only when its init accepts activityId and desc.
                // Once it exists, a click can only re-show it if it is hidden.
                if (scanActivityDetailFragment == null) {
                    scanActivityDetailFragment = new ScanActivityDetailFragment();
                    if (scanActivityDetailFragment.init(activityId, desc)) {
                        mFragment.getChildFragmentManager()
                                .beginTransaction()
                                .add(R.id.scancode_activity_detail_container, scanActivityDetailFragment, "scan_activity_fragment")
                                .commitAllowingStateLoss();
                    }
                } else if (scanActivityDetailFragment.isHidden()) {
                    mFragment.getChildFragmentManager().beginTransaction().show(scanActivityDetailFragment).commitAllowingStateLoss();
                }
            }
        });

        // Applies a custom viewfinder background only when the festival args carry a non-empty
        // URL.
        if (getFestivalArgs() != null) {
            String backGroundUrl = getFestivalArgs().get("scan_view_finder_background_url");
            if (!TextUtils.isEmpty(backGroundUrl)) {
                scanViewFragment.setViewFinderBackground(backGroundUrl);
            }
        }

    }

    /**
     * The back button finishes the host activity unless it is already finishing. initConfig must
     * run before updateHeaders, because the help button depends on helpUrl and isHelp.
     */
    private void initHeaders() {
        View konwIcon = mRootView.findViewById(R.id.kakalib_button_nav_left);
        DataBoardUtil.setSpmTag(konwIcon, "a211br.9612298.1.1");
        konwIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TBS.Adv.ctrlClickedOnPage(pageName, CT.Button, "Back", "spm=a211br.9612298.1.1");
                if (!mFragment.getActivity().isFinishing()) {
                    mFragment.getActivity().finish();
                }
            }
        });
        initConfig();
        updateHeaders();
    }

    private void updateHeaders() {
        updateHeadAlbumView();
        updateHisView();
        updateScanHelpView();
    }

    /**
     * The album button asks for storage read permission. When granted it opens the picker through
     * decodeQRFromAlbum; when denied it does nothing. The button is hidden in scan-activity mode.
     */
    private void updateHeadAlbumView() {
        mAlbumView = mRootView.findViewById(R.id.btn_album);
        if (DataBoardConfig.isDataBoardActive()) {
            DataBoardUtil.setSpmTag(mAlbumView, "a211br.9612298.1.4");
        }
        mAlbumView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PermissionUtil.buildPermissionTask(mFragment.getActivity().getApplicationContext(),
                        new String[]{"android.permission.READ_EXTERNAL_STORAGE"})
                        .setRationalStr("\u5f53\u60a8\u4f7f\u7528\u76f8\u518c\u65f6\u9700\u8981\u7528\u5230\u8bfb\u53d6\u6743\u9650")
                        .setTaskOnPermissionGranted(new Runnable() {
                            @Override
                            public void run() {
                                decodeQRFromAlbum();
                            }
                        }).setTaskOnPermissionDenied(new Runnable() {
                    @Override
                    public void run() {

                    }
                }).execute();
            }
        });
        if (isScanActivity) {
            mAlbumView.setVisibility(View.GONE);
        } else {
            mAlbumView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens history on click. If the stored history says the network was unavailable but it is
     * reachable now, a one-time resume toast is shown and the flag is saved as true. The icon is
     * hidden in friend mode or scan-activity mode.
     */
    private void updateHisView() {
        View historyIcon = mRootView.findViewById(R.id.btn_history);
        if (DataBoardConfig.isDataBoardActive()) {
            DataBoardUtil.setSpmTag(historyIcon, "a211br.9612298.1.5");
        }
        historyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TBS.Adv.ctrlClickedOnPage(pageName, CT.Button, "History", "spm=a211br.9612298.1.5");
                Intent intent = new Intent(mFragment.getActivity().getApplicationContext(), ScanHistoryActivity.class);
                mFragment.startActivity(intent);
            }
        });

        ScanList list = ScanHistoryBusiness.getHistoryList(mFragment.getActivity().getApplication());
        boolean isNetworkActive = NetWork.isNetworkAvailable(mFragment.getActivity().getApplicationContext());
        if (!list.isNetworkAvailable() && isNetworkActive) {
            // Once the toast has been shown, this return also skips the visibility update of the
            // history icon below.
            if (showNetworkErrTip) {
                return;
            }
            showNetworkErrTip = true;
            ScancodeUniversalMsgToast.show(mFragment.getActivity().getLayoutInflater(), mFragment.getActivity().getApplicationContext(),
                    mFragment.getResources().getString(R.string.scancode_resume_network));
            list.setNetworkAvailable(true);
            ScanHistoryBusiness.writeHistoryList(mFragment.getActivity().getApplication(), list);
        }

        if (ScancodeMode.MODE_FRIEND.equals(scanMode) || isScanActivity) {
            historyIcon.setVisibility(View.GONE);
        } else {
            historyIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the help button when isHelp is exactly "false". Otherwise a click tracks and opens
     * helpUrl, with the extra comeFromType set to scan, and only when the url is non-empty. The
     * button is also hidden in friend mode and scan-activity mode.
     */
    private void updateScanHelpView() {
        View helpIcon = mRootView.findViewById(R.id.btn_scan_help);
        if (DataBoardConfig.isDataBoardActive()) {
            DataBoardUtil.setSpmTag(helpIcon, "a211br.9612298.1.2");
        }
        if ("false".equals(isHelp)) {
            helpIcon.setVisibility(View.GONE);
        } else {
            helpIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TBS.Adv.ctrlClickedOnPage(pageName, CT.Button, "Help", "spma211br.9612298.1.2");
                    CodeMarkerUtils.get().post("Click_Help");
                    if (!TextUtils.isEmpty(helpUrl)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("comeFromType", "scan");
                        Nav.from(mFragment.getActivity()).withExtras(bundle).toUri(helpUrl);
                    }
                }
            });

            if (ScancodeMode.MODE_FRIEND.equals(scanMode) || isScanActivity) {
                helpIcon.setVisibility(View.GONE);
            } else {
                helpIcon.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * 打开图库识别图片
     */
    public void decodeQRFromAlbum() {
        // Frames stay off while the picker is open. onActivityResult resumes them on cancel, and
        // onResume re-enables them when the fragment returns. If starting the picker throws,
        // frames are restarted here and a failure toast is shown, and any error in that recovery
        // is swallowed.
        stopPreview();
        try {
            TBS.Adv.ctrlClickedOnPage(pageName, CT.Button, "Album", "spm=a211br.9612298.1.4");
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            mFragment.startActivityForResult(intent, REQUEST_CODE_GET_ALBUM_4_DECODE);
        } catch (Exception e) {
            try {
                startPreview();
                ToastUtil.toastLongMsg(mFragment.getActivity(), mFragment.getResources().getString(R.string.fail_to_get_image));
            } catch (Throwable throwable) {
                // 严重bug 无处上报 捕获一下吧
            }
        }
    }

    /**
     * Allows up to 10 streams on the system audio stream and preloads the scan sound. If creation
     * fails the pool is set to null, so playSound does nothing.
     */
    private void initSoundPool() {
        try {
            mSoundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
            mSoundPool.load(mFragment.getActivity(), R.raw.kakalib_scan, 1);
        } catch (Exception e) {
            mSoundPool = null;
        }
    }

    /**
     * Plays at full left and right volume, priority 0, no loop, normal rate, and only when the
     * pool was created.
     */
    public void playSound() {
        if (mSoundPool != null) {
            mSoundPool.play(1, 1, 1, 0, 0, 1);
        }
    }

    /**
     * A file URI gives its path directly with orientation 0. Any other URI is queried for the
     * media store data and orientation columns of its first row. The path is kept only when that
     * file exists, otherwise it becomes empty. An exception is logged and returns whatever was set
     * before it, at worst ("", 0).
     */
    private Pair<String, Integer> getImagePathFromActivityResultIntent(Intent data) {
        String imagePath = "";
        int orientation = 0;
        try {
            if (data != null && data.getData() != null) {
                Uri inputFileUri = data.getData();
                if ("file".equals(inputFileUri.getScheme())) {
                    imagePath = inputFileUri.getPath();
                } else {
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = mFragment.getActivity().managedQuery(
                            inputFileUri, filePathColumn, null, null, null);
                    int columnIndex = cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    imagePath = cursor.getString(columnIndex);
                    orientation = cursor.getInt(cursor.getColumnIndex("orientation"));
                }
                File file = new File(imagePath);
                if (file.exists()) {
                    imagePath = file.getAbsolutePath();
                } else {
                    imagePath = "";
                }
            }
        } catch (Exception e) {
            TaoLog.Loge(TAG, "get image error:" + e.getLocalizedMessage());
        }
        return new Pair<String, Integer>(imagePath, orientation);
    }

    /**
     * Only turns frame forwarding back on. The camera keeps delivering frames either way, and the
     * dark check runs regardless.
     */
    @Override
    public void startPreview() {
        // Checked in onPreviewFrame and consumed by onPreResult.
        handlePreviewFrame = true;
    }

    @Override
    public void stopPreview() {
        // Only turns frame forwarding off; the camera preview and dark check keep running.
        handlePreviewFrame = false;

    }

    /**
     * 初始化隐形点配置
     */
    private void initLotteryConfig() {
        // Each switch is true only when its config value equals "1", and each defaults to "1", so
        // missing config enables all of them. A throw keeps the earlier values, which are false
        // for the three open flags and true for enableDmDouble. The values are then pushed to the
        // controller if one is set.
        try {
            OrangeConfig config = OrangeConfig.getInstance();
            openLottery = TextUtils.equals(config.getConfig("android_scancode_lottery",
                    "enable_decode", "1"), "1");
            openITF = TextUtils.equals(config.getConfig("android_scancode_lottery",
                    "enable_itf", "1"), "1");
            openDM = TextUtils.equals(config.getConfig("android_scancode_lottery",
                    "enable_dm", "1"), "1");
            mainAwardUrl = config.getConfig("android_scancode_lottery", "main_award_url", DEFAULT_MAIN_URL);
            enableDmDouble = TextUtils.equals(config.getConfig("android_scancode_lottery",
                    "enable_double", "1"), "1");
        } catch (Throwable ignore) {

        }
        if (mScanController != null) {
            mScanController.setEnableLottery(openLottery, openDM, openITF, enableDmDouble);
        }
    }

    /**
     * Requests a location fix in the background, then logs a code-recognize click with the
     * content, the lowercased type name and the coordinates. Coordinates start empty and are
     * filled only by a successful fix, and the event sends whatever values are set when
     * onPostExecute runs.
     */
    private void ReportHMProductTrack(final String content, final String pageName, final Activity activity) {
        final ScancodeType type = ScancodeType.PRODUCT;

        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            private String longitude;
            private String latitude;

            @Override
            protected Void doInBackground(Void... params) {
                longitude = "";
                latitude = "";
                TBLocationClient locationClient = TBLocationClient.newInstance(activity);
                locationClient.onLocationChanged(new TBLocationOption(), new TBLocationCallback() {
                    @Override
                    public void onLocationChanged(TBLocationDTO locationDTO) {
                        if (locationDTO != null && locationDTO.isNavSuccess()) {
                            try {
                                longitude = locationDTO.getLongitude();
                                latitude = locationDTO.getLatitude();
                            } catch (Exception e) {

                            }
                        }
                    }
                }, Looper.getMainLooper());
                return null;
            }

            @Override
            protected void onPostExecute(Void unused) {
                try {
                    // With the fixed PRODUCT type this gives "product". The default locale is used
                    // for the lowercasing.
                    String snsId = type.name().toLowerCase(Locale.getDefault());
                    TBS.Adv.ctrlClickedOnPage(pageName, CT.Button, "Button-CodeRecognize-" + type.name(),
                            "content=" + content, "type=" + snsId, "longitude=" + longitude,
                            "latitude=" + latitude);
                } catch (Throwable th) {
                }
            }
        };
        task.execute();
    }

    /**
     * Returns true only when the award page was opened or the gateway handled the code. A
     * finishing activity, a null result or any type other than 1 (DM) or 2 (PDF417) returns false.
     * The local openLottery shadows the field of the same name, and any throw ends with false.
     */
    @Override
    public boolean handleResult(final SimpleResult result) {
        //canceled模式绑定的fragment可能已经被移除了导致的空指针crash
        boolean openLottery = false;
        try {
            if (mFragment.getActivity().isFinishing()) {
                return false;
            }
            // 类型 1: DM, 2: PDF417
            if (result != null && (result.getType() == 1
                    || result.getType() == 2)) {

                //判断是否是HM的5段码
                if (ScanMainFragment.mHMCompatible) {
                    String text = result.getText();
                    // The pattern is one leading character, "010" and 13 digits, then "10" and 6
                    // digits (optionally after one character), then one character, "240" and 6
                    // digits, then one character, "21" and 12 digits. substring(4,17) skips the
                    // first character and "010", so "X0101234567890123..." yields "1234567890123".
                    if (!TextUtils.isEmpty(text) && (text.matches("^.010[0-9]{13}.10[0-9]{6}.240[0-9]{6}.21[0-9]{12}$") || text.matches("^.010[0-9]{13}10[0-9]{6}.240[0-9]{6}.21[0-9]{12}$"))) {
                        String petid = text.substring(4, 17);
                        // Only a ScanMainFragment host supplies the url wormhole for the gateway,
                        // so any other host returns false for these codes.
                        if (mFragment instanceof ScanMainFragment) {
                            BarcodeGatewayBusiness business = new BarcodeGatewayBusiness(Globals.getApplication(), ((ScanMainFragment) mFragment).getUrlWormhole());
                            ReportHMProductTrack(petid, getPageName(), mFragment.getActivity());
                            return business.handle4Gateway(petid, 1, null);
                        } else {
                            return false;
                        }

                    }
                }


                // With a callback action set, DM/PDF417 codes only stop frame forwarding, no page
                // opens, and the method returns false.
                if (!TextUtils.isEmpty(callbackAction)) {
                    stopPreview();
                }
                if (TextUtils.isEmpty(callbackAction)) {
                    String typeStr = result.getType() == 1 ? "DM" : "PDF417";
                    String codeId = result.getText().replaceAll("[^\\p{Print}]", "");
                    // Builds the award URL, for example mainAwardUrl +
                    // "&agCode=ABCD&agType=DM&spm=a211br.9612298.0.0". Nav reports whether it
                    // opened.
                    String awardUrl = mainAwardUrl + "&agCode=" + codeId + "&agType=" + typeStr + "&spm=a211br.9612298.0.0";
                    openLottery = Nav.from(mFragment.getActivity()).toUri(awardUrl);
                }

                // Logs the recognized code with location whether or not the page was opened, and
                // errors in setting up the task are ignored.
                try {
                    final SimpleResult finalResult = result;
                    final AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
                        private String longitude;
                        private String latitude;

                        @Override
                        protected Void doInBackground(Void... params) {
                            longitude = "";
                            latitude = "";
                            TBLocationClient locationClient = TBLocationClient.newInstance(mFragment.getActivity());
                            locationClient.onLocationChanged(new TBLocationOption(), new TBLocationCallback() {
                                @Override
                                public void onLocationChanged(TBLocationDTO locationDTO) {
                                    if (locationDTO != null && locationDTO.isNavSuccess()) {
                                        try {
                                            longitude = locationDTO.getLongitude();
                                            latitude = locationDTO.getLatitude();
                                        } catch (Exception e) {

                                        }
                                    }
                                }
                            }, Looper.getMainLooper());
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void unused) {
                            // Type and DmType end up in one field with no separator. For example,
                            // type 1 with dmType 3 is sent as "type=1DmType=3".
                            String content = finalResult.getText();
                            TBS.Adv.ctrlClickedOnPage(pageName, CT.Button, "Button-CodeRecognize-Lottery" + finalResult.getType(),
                                    "content=" + content, "type=" + finalResult.getType() + "DmType=" + finalResult.getDmType(),
                                    "longitude=" + longitude, "latitude=" + latitude);
                        }
                    };
                    task.execute();
                } catch (Throwable th) {
                }
            }
        } catch (Throwable th) {
            openLottery = false;
        }
        return openLottery;
    }

    /**
     * The preview size and format are read once from the first frame's camera parameters and
     * reused for later frames. Every frame goes through the throttled dark check, but only reaches
     * the controller while handlePreviewFrame is set.
     */
    public void onPreviewFrame(byte[] data, Camera camera) {
        try {
            if (mPreviewSize == null) {
                mPreviewSize = camera.getParameters().getPreviewSize();
            }

            if (mPreviewFormat <= 0) {
                mPreviewFormat = camera.getParameters().getPreviewFormat();
            }
            handleDarkImage(data, mPreviewSize.width, mPreviewSize.height);
            if (handlePreviewFrame) {
                mScanController.onPreviewFrame(data, mPreviewSize.width, mPreviewSize.height, mPreviewFormat);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips frames until mDarkCheckInterval has passed since the last check. The timestamp is set
     * when the background task starts. The result goes back to the main thread, where the torch
     * button is shown if the frame is dark or the torch is already on, so a lit torch can still be
     * switched off.
     */
    private void handleDarkImage(final byte[] data, final int width, final int height) {
        if (System.currentTimeMillis() - lastCheckDarkPreviewImageTs < mDarkCheckInterval) {
            return;
        }

        Coordinator.execute(new Runnable() {
            @Override
            public void run() {
                lastCheckDarkPreviewImageTs = System.currentTimeMillis();
                final boolean isDark = CommonUtils.isDarkImage(data, width, height);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (isDark || scanViewFragment.getTorchStatus()) {
                                scanViewFragment.changeTorchVisible(true);
                            } else {
                                scanViewFragment.changeTorchVisible(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * The detector reports that it is ready, and the controller is told so.
     */
    @Override
    public void onPrepared() {
        if (mScanController != null) {
            mScanController.setDetectMangerPrepared();
        }
    }

    /**
     * Logs an object-recognize event with location in the background. It returns true and turns
     * off frame forwarding only if frames were being forwarded. A later result arriving while
     * forwarding is off returns false.
     */
    @Override
    public boolean onPreResult() {
        Coordinator.execute(new Runnable() {
            private String longitude;
            private String latitude;

            @Override
            public void run() {
                longitude = "";
                latitude = "";
                TBLocationClient locationClient = TBLocationClient.newInstance(mFragment.getActivity());
                locationClient.onLocationChanged(new TBLocationOption(), new TBLocationCallback() {
                    @Override
                    public void onLocationChanged(TBLocationDTO locationDTO) {
                        if (locationDTO != null && locationDTO.isNavSuccess()) {
                            try {
                                longitude = locationDTO.getLongitude();
                                latitude = locationDTO.getLatitude();
                                TBS.Adv.ctrlClickedOnPage(pageName, CT.Button, "Button-CodeRecognize-Object",
                                        "content=", "type=", "longitude=" + longitude,
                                        "latitude=" + latitude);
                            } catch (Exception e) {

                            }
                        }
                    }
                }, Looper.getMainLooper());
            }
        });

        boolean isContinue = true;
        if (handlePreviewFrame) {
            handlePreviewFrame = false;
            TaoLog.Loge(TAG, "onPreResult return true");
        } else {
            TaoLog.Loge(TAG, "onPreResult return false");
            isContinue = false;
        }
        return isContinue;
    }

    /**
     * Hides the viewfinder while the detector shows an object. onDetectDisappear brings it back.
     */
    @Override
    public void onDetectAppear() {
        if (scanViewFragment != null) {
            scanViewFragment.hide();
        }
    }

    /**
     * Shows the viewfinder again once the detected object is gone.
     */
    @Override
    public void onDetectDisappear() {
        if (scanViewFragment != null) {
            scanViewFragment.show();
        }
    }
}
