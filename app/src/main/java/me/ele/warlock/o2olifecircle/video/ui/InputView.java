/*
 * Custom comment-input bar: it inflates a layout holding a text field and a send button, and a
 * click on the button passes the current text to the listener set with setSendListener. The
 * setters store a subject id, a parent id, a hint, a source flag and two callbacks; of these, only
 * the hint is pushed into the view. A static helper builds a local broadcast that carries a
 * reply's token, ids and content.
 */
package me.ele.warlock.o2olifecircle.video.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import me.ele.R;
import me.ele.warlock.o2olifecircle.video.Constants;

public final class InputView extends LinearLayout {
    private static final String TAG = TextView.class.getSimpleName();
    private static final boolean LOG = true;
    public final EditText editor;
    public final Button send;
    private String subjectId;
    private String parentId;
    private String hint;
    /**
     * Source flag; stays 0 until setFrom is called.
     */
    private int from = 0;
    private OnSendCallback onSendCallback;
    private SendResultCallback sendResultCallback;
    /**
     * Receives the raw text on each send click; until it is set, clicks do nothing.
     */
    private VideoEleCardCommentView.onSendContentListener listener;

    public InputView(Context context) {
        super(context);
        // The layout must be inflated and both child views looked up before init, because init
        // attaches the click handler to send. The same steps repeat in every constructor.
        LayoutInflater.from(context).inflate(R.layout.life_view_input, this, true);
        this.editor = findViewById(R.id.editor);
        this.send = findViewById(R.id.send);

        init();
    }

    public InputView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.life_view_input, this, true);
        this.editor = findViewById(R.id.editor);
        this.send = findViewById(R.id.send);

        init();
    }

    public InputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.life_view_input, this, true);
        this.editor = findViewById(R.id.editor);
        this.send = findViewById(R.id.send);

        init();
    }

    public void setSubjectId(@NonNull String subjectId) {
        this.subjectId = subjectId;
    }

    public void setParentId(@Nullable String parentId) {
        this.parentId = parentId;
    }

    public void setHint(@Nullable String hint) {
        this.hint = hint;
        // A null hint keeps whatever hint the layout already defines instead of clearing it.
        if (this.hint != null) {
            this.editor.setHint(this.hint);
        }
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setOnSendCallback(OnSendCallback onSendCallback) {
        this.onSendCallback = onSendCallback;
    }

    public void setSendResultCallback(SendResultCallback sendResultCallback) {
        this.sendResultCallback = sendResultCallback;
    }

    private void init() {
        this.send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is forwarded exactly as typed, so an empty or whitespace-only string
                // still reaches the listener. The field is not cleared afterwards.
                if (editor != null && listener != null) {
                    String content = editor.getText().toString();
                    listener.send(content);
                }
            }
        });
    }

    public void setSendListener(VideoEleCardCommentView.onSendContentListener listener) {
        this.listener = listener;
    }

    private static void sendReplyBroadcast(@NonNull Context context,
                                           @NonNull String token,
                                           @NonNull String subjectId,
                                           @NonNull String content,
                                           @Nullable String parentId, boolean extra) {

        // When extra is true, the token is appended to the action, so token "t1" gives
        // ACTION_ON_COMMENT_REPLY_RESULT + ".t1". Only receivers registered for that exact action
        // get it; otherwise the shared action is used.
        String action = extra ? Constants.ACTION_ON_COMMENT_REPLY_RESULT + "." + token : Constants.ACTION_ON_COMMENT_REPLY_RESULT;
        Intent intent = new Intent(action);
        intent.putExtra("token", token);
        intent.putExtra("subjectId", token);
        intent.putExtra("replyId", subjectId);
        intent.putExtra("content", content);
        // The parentId extra is written only when a parent is known, so receivers must handle its
        // absence.
        if (parentId != null) {
            intent.putExtra("parentId", parentId);
        }
        // LocalBroadcastManager delivers only within this app's process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    // No-op.
    private static void logE(@NonNull String message) {
    }

    // No-op.
    private static void logI(@NonNull String message) {
    }

    // No-op.
    private static void logV(@NonNull String message) {
    }

    // No-op.
    private void sendReply(String content) {
    }

    /**
     * Takes the sent text together with a Bundle of extra data.
     */
    public interface OnSendCallback {
        void on(String content, Bundle data);
    }

    /**
     * Reports, for a given token, whether the send succeeded, along with a Bundle of data.
     */
    public interface SendResultCallback {
        void on(String token, boolean isSuccess, Bundle data);
    }
}
