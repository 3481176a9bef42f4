/*
 * Reports share-panel analytics events by matching an event key against a fixed set of constants
 * and forwarding it to UTTrackerUtil with a per-channel SPM description. For clicks, trackClick
 * compares the key case-insensitively with each click constant in turn and, on the first match,
 * passes an anonymous SpmInfo2 whose spmc names the channel and whose spmd is always "1". SpmInfo2
 * supplies the spma and spmb shared by every event, so each subclass only adds the last two parts.
 * trackExpo follows the same pattern for the single exposure key. A key that matches no branch
 * produces no call at all.
 */
package me.ele.component.share;

import android.view.View;

import androidx.annotation.Nullable;

import java.util.Map;

import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;

public class ShareTracker {

    /**
     * The only key trackExpo reports; any other exposure key is ignored.
     */
    public static final String exposureShareTemplate = "EXP_ShareTemplate";

    /**
     * Click keys recognised by trackClick; matching ignores case, so "clk_qq" selects the same
     * branch as clickQq.
     */
    public static final String clickWeixinFriend = "CLK_WeixinFriend";
    public static final String clickWeixinTimeLine = "CLK_WeixinTimeLine";
    public static final String clickQq = "CLK_QQ";
    public static final String clickQZone = "CLK_QZone";
    public static final String clickClipboard = "CLK_Clipboard";
    public static final String clickDingding = "CLK_Dingding";
    public static final String clickEKouling = "CLK_EKouling";
    public static final String clickCopyKouling = "CLK_Copykouling";
    public static final String clickWeibo = "CLK_Weibo";
    public static final String clickWeapp = "CLK_Weapp";
    public static final String clickAlipaySession = "CLK_AlipaySession";

    public static final String clickSavePicture = "CLK_SavePicture";
    public static final String clickSms = "CLK_SMS";
    public static final String clickDownloadPicture = "CLK_DownloadPicture";


    /**
     * Delegates with null trackParams, so the event carries no extra parameters.
     */
    public static void trackClick(View view, String key) {
        trackClick(view, key, null);
    }

    /**
     * Walks the if-else chain and reports only the first matching key, with branches differing
     * only in the spmc they return. For example, key "CLK_QQ" reaches the clickQq branch and is
     * tracked with spmc "QQ" and spmd "1", plus the fixed spma and spmb from SpmInfo2.
     */
    public static void trackClick(View view, String key, @Nullable Map<String, String> trackParams) {
        // An empty key returns before any comparison, so nothing is tracked.
        if (StringUtils2.isEmpty(key)) {
            return;
        }
        if (key.equalsIgnoreCase(ShareTracker.clickWeixinFriend)) {
            UTTrackerUtil.trackClick(view, key, trackParams, new SpmInfo2() {
                @Override
                public String getSpmc() {
                    return "WeixinFriend";
                }

                @Override
                public String getSpmd() {
                    return "1";
                }
            });
        } else if (key.equalsIgnoreCase(ShareTracker.clickWeixinTimeLine)) {
            UTTrackerUtil.trackClick(view, key, trackParams, new SpmInfo2() {
                @Override
                public String getSpmc() {
                    return "WeixinTimeLine";
                }

                @Override
                public String getSpmd() {
                    return "1";
                }
            });
        } else if (key.equalsIgnoreCase(ShareTracker.clickQq)) {
            UTTrackerUtil.trackClick(view, key, trackParams, new SpmInfo2() {
                @Override
                public String getSpmc() {
                    return "QQ";
                }

                @Override
                public String getSpmd() {
                    return "1";
                }
            });
        } else if (key.equalsIgnoreCase(ShareTracker.clickQZone)) {
            UTTrackerUtil.trackClick(view, key, trackParams, new SpmInfo2() {
                @Override
                public String getSpmc() {
                    return "QZone";
                }

                @Override
                public String getSpmd() {
                    return "1";
                }
            });
        } else if (key.equalsIgnoreCase(ShareTracker.clickClipboard)) {
            UTTrackerUtil.trackClick(view, key, trackParams, new SpmInfo2() {
                @Override
                public String getSpmc() {
                    return "Clipboard";
                }

                @Override
                public String getSpmd() {
                    return "1";
                }
            });
        } else if (key.equalsIgnoreCase(ShareTracker.clickDingding)) {
            UTTrackerUtil.trackClick(view, key, trackParams, new SpmInfo2() {
                @Override
                public String getSpmc() {
                    return "Dingding";
                }

                @Override
                public String getSpmd() {
                    return "1";
                }
            });
        } else if (key.equalsIgnoreCase(ShareTracker.clickEKouling)) {
            UTTrackerUtil.trackClick(view, key, trackParams, new SpmInfo2() {
                @Override
                public String getSpmc() {
                    return "EKouling";
                }

                @Override
                public String getSpmd() {
                    return "1";
                }
            });
        } else if (key.equalsIgnoreCase(ShareTracker.clickCopyKouling)) {
            UTTrackerUtil.trackClick(view, key, trackParams, new SpmInfo2() {
                @Override
                public String getSpmc() {
                    return "Copykouling";
                }

                @Override
                public String getSpmd() {
                    return "1";
                }
            });
        } else if (key.equalsIgnoreCase(ShareTracker.clickWeibo)) {
            // The spmc is sent exactly as returned, so this one stays lowercase even though the
            // key is "CLK_Weibo".
            UTTrackerUtil.trackClick(view, key, trackParams, new SpmInfo2() {
                @Override
                public String getSpmc() {
                    return "weibo";
                }

                @Override
                public String getSpmd() {
                    return "1";
                }
            });
        } else if (key.equalsIgnoreCase(ShareTracker.clickWeapp)) {
            UTTrackerUtil.trackClick(view, key, trackParams, new SpmInfo2() {
                @Override
                public String getSpmc() {
                    return "weapp";
                }

                @Override
                public String getSpmd() {
                    return "1";
                }
            });
        } else if (key.equalsIgnoreCase(ShareTracker.clickSavePicture)) {
            // Saving a picture is tracked as spmc "image", while the download branch below uses
            // "Saveposter", so an spmc cannot be derived from its key name.
            UTTrackerUtil.trackClick(view, key, trackParams, new SpmInfo2() {
                @Override
                public String getSpmc() {
                    return "image";
                }

                @Override
                public String getSpmd() {
                    return "1";
                }
            });
        } else if (key.equalsIgnoreCase(clickDownloadPicture)) {
            UTTrackerUtil.trackClick(view, key, trackParams, new SpmInfo2() {
                @Override
                public String getSpmc() {
                    return "Saveposter";
                }

                @Override
                public String getSpmd() {
                    return "1";
                }
            });
        } else if (key.equalsIgnoreCase(clickAlipaySession)) {
            // Uses an underscore-separated spmc, unlike the CamelCase values of the other
            // channels.
            UTTrackerUtil.trackClick(view, key, trackParams, new SpmInfo2() {
                @Override
                public String getSpmc() {
                    return "alipay_session";
                }

                @Override
                public String getSpmd() {
                    return "1";
                }
            });
        }
    }

    /**
     * Delegates with null trackParams.
     */
    public static void trackExpo(String key) {
        trackExpo(key, null);
    }

    /**
     * The key must be non-null, because equalsIgnoreCase is called on it with no empty check
     * first. A match sends spmc "ExpShareTemplate" with spmd "1".
     */
    public static void trackExpo(String key, @Nullable Map<String, String> trackParams) {
        if (key.equalsIgnoreCase(ShareTracker.exposureShareTemplate)) {
            UTTrackerUtil.trackExpo(key, trackParams, new SpmInfo2() {
                @Override
                public String getSpmc() {
                    return "ExpShareTemplate";
                }

                @Override
                public String getSpmd() {
                    return "1";
                }
            });
        }
    }

    /**
     * Fixes spma and spmb for every click and exposure event built here. The private constructor
     * lets only code inside ShareTracker create subclasses, such as the anonymous ones above.
     */
    public static abstract class SpmInfo2 extends UTTrackerUtil.BaseSpmTrackable {

        private SpmInfo2() {
        }

        @Override
        public String getSpma() {
            return "a2ogi";
        }

        @Override
        public String getSpmb() {
            return "13463466";
        }
    }
}
