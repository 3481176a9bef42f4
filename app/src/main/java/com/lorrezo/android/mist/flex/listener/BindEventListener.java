/*
 * Declares a contract of seven methods with no behaviour of its own. It covers reads and writes of
 * named values, lookups of MistItem instances by root state name, and building and dispatching
 * TemplateObject state for a MistItem.
 */
package com.lorrezo.android.mist.flex.listener;

import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.MistTemplateModelImpl;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import java.lang.ref.WeakReference;
import java.util.Map;

public interface BindEventListener {
    Object fetchStateFromMistCache(String variableName) ;

    String getMistItemId(Object context);

    /**
     * The map's WeakReference values can yield null once an item is collected, so callers need to
     * check each get().
     */
    Map<String, WeakReference<MistItem>> getMistItemFromState(String rootStateName);

    void saveMistNameSate(String rootStateName, MistItem mistItem);

    void saveStateToMistCache(String stateName, Object o);

    TemplateObject getBindState(String stateName, ExpressionContext expCtx, MistTemplateModelImpl mistTemplateModel, Map<String, String> keyPaths, TemplateObject oldStateValue, MistItem item);

    void updateSateDispatchMist(String stateName, Map<String, String> keyPaths, MistItem excludeItem, TemplateObject mergeSate, Map eventArgs);
}
