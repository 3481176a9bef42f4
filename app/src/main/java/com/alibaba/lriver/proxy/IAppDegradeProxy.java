package com.alibaba.lriver.proxy;

import android.content.Context;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.triver.kit.api.Page;

import java.util.Map;

/**
 * Proxy for leaving an H5 page for another page when degrading.
 */
public interface IAppDegradeProxy extends Proxiable {

    /**
     * begin to Degrade from h5 to other page
     */
    void degradeTo(Context context, Page h5Page, String appId, String options, Map<String, String> degradeParams);
}
