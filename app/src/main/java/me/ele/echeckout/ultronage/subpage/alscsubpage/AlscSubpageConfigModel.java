/*
 * Holds the settings for a subpage: three API descriptors (build, adjust and submit), tracking
 * info, UI settings, a host type and a scene name. Each value can be read and written both as a
 * public field and through a getter/setter pair. ApiInfo, TrackInfo and UIConfig are non-static
 * inner classes, so each instance is tied to an enclosing AlscSubpageConfigModel and must be
 * created from one. Every accessor first asks the static $ipChange hook whether it supports that
 * method's key; if it does, the call is handed over with the receiver and arguments in an Object
 * array, and otherwise the field is read or written directly. Writing the public fields directly
 * skips that hook.
 */
package me.ele.echeckout.ultronage.subpage.alscsubpage;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

/**
 * Plain data holder with no validation. Any field may be null, and nothing requires the three
 * ApiInfo slots to be filled before they are read.
 */
public class AlscSubpageConfigModel implements Serializable {
    // Instant-patch hook; when it supports a key, the call is dispatched to it instead
    private static transient IpChange $ipChange;
    public ApiInfo buildAPI;
    public ApiInfo adjustAPI;
    public TrackInfo track;
    public String hostType;
    public UIConfig UI;
    public String sceneName;

    public ApiInfo submitAPI;


    /**
     * Every accessor in this file follows this pattern. The hook is copied into a local once, so
     * the support check and the dispatch use the same object even if the static field changes in
     * between. The dispatched result is then cast back to the declared return type.
     */
    public ApiInfo getBuildAPI() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41670")) {
            return ((ApiInfo) change.ipc$dispatch("41670", new Object[]{this}));
        } else {
            return buildAPI;
        }
    }

    /**
     * On the dispatched path this code does not assign the field; any write is left to the hook.
     */
    public void setBuildAPI(ApiInfo buildAPI) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41712")) {
            change.ipc$dispatch("41712", new Object[]{this, buildAPI});
        } else {
            this.buildAPI = buildAPI;
        }
    }

    public ApiInfo getAdjustAPI() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41662")) {
            return ((ApiInfo) change.ipc$dispatch("41662", new Object[]{this}));
        } else {
            return adjustAPI;
        }
    }

    public void setAdjustAPI(ApiInfo adjustAPI) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41706")) {
            change.ipc$dispatch("41706", new Object[]{this, adjustAPI});
        } else {
            this.adjustAPI = adjustAPI;
        }
    }

    public TrackInfo getTrack() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41694")) {
            return ((TrackInfo) change.ipc$dispatch("41694", new Object[]{this}));
        } else {
            return track;
        }
    }

    public void setTrack(TrackInfo track) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41735")) {
            change.ipc$dispatch("41735", new Object[]{this, track});
        } else {
            this.track = track;
        }
    }

    public UIConfig getUI() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41700")) {
            return ((UIConfig) change.ipc$dispatch("41700", new Object[]{this}));
        } else {
            return UI;
        }
    }

    public void setUI(UIConfig UI) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41740")) {
            change.ipc$dispatch("41740", new Object[]{this, UI});
        } else {
            this.UI = UI;
        }
    }

    public String getSceneName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41684")) {
            return ((String) change.ipc$dispatch("41684", new Object[]{this}));
        } else {
            return sceneName;
        }
    }

    public void setSceneName(String sceneName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41724")) {
            change.ipc$dispatch("41724", new Object[]{this, sceneName});
        } else {
            this.sceneName = sceneName;
        }
    }

    public String getHostType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41675")) {
            return ((String) change.ipc$dispatch("41675", new Object[]{this}));
        } else {
            return hostType;
        }
    }

    public void setHostType(String hostType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41717")) {
            change.ipc$dispatch("41717", new Object[]{this, hostType});
        } else {
            this.hostType = hostType;
        }
    }

    public ApiInfo getSubmitAPI() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41692")) {
            return ((ApiInfo) change.ipc$dispatch("41692", new Object[]{this}));
        } else {
            return submitAPI;
        }
    }

    public void setSubmitAPI(ApiInfo submitAPI) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41731")) {
            change.ipc$dispatch("41731", new Object[]{this, submitAPI});
        } else {
            this.submitAPI = submitAPI;
        }
    }

    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41744")) {
            return ((String) change.ipc$dispatch("41744", new Object[]{this}));
        } else {
            // Lists buildAPI, adjustAPI, track, UI and sceneName; hostType and submitAPI are not
            // included. The nested types do not override toString, so they print as their class
            // name plus a hash code. A null sceneName prints inside the quotes, as
            // sceneName='null'.
            return "AlscSubpageConfigModel{" +
                    "buildAPI=" + buildAPI +
                    ", adjustAPI=" + adjustAPI +
                    ", track=" + track +
                    ", UI=" + UI +
                    ", sceneName='" + sceneName + '\'' +
                    '}';
        }
    }

    /**
     * A non-static inner class, so creating one needs an enclosing model (outer.new UIConfig()).
     * Java serialization of a UIConfig also writes that enclosing model through the hidden outer
     * reference.
     */
    public class UIConfig implements Serializable {
        /**
         * Each nested type has its own static hook, separate from the outer class's, so a hook set
         * on the outer class does not reach these accessors.
         */
        private static transient IpChange $ipChange;
        /**
         * Kept as an int rather than a boolean, like enableScroll, so any integer is stored as
         * given. Nothing here limits it to 0 or 1.
         */
        public int hideNavigation = 0;
        public String title;
        public int enableScroll;
        public String navigationBarColor;
        public String titleColor;
        public boolean isPopup;
        /**
         * Starts at 1f with either constructor, while the other numeric fields start at 0.
         */
        public float scaleHeight = 1f;

        public UIConfig() {
        }

        /**
         * Field initializers run before this body, so navigationBarColor and titleColor stay null,
         * isPopup stays false and scaleHeight stays 1f.
         */
        public UIConfig(int hideNavigation, String title, int enableScroll) {
            this.hideNavigation = hideNavigation;
            this.title = title;
            this.enableScroll = enableScroll;
        }

        public int getHideNavigation() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41771")) {
                // The dispatched result is cast to Integer and then unboxed, so a null from the
                // hook throws NullPointerException here. The Boolean and Float getters below
                // behave the same way.
                return ((Integer) change.ipc$dispatch("41771", new Object[]{this}));
            } else {
                return hideNavigation;
            }
        }

        public void setHideNavigation(int hideNavigation) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41790")) {
                // The int argument is autoboxed so it fits in the Object array.
                change.ipc$dispatch("41790", new Object[]{this, hideNavigation});
            } else {
                this.hideNavigation = hideNavigation;
            }
        }

        public String getTitle() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41781")) {
                return ((String) change.ipc$dispatch("41781", new Object[]{this}));
            } else {
                return title;
            }
        }

        public void setTitle(String title) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41798")) {
                change.ipc$dispatch("41798", new Object[]{this, title});
            } else {
                this.title = title;
            }
        }

        public String getTitleColor() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41784")) {
                return ((String) change.ipc$dispatch("41784", new Object[]{this}));
            } else {
                return titleColor;
            }
        }

        public void setTitleColor(String titleColor) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41799")) {
                change.ipc$dispatch("41799", new Object[]{this, titleColor});
            } else {
                this.titleColor = titleColor;
            }
        }

        public String getNavigationBarColor() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41773")) {
                return ((String) change.ipc$dispatch("41773", new Object[]{this}));
            } else {
                return navigationBarColor;
            }
        }

        public void setNavigationBarColor(String navigationBarColor) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41792")) {
                change.ipc$dispatch("41792", new Object[]{this, navigationBarColor});
            } else {
                this.navigationBarColor = navigationBarColor;
            }
        }

        public int getEnableScroll() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41763")) {
                return ((Integer) change.ipc$dispatch("41763", new Object[]{this}));
            } else {
                return enableScroll;
            }
        }

        public void setEnableScroll(int enableScroll) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41788")) {
                change.ipc$dispatch("41788", new Object[]{this, enableScroll});
            } else {
                this.enableScroll = enableScroll;
            }
        }

        /**
         * The getter shares its name with the public field isPopup. In Java a method and a field
         * may share a name, and the two do not clash.
         */
        public boolean isPopup() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41786")) {
                return ((Boolean) change.ipc$dispatch("41786", new Object[]{this}));
            } else {
                return isPopup;
            }
        }

        /**
         * The parameter is named popup while the field is isPopup, so the isPopup()/setPopup()
         * pair follows bean naming for a boolean property called popup.
         */
        public void setPopup(boolean popup) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41794")) {
                change.ipc$dispatch("41794", new Object[]{this, popup});
            } else {
                isPopup = popup;
            }
        }

        /**
         * Returned exactly as stored. Nothing here clamps it, so zero or negative values pass
         * through to callers.
         */
        public float getScaleHeight() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41777")) {
                return ((Float) change.ipc$dispatch("41777", new Object[]{this}));
            } else {
                return scaleHeight;
            }
        }

        public void setScaleHeight(float scaleHeight) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41796")) {
                change.ipc$dispatch("41796", new Object[]{this, scaleHeight});
            } else {
                this.scaleHeight = scaleHeight;
            }
        }
    }

    /**
     * Also a non-static inner class, tied to an enclosing model in the same way as UIConfig.
     */
    public class TrackInfo implements Serializable {
        private static transient IpChange $ipChange;
        /**
         * The JSON key page_name maps to this field, and spm_b and spm_params below map the same
         * way. Renaming these Java fields therefore leaves the JSON keys unchanged.
         */
        @JSONField(name = "page_name")
        public String pageName;
        @JSONField(name = "spm_b")
        public String spmb;
        @JSONField(name = "spm_params")
        public String spmParams;

        public TrackInfo() {
        }

        /**
         * This constructor leaves spmParams null.
         */
        public TrackInfo(String pageName, String spmb) {
            this.pageName = pageName;
            this.spmb = spmb;
        }

        public String getPageName() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41800")) {
                return ((String) change.ipc$dispatch("41800", new Object[]{this}));
            } else {
                return pageName;
            }
        }

        public void setPageName(String pageName) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41804")) {
                change.ipc$dispatch("41804", new Object[]{this, pageName});
            } else {
                this.pageName = pageName;
            }
        }

        public String getSpmb() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41803")) {
                return ((String) change.ipc$dispatch("41803", new Object[]{this}));
            } else {
                return spmb;
            }
        }

        public void setSpmb(String spmb) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41806")) {
                change.ipc$dispatch("41806", new Object[]{this, spmb});
            } else {
                this.spmb = spmb;
            }
        }

        public String getSpmParams() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41801")) {
                return ((String) change.ipc$dispatch("41801", new Object[]{this}));
            } else {
                return spmParams;
            }
        }

        public void setSpmParams(String spmParams) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41805")) {
                change.ipc$dispatch("41805", new Object[]{this, spmParams});
            } else {
                this.spmParams = spmParams;
            }
        }
    }

    /**
     * Names an API and its version. It has no JSONField annotations, so its JSON keys follow the
     * field names api and version. The outer model holds three of these, one for each of its
     * build, adjust and submit slots.
     */
    public class ApiInfo implements Serializable {
        private static transient IpChange $ipChange;
        public String api;
        public String version;

        public ApiInfo() {
        }

        public ApiInfo(String api, String version) {
            this.api = api;
            this.version = version;
        }

        /**
         * Returns whatever was stored. After the no-argument constructor both api and version are
         * null until set.
         */
        public String getApi() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41631")) {
                return ((String) change.ipc$dispatch("41631", new Object[]{this}));
            } else {
                return api;
            }
        }

        /**
         * Like every setter here, this assigns only when the hook does not claim the method's key.
         * Writing the public field directly skips that check entirely.
         */
        public void setApi(String api) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41642")) {
                change.ipc$dispatch("41642", new Object[]{this, api});
            } else {
                this.api = api;
            }
        }

        public String getVersion() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41637")) {
                return ((String) change.ipc$dispatch("41637", new Object[]{this}));
            } else {
                return version;
            }
        }

        public void setVersion(String version) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41647")) {
                change.ipc$dispatch("41647", new Object[]{this, version});
            } else {
                this.version = version;
            }
        }
    }
}
