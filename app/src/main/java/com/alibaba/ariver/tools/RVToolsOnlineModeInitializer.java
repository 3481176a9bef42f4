/*
 * Builds the network-mode start parameter for the two scan channels. parseStartParam first gets a
 * link group: for an assistant scan it is read from config, but only if it was requested within
 * the last 15 minutes; for a home scan it comes from the linkGroup start param. An empty link
 * group returns null, which makes the caller abandon the start. Otherwise the link group and an
 * online-server flag are written into the bundle, and a role is chosen by channel.
 */
package com.alibaba.ariver.tools;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.tools.core.RVToolsStartMode;
import com.alibaba.ariver.tools.core.RVToolsStartParam;
import com.alibaba.ariver.tools.core.permission.RVToolsChannel;
import com.alibaba.ariver.tools.core.permission.Role;
import com.alibaba.ariver.tools.utils.RVToolsCommonUtil;

/**
 * Initialize online mode RemoteDebuggerStartParams by startParams
 * <p/>
 * include assistant scan and alipay home page scan
 * <list/>
 */
@Keep
public class RVToolsOnlineModeInitializer {

    private static final String TAG = "RVTools_OnlineModeInitializer";

    RVToolsOnlineModeInitializer() {

    }

    static RVToolsStartParam parseStartParam(App app, RVToolsChannel channel, StartClientBundle startClientBundle) {
        String linkGroup = getLinkGroup(channel, startClientBundle);
        if (TextUtils.isEmpty(linkGroup)) {
            RVLogger.d(TAG, "channel=" + channel.getDescription() + ", linkGroup is empty");
            return null;
        }
        // Home scans keep this default role; only assistant scans get INNER_USER.
        Role role = Role.THIRD_PART_USER;
        if (channel == RVToolsChannel.ASSISTANT_SCAN) {
            /**
             * Only Assistant scans are available for intranet users, with other permissions
             */
            role = Role.INNER_USER;
        }
        // These keys go into the bundle passed in, which RVTools supplies as its copy.
        startClientBundle.startParams.putString("RVTools_linkGroup", linkGroup);
        startClientBundle.startParams.putBoolean("useOnlineServer", true);
        AppModel appModel = app.getData(AppModel.class, false);
        return new RVToolsStartParam.Builder()
                .appModel(appModel)
                .role(role)
                .startMode(RVToolsStartMode.NETWORK)
                .startClientBundle(startClientBundle)
                .build();
    }

    private static String getLinkGroup(RVToolsChannel channel, StartClientBundle startClientBundle) {
        // Any channel other than the two scans keeps this empty string, so parseStartParam returns
        // null.
        String linkGroup = "";
        if (channel == RVToolsChannel.ASSISTANT_SCAN) {
            linkGroup = getLinkGroupFromConfigService();
        } else if (channel == RVToolsChannel.ALIPAY_HOME_SCAN) {
            linkGroup = getLinkGroupFromStartParam(startClientBundle);
        }
        if (TextUtils.isEmpty(linkGroup)) {
            RVLogger.d(TAG, "linkGroup=null");
        } else {
            RVLogger.d(TAG, "linkGroup=" + linkGroup);
        }
        return linkGroup;
    }

    private static String getLinkGroupFromConfigService() {
        RVConfigService configService = RVProxy.get(RVConfigService.class);
        String requestTime = configService.getConfig("rvtools_ide_link_group_request_time", "-1");
        //FIXME expire rule, duration 15min
        long requestLinkGroupTime = RVToolsCommonUtil.safeParseLong(requestTime, -1L);
        String linkGroup = configService.getConfig("rvtools_ide_link_group", "");
        // 900000 ms is 15 minutes; e.g. a request 10 minutes ago (600000 ms) passes, one 16
        // minutes ago does not, and an empty link group fails regardless of time.
        if (!TextUtils.isEmpty(linkGroup) && requestLinkGroupTime > 0 && System.currentTimeMillis() - requestLinkGroupTime <= 900000L) {
            RVLogger.d(TAG, "use memory link group, linkGroup=" + linkGroup);
            return linkGroup;
        }
        return "";
    }

    private static String getLinkGroupFromStartParam(StartClientBundle startClientBundle) {
        return BundleUtils.getString(startClientBundle.startParams, "linkGroup", "");
    }


}
