/*
 * Holds process-wide state for the goods list: live and anchor IDs, orientation, video status, an
 * item-list trace ID, and the action, tracking and navigation adapters that the host supplies.
 * Callers reach it through getInstance, fill it with initParams or the individual setters, and
 * read the values back later. Nothing here validates or resets the values, so each one stays until
 * it is overwritten.
 */
package com.taobao.taolivegoodlist;

import com.taobao.alilive.aliliveframework.event.TBLiveEventCenter;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolivegoodlist.adapters.IActionAdapter;
import com.taobao.taolivegoodlist.adapters.INavAdapter;
import com.taobao.taolivegoodlist.adapters.ITrackAdapter;

/**
 * 商品列表的管理类
 *
 */
public class TBLiveGoodsManager {

    /**
     * These prompt texts for subscribe and cancel results are public and non-final, so callers can
     * replace the defaults before showing them.
     */
    public String subscribeSuccessMessage = "预约成功，宝贝开始讲解时会在\n手机淘宝-消息收到提醒";
    public String subscribeFailMessage = "预约失败，请稍后再试";
    public String cancelSubscribeSuccessMessage = "取消预约成功";
    public String cancelSubscribeFailMessage = "取消预约失败，请稍后再试";

    private static final String TAG = TBLiveGoodsManager.class.getSimpleName();
    /**
     * Created lazily by getInstance and then kept for the life of the process.
     */
    private static TBLiveGoodsManager sInstance;
    private IActionAdapter mActionAdapter;
    private ITrackAdapter mTrackAdapter;
    private INavAdapter mNavAdapter;

    // 主播用户ID
    private String mAccountId;
    //直播ID
    private String mLiveId;
    //商品列表Eageleeye xeagleeye_id
    public String mItemListXEageleeyeId;

    // 横竖屏
    private boolean mLandscape;
    // 视频状态
    private int mVideoStatus;
    /**
     * Both engine references are captured once, when the single instance is constructed, and are
     * not looked up again on each use.
     */
    public TBLiveVideoEngine tbLiveVideoEngine = TBLiveVideoEngine.getInstance();
    public TBLiveEventCenter tbLiveEventCenter = TBLiveEventCenter.getInstance();

    /**
     * The constructor is private, so getInstance is the only way to obtain an object.
     */
    private TBLiveGoodsManager() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static TBLiveGoodsManager getInstance() {
        if (null == sInstance) {
            sInstance = new TBLiveGoodsManager();
        }
        return sInstance;
    }

    /**
     * 初始化相关参数
     */
    public void initParams(String liveId, String accountId, int videoStatus, boolean isLandscape) {
        this.mLiveId = liveId;
        this.mAccountId = accountId;
        this.mVideoStatus = videoStatus;
        this.mLandscape = isLandscape;
    }

    /**
     * 设置视频状态
     */

    public void setVideoStatus(int videoStatus) {
        this.mVideoStatus = videoStatus;
    }

    public int getVideoStatus() {
        return mVideoStatus;
    }

    /**
     * 设置直播ID
     */

    public void setLiveId(String liveId) {
        this.mLiveId = liveId;
    }

    public String getLiveId() {
        return this.mLiveId;
    }

    /**
     * 设置AccountId
     */
    public void setAccountId(String accountId) {
        this.mAccountId = accountId;
    }

    public String getAccountId() {
        return this.mAccountId;
    }

    /**
     * 设置横竖屏
     */
    public void setLandscape(boolean isLandscape) {
        this.mLandscape = isLandscape;
    }


    public boolean isLandscape() {
        return this.mLandscape;
    }

    /**
     *
     * 设置回调接口
     */
    public void setActionAdapter(IActionAdapter actionAdapter) {
        this.mActionAdapter = actionAdapter;
    }

    public IActionAdapter getActionAdapter() {
        return this.mActionAdapter;
    }

    /**
     * 设置埋点接口适配类
     */
    public void setTrackAdapter(ITrackAdapter trackAdapter) {
        this.mTrackAdapter = trackAdapter;
    }

    public ITrackAdapter getTrackAdapter() {
        return mTrackAdapter;
    }

    /**
     * 设置导航接口适配器
     */
    public void setNavAdapter(INavAdapter navAdapter) {
        this.mNavAdapter = navAdapter;
    }

    public INavAdapter getNavAdapter() {
        return mNavAdapter;
    }

    public String getItemListXEageleeyeId() {
        return mItemListXEageleeyeId;
    }

    /**
     * The trace ID field is also public, so it can be written directly as well as through this
     * setter.
     */
    public void setItemListXEageleeyeId(String itemListXEageleeyeId) {
        this.mItemListXEageleeyeId = itemListXEageleeyeId;
    }
}
