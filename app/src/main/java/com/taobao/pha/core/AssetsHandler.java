/*
 * Supplies asset content for the PHA runtime. getBridgeJSContent reads pha-bridge.js through
 * getAsset, which, like getAssetStream, hands the name to FileUtils. The third-party and response
 * lookups return null unless a subclass overrides them. Every method first offers the call to
 * $ipChange, passing this and its arguments to ipc$dispatch.
 */
package com.taobao.pha.core;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.pha.core.ui.view.IWebResourceResponse;
import com.taobao.pha.core.utils.FileUtils;

import java.io.InputStream;

/**
 * 用来处理PHA内部需要用到的assets文件
 * 支持使用自定义的asset文件
 */
public class AssetsHandler {
    /**
     * Shared by all instances; whenever AndroidInstantRuntime.support accepts it for a method's
     * key, that method returns the ipc$dispatch result and skips its own body.
     */
    private static transient IpChange $ipChange;
    /**
     * Asset name that getBridgeJSContent passes to getAsset.
     */
    public static final String BRIDGE_JS = "pha-bridge.js";

    /**
     * 获取PHA 运行时的JS 文件
     *
     * @return JS file code
     */
    public String getBridgeJSContent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "149538")) {
            return (String) ipChange.ipc$dispatch("149538", new Object[]{this});
        }
        // Goes through getAsset rather than FileUtils, so a subclass overriding getAsset also
        // changes the bridge script returned here.
        return getAsset(BRIDGE_JS);
    }

    /**
     * 获取指定的assets 文件内容
     * <p>
     * 子类可以重写此方法，按业务需求自定义读取方式
     *
     * @param asset asset文件路径
     * @return String 文件内容
     */
    public String getAsset(String asset) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "149511")) {
            return (String) ipChange.ipc$dispatch("149511", new Object[]{this, asset});
        }
        return FileUtils.loadAsset(asset);
    }

    /**
     * 获取指定的assets 文件的输入流
     * <p>
     * 子类可以重写此方法，按业务需求自定义读取方式
     *
     * @param name asset文件路径
     * @return InputStream 文件输入流
     */
    public InputStream getAssetStream(String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "149532")) {
            return (InputStream) ipChange.ipc$dispatch("149532", new Object[]{this, name});
        }
        return FileUtils.loadAssetStream(name);
    }

    /**
     * 第三方获取自定义 Aseets 文件接口
     *
     * @param asset asset文件路径
     * @return String 文件内容
     */
    public String getAssetFromThirdParty(String asset) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "149520")) {
            return (String) ipChange.ipc$dispatch("149520", new Object[]{this, asset});
        }
        // No third-party source by default; callers get null until a subclass supplies content.
        return null;
    }

    /**
     * 获取指定asset对应的IWebResourceResponse，默认返回null
     *
     * @param asset asset路径名
     * @return IWebResourceResponse
     */
    public IWebResourceResponse getAssetResponse(final String asset) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "149527")) {
            return (IWebResourceResponse) ipChange.ipc$dispatch("149527", new Object[]{this, asset});
        }
        // Null by default, the same as getAssetFromThirdParty, until a subclass builds a response
        // for the asset.
        return null;
    }

}
