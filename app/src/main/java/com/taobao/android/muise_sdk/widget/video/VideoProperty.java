/*
 * Holds the display and tracking settings for a video widget. The constructor sets four values: a
 * source string, a content id, a fastjson parameter object and an object-fit string. Five
 * visibility flags start at fixed defaults and change only through their setters. Every accessor
 * first checks the static $ipChange hook. When the hook holds an IpChange, the call goes to
 * ipc$dispatch with a method signature string and an array of the receiver and arguments, and the
 * field is neither read nor written. Otherwise the accessor reads or writes its plain field.
 */
package com.taobao.android.muise_sdk.widget.video;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class VideoProperty {
    /**
     * Null by default, so the instanceof checks fail and accessors use their fields. Because it is
     * static, assigning it reroutes the calls of every instance at once. Being volatile, a hook
     * assigned on one thread is seen by other threads.
     */
    public static transient volatile IpChange $ipChange;

    private String bizFrom;

    private String contentId;

    private JSONObject utParam;

    /**
     * The four button flags default to true and showControl to false. The constructor leaves them
     * alone, so a new instance shows every button but no control until a setter changes that.
     */
    private boolean showFullscreenBtn = true;
    private boolean showPlayBtn = true;
    private boolean showCenterPlayBtn = true;
    private boolean showMuteBtn = true;
    private boolean showControl = false;

    private String objectFit;

    static {
        // Runs once when the class is initialized and passes a fixed id to ReportUtil.
        ReportUtil.addClassCallTime(514806949);
    }

    /**
     * Stores the four references as given, without null checks and without copying utParam. Later
     * changes to the caller's JSONObject are therefore visible through getUtParam.
     */
    public VideoProperty(String bizFrom, String contentId, JSONObject utParam, String objectFit) {
        this.bizFrom = bizFrom;
        this.contentId = contentId;
        this.utParam = utParam;
        this.objectFit = objectFit;
    }

    public boolean isShowControl() {
        IpChange ipChange = $ipChange;
        // instanceof is false for null, so this also serves as the null check on the hook. The
        // dispatched result is cast to Boolean and unboxed.
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isShowControl.()Z", new Object[]{this})).booleanValue();
        }
        return showControl;
    }

    /**
     * Takes a boxed Boolean so that an absent value can be passed, and null leaves the flag
     * unchanged. For example, setShowControl(null) on a new instance keeps false, while
     * Boolean.TRUE sets it to true.
     */
    public void setShowControl(Boolean showControl) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setShowControl.(Ljava/lang/Boolean;)V", new Object[]{this, showControl});
        } else if (showControl != null) {
            this.showControl = showControl;
        }
    }

    public boolean isShowFullscreenBtn() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isShowFullscreenBtn.()Z", new Object[]{this})).booleanValue();
        }
        return showFullscreenBtn;
    }

    /**
     * Follows the same null-skipping rule as setShowControl, so passing null keeps the current
     * value, true by default.
     */
    public void setShowFullscreenBtn(Boolean showFullscreenBtn) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setShowFullscreenBtn.(Ljava/lang/Boolean;)V", new Object[]{this, showFullscreenBtn});
        } else if (showFullscreenBtn != null) {
            this.showFullscreenBtn = showFullscreenBtn;
        }
    }

    public boolean isShowPlayBtn() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isShowPlayBtn.()Z", new Object[]{this})).booleanValue();
        }
        return showPlayBtn;
    }

    public void setShowPlayBtn(Boolean showPlayBtn) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setShowPlayBtn.(Ljava/lang/Boolean;)V", new Object[]{this, showPlayBtn});
        } else if (showPlayBtn != null) {
            this.showPlayBtn = showPlayBtn;
        }
    }

    public boolean isShowCenterPlayBtn() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isShowCenterPlayBtn.()Z", new Object[]{this})).booleanValue();
        }
        return showCenterPlayBtn;
    }

    public void setShowCenterPlayBtn(Boolean showCenterPlayBtn) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setShowCenterPlayBtn.(Ljava/lang/Boolean;)V", new Object[]{this, showCenterPlayBtn});
        } else if (showCenterPlayBtn != null) {
            this.showCenterPlayBtn = showCenterPlayBtn;
        }
    }

    public boolean isShowMuteBtn() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isShowMuteBtn.()Z", new Object[]{this})).booleanValue();
        }
        return showMuteBtn;
    }

    public void setShowMuteBtn(Boolean showMuteBtn) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setShowMuteBtn.(Ljava/lang/Boolean;)V", new Object[]{this, showMuteBtn});
        } else if (showMuteBtn != null) {
            this.showMuteBtn = showMuteBtn;
        }
    }

    public String getObjectFit() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getObjectFit.()Ljava/lang/String;", new Object[]{this});
        }
        return objectFit;
    }

    /**
     * Unlike the flag setters, this stores null as is, so setObjectFit(null) clears the value. The
     * early return keeps the field untouched when the hook handles the call.
     */
    public void setObjectFit(String objectFit) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setObjectFit.(Ljava/lang/String;)V", new Object[]{this, objectFit});
            return;
        }
        this.objectFit = objectFit;
    }

    public String getBizFrom() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getBizFrom.()Ljava/lang/String;", new Object[]{this});
        }
        return bizFrom;
    }

    public void setBizFrom(String bizFrom) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setBizFrom.(Ljava/lang/String;)V", new Object[]{this, bizFrom});
            return;
        }
        this.bizFrom = bizFrom;
    }

    public String getContentId() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getContentId.()Ljava/lang/String;", new Object[]{this});
        }
        return contentId;
    }

    public void setContentId(String contentId) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setContentId.(Ljava/lang/String;)V", new Object[]{this, contentId});
            return;
        }
        this.contentId = contentId;
    }

    /**
     * Returns the stored object itself, so a caller that mutates it changes this instance's
     * parameters.
     */
    public JSONObject getUtParam() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (JSONObject) ipChange.ipc$dispatch("getUtParam.()Lcom/alibaba/fastjson/JSONObject;", new Object[]{this});
        }
        return utParam;
    }

    /**
     * Accepts null, which replaces the current object.
     */
    public void setUtParam(JSONObject utParam) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setUtParam.(Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{this, utParam});
            return;
        }
        this.utParam = utParam;
    }
}
