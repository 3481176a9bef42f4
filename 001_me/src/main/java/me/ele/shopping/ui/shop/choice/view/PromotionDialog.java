/*
 * Shows a full-window dialog that lists promotions as one button each in a flowing layout. The
 * scroll area is capped at 210dp, and a tap on the outer parent view closes the dialog. onCreate
 * builds the buttons from the list given at construction. A posted check then measures the scroll
 * view and shrinks it if it is too tall. onStart stretches the window to match the screen in both
 * directions.
 */
package me.ele.shopping.ui.shop.choice.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;

import me.ele.CollectionUtils;
import me.ele.DialogUtils;
import me.ele.DisplayUtils;
import me.ele.Promotion2;
import me.ele.R;
import me.ele.WindowUtil;
import me.ele.base.ViewInjector;
import me.ele.component.widget.FlowLayout;
import me.ele.component.widget.RoundButton;

public class PromotionDialog extends Dialog {

    @BindView(R.id.scroll_view)
    ScrollView vScroll;
    @BindView(R.id.activities_container)
    FlowLayout vActivitiesContainer;

    private List<Promotion2> activities;

    public PromotionDialog(Context context, List<Promotion2> activities) {
        // The dialog uses the sp_Dialog_Pindan style.
        super(context, me.ele.shopping.R.style.sp_Dialog_Pindan);
        this.activities = activities;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Done before super.onCreate, so the window lets the dialog draw behind the status bar,
        // whose colour is then set to 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        WindowUtil.setStatusBarColor(getWindow(), 0);

        super.onCreate(savedInstanceState);
        setContentView(me.ele.shopping.R.layout.sp_dialog_quality_promotion);
        ViewInjector.inject(this);

        int size = CollectionUtils.size(activities);
        for (int i = 0; i < size; i++) {
            Promotion2 activity = activities.get(i);
            // Inflated against the container without attaching, then given FlowLayout wrap-content
            // params, so the FlowLayout gets params of its own type.
            RoundButton tvActivity = (RoundButton) LayoutInflater.from(getContext()).inflate(me.ele.shopping.R.layout.sp_view_choice_shop_promotion, vActivitiesContainer, false);
            tvActivity.setLayoutParams(new FlowLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            tvActivity.setText(activity.getDescription());
            vActivitiesContainer.addView(tvActivity);
        }

        // Posting defers the check until after layout, when the measured height is available;
        // views taller than 210dp are fixed at 210dp, shorter ones keep their natural height.
        vScroll.post(new Runnable() {
            @Override
            public void run () {
                if (vScroll.getMeasuredHeight() > DisplayUtils.dp(210)) {
                    vScroll.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dp(210)));
                }
            }
        });
    }

    /**
     * The parent view fills the window, so a tap anywhere it receives dismisses the dialog.
     */
    @OnClick(R.id.parent)
    public void onClick() {
        DialogUtils.dismiss(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Setting both sizes in onStart makes the window fill the screen, so the parent view can
        // catch taps outside the promotion list.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

}
