/*
 * Holds process-wide analytics state in one eagerly created singleton: the app identity set once
 * by init, the current and last-known user account, the session start time, the device OAID and
 * the database manager. Each user field has a current value, which may be cleared, and a
 * long-lived copy that only non-empty values overwrite. The long-lived copies are Base64-encoded
 * into the "UTCommon" preferences and read back once by getLocalInfo. The OAID is first taken from
 * SpSetting, then refreshed on a background thread when the extend switch allows it. getLocalInfo
 * and initDatabase use mContext directly, so init must have supplied a context first.
 */
package com.alibaba.analytics.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.analytics.core.db.DBMgr;
import com.alibaba.analytics.core.db.SQLiteCheckHelper;
import android.util.Base64;
import com.alibaba.analytics.utils.Logger;
import com.alibaba.analytics.utils.SpSetting;
import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.analytics.utils.UTMCDevice;
import com.ut.mini.extend.UTExtendSwitch;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import p.r.o.x.y.PrivacyDevice;

public class SimpleVariables {

    private static final String TAG = "SimpleVariables";
    /**
     * Created at class load, so getInstance never returns null and needs no locking.
     */
    private static final SimpleVariables mInstance = new SimpleVariables();
    public static final int UPLOAD_DELAY = 500;

    public static SimpleVariables getInstance() {
        return mInstance;
    }

    private boolean bInit                 = false;
    private boolean bInitOaid             = false;
    private boolean bInitOaidFromSp       = false;
    private Context mContext              = null;

    private String mAppkey                = null;
    private String mSecret                = null;    //目前并没有使用
    private String mChannel               = null;
    private String mAppVersion            = null;
    private String mUsernick              = null;
    private String mLUsernick             = null;
    private String mUserid                = null;
    private String mLUserid               = null;

    private String mUserSite              = null;
    private String mLUserSite             = null;
    /**
     * Starts as an empty string, so getOaid returns "" rather than null until an OAID is found.
     */
    private String mOaid                  = "";

    private DBMgr mDbMgr                  = null;

    private long   mSessionTime;
    private String mSessionTimeString;

    private boolean bInitLocalInfo        = false;

    private static final String TAG_USER_SITE = "_usersite";

    private static final String TAG_OAID = "_od";

    /**
     * Only the first call records the session start and the app values. Later calls change
     * nothing, even with different arguments, because bInit is set to true after the first pass.
     */
    public void init(final Context context, final String appKey,
            final String appVersion, final String channel) {

        if (! bInit) {
            mSessionTime = System.currentTimeMillis();
            mSessionTimeString = String.valueOf(mSessionTime);

            setContext(context);
            setAppKey(appKey);
            setAppVersion(appVersion);
            setChannel(channel);
        }
        bInit = true;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * The first non-null context wins, and later calls cannot replace it.
     */
    void setContext(Context mContext) {
        if (this.mContext == null) {
            if (mContext != null) {
                this.mContext = mContext;
            }
        }

    }

    void setAppKey(String mAppkey) {
        this.mAppkey = mAppkey;
    }

    public String getAppkey() {
        return mAppkey;
    }
    void setAppVersion(String mAppVersion) {
        this.mAppVersion = mAppVersion;
    }

    /**
     * An empty version is filled from UTMCDevice's "APPVERSION" entry and cached. If that lookup
     * also yields nothing, the empty value is returned and the lookup repeats on the next call.
     */
    public String getAppVersion() {
        if (TextUtils.isEmpty(mAppVersion)) {
            Map<String, String> info = UTMCDevice.getDeviceInfo(getContext());
            if (info != null) {
                mAppVersion = info.get("APPVERSION");
            }
        }
        return mAppVersion;
    }

    void setChannel(String mChannel) {
        this.mChannel = mChannel;
    }

    /**
     * The preference value is returned only while the in-memory channel is empty. It is not
     * cached, so SpSetting is read again on every such call.
     */
    public String getChannel() {
        if (TextUtils.isEmpty(mChannel)) {
            String channelFromSp = SpSetting.get(getContext(), "channel");
            if (!TextUtils.isEmpty(channelFromSp)){
                return channelFromSp;
            }
        }
        return mChannel;
    }

    /**
     * Unlike the four-argument form, this leaves the user site, both in memory and in storage,
     * untouched.
     */
    @Deprecated
    public void updateUserAccount(String usernick, String userid, String openid) {
        setUsernick(usernick);
        updateUserIdAndOpenId(userid, openid);
        storeUsernick(usernick);
    }

    /**
     * Memory is updated before storage. An empty usersite also clears the stored site, while an
     * empty nick leaves the stored nick in place.
     */
    public void updateUserAccount(String usernick, String userid,
                                  String openid, String usersite) {
        setUsernick(usernick);
        setUserSite(usersite);
        updateUserIdAndOpenId(userid, openid);
        storeUsernick(usernick);
        storeUserSite(usersite);
    }

    /**
     * Example: with mUserid "42", the call ("42", null) changes nothing, while ("42", "x") or
     * ("7", null) sets and stores both values. An empty userid clears the current id and open id
     * in memory only. mLUserid and the stored values keep the old user.
     */
    private void updateUserIdAndOpenId(String userid, String openid){
        // reset user id and open id
        if (TextUtils.isEmpty(userid)) {
            setUserid(null);
            setOpenid(null);
        }    // update and store when an open id is given or the user id changed
        else {
            if (!TextUtils.isEmpty(openid) ||
                    !userid.equals(mUserid)) {
                setUserid(userid);
                setOpenid(openid);
                storeUserId(userid);
                storeOpenId(openid);
            }
        }
    }

    public String getUsernick() {
        return mUsernick;
    }

    public String getUserid() {
        return mUserid;
    }

    public String getUserSite() {
        return mUserSite;
    }


    public String getOpenid() {
        return mOpenid;
    }

    /**
     * Returns the last non-empty nick from this run, or the one loaded by getLocalInfo, so it
     * outlives a logout.
     */
    public String getLongLoginUsernick() {
        return mLUsernick;
    }

    public String getLongLoingUserid() {
        return mLUserid;
    }

    public String getLongLoginUsersite() {
        return mLUserSite;
    }

    /**
     * Runs once per process, since later calls return at once. Each key is Base64-decoded with the
     * NO_WRAP flag (2) that the store methods use. A missing or empty key leaves its field as it
     * is. The open id goes into the current mOpenid field, not into a long-lived copy.
     */
    void getLocalInfo() {
        if (bInitLocalInfo) {
            return;
        }
        SharedPreferences sp = mContext.getSharedPreferences("UTCommon", 0);
        // Get the user account
        String tmp = sp.getString("_lun", "");
        if (!StringUtils.isEmpty(tmp)) {
            try {
                tmp = new String(Base64.decode(tmp.getBytes(), 2), "UTF-8");
                mLUsernick = tmp;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        tmp = sp.getString("_luid", "");
        if (!StringUtils.isEmpty(tmp)) {
            try {
                tmp = new String(Base64.decode(tmp.getBytes(), 2), "UTF-8");
                mLUserid = tmp;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        tmp = sp.getString(TAG_OPENID, "");
        if (!StringUtils.isEmpty(tmp)){
            try {
                tmp = new String(Base64.decode(tmp.getBytes(), 2),"UTF-8");
                mOpenid = tmp;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        tmp = sp.getString(TAG_USER_SITE, "");
        if (!StringUtils.isEmpty(tmp)){
            try {
                tmp = new String(Base64.decode(tmp.getBytes(), 2),"UTF-8");
                mLUserSite = tmp;
            } catch(Throwable e) {
                e.printStackTrace();
            }
        }

        bInitLocalInfo = true;
    }

    // 缓存当前的登陆用户，在下次启动的时候使用
    private void setUsernick(String usernick) {
        // mUsernick follows the current user, including null on logout, while mLUsernick only
        // moves to a new non-empty name.
        mUsernick = usernick;
        if (!StringUtils.isEmpty(usernick)) {
            mLUsernick = usernick;
        }
    }

    /**
     * An empty nick or a missing context skips the write, so the previously stored nick persists.
     */
    private void storeUsernick(String usernick) {
        if (!StringUtils.isEmpty(usernick) && mContext != null) {
            try {
                SharedPreferences sp = mContext.getSharedPreferences("UTCommon", 0);
                SharedPreferences.Editor spe = sp.edit();
                String tmp = new String(Base64.encode(usernick.getBytes("UTF-8"), 2));
                // do the simple base64 encoding here
                spe.putString("_lun", tmp);
                // commit writes synchronously, so the value is on disk before the method returns.
                spe.commit();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    private void setUserid(String userid) {
        mUserid = userid;
        if (!StringUtils.isEmpty(userid)) {
            mLUserid = userid;
        }
    }

    private void storeUserId(String userid) {
        if (!StringUtils.isEmpty(userid) && mContext != null) {
            try {
                SharedPreferences sp = mContext.getSharedPreferences("UTCommon", 0);
                SharedPreferences.Editor spe = sp.edit();
                String tmp = new String(Base64.encode(userid.getBytes("UTF-8"), 2));
                // do the simple base64 encoding here
                spe.putString("_luid", tmp);
                spe.commit();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    private void setUserSite(String userSite){
        mUserSite = userSite;
        if (!StringUtils.isEmpty(userSite)) {
            mLUserSite = userSite;
        }

    }

    /**
     * Unlike storeUsernick, an empty site writes null, which SharedPreferences treats as removing
     * the key.
     */
    private void storeUserSite(String usersite){
        if (mContext != null){
            try {
                SharedPreferences sp = mContext.getSharedPreferences("UTCommon", 0);
                SharedPreferences.Editor spe = sp.edit();
                String tmp = usersite;
                if (TextUtils.isEmpty(usersite)) {
                    spe.putString(TAG_USER_SITE, null);
                } else {
                    tmp = new String(Base64.encode(usersite.getBytes("UTF-8"), 2));
                    spe.putString(TAG_USER_SITE, tmp);
                }
                spe.commit();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private String mOpenid;

    private void setOpenid(String openid) {
        mOpenid = openid;
    }

    /**
     * Open id persistence mirrors storeUserSite: an empty value removes the key, and any other
     * value is stored NO_WRAP Base64-encoded.
     */
    private void storeOpenId(String openid){
        if (mContext != null){
            try {
                SharedPreferences sp = mContext.getSharedPreferences("UTCommon", 0);
                SharedPreferences.Editor spe = sp.edit();
                String tmp = openid;
                if (TextUtils.isEmpty(openid)) {
                    spe.putString(TAG_OPENID, null);
                } else {
                    tmp = new String(Base64.encode(openid.getBytes("UTF-8"), 2));
                    spe.putString(TAG_OPENID, tmp);
                }
                spe.commit();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps the string form in step with the number, so callers read a preformatted value.
     */
    public void updateSessionTime(long sessionTime) {
        this.mSessionTime = sessionTime;
        mSessionTimeString = String.valueOf(mSessionTime);
    }

    public long getSessionTime() {
        return this.mSessionTime;
    }

    public String getSessionTimeString() {
        return mSessionTimeString;
    }

    public String getOaid() {
        return mOaid;
    }

    /**
     * This check is unsynchronized, while initOaid itself is synchronized. bInitOaid becomes true
     * only when the switch is on, so while the switch is off every call re-enters initOaid just to
     * check it again.
     */
    public void initOaidSimple() {
        if (!bInitOaid) {
            initOaid();
        }
    }

    private static final String TAG_OPENID = "_openid";

    private synchronized void initOaid() {
        Logger.sd(TAG, "initOaid", mOaid);
        String oaidSp = "";
        // The preference is read only once. It fills mOaid only if nothing has set mOaid yet.
        if (!bInitOaidFromSp) {
            oaidSp = SpSetting.get(SimpleVariables.getInstance().getContext(), TAG_OAID);
            if (TextUtils.isEmpty(mOaid)) {
                mOaid = oaidSp;
            }
            bInitOaidFromSp = true;
            Logger.sd(TAG, "oaidSp", oaidSp);
        }
        boolean oaidEnable = UTExtendSwitch.getOaidEnable();
        if (!oaidEnable) {
            Logger.sd(TAG, "getOaidEnable is false");
            return;
        }
        // Set before the thread starts, so later callers that pass the check above do not start a
        // second thread.
        bInitOaid = true;
        // This is "" on any call after the first preference read. In that case a non-empty device
        // value is always written back.
        final String finalOaidSp = oaidSp;
        Thread t = new Thread("UtOaid") {
            @Override
            public void run() {
                // Any failure is swallowed. mOaid then keeps the preference value, and because
                // bInitOaid is already true, no retry happens.
                try {
                    long oaidTimeBegin = System.currentTimeMillis();
                    String oaidDevice = PrivacyDevice.getOAID(mContext);
                    Logger.sd(TAG, "oaidDevice", oaidDevice);
                    if (!TextUtils.isEmpty(oaidDevice)) {
                        mOaid = oaidDevice;
                        // Writes back only when the value differs, ignoring case, which avoids
                        // redundant preference writes.
                        if (!oaidDevice.equalsIgnoreCase(finalOaidSp)) {
                            SpSetting.put(SimpleVariables.getInstance().getContext(), TAG_OAID, oaidDevice);
                        }
                    }

                    long oaidTimeCost = System.currentTimeMillis() - oaidTimeBegin;
                    Logger.sd("Variables", "oaid cost", oaidTimeCost);
                    Logger.sd(TAG, "initOaid", mOaid);
                } catch (Throwable e) {
                }
            }
        };
        t.start();
    }

    public DBMgr getDbMgr() {
        return mDbMgr;
    }

    /**
     * Checks the integrity of "ut.db" before DBMgr opens it. Both steps run only while mDbMgr is
     * still null.
     */
    void initDatabase() {
        if (mDbMgr == null) {
            new SQLiteCheckHelper(mContext, "ut.db").checkIntegrity();
            mDbMgr = new DBMgr(mContext, "ut.db");
        }
    }
}
