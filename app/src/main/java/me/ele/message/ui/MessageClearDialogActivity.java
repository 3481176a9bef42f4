/*
 * Shows a confirmation dialog for clearing the message list and, once confirmed, clears messages
 * on the server and then the local IM conversations. start() packs a title, subtitle, image URL
 * and highlight strings into Intent extras under the EXTRA_ keys, and onCreate() and
 * buildSubTitle() read them back. Pressing OK runs clearMessages(), whose Mtop request leads to
 * removeAllConversations() in every outcome; the activity finishes only from the IM callback. Each
 * method first asks AndroidInstantRuntime about its id and, if supported, hands the call to
 * $ipChange and skips its own body.
 */
package me.ele.message.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.makeramen.roundedimageview.RoundedImageView;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.List;

import me.ele.R;
import me.ele.base.EventBusWrapper;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.ViewUtils2;
import me.ele.im.IManager;
import me.ele.im.base.EIMRequestCallback;
import me.ele.im.event.IMRefreshCountEvent;
import me.ele.im.event.IMUnReadManager;
import me.ele.im.uikit.EIMManager;
import me.ele.message.adapter.NotifyBannerItemView;
import me.ele.message.entity.MCenterClearAllResponse;
import me.ele.message.entity.MCenterClearNewRequest;
import me.ele.message.util.IMClearMsgEvent;
import me.ele.naivetoast.NaiveToast;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class MessageClearDialogActivity extends Activity {
    /**
     * Shared by the whole class; when AndroidInstantRuntime reports support for a method's id,
     * that method's work is done through this object instead of its own body.
     */
    private static transient IpChange $ipChange;

    /**
     * Intent extra keys written by start() and read back in onCreate() and buildSubTitle(); both
     * sides must use the same keys.
     */
    public static String EXTRA_TITLE = "clear_title";
    public static String EXTRA_SUB_TITLE = "clear_sub_title";
    public static String EXTRA_IMG_URL = "clear_img_url";
    public static String EXTRA_HIGHLIGHT = "clear_highLight";

    public static void start(Context context, String title, String subTitle, String imgUrl, List<String> highLight) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38074")) {
            ipChange.ipc$dispatch("38074", new Object[]{context, title, subTitle, imgUrl, highLight});
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_SUB_TITLE, subTitle);
        intent.putExtra(EXTRA_IMG_URL, imgUrl);
        // highLight must not be null, since toArray is called on it; it is stored as a String[] so
        // buildSubTitle() can read it with getStringArrayExtra.
        intent.putExtra(EXTRA_HIGHLIGHT, (String[]) highLight.toArray(new String[highLight.size()]));
        intent.setClass(context, MessageClearDialogActivity.class);
        // A failure to launch is only printed, so the caller gets no signal that the dialog did
        // not open.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38062")) {
            ipChange.ipc$dispatch("38062", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_clear_dialog);
        String logoUrl = getIntent().getStringExtra(EXTRA_IMG_URL);
        RoundedImageView roundedImg = (RoundedImageView) findViewById(R.id.image_clear_tip);
        // The placeholder drawable is set on the image view until the logo loads.
        EleImageLoader.load(ImageUrlBuilder.of(logoUrl)).placeholder(R.drawable.msg_mcenter_default_shop_logo).into(roundedImg);
        ((TextView) findViewById(R.id.tv_main_title)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        TextView subTitleTv = (TextView) findViewById(R.id.tv_sub_title);
        SpannableStringBuilder subTitle = buildSubTitle();
        // A null result means the subtitle extra was empty, so the layout's own text is left in
        // place.
        if (subTitle != null) {
            subTitleTv.setText(subTitle);
        }
        findViewById(R.id.tv_clear_cancel).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "38091")) {
                    ipChange.ipc$dispatch("38091", new Object[]{this, view});
                    return;
                }
                // Cancel only closes the dialog; nothing is cleared.
                MessageClearDialogActivity.this.finish();
            }
        });
        findViewById(R.id.tv_clear_ok).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "38018")) {
                    ipChange.ipc$dispatch("38018", new Object[]{this, view});
                    return;
                }
                // The clicked view's context is kept by the request and IM callbacks for the
                // toasts they post.
                MessageClearDialogActivity.this.clearMessages(view.getContext());
            }
        });
    }

    /**
     * Returns null for an empty subtitle; otherwise it colors the first occurrence of each
     * non-empty highlight. For subtitle "Clear 3 chats" with highlight "3", indexOf gives 6 and
     * characters 6 to 7 get the color; a second "3" later in the text would stay plain.
     */
    private SpannableStringBuilder buildSubTitle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38056")) {
            return (SpannableStringBuilder) ipChange.ipc$dispatch("38056", new Object[]{this});
        }
        String subTitle = getIntent().getStringExtra(EXTRA_SUB_TITLE);
        if (TextUtils.isEmpty(subTitle)) {
            return null;
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(subTitle);
        String[] highLightArray = getIntent().getStringArrayExtra(EXTRA_HIGHLIGHT);
        if (highLightArray != null && highLightArray.length > 0) {
            for (String hl : highLightArray) {
                if (!TextUtils.isEmpty(hl)) {
                    int st = subTitle.indexOf(hl);
                    // highlights missing from the subtitle are skipped
                    if (st >= 0) {
                        // The span runs from the match start to start plus the highlight length,
                        // so it covers exactly the matched text.
                        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6200")), st, hl.length() + st, 17);
                    }
                }
            }
        }
        return ssb;
    }

    private String getImUserId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38049")) {
            return (String) ipChange.ipc$dispatch("38049", new Object[]{this});
        }
        return IManager.getElemeImUser();
    }

    private void showToast(final Context context, final String content) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38082")) {
            ipChange.ipc$dispatch("38082", new Object[]{this, context, content});
            return;
        }
        // The work is posted to MainHandler2.UiHandler, so it goes through that handler whichever
        // thread the callback arrives on.
        MainHandler2.UiHandler.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "38005")) {
                    ipChange.ipc$dispatch("38005", new Object[]{this});
                    return;
                }
                NaiveToast.makeText(context, content, 1500).cancel();
            }
        });
    }

    private void removeAllConversations(final Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38041")) {
            ipChange.ipc$dispatch("38041", new Object[]{this, context});
            return;
        }
        // Removes every IM conversation for the current IM user; the dialog is closed from this
        // callback, on success and on failure.
        EIMManager.removeAllConversation(getImUserId(), new EIMRequestCallback() {
            private static transient IpChange $ipChange;

            @Override // me.ele.im.base.EIMRequestCallback
            public void onSuccess(Object result) {
                handleSuccess((Void) result);
            }

            @Override // me.ele.im.base.EIMRequestCallback
            public void onFailed(String errorCode, String errorMsg) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "38309")) {
                    ipChange.ipc$dispatch("38309", new Object[]{this, errorCode, errorMsg});
                    return;
                }
                // Failure still finishes the dialog, so the user is not left on the confirmation
                // screen.
                MessageClearDialogActivity.this.showToast(context, "清空消失息列表败");
                MessageClearDialogActivity.this.finish();
            }

            public void handleSuccess(Void t) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "38319")) {
                    ipChange.ipc$dispatch("38319", new Object[]{this, t});
                    return;
                }
                // On success the clear event is posted sticky, an unread-count refresh is
                // scheduled for ELEME_C, and the static NotifyBannerItemView.isShowBanner flag is
                // turned off for every banner view before the dialog closes.
                EventBusWrapper.getDefault().postSticky(new IMClearMsgEvent());
                IMUnReadManager.sendRefreshEventDelay(IMRefreshCountEvent.ELEME_C);
                NotifyBannerItemView.isShowBanner = false;
                MessageClearDialogActivity.this.showToast(context, "清空消息列表成功");
                MessageClearDialogActivity.this.finish();
            }
        });
    }

    private void clearMessages(final Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38046")) {
            ipChange.ipc$dispatch("38046", new Object[]{this, context});
            return;
        }
        // The server-side clear goes first; local conversation removal always follows from one of
        // the three listener methods below.
        MtopBusiness business = MtopBusiness.build(MtopManager.getMtopInstance(), new MCenterClearNewRequest());
        // Caching is disabled for this request so every confirmation reaches the server.
        business.setCacheControlNoCache();
        business.registerListener(new IRemoteBaseListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "37980")) {
                    ipChange.ipc$dispatch("37980", new Object[]{this, Integer.valueOf(i), mtopResponse, baseOutDo, o});
                    return;
                }
                // A response that cannot be cast, or one without data, skips the push-message
                // refresh but still goes on to remove the local conversations.
                MCenterClearAllResponse clearAll = (MCenterClearAllResponse) ViewUtils2.cast(baseOutDo);
                if (clearAll == null || clearAll.getData() == null) {
                    removeAllConversations(context);
                    return;
                }
                // Only a response carrying data triggers the PUSH_MESSAGE unread refresh before
                // the IM step.
                IMUnReadManager.sendRefreshEvent(IMRefreshCountEvent.PUSH_MESSAGE);
                removeAllConversations(context);
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "37971")) {
                    ipChange.ipc$dispatch("37971", new Object[]{this, Integer.valueOf(i), mtopResponse, o});
                    return;
                }
                // A business error does not stop the local clearing.
                removeAllConversations(context);
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "37993")) {
                    ipChange.ipc$dispatch("37993", new Object[]{this, Integer.valueOf(i), mtopResponse, o});
                    return;
                }
                // A system error is handled like a business error: the IM conversations are still
                // removed.
                removeAllConversations(context);
            }
        });
        // The response is parsed as MCenterClearAllResponse, the type onSuccess casts baseOutDo
        // to.
        business.startRequest(MCenterClearAllResponse.class);
    }
}
