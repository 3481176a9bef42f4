/*
 * Exposes one action under a fixed name to two action frameworks: node events through
 * CallbackableNodeAction and page actions through Action3. Both entry points do the same work:
 * when global fatigue control is open, they ask FatigueControlManager to show the slip-type push
 * prompt. Neither entry point reports anything through its callback, and the page entry always
 * returns null.
 */
package me.ele.component.mist.push;

import com.lorrezo.android.mist.flex.action.CallbackableNodeAction;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3;
import me.ele.message.config.FatigueControlManager;

public class AddPushGuideSlipExposeAction extends CallbackableNodeAction implements Action3<Object> {

    public static final String ACTION_NAME = "addPushGuideSlipExpose";

    @Override
    public String name() {
        return ACTION_NAME;
    }

    @Override
    public void invoke(final NodeEvent event, String actionName, Object param, final NodeActionCallback callback) {
        try {
            // The switch is checked before showPrompt, so no prompt appears while it is off. Any
            // Throwable from either call is caught, so this action never throws back into the
            // caller.
            if (FatigueControlManager.getInstance().isGlobalFatigueControlOpen()) {
                FatigueControlManager.getInstance().showPrompt("push_prompt_type_slip");
            }
        } catch (Throwable throwable) {
            // 忽略异常
        }
    }

    @Override
    public Object invoke(final PageContext2 pageContext, Object param, Map<String, Object> map, final ActionCallback actionCallback) {
        try {
            if (FatigueControlManager.getInstance().isGlobalFatigueControlOpen()) {
                FatigueControlManager.getInstance().showPrompt("push_prompt_type_slip");
            }
        } catch (Throwable throwable) {
            // 忽略异常
        }
        return null;
    }

    @Override
    public String getName() {
        // Delegating to name keeps both interfaces reporting the same action name.
        return name();
    }
}
