/*
 * Extends the base label screen for blessing text and routes its hooks to a BlessingCallback kept
 * in a static weak reference. When the label parameters carry an AI object with an aiScheme,
 * onCreate registers a local broadcast receiver and puts a clickable image under the note field. A
 * click hides the keyboard, opens the AI page through the scheme with the current text, and
 * notifies the listener. A matching broadcast later fills the field with the generated text.
 * setListener must be called before these hooks fire, and onDestroy unregisters the receiver.
 */
package me.ele.echeckout.placeorder.biz.subpage.blessing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import me.ele.base.utils.SchemeDispatcher;
import me.ele.echeckout.json.AppEventBusUtil;
import me.ele.echeckout.placeorder.biz.subpage.remark.LabelEntry;
import me.ele.echeckout.placeorder.biz.subpage.remark.label.EccBaseLabelActivity;

/**
 * 祝福语二级页面
 */
public class EccBlessingActivity extends EccBaseLabelActivity {
    /**
     * Every method here, including those in the anonymous classes with their own field, starts
     * with the same check: if AndroidInstantRuntime.support finds a handler for the method's id,
     * the arguments go to this field's dispatch and the method's own body is skipped.
     */
    private static transient IpChange $ipChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "31946")) {
            $ipChange.ipc$dispatch("31946", new Object[]{this, savedInstanceState});
            return;
        }

        super.onCreate(savedInstanceState);

        // noteEditText comes from the base class. If it is null, the AI setup is skipped entirely,
        // so no receiver is registered and aiReceiver stays null for onDestroy.
        if (noteEditText == null) {
            return;
        }

        try {
            // All four checks must pass, or the screen stays a plain label page. Any exception
            // here is only printed, so the activity still opens.
            if (labelParam != null && labelParam.getAiObj() != null && labelParam.getAiGreeting() != null && labelParam.getAiObj().containsKey("aiScheme")) {
                applyPopupStyle();
                String imageHash = labelParam.getAiObj().getString("imageHash");
                // An empty or missing imageHash falls back to a fixed image address, so the
                // clickable image shows whenever the AI object qualifies.
                if (TextUtils.isEmpty(imageHash)) {
                    imageHash = "https://gw.alicdn.com/imgextra/i2/O1CN01ZQ3v7R1ScKp6pRYqS_!!6000000002267-2-tps-162-40.png";
                }
                noteEditText.setBottomCompoundDrawableClickListener(imageHash, EccBlessingActivity.this::onCustomerServiceClick);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Click handler for the image under the note field. The keyboard is hidden first so it does
     * not stay over the page that readPopupExtras opens.
     */
    private void onCustomerServiceClick(View v) {
        if (AndroidInstantRuntime.support($ipChange, "31933")) {
            $ipChange.ipc$dispatch("31933", new Object[]{this, v});
            return;
        }

        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(noteEditText.getWindowToken(), 0);

        readPopupExtras();

        // The listener is told only after the AI page has been dispatched. With no listener or a
        // collected one, the click still opens the page.
        BlessingCallback listener = getListener();
        if (listener != null) {
            listener.onCustomerService();
        }
    }

    // 注册接收AI生成文本的广播
    private void applyPopupStyle() {
        if (AndroidInstantRuntime.support($ipChange, "31926")) {
            $ipChange.ipc$dispatch("31926", new Object[]{this});
            return;
        }

        try {
            aiReceiver = new BroadcastReceiver() {
                private static transient IpChange $ipChange;

                @Override
                public void onReceive(Context context, Intent intent) {
                    if (AndroidInstantRuntime.support($ipChange, "32014")) {
                        $ipChange.ipc$dispatch("32014", new Object[]{this, context, intent});
                        return;
                    }

                    try {
                        // A broadcast is applied only when its params map has a non-empty tag
                        // equal to the AI object's tag and actionType is "text". For example, tag
                        // "a" with obtainTag "a" and actionType "text" replaces the field;
                        // actionType "image" or a different tag is ignored.
                        if (intent.getSerializableExtra("params") != null) {
                            Serializable params = intent.getSerializableExtra("params");
                            if (params instanceof HashMap) {
                                HashMap paramsMap = (HashMap) params;
                                if (paramsMap != null) {
                                    String tag = (String) paramsMap.get("tag");
                                    String actionType = (String) paramsMap.get("actionType");
                                    JSONObject aiObj = labelParam.getAiObj();
                                    if (aiObj != null) {
                                        String obtainTag = aiObj.getString("tag");
                                        if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(obtainTag) && tag.equals(obtainTag) && "text".equals(actionType)) {
                                            aiText = (String) paramsMap.get("text");
                                            noteEditText.setText(aiText);
                                            // Puts the cursor after the inserted text so further
                                            // typing appends to it.
                                            noteEditText.setSelection(noteEditText.getText().length());
                                            BlessingCallback listener = getListener();
                                            if (listener != null) {
                                                listener.onAiText(aiText);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            };
            // Registered through LocalBroadcastManager, so only broadcasts sent the same way in
            // this process with this action arrive.
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(aiReceiver, new IntentFilter("waimai_ai_generate_notification"));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    // 打开AI页面，并带上当前输入的文本
    private void readPopupExtras() {
        if (AndroidInstantRuntime.support($ipChange, "31786")) {
            $ipChange.ipc$dispatch("31786", new Object[]{this});
            return;
        }

        try {
            if (labelParam != null) {
                JSONObject aiObj = labelParam.getAiObj();
                if (aiObj != null) {
                    String aiScheme = aiObj.getString("aiScheme");
                    // Without a scheme there is nothing to open, so the current text is not copied
                    // anywhere.
                    if (TextUtils.isEmpty(aiScheme)) {
                        return;
                    }

                    JSONObject aiGreeting = aiObj.getJSONObject("aiGreeting");
                    if (aiGreeting != null) {
                        String value = noteEditText.getText().toString();
                        // 如果value为空，用户原来没有文字，就传空
                        if (!TextUtils.isEmpty(value)) {
                            aiGreeting.put("text", value);
                        } else {
                            aiGreeting.put("text", "");
                        }
                        // The JSON is URL-encoded as UTF-8 and appended to aiScheme with no
                        // separator, so the scheme must already end where the parameter value
                        // begins.
                        SchemeDispatcher.dispatchUrl(EccBlessingActivity.this, aiScheme + URLEncoder.encode(aiGreeting.toJSONString(), "UTF-8"));
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    protected void updateRemarkList(List<LabelEntry> selectLabels) {
        if (AndroidInstantRuntime.support($ipChange, "31970")) {
            $ipChange.ipc$dispatch("31970", new Object[]{this, selectLabels});
            return;
        }

        // Selected labels only go to the listener. With no listener, this override does nothing
        // with them.
        BlessingCallback listener = getListener();
        if (listener != null) {
            listener.onRemarksChanged(selectLabels);
        }
    }

    @Override
    protected void confirmOverwrite(String title, @NonNull Runnable runnable) {
        if (AndroidInstantRuntime.support($ipChange, "31938")) {
            $ipChange.ipc$dispatch("31938", new Object[]{this, title, runnable});
            return;
        }

        // With a listener, it decides whether the overwrite happens by running or dropping the
        // wrapped runnable. Without one, the overwrite runs at once with no confirmation.
        BlessingCallback listener = getListener();
        if (listener != null) {
            listener.onAction(title, new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "32002")) {
                        $ipChange.ipc$dispatch("32002", new Object[]{this});
                        return;
                    }

                    runnable.run();
                }
            });
        } else {
            runnable.run();
        }
    }

    @Override
    protected void persistRemark() {
        if (AndroidInstantRuntime.support($ipChange, "31961")) {
            $ipChange.ipc$dispatch("31961", new Object[]{this});
            return;
        }

        // Posts a new, empty BlessingPlugin on the app event bus. Subscribers react to the event
        // type, since it carries no data.
        BlessingPlugin blessingPlugin = new BlessingPlugin();
        AppEventBusUtil.post(blessingPlugin);
    }

    @Override
    protected void onDestroy() {
        if (AndroidInstantRuntime.support($ipChange, "31952")) {
            $ipChange.ipc$dispatch("31952", new Object[]{this});
            return;
        }

        super.onDestroy();

        // Null when onCreate never reached applyPopupStyle, for example with no AI object, so
        // there is nothing to unregister.
        if (aiReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(aiReceiver);
        }
    }

    private BroadcastReceiver aiReceiver;
    /**
     * Last text taken from a matching broadcast; it is also passed to onAiText.
     */
    private String aiText;

    /**
     * Static and weak, so one listener is shared by every instance of this screen. Once the caller
     * drops the callback, getListener returns null and each hook falls back to its no-listener
     * path.
     */
    private static WeakReference<BlessingCallback> listenerRef;

    public static void setListener(BlessingCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "31975")) {
            $ipChange.ipc$dispatch("31975", new Object[]{callback});
            return;
        }

        // Each call replaces the previous listener rather than adding to it.
        listenerRef = new WeakReference<>(callback);
    }

    public static BlessingCallback getListener() {
        if (AndroidInstantRuntime.support($ipChange, "31916")) {
            return (BlessingCallback) $ipChange.ipc$dispatch("31916", new Object[0]);
        }

        // Null both before any setListener call and after the referenced callback has been
        // collected.
        return listenerRef != null ? listenerRef.get() : null;
    }

    /**
     * Event type posted by persistRemark; it has no fields.
     */
    public static class BlessingPlugin {

    }
}
