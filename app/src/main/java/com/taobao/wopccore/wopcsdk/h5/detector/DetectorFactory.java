/*
 * Chooses the detector for an H5 bridge call from its plugin name and method name, and sets the
 * passed context's apiType to MTOP for the two MTOP plugins and to JSBRIDGE for everything else;
 * the final else means a detector is always returned.
 */
package com.taobao.wopccore.wopcsdk.h5.detector;

import com.taobao.wopccore.common.ApiType;
import com.taobao.wopccore.core.BaseAuthContext;
import com.taobao.wopccore.core.BaseDetector;
import com.taobao.wopccore.wopcsdk.h5.plugin.OldWopcMtopPlugin;
import com.taobao.wopccore.wopcsdk.h5.plugin.WopcMtopPlugin;

public class DetectorFactory {
    public static BaseDetector getDetector(String apiName, String methodName, BaseAuthContext context){
        BaseDetector detector = null;
        // The new MTOP plugin matches on request or send but the old one only on send, so an
        // old-plugin call with method request falls through to the common detector.
        if(WopcMtopPlugin.WV_API_NAME.equals(apiName) && ("request".equals(methodName)
                || "send".equals(methodName))){//windvane mtop插件
            context.apiType = ApiType.MTOP;
            detector = new H5MtopDetector();
        }else if(OldWopcMtopPlugin.WV_API_NAME.equals(apiName) && "send".equals(methodName)){//老版本mtop插件
            context.apiType = ApiType.MTOP;
            detector = new OldH5MtopDetector();
        }else if("WVInteractsdkAudio".equals(apiName)){//wv_interactsdk_audio
            context.apiType = ApiType.JSBRIDGE;
            detector = new InteractsdkAudioDetector();
        }else{//通用处理
            context.apiType = ApiType.JSBRIDGE;
            detector = new H5CommonDetector();
        }

        return detector;
    }
}
