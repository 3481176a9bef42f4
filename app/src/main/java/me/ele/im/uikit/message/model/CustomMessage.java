/*
 * Holds the display data of a custom card message (title, subtitle, icon with its image quality,
 * background colour, a free-form ext string and a string map of extras) through plain getters and
 * setters, and picks the link the card should open for the current user. Link selection reads the
 * current role from EIMUserManager and, for the dispatch-model list, also the current app type
 * from AppNameTypeManager, and it only runs when EIMClient has a config. Every method first asks
 * AndroidInstantRuntime whether $ipChange takes over that method's key; if so, it forwards the
 * receiver and arguments there and returns that result instead of running its own body.
 */
package me.ele.im.uikit.message.model;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.im.base.AppName.AppNameTypeManager;
import me.ele.im.base.EIMClient;
import me.ele.im.base.EIMRoleModel;
import me.ele.im.base.entity.MsgTargetUrl2;
import me.ele.im.base.message.EIMMessage;
import me.ele.im.base.user.EIMUserManager;
import me.ele.im.base.utils.CollectionUtils;
import me.ele.im.uikit.EIMImageLoaderAdapter;
import me.ele.im.uikit.MemberInfo;

public class CustomMessage extends Message {
    /**
     * Shared by all instances; each method passes it, with its own fixed key, to
     * AndroidInstantRuntime.support to decide whether to delegate.
     */
    private static transient IpChange $ipChange;
    protected String title;
    protected String subTitle;
    protected String icon;
    /**
     * Package-private, unlike the other fields, so code in this package can read it directly as
     * well as through getIconQuality.
     */
    EIMImageLoaderAdapter.Quality iconQuality;
    /**
     * Links chosen by role alone; getTargetUrl consults them only when urlDispatchModels is null
     * or empty.
     */
    protected List<MsgTargetUrl> targetUrls;
    /**
     * Links chosen by role and an optional app name; when non-empty they take precedence over
     * targetUrls in getTargetUrl.
     */
    protected List<MsgTargetUrl2> urlDispatchModels;
    protected Map<String, String> extra;
    protected String bgColor;
    protected String ext;

    /**
     * Package-private, so instances are built only by code in this package; all arguments go
     * straight to Message.
     */
    CustomMessage(MemberInfo sender, EIMMessage rawMessage, int readStatus) {
        super(sender, rawMessage, readStatus);
    }

    /**
     * Entries a caller adds to the returned map while extra is null are lost, so setExtra is the
     * way to keep a map on the message.
     */
    public Map<String, String> getExtra() {
        if (AndroidInstantRuntime.support($ipChange, "18312")) {
            return (Map<String, String>) $ipChange.ipc$dispatch("18312", new Object[]{this});

        } else {
            // A missing map yields a fresh empty one without being stored
            return extra == null ? new HashMap<>() : extra;
        }
    }

    public void setExtra(Map<String, String> extra) {
        if (AndroidInstantRuntime.support($ipChange, "18471")) {
            $ipChange.ipc$dispatch("18471", new Object[]{this, extra});

        } else {
            this.extra = extra;
        }
    }

    public String getTitle() {
        if (AndroidInstantRuntime.support($ipChange, "18420")) {
            return (String) $ipChange.ipc$dispatch("18420", new Object[]{this});

        } else {
            return title;
        }
    }

    public void setTitle(String title) {
        if (AndroidInstantRuntime.support($ipChange, "18577")) {
            $ipChange.ipc$dispatch("18577", new Object[]{this, title});
        } else {
            this.title = title;
        }
    }

    public String getSubTitle() {
        if (AndroidInstantRuntime.support($ipChange, "18358")) {
            return (String) $ipChange.ipc$dispatch("18358", new Object[]{this});
        } else {
            return subTitle;
        }
    }

    public void setSubTitle(String subTitle) {
        if (AndroidInstantRuntime.support($ipChange, "18532")) {
            $ipChange.ipc$dispatch("18532", new Object[]{this, subTitle});

        } else {
            this.subTitle = subTitle;
        }
    }

    public String getIcon() {
        if (AndroidInstantRuntime.support($ipChange, "18333")) {
            return (String) $ipChange.ipc$dispatch("18333", new Object[]{this});
        } else {
            return icon;
        }
    }

    public void setIcon(String icon) {
        if (AndroidInstantRuntime.support($ipChange, "18485")) {
            $ipChange.ipc$dispatch("18485", new Object[]{this, icon});

        } else {
            this.icon = icon;
        }
    }

    public void setIconQuality(EIMImageLoaderAdapter.Quality iconQuality) {
        if (AndroidInstantRuntime.support($ipChange, "18507")) {
            $ipChange.ipc$dispatch("18507", new Object[]{this, iconQuality});

        } else {
            this.iconQuality = iconQuality;
        }
    }

    public List<MsgTargetUrl> getTargetUrls() {
        if (AndroidInstantRuntime.support($ipChange, "18413")) {
            return (List<MsgTargetUrl>) $ipChange.ipc$dispatch("18413", new Object[]{this});
        } else {
            return targetUrls;
        }
    }

    public void setTargetUrls(List<MsgTargetUrl> targetUrls) {
        if (AndroidInstantRuntime.support($ipChange, "18567")) {
            $ipChange.ipc$dispatch("18567", new Object[]{this, targetUrls});

        } else {
            this.targetUrls = targetUrls;
        }
    }

    public List<MsgTargetUrl2> getUrlDispatchModels() {
        if (AndroidInstantRuntime.support($ipChange, "18428")) {
            return (List<MsgTargetUrl2>) $ipChange.ipc$dispatch("18428", new Object[]{this});

        } else {
            return urlDispatchModels;
        }
    }

    public void setUrlDispatchModels(List<MsgTargetUrl2> urlDispatchModels) {
        if (AndroidInstantRuntime.support($ipChange, "18580")) {
            $ipChange.ipc$dispatch("18580", new Object[]{this, urlDispatchModels});

        } else {
            this.urlDispatchModels = urlDispatchModels;
        }
    }

    public String getBgColor() {
        if (AndroidInstantRuntime.support($ipChange, "18297")) {
            return (String) $ipChange.ipc$dispatch("18297", new Object[]{this});

        } else {
            return bgColor;
        }
    }

    public void setBgColor(String bgColor) {
        if (AndroidInstantRuntime.support($ipChange, "18445")) {
            $ipChange.ipc$dispatch("18445", new Object[]{this, bgColor});

        } else {
            this.bgColor = bgColor;
        }
    }

    public String getExt() {
        if (AndroidInstantRuntime.support($ipChange, "18303")) {
            return (String) $ipChange.ipc$dispatch("18303", new Object[]{this});

        } else {
            return ext;
        }
    }

    public void setExt(String ext) {
        if (AndroidInstantRuntime.support($ipChange, "18464")) {
            $ipChange.ipc$dispatch("18464", new Object[]{this, ext});

        } else {
            this.ext = ext;
        }
    }

    public EIMImageLoaderAdapter.Quality getIconQuality() {
        if (AndroidInstantRuntime.support($ipChange, "18343")) {
            return (EIMImageLoaderAdapter.Quality) $ipChange.ipc$dispatch("18343", new Object[]{this});

        } else {
            return iconQuality;
        }
    }

    /**
     * Returns null when EIMClient has no config, when the current role is unknown, or when no
     * entry matches that role.
     */
    public String getTargetUrl() {
        if (AndroidInstantRuntime.support($ipChange, "18371")) {
            return (String) $ipChange.ipc$dispatch("18371", new Object[]{this});

        } else if (EIMClient.getEimConfig() != null) {
            // A non-empty dispatch list decides on its own, and its result is returned even when
            // it is null, so targetUrls is never used as a fallback in that case.
            if (urlDispatchModels != null && urlDispatchModels.size() > 0) {
                return getTargetUrl2();
            } else {
                EIMRoleModel.EIMRoleType currentRoleType = EIMUserManager.INT().getCurrentRoleType();
                if (currentRoleType != null && CollectionUtils.isNotEmpty(targetUrls)) {
                    // The first match in list order wins. For example, with entries for roles A
                    // and B and a current role of B, the URL of the second entry is returned.
                    for (MsgTargetUrl targetUrl : targetUrls) {
                        if (targetUrl.getRole() == currentRoleType.appType) {
                            return targetUrl.getUrl();
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Scans urlDispatchModels in order and returns the URL of the first entry that fits both the
     * current role and the current app type, or null.
     */
    public String getTargetUrl2() {
        if (AndroidInstantRuntime.support($ipChange, "18392")) {
            return (String) $ipChange.ipc$dispatch("18392", new Object[]{this});

        } else {
            if (EIMClient.getEimConfig() != null) {
                EIMRoleModel.EIMRoleType roleType = EIMUserManager.INT().getCurrentRoleType();
                // This is read before the roleType check, so it is evaluated on every call made
                // while a config exists.
                String currentAppType = AppNameTypeManager.getInstance().getCurrentType().name;

                if (roleType != null && CollectionUtils.isNotEmpty(urlDispatchModels)) {
                    for (MsgTargetUrl2 targetUrl : urlDispatchModels) {
                        String appName = targetUrl.getAppName();
                        // An entry without an app name applies to every app type and is matched on
                        // role alone.
                        if (TextUtils.isEmpty(appName)) {
                            if (targetUrl.getRole() == roleType.appType) {
                                return targetUrl.getUrl();
                            }
                        } else {
                            // Only the entry's app name is upper-cased. An entry named 'abc'
                            // therefore matches when the current type name is exactly 'ABC', and
                            // it never matches a lower-case type name.
                            if (targetUrl.getRole() == roleType.appType && currentAppType.equals(appName.toUpperCase())) {
                                return targetUrl.getUrl();
                            }
                        }
                    }
                }
            }

            return null;
        }
    }
}
