/*
 * A bottom sheet fragment that shows the coupon edit layout in the im_SmartBottomSheetFragment
 * style. Its action button only shows a toast, and its close icon dismisses the sheet.
 */
package me.ele.im.uikit.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import me.ele.R;
import me.ele.im.base.utils.UI;

public class SmartBottomSheetFragment extends BottomSheetDialogFragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which for a DialogFragment happens
        // after onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.im_SmartBottomSheetFragment);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with a null parent, so the layout root's own layout parameters are not applied;
        // the returned view becomes the dialog's content.
        View view = inflater.inflate(R.layout.im_window_coupon_edit, null);
        view.findViewById(R.id.bt_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UI.showToast(getContext(), "点击赠送");
            }
        });
        view.findViewById(R.id.iv_navi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
