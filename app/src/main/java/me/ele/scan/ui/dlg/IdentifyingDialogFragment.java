/*
 * Shows a modal dialog for a scan that produced no identified result, built from an inflated
 * layout inside an AlertDialog. showDialog creates the fragment with a hideReshot flag, and
 * onCreateDialog reads it to decide whether the reshot button and the layout's own texts stay. The
 * reshot and close views both just dismiss. onStart then styles the finished dialog window with a
 * half dim and a transparent background.
 */
package me.ele.scan.ui.dlg;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import me.ele.R;
import me.ele.base.utils.SafeClickListener2;
import me.ele.scan.util.spm.SpmTracker;

public class IdentifyingDialogFragment extends DialogFragment {
    private final boolean hideReshot;

    /**
     * Nothing is shown when act is null; the fragment is added under an empty tag.
     */
    public static void showDialog(FragmentActivity act, boolean hideReshot) {
        IdentifyingDialogFragment fragment = new IdentifyingDialogFragment(hideReshot);
        if (act != null) {
            fragment.show(act.getSupportFragmentManager(), "");
        }
    }

    private IdentifyingDialogFragment(boolean hideReshot) {
        this.hideReshot = hideReshot;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        // Inflated with a null parent because AlertDialog supplies the container through setView,
        // so the view's outer layout comes from the dialog.
        @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.dialog_no_identify_result, null);
        builder.setView(dialogView);
        Button btReshot = dialogView.findViewById(R.id.bt_reshot);
        TextView tvTitle = dialogView.findViewById(R.id.tv_title);
        TextView tvMessage = dialogView.findViewById(R.id.tv_message);
        SpmTracker.trackExposure(btReshot, "", "", "", "");
        // With hideReshot the button is set GONE so it takes no space, and the title and message
        // texts are replaced; otherwise the layout's texts are left as they are.
        if (hideReshot) {
            tvTitle.setText("");
            tvMessage.setText("");
            btReshot.setVisibility(View.GONE);
        } else {
            SpmTracker.trackExposure(btReshot, "", "", "", "");
        }
        ImageView ivClose = dialogView.findViewById(R.id.iv_close_dialog);
        SpmTracker.trackExposure(ivClose, "", "", "", "");
        btReshot.setOnClickListener(new SafeClickListener2() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
            }
        });
        ivClose.setOnClickListener(this::onCloseClick);
        return builder.create();
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart so the dialog already exists. The -2 passed to setLayout is
        // WRAP_CONTENT, so the window sizes to the inflated view, and the transparent background
        // lets the layout's own background show in place of the default frame.
        final Dialog dialog = getDialog();
        if (dialog != null) {
            final Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                // 0.5 dims the activity behind halfway, but only because FLAG_DIM_BEHIND is also
                // set, and none of it takes effect until setAttributes writes lp back.
                lp.dimAmount = 0.5f;
                lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                window.setLayout(-2, -2);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setAttributes(lp);
            }
        }
    }
}
