/*
 * Shows a dialog that holds a FeedbackPlayer: showing the dialog starts the player's animation,
 * and dismissing it stops the animation. The dialog can be dismissed by the OK button or by a
 * touch outside. The player is looked up once here and captured by both listeners.
 */
package me.ele.account.ui.feedback;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import me.ele.R;

public class FeedbackGuideDialog extends Dialog {

    public FeedbackGuideDialog(Context context) {
        super(context, R.style.PreferenceGuideDialogStyle);
        setContentView(R.layout.dialog_feedback_guide);

        final FeedbackPlayer player = (FeedbackPlayer) findViewById(R.id.feedback_player);
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                player.play();
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                player.cancel();
            }
        });

        // Touching outside also ends in onDismiss, so the animation is cleared on every way the
        // dialog closes.
        setCanceledOnTouchOutside(true);

    }
}
