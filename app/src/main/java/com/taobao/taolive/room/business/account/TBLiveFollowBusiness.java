/*
 * Wraps a follow backend and keeps one process-wide cache of follow state per account id. The
 * constructor picks the backend, registers this object as its network listener and builds a JSON
 * origin flag from the current global video info. follow, unFollow and isFollow pass the id, type,
 * page and flag to the backend. Results come back through the INetworkListener methods, which
 * update the cache first and then pass the cached state to the optional callback. Static helpers
 * read and write the cache directly, and checkFollowFromCache with a listener falls back to a
 * network query when the cache has no entry.
 */
package com.taobao.taolive.room.business.account;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.gardelix.adapter.GardeLixAdapters;
import com.gardelix.adapter.business.IFollowBusiness;
import com.gardelix.adapter.business.IFollowBusinessFactory;
import com.taobao.taolive.room.business.account.follow.FollowBusiness;
import com.taobao.taolive.room.business.account.follow.FollowDetailResponse;
import com.taobao.taolive.room.business.account.follow.FollowDetailResponseData;
import com.taobao.taolive.room.business.account.follow.TBFollowBusiness;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.taolive.sdk.model.common.VideoInfo;

import java.util.HashMap;

/**
 * 淘宝直播关注业务类
 */
public class TBLiveFollowBusiness implements INetworkListener {

    /**
     * Static, so every instance and the static helpers share it. A missing key reads as not
     * followed.
     */
    private static HashMap<String, Boolean> sFollowCache = new HashMap<String, Boolean>();

    private String mAccountId;

    private int mAccountType;

    private String mOriginPage;

    private TBLiveFollowBusinessCallback mListener;

    private IFollowBusiness mFollowBusiness;

    /**
     * Built once in the constructor. If there is no global video info it holds an empty JSON
     * object.
     */
    private String mOriginFlag;

    public interface TBLiveFollowBusinessCallback {
        /**
         * 成功时回调
         */
        void onSuccess(int type, NetResponse responseObject, boolean isAccountFollow);

        /**
         * 失败时回调
         */
        void onError(int type, NetResponse responseObject);
    }

    /**
     * Uses type 0 and no origin page or listener, so results only update the cache.
     */
    public TBLiveFollowBusiness(String accountId) {
        this(accountId, 0, null, null);
    }

    public TBLiveFollowBusiness(String accountId, int type) {
        this(accountId, type, null, null);
    }

    public TBLiveFollowBusiness(String accountId, int type, String originPage, TBLiveFollowBusinessCallback listener) {
        this(accountId, type, originPage, listener, false);
    }

    /**
     * This object is passed to the backend in all three branches, so its responses return to
     * onSuccess, onError or onSystemError below. The factory path is skipped only when the flag is
     * set or no factory is registered.
     */
    public TBLiveFollowBusiness(String accountId, int type, String originPage, TBLiveFollowBusinessCallback listener, boolean forceTBFollowBusiness) {
        mAccountId = accountId;
        mAccountType = type;
        mOriginPage = originPage;
        mListener = listener;

        if (forceTBFollowBusiness) {
            mFollowBusiness = new TBFollowBusiness(this);
        } else {
            IFollowBusinessFactory factory = GardeLixAdapters.getFollowBusinessFactory();
            if (factory == null) {
                mFollowBusiness = new TBFollowBusiness(this);
            } else {
                mFollowBusiness = factory.constructor(this);
            }
        }


        // The flag captures the video info at construction time, not at the time follow or
        // unFollow is called.
        JSONObject obj = new JSONObject();
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo != null) {
            obj.put("feed_id", videoInfo.liveId);
            if (videoInfo.broadCaster != null) {
                obj.put("account_id", videoInfo.broadCaster.accountId);
            }
            // The shop-specific spm value is used only when the config switch is on and the room
            // was entered from a shop embed.
            if ((TaoLiveConfig.enableNewSpm4Shop()) && TBLiveGlobals.isFromShopEmbedType()) {
                obj.put("spm-cnt", "a2141.23201685");
            } else {
                obj.put("spm-cnt", "a2141.8001249");
            }
            if (TLiveAdapter.getInstance().getApplicationAdapter() != null) {
                obj.put("app_key", TLiveAdapter.getInstance().getApplicationAdapter().getAppKey());
            }
            obj.put("os", "android");
        }
        mOriginFlag = obj.toJSONString();
    }

    /**
     * 关注
     */
    public void follow() {
        // A null or empty account id turns the call into a no-op: no request is sent and no
        // callback fires.
        if (!TextUtils.isEmpty(mAccountId)) {
            mFollowBusiness.follow(mAccountId, mAccountType, mOriginPage, mOriginFlag);
        }
    }

    /**
     * 取消关注
     */
    @Deprecated
    public void unFollow() {
        if (!TextUtils.isEmpty(mAccountId)) {
            mFollowBusiness.unFollow(mAccountId, mAccountType, mOriginPage, mOriginFlag);
        }
    }

    /**
     * 判断是否关注
     */
    public void isFollow() {
        // The answer arrives asynchronously through onSuccess, which stores it in the cache.
        if (!TextUtils.isEmpty(mAccountId)) {
            mFollowBusiness.isFollow(mAccountId);
        }
    }

    /**
     * 更新关注缓存
     */
    public static void updateFollow(String account_id, boolean value) {
        if (!TextUtils.isEmpty(account_id)) {
            sFollowCache.put(account_id, value);
        }
    }

    /**
     * 从缓存检查是否关注
     */
    public static boolean checkFollowFromCache(String account_id) {
        // Returns false both for an empty id and for an uncached account, so callers cannot tell
        // "unknown" from "not followed".
        if (!TextUtils.isEmpty(account_id)) {
            Boolean result = sFollowCache.get(account_id);
            if (result != null) {
                //value find in cache
                return result.booleanValue();
            }

        }
        return false;
    }


    /**
     * 比checkFollow多了从缓存取结果后，直接回调的逻辑。如果缓存中没查到，则走{@link TBLiveFollowBusinessCallback}
     * @return 是否传入的参数合法，合法返回true，非法返回false
     */
    public static boolean checkFollowFromCache(String account_id, TBLiveFollowBusinessCallback listener) {
        // On a cache hit the listener is called synchronously with type 0 and a null response, so
        // it must be non-null. On a miss a new instance runs a query and reports asynchronously.
        if (!TextUtils.isEmpty(account_id)) {
            Boolean result = sFollowCache.get(account_id);
            if (result != null) {
                //value find in cache
                listener.onSuccess(0, null, result);
            } else {
                //not find, go fetch the real value.
                TBLiveFollowBusiness business = new TBLiveFollowBusiness(account_id, 0, null, listener);
                business.isFollow();
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * 清理缓存
     */
    public static void clearCache() {
        sFollowCache.clear();
    }

    @Override
    public void onSuccess(int id, NetResponse response, NetBaseOutDo baseOutDo, Object reserved) {
        // Follow and unfollow success set the cache to true or false without reading the response
        // body.
        if (id == FollowBusiness.REQ_FOLLOW) {
            //关注成功，更新缓存
            if (!TextUtils.isEmpty(mAccountId)) {
                sFollowCache.put(mAccountId, true);
            }
        } else if (id == FollowBusiness.REQ_UNFOLLOW) {
            //取消关注成功，更新缓存
            if (!TextUtils.isEmpty(mAccountId)) {
                sFollowCache.put(mAccountId, false);
            }
        } else if (id == 30) {
            //查询是否关注成功，更新缓存
            if (!TextUtils.isEmpty(mAccountId)) {
                // The cache changes only when a FollowDetailResponse with data arrives. Otherwise
                // the callback reports whatever value was already cached.
                if (baseOutDo instanceof FollowDetailResponse) {
                    FollowDetailResponseData data = ((FollowDetailResponse) baseOutDo).getData();
                    if (data != null) {
                        sFollowCache.put(mAccountId, data.follow);
                    }
                }
            }
        }
        if (null != mListener) {
            // The reported state is read back from the cache after the update. For example, after
            // a successful REQ_FOLLOW for a non-empty id it is true.
            mListener.onSuccess(id, response, checkFollowFromCache(mAccountId));
        }
    }

    @Override
    public void onError(int id, NetResponse response, Object reserved) {
        // Errors leave the cache unchanged and are only forwarded.
        if (null != mListener) {
            mListener.onError(id, response);
        }

    }

    @Override
    public void onSystemError(int id, NetResponse response, Object reserved) {
        // System errors take the same path as ordinary errors.
        onError(id, response, reserved);
    }
}
