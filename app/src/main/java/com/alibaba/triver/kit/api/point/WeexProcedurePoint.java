/*
 * Extension hooks that let an implementation rewrite the package url for an app model and receive
 * app info during preparation.
 */
package com.alibaba.triver.kit.api.point;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;

public interface WeexProcedurePoint extends Extension {

    /**
     *  修改weex包的地址
     * @param appModel
     * @param weexPackageUrl
     */
    String onOptWXPackageUrl(AppModel appModel, String weexPackageUrl);

    void onGetAppInfo(PrepareContext prepareContext, AppModel appModel);
}
