/*
 * Mist addon that shows a food video through FoodVideoPlayer. handleAttribute passes an "attr"
 * TemplateObject to parseParams, which copies the url, placeholder, playback flags and tracking
 * names into fields. createView then builds the player and calls update with mUrl and this stub,
 * which gives the player access to the getters below. createView reads mUrl when it runs, so only
 * a url parsed earlier reaches update. destroy releases the last player created. Each instance
 * method except super$destroy checks the static $ipChange first and, when it is set, forwards the
 * call to ipc$dispatch in place of its own body.
 */
package me.ele.shopdetailv2.food;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.node.addon.AbsAddonStub;
import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

import me.ele.base.EventBus2;
import me.ele.cartv2.cart.view.utils.MistHelper;

/**
 * Mist 视频组件
 *
 */
public class WmVideo extends AbsAddonStub {
    /**
     * Shared by all instances. When non-null, methods pass a signature string, the receiver and
     * their arguments to ipc$dispatch and return its result cast to their own return type. Being
     * volatile, a value set on one thread is seen by the next call on any other.
     */
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "WmVideo ";

    /**
     * view 对象
     */
    private FoodVideoPlayer mVideoView;

    /**
     * 视频url
     */
    private String mUrl;

    /**
     * 视频占位图
     */
    private String mImageUrl;

    /**
     * 点击事件名称
     */
    private String mClickName;

    /**
     * SPM字段
     */
    private String mSpmC;
    /**
     * Filled from the "spmD" key and returned as is by getSpmD; like every string field here, it
     * stays null until a template supplies it.
     */
    private String mSpmD;

    /**
     * 其它ut埋点custom参数
     */
    private Map<String, String> mUtTrackMap;

    /**
     * 是否自动播放
     */
    private boolean mAutoPlay;
    /**
     * 是否支持全屏幕
     */
    private boolean mSupportFullScreen;

    /**
     * 是否隐藏底部栏
     */
    private boolean mHideBar;

    /**
     * 播放时长事件埋点
     */
    private String mDurationSpmC;
    /**
     * Together with mDurationSpmD and mDurationEventName, read from the keys "durationSpmC",
     * "durationSpmD" and "durationEventName" and exposed through the getm-prefixed getters.
     */
    private String mDurationSpmD;
    private String mDurationEventName;

    /**
     * tipsUT 埋点参数
     */
    private String mContinueClickName;
    /**
     * These and mContinueClickName come only from the nested "tipsUT" object, under the snake_case
     * keys control_name, exposure_name, spm_c and spm_d; without that object they stay null.
     */
    private String mContinueExpoName;
    private String mContinueSpmC;
    private String mContinueSpmD;

    static {
        // Runs once when the class is initialised and reports the class load to ReportUtil with a
        // fixed identifier.
        ReportUtil.addClassCallTime(-875050728);
    }

    /**
     * Builds a new FoodVideoPlayer on each call and stores it in mVideoView, replacing any earlier
     * one, so destroy only releases the latest player. The url passed to update is whatever
     * parseParams stored before this call, or null if no "attr" has been handled yet.
     */
    @Override
    public View createView(Context context, DisplayAddonNode addonRender) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("createView.(Landroid/content/Context;Lcom/lorrezo/android/mist/flex/node/addon/DisplayAddonNode;)Landroid/view/View;", new Object[]{this, context, addonRender});
        }
        MistHelper.LogD(TAG, "createView");
        mVideoView = new FoodVideoPlayer(context);
        mVideoView.update(mUrl, this);
        return mVideoView;
    }

    /**
     * Calls the superclass destroy first, then unregisters this stub from EventBus2 and releases
     * the player; the null check covers a destroy that arrives before createView ever ran.
     */
    @Override
    public void destroy(View view) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("destroy.(Landroid/view/View;)V", new Object[]{this, view});
            return;
        }
        super.destroy(view);
        EventBus2.getInstance().unregister(this);
        if (mVideoView != null) {
            mVideoView.release();
        }
    }

    /**
     * Without a dispatcher it returns false for every style name and value and stores nothing.
     */
    @Override
    public boolean handleStyle(String styleName, Object value) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? false : ((Boolean) ipChange.ipc$dispatch("handleStyle.(Ljava/lang/String;Ljava/lang/Object;)Z", new Object[]{this, styleName, value})).booleanValue();
    }

    /**
     * Only an attribute named "attr" whose value is a TemplateObject is parsed; any other name or
     * value type is ignored, and TextUtils.equals treats a null attrName as unequal. The method
     * returns false on every local path, including after a successful parse.
     */
    @Override
    public boolean handleAttribute(String attrName, Object value) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("handleAttribute.(Ljava/lang/String;Ljava/lang/Object;)Z", new Object[]{this, attrName, value})).booleanValue();
        }
        MistHelper.LogD(TAG, "handleAttribute");
        if (TextUtils.equals(attrName, "attr") && (value instanceof TemplateObject)) {
            parseParams(((TemplateObject) value));
        }
        return false;
    }

    /**
     * Copies each key only when the template holds a non-null value, so a later template that
     * omits a key keeps the earlier value: if one "attr" sets autoPlay to true and a second has no
     * autoPlay, mAutoPlay stays true. Booleans start false and strings null until set. Each value
     * is cast straight to the field's type, and the map is kept as the same instance that
     * getUTParams later returns.
     */
    private void parseParams(TemplateObject tp) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (tp.get("url") != null) {
                mUrl = (String) tp.get("url");
            }
            if (tp.get("placeHolder") != null) {
                mImageUrl = (String) tp.get("placeHolder");
            }
            if (tp.get("eventName") != null) {
                mClickName = (String) tp.get("eventName");
            }
            if (tp.get("spmC") != null) {
                mSpmC = (String) tp.get("spmC");
            }
            if (tp.get("spmD") != null) {
                mSpmD = (String) tp.get("spmD");
            }
            if (tp.get("utTrackMap") != null) {
                mUtTrackMap = (Map<String, String>) tp.get("utTrackMap");
            }

            if (tp.get("autoPlay") != null) {
                mAutoPlay = (boolean) tp.get("autoPlay");
            }
            // The template key is "clickFullScreen", while the field is mSupportFullScreen.
            if (tp.get("clickFullScreen") != null) {
                mSupportFullScreen = (boolean) tp.get("clickFullScreen");
            }
            if (tp.get("hideBar") != null) {
                mHideBar = (boolean) tp.get("hideBar");
            }

            if (tp.get("durationSpmC") != null) {
                mDurationSpmC = (String) tp.get("durationSpmC");
            }
            if (tp.get("durationSpmD") != null) {
                mDurationSpmD = (String) tp.get("durationSpmD");
            }
            if (tp.get("durationEventName") != null) {
                mDurationEventName = (String) tp.get("durationEventName");
            }

            // The nested object has its own snake_case keys; the four debug logs below run only
            // when it is present.
            if (tp.get("tipsUT") != null) {
                TemplateObject toy = (TemplateObject) tp.get("tipsUT");
                if (toy.get("control_name") != null) {
                    mContinueClickName = (String) toy.get("control_name");
                }
                if (toy.get("exposure_name") != null) {
                    mContinueExpoName = (String) toy.get("exposure_name");
                }
                if (toy.get("spm_c") != null) {
                    mContinueSpmC = (String) toy.get("spm_c");
                }
                if (toy.get("spm_d") != null) {
                    mContinueSpmD = (String) toy.get("spm_d");
                }
                MistHelper.LogD(TAG, "mContinueClickName=" + mContinueClickName);
                MistHelper.LogD(TAG, "mContinueExpoName=" + mContinueExpoName);
                MistHelper.LogD(TAG, "mContinueSpmC=" + mContinueSpmC);
                MistHelper.LogD(TAG, "mContinueSpmD=" + mContinueSpmD);
            }

            // Logs every top-level field after each parse, including values kept from an earlier
            // template.
            MistHelper.LogD(TAG, "mUrl=" + mUrl);
            MistHelper.LogD(TAG, "mImageUrl=" + mImageUrl);
            MistHelper.LogD(TAG, "mClickName=" + mClickName);
            MistHelper.LogD(TAG, "mSpmC=" + mSpmC);
            MistHelper.LogD(TAG, "mSpmD=" + mSpmD);
            MistHelper.LogD(TAG, "mUtTrackMap=" + mUtTrackMap);
            MistHelper.LogD(TAG, "mAutoPlay=" + mAutoPlay);
            MistHelper.LogD(TAG, "mSupportFullScreen=" + mSupportFullScreen);
            MistHelper.LogD(TAG, "mHideBar=" + mHideBar);
            MistHelper.LogD(TAG, "mDurationSpmC=" + mDurationSpmC);
            MistHelper.LogD(TAG, "mDurationSpmD=" + mDurationSpmD);
            MistHelper.LogD(TAG, "mDurationEventName=" + mDurationEventName);
        } else {
            ipChange.ipc$dispatch("parseParams.(Lcom/lorrezo/android/mist/flex/template/TemplateObject;)V", new Object[]{this, tp});
        }
    }

    /**
     * Only logs; the view gets its settings from createView's update call and the getters, not
     * from this hook.
     */
    @Override
    public void applyAttribute(View view, DisplayAddonNode addonRender) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("applyAttribute.(Landroid/view/View;Lcom/lorrezo/android/mist/flex/node/addon/DisplayAddonNode;)V", new Object[]{this, view, addonRender});
            return;
        }
        MistHelper.LogD(TAG, "applyAttribute");
    }


    /**
     * Returns the "placeHolder" value, which is null until a template supplies one.
     */
    public String getDefaultImage() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? mImageUrl : (String) ipChange.ipc$dispatch("getDefaultImage.()Ljava/lang/String;", new Object[]{this});
    }

    public String getClickEventName() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? mClickName : (String) ipChange.ipc$dispatch("getClickEventName.()Ljava/lang/String;", new Object[]{this});
    }

    public String getSpmC() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? mSpmC : (String) ipChange.ipc$dispatch("getSpmC.()Ljava/lang/String;", new Object[]{this});
    }

    public String getSpmD() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? mSpmD : (String) ipChange.ipc$dispatch("getSpmD.()Ljava/lang/String;", new Object[]{this});
    }

    /**
     * Returns the "utTrackMap" map itself, so a caller's changes to it also show up in
     * mUtTrackMap.
     */
    public Map<String, String> getUTParams() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? mUtTrackMap : (Map) ipChange.ipc$dispatch("getUTParams.()Ljava/util/Map;", new Object[]{this});
    }

    public boolean isHideBar() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? mHideBar : ((Boolean) ipChange.ipc$dispatch("isHideBar.()Z", new Object[]{this})).booleanValue();
    }

    /**
     * Stays false when no template has carried an autoPlay key.
     */
    public boolean isAutoPlay() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? mAutoPlay : ((Boolean) ipChange.ipc$dispatch("isAutoPlay.()Z", new Object[]{this})).booleanValue();
    }

    /**
     * The getm prefix repeats the field name; these three getters return the duration tracking
     * values.
     */
    public String getmDurationSpmC() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? mDurationSpmC : (String) ipChange.ipc$dispatch("getmDurationSpmC.()Ljava/lang/String;", new Object[]{this});
    }

    public String getmDurationSpmD() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? mDurationSpmD : (String) ipChange.ipc$dispatch("getmDurationSpmD.()Ljava/lang/String;", new Object[]{this});
    }

    public String getmDurationEventName() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? mDurationEventName : (String) ipChange.ipc$dispatch("getmDurationEventName.()Ljava/lang/String;", new Object[]{this});
    }

    /**
     * The four tipsUT getters return null when no template has carried a tipsUT object.
     */
    public String getContinueClickName() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? mContinueClickName : (String) ipChange.ipc$dispatch("getContinueClickName.()Ljava/lang/String;", new Object[]{this});
    }

    public String getContinueExpoName() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? mContinueExpoName : (String) ipChange.ipc$dispatch("getContinueExpoName.()Ljava/lang/String;", new Object[]{this});
    }

    public String getContinueSpmC() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? mContinueSpmC : (String) ipChange.ipc$dispatch("getContinueSpmC.()Ljava/lang/String;", new Object[]{this});
    }

    public String getContinueSpmD() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? mContinueSpmD : (String) ipChange.ipc$dispatch("getContinueSpmD.()Ljava/lang/String;", new Object[]{this});
    }

    /**
     * Lets dispatched code reach WmVideo's superclass methods by signature string. The switch has
     * one case, which runs the superclass destroy and returns null; any other signature throws
     * InstantReloadException, whose message holds the signature, its hash code and the class path.
     */
    public static Object ipc$super(WmVideo video, String methodSignature, Object... args) throws InstantReloadException {
        switch (methodSignature.hashCode()) {
            case 259639217:
                video.super$destroy((View) args[0]);
                return null;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodSignature, Integer.valueOf(methodSignature.hashCode()), "me/ele/shopdetailv2/food/WmVideo"));
        }
    }

    /**
     * Wraps super.destroy so that the static ipc$super can reach it, since a static method cannot
     * use super itself.
     */
    private void super$destroy(View view) {
        super.destroy(view);
    }
}
