/*
 * Builds a paged toolbox panel of action buttons for the chat screen and handles their clicks.
 * init reads button items from the launching Intent's extras. When the switch is on and a material
 * loader service exists, it also appends items returned by that loader. It then hands the list to
 * setPanelData, which splits it into pages of eight buttons through PanelPagerAdapter. Location,
 * gallery, camera and coupon buttons check permissions and start screens through the
 * ActivityResultDelegate; other actions go to a panel callback class loaded by name from the
 * Intent. attachToParent sizes the panel from mHeight, and exposure and click events are sent
 * through EIMUTManager.
 */
package me.ele.im.limoo.activity.extension;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.im.base.material.EIMMaterialCallBack;
import me.ele.im.base.material.EIMMaterialLoader;
import me.ele.im.base.material.MaterialData;
import me.ele.im.base.material.RequestMaterialBody;
import me.ele.im.base.ut.EIMUTManager;
import me.ele.im.base.utils.BizUtils;
import me.ele.im.base.utils.LimooSwitchManager;
import me.ele.im.limoo.activity.LIMActivity;
import me.ele.im.limoo.utils.KeyboardHelper;
import me.ele.im.location.PermissionUtils2;
import me.ele.im.location.SelectLocateActivity;
import me.ele.im.uikit.AppUtils;
import me.ele.im.uikit.EIMClassLoader;
import me.ele.im.uikit.EIMImageLoaderAdapter;
import me.ele.im.uikit.EIMPanelCallback;
import me.ele.im.uikit.EIMTrackerCallback;
import me.ele.im.uikit.camera.LCameraActivity;
import me.ele.im.uikit.camera.PermissionUtils;
import me.ele.im.uikit.coupon.CouponHelper;
import me.ele.im.uikit.drawable.BorderDrawable;
import me.ele.im.uikit.internal.ActivityResultDelegate;
import me.ele.im.uikit.internal.UI;
import me.ele.im.uikit.internal.Utils;
import me.ele.im.uikit.picture.SelectPictureActivity;

/**
 * 扩展工具箱里面的ViewPager形式的Panel
 */
public class ExtensionPanelViewPager extends FrameLayout {

    /**
     * Each method first checks this hook with its own string key; when the runtime reports
     * support, the call is forwarded with the arguments packed into an array and the rest of the
     * body is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Created only in setPanelData when the item list is non-empty, so it stays null if no items
     * were found; UTExposureExtension relies on that null check.
     */
    private PanelPagerAdapter mPagerAdapter;
    /**
     * Result of getPanelCallback; null when the Intent names no callback class or no class loader
     * service is present, in which case unknown actions only show an error toast.
     */
    private EIMPanelCallback mCallback;
    private ViewPager mViewPager;
    /**
     * Used to start the picker, camera and location screens for a result; while it is null, those
     * click handlers and the coupon handler return without doing anything.
     */
    private ActivityResultDelegate delegate;
    /**
     * Looked up from the context's system services in init; it is used without a null check after
     * the camera, gallery, location and coupon launches.
     */
    private EIMTrackerCallback tracker;
    private EIMClassLoader classLoader;
    /**
     * Launching Intent kept from init; every page view receives it, and startMultiSelect copies
     * loader class names out of it.
     */
    private Intent mConfig;
    private EIMImageLoaderAdapter imageLoader;
    /**
     * Set only when the context returns an EIMMaterialLoader for the extension-box service name;
     * otherwise init falls back to the Intent's items alone.
     */
    private EIMMaterialLoader extensionBoxLoader;
    private String mSessionid;

    public void setSessionid(String sessionid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20134")) {
            ipChange.ipc$dispatch("20134", new Object[]{this, sessionid});
            return;
        }
        this.mSessionid = sessionid;
    }

    /**
     * Builds every page view eagerly in its constructor and hands the same instances to the
     * ViewPager; pages are never recreated, so destroyItem only detaches them from the container.
     */
    public class PanelPagerAdapter extends PagerAdapter {

        private static transient /* synthetic */ IpChange $ipChange;

        private Context mContext;

        /**
         * Full button list across all pages, also returned by getDatas for exposure tracking.
         */
        private ArrayList<PanelBtnItem> mDatas;
        /**
         * One view per page of up to eight buttons, indexed by page position.
         */
        private ArrayList<ExtensionPanelViewPagerItemView> mViewDatas;

        public PanelPagerAdapter(Context c, ArrayList<PanelBtnItem> datas) {
            mContext = c;
            mDatas = datas;
            // Runs during construction, so the outer imageLoader, mConfig and mOnClickListener
            // must already be set; init assigns the first two before any path can reach
            // setPanelData.
            mViewDatas = getPagerViews(mDatas);
        }

        public ArrayList<PanelBtnItem> getDatas() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "20176")) {
                return (ArrayList<PanelBtnItem>) ipChange.ipc$dispatch("20176", new Object[]{this});
            }
            return mDatas;
        }

        /**
         * Steps through the list eight at a time, giving each page view the whole list plus its
         * start index i and i + 8; for 11 items this makes two views with ranges 0–8 and 8–16, so
         * the last range can run past the list size.
         */
        private ArrayList<ExtensionPanelViewPagerItemView> getPagerViews(ArrayList<PanelBtnItem> datas) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "20178")) {
                return (ArrayList<ExtensionPanelViewPagerItemView>) ipChange.ipc$dispatch("20178", new Object[]{this, datas});
            }
            ArrayList<ExtensionPanelViewPagerItemView> viewDatas = new ArrayList<>();
            int i = 0;
            // 每页最多 8 个按钮
            while (i < datas.size()) {
                ExtensionPanelViewPagerItemView view = new ExtensionPanelViewPagerItemView(mContext);
                view.setCallBack(imageLoader);
                view.setConfig(mConfig);
                view.setOnClickListener(mOnClickListener);
                int i2 = i + 8;
                view.initData(datas, i, i2);
                viewDatas.add(view);
                i = i2;
            }
            return viewDatas;
        }

        @Override
        public int getCount() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "20174")) {
                return ((Integer) ipChange.ipc$dispatch("20174", new Object[]{this})).intValue();
            }
            // Ceiling division that matches the views built in getPagerViews: 11 items give (11 +
            // 7) / 8 = 2 pages, 8 items give 1, and a null or empty list gives 0.
            return (mDatas == null || mDatas.size() == 0) ? 0 : (mDatas.size() + 7) / 8;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "20180")) {
                return ipChange.ipc$dispatch("20180", new Object[]{this, container, Integer.valueOf(position)});
            }
            // getCount and mViewDatas both come to ceil(size / 8), so pager positions stay in
            // range; a position beyond the built views returns null.
            if (position >= mViewDatas.size()) {
                return null;
            }
            ExtensionPanelViewPagerItemView pagerItemView = mViewDatas.get(position);

            // The cached view is added again each time its page is shown; destroyItem removes it
            // when the pager drops the page, which lets the same instance be re-added later.
            container.addView(pagerItemView);

            return pagerItemView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "20170")) {
                ipChange.ipc$dispatch("20170", new Object[]{this, container, Integer.valueOf(position), object});
                return;
            }
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View arg0, @NonNull Object arg1) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "20183")) {
                return ((Boolean) ipChange.ipc$dispatch("20183", new Object[]{this, arg0, arg1})).booleanValue();
            }
            // instantiateItem returns the page view itself as the page key, so an identity check
            // is enough.
            return arg0 == arg1;
        }
    }

    /**
     * Panel height in dp, turned into pixels by attachToParent; init sets 240 through
     * setDoubleLine, and setSingleLine would set 145.
     */
    private int mHeight = 240;

    /**
     * Dispatches a button by its action string. Each of the four built-in actions checks its
     * permission, then either opens its screen or, if the delegate is an LIMActivity, asks it to
     * request the permission. Any other action goes to mCallback. Every branch then tracks the
     * click with the button's index and title.
     */
    private OnClickListener mOnClickListener = new OnClickListener() {
        private static transient /* synthetic */ IpChange $ipChange;

        @Override
        public void onClick(int index, View v, PanelBtnItem btnItem) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "20156")) {
                ipChange.ipc$dispatch("20156", new Object[]{this, Integer.valueOf(index), v, btnItem});
                return;
            }
            if (ExtensionUtils.LOCATION.equals(btnItem.action)) {
                Context context = v.getContext();
                if (PermissionUtils2.hasLocationPermission(context)) {
                    onClickLocation(context);
                } else if (delegate instanceof LIMActivity) {
                    ((LIMActivity) delegate).setRequestLocationPermissions();
                }
            } else if (ExtensionUtils.GALLERY.equals(btnItem.action)) {
                // Gallery needs only read permission, while the camera branch below checks
                // isPermissionAll.
                if (PermissionUtils.isPermissionRead(v.getContext())) {
                    onClickGallery(v, v.getContext());
                } else if (delegate instanceof LIMActivity) {
                    ((LIMActivity) delegate).requestGalleryPermissions();
                }
            } else if (ExtensionUtils.CAMERA.equals(btnItem.action)) {
                Context context = v.getContext();
                if (PermissionUtils.isPermissionAll(context)) {
                    onClickCamera(context);
                } else if (delegate instanceof LIMActivity) {
                    ((LIMActivity) delegate).setRequestCameraPermissions();
                }
            } else if (ExtensionUtils.COUPON.equals(btnItem.action)) {
                onClickCoupon(v);
            } else {
                // No callback class was configured, so the action cannot be handled here.
                if (mCallback == null) {
                    AppUtils.showToast("好像出错了...");
                } else {
                    mCallback.onClick(v.getContext(), btnItem.action);
                }
            }
            // index is the position passed in by the page view; it is reported as
            // limoo_biztype_ext.
            UTTrackTrace(true, index, btnItem.title);
        }
    };

    public ExtensionPanelViewPager(Context context) {
        this(context, null);
    }

    public ExtensionPanelViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must run before the panel is shown. It sets background, padding and layout, resolves
     * services from the context, and builds the pages. On the default path the pages are built at
     * once. On the loader path setPanelData runs from the loader's callback, so pages can appear
     * after init has returned.
     */
    @SuppressLint("WrongConstant")
    public void init(final Context context, final Intent config) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20093")) {
            ipChange.ipc$dispatch("20093", new Object[]{this, context, config});
            return;
        }
        int bgColor = AppUtils.getContext().getResources().getColor(R.color.im_color_ui_page_bg);
        int lineColor = AppUtils.getContext().getResources().getColor(R.color.im_color_ui_divided_line);
        ViewCompat.setBackground(this, new BorderDrawable(0, lineColor, bgColor));

        // 20 dp of padding on the left, top and right, and none at the bottom.
        int padding = Utils.dp2px(context, 20);
        setPadding(padding, padding, padding, 0);

        // 设置衬底
        inflate(context, R.layout.im_panel_extension_view_pager_layout, this);

        // These lookups may return null when the context does not provide the service; classLoader
        // must be set here before getPanelCallback reads it below.
        tracker = (EIMTrackerCallback) context.getSystemService("me.ele.im.service.TRACKER");
        classLoader = (EIMClassLoader) context.getSystemService("me.ele.im.service.CLASS_LOADER");

        //设置layout的高度
        setDoubleLine();

        // Throws a RuntimeException if the named class cannot be loaded or instantiated, which
        // aborts init.
        mCallback = getPanelCallback(config);

        // 保存配置，设置的时候用
        this.mConfig = config;
        // Assigned before either path reaches setPanelData, because the adapter passes it to every
        // page view it creates.
        imageLoader = (EIMImageLoaderAdapter) context.getSystemService("me.ele.im.service.IMAGE_LOADER");

        Object extensionBoxLoaderObject = context.getSystemService("me.ele.im.service.EXTENSION_BOX_LOADER");
        if (extensionBoxLoaderObject != null && extensionBoxLoaderObject instanceof EIMMaterialLoader) {
            extensionBoxLoader = (EIMMaterialLoader) extensionBoxLoaderObject;
        }

        String conversationId = config.getStringExtra("me.ele.im.extra.CONVERSATION_ID");

        mViewPager = findViewById(R.id.panel_viewPager);

        // Remote loading needs both the switch and a loader; otherwise only the Intent's items are
        // shown.
        if (!isLoadDataFromNet() || extensionBoxLoader == null) {
            loadDefaultData(context, config);
        } else {
            String scene = config.getStringExtra("me.ele.im.extra.SCENE");
            String industryType = config.getStringExtra("me.ele.im.extra.INDUSTRY_TYPE");
            RequestMaterialBody body = RequestMaterialBody.createBody(context, "TOOLBOX", industryType, scene, conversationId);
            // On success the Intent's items come first and the loader's items are appended after
            // them; on failure the panel shows only the Intent items, the same as the default
            // path.
            extensionBoxLoader.load("mtop.alsc.impaas.queryMaterialListWithRule", body, new EIMMaterialCallBack() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void onSuccess(List<JSONObject> list) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "20166")) {
                        ipChange.ipc$dispatch("20166", new Object[]{this, list});
                        return;
                    }
                    // getParamCount builds a fresh list on each call, so appending here changes no
                    // list held elsewhere.
                    ArrayList<PanelBtnItem> datas = getParamCount(config);
                    ArrayList<PanelBtnItem> dataList = parseItemFromJson(list);
                    datas.addAll(dataList);
                    setPanelData(context, datas);
                }

                @Override
                public void onFail(int code, String msg) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "20163")) {
                        ipChange.ipc$dispatch("20163", new Object[]{this, Integer.valueOf(code), msg});
                        return;
                    }
                    loadDefaultData(context, config);
                }
            });

        }
    }

    /**
     * Keeps only entries that parse as material data with a non-empty payload flagged as toolbox,
     * and whose payload in turn parses to valid extension data; null or failing entries are
     * skipped silently. Returns an empty list rather than null, so the caller can pass the result
     * straight to addAll.
     */
    private ArrayList<PanelBtnItem> parseItemFromJson(List<JSONObject> jsonObjectList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20121")) {
            return (ArrayList<PanelBtnItem>) ipChange.ipc$dispatch("20121", new Object[]{this, jsonObjectList});
        }
        ArrayList<PanelBtnItem> panelBtnItems = new ArrayList<>();
        if (jsonObjectList == null || jsonObjectList.size() == 0) {
            return panelBtnItems;
        }
        for (JSONObject jsonObject : jsonObjectList) {
            if (jsonObject == null) {
                continue;
            }

            MaterialData materialData = MaterialData.parse(jsonObject.toJSONString());
            if (materialData == null || TextUtils.isEmpty(materialData.data) || !materialData.isToolBox()) {
                continue;
            }

            MaterialExtensionData extensionData = MaterialExtensionData.parse(materialData.data);
            if (extensionData == null || !extensionData.isValid()) {
                continue;
            }

            // The scheme becomes the button action, so these items reach the generic mCallback
            // branch of the click listener unless the scheme equals one of the built-in action
            // strings.
            PanelBtnItem item = new PanelBtnItem(extensionData.getTitle(), extensionData.icon, extensionData.scheme);
            panelBtnItems.add(item);
        }
        return panelBtnItems;
    }

    private void loadDefaultData(Context context, Intent config) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20101")) {
            ipChange.ipc$dispatch("20101", new Object[]{this, context, config});
            return;
        }
        ArrayList<PanelBtnItem> datas = getParamCount(config);
        setPanelData(context, datas);
    }

    /**
     * A null or empty list returns early and leaves any earlier adapter in place; on a first call
     * this means no pages are shown and exposure tracking is skipped.
     */
    private void setPanelData(Context context, ArrayList<PanelBtnItem> datas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20132")) {
            ipChange.ipc$dispatch("20132", new Object[]{this, context, datas});
            return;
        }

        if ((datas != null ? datas.size() : 0) == 0) {
            return;
        }
        mPagerAdapter = new PanelPagerAdapter(context, datas);
        mViewPager.setAdapter(mPagerAdapter);
    }

    private boolean isLoadDataFromNet() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20097")) {
            return ((Boolean) ipChange.ipc$dispatch("20097", new Object[]{this})).booleanValue();
        }
        // The switch is read each time init runs.
        return LimooSwitchManager.getInstance().getSwitchValue("extension_box_switch");
    }

    @Nullable
    private EIMPanelCallback getPanelCallback(Intent config) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20088")) {
            return (EIMPanelCallback) ipChange.ipc$dispatch("20088", new Object[]{this, config});
        }
        Bundle customData = config.getBundleExtra("me.ele.im.extra.CUSTOM_DATA");
        try {
            String str;

            str = config.getStringExtra("me.ele.im.extra.PANEL_CALLBACK");
            if (TextUtils.isEmpty(str) || classLoader == null) {
                return null;
            }
            EIMPanelCallback panelCallback = (EIMPanelCallback) classLoader.loadClass(customData, str).newInstance();

            return panelCallback;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void setSingleLine() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20136")) {
            ipChange.ipc$dispatch("20136", new Object[]{this});
            return;
        }
        mHeight = 145;
    }

    private void setDoubleLine() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20128")) {
            ipChange.ipc$dispatch("20128", new Object[]{this});
            return;
        }
        mHeight = 240;
    }

    /**
     * Turns each Bundle in the PANEL_ITEMS extra into a PanelBtnItem with text, icon and action,
     * keeping the Intent's order; an absent or empty extra yields an empty list.
     */
    private ArrayList<PanelBtnItem> getParamCount(Intent config) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20091")) {
            return (ArrayList<PanelBtnItem>) ipChange.ipc$dispatch("20091", new Object[]{this, config});
        }
        ArrayList<PanelBtnItem> panelBtnItems = new ArrayList<>();
        ArrayList<Bundle> paramList = config.getParcelableArrayListExtra("me.ele.im.extra.PANEL_ITEMS");
        if (paramList == null || paramList.size() == 0) {
            return panelBtnItems;
        }
        final int paramCount = paramList.size();
        for (int i = 0; i < paramCount; i++) {
            Bundle bundle = paramList.get(i);
            // A missing key gives null for that field, and the item is still added.
            final String text = bundle.getString("me.ele.im.extra.panel_TEXT");
            final String icon = bundle.getString("me.ele.im.extra.panel_ICON");
            final String action = bundle.getString("me.ele.im.extra.panel_ACTION");
            PanelBtnItem btnItem = new PanelBtnItem(text, icon, action);
            panelBtnItems.add(btnItem);
        }
        return panelBtnItems;
    }

    public void onClickGallery(View v, Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20112")) {
            ipChange.ipc$dispatch("20112", new Object[]{this, v, context});
            return;
        }
        // Without a delegate no result could be delivered, so nothing is started.
        if (delegate == null) {
            return;
        }
        // The switch chooses between the in-app multi-picture screen and the system picker.
        if (LimooSwitchManager.getInstance().getSwitchValue("Gallery_switch")) {
            startMultiSelect();
        } else {
            startGalleryFromPhone(context);
        }

    }

    /**
     * 从手机相册中选择图片
     */
    private void startGalleryFromPhone(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20137")) {
            ipChange.ipc$dispatch("20137", new Object[]{this, context});
            return;
        }
        // Picks from external images; if no installed app can handle the Intent, a toast is shown
        // and nothing is started or tracked.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            UI.showToast(context, "未找到可用的图库应用");
            return;
        }
        // Asks the picker to allow several images; picker apps are free to ignore this extra.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);

        // Request code 103 lets the delegate tell this result apart from camera 102, location 104
        // and the in-app picker 1031.
        delegate.startActivityForResult(intent, 103);
        tracker.onTracker(context, 1, null);
    }

    /**
     * 从自定义的界面中选择图片
     */
    private void startMultiSelect() {
        // Called only from onClickGallery, after that method's delegate null check; it passes the
        // class-loader and image-loader extras of the original Intent on to the picture screen
        // unchanged.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20138")) {
            ipChange.ipc$dispatch("20138", new Object[]{this});
            return;
        }
        Intent intent = new Intent();

        intent.setClass(getContext(), SelectPictureActivity.class);
        //初始化获取类加载器
        intent.putExtra("me.ele.im.extra.CLASS_LOADER", mConfig.getStringExtra("me.ele.im.extra.CLASS_LOADER"));
        // 初始化获取图片加载器
        intent.putExtra("me.ele.im.extra.IMAGE_LOADER_ADAPTER", mConfig.getStringExtra("me.ele.im.extra.IMAGE_LOADER_ADAPTER"));

        delegate.startActivityForResult(intent, 1031);
    }

    public void onClickCamera(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20105")) {
            ipChange.ipc$dispatch("20105", new Object[]{this, context});
            return;
        }
        if (delegate == null) {
            return;
        }

        // Starts the in-app camera screen with request code 102, then sends tracker event 2.
        Intent intent = new Intent(context, LCameraActivity.class);
        delegate.startActivityForResult(intent, 102);
        tracker.onTracker(context, 2, null);
    }

    public void onClickLocation(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20118")) {
            ipChange.ipc$dispatch("20118", new Object[]{this, context});
            return;
        }
        if (delegate == null) {
            return;
        }

        // Starts the location picker with request code 104; tracker event 13 follows, while the
        // camera uses 2, the gallery 1 and the coupon 14.
        Intent intent = new Intent(context, SelectLocateActivity.class);
        delegate.startActivityForResult(intent, 104);
        tracker.onTracker(context, 13, null);
    }

    private void onClickCoupon(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20109")) {
            ipChange.ipc$dispatch("20109", new Object[]{this, v});
            return;
        }
        if (delegate == null) {
            return;
        }
        // The coupon screen is started through CouponHelper with the view's context rather than
        // through the delegate; the delegate check above still gates it.
        CouponHelper.requestStartCoupon(v.getContext());
        tracker.onTracker(v.getContext(), 14, null);
        String currentPageName = "Page_elemeIM";
        // Double-brace initialisation creates an anonymous HashMap subclass holding the current
        // user id for the click event.
        HashMap<String, String> params = new HashMap<String, String>() {{
            put("id", BizUtils.getImPaaSUserId());
        }};
        EIMUTManager.getInstance().trackClickEvent(v, currentPageName, "HongBao-button-click", String.format("%s.%s.%s", "13908179", "c1594116520496", "d1594116520496"), params);
    }

    public void attachToParent(FrameLayout parent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20081")) {
            ipChange.ipc$dispatch("20081", new Object[]{this, parent});
            return;
        }

        // Converts mHeight to pixels and publishes the value in
        // KeyboardHelper.extensionPanelHeight, so keyboard handling can read the same panel
        // height.
        int height = Utils.dp2px(getContext(), mHeight);
        KeyboardHelper.extensionPanelHeight = height;

        // Removing the view from its current parent first avoids the exception addView throws for
        // a child that already has a parent; any other failure is only printed.
        ViewGroup parentView = (ViewGroup) getParent();
        try {
            if (parentView != null) {
                parentView.removeView(ExtensionPanelViewPager.this);
            }
            parent.addView(ExtensionPanelViewPager.this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void detachFromParent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20086")) {
            ipChange.ipc$dispatch("20086", new Object[]{this});
            return;
        }
        // Safe to call when the view is not attached, because it does nothing without a parent.
        ViewGroup parentGroup = (ViewGroup) getParent();
        if (parentGroup != null) {
            parentGroup.removeView(this);
        }
    }

    public void setDelegate(ActivityResultDelegate delegate) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20126")) {
            ipChange.ipc$dispatch("20126", new Object[]{this, delegate});
            return;
        }
        this.delegate = delegate;
    }

    /**
     * Sends one exposure event for every non-null item across all pages, using its index in the
     * full list, whichever page is visible. Does nothing until setPanelData has built an adapter.
     */
    public void UTExposureExtension() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20072")) {
            ipChange.ipc$dispatch("20072", new Object[]{this});
            return;
        }
        PanelPagerAdapter panelPagerAdapter = mPagerAdapter;
        if (panelPagerAdapter == null) {
            return;
        }
        ArrayList<PanelBtnItem> datas = panelPagerAdapter.getDatas();
        if (datas == null || datas.size() == 0) {
            return;
        }

        for (int i = 0; i < datas.size(); i++) {
            PanelBtnItem btnItem = datas.get(i);
            if (btnItem != null) {
                String title = btnItem.title;
                UTTrackTrace(false, i, title);
            }
        }

    }

    /**
     * Click and exposure events share the same three-part dotted code and the current
     * conversation's data map, to which the item index and title are added.
     */
    private void UTTrackTrace(boolean isClick, int index, String title) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20077")) {
            ipChange.ipc$dispatch("20077", new Object[]{this, Boolean.valueOf(isClick), Integer.valueOf(index), title});
            return;
        }
        final String bizType = "bx24059";
        final String bizName = "cx81747";
        final String profile = "dx76027";
        Map<String, String> map = EIMUTManager.getCurCidDataMap();
        map.put("limoo_biztype_ext",index + "");
        map.put("limoo_template_name",title);
        if (isClick) {
            EIMUTManager.getInstance().trackClickEvent(this, "IM", "Click_IM_Extention",
                    String.format("%s.%s.%s", bizType, bizName, profile), map);
        } else {
            EIMUTManager.getInstance().trackExposureView(this, "IM", "Exposure_IM_Extention",
                    String.format("%s.%s.%s", bizType, bizName, profile), map);
        }
    }

    /**
     * Click callback passed to each page view; index is the item's position as reported by that
     * view.
     */
    interface OnClickListener {
        void onClick(int index, View v, PanelBtnItem btnItem);
    }

}
