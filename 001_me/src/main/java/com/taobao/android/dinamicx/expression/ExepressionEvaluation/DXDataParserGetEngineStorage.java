/*
 * Expression data source that supplies the engine storage of the ability engine owned by the
 * current DinamicX engine's event chain manager. It overrides getData from DXExpressionParser and
 * walks the engine context, engine, event chain manager and ability engine in that order,
 * returning null as soon as any one of them is absent.
 */
package com.taobao.android.dinamicx.expression.ExepressionEvaluation;

import com.taobao.android.abilitykit.AKAbilityEngine;
import com.taobao.android.dinamicx.DXEngineContext;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.eventchain.DXEventChainManager;
import com.taobao.android.dinamicx.expression.parser.DXExpressionParser;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DXDataParserGetEngineStorage extends DXExpressionParser {

    static {
        ReportUtil.addClassCallTime(1874718560);
    }

    @Override
    protected Object getData(DXRuntimeContext context) {
        // Each link is checked before it is used, so a partly built engine yields null instead of
        // throwing.
        DXEngineContext engineContext = context.getEngineContext();
        if (engineContext == null) {
            return null;
        }
        DinamicXEngine engine = engineContext.getEngine();
        if (engine == null) {
            return null;
        }
        DXEventChainManager chainManager = engine.getEventChainManager();
        if (chainManager == null) {
            return null;
        }
        AKAbilityEngine abilityEngine = chainManager.getAbilityEngine();
        if (abilityEngine == null) {
            return null;
        }
        return abilityEngine.getEngineStorage();
    }
}
