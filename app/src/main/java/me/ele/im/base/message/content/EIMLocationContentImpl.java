/*
 * Wraps an AIMMsgGeoContent so it can be read through the EIMLocationContent interface, mapping
 * each getter onto a field or accessor of the wrapped payload. Every method first asks
 * AndroidInstantRuntime whether the shared static $ipChange hook has a replacement for its string
 * key. If it does, the call and its result go through ipc$dispatch; otherwise the local body runs.
 * A null payload is tolerated: the type becomes UNDEF and the getters return "", 0, 0.0 or null
 * depending on the member. Several getters ignore the payload and always return fixed empty
 * defaults.
 */
package me.ele.im.base.message.content;

import android.text.TextUtils;

import com.alibaba.dingpaas.aim.AIMMsgGeoContent;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Collections;
import java.util.Map;

import me.ele.im.base.message.EIMMessage;
import me.ele.im.base.message.EIMMessageContent;

public class EIMLocationContentImpl implements EIMMessageContent.EIMLocationContent {
    /**
     * Static hook read by every method; AndroidInstantRuntime.support decides, per string key,
     * whether a call is redirected through it.
     */
    private static transient IpChange $ipChange;
    /**
     * The wrapped geo payload, set only by the constructor and possibly null; every getter that
     * reads it checks for null first.
     */
    private AIMMsgGeoContent aimMsgGeoContent;

    public EIMLocationContentImpl(AIMMsgGeoContent aimMsgGeoContent) {
        this.aimMsgGeoContent = aimMsgGeoContent;
    }

    @Override
    public EIMMessage.ContentType getType() {
        IpChange ipChange = $ipChange;
        // GEO whenever a payload was supplied and UNDEF for a null one, so callers can tell an
        // empty wrapper from a real location message.
        return !AndroidInstantRuntime.support(ipChange, "22120") ? (this.aimMsgGeoContent == null ? EIMMessage.ContentType.UNDEF : EIMMessage.ContentType.GEO) : (EIMMessage.ContentType) ipChange.ipc$dispatch("22120", new Object[]{this});
    }

    @Override
    public String getUrl() {
        AIMMsgGeoContent aimMsgGeoContent;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22124")) {
            return (String) ipChange.ipc$dispatch("22124", new Object[]{this});
        } else if ((aimMsgGeoContent = this.aimMsgGeoContent) == null) {
            return "";
        } else {
            // TextUtils.isEmpty treats both null and "" as missing, so either one makes the method
            // return the local picture path instead.
            String picUrl = aimMsgGeoContent.picUrl;
            // fall back to the local picture when no remote url is set
            return TextUtils.isEmpty(picUrl) ? this.aimMsgGeoContent.getPicLocalPath() : picUrl;
        }
    }

    @Override
    public long getSize() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22116")) {
            return ((Long) ipChange.ipc$dispatch("22116", new Object[]{this})).longValue();
        }
        if (this.aimMsgGeoContent != null) {
        }
        // Returns 0 whether or not a payload is present.
        return 0L;
    }

    @Override
    public Map<String, String> getExtension() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22086")) {
            return (Map) ipChange.ipc$dispatch("22086", new Object[]{this});
        } else if (this.aimMsgGeoContent != null) {
            // Both branches return the same empty immutable map, so callers cannot add entries to
            // it.
            return Collections.emptyMap();
        } else {
            return Collections.emptyMap();
        }
    }

    @Override
    public double getLatitude() {
        AIMMsgGeoContent aimMsgGeoContent;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22095")) {
            return ((Double) ipChange.ipc$dispatch("22095", new Object[]{this})).doubleValue();
        } else if ((aimMsgGeoContent = this.aimMsgGeoContent) == null) {
            // A null payload yields 0.0, which callers cannot tell apart from a real zero
            // coordinate stored in the payload.
            return 0.0d;
        } else {
            return aimMsgGeoContent.latitude;
        }
    }

    @Override
    public double getLongitude() {
        AIMMsgGeoContent aimMsgGeoContent;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22102")) {
            return ((Double) ipChange.ipc$dispatch("22102", new Object[]{this})).doubleValue();
        } else if ((aimMsgGeoContent = this.aimMsgGeoContent) == null) {
            return 0.0d;
        } else {
            return aimMsgGeoContent.longitude;
        }
    }

    @Override
    public String getLocationName() {
        AIMMsgGeoContent aimMsgGeoContent;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22101")) {
            return (String) ipChange.ipc$dispatch("22101", new Object[]{this});
        } else if ((aimMsgGeoContent = this.aimMsgGeoContent) == null) {
            return "";
        } else {
            // A null payload gives "", but a payload whose locationName is unset gives null, so
            // callers may see either value.
            return aimMsgGeoContent.locationName;
        }
    }

    @Override
    public int getHeight() {
        AIMMsgGeoContent aimMsgGeoContent;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22089")) {
            return ((Integer) ipChange.ipc$dispatch("22089", new Object[]{this})).intValue();
        } else if ((aimMsgGeoContent = this.aimMsgGeoContent) == null) {
            return 0;
        } else {
            // Height and width describe the attached picture and are taken from picHeight and
            // picWidth; both are 0 for a null payload.
            return aimMsgGeoContent.picHeight;
        }
    }

    @Override
    public int getWidth() {
        AIMMsgGeoContent aimMsgGeoContent;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22127")) {
            return ((Integer) ipChange.ipc$dispatch("22127", new Object[]{this})).intValue();
        } else if ((aimMsgGeoContent = this.aimMsgGeoContent) == null) {
            return 0;
        } else {
            return aimMsgGeoContent.picWidth;
        }
    }

    @Override
    public byte[] getData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22082")) {
            return (byte[]) ipChange.ipc$dispatch("22082", new Object[]{this});
        }
        // A new zero-length array is returned on every call; no raw bytes are kept for a location.
        return new byte[0];
    }

    @Override
    public String getMediaId() {
        AIMMsgGeoContent aimMsgGeoContent;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22104")) {
            return (String) ipChange.ipc$dispatch("22104", new Object[]{this});
        } else if ((aimMsgGeoContent = this.aimMsgGeoContent) == null) {
            return null;
        } else {
            // Reads through getPicMediaId, the same picture whose url and local path the other
            // getters expose; a null payload gives null here, not "".
            return aimMsgGeoContent.getPicMediaId();
        }
    }

    @Override
    public String getLocalPath() {
        AIMMsgGeoContent aimMsgGeoContent;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22099")) {
            return (String) ipChange.ipc$dispatch("22099", new Object[]{this});
        } else if ((aimMsgGeoContent = this.aimMsgGeoContent) == null) {
            return null;
        } else {
            // Returns the raw picLocalPath field with no fallback to picUrl, unlike getUrl.
            return aimMsgGeoContent.picLocalPath;
        }
    }

    @Override
    public int getImgType() {
        IpChange ipChange = $ipChange;
        // Image type, orientation and quality return 0 unless patched, and getName likewise
        // returns null; none of them reads the payload.
        return !AndroidInstantRuntime.support(ipChange, "22092") ? 0 : ((Integer) ipChange.ipc$dispatch("22092", new Object[]{this})).intValue();
    }

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "22106") ? null : (String) ipChange.ipc$dispatch("22106", new Object[]{this});
    }

    @Override
    public int getOrientation() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "22110") ? 0 : ((Integer) ipChange.ipc$dispatch("22110", new Object[]{this})).intValue();
    }

    @Override
    public int getQuality() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "22112") ? 0 : ((Integer) ipChange.ipc$dispatch("22112", new Object[]{this})).intValue();
    }
}
