package com.alibaba.ariver.commonability.map.api.log;

import android.content.Context;

import com.alibaba.ariver.kernel.common.Proxiable;

import java.util.Map;

/** Tracks the map's exposures and clicks under their spm; the host sets it. */
public interface RVMapSpmTracker extends Proxiable {

    void expose(Context context, String spm, String bizCode, Map<String, String> params);

    void click(Context context, String spm, String bizCode, Map<String, String> params);
}
