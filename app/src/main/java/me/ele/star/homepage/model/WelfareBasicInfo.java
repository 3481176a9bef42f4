/*
 * Holds one welfare entry (type, message, URL), filled by Gson from JSON and serializable, exposed
 * through WelfareInterface. Display URLs are derived rather than stored: getUrl maps the type
 * through HomeModel, while getSelectedUrl passes the raw URL through FrescoUtils. A
 * NullWelfareBasicInfo subclass gives callers a placeholder that answers true to isNull. Each
 * method first asks InstantFixClassMap for a replacement body before running its own.
 */
package me.ele.star.homepage.model;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import java.io.Serializable;

import me.ele.star.common.waimaihostutils.api.WelfareInterface;
import me.ele.star.common.waimaihostutils.utils.FrescoUtils;
import com.google.gson.annotations.SerializedName;

public class WelfareBasicInfo implements Serializable, WelfareInterface {

    /**
     * Gson fills these fields from the JSON keys "type", "msg" and "url".
     */
    @SerializedName("type")
    public String mType;
    @SerializedName("msg")
    public String mMsg;
    @SerializedName("url")
    public String mUrl;

    public WelfareBasicInfo() {
        InstantFixClassMap.get(14615, 74112);
    }

    @Override
    public String getType() {
        // When InstantFixClassMap returns a change for this method id, the call is dispatched to
        // it and the body below is skipped.
        IncrementalChange change = InstantFixClassMap.get(14615, 74113);
        if (change != null) {
            return (String) change._access$dispatch(74113, this);
        }
        return mType;
    }

    public void setType(String type) {
        IncrementalChange change = InstantFixClassMap.get(14615, 74114);
        if (change != null) {
            change._access$dispatch(74114, this, type);
            return;
        }
        this.mType = type;
    }

    @Override
    public String getMsg() {
        IncrementalChange change = InstantFixClassMap.get(14615, 74115);
        if (change != null) {
            return (String) change._access$dispatch(74115, this);
        }
        return mMsg;
    }

    public void setMsg(String msg) {
        IncrementalChange change = InstantFixClassMap.get(14615, 74116);
        if (change != null) {
            change._access$dispatch(74116, this, msg);
            return;
        }
        this.mMsg = msg;
    }

    @Override
    public String getUrl() {
        IncrementalChange change = InstantFixClassMap.get(14615, 74117);
        if (change != null) {
            return (String) change._access$dispatch(74117, this);
        }
        // The icon URL is looked up from mType alone, so setOriginalUrl has no effect on what this
        // returns.
        return HomeModel.getWelfareInfoIconUrl(mType);
    }

    @Override
    public String getSelectedUrl() {
        IncrementalChange change = InstantFixClassMap.get(14615, 74118);
        if (change != null) {
            return (String) change._access$dispatch(74118, this);
        }
        // The selected image comes from mUrl through FrescoUtils.doubleBigUrl; getOriginalUrl
        // returns mUrl untouched.
        return FrescoUtils.doubleBigUrl(mUrl);
    }

    public String getOriginalUrl() {
        IncrementalChange change = InstantFixClassMap.get(14615, 74119);
        if (change != null) {
            return (String) change._access$dispatch(74119, this);
        }
        return mUrl;
    }

    public void setOriginalUrl(String mUrl) {
        IncrementalChange change = InstantFixClassMap.get(14615, 74120);
        if (change != null) {
            change._access$dispatch(74120, this, mUrl);
            return;
        }
        this.mUrl = mUrl;
    }

    public boolean isNull() {
        IncrementalChange change = InstantFixClassMap.get(14615, 74121);
        if (change != null) {
            return ((Boolean) change._access$dispatch(74121, this)).booleanValue();
        }
        // Ordinary instances report false; only NullWelfareBasicInfo overrides this to true.
        return false;
    }

    public static WelfareBasicInfo createNullWelfareBasicInfo() {
        IncrementalChange change = InstantFixClassMap.get(14615, 74122);
        if (change != null) {
            return (WelfareBasicInfo) change._access$dispatch(74122);
        }
        // Returns a placeholder object, so callers can check isNull instead of testing for a null
        // reference.
        return new NullWelfareBasicInfo();
    }

    public static class NullWelfareBasicInfo extends WelfareBasicInfo {
        public NullWelfareBasicInfo() {
            super();
            InstantFixClassMap.get(14614, 74110);
        }

        @Override
        public boolean isNull() {
            IncrementalChange change = InstantFixClassMap.get(14614, 74111);
            if (change != null) {
                return ((Boolean) change._access$dispatch(74111, this)).booleanValue();
            }
            // The placeholder's fields stay null because its constructor sets none of them.
            return true;
        }
    }
}
