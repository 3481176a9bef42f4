/*
 * Shows an AI assistant's reply on the left side of the chat list, with an avatar, a
 * typewriter-style text view and retry, stop, praise and disparage controls. Each bind runs
 * initAIText, which chooses between a typewriter animation, plain text or a fixed text based on
 * the message's current item and its stop/complete flags, then sets up the buttons. The message
 * controller and the AI operate loader come lazily from the hosting AIIMActivity, and the buttons
 * do nothing while they are null. Stop and feedback taps send requests through the loader, and the
 * static AISendStatusManager and TypewriterTextView state are shared with other holders.
 */
package me.ele.im.uikit.message;

import android.annotation.SuppressLint;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.makeramen.roundedimageview.RoundedImageView;

import io.reactivex.annotations.NonNull;

import java.util.HashMap;

import me.ele.R;
import me.ele.im.base.ai.AIOperateRequestBody;
import me.ele.im.base.ai.EIMAIOperateLoader;
import me.ele.im.base.utils.HttpUtil;
import me.ele.im.limoo.ai.AIIMActivity;
import me.ele.im.limoo.ai.AISendStatusManager;
import me.ele.im.uikit.EIMImageLoaderAdapter;
import me.ele.im.uikit.MessageController;
import me.ele.im.uikit.internal.DebouncingOnClickListener;
import me.ele.im.uikit.internal.UI;
import me.ele.im.uikit.message.model.AIItem;
import me.ele.im.uikit.message.model.AIMessage;
import me.ele.im.uikit.message.model.Message;
import me.ele.im.uikit.widget.TypewriterTextView;

import org.json.JSONObject;

public class LeftAIMessageViewHolder extends me.ele.im.uikit.message.BaseMessageViewHolder
{
    /**
     * Instant-patch hook: in each method, when the runtime supports the given key, the call goes
     * to this object and the method's own body is skipped.
     */
    private static transient IpChange $ipChange;
    private final TypewriterTextView textView;
    public static final String TAG = "AIMessageInfo";
    private final RoundedImageView avatarView;
    private final View mContentView;
    private final View bottomLayout;
    private final View retryBtn;
    private final ImageView praiseImage;
    private final ImageView disparageImage;
    private final View stopBtn;
    /**
     * Filled in only by initController, and only when the context is an AIIMActivity; it stays
     * null otherwise, so retry taps are ignored.
     */
    private MessageController controller;
    private EIMAIOperateLoader aiOperateLoader;

    /**
     * Inflates the left AI layout without attaching it, leaving the RecyclerView to attach the
     * item view.
     */
    public static LeftAIMessageViewHolder create(final ViewGroup viewGroup) {
        final IpChange $ipChange = LeftAIMessageViewHolder.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "18674")) {
            return (LeftAIMessageViewHolder) $ipChange.ipc$dispatch("18674", new Object[] { viewGroup });
        }
        return new LeftAIMessageViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.im_view_message_ai_left, viewGroup, false));
    }

    private LeftAIMessageViewHolder(final View view) {
        super(view);
        this.mContentView = view.findViewById(R.id.message_bubble);
        this.avatarView = (RoundedImageView)view.findViewById(R.id.avatar_iv);
        this.textView = (TypewriterTextView)view.findViewById(R.id.text);
        this.bottomLayout = view.findViewById(R.id.im_ai_bottom_layout);
        this.retryBtn = view.findViewById(R.id.ai_retry_btn);
        this.praiseImage = (ImageView)view.findViewById(R.id.im_ai_praise_iv);
        this.disparageImage = (ImageView)view.findViewById(R.id.im_ai_disparage_iv);
        this.stopBtn = view.findViewById(R.id.ai_stop_btn);
        // Puts the placeholder in place at once, so the avatar is never blank before
        // doSelfMemberInfoRefresh loads the real image.
        this.avatarView.setImageResource(R.drawable.im_image_placeholder);
    }

    @SuppressLint({ "ClickableViewAccessibility" })
    @Override
    void bindData(final Message message) {
        final IpChange $ipChange = LeftAIMessageViewHolder.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "18669")) {
            $ipChange.ipc$dispatch("18669", new Object[] { this, message });
            return;
        }
        // Other message types leave the views as they were, including any listeners from an
        // earlier bind.
        if (message instanceof AIMessage) {
            final AIMessage aiMessage = (AIMessage)message;
            this.initAIText(aiMessage);
            this.doSelfMemberInfoRefresh(message, false);
            // The listener is replaced on every bind so that it holds the message now bound to
            // this recycled holder and not an earlier one.
            this.avatarView.setOnClickListener(new DebouncingOnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void doClick(final View view) {
                    final IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "18771")) {
                        change.ipc$dispatch("18771", new Object[] { this, view });
                        return;
                    }
                    LeftAIMessageViewHolder.this.onAvatarAction(view.getContext(), message);
                }
            });
        }
    }

    /**
     * Runs on every bind and again from the typewriter end callback, so it must rebuild all
     * visibility and listener state from the message alone.
     */
    private void initAIText(final AIMessage message) {
        final IpChange $ipChange = LeftAIMessageViewHolder.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "18714")) {
            $ipChange.ipc$dispatch("18714", new Object[] { this, message });
            return;
        }
        // initData and initController run before the null check, so the controller and loader are
        // fetched even when the message has no data.
        message.initData();
        this.initController();
        if (message.data == null) {
            return;
        }
        final String question = message.data.getQuestion();
        final AIItem currentItem = message.currentItem;
        if (currentItem != null) {
            // Type 3 with data is rendered at once as HTML, and any running animation is stopped
            // first, so the answering state for this position is released.
            if (currentItem.getType() == 3 && !TextUtils.isEmpty(currentItem.getData())) {
                // stopAnimal is static, so this halts the typewriter animation shared across
                // holders, not just this view.
                TypewriterTextView.stopAnimal();
                this.textView.setMessage(message);
                this.textView.setText(Html.fromHtml(currentItem.getData()));
                AISendStatusManager.stopAIAnswering(this.getAdapterPosition());
            }
            if (currentItem.getType() == 0) {
                // Only a message that is neither stopped nor complete gets the 40 ms per-character
                // typewriter; otherwise the whole text is shown at once.
                if (!message.isStop() && !message.isComplete()) {
                    this.textView.setCharacterFrequency(40L);
                    this.textView.setMessage(message);
                    // While the item has no data yet, a fixed text is shown and the stop button
                    // stays hidden, because there is nothing to stop.
                    if (TextUtils.isEmpty(currentItem.getData())) {
                        this.textView.setText("\u5185\u5bb9\u7b49\u5f85\u4e2d...");
                        this.stopBtn.setVisibility(8);
                    }
                    else {
                        this.stopBtn.setVisibility(0);
                        this.textView.setTypeWriterText(currentItem.getData());
                    }
                }
                else {
                    TypewriterTextView.stopAnimal();
                    this.textView.setMessage(message);
                    this.textView.setText(currentItem.getData());
                }
            }
        }
        else {
            TypewriterTextView.stopAnimal();
            this.textView.setMessage(message);
            this.textView.setText("\u5185\u5bb9\u7b49\u5f85\u4e2d...");
        }
        // The feedback bar appears only for a complete answer that was not stopped. A feedBack of
        // 1 pairs the normal praise icon with im_ai_disparaged, 2 pairs im_ai_praised with the
        // normal disparage icon, and any other value shows both normal icons.
        if (message.isComplete() && !message.isStop()) {
            this.bottomLayout.setVisibility(0);
            this.stopBtn.setVisibility(8);
            if (message.data.getFeedBack() == 1) {
                this.praiseImage.setImageResource(R.drawable.im_ai_praise_normal);
                this.disparageImage.setImageResource(R.drawable.im_ai_disparaged);
            }
            else if (message.data.getFeedBack() == 2) {
                this.praiseImage.setImageResource(R.drawable.im_ai_praised);
                this.disparageImage.setImageResource(R.drawable.im_ai_disparage_normal);
            }
            else {
                this.praiseImage.setImageResource(R.drawable.im_ai_praise_normal);
                this.disparageImage.setImageResource(R.drawable.im_ai_disparage_normal);
            }
        }
        else {
            this.bottomLayout.setVisibility(8);
        }
        // Runs after the branches above so that a stopped message always hides the stop button,
        // even when the type-0 branch made it visible.
        if (message.isStop()) {
            this.stopBtn.setVisibility(8);
        }
        // One listener serves all four controls and branches on the view id. It captures this
        // bind's message and question.
        final View.OnClickListener onClickListener = new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(final View view) {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "18571")) {
                    change.ipc$dispatch("18571", new Object[] { this, view });
                    return;
                }
                if (view.getId() == R.id.ai_retry_btn && LeftAIMessageViewHolder.this.controller != null && !TextUtils.isEmpty(question)) {
                    // A retry while any answer is still streaming is refused with a toast. The
                    // return skips the rest of the handler, which is harmless because the id is
                    // already known to be the retry button.
                    if (AISendStatusManager.isAIAnswering()) {
                        UI.showToast(LeftAIMessageViewHolder.this.context, "\u8bf7\u8010\u5fc3\u7b49\u5f85\u54e6");
                        return;
                    }
                    LeftAIMessageViewHolder.this.controller.sendTextMessage(question);
                }
                if (view.getId() == R.id.ai_stop_btn && LeftAIMessageViewHolder.this.aiOperateLoader != null) {
                    // Order matters here: the animation stops and the message is marked stopped
                    // and reset before the request is sent. getCurrentContent then reports the
                    // text that was on screen when the user tapped stop.
                    TypewriterTextView.stopAnimal();
                    message.setStop();
                    message.resetCurrentData();
                    LeftAIMessageViewHolder.this.stopBtn.setVisibility(8);
                    AISendStatusManager.stopAIAnswering(LeftAIMessageViewHolder.this.getAdapterPosition());
                    LeftAIMessageViewHolder.this.sendStopRequest(message, LeftAIMessageViewHolder.this.textView.getCurrentContent());
                }
                if (view.getId() == R.id.im_ai_praise_iv && LeftAIMessageViewHolder.this.aiOperateLoader != null) {
                    LeftAIMessageViewHolder.this.sendFeedBackRequest(message, true);
                }
                if (view.getId() == R.id.im_ai_disparage_iv && LeftAIMessageViewHolder.this.aiOperateLoader != null) {
                    LeftAIMessageViewHolder.this.sendFeedBackRequest(message, false);
                }
            }
        };
        this.retryBtn.setOnClickListener(onClickListener);
        this.stopBtn.setOnClickListener(onClickListener);
        this.praiseImage.setOnClickListener(onClickListener);
        this.disparageImage.setOnClickListener(onClickListener);
        // When the typewriter finishes, the message is bound again so the stop button and feedback
        // bar reflect its new state, and only then is the answering flag for this position
        // cleared.
        this.textView.setOnAnimalEndListener(new TypewriterTextView.OnTypeWriterAnimalListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onAnimalEnd(final AIMessage aiMessage) {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "18252")) {
                    change.ipc$dispatch("18252", new Object[] { this, aiMessage });
                    return;
                }
                LeftAIMessageViewHolder.this.initAIText(aiMessage);
                AISendStatusManager.stopAIAnswering(LeftAIMessageViewHolder.this.getAdapterPosition());
            }
        });
    }

    /**
     * Returns the current item's brief content, or a fixed marker string when the message has no
     * current item.
     */
    private String getBriefContent(@NonNull final AIMessage aiMessage) {
        final IpChange $ipChange = LeftAIMessageViewHolder.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "18699")) {
            return (String)$ipChange.ipc$dispatch("18699", new Object[] { this, aiMessage });
        }
        if (aiMessage.currentItem != null) {
            return aiMessage.currentItem.getBriefContent();
        }
        return "currentItem is null";
    }

    private void initController() {
        final IpChange $ipChange = LeftAIMessageViewHolder.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "18729")) {
            $ipChange.ipc$dispatch("18729", new Object[] { this });
            return;
        }
        // Each field is fetched only once per holder. A context that is not an AIIMActivity leaves
        // both null for good.
        if (this.context instanceof AIIMActivity) {
            if (this.controller == null) {
                this.controller = ((AIIMActivity)this.context).getMessageController();
            }
            if (this.aiOperateLoader == null) {
                this.aiOperateLoader = ((AIIMActivity)this.context).getAIOperateLoader();
            }
        }
    }

    /**
     * b is true for praise and false for disparage. Tapping the same choice again sends 0, which
     * clears it. With feedBack 2, praise sends 0. With feedBack 0 or 1, praise sends 2. With
     * feedBack 1, disparage sends 0; otherwise disparage sends 1.
     */
    private void sendFeedBackRequest(@NonNull final AIMessage aiMessage, final boolean b) {
        final IpChange $ipChange = LeftAIMessageViewHolder.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "18733")) {
            $ipChange.ipc$dispatch("18733", new Object[] { this, aiMessage, b });
            return;
        }
        if (aiMessage.data == null || this.aiOperateLoader == null) {
            return;
        }
        int n;
        if (b) {
            if (aiMessage.data.getFeedBack() == 2) {
                n = 0;
            }
            else {
                n = 2;
            }
        }
        else if (aiMessage.data.getFeedBack() != 1) {
            n = 1;
        }
        else {
            n = 0;
        }
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        // The conversation id is sent without its prefix, and the question fields come from
        // message.data, which the guard above ensures is non-null.
        hashMap.put("cid", Utils.getCidWithoutPrefix(aiMessage.cId));
        hashMap.put("messageId", aiMessage.messageId);
        hashMap.put("question", aiMessage.data.getQuestion());
        hashMap.put("questionId", aiMessage.data.getQuestionId());
        hashMap.put("questionType", aiMessage.data.getQuestionType());
        hashMap.put("answerId", aiMessage.data.getAnswerId());
        hashMap.put("feedBackType", "" + n);
        // The content field is left out when there is no current item, rather than sending the
        // marker text from getBriefContent.
        if (aiMessage.currentItem != null) {
            hashMap.put("content", aiMessage.currentItem.getBriefContent());
        }
        // Success and failure only show a toast. The local feedBack value and the icons are not
        // changed here, so the icons update only when message.data changes and the item is bound
        // again.
        this.aiOperateLoader.load("mtop.alsc.impaas.answerFeedBackWithAuth", AIOperateRequestBody.createBody(this.context, hashMap), new HttpUtil.Callback() {
            private static transient IpChange $ipChange;

            @Override
            public void onFailure(final int n, final String s) {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "18227")) {
                    change.ipc$dispatch("18227", new Object[] { this, n, s });
                    return;
                }
                UI.showToast(LeftAIMessageViewHolder.this.context, "\u53cd\u9988\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
            }

            @Override
            public void onSuccess(final JSONObject jsonObject) {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "18239")) {
                    change.ipc$dispatch("18239", new Object[] { this, jsonObject });
                    return;
                }
                UI.showToast(LeftAIMessageViewHolder.this.context, "\u611f\u8c22\u53cd\u9988\uff0c\u6211\u4eec\u5c06\u505a\u7684\u66f4\u597d");
            }
        });
    }

    private void sendStopRequest(final AIMessage aiMessage, final String s) {
        final IpChange $ipChange = LeftAIMessageViewHolder.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "18739")) {
            $ipChange.ipc$dispatch("18739", new Object[] { this, aiMessage, s });
            return;
        }
        if (aiMessage.data == null || this.aiOperateLoader == null) {
            return;
        }
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("cid", Utils.getCidWithoutPrefix(aiMessage.cId));
        hashMap.put("messageId", aiMessage.messageId);
        hashMap.put("question", aiMessage.data.getQuestion());
        hashMap.put("questionId", aiMessage.data.getQuestionId());
        hashMap.put("questionType", aiMessage.data.getQuestionType());
        hashMap.put("currentContent", s);
        // Neither callback does anything beyond the patch hook. The local stop was already applied
        // by the click handler, so the outcome of this request does not change the screen.
        this.aiOperateLoader.load("mtop.alsc.impaas.stopAiReplyWithAuth", AIOperateRequestBody.createBody(this.context, hashMap), new HttpUtil.Callback() {
            private static transient IpChange $ipChange;

            @Override
            public void onFailure(final int n, final String s) {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "18206")) {
                    change.ipc$dispatch("18206", new Object[] { this, n, s });
                }
            }

            @Override
            public void onSuccess(final JSONObject jsonObject) {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "18214")) {
                    change.ipc$dispatch("18214", new Object[] { this, jsonObject });
                }
            }
        });
    }

    @Override
    void doSelfMemberInfoRefresh(final Message message, final boolean b) {
        final IpChange $ipChange = LeftAIMessageViewHolder.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "18688")) {
            $ipChange.ipc$dispatch("18688", new Object[] { this, message, b });
            return;
        }
        // Needs the view, the message, its member info and an image loader; if any is missing, the
        // avatar keeps whatever image it already has.
        if (this.avatarView != null && message != null && message.getMemberInfo() != null && this.imageLoader != null) {
            // Resets to the placeholder first so a recycled holder does not show the previous
            // sender's avatar while the new image loads.
            this.avatarView.setImageResource(R.drawable.im_image_placeholder);
            final String finalUrl = this.getFinalUrl(message.getMemberInfo().avatar, this.avatarQuality);
            if (!TextUtils.isEmpty(finalUrl)) {
                // The request size is 40 dp converted to pixels for this screen, used for both
                // width and height; at a density of 3, that is 120 by 120 pixels.
                final int dp2px = me.ele.im.base.utils.Utils.dp2px(this.avatarView.getContext(), 40.0f);
                this.imageLoader.loadImage(finalUrl, this.avatarView, new EIMImageLoaderAdapter.Quality(dp2px, dp2px), 1);
            }
        }
    }

    @Override
    protected View getMainView() {
        final IpChange $ipChange = LeftAIMessageViewHolder.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "18707")) {
            return (View)$ipChange.ipc$dispatch("18707", new Object[] { this });
        }
        return this.mContentView;
    }
}
