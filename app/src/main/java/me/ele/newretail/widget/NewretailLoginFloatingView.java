package me.ele.newretail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.router.RouteRequest;

public class NewretailLoginFloatingView extends LinearLayout {

    private static transient /* synthetic */ IpChange $ipChange;

    public NewretailLoginFloatingView(Context context) {
        super(context);
        init(context);
    }

    public NewretailLoginFloatingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NewretailLoginFloatingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs once from each constructor, after super, so the children exist as soon as the view is
     * built, whether in code or from XML.
     */
    private void init(Context context) {
        IpChange ipChange = $ipChange;
        // When the support check passes for this method's key, the call goes to the $ipChange
        // dispatcher with this and the context, and the inflation below is skipped.
        if (AndroidInstantRuntime.support(ipChange, "9400")) {
            ipChange.ipc$dispatch("9400", new Object[]{this, context});
            return;
        }
        // The layout is inflated with a null parent, so the layout_ attributes on its XML root are
        // not applied. addView then gives it this layout's default params.
        View loginFloatView = LayoutInflater.from(context).inflate(R.layout.newretail_login_floating, null);
        loginFloatView.findViewById(R.id.login_float_btn_login).setOnClickListener(new OnClickListener() {

            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "9344")) {
                    ipChange.ipc$dispatch("9344", new Object[]{this, v});
                    return;
                }
                // The route uses the context captured by init, not the one from v, and passes no
                // extra parameters.
                RouteRequest.newBuilder(context, "eleme://login")
                    .start();
            }
        });
        addView(loginFloatView);
    }
}
