/*
 * Hosts the voice board and turns its recording events into in-app broadcasts. init inflates the
 * board layout, builds a VoiceController around it with the listener field, and starts it with
 * setup. The listener sends one broadcast when recording begins. It sends another, carrying the
 * file path and duration, when a finished recording passes the size check.
 */
package me.ele.im.lmagex.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;

import me.ele.R;
import me.ele.im.uikit.EIMTrackerCallback;
import me.ele.im.uikit.voice.VoiceBoard;
import me.ele.im.uikit.voice.VoiceController;

public class SendVoiceView extends LinearLayout {
    private static transient /* synthetic */ IpChange $ipChange;

    private VoiceController voiceController;
    private VoiceBoard voiceBoard;

    private EIMTrackerCallback tracker;

    public SendVoiceView(@NonNull Context context) {
        this(context, null);
    }

    public SendVoiceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @SuppressLint("WrongConstant")
    private void init(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "19617")) {
            $ipChange.ipc$dispatch("19617", new Object[]{this, context});
            return;
        }
        setOrientation(HORIZONTAL);

        View.inflate(context, R.layout.lmagex_view_voice_board, this);
        voiceBoard = findViewById(R.id.lmagex_input_voice_board);
        // The listener field is already set at this point. Field initializers run after super
        // returns and before the rest of the constructor, and init is called from there.
        voiceController = new VoiceController(voiceBoard, mSendVoiceListener);
        voiceController.setup();

        // Fetched from the context under a custom service name and cast to the tracker callback
        // type.
        tracker = (EIMTrackerCallback) context.getSystemService("me.ele.im.service.TRACKER");
    }

    private VoiceController.OnSendVoiceListener mSendVoiceListener = new VoiceController.OnSendVoiceListener() {
        private static transient /* synthetic */ IpChange $ipChange;

        @Override
        public void onSendVoice(File file, long duration) {
            if (AndroidInstantRuntime.support($ipChange, "19607")) {
                $ipChange.ipc$dispatch("19607", new Object[]{this, file, duration});
            } else {
                // A null file or a recording smaller than 100 bytes is dropped without any
                // broadcast.
                if (file == null || file.length() < 100) //only file size > 100 valid
                {
                    return;
                }
                // Any failure while building or sending the broadcast is swallowed, so the caller
                // is never told that a recording was not announced.
                try {
                    Context context = getContext();
                    Intent intent = new Intent("LIMOO_LOCAL_ON_SEND_VOICE");
                    intent.putExtra("LIMOO_ON_SEND_VOICE_FILE", file.getAbsolutePath());
                    intent.putExtra("LIMOO_ON_SEND_VOICE_DURATION", duration);
                    // Restricts delivery to this app's package, so the absolute path and duration
                    // go only to receivers inside the app.
                    intent.setPackage(context.getPackageName());
                    context.sendBroadcast(intent);
                } catch (Exception e) {

                }
            }
        }

        @Override
        public void onBeginRecord() {
            if (AndroidInstantRuntime.support($ipChange, "19603")) {
                $ipChange.ipc$dispatch("19603", new Object[]{this});
                return;
            }
            try {
                Context context = getContext();
                // Signals the start of a recording with no extras, again delivered only within
                // this app's package.
                Intent intent = new Intent("LIMOO_LOCAL_ON_BEGIN_RECORD");
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
            } catch (Exception e) {

            }
        }
    };

    /**
     * Exposes the board found during init, so callers can reach it directly.
     */
    public VoiceBoard getVoiceBoard() {
        if (AndroidInstantRuntime.support($ipChange, "19614")) {
            return (VoiceBoard) $ipChange.ipc$dispatch("19614", new Object[]{this});
        } else {
            return voiceBoard;
        }
    }
}
