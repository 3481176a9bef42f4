/*
 * Request model for the preload-config action, with no fields of its own. Its only job is
 * getOperaion, which returns an operation naming PRE_LOAD_CONFIG_ACTION and parsing the result
 * JSON with PreLoadConfigCode.parse. As in the sibling models, each method first offers the call
 * to $ipChange via AndroidInstantRuntime and falls through to its own body only when that is not
 * supported.
 */
package com.alipay.android.phone.inside.api.model.aliautologin;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.aliautologin.PreLoadConfigCode;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class PreLoadConfigModel extends BaseModel {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1920976891);
    }

    @Override
    public IBizOperation getOperaion() {
        if (AndroidInstantRuntime.support($ipChange,"159227")){return (IBizOperation)$ipChange.ipc$dispatch("159227",new Object[]{this});}
        // Built fresh on each undispatched call; it holds no state.
        return new IBizOperation<PreLoadConfigCode>() {
            @Override
            public ActionEnum getAction() {
                if (AndroidInstantRuntime.support($ipChange,"159170")){return (ActionEnum)$ipChange.ipc$dispatch("159170",new Object[]{this});}
                return ActionEnum.PRE_LOAD_CONFIG_ACTION;
            }

            @Override
            public PreLoadConfigCode parseResultCode(String action, String json) {
                if (AndroidInstantRuntime.support($ipChange,"159186")){return (PreLoadConfigCode)$ipChange.ipc$dispatch("159186",new Object[]{this,action,json});}
                return PreLoadConfigCode.parse(json);
            }
        };
    }
}
