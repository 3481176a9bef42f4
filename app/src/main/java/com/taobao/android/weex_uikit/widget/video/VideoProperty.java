/*
 * Holds the display options and identifying strings for one video widget, as a plain holder of
 * values. Each getter and setter first reads the shared static $ipChange and asks
 * AndroidInstantRuntime.support whether its string id is handled. If it is, the call and its
 * arguments go to ipc$dispatch and the field is not touched; otherwise the field is read or
 * written directly. The boolean setters take a boxed Boolean and ignore null, while the String and
 * JSONObject setters store whatever they get, null included.
 */
package com.taobao.android.weex_uikit.widget.video;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class VideoProperty {
    /**
     * One static reference shared by every instance and every accessor; no method here assigns it,
     * so which path each accessor takes depends on what it holds when the call is made.
     */
    private static transient IpChange $ipChange;
    private String bizFrom;
    private String contentId;
    /**
     * Defaults for the boolean options apply until a setter gets a non-null value. Only
     * showCenterPlayBtn and showMuteBtn start true; the rest start false.
     */
    private boolean enablePan = false;
    private String objectFit;
    private String panoType;
    private String playScenes;
    private boolean showCenterPlayBtn = true;
    private boolean showControl = false;
    private boolean showFullscreenBtn = false;
    private boolean showMuteBtn = true;
    private boolean showPlayBtn = false;
    private boolean showPlayRate = false;
    /**
     * Neither constructor sets videoSource or playScenes, so both stay null until their setters
     * are called.
     */
    private String videoSource;
    /**
     * The JSONObject reference is stored as given and is not copied, so changes the caller makes
     * to that object later are visible through getUtParam.
     */
    private JSONObject utParam;

    /**
     * Sets the four identifying or layout fields directly without going through the setters, so no
     * dispatch check happens during construction; the boolean options keep their declared
     * defaults.
     */
    public VideoProperty(String bizFrom, String contentId, JSONObject utParam, String objectFit, String panoType) {
        this.bizFrom = bizFrom;
        this.contentId = contentId;
        this.utParam = utParam;
        this.objectFit = objectFit;
        this.panoType = panoType;
    }

    public VideoProperty(String bizFrom, String contentId, JSONObject utParam, String objectFit) {
        // Delegates with panoType set to null, so getPanoType returns null until setPanoType is
        // called.
        this(bizFrom, contentId, utParam, objectFit, null);
    }

    public void setVideoSource(String videoSource) {
        // Copied into a local once so that the support check and the dispatch use the same
        // reference even if the static changes in between.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "127688")) {
            // The explicit return keeps the field assignment below from running after a dispatched
            // call.
            ipChange.ipc$dispatch("127688", new Object[]{this, videoSource});
            return;
        }
        this.videoSource = videoSource;
    }

    public String getVideoSource() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "127566")) {
            return (String) ipChange.ipc$dispatch("127566", new Object[]{this});
        }
        return this.videoSource;
    }

    public boolean isShowControl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "127584")) {
            // The dispatch result is cast to Boolean and unboxed to match the primitive return
            // type.
            return ((Boolean) ipChange.ipc$dispatch("127584", new Object[]{this})).booleanValue();
        }
        return this.showControl;
    }

    public void setShowControl(Boolean showControl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "127654")) {
            ipChange.ipc$dispatch("127654", new Object[]{this, showControl});
        } else if (showControl != null) {
            this.showControl = showControl.booleanValue();
        }
    }

    public boolean isShowFullscreenBtn() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "127588")) {
            return ((Boolean) ipChange.ipc$dispatch("127588", new Object[]{this})).booleanValue();
        }
        return this.showFullscreenBtn;
    }

    public void setShowFullscreenBtn(Boolean showFullscreenBtn) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "127656")) {
            ipChange.ipc$dispatch("127656", new Object[]{this, showFullscreenBtn});
        } else if (showFullscreenBtn != null) {
            this.showFullscreenBtn = showFullscreenBtn.booleanValue();
        }
    }

    public boolean isShowPlayBtn() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "127606")) {
            return ((Boolean) ipChange.ipc$dispatch("127606", new Object[]{this})).booleanValue();
        }
        return this.showPlayBtn;
    }

    public void setShowPlayBtn(Boolean showPlayBtn) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "127669")) {
            ipChange.ipc$dispatch("127669", new Object[]{this, showPlayBtn});
        } else if (showPlayBtn != null) {
            this.showPlayBtn = showPlayBtn.booleanValue();
        }
    }

    public boolean isShowCenterPlayBtn() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "127580")) {
            return ((Boolean) ipChange.ipc$dispatch("127580", new Object[]{this})).booleanValue();
        }
        return this.showCenterPlayBtn;
    }

    public void setShowCenterPlayBtn(Boolean showCenterPlayBtn) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "127649")) {
            ipChange.ipc$dispatch("127649", new Object[]{this, showCenterPlayBtn});
        } else if (showCenterPlayBtn != null) {
            this.showCenterPlayBtn = showCenterPlayBtn.booleanValue();
        }
    }

    public boolean isShowMuteBtn() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "127602")) {
            return ((Boolean) ipChange.ipc$dispatch("127602", new Object[]{this})).booleanValue();
        }
        return this.showMuteBtn;
    }

    public void setShowMuteBtn(Boolean showMuteBtn) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "127662")) {
            ipChange.ipc$dispatch("127662", new Object[]{this, showMuteBtn});
        } else if (showMuteBtn != null) {
            this.showMuteBtn = showMuteBtn.booleanValue();
        }
    }

    public boolean isShowPlayRate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "127610")) {
            return ((Boolean) ipChange.ipc$dispatch("127610", new Object[]{this})).booleanValue();
        }
        return this.showPlayRate;
    }

    public void setShowPlayRate(Boolean showPlayRate) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "127676")) {
            ipChange.ipc$dispatch("127676", new Object[]{this, showPlayRate});
        } else if (showPlayRate != null) {
            this.showPlayRate = showPlayRate.booleanValue();
        }
    }

    public boolean isEnablePan() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "127571")) {
            return ((Boolean) ipChange.ipc$dispatch("127571", new Object[]{this})).booleanValue();
        }
        return this.enablePan;
    }

    public void setEnablePan(Boolean enablePan) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "127628")) {
            ipChange.ipc$dispatch("127628", new Object[]{this, enablePan});
        } else if (enablePan != null) {
            this.enablePan = enablePan.booleanValue();
        }
    }

    public String getObjectFit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "127534")) {
            return (String) ipChange.ipc$dispatch("127534", new Object[]{this});
        }
        return this.objectFit;
    }

    public void setObjectFit(String objectFit) {
        IpChange ipChange = $ipChange;
        // Unlike the boolean setters, the String setters have no null check, so passing null
        // clears a value set by the constructor.
        if (AndroidInstantRuntime.support(ipChange, "127633")) {
            ipChange.ipc$dispatch("127633", new Object[]{this, objectFit});
            return;
        }
        // Overwrites the objectFit given to the constructor.
        this.objectFit = objectFit;
    }

    public String getBizFrom() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "127521")) {
            return (String) ipChange.ipc$dispatch("127521", new Object[]{this});
        }
        return this.bizFrom;
    }

    public void setBizFrom(String bizFrom) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "127617")) {
            ipChange.ipc$dispatch("127617", new Object[]{this, bizFrom});
            return;
        }
        // Overwrites the constructor value; null is stored as is.
        this.bizFrom = bizFrom;
    }

    public String getContentId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "127528")) {
            return (String) ipChange.ipc$dispatch("127528", new Object[]{this});
        }
        return this.contentId;
    }

    public void setContentId(String contentId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "127624")) {
            ipChange.ipc$dispatch("127624", new Object[]{this, contentId});
            return;
        }
        // Same pattern: the dispatch path returns early, otherwise the value is stored unchecked.
        this.contentId = contentId;
    }

    public JSONObject getUtParam() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "127552")) {
            return (JSONObject) ipChange.ipc$dispatch("127552", new Object[]{this});
        }
        return this.utParam;
    }

    public void setUtParam(JSONObject utParam) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "127683")) {
            ipChange.ipc$dispatch("127683", new Object[]{this, utParam});
            return;
        }
        // Replaces the stored reference; the previous JSONObject is simply dropped from this
        // holder.
        this.utParam = utParam;
    }

    public String getPanoType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "127536")) {
            return (String) ipChange.ipc$dispatch("127536", new Object[]{this});
        }
        return this.panoType;
    }

    public void setPanoType(String panoType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "127643")) {
            ipChange.ipc$dispatch("127643", new Object[]{this, panoType});
            return;
        }
        // Can replace the null that the four-argument constructor leaves in this field.
        this.panoType = panoType;
    }

    public String getPlayScenes() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "127546")) {
            return (String) ipChange.ipc$dispatch("127546", new Object[]{this});
        }
        // Returns null unless setPlayScenes has been called, since neither constructor sets this
        // field.
        return this.playScenes;
    }

    public void setPlayScenes(String playScenes) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "127646")) {
            ipChange.ipc$dispatch("127646", new Object[]{this, playScenes});
            return;
        }
        // Stores the value, null included, with no check.
        this.playScenes = playScenes;
    }
}
