/*
 * Supplies the message list's view helpers and small utilities. Bubble layout code gets voice
 * widths, read and send-state indicators, and clickable link text from placeholder templates. Link
 * targets are chosen by matching the current role, and in some methods the app name, against
 * per-terminal entries. Group activity card JSON becomes a shortcut entry on a worker thread, and
 * its red point is resolved either from the server flag or by fetching each referenced message.
 * Most helpers turn null, empty or failing input into a default value or a silent return instead
 * of throwing.
 */
package me.ele.im.uikit.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Pair;
import android.view.View;
import android.view.ViewStub;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.dingpaas.aim.AIMMessage;
import com.alibaba.dingpaas.aim.AIMMsgGetMsgListener;
import com.alibaba.dingpaas.aim.AIMMsgReadStatus;
import com.alibaba.dingpaas.base.DPSError;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.R;
import me.ele.im.base.AppName.AppNameTypeManager;
import me.ele.im.base.EIMClient;
import me.ele.im.base.EIMRequestCallback;
import me.ele.im.base.EIMRoleModel;
import me.ele.im.base.conversation.EIMConvManager;
import me.ele.im.base.entity.MsgTargetUrl2;
import me.ele.im.base.entity.MultiTerminalProtocol;
import me.ele.im.base.exception.SDKNotInitException;
import me.ele.im.base.message.EIMMessage;
import me.ele.im.base.message.EIMMessageContent;
import me.ele.im.base.message.EIMMsgService;
import me.ele.im.base.user.EIMUserManager;
import me.ele.im.base.utils.AppContext;
import me.ele.im.base.utils.CollectionUtils;
import me.ele.im.limoo.chain.ChainReadManager;
import me.ele.im.limoo.chain.ChainReadStatusDialog;
import me.ele.im.uikit.AppUtils;
import me.ele.im.uikit.EIMServiceProvider;
import me.ele.im.uikit.bean.ShortCutBean;
import me.ele.im.uikit.constants.UIConstants;
import me.ele.im.uikit.db.UISP;
import me.ele.im.uikit.internal.DebouncingOnClickListener;
import me.ele.im.uikit.internal.ExecutorManager;
import me.ele.im.uikit.internal.UI;
import me.ele.im.uikit.message.callback.EIMMsgCallback;
import me.ele.im.uikit.message.model.AIItem;
import me.ele.im.uikit.message.model.Message;
import me.ele.im.uikit.message.model.MsgTargetUrl;
import me.ele.im.uikit.message.model.MultiTextMessage;
import me.ele.im.uikit.message.model.SystemMultiTextMessage;

public class Utils {
    public static String Limoo_ext = "";

    /**
     * Private so the class is used only through its static helpers and is never instantiated.
     */
    private Utils() {
    }

    /**
     * Converts a voice duration into a bubble width. It is flat at 100 up to 3, then grows 10 per
     * unit up to 10, then steps by tens. Examples: 2 gives 100, 7 gives 140, 10 gives 170, 11
     * gives 180, 25 gives 190.
     */
    static int calcVoiceWidth(long voiceDuration) {
        int width = 100;
        if (voiceDuration <= 3) {
            return width;
        }

        if (voiceDuration <= 10) {
            width += (int) ((voiceDuration - 3) * 10);
            return width;
        }

        // Past 10 the duration is truncated to whole tens, so 20 through 29 all give 100 + 20 + 70
        // = 190.
        width += ((int) (voiceDuration / 10)) * 10;
        width += 70;
        return width;
    }

    /**
     * Both branches hide and clear the read indicator. Only the branch for extra-large fans groups
     * and AI chats returns early, without a click listener or first-use hint. Other conversations
     * go on to wire the click that opens the read-status dialog and to decide whether this message
     * shows the hint.
     */
    static void setupIndicatorsNoStatus(final BaseMessageViewHolder viewHolder, Message message, TextView readIndicator) {
        if (EIMConvManager.getInstance().getConversation().isExtraLargeGroup() && EIMConvManager.getInstance().getConversation().isFansGroup() || EIMConvManager.getInstance().getConversation().isAiChat()) {
            readIndicator.setVisibility(View.GONE);
            readIndicator.setText("");
            return;
        } else {
            readIndicator.setVisibility(View.GONE);
            readIndicator.setText("");
        }

        readIndicator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any tap on the indicator counts as seeing the hint. The stored flag and the
                // message flag are both cleared, and the hint is re-evaluated so it disappears.
                UISP.updateFirstReadStatus();
                message.setFirstHintMessage(false);
                if (!EIMConvManager.getInstance().getConversation().isExtraLargeGroup()) {
                    showReadStatusHintWindow(message, viewHolder, readIndicator);
                }
                // Without IM2 the read-status query is not attempted; the user only gets the
                // unsupported-version toast.
                if (!EIMClient.useIm2()) {
                    UI.showToast(AppContext.singleton().getContext(), AppUtils.getContext().getString(R.string.im_version_unsupport));
                    return;
                }
                if (EIMConvManager.getInstance().getConversation().isExtraLargeGroup()) {
                    return;
                }
                try {
                    String userId = EIMUserManager.INT().getCurrentUserId();
                    EIMMsgService messageService = EIMClient.getMessageService();
                    // The read status is queried asynchronously. On success the status is passed
                    // as a Serializable under "data" inside a Bundle stored under "bundle", which
                    // is where the dialog activity reads it.
                    messageService.queryReadStatus(userId, message.getRawMessage()).setCallback(new EIMRequestCallback<AIMMsgReadStatus>() {
                        @Override
                        public void onSuccess(AIMMsgReadStatus status) {
                            Intent intent = new Intent();
                            // Chain mode picks a different dialog class and also refreshes the
                            // chain cache and indicator after the activity starts.
                            if (ChainReadManager.INT().isOpenChain()) {
                                intent.setClass(readIndicator.getContext(), ChainReadStatusDialog.class);
                            } else {
                                intent.setClass(readIndicator.getContext(), ReadStatusDialog.class);
                            }

                            Bundle bundle = new Bundle();
                            bundle.putSerializable("data", status);
                            intent.putExtra("bundle", bundle);
                            // NEW_TASK lets startActivity succeed even when the view's context is
                            // not an Activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            readIndicator.getContext().startActivity(intent);
                            if (ChainReadManager.INT().isOpenChain()) {
                                ChainReadManager.INT().refreshCacheAndUpDataUI(readIndicator, status);
                            }
                        }

                        @Override
                        public void onFailed(String code, String reason) {
                            UI.showToast(AppContext.singleton().getContext(), reason);
                        }
                    });
                } catch (SDKNotInitException e) {
                    // If the SDK is not initialised, the click does nothing beyond the stack
                    // trace.
                    e.printStackTrace();
                }
            }
        });

        // The global flag is one-shot. The first message bound while it is set takes the hint, and
        // clearing the flag keeps later messages from showing it too. A message that already holds
        // the hint keeps it on rebind.
        if ((UIConstants.SHOULD_READ_STAUS_HINT || message.isFirstHintMessage()) && EIMClient.useIm2()) {
            message.setFirstHintMessage(true);
            UIConstants.SHOULD_READ_STAUS_HINT = false;
        }
        if (!EIMConvManager.getInstance().getConversation().isExtraLargeGroup()) {
            showReadStatusHintWindow(message, viewHolder, readIndicator);
        }
    }

    /**
     * Call order matters. The indicator is reset and wired first, then the send status may
     * overwrite its text and colour for statuses -1 and 3.
     */
    static void setupIndicators(BaseMessageViewHolder viewHolder, Message message, TextView readIndicator, View resendButton, ProgressBar progressBar) {
        setupIndicatorsNoStatus(viewHolder, message, readIndicator);
        refreshSendStatus(viewHolder, message, readIndicator, resendButton, progressBar);
    }

    /**
     * Chooses which of the read indicator, resend button and progress bar are visible from the
     * message status code. Every branch sets the resend listener or clears it, because a recycled
     * holder must not keep a listener bound to an earlier message.
     */
    private static void refreshSendStatus(final BaseMessageViewHolder viewHolder, final Message message, TextView readIndicator, View resendButton, ProgressBar progressBar) {
        switch (message.getStatus()) {
            case -1:
            case 3:
                // The same conversation test as in setupIndicatorsNoStatus, so these conversations
                // never show read text.
                if (EIMConvManager.getInstance().getConversation().isExtraLargeGroup() && EIMConvManager.getInstance().getConversation().isFansGroup() || EIMConvManager.getInstance().getConversation().isAiChat()) {
                    readIndicator.setVisibility(View.GONE);
                    readIndicator.setText("");
                } else {
                    ChainReadManager.INT().setText(readIndicator, message);
                    int normalColor = AppUtils.getContext().getResources().getColor(R.color.im_color_ui_assist_text);
                    int orangeColor = Color.parseColor("#FF6200");
                    // In chain mode ChainReadManager owns the colour. Otherwise the text is the
                    // assist colour once read by others and orange while unread.
                    if (!ChainReadManager.INT().isOpenChain()) {
                        readIndicator.setTextColor(message.isReadByOthers() ? normalColor : orangeColor);
                    }
                }
                resendButton.setVisibility(View.GONE);
                resendButton.setOnClickListener(null);
                progressBar.setVisibility(View.GONE);
                break;
            // Status 1 shows the resend button. The debounced listener asks the holder's service
            // to resend this exact message.
            case 1:
                resendButton.setVisibility(View.VISIBLE);
                resendButton.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        viewHolder.imServiceRef.get().resendMessage(message);
                    }
                });
                progressBar.setVisibility(View.GONE);
                break;
            // Status 2 shows only the progress bar.
            case 2:
                resendButton.setVisibility(View.GONE);
                resendButton.setOnClickListener(null);
                progressBar.setVisibility(View.VISIBLE);
                break;
            // Any other status code hides all three controls.
            default:
                resendButton.setVisibility(View.GONE);
                resendButton.setOnClickListener(null);
                progressBar.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Shows or hides the first-use read-status hint inside the item view. The ViewStub is inflated
     * only the first time it is needed. Later binds find the inflated layout under
     * R.id.layout_first_hint and just toggle its visibility.
     */
    private static void showReadStatusHintWindow(final Message message, final BaseMessageViewHolder viewHolder, View parent) {
        View stub = viewHolder.itemView.findViewById(R.id.layout_first_hint);
        if (message.isFirstHintMessage()) {
            if (stub == null) {
                ViewStub vs = (ViewStub) viewHolder.itemView.findViewById(R.id.vs_layout_first_hint);
                stub = vs.inflate();
            } else {
                stub.setVisibility(View.VISIBLE);
            }
            final View finalStubView = stub;
            // The close icon and the hint text dismiss the hint the same way. Each hides the
            // layout, clears the message flag and persists the seen state, so the hint does not
            // come back on rebind.
            stub.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finalStubView.setVisibility(View.GONE);
                    message.setFirstHintMessage(false);
                    UISP.updateFirstReadStatus();
                }
            });
            stub.findViewById(R.id.tv_hint_info).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finalStubView.setVisibility(View.GONE);
                    message.setFirstHintMessage(false);
                    UISP.updateFirstReadStatus();
                }
            });
        } else {
            // Hides an existing hint when this message does not own it. This matters when a
            // recycled item view previously showed the hint for another message.
            if (stub != null && stub.getVisibility() == View.VISIBLE) {
                stub.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Cuts source to len characters and appends "..." only when replace is true. For example
     * "abcdef" with len 3 gives "abc..." or "abc". Null, empty or short strings come back
     * unchanged.
     */
    static String subString(String source, int len, boolean replace) {
        if (!TextUtils.isEmpty(source) && source.length() > len) {
            return source.substring(0, len) + (replace ? "..." : "");
        }
        return source;
    }

    /**
     * Fills each "%s" in the system text, in list order, with the next item's action name. Each
     * item's character offset is recorded before its own replacement, and a clickable span in the
     * link colour is then laid over it. For example "Tap %s or %s" with "A" and "BB" records 4,
     * then 9. The result is "Tap A or BB" with spans over 4–5 and 9–11.
     */
    public static void setClickMessage(final TextView tvContent, final SystemMultiTextMessage systemMultiTextMessage, EIMMsgCallback callback) {
        if (tvContent == null) {
            return;
        }
        String content = systemMultiTextMessage.getContent();
        List<SystemMultiTextMessage.TextClickItem> clickMsgList = systemMultiTextMessage.getClickMsgList();

        // 如果存在多个系统消息，针对多个系统消息的数据结构进行单独处理
        SystemMultiTextMessage.SystemMultiText specifiedMsg = SystemMultiTextMessage.getSpecifiedMsg(systemMultiTextMessage);
        // When a specific entry is selected from multiple system texts, its content and click list
        // replace the top-level ones.
        if (specifiedMsg != null) {
            content = specifiedMsg.content;
            clickMsgList = specifiedMsg.textMsgList;
        }

        if (TextUtils.isEmpty(content)) {
            tvContent.setText("");
            return;
        }

        if (clickMsgList != null && !clickMsgList.isEmpty()) {
            for (SystemMultiTextMessage.TextClickItem msg : clickMsgList) {
                // Items with an empty action name consume no placeholder, so the next named item
                // takes that "%s".
                if (!TextUtils.isEmpty(msg.actionName)) {
                    msg.index = content.indexOf("%s");
                    content = content.replaceFirst("%s", msg.actionName);
                }
            }

            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(content);
            for (final SystemMultiTextMessage.TextClickItem msg : clickMsgList) {
                if (TextUtils.isEmpty(msg.actionName)) {
                    continue;
                }

                final int index = msg.index;
                // An index of -1 means the template ran out of "%s" before this item, so it gets
                // no span.
                if (index < 0) {
                    continue;
                }

                ClickableSpan clickableSpan = new ClickableSpan() {

                    @Override
                    public void onClick(@NonNull View widget) {
                        EIMMsgCallback listener = EIMServiceProvider.getInstance().getMsgCallback();
                        if (listener != null) {
                            // Tapping reports click code 16 to the global callback. "url" is added
                            // only when a target entry matches the current role and app.
                            listener.onMsgClick(tvContent.getContext(), 16, new HashMap<String, String>() {
                                {
                                    String target = getTargetUrl2(msg.urlDispatchModels);
                                    if (!TextUtils.isEmpty(target)) {
                                        put("url", target);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(AppUtils.getContext().getResources().getColor(R.color.im_color_ui_link_status));
                    }
                };
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(AppUtils.getContext().getResources().getColor(R.color.im_color_ui_link_status));

                builder.setSpan(clickableSpan, index, index + msg.actionName.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                builder.setSpan(colorSpan, index, index + msg.actionName.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }

            // LinkMovementMethod is needed for the ClickableSpans to receive taps.
            tvContent.setMovementMethod(new LinkMovementMethod());
            tvContent.setText(builder);
        } else {
            tvContent.setText(content);
        }
    }

    /**
     * Builds clickable text for a multi-text message. For non-URL messages each "%s" is first
     * replaced in order by the item content. Each item is then found by its first occurrence in
     * the text, so a repeated piece of text is spanned only at its first position. URL messages
     * use the content as-is and add an underline.
     */
    public static void setClickMessage(final TextView tvContent, final MultiTextMessage customMessage, EIMMsgCallback callback) {
        if (tvContent == null) {
            return;
        }
        String content = customMessage.getContent();
        if (TextUtils.isEmpty(content)) {
            tvContent.setText("");
            return;
        }

        List<MultiTextMessage.TextClickItem> clickMsgList = customMessage.getClickMsgList();

        // With a null click list the method returns without calling setText, so the view keeps
        // whatever text it had.
        if (clickMsgList == null) {
            return;
        }

        if (!customMessage.isUrl()) {
            for (MultiTextMessage.TextClickItem msg : clickMsgList) {
                content = content.replaceFirst("%s", msg.content);
            }
        }

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(content);
        for (final MultiTextMessage.TextClickItem msg : clickMsgList) {
            // Items whose text does not occur in the content are skipped and get no span.
            final int index = content.indexOf(msg.content);
            if (index < 0) {
                continue;
            }

            ClickableSpan clickableSpan = new ClickableSpan() {

                @Override
                public void onClick(@NonNull View widget) {
                    EIMMsgCallback listener = EIMServiceProvider.getInstance().getMsgCallback();
                    if (listener != null) {
                        // Tapping reports click code 15 with the role-matched "url" when one is
                        // found, then records the click through BaseMessageViewHolder.
                        listener.onMsgClick(tvContent.getContext(), 15, new HashMap<String, String>() {
                            {
                                String target = getTargetUrl(msg.targetUrlList);
                                if (!TextUtils.isEmpty(target)) {
                                    put("url", target);
                                }
                            }
                        });
                    }

                    BaseMessageViewHolder.UTClickCustomMessage(widget, customMessage);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(AppUtils.getContext().getResources().getColor(R.color.im_color_ui_link_status));
                }
            };

            if (customMessage.isUrl()) {
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(AppUtils.getContext().getResources().getColor(R.color.im_color_ui_link_status));
                builder.setSpan(clickableSpan, index, index + msg.content.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                builder.setSpan(colorSpan, index, index + msg.content.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                UnderlineSpan underlineSpan = new UnderlineSpan();
                builder.setSpan(underlineSpan, index, index + msg.content.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            } else {
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(AppUtils.getContext().getResources().getColor(R.color.im_color_ui_link_status));
                builder.setSpan(clickableSpan, index, index + msg.content.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                builder.setSpan(colorSpan, index, index + msg.content.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }

        tvContent.setMovementMethod(new LinkMovementMethod());
        tvContent.setText(builder);
    }

    /**
     * 获取内容对应的跳转链接
     */
    public static String getTargetUrl(List<MsgTargetUrl> targetUrls) {
        // Returns the URL of the first entry whose role equals the current role's app type. The
        // result is null when the SDK config is missing, the role is unknown, the list is empty or
        // no entry matches.
        if (EIMClient.getEimConfig() != null) {
            EIMRoleModel.EIMRoleType roleType = EIMUserManager.INT().getCurrentRoleType();

            if (roleType != null && CollectionUtils.isNotEmpty(targetUrls)) {
                for (MsgTargetUrl targetUrl : targetUrls) {
                    if (targetUrl.getRole() == roleType.appType) {
                        return targetUrl.getUrl();
                    }
                }
            }
        }
        return null;
    }

    /**
     * 获取内容对应的跳转链接
     */
    public static String getTargetUrl2(List<MsgTargetUrl2> targetUrls) {
        if (EIMClient.getEimConfig() != null) {
            EIMRoleModel.EIMRoleType roleType = EIMUserManager.INT().getCurrentRoleType();
            // The current app name is read before the list check, so the lookup requires
            // AppNameTypeManager to have a current type.
            String appName = AppNameTypeManager.getInstance().getCurrentType().name;

            if (roleType != null && CollectionUtils.isNotEmpty(targetUrls)) {
                for (MsgTargetUrl2 targetUrl : targetUrls) {
                    String appNameInUrl = targetUrl.getAppName();
                    if (TextUtils.isEmpty(appNameInUrl)) {
                        if (targetUrl.getRole() == roleType.appType) {
                            return targetUrl.getUrl();
                        }
                    } else if (targetUrl.getRole() == roleType.appType && appName.equals(appNameInUrl.toUpperCase())) {
                        return targetUrl.getUrl();
                    }

                }
            }
        }
        return null;
    }

    /**
     * 查找map中的值，为空时返回自定义的默认值
     */
    public static <T> T getMapValue(Map<String, T> map, String key, T defaultValue) {
        if (map != null && !TextUtils.isEmpty(key)) {
            T value = map.get(key);
            if (value != null) {
                return value;
            }
        }

        return defaultValue;
    }

    /**
     * Unlike getMapValue, a missing or null-valued key stores defaultValue in the map and returns
     * that same object, so later lookups see it.
     */
    public static <T> T getOrInitMapValue(@NonNull Map<String, T> map, @NonNull String key, @NonNull T defaultValue) {
        T value = map.get(key);
        if (value != null) {
            return value;
        }

        map.put(key, defaultValue);
        return defaultValue;
    }

    /**
     * 获取一个适用于当前角色和应用的参数
     */
    public static <T extends MultiTerminalProtocol> T getTargetObject(List<T> multiTerminalProtocols) {
        if (EIMClient.getEimConfig() != null) {
            EIMRoleModel.EIMRoleType roleType = EIMUserManager.INT().getCurrentRoleType();
            String appName = AppNameTypeManager.getInstance().getCurrentType().name;

            if (roleType != null && CollectionUtils.isNotEmpty(multiTerminalProtocols)) {
                for (T targetUrl : multiTerminalProtocols) {
                    String appNameInUrl = targetUrl.appName;
                    if (TextUtils.isEmpty(appNameInUrl)) {
                        if (targetUrl.role == roleType.appType) {
                            return targetUrl;
                        }
                    } else if (targetUrl.role == roleType.appType && appName.equals(appNameInUrl.toUpperCase())) {
                        return targetUrl;
                    }

                }
            }
        }
        return null;
    }

    /**
     * Null or empty input returns the default without parsing. Non-numeric or out-of-range text
     * such as "12a" prints a stack trace and also returns the default.
     */
    public static int parseInt(String str, int defaultValue) {
        try {
            if (!TextUtils.isEmpty(str)) {
                return Integer.parseInt(str);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * Parses JSON content into an AIItem. Empty input and any parse failure both give null, so
     * callers must handle null.
     */
    public static AIItem transferToAiItem(String content) {
        try {
            if (!TextUtils.isEmpty(content)) {
                return JSON.parseObject(content, AIItem.class);
            }
            return null;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Builds a multi-line debug string from the message content and remote extension serialised as
     * JSON. A null part is left out. A null message or any serialisation error gives an empty
     * string.
     */
    public static String logAiData(EIMMessage eimMessage) {
        try {
            if (eimMessage != null) {
                EIMMessageContent eimMessageContent = eimMessage.getContent();
                Map<String, String> extension = eimMessage.getRemoteExtension();
                StringBuilder logBuilder = new StringBuilder();
                logBuilder.append("------message:\n");
                if (eimMessageContent != null) {
                    logBuilder.append("________content:");
                    logBuilder.append(JSON.toJSONString(eimMessageContent));
                    logBuilder.append("\n");
                }
                if (extension != null) {
                    logBuilder.append("________extension:");
                    logBuilder.append(JSON.toJSONString(extension));
                    logBuilder.append("\n");
                }
                return logBuilder.toString();
            }
            return "";
        } catch (Throwable e) {
            return "";
        }
    }


    /**
     * Strips the fixed six-character trailing marker from a conversation id when present; other
     * ids are returned unchanged. A null id becomes an empty string, so the result is never null.
     */
    public static String getCidWithoutPrefix(String cid) {
        try {
            if (cid != null && cid.endsWith("@eleme")) {
                return cid.substring(0, cid.length() - 6);
            }
        } catch (Throwable e) {
            // do nothing.
        }
        return cid == null ? "" : cid;
    }

    /**
     * Shows no toast for a null or empty message. A null context falls back to the application
     * context.
     */
    public static void showToast(Context context, String msg, int duration) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Context ctx = context == null ? AppUtils.getContext() : context;
        UI.showToast(ctx, msg);
    }

    /**
     * Returns the first non-null message whose id equals the given id, paired with its position.
     * It returns null, not a pair, for a null or empty list, an empty id or no match.
     */
    public static Pair<Integer, Message> findMessageById(List<Message> msgList, String id) {
        int position = -1;
        Message item = null;
        if (msgList != null && !msgList.isEmpty() && !TextUtils.isEmpty(id)) {
            int size = msgList.size();

            for (int i = 0; i < size; ++i) {
                item = msgList.get(i);
                if (item != null && id.equals(item.getId())) {
                    position = i;
                    break;
                }
            }
        }

        return position != -1 ? new Pair(position, item) : null;
    }

    /**
     * Registers the receiver with LocalBroadcastManager, so it only gets broadcasts sent
     * in-process. Empty action names are skipped. Any registration error is swallowed.
     */
    public static void registerBroadCastReceiver(Context context, String[] actionList, BroadcastReceiver receiver) {
        try {
            if (context == null || actionList == null || actionList.length <= 0 || receiver == null) {
                return;
            }

            IntentFilter intentFilter = new IntentFilter();
            for (String action : actionList) {
                if (TextUtils.isEmpty(action)) {
                    continue;
                }
                intentFilter.addAction(action);
            }
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
        } catch (Throwable e) {
        }
    }

    /**
     * Single-action form of the registration above, with the same null and empty checks and
     * swallowed errors.
     */
    public static void registerBroadCastReceiver(Context context, String action, BroadcastReceiver receiver) {
        try {
            if (context == null || TextUtils.isEmpty(action) || receiver == null) {
                return;
            }

            IntentFilter intentFilter = new IntentFilter(action);
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
        } catch (Throwable e) {
        }
    }


    /**
     * Unregisters from LocalBroadcastManager. Null arguments and errors are ignored, so calling it
     * for a receiver that was never registered does not throw.
     */
    public static void unregisterRefreshListener(Context context, BroadcastReceiver receiver) {
        if (context == null || receiver == null) {
            return;
        }

        try {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        } catch (Throwable e) {
        }
    }

    /**
     * Turns group activity JSON into a shortcut entry and reports it through callback. With a null
     * callback nothing happens at all. Bad arguments fail at once with "1001". Parsing runs on the
     * shared executor and reports "1002" for no usable cards and "1003" for any exception. Those
     * failures, and the per-message red point results, are posted to the UI handler.
     */
    public static void parseGroupActivityJson(JSONObject json, String uid, String convId, EIMRequestCallback<ShortCutBean> callback) {
        if (callback == null) {
            return;
        }

        if (json == null || json.isEmpty() || uid == null || convId == null) {
            callback.onFailed("1001", "params is null");
            return;
        }

        ExecutorManager.getInstance().getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONArray cardList = json.getJSONArray("cardList");
                    if (cardList == null || cardList.isEmpty()) {
                        onFail("1002", "cardList is empty");
                        return;
                    }

                    // list for popup
                    List<JSONObject> jsonObjectList = new ArrayList<>();
                    // messageId list for query redPoint
                    List<String> messageIdList = new ArrayList<>();
                    // Each card's "slotData" is a JSON string. Cards whose slotData fails to parse
                    // or has no "messageId" are dropped. Kept cards are copied with slotData
                    // replaced by the parsed object, and their message ids are collected for the
                    // red point check.
                    for (Object obj : cardList) {
                        if (obj instanceof JSONObject) {
                            JSONObject objInList = (JSONObject) obj;
                            String slotData = objInList.getString("slotData");
                            if (!TextUtils.isEmpty(slotData)) {
                                try {
                                    JSONObject slotDataJson = JSONObject.parseObject(slotData, JSONObject.class);
                                    if (slotDataJson != null && !TextUtils.isEmpty(slotDataJson.getString("messageId"))) {
                                        messageIdList.add(slotDataJson.getString("messageId"));
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.putAll(objInList);
                                        jsonObject.put("slotData", slotDataJson);
                                        jsonObjectList.add(jsonObject);
                                    }
                                } catch (Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                            }
                        }
                    }

                    if (messageIdList.isEmpty()) {
                        onFail("1002", "parse cardList  is empty");
                        return;
                    }

                    Object redPoint = json.get("redPoint");
                    Object useServerRedPoint = json.get("useServerRedPoint");

                    // 组装弹框数据
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("typeCode", "activityList");

                    JSONObject popupData = new JSONObject();
                    popupData.put("cardList", jsonObjectList);
                    params.put("popupData", popupData);
                    final int messageIdArrayLength = messageIdList.size();
                    final HashMap<String, Object> extraMessageId = new HashMap<>();
                    // The message id is attached as extra data only when exactly one card
                    // survived.
                    if (messageIdArrayLength == 1 && messageIdList.get(0) != null) {
                        extraMessageId.put("messageId", messageIdList.get(0));
                    }

                    // A true "useServerRedPoint" takes the red point straight from the server. An
                    // Integer "redPoint" above 0 shows it, and any other value counts as 0. This
                    // branch calls onSuccess directly on the worker thread.
                    if (useServerRedPoint instanceof Boolean && (Boolean) useServerRedPoint) {
                        ShortCutBean groupActivityShortCutBean = getGroupActivityShortCutBean(redPoint instanceof Integer ? (int) redPoint : 0, params, extraMessageId);
                        callback.onSuccess(groupActivityShortCutBean);
                    } else {
                        // Otherwise each collected message is fetched. isDone stops further
                        // results once the outcome is known. countGet counts the responses so the
                        // all-read case can be detected.
                        final AtomicBoolean isDone = new AtomicBoolean(false);
                        final AtomicInteger countGet = new AtomicInteger(0);
                        for (String messageId : messageIdList) {
                            EIMMsgService messageService = EIMClient.getMessageService();
                            AIMMsgGetMsgListener listener = new AIMMsgGetMsgListener() {
                                @Override
                                public void onSuccess(AIMMessage aimMessage) {
                                    countGet.getAndAdd(1);

                                    if (!isDone.get()) {
                                        // A message from another conversation is treated like a
                                        // missing one, so it can never produce a red point.
                                        if (aimMessage == null || !convId.equals(aimMessage.cid)) {
                                            onFinish(null);
                                        } else {
                                            onFinish(aimMessage);
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(DPSError dpsError) {
                                    countGet.getAndAdd(1);
                                    if (!isDone.get()) {
                                        onFinish(null);
                                    }
                                }

                                // The first unread message in this conversation settles the result
                                // with a red point. A missing or read message only settles it once
                                // every request has answered, giving no red point. For example,
                                // with 3 ids where none is unread, the third response posts
                                // redPoint 0.
                                private void onFinish(AIMMessage aimMessage) {
                                    if (aimMessage == null || aimMessage.isRead) {
                                        if (countGet.get() >= messageIdArrayLength) {
                                            isDone.set(true);

                                            UI.getHandler().post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    callback.onSuccess(getGroupActivityShortCutBean(0, params, extraMessageId));
                                                }
                                            });
                                        }
                                    } else {
                                        isDone.set(true);

                                        UI.getHandler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                callback.onSuccess(getGroupActivityShortCutBean(1, params, extraMessageId));
                                            }
                                        });
                                    }
                                }
                            };
                            messageService.getMessage(uid, convId, messageId, listener);
                        }
                    }

                } catch (Throwable throwable) {
                    onFail("1003", "error " + throwable.getMessage());
                }
            }

            // Failures are posted to the UI handler so callback.onFailed runs on the main thread.
            private void onFail(final String code, final String msg) {
                UI.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailed(code, msg);
                    }
                });
            }
        });

    }

    /**
     * Builds the shortcut entry whose action URL opens the activity-list popup. params is
     * serialised to JSON and URL-encoded into the "params" query value. If encoding throws, the
     * fixed encoded fallback already in popupData is used. A red point count above 0 turns the red
     * dot on.
     */
    private static ShortCutBean getGroupActivityShortCutBean(int redPoint, HashMap<String, Object> params, HashMap<String, Object> extra) {
        if (params == null) {
            params = new HashMap<>();
        }

        String popupData = "%7B%7D";
        try {
            String s = JSONObject.toJSONString(params);
            popupData = URLEncoder.encode(s, "UTF-8");
        } catch (Throwable throwable) {
        }

        StringBuilder url = new StringBuilder();
        // The popup type, scene name and the already-encoded "popup" style value are fixed for
        // every entry. Only the "params" value changes between calls.
        url.append("eleme://waimai_popup_alert?")
                .append("type=").append(4)
                .append("&close_on_disappear=1&scene_name=eleme_IM_interaction_popup")
                .append("&params=").append(popupData)
                .append("&popup=%7B%22mask%22%3A%7B%22color%22%3A%22%237F000000%22%7D%2C%22contentBackgroundColor%22%3A%22%2300FFFFFF%22%2C%22maskColor%22%3A%22%237F000000%22%2C%22animationType%22%3A%22bottom%22%2C%22disableAutoClose%22%3Atrue%7D");

        ShortCutBean shortCutBean = new ShortCutBean();
        shortCutBean.desc = "群活动";
        shortCutBean.msgType = 5;
        shortCutBean.iconUrl = "";
        shortCutBean.actionUrl = url.toString();
        shortCutBean.titleColor = "#242424";
        shortCutBean.bgColor = "#fff";
        shortCutBean.bgFrameColor = "#fff";
        shortCutBean.beShowRedPoint = redPoint > 0;
        shortCutBean.extra = extra;
        return shortCutBean;
    }
	
	/**
     * 防止重复的json设置到已存在快捷入口列表中
     */
    public static void insertShortCutNoRepeat(List<ShortCutBean> entryList, List<ShortCutBean> newEntryList) {
        try {
            if (entryList != null && newEntryList != null && newEntryList.size() > 0) {
                if (!entryList.isEmpty()) {
                    HashSet<String> hashSet = new HashSet<>();
                    for (ShortCutBean shortCutBean : entryList) {
                        if (shortCutBean != null) {
                            hashSet.add(shortCutBean.desc);
                        }
                    }

                    List<ShortCutBean> finalEntries = new ArrayList<>();
                    for (ShortCutBean shortCutBean : newEntryList) {
                        if (shortCutBean != null && !hashSet.contains(shortCutBean.desc)) {
                            finalEntries.add(shortCutBean);
                        }
                    }

                    if (finalEntries.size() > 0) {
                        entryList.addAll(0, finalEntries);
                    }

                } else {
                    entryList.addAll(newEntryList);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
