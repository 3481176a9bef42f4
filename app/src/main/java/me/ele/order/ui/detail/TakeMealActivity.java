package me.ele.order.ui.detail;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import javax.inject.Inject;

import me.ele.R;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.DisplayUtils;
import me.ele.base.utils.StatusBarUtils;
import me.ele.base.utils.StringUtils;
import me.ele.ExtraKey;
import me.ele.performance.core.AppMethodBeat;
import me.ele.router.Routable;
import me.ele.router.Route;
import me.ele.router.Params;

/**
 * Lists the route parameters phone and code, which match the ExtraKey names on the injected fields
 * below.
 */
@Routable
@Params(value = {":S{phone}", ":S{code}"})
@Route(value = "eleme://takeMeal")
public class TakeMealActivity extends BaseActivity {
    private static transient IpChange $ipChange;
    private static final String CODE_KEY = "code";
    private static final String PHONE_KEY = "phone";
    // Pickup code that onCreate writes into codeView as it stands.
    @Inject
    @ExtraKey(value = CODE_KEY)
    protected String code;
    protected LinearLayout codeContainer;
    protected TextView codeView;
    protected ImageView closeView;
    // Phone number that onCreate shows with four characters masked; if it is null or empty,
    // phoneView is left untouched.
    @Inject
    @ExtraKey(value = PHONE_KEY)
    protected String phone;
    protected TextView phoneView;
    protected ImageView logoView;

    static {
        AppMethodBeat.i(49729);
        ReportUtil.addClassCallTime(277843589);
        AppMethodBeat.o(49729);
    }

    // Must run after setContentView, because findViewById returns null before the layout is
    // inflated, and onCreate would then throw on the first setText.
    void bindViews(Activity activity) {
        AppMethodBeat.i(49726);
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "37755")) {
            ipChange2.ipc$dispatch("37755", new Object[]{this, activity});
            AppMethodBeat.o(49726);
            return;
        }
        this.codeView = (TextView) activity.findViewById(R.id.code);
        this.phoneView = (TextView) activity.findViewById(R.id.phone);
        this.codeContainer = (LinearLayout) activity.findViewById(R.id.code_container);
        this.logoView = (ImageView) activity.findViewById(R.id.logo);
        this.closeView = (ImageView) activity.findViewById(R.id.close);
        // The close view is looked up again here; the null check lets a layout without it skip the
        // click wiring instead of throwing.
        View findViewById = activity.findViewById(R.id.close);
        if (findViewById != null) {
            findViewById.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                static {
                    AppMethodBeat.i(49723);
                    ReportUtil.addClassCallTime(719717842);
                    ReportUtil.addClassCallTime(-1201612728);
                    AppMethodBeat.o(49723);
                }

                @Override
                public void onClick(View view) {
                    AppMethodBeat.i(49722);
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "37488")) {
                        ipChange2.ipc$dispatch("37488", new Object[]{this, view});
                        AppMethodBeat.o(49722);
                        return;
                    }
                    // Forwards to the activity's onClick, which finishes the screen.
                    TakeMealActivity.this.onClick(view);
                    AppMethodBeat.o(49722);
                }
            });
        }
        AppMethodBeat.o(49726);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        AppMethodBeat.i(49727);
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "37761")) {
            ipChange2.ipc$dispatch("37761", new Object[]{this, bundle});
            AppMethodBeat.o(49727);
            return;
        }
        super.onCreate(bundle);
        // Color 0 is fully transparent, so the layout shows through the status bar once
        // setTranslucent is applied.
        StatusBarUtils.setColor(getWindow(), 0);
        StatusBarUtils.setTranslucent(getWindow());
        setContentView(R.layout.activity_take_meal);
        bindViews(this);
        this.codeView.setText(this.code);
        // replace(3, 7) swaps indices 3 to 6 for four asterisks, so 01234567890 becomes
        // 012****7890. A string of 3 to 6 characters has everything from index 3 onward replaced,
        // and one shorter than 3 characters makes StringBuilder.replace throw
        // StringIndexOutOfBoundsException.
        if (StringUtils.isNotEmpty(this.phone)) {
            // mask the middle digits of the phone number
            this.phoneView.setText(new StringBuilder(this.phone).replace(3, 7, "****"));
        }
        // Posting defers the positioning until after layout, when getTop, getBottom and getHeight
        // return measured values instead of 0.
        this.codeContainer.post(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                AppMethodBeat.i(49725);
                ReportUtil.addClassCallTime(719717843);
                ReportUtil.addClassCallTime(-1390502639);
                AppMethodBeat.o(49725);
            }

            @Override
            public void run() {
                AppMethodBeat.i(49724);
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "37730")) {
                    ipChange2.ipc$dispatch("37730", new Object[]{this});
                    AppMethodBeat.o(49724);
                    return;
                }
                int top = TakeMealActivity.this.codeContainer.getTop();
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) TakeMealActivity.this.logoView.getLayoutParams();
                // With the container top at 800 and a 200-pixel logo, topMargin is 800 - 200 - 200
                // = 400, which leaves a gap of top/4 (integer division) between the logo and the
                // container.
                marginLayoutParams.topMargin = (top - TakeMealActivity.this.logoView.getHeight()) - (top / 4);
                TakeMealActivity.this.logoView.setLayoutParams(marginLayoutParams);
                int bottom = TakeMealActivity.this.codeContainer.getBottom();
                ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) TakeMealActivity.this.closeView.getLayoutParams();
                // Centers the button in the space below the container. With a bottom of 1200, a
                // screen height of 2000 and a 100-pixel button, topMargin is 1200 + (400 - 50) =
                // 1550.
                marginLayoutParams2.topMargin = bottom + (((DisplayUtils.getScreenHeight() - bottom) / 2) - (TakeMealActivity.this.closeView.getHeight() / 2));
                TakeMealActivity.this.closeView.setLayoutParams(marginLayoutParams2);
                AppMethodBeat.o(49724);
            }
        });
        AppMethodBeat.o(49727);
    }

    public void onClick(View view) {
        AppMethodBeat.i(49728);
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "37758")) {
            ipChange2.ipc$dispatch("37758", new Object[]{this, view});
            AppMethodBeat.o(49728);
            return;
        }
        // Every click routed here closes the screen; the view argument is not inspected.
        finish();
        AppMethodBeat.o(49728);
    }

    @Override
    public void onWindowFocusChanged(boolean z) {
        super.onWindowFocusChanged(z);
        // AppMethodBeat.at receives the activity and its new focus state after the framework has
        // handled the change.
        AppMethodBeat.at(this, z);
    }
}
