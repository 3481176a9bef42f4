/*
 * Builds and shows the long-press popup menu for chat messages, and uploads mist-message details
 * to a backend. The public entry points pick menu items by message type through the check helpers,
 * each gated on the EIMAPI list from AppUtils and on that API's switch. showMsgLongClickWindow
 * then inflates one row per item into a PopupWindow placed above or below the anchor view.
 * Exposure and click events go through EIMUTManager with data keyed by message id and type.
 * showMistMessageInfo collects conversation, user and template fields into one request; with the
 * test-tool switch on in the prerelease environment it first shows a dialog and uploads only when
 * the user confirms.
 */
package me.ele.im.uikit.message.window;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.im.base.EIMClient;
import me.ele.im.base.material.EIMCommonCallBack;
import me.ele.im.base.material.EIMCommonLoader;
import me.ele.im.base.material.RequestCommonBody;
import me.ele.im.base.ut.EIMUTManager;
import me.ele.im.base.utils.LimooSwitchManager;
import me.ele.im.base.utils.Utils;
import me.ele.im.location.DisplayUtil;
import me.ele.im.uikit.AppUtils;
import me.ele.im.uikit.CommonLoaderHolder;
import me.ele.im.uikit.EIMClassLoader;
import me.ele.im.uikit.EIMImageLoaderAdapter;
import me.ele.im.uikit.MemberManager;
import me.ele.im.uikit.message.callback.EIMMsgTransmitCallback;
import me.ele.im.uikit.message.model.ImageMessage;
import me.ele.im.uikit.message.model.Message;
import me.ele.im.uikit.message.model.MistMessage;
import me.ele.im.uikit.message.model.MultiTextMessage;
import me.ele.im.uikit.message.model.TextMessage;
import me.ele.im.uikit.message.model.VoiceMessage;

@SuppressLint("WrongConstant")
public class MessageViewHelper {

    /**
     * Voice messages get their own item list because the speech-recognition item depends on
     * whether the caller reports the message as currently being spoken.
     */
    public static void showVoiceLongClickWindow(final Message message, Activity activity, View anchorView,
                                              final MsgWindowItem.MsgWindowItemClickListener msgWindowItemClickListener, boolean speaking) {
        showMsgLongClickWindow(message, activity, anchorView, buildVoiceWindowItem(message, msgWindowItemClickListener, speaking));
    }

    private static List<MsgWindowItem> buildVoiceWindowItem(Message message, MsgWindowItem.MsgWindowItemClickListener msgWindowItemClickListener, boolean speaking) {
        ArrayList<MsgWindowItem> items = new ArrayList<>();
        // A null or empty API list yields no items, so showMsgLongClickWindow returns without
        // showing or tracking anything.
        List<EIMAPI> eimapiList = AppUtils.getEIMAPIList();
        if (eimapiList == null || eimapiList.size() == 0) {
            return items;
        }
        // Any non-voice message passed here gives an empty list. Speech recognition is added
        // before recall, which fixes their order in the popup.
        if (message instanceof VoiceMessage) {
            checkSpeechRecognizeItem(message, eimapiList, items, msgWindowItemClickListener, speaking);
            checkRecallItem(message, eimapiList, items);
        }
        return items;
    }

    /**
     * Items are built from the activity because the transmit and custom items read services and
     * intent extras from it.
     */
    public static void showMsgLongClickWindow(final Message message, Activity activity, View anchorView) {
        showMsgLongClickWindow(message, activity, anchorView, buildMsgWindowItem(activity, message));
    }

    private static void showMsgLongClickWindow(final Message message, Activity activity, View anchorView, List<MsgWindowItem> items) {
        // Returning before tracking means an exposure event is logged only when a menu will
        // actually be shown.
        if (items == null || items.size() == 0) {
            return;
        }
        UTTrackExproLongMenu(message, anchorView);

        // The image loader is looked up as a custom system service, so the activity must provide
        // it; every icon is requested at 24dp square.
        EIMImageLoaderAdapter imageLoader = (EIMImageLoaderAdapter) activity.getSystemService("me.ele.im.service.IMAGE_LOADER");
        int iconSize = Utils.dp2px(activity, 24.0F);
        final EIMImageLoaderAdapter.Quality quality = new EIMImageLoaderAdapter.Quality(iconSize, iconSize);
        Context context = anchorView.getContext();
        // 显示窗口
        final PopupWindow popupWindow = new PopupWindow(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.window_msg_long_click, null);
        ViewGroup contentGroup = contentView.findViewById(R.id.layout_content);
        int size = items.size();
        for (int i = 0; i < size; i++) {
            final MsgWindowItem item = items.get(i);
            View itemView = LayoutInflater.from(context).inflate(R.layout.im_item_msg_window, contentGroup, false);
            TextView tv_content = itemView.findViewById(R.id.tv_content);
            tv_content.setText(item.text);
            // Each row runs its item's listener, if there is one, and then closes the popup. The
            // popup is declared final so this listener can capture it before it is configured
            // further down.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.listener != null) {
                        item.listener.onClick(v, message);
                    }
                    popupWindow.dismiss();
                }
            });
            ImageView iconView = itemView.findViewById(R.id.icon);
            imageLoader.loadImage(item.iconUrl, iconView, quality, -1);
            contentGroup.addView(itemView);

            // The last row's right margin is cleared so no trailing gap follows it. The cast
            // assumes contentGroup is a LinearLayout, since the row was inflated against it
            // without attaching.
            if (i == size - 1) {
                // right margin
                LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) itemView.getLayoutParams();
                linearLayoutParams.rightMargin = 0;
                itemView.setLayoutParams(linearLayoutParams);
            }
        }
        // 出现位置是否向下
        int[] loc0 = new int[2];
        anchorView.getLocationOnScreen(loc0);
        // When true the popup goes above the anchor with the bottom arrow visible; otherwise below
        // it with the top arrow. Example: a 24px status bar and a dpToPx(130) result of 390px give
        // a 414px threshold, so an anchor whose top is at y=600 puts the popup above.
        boolean showAtBottom = loc0[1] > (DisplayUtil.getStatusBarHeight() + DisplayUtil.dpToPx(130.0F));
        if (showAtBottom) {
            contentView.findViewById(R.id.bottom_arrow).setVisibility(View.VISIBLE);
        } else {
            contentView.findViewById(R.id.top_arrow).setVisibility(View.VISIBLE);
        }

        // 设置背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 计算窗体大小
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // 如果触摸窗口以外区域，窗口是否隐藏
        popupWindow.setOutsideTouchable(true);
        int popHeight = contentView.getMeasuredHeight();
        int popWidth = contentView.getMeasuredWidth();

        popupWindow.setContentView(contentView);
        // The x offset centres the popup on the anchor: anchor x 100, width 200, popup width 300
        // gives 100 + 100 - 150 = 50. The y offset is the anchor top minus the popup height when
        // above, or the anchor top plus its height when below.
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY,
                loc0[0] + (anchorView.getWidth() / 2) - (popWidth / 2), showAtBottom ? loc0[1] - popHeight : loc0[1] + anchorView.getHeight());
    }

    /**
     * Logs an exposure of the long-press menu on the anchor view with the message's tracking data.
     */
    private static void UTTrackExproLongMenu(Message message, View anchorView) {
        Map<String, String> mapData = getLongMenuData(message);
        EIMUTManager.getInstance().trackExposureView(anchorView, "IM", "Expo_Long_Click_Menu", String.format("%s.%s.%s", "bx24059", "cx94067", "dx94155"), mapData);
    }

    /**
     * Starts from the current conversation's data map; a null message returns it without the
     * message id and type fields.
     */
    private static Map<String, String> getLongMenuData(Message message) {
        Map<String, String> mapData = EIMUTManager.getCurCidDataMap();
        if (message == null) {
            return mapData;
        }
        mapData.put("limoo_message_id", message.getId());
        mapData.put("limoo_biztype_ext", getMessageType(message));
        return mapData;
    }

    /**
     * Also called from the click handler of custom items built in checkCustomItem.
     */
    public static void UTTrackClickCopyLongMenu(Message message, View anchorView) {
        Map<String, String> mapData = getLongMenuData(message);
        EIMUTManager.getInstance().trackClickEvent(anchorView, "IM", "Click_Copy_Long_Click_Menu", String.format("%s.%s.%s", "bx24059", "cx94075", "dx94163"), mapData);
    }

    public static void UTTrackClickRecallLongMenu(Message message, View anchorView) {
        Map<String, String> mapData = getLongMenuData(message);
        EIMUTManager.getInstance().trackClickEvent(anchorView, "IM", "Click_Recall_Long_Click_Menu", String.format("%s.%s.%s", "bx24059", "cx94083", "dx94171"), mapData);
    }

    /**
     * Text and multi-text messages share the text label, image and voice have their own, and every
     * other type, or null, maps to an empty string.
     */
    private static String getMessageType(Message message) {
        if (message == null) {
            return "";
        }
        if (message instanceof TextMessage) {
            return "文字";
        } else if (message instanceof ImageMessage) {
            return "图片";
        } else if (message instanceof VoiceMessage) {
            return "语音";
        } else if (message instanceof MultiTextMessage) {
            return "文字";
        }
        return "";
    }

    /**
     * The order of the check calls in each branch is the order of rows in the popup. A null
     * message, or a type not listed here such as a mist message, gives an empty list. The transmit
     * callback may be null if the activity does not provide that service; it is passed on
     * unchanged.
     */
    static List<MsgWindowItem> buildMsgWindowItem(Activity activity, Message message) {
        EIMMsgTransmitCallback eimMsgTransmitCallback = (EIMMsgTransmitCallback) activity.getSystemService("me.ele.im.service.MSG_FORWARD");

        ArrayList<MsgWindowItem> items = new ArrayList<>();
        if (message == null) {
            return items;
        }
        List<EIMAPI> eimapiList = AppUtils.getEIMAPIList();
        if (eimapiList == null || eimapiList.size() == 0) {
            return items;
        }
        if (message instanceof TextMessage) {
            checkCopyItem(eimapiList, items);
            checkRecallItem(message, eimapiList, items);
            checkTransmitItem(eimapiList, items, eimMsgTransmitCallback);
            checkCustomItem(activity, eimapiList, items);
            checkReportItem(eimapiList, items, activity, message);
        } else if (message instanceof ImageMessage) {
            checkRecallItem(message, eimapiList, items);
            checkTransmitItem(eimapiList, items, eimMsgTransmitCallback);
            checkReportItem(eimapiList, items, activity, message);
        } else if (message instanceof VoiceMessage) {
            checkRecallItem(message, eimapiList, items);
        } else if (message instanceof MultiTextMessage) {
            checkCopyItem(eimapiList, items);
            checkRecallItem(message, eimapiList, items);
            checkTransmitItem(eimapiList, items, eimMsgTransmitCallback);
        }
        return items;
    }

    private static void checkCustomItem(Activity activity, List<EIMAPI> eimapiList, List<MsgWindowItem> items) {
        try {
            // Custom items are skipped only when CUSTOM is listed and switched off; if it is
            // absent from the list they are still allowed.
            if (eimapiList.contains(EIMAPI.CUSTOM)) {
                if (!EIMAPI.CUSTOM.isOn()) {
                    return;
                }
            }

            if (activity == null || activity.isFinishing() || activity.getIntent() == null) {
                return;
            }
            // The menu entries come from an intent extra; the class that handles their clicks is
            // named in another extra and loaded below.
            final ArrayList<LongClickMenuItem> longClickMenuItems = activity.getIntent().getParcelableArrayListExtra("me.ele.im.extra.LONG_CLICK_MENU_ITEMS");
            if (longClickMenuItems == null || longClickMenuItems.isEmpty()) {
                return;
            }
            Bundle customMessageExtraData = activity.getIntent().getBundleExtra("me.ele.im.extra.CUSTOM_DATA");
            // A missing bundle is replaced with an empty one so the callback always receives a
            // non-null bundle.
            if (customMessageExtraData == null) {
                customMessageExtraData = new Bundle();
            }
            Object eimClassLoader = activity.getSystemService("me.ele.im.service.CLASS_LOADER");
            // The instanceof check also rejects a null service.
            if (!(eimClassLoader instanceof EIMClassLoader)) {
                return;
            }
            // Without a loadable callback class no custom items are added, even if entries were
            // supplied.
            final LongClickMenuItemCallBack callBack = getLongClickMenuItemCallBack((EIMClassLoader) eimClassLoader, activity.getIntent());
            if (callBack == null) {
                return;
            }
            for (final LongClickMenuItem item : longClickMenuItems) {
                // Entries with no icon URL or no text are skipped rather than shown as blank rows.
                if (item == null || item.iconUrl == null || TextUtils.isEmpty(item.text)) {
                    continue;
                }
                // A final copy is needed because customMessageExtraData is reassigned above, and
                // the anonymous listener may capture only effectively final locals.
                final Bundle finalCustomMessageExtraData = customMessageExtraData;
                items.add(MsgWindowItem.defaultCustomItem(item, new MsgWindowItem.MsgWindowItemClickListener() {
                    @Override
                    public void onClick(View v, Message message) {
                        callBack.onClick(v, message, item.id, item.iconUrl, item.text, finalCustomMessageExtraData);
                        UTTrackClickCopyLongMenu(message, v);
                    }
                }));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the class named in the intent through EIMClassLoader, passing the intent extras, and
     * creates it with its no-argument constructor. Any exception, including a failed cast to
     * LongClickMenuItemCallBack, makes this return null.
     */
    private static LongClickMenuItemCallBack getLongClickMenuItemCallBack(EIMClassLoader eimClassLoader, Intent intent) {
        try {
            if (eimClassLoader == null || intent == null || intent.getExtras() == null) {
                return null;
            }
            String longClickMenuItemClickCallbackClsName = intent.getStringExtra("me.ele.im.extra.LONG_CLICK_MENU_ITEM_CALLBACK");
            if (TextUtils.isEmpty(longClickMenuItemClickCallbackClsName)) {
                return null;
            }
            return (LongClickMenuItemCallBack) eimClassLoader.loadClass(intent.getExtras(), longClickMenuItemClickCallbackClsName).newInstance();
        } catch (Exception e) {
            //ignore
        }
        return null;
    }

    private static void checkCopyItem(@NonNull List<EIMAPI> eimapiList, @NonNull List<MsgWindowItem> items) {
        // Copy follows the same rule as custom items: it is added unless COPY is listed and
        // switched off.
        if (eimapiList.contains(EIMAPI.COPY)) {
            if (!EIMAPI.COPY.isOn()) {
                return;
            }
        }
        MsgWindowItem item = MsgWindowItem.defaultCopyItem();
        items.add(item);
    }

    private static void checkRecallItem(Message message, @NonNull List<EIMAPI> eimapiList, @NonNull List<MsgWindowItem> items) {
        // Recall is stricter than copy: the message must have been sent by this user, and RECALL
        // must be both listed and switched on.
        if (!message.isDirectionSend()) {
            return;
        }
        if (!eimapiList.contains(EIMAPI.RECALL) || !EIMAPI.RECALL.isOn()) {
            return;
        }
        MsgWindowItem item = MsgWindowItem.defaultRecallItem();
        items.add(item);
    }

    private static void checkSpeechRecognizeItem(Message message, @NonNull List<EIMAPI> eimapiList,
                                                 @NonNull List<MsgWindowItem> items,
                                                 @NonNull MsgWindowItem.MsgWindowItemClickListener msgWindowItemClickListener,
                                                 boolean speaking) {
        // Needs the API to be listed and on, plus a separate remote switch from
        // LimooSwitchManager.
        if (!eimapiList.contains(EIMAPI.SPEECH_RECOGNITION) || !EIMAPI.SPEECH_RECOGNITION.isOn()) {
            return;
        }
        if (!LimooSwitchManager.beUseSpeechRecognize()) {
            return;
        }
        // The speaking flag is handed to the item so it can reflect whether this voice message is
        // being recognised now.
        MsgWindowItem item = MsgWindowItem.defaultSpeechRecognitionItem(msgWindowItemClickListener, speaking);
        items.add(item);
    }

    private static void checkTransmitItem(@NonNull List<EIMAPI> eimapiList, @NonNull List<MsgWindowItem> items, EIMMsgTransmitCallback eimMsgTransmitCallback) {
        if (!eimapiList.contains(EIMAPI.TRANSMIT) || !EIMAPI.TRANSMIT.isOn()) {
            return;
        }
        // The transmit callback is passed through even when null.
        MsgWindowItem item = MsgWindowItem.defaultTransmitItem(eimMsgTransmitCallback);
        items.add(item);
    }

    private static void checkReportItem(@NonNull List<EIMAPI> eimapiList, @NonNull List<MsgWindowItem> items, Activity activity, Message message) {
        if (!eimapiList.contains(EIMAPI.REPORT) || !EIMAPI.REPORT.isOn()) {
            return;
        }
        // Report is offered only in fan groups, in addition to the API gate.
        if (!MemberManager.INT().isFansGroup()) {
            return;
        }

        MsgWindowItem item = MsgWindowItem.defaultReportItem(activity, message);
        items.add(item);
    }


    /**
     * Expects a MistMessage. Any exception while collecting its fields is caught and printed, and
     * then no request is sent.
     */
    public static void showMistMessageInfo(final Context context, final Message message) {
        try {
            final HashMap<String, String> params = new HashMap<>();
            // String concatenation turns a null field into the text "null" instead of throwing, so
            // missing ids still produce an entry.
            params.put("cid", "" + message.getConvId());
            params.put("uid", "" + message.getRawMessage().getEIMUserId());
            params.put("msgId", "" + message.getId());
            params.put("sendId", "" + message.getRawMessage().getSenderId());
            params.put("layoutVersion", "" + ((MistMessage) message).mistTemplate.layoutVersion);
            params.put("layoutId", "" + ((MistMessage) message).mistTemplate.layoutId);
            params.put("os", "ANDROID");
            Map<String, String> contentMaps = new HashMap<>();
            // Unlike the other fields, the remote extension is converted with toString, so a null
            // there throws and is caught by the outer handler.
            contentMaps.put("remoteExt", "" + ((MistMessage) message).getRawMessage().getRemoteExtension().toString());
            contentMaps.put("layoutVersion", "" + ((MistMessage) message).mistTemplate.layoutVersion);
            contentMaps.put("layoutId", "" + ((MistMessage) message).mistTemplate.layoutId);
            contentMaps.put("localExt", "" + ((MistMessage) message).getLocalExt());
            contentMaps.put("userExtension", "" + ((MistMessage) message).getUserExtendMistData());
            contentMaps.put("mistTemplate", ((MistMessage) message).getMistTemplate().toJSONString());
            contentMaps.put("mistData", ((MistMessage) message).getMistData().toJSONString());
            // The content parameter is a Gson-serialised map whose template and data values are
            // already JSON strings, so they end up nested as escaped strings.
            params.put("content", new Gson().toJson(contentMaps));
            // The dialog path applies only when the mist test-tool switch is on and the IM
            // environment is prerelease; otherwise the data is uploaded at once with no prompt.
            if (LimooSwitchManager.getMistTestToolEnv() && EIMClient.getIMEnv() == EIMClient.EIMEnv.PRERELEASE) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                StringBuilder messageStringBuilder = new StringBuilder();
                if (message instanceof MistMessage) {
                    messageStringBuilder.append("cid: " + message.getConvId() + "\n");
                    messageStringBuilder.append("userId: " + message.getRawMessage().getEIMUserId() + "\n");
                    messageStringBuilder.append("messageID: " + message.getId() + "\n");
                    messageStringBuilder.append("userExtension:" + ((MistMessage) message).getUserExtendMistData() + "\n");
                    messageStringBuilder.append("查看信息:https://im-tools.example/#/tools/immessagemanagement");
                }

                builder.setTitle("Mist Message 信息");
                builder.setMessage(messageStringBuilder.toString());
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                // Confirming copies a tool address to the clipboard and then sends the same
                // request as the direct path below.
                builder.setPositiveButton("上传", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("Label", "https://im-tools.example/#/tools/immessagemanagement");
                            clipboard.setPrimaryClip(clip);

                            RequestCommonBody body = RequestCommonBody.createBody(context, params, "mtop.alsc.cc.addMessageData");
                            EIMCommonLoader imCommonLoader = CommonLoaderHolder.getInstance().getLoader();
                            // With no loader registered the upload is silently skipped.
                            if (imCommonLoader == null) return;
                            // Both callbacks are empty, so the result of the upload is neither
                            // shown nor retried.
                            imCommonLoader.load(body, new EIMCommonCallBack() {
                                @Override
                                public void onSuccess(JSONObject jsonObject) {
                                }

                                @Override
                                public void onFail(JSONObject jsonObject) {
                                }
                            });
                        } catch (Throwable throwable) {

                        }
                    }
                });
                // Cancelling only closes the dialog; nothing is uploaded.
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    //取消按钮的响应事件
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            } else {
                // Same request as the confirm path, sent without a dialog or a clipboard copy.
                RequestCommonBody body = RequestCommonBody.createBody(context, params, "mtop.alsc.cc.addMessageData");
                EIMCommonLoader imCommonLoader = CommonLoaderHolder.getInstance().getLoader();
                if (imCommonLoader == null) return;
                // As in the dialog path, success and failure are both ignored.
                imCommonLoader.load(body, new EIMCommonCallBack() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                    }

                    @Override
                    public void onFail(JSONObject jsonObject) {
                    }
                });
            }
        } catch (Exception e) {
            // Failures are only printed; the caller gets no signal that the upload did not happen.
            e.printStackTrace();
        }
    }
}
