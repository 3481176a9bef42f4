/*
 * Chooses which AdLoader to build for an ad request from the request's mode and, for modes 5, 7
 * and 10 only, its type. The two static factories walk the same decision table: createAdapter
 * builds com.lorradex.adapter6 classes from the config alone, and createAdapterFor builds
 * com.lorradex.adapters classes that also take a string. Each first offers the call to $ipChange
 * and returns the dispatched result when AndroidInstantRuntime.support accepts that method's id. A
 * null request, an unlisted mode, or mode 10 with a type other than 1 or 2 yields null.
 */
package com.lorradex.adapter4;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.adapter6.AdDislikeImpl;
import com.lorradex.adapter6.BridgeLogger2;
import com.lorradex.adapter6.DownloadStatusControllerImpl;
import com.lorradex.adapter6.MagexPageContract;
import com.lorradex.adapter6.ServiceSlot;
import com.lorradex.adapter6.ShopHeaderListener;
import com.lorradex.nativead.AdConfig2;
import com.lorradex.nativead.AdLoader;
import com.lorradex.adapters.PlayerStateListenerWrapper;
import com.lorradex.request.AdRequest;
import com.lorradex.annotation.VersionInfo;

@VersionInfo(version = {0, 1, 880, 72})
public class AdapterFactory {
    // Never assigned in this class; whenever AndroidInstantRuntime.support reports true for a
    // method's id, that method returns what ipc$dispatch returns and skips its own body.
    private static transient IpChange $ipChange;

    // Modes 1, 2, 3, 8 and 9 map straight to one class; modes 4, 6 and anything above 10 hit
    // default and give null. Example: mode 5 with type 5 gives DownloadStatusControllerImpl, mode
    // 5 with type 9 falls through to BridgeLogger2.
    public static AdLoader createAdapter(AdRequest adRequest, AdConfig2 adConfig2) {
        AdLoader adapter;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "212738")) {
            return (AdLoader) ipChange.ipc$dispatch("212738", new Object[]{adRequest, adConfig2});
        } else if (adRequest == null) {
            return null;
        } else {
            // Type is read for every request but only consulted inside the mode 5, 7 and 10
            // branches.
            int type = adRequest.getType();
            switch (adRequest.getMode()) {
                case 1:
                    return new com.lorradex.adapter6.DefaultAdapter(adConfig2);
                case 2:
                    return new AdDislikeImpl(adConfig2);
                case 3:
                    return new ServiceSlot(adConfig2);
                case 5:
                    if (type == 4) {
                        return new BridgeLogger2(adConfig2);
                    }
                    if (type == 5) {
                        return new DownloadStatusControllerImpl(adConfig2);
                    }
                    if (type == 3) {
                        return new com.lorradex.adapter6.DefaultAdapter(adConfig2);
                    }
                    // Mode 5 with any type other than 3, 4 or 5 gets the same class as type 4, so
                    // the type 4 test and this fallback give the same result.
                    adapter = new BridgeLogger2(adConfig2);
                    break;
                case 7:
                    if (type == 6) {
                        return new MagexPageContract(adConfig2);
                    }
                    if (type == 7) {
                        return new ShopHeaderListener(adConfig2);
                    }
                    if (type == 8) {
                        return new AdDislikeImpl(adConfig2);
                    }
                    // Mode 7 with a type other than 6, 7 or 8 falls back to the type 6 class.
                    adapter = new MagexPageContract(adConfig2);
                    break;
                case 8:
                    return new ShopHeaderListener(adConfig2);
                case 9:
                    return new DownloadStatusControllerImpl(adConfig2);
                case 10:
                    if (type == 1) {
                        return new AdDislikeImpl(adConfig2);
                    }
                    // Mode 10 is the only branched mode where an unmatched type returns null
                    // instead of a fallback class; for example, mode 10 with type 3 gives null.
                    if (type != 2) {
                        return null;
                    }
                    adapter = new ShopHeaderListener(adConfig2);
                    break;
                default:
                    return null;
            }
            // Reached only through the three break statements; every other case returns directly.
            return adapter;
        }
    }

    // Uses the same mode and type table as createAdapter, but builds com.lorradex.adapters classes
    // that also receive str. Each class maps one-to-one onto a class there. For example, mode 7
    // with type 7 gives FeedAdapter here and ShopHeaderListener there. Changing one table without
    // the other makes the two factories disagree.
    public static AdLoader createAdapterFor(String str, AdRequest adRequest, AdConfig2 adConfig2) {
        AdLoader adapter;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "212749")) {
            return (AdLoader) ipChange.ipc$dispatch("212749", new Object[]{str, adRequest, adConfig2});
        } else if (adRequest == null) {
            return null;
        } else {
            // As in createAdapter, type matters only for modes 5, 7 and 10.
            int type = adRequest.getType();
            switch (adRequest.getMode()) {
                case 1:
                    return new com.lorradex.adapters.DefaultAdapter(str, adConfig2);
                case 2:
                    return new com.lorradex.adapters.BannerAdapter(str, adConfig2);
                case 3:
                    return new PlayerStateListenerWrapper(str, adConfig2);
                case 5:
                    if (type == 4) {
                        return new com.lorradex.adapters.FullScreenAdapter(str, adConfig2);
                    }
                    if (type == 5) {
                        return new com.lorradex.adapters.RewardAdapter(str, adConfig2);
                    }
                    if (type == 3) {
                        return new com.lorradex.adapters.DefaultAdapter(str, adConfig2);
                    }
                    // Mode 5 fallback: FullScreenAdapter, the same class as type 4, mirroring
                    // BridgeLogger2 in createAdapter.
                    adapter = new com.lorradex.adapters.FullScreenAdapter(str, adConfig2);
                    break;
                case 7:
                    if (type == 6) {
                        return new com.lorradex.adapters.SplashAdapter(str, adConfig2);
                    }
                    if (type == 7) {
                        return new com.lorradex.adapters.FeedAdapter(str, adConfig2);
                    }
                    if (type == 8) {
                        return new com.lorradex.adapters.BannerAdapter(str, adConfig2);
                    }
                    adapter = new com.lorradex.adapters.SplashAdapter(str, adConfig2);
                    break;
                case 8:
                    return new com.lorradex.adapters.FeedAdapter(str, adConfig2);
                case 9:
                    return new com.lorradex.adapters.RewardAdapter(str, adConfig2);
                case 10:
                    if (type == 1) {
                        return new com.lorradex.adapters.BannerAdapter(str, adConfig2);
                    }
                    // Mode 10 with a type other than 1 or 2 gives null here too, matching
                    // createAdapter.
                    if (type != 2) {
                        return null;
                    }
                    adapter = new com.lorradex.adapters.FeedAdapter(str, adConfig2);
                    break;
                default:
                    return null;
            }
            return adapter;
        }
    }
}
