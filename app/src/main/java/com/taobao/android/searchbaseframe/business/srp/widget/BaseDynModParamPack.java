/*
 * Builds a parameter pack that copies activity, parent, model adapter, setter and container from
 * an existing pack and adds a template bean.
 */
package com.taobao.android.searchbaseframe.business.srp.widget;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;

public class BaseDynModParamPack extends BaseSrpParamPack {
    @NonNull
    public TemplateBean templateBean;

    public BaseDynModParamPack(BaseSrpParamPack pack, @NonNull TemplateBean templateBean) {
        super(pack.activity, pack.parent, pack.modelAdapter);
        // The super constructor takes only the first three fields, so setter and container are
        // copied here.
        setSetter(pack.setter);
        setContainer(pack.container);

        this.templateBean = templateBean;
    }
}
