/*
 * Full-screen overlay dialog that shows a progress bar and a title over the current page. The
 * constructor removes the title bar, applies SystemUIUtils light status bar handling, inflates the
 * layout and finds the views. onCreate then makes the window screen-sized, transparent, undimmed
 * and unanimated. show(state, title) updates the title before displaying the dialog, and onCreate
 * and show first defer to a registered runtime patch.
 */
package me.ele.im.uikit.voice;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.im.uikit.internal.SystemUIUtils;

public class PageStateDialog extends Dialog {

    private ProgressBar progressBar;
    private TextView tvTitle;
    private TextView numberView;

    static {
        ReportUtil.addClassCallTime(-315964771);
    }

    /**
     * Window.requestFeature must run before setContentView, because Android throws once content
     * has been added. The null check skips both window changes when there is no window.
     */
    public PageStateDialog(@NonNull Context context) {
        super(context);
        Window window = getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            SystemUIUtils.setLightStatusBar(window, true);
        }
        setContentView(R.layout.im_view_page_state);
        progressBar = (ProgressBar) findViewById(R.id.v_progress);
        tvTitle = (TextView) findViewById(R.id.tv_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "64637")) {
            $ipChange.ipc$dispatch("64637", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // From API 21, clearing the translucent flag and letting the window draw system bar
            // backgrounds gives status bar coloring to this window.
            if (Build.VERSION.SDK_INT >= 21) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // A transparent background with dimming cleared leaves the page underneath visible
            // around the layout.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setWindowAnimations(0); // 设置窗口弹出动画
        }
    }

    public enum STATE {
        STATE_LOADING(1000);

        int value;

        STATE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public void show(STATE state, String title) {
        if (AndroidInstantRuntime.support($ipChange, "64640")) {
            $ipChange.ipc$dispatch("64640", new Object[]{this, state, title});
            return;
        }
        // STATE_LOADING is the only state. A null title leaves the text the view already has, and
        // the dialog is shown in every case.
        switch (state) {
            case STATE_LOADING:
                if (title != null) {
                    tvTitle.setText(title);
                }
                break;
            default:
                break;
        }
        show();
    }

    private static transient IpChange $ipChange;
}
