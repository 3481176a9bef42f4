/*
 * Maps a bridge method name from the page to the action object that handles it, passing the same
 * params string and callback into each action. The factory only builds the action. The caller must
 * check the result for null and then invoke doAction on it.
 */
package me.ele.im.jsbridge.medical.factory;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import androidx.annotation.Keep;

import me.ele.im.jsbridge.medical.factory.action.AddMessageListenerAction;
import me.ele.im.jsbridge.medical.factory.action.GetConversationInfoAction;
import me.ele.im.jsbridge.medical.factory.action.GetIMLoginStatusAction;
import me.ele.im.jsbridge.medical.factory.action.GetMessageAction;
import me.ele.im.jsbridge.medical.factory.action.ListNextMsgsAction;
import me.ele.im.jsbridge.medical.factory.action.ListPreviousMsgsAction;
import me.ele.im.jsbridge.medical.factory.action.LoginIMAction;
import me.ele.im.jsbridge.medical.factory.action.RecallMessageAction;
import me.ele.im.jsbridge.medical.factory.action.RemoveMessageListenerAction;
import me.ele.im.jsbridge.medical.factory.action.SendImageMessageAction;
import me.ele.im.jsbridge.medical.factory.action.SendTextMessageAction;
import me.ele.im.jsbridge.medical.factory.action.UpdateMessageToReadAction;
import me.ele.im.jsbridge.medical.factory.action.clearRedPointAction;

@Keep
public class MedicalJSFactory {


    /**
     * 根据方法名生成对应的JSAction，未知方法返回null
     */
    public static JSAction createAction(String action, String params, WVCallBackContext callBackContext) {
        // This stays null when no name matches, including a null action, because the literal is
        // always the receiver of equals.
        JSAction jsAction = null;
        // Matching is exact and case-sensitive, and thirteen names are recognised. A new action
        // needs its own branch here, or createAction returns null for it.
        if ("getIMLoginStatus".equals(action)) {
            jsAction = new GetIMLoginStatusAction(params, callBackContext);
        } else if ("loginIM".equals(action)) {
            jsAction = new LoginIMAction(params, callBackContext);
        } else if ("getConversationInfo".equals(action)) {
            jsAction = new GetConversationInfoAction(params, callBackContext);
        } else if ("listPreviousMsgs".equals(action)) {
            jsAction = new ListPreviousMsgsAction(params, callBackContext);
        } else if ("listNextMsgs".equals(action)) {
            jsAction = new ListNextMsgsAction(params, callBackContext);
        } else if ("getMessage".equals(action)) {
            jsAction = new GetMessageAction(params, callBackContext);
        } else if ("updateMessageToRead".equals(action)) {
            jsAction = new UpdateMessageToReadAction(params, callBackContext);
        } else if ("recallMessage".equals(action)) {
            jsAction = new RecallMessageAction(params, callBackContext);
        } else if ("sendTextMessage".equals(action)) {
            jsAction = new SendTextMessageAction(params, callBackContext);
        } else if ("sendImageMessage".equals(action)) {
            jsAction = new SendImageMessageAction(params, callBackContext);
        } else if ("addMessageListener".equals(action)) {
            jsAction = new AddMessageListenerAction(params, callBackContext);
        } else if ("removeMessageListener".equals(action)) {
            jsAction = new RemoveMessageListenerAction(params, callBackContext);
        }else if ("clearSessionRedPoint".equals(action)) {
            jsAction = new clearRedPointAction(params, callBackContext);
        }

        // Callers must treat null as an unknown method, because nothing here reports an error to
        // the callback for it.
        return jsAction;
    }
}
