/*
 * Turns hold-to-talk touch states from a VoiceBoard into recording sessions and passes finished
 * audio to a listener. setup() registers a state listener that creates a VoiceRecorder on press
 * and stops or cancels it on release. The recorder then reports back through the Callback methods,
 * which own a floating VoiceToast showing progress and outcome. The recorder and toast fields are
 * the shared state, and each is replaced or cleared as a session starts and ends. Clips shorter
 * than one second are not sent, and failures other than cancellation show a message or a
 * permission prompt.
 */
package me.ele.im.uikit.voice;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import java.io.File;

import me.ele.im.uikit.internal.UI;

public class VoiceController implements VoiceRecorder.Callback {
    public interface OnSendVoiceListener {

        void onBeginRecord();

        void onSendVoice(File file, long voiceDuration);
    }

    private final Context context;
    private final VoiceBoard voiceBoard;
    private final OnSendVoiceListener listener;

    /**
     * The context comes from the board, so the toast and the dialog are built with the board
     * view's context.
     */
    public VoiceController(VoiceBoard voiceBoard, OnSendVoiceListener listener) {
        this.context = voiceBoard.getContext();
        this.voiceBoard = voiceBoard;
        this.listener = listener;
    }

    public void setup() {
        voiceBoard.setOnStateChangeListener(new VoiceBoard.OnStateChangeListener() {
            @Override
            public void onStateChanged(int state, int action) {
                // state 0 starts recording, 1 finishes it, 2 cancels it; action 2 means releasing would cancel
                if (state == 0) {
                    // The listener hears about the start before the recorder is created, even if
                    // recording then fails.
                    listener.onBeginRecord();
                    onStarted();
                } else if (action == 0 && state == 1) {
                    onFinished();
                } else if (action == 0 && state == 2) {
                    onCanceled();
                    voiceBoard.UTTrackData("Expo_IM_input_voice_float_view_cancel", "cx94099", "dx94195_2");
                }

                // The toast is null until onRecordStarted runs, so no hint is set before the
                // recorder reports that it has started.
                if (toast != null) {
                    toast.setReleaseToCancel(action == 2);
                }
            }
        });
    }

    private void onStarted() {
        // Each press builds a new recorder with this controller as its callback.
        recorder = new VoiceRecorder(context, this);
        recorder.start();
    }

    private void onFinished() {
        if (recorder != null) {
            recorder.stop();
            // Clearing the field after stopping makes a later finish or cancel do nothing.
            recorder = null;
        }
    }

    private void onCanceled() {
        if (recorder != null) {
            recorder.cancel();
            recorder = null;
        }
    }

    private VoiceToast toast;
    private VoiceRecorder recorder;

    @Override
    public void onRecordStarted() {
        // Removes any toast left from an earlier session before a fresh one is shown at progress
        // zero.
        hideToast();

        toast = new VoiceToast(context);
        toast.updateProgress(0, 0);
        toast.show();

        voiceBoard.UTTrackData("Expo_IM_input_voice_long_button", "cx94091", "dx94187");
        voiceBoard.UTTrackData("Expo_IM_input_voice_float_view", "cx94099", "dx94195");
    }

    @Override
    public void onRecordSuccess(File outputFile, long durationMillis) {
        // Integer division truncates: 1999 ms gives 1 second and is sent, while 999 ms gives 0 and
        // is rejected as too short.
        long second = durationMillis / 1000;

        if (second < 1) {
            if (toast != null) {
                toast.notifyTooShortSpeech();
                // Hiding is posted rather than done at once, so the too-short notice stays on
                // screen for a while.
                UI.postDelayFixed(new Runnable() {
                    @Override
                    public void run() {
                        hideToast();
                    }
                });

                voiceBoard.UTTrackData("Expo_IM_input_voice_float_view_short", "cx94099", "dx94195_3");
            }
        } else if (second >= 60) {
            // At 60 seconds or more the clip is still sent with its truncated length, and the
            // touch is reset. The too-long notice is then hidden later.
            listener.onSendVoice(outputFile, second);

            voiceBoard.resetTouchEvent();

            if (toast != null) {
                toast.notifyTooLongSpeech();
                UI.postDelayFixed(new Runnable() {
                    @Override
                    public void run() {
                        hideToast();
                    }
                });
            }
        } else {
            listener.onSendVoice(outputFile, second);
            hideToast();
        }
    }

    @Override
    public void onRecordProgress(int index, long elapsedTime) {
        if (toast != null) {
            toast.updateProgress(index, elapsedTime);
        }
    }

    @Override
    public void onRecordFailed(Throwable e) {
        // RecordException messages are shown to the user, CanceledException shows nothing, and any
        // other throwable is treated as a closed microphone permission. The toast is hidden in
        // every case.
        if (e instanceof VoiceRecorder.RecordException) {
            UI.showToast(context, e.getMessage());
        } else if (!(e instanceof VoiceRecorder.CanceledException)) {
            alertPermissionSettings();
        }
        hideToast();
    }

    private void alertPermissionSettings() {
        // The app label is read from the package manager to fill in the settings path in the
        // message.
        final String appName = context.getApplicationInfo()
                .loadLabel(context.getPackageManager())
                .toString();

        new android.app.AlertDialog.Builder(context)
                .setMessage("录制音频权限被关闭，请开启权限后重试\n\n参考设置路径：设置->应用程序->" + appName + "->权限")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Tries this app's details page first. If that launch throws, it falls
                        // back to the general settings screen, and if that also fails, only a
                        // toast is shown.
                        try {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse("package:" + context.getPackageName()));
                            context.startActivity(intent);
                        } catch (Exception e) {
                            try {
                                context.startActivity(new Intent(Settings.ACTION_SETTINGS));
                            } catch (Exception e1) {
                                UI.showToast(context, "Ops，请自行前往设置修改");
                            }
                        }
                    }
                })
                .show();
    }

    /**
     * Dismiss errors are ignored and the field is still cleared, so the next session always starts
     * with no toast.
     */
    private void hideToast() {
        if (toast != null) {
            try {
                toast.dismiss();
            } catch (Exception e) {
                // ignore
            }
            toast = null;
        }
    }
}
