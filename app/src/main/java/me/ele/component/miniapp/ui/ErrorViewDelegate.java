/*
 * Builds the error page view for the mRiver container by inflating the lriver_err layout and
 * setting its EleErrorView to type 1 with both buttons disabled.
 */
package me.ele.component.miniapp.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Keep;

import me.ele.R;
import me.ele.component.errorview.EleErrorView;

/**
 * description：mRiver错误页生成
 */
@Keep
public class ErrorViewDelegate {

    @Keep
    public static View getErrorView(Context context) {
        // Inflating with a null parent returns the layout root unattached, so the caller places
        // it.
        View view = LayoutInflater.from(context).inflate(R.layout.lriver_err, null);
        EleErrorView eleErrorView = view.findViewById(R.id.error_view);
        eleErrorView.setErrorType(1);
        eleErrorView.setNegativeButtonEnable(false);
        eleErrorView.setPositiveButtonEnable(false);
        return view;
    }

}
