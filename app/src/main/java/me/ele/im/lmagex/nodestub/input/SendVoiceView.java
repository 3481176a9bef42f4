/*
 * Hosts the voice-recording board inside a horizontal layout and passes recording events on as
 * app-local broadcasts. init inflates the board, wraps it in a VoiceController with this view's
 * listener and calls setup. The listener turns a finished recording into a broadcast carrying the
 * file path and duration, and the start of recording into a broadcast with no extras.
 */
package me.ele.im.lmagex.nodestub.input;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

import me.ele.R;
import me.ele.im.uikit.EIMTrackerCallback;
import me.ele.im.uikit.voice.VoiceBoard;
import me.ele.im.uikit.voice.VoiceController;

public class SendVoiceView extends LinearLayout {

    private EIMTrackerCallback tracker;
    private VoiceBoard voiceBoard;
    private VoiceController voiceController;


    public SendVoiceView(@NonNull Context context) {
        this(context, null);
    }

    public SendVoiceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @SuppressLint("WrongConstant")
    private void init(Context context) {
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.lmagex_view_voice_board, this);
        voiceBoard = (VoiceBoard) findViewById(R.id.lmagex_input_voice_board);
        // The listener field is initialized before init runs, because instance initializers run
        // right after the super constructor returns.
        voiceController = new VoiceController(voiceBoard, mSendVoiceListener);
        voiceController.setup();
        tracker = (EIMTrackerCallback) context.getSystemService("me.ele.im.service.TRACKER");
    }

    public VoiceBoard getVoiceBoard() {
        return voiceBoard;
    }

    private VoiceController.OnSendVoiceListener mSendVoiceListener = new VoiceController.OnSendVoiceListener() {

        @Override
        public void onSendVoice(File file, long duration) {
            // Drops null or tiny recordings (under 100 bytes) without any broadcast.
            if (file == null || file.length() < 100L) {
                return;
            }
            try {
                Context context = getContext();
                Intent intent = new Intent("LIMOO_LOCAL_ON_SEND_VOICE");
                intent.putExtra("LIMOO_ON_SEND_VOICE_FILE", file.getAbsolutePath());
                intent.putExtra("LIMOO_ON_SEND_VOICE_DURATION", duration);
                // Setting the package restricts delivery to receivers in this same app.
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
            } catch (Exception e) {

            }
        }

        @Override
        public void onBeginRecord() {
            try {
                Context context = getContext();
                Intent intent = new Intent("LIMOO_LOCAL_ON_BEGIN_RECORD");
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
            } catch (Exception e) {

            }
        }
    };


}
