/*
 * Hosts a chat input bar with a shortcut row and a muted-state label, and switches between them.
 * Typed text goes to a MessageController that is looked up through named system services on the
 * context. The view talks to the surrounding page mainly through broadcasts: while attached to a
 * window it receives insert, enable, disable and emoticon intents, and it sends LIMOO_SET_STATE
 * height updates and LIMOO_CHANGE_DISABLE_STATE flags. Height updates come from text wrapping,
 * from enabling (DEFAULT_H) and from disabling (48), so whichever is sent last wins. The receivers
 * exist only between onAttachedToWindow and onDetachedFromWindow, so intents sent while the view
 * is detached are lost.
 */
package me.ele.im.lmagex.nodestub.input;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.ele.R;
import me.ele.android.lmagex.model.NodeModel;
import me.ele.base.log.Logger;
import me.ele.im.base.EIMClient;
import me.ele.im.base.conversation.EIMConvManager;
import me.ele.im.base.emoji.ChatEmoji;
import me.ele.im.base.emoji.EmojiMananger;
import me.ele.im.base.user.EIMUserManager;
import me.ele.im.base.utils.AppUtils;
import me.ele.im.base.utils.UI;
import me.ele.im.lmagex.EmoticonReloader;
import me.ele.im.lmagex.NodeStateStore;
import me.ele.im.location.DpConverter;
import me.ele.im.lmagex.nodestub.shortcut.ShortCutController;
import me.ele.im.lmagex.nodestub.shortcut.ShortCutLoader;
import me.ele.im.uikit.MemberManager;
import me.ele.im.uikit.MessageController;
import me.ele.im.uikit.bean.ShortCutBean;
import me.ele.im.uikit.shortcut.OnSendAtTextListener;
import me.ele.im.uikit.text.TextAtModel;

public class InputNodeView extends FrameLayout {

    /**
     * Toolbar height sent as tabHeight when the bar is enabled and on the first text measurement;
     * it is public, static and not final, so any change affects every instance.
     */
    public static int DEFAULT_H = 94;
    private IMRichInputBar mRichInputBar;
    private TextView mDisableTv;

    private ShortCutController mShortCutControl;
    private Context mContext;

    /**
     * One receiver serves both the context-registered actions and the local-broadcast emoticon
     * actions; registerBroad decides which actions actually arrive here.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //接收输入框接收输入消息
            String action = intent.getAction();
            if ("limoo_input_action".equals(action)) {
                String content = intent.getStringExtra("limoo_input_content");
                // An empty or missing insert text is ignored, so no keyboard is shown for it
                // either.
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                boolean showKeyboard = intent.getBooleanExtra("limoo_input_be_show_keyboard", false);
                addTextTpInput(content, showKeyboard);
            } else if ("ACTION_LIMOO_INPUT_ENABLE".equals(action)) {
                //设置输入栏为可编辑状态
                enableInputBar();
            } else if ("ACTION_LIMOO_INPUT_DISABLE".equals(action)) {
                //设置输入栏为不可编辑状态
                String message = intent.getStringExtra("LIMOO_INPUT_DISABLE_MSG");
                disableInputBar(message);
            } else if ("ACTION_LIMOO_MEMBER_CHANGE".equals(action)) {
                //群成员状态变化
                if (mShortCutControl != null) {
                    mShortCutControl.onMemberChange();
                }
            } else if ("LIMOO_DELETE_EMOTICON".equals(action)) {
                if (mRichInputBar != null) {
                    //删除emotion
                    mRichInputBar.inputUndo();
                }
            } else if ("LIMOO_ClICK_EMOTICON".equals(action)) {
                //emotion点击
                try {
                    Bundle extras = intent.getExtras();
                    // Expects a TemplateObject under "params"; a missing extra or a wrong type
                    // throws, and the catch below swallows it, so the whole click is dropped.
                    TemplateObject params = (TemplateObject) extras.get("params");
                    String emojiName = (String) params.getValueAt("emojiName");
                    String iconName = (String) params.getValueAt("iconName");
                    if (!TextUtils.isEmpty(emojiName)) {
                        mRichInputBar.addText(emojiName);
                    }
                    // Keeps only the part after the last slash, e.g. "a/b/smile" becomes "smile";
                    // if iconName is null this throws after the emoji was already inserted, and
                    // the recent-emoji update is skipped.
                    iconName = iconName.substring(iconName.lastIndexOf("/") + 1);
                    EmojiMananger.INT().updateRecentlyEmoji(new ChatEmoji(emojiName, iconName)); //更新最近点击的emotion
                    EmoticonReloader.needReload = true; //触发emotion刷新

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    };

    /**
     * Tracks the last measured text height and the last sent toolbar height, so the toolbar grows
     * or shrinks by the change in text height rather than being recomputed from scratch.
     */
    private IMRichInputBar.OnTextChangeListener mTextChangeListener = new IMRichInputBar.OnTextChangeListener() {
        private int lastTextHeight = 0;
        private int lastToolBarHeight = 0;
        @Override
        public void onInputTextChanged(EditText editText, String text) {
            //监听输入框文字改变
            try {
                // Lays the text out at the EditText's current width with its paint and spacing, so
                // the line count matches what the field will show.
                StaticLayout staticLayout = new StaticLayout(text, editText
                        .getPaint(), editText.getWidth(), Layout.Alignment.ALIGN_NORMAL,
                        editText.getLineSpacingMultiplier(), editText.getLineSpacingExtra(),
                        true);
                int textHeight = staticLayout.getHeight();
                int rows = staticLayout.getLineCount();
                // The rest of the arithmetic works in the units DpConverter.toDp returns, which
                // must match the units of DEFAULT_H.
                textHeight = DpConverter.toDp(textHeight);

                Logger.debug("InputNodeStub","text:"+text);
                Logger.debug("InputNodeStub","Number of lines: " + rows);
                Logger.debug("InputNodeStub","Height_dp: " + textHeight);
                Logger.debug("InputNodeStub","lastTextH:"+lastTextHeight);
                Logger.debug("InputNodeStub","last_toolBarHeight:"+lastToolBarHeight);

                // The first measurement only records a baseline and sends DEFAULT_H; no delta is
                // applied yet.
                if(lastTextHeight==0){
                    lastTextHeight= textHeight;
                    lastToolBarHeight = DEFAULT_H; //默认高度
                    sendSetStateBroad(editText.getContext(),lastToolBarHeight);
                }else{
                    // Beyond five lines the height is frozen and the field is left to scroll; the
                    // baseline is not updated, so shrinking back to five lines or fewer is
                    // measured against the last height recorded at five lines or fewer.
                    if(rows<=5){
                        if(lastTextHeight!=textHeight){
                            // Worked case: baseline text 20 and toolbar 94; text wraps to 40, so
                            // 94 + 40 - 20 = 114 is sent and becomes the new baseline.
                            int new_toolBarHeight = lastToolBarHeight + textHeight - lastTextHeight;//计算增加的话，lastToolBarHeight就改变了
                            sendSetStateBroad(editText.getContext(),new_toolBarHeight);
                            lastTextHeight= textHeight;
                            lastToolBarHeight = new_toolBarHeight;
                        }else{
                            Logger.info("InputNodeStub","lastTextH == Height_dp");
                        }
                    }else{//超出5行就不计算高度
                        Logger.info("InputNodeStub","lineCount > 5");
                    }
                }

                Logger.debug("InputNodeStub","new_toolBarHeight:"+lastToolBarHeight);

            }catch (Exception e){
                e.printStackTrace();
            }

        }

        @Override
        public void onAtInput() {
            //监听输入@事件
        }
    };

    private IMRichInputBar.OnSendTextListener mSendTextListener = new IMRichInputBar.OnSendTextListener() {

        @Override
        public void onSendText(String text) {
            // Blank and whitespace-only input is rejected with a dialog before any stripping or
            // length check.
            if (text == null || text.trim().length() == 0) { //空文本不允许发送
                alertMessage("不能发送空白消息");
                return;
            }

            // These are literal backslash sequences (the source escapes the backslash), so every
            // occurrence of that six-character text is removed.
            if (text.contains("\\u0737")) {   //屏蔽表情
                text = text.replace("\\u0737", "");
            }
            if (text.contains("\\u0736")) { //屏蔽表情
                text = text.replace("\\u0736", "");
            }
            // The limit applies after stripping and counts UTF-16 chars, so a 1001-char text whose
            // markers bring it to 995 is still sent.
            if (text.length() > 1000) { //超限发出对话框提示
                alertMessage("消息长度超限");
                return;
            }

            MessageController controller = getMessageControllerFromService(); //获取消息控制器
            // Mentions must be pruned before sending so the controller does not attach mentions
            // the user has deleted from the text.
            checkClearAtModel(controller, text); //检测删除@账号
            if (controller != null) {
                controller.sendTextMessage(text); //发送消息
            }
            // The input is cleared even when no controller was found, so that text is discarded
            // without being sent.
            if (mRichInputBar != null) {
                mRichInputBar.clearText(); //清空输入框
            }
        }
    };

    private OnSendAtTextListener mSendAtTextListener = new OnSendAtTextListener() {

        @Override
        public void onSendAtText(List<TextAtModel> list) {
            boolean isBigGroup = getCidBigGroupFromService(); //是否是大群
            // Assumes a non-empty list: only the first model is inserted into the text, but the
            // whole list is registered with the controller.
            mRichInputBar.addAtText(isBigGroup, list.get(0));
            MessageController controller = getMessageControllerFromService();
            if (controller != null) {
                controller.addAtModel(list);
            }

        }

        @Override
        public void onClickShortBean(ShortCutBean item) {
            MessageController controller = getMessageControllerFromService();
            if (controller != null) {
                controller.doShorCutAction(item); //处理shortcut事件
            }
        }

        @Override
        public void onShowAtOther() {

        }
    };

    public InputNodeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public InputNodeView(@NonNull Context context) {
        super(context);
        init(context);
    }

    /**
     * The layout must provide input_bar, tv_disable and rv_function; the listeners are attached
     * before anything can type into the bar.
     */
    private void init(Context context) {
        this.mContext = context;
        inflate(context, R.layout.lmagex_im_input_layout, this);
        mRichInputBar = (IMRichInputBar) findViewById(R.id.input_bar);
        mDisableTv = (TextView) findViewById(R.id.tv_disable);
        mRichInputBar.setOnSendTextListener(mSendTextListener);
        mRichInputBar.setOnTextChangeListener(mTextChangeListener);
        RecyclerView rvFunctions = (RecyclerView) findViewById(R.id.rv_function);
        mShortCutControl = new ShortCutController(context, rvFunctions, mSendAtTextListener);
        // The shortcut load and the mute check are delayed 100 ms on UI.HANDLER rather than run
        // inside the constructor.
        UI.HANDLER.postDelayed(new Runnable() {

            @Override
            public void run() {
                refreshShortCutData(); //刷新shortcut data
            }
        }, 100);
    }

    public void setExtensionShow(boolean flag){
        if(mRichInputBar!=null){
            mRichInputBar.setExtensionShow(flag);
        }
    }

    /**
     * 刷新short cut data
     */
    private void refreshShortCutData() {
        // An empty cid or a null loader are passed on as they are when the service lookup fails;
        // how load handles them is up to ShortCutController.
        String cid = getCidFromService();
        mShortCutControl.load(MemberManager.INT(), cid, getShortCutLoaderFromService());
        doSilence();
    }

    /**
     * 判断是否是禁言状态，并据此切换输入栏
     */
    private void doSilence() {
        // Runs after the shortcut load, and the callback then picks the enabled or disabled layout
        // for the current conversation.
        SilenceChecker.check(mContext, EIMConvManager.getInstance().getConversation(), new SilenceChecker.Callback() {
            @Override
            public void onUnsilenced() {
                enableInputBar();
            }

            @Override
            public void onSilenced(String message) {
                disableInputBar(message);
            }
        });
    }

    /**
     * 恢复输入框可编辑状态
     */
    private void enableInputBar() {
        //展示可输入界面
        mDisableTv.setVisibility(View.GONE);
        // Along with the visibility swap, the height is reset to DEFAULT_H even if the text had
        // grown the toolbar, and the page is told the node is usable again.
        mRichInputBar.setVisibility(View.VISIBLE);
        mShortCutControl.show();

        sendSetStateBroad(mContext,DEFAULT_H);//重置输入框高度
        sendBroad(getContext(),false);//输入节点能力有效

    }

    /**
     * 更新用户状态，不可编辑状态
     *
     * @param message 不可编辑时展示的提示
     */
    private void disableInputBar(String message) {
        //展示不可输入界面
        mRichInputBar.setVisibility(View.GONE);
        mShortCutControl.hide();
        mDisableTv.setVisibility(View.VISIBLE);
        mDisableTv.setText(message);

        // 48 leaves room only for the message label; the "HIDDEN" state is stored as 0 before the
        // disable flag is broadcast.
        sendSetStateBroad(mContext,48);//高度调整为48,仅展示text
        NodeStateStore.save(mContext,"HIDDEN",0);//设置输入节点可见度
        sendBroad(getContext(),true);//输入节点能力disable

    }

    private void sendBroad(Context context,boolean isDisable){
        Logger.warn("InputNodeStub","sendBroad: "+isDisable);
        try{
            Intent intent = new Intent("LIMOO_CHANGE_DISABLE_STATE");
            // Setting the package keeps the broadcast within this app's own package; any failure
            // is silently ignored.
            intent.setPackage( context.getPackageName() );
            intent.putExtra( "LIMOO_CHANGE_DISABLE_STATE_VALUE" , isDisable);
            context.sendBroadcast(intent);
        }catch(Exception e){
        }
    }

    private void sendSetStateBroad(Context context,int height){
        Intent intent = new Intent("LIMOO_SET_STATE");
        HashMap<String,String> data = new HashMap<>();
        // The height travels as a string under "tabHeight" inside a HashMap extra named "params",
        // and is delivered through EmoticonReloader.dispatch rather than sent directly.
        data.put("tabHeight", ""+height);
        intent.putExtra("params",data);
        EmoticonReloader.dispatch(context,intent);
        Logger.warn("InputNodeStub","sendSetStateBroad: " + height);
    }

    private void registerBroad() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_LIMOO_INPUT_ENABLE");
        filter.addAction("ACTION_LIMOO_INPUT_DISABLE");
        filter.addAction("limoo_input_action");
        // Enable, disable and insert actions come through the context as non-exported broadcasts;
        // ACTION_LIMOO_MEMBER_CHANGE is handled in onReceive but is not added to either filter.
        ContextCompat.registerReceiver(mContext, mBroadcastReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        IntentFilter funcFilter = new IntentFilter();
        funcFilter.addAction("LIMOO_DELETE_EMOTICON");
        funcFilter.addAction("LIMOO_ClICK_EMOTICON");
        // Emoticon delete and click arrive only through LocalBroadcastManager, so a context-wide
        // broadcast with these actions does not reach this view.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mBroadcastReceiver, funcFilter);
    }

    private void unRegisterBroad() {
        try {
            // Both unregister calls share one try, so if the first throws, the local receiver
            // stays registered and the error is only printed.
            mContext.unregisterReceiver(mBroadcastReceiver);
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mBroadcastReceiver);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void addTextTpInput(String content, boolean showKeyboard) {
        if (mRichInputBar != null && !TextUtils.isEmpty(content)) {
            mRichInputBar.addText(content);
            if (showKeyboard) {
                mRichInputBar.showKeyboard();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerBroad();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unRegisterBroad();
    }

    /**
     * Always returns true; the view is hidden when fields are present but session_id is missing or
     * empty, and a null fields object leaves visibility unchanged. Nothing here makes the view
     * visible again.
     */
    public boolean onUpdate(NodeModel model) {
        try {
            JSONObject shopData = model.getFields();
            if (shopData == null) {
                return true;
            }
            String sessionId = shopData.containsKey("session_id") ? shopData.getString("session_id") : "";
            if (TextUtils.isEmpty(sessionId)) {
                setVisibility(GONE);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    private void alertMessage(String message) {
        new AlertDialog.Builder(mContext).setMessage(message).setPositiveButton("确定", null).show();
    }

    private String parseKouling(String message) {
        if (EIMClient.getIMEnv() != EIMClient.EIMEnv.PRERELEASE) {
            return message;
        }
        if ("#517517#".equals(message)) {
            message = new StringBuffer()
                    .append("cid:").append(getCidBigGroupFromService()).append("\r\n")
                    .append("uid:").append(EIMUserManager.INT().getCurrentEIMUserId().getUid()).append("@").append(EIMUserManager.INT().getCurrentEIMUserId().getDomain()).append("\r\n")
                    .append("version:").append(AppUtils.getVersionName(mContext)).append("_").append(mContext.getString(R.string.sdk_version))
                    .toString();
        }

        return message;
    }

    private void checkClearAtModel(MessageController controller, String text) {
        if (controller == null) {
            return;
        }
        // Loops over a copy so that removals made through the controller cannot disturb the
        // iteration.
        List<TextAtModel> tempList = new ArrayList<>(controller.getAtList());
        for (TextAtModel model : tempList) {
            // Plain substring test: a mention stays attached as long as its name string appears
            // anywhere in the text, even inside other words.
            if (!text.contains(model.getAtNameString())) {
                controller.removeAtModel(model);
            }
        }
    }

    @SuppressLint("WrongConstant")
    private String getCidFromService() {
        try {
            // Custom service names are resolved by the context; a failed lookup or a failed cast
            // yields "", while a null result is returned as null.
            return (String) mContext.getSystemService("me.ele.im.service.EIM_SERVICE_GET_CID");
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("WrongConstant")
    private ShortCutLoader getShortCutLoaderFromService() {
        try {
            return (ShortCutLoader) mContext.getSystemService("me.ele.im.service.EIM_SERVICE_SHORT_CUT_LOADER");
        } catch (Exception e) {
            return null;
        }
    }

    @SuppressLint("WrongConstant")
    private boolean getCidBigGroupFromService() {
        try {
            // A null result makes the unboxing throw a NullPointerException, which the catch turns
            // into false, as it does for a failed lookup.
            return (Boolean) mContext.getSystemService("me.ele.im.service.EIM_SERVICE_GET_CID_GROUP");
        } catch (Exception e) {
            return false;
        }
    }

    @SuppressLint("WrongConstant")
    private MessageController getMessageControllerFromService() {
        try {
            // Callers must handle null here: a failed lookup or cast returns null, and onSendText
            // and the shortcut callbacks then skip the controller call.
            return (MessageController) mContext.getSystemService("me.ele.im.service.EIM_SERVICE_MESSAGE_CONTROLLER");
        } catch (Exception e) {
            return null;
        }
    }
}
