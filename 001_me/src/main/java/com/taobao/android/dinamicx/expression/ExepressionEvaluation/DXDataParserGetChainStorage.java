/*
 * Expression data source that supplies the chain storage of the ability runtime context attached
 * to the current event chain. It overrides getData from DXExpressionParser. It returns null when
 * the runtime context has no event chain source context, or when that context has no ability
 * runtime context.
 */
package com.taobao.android.dinamicx.expression.ExepressionEvaluation;

import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.eventchain.DXEventChainExpressionSourceContext;
import com.taobao.android.dinamicx.expression.parser.DXExpressionParser;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DXDataParserGetChainStorage extends DXExpressionParser {

    static {
        ReportUtil.addClassCallTime(1023217171);
    }

    @Override
    protected Object getData(DXRuntimeContext context) {
        DXEventChainExpressionSourceContext chainContext = context.getEventChainExpressionSourceContext();
        if (chainContext == null) {
            return null;
        }
        AKAbilityRuntimeContext abilityRuntimeContext = chainContext.getAbilityRuntimeContext();
        if (abilityRuntimeContext == null) {
            return null;
        }
        return abilityRuntimeContext.getChainStorage();
    }
}
