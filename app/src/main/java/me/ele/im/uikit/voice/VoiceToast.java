/*
 * Shows a full-screen, transparent dialog that follows a voice recording. updateProgress draws a
 * VU-level icon, which gives way to a seconds countdown once less than COUNTDOWN_DURATION of
 * VoiceRecorder.MAX_DURATION remains. setReleaseToCancel, notifyTooShortSpeech and
 * notifyTooLongSpeech switch it into override states that freeze progress drawing. While frozen,
 * updateProgress only stores the latest values, so leaving the cancel state can redraw from them.
 */
package me.ele.im.uikit.voice;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.im.uikit.internal.SystemUIUtils;

public class VoiceToast extends Dialog {
    private static transient IpChange $ipChange;
    /**
     * The countdown appears once fewer than 10000 ms remain.
     */
    private static final long COUNTDOWN_DURATION = 10000L;
    private ImageView iconView;
    private TextView numberView;
    private TextView textView;
    private boolean isReleaseToCancel = false;
    private boolean isTooShortSpeech = false;
    private boolean isTooLongSpeech = false;
    /**
     * These stay -1 until a frozen update stores values. Replaying -1/-1 gives a countdown of
     * 60001 and the level-0 icon.
     */
    private int lastProgress = -1;
    private long lastDuration = -1;

    VoiceToast(@NonNull Context context) {
        super(context);

        // requestFeature must run before setContentView or Android throws, which is why the title
        // is removed here and not in onCreate.
        Window window = getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            SystemUIUtils.setLightStatusBar(window, true);
        }

        setContentView(R.layout.im_view_voice_toast);

        iconView = findViewById(R.id.icon);
        numberView = findViewById(R.id.number);
        textView = findViewById(R.id.text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17907")) {
            ipChange.ipc$dispatch("17907", new Object[]{this, savedInstanceState});
            return;
        }

        super.onCreate(savedInstanceState);

        // Makes the dialog fill the screen with a transparent background, no dimming and no open
        // or close animation.
        Window window = getWindow();
        if (window != null) {
            // From Lollipop on, the window draws the status bar background itself instead of a
            // translucent one, which lets the light status bar set in the constructor take effect.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }

            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            window.setWindowAnimations(0);
        }
    }

    void updateProgress(int progress, long duration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17916")) {
            ipChange.ipc$dispatch("17916", new Object[]{this, Integer.valueOf(progress), Long.valueOf(duration)});
            return;
        }

        // Any override state leaves the screen as it is; the values are only kept for a later
        // setReleaseToCancel(false).
        if (isReleaseToCancel || isTooShortSpeech || isTooLongSpeech) {
            this.lastProgress = progress;
            this.lastDuration = duration;
            return;
        }

        // Restores the normal prompt, replacing the release-to-cancel text.
        textView.setText(R.string.im_toast_swap_to_cancel);

        // For example, duration 52300 gives a countdown of 7700, shown as 7. Duration 50000 gives
        // exactly 10000, which is not below the limit, so the icon is drawn.
        long countdown = VoiceRecorder.MAX_DURATION - duration;
        if (countdown < COUNTDOWN_DURATION) {
            // The number replaces the icon once; later ticks only change the text.
            if (numberView.getVisibility() == View.GONE) {
                numberView.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.GONE);
            }
            numberView.setText(String.valueOf(countdown / 1000));
        } else {
            updateProgressIcon(progress);
        }
    }

    private void updateProgressIcon(int size) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17921")) {
            ipChange.ipc$dispatch("17921", new Object[]{this, Integer.valueOf(size)});
            return;
        }

        // Levels 1 to 5 have their own drawable. 0 and any value out of range, such as the -1
        // default, fall back to level 0.
        int resId = R.drawable.im_toast_recording_0;
        if (size == 1) {
            resId = R.drawable.im_toast_recording_1;
        } else if (size == 2) {
            resId = R.drawable.im_toast_recording_2;
        } else if (size == 3) {
            resId = R.drawable.im_toast_recording_3;
        } else if (size == 4) {
            resId = R.drawable.im_toast_recording_4;
        } else if (size == 5) {
            resId = R.drawable.im_toast_recording_5;
        }
        iconView.setImageResource(resId);
    }

    void setReleaseToCancel(boolean isReleaseToCancel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17912")) {
            ipChange.ipc$dispatch("17912", new Object[]{this, isReleaseToCancel});
            return;
        }

        this.isReleaseToCancel = isReleaseToCancel;

        // Brings the icon back if the countdown had hidden it, then shows the cancel icon.
        if (this.isReleaseToCancel) {
            if (iconView.getVisibility() == View.GONE) {
                iconView.setVisibility(View.VISIBLE);
                numberView.setVisibility(View.GONE);
            }
            iconView.setImageResource(R.drawable.im_toast_cancel);
            textView.setText(R.string.im_toast_release_to_cancel);
        } else {
            // Leaving the cancel state redraws from the values stored while frozen. If the
            // too-short or too-long flag is set, that call only stores them again.
            updateProgress(this.lastProgress, this.lastDuration);
        }
    }

    void notifyTooShortSpeech() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17905")) {
            ipChange.ipc$dispatch("17905", new Object[]{this});
            return;
        }

        // Nothing in this class clears this flag, so every later progress update is ignored.
        isTooShortSpeech = true;

        iconView.setImageResource(R.drawable.im_toast_alert);
        textView.setText(R.string.im_toast_voice_too_short);
    }

    void notifyTooLongSpeech() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17902")) {
            ipChange.ipc$dispatch("17902", new Object[]{this});
            return;
        }

        isTooLongSpeech = true;

        iconView.setImageResource(R.drawable.im_toast_alert);
        // Hides the countdown number, which can be showing near the limit, so the alert icon is
        // visible.
        numberView.setVisibility(View.GONE);
        iconView.setVisibility(View.VISIBLE);
        textView.setText(R.string.im_toast_voice_too_long);
    }
}
