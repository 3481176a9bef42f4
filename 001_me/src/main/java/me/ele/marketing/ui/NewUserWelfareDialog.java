/*
 * A welfare dialog for new users, shown either at the default position or with its top-left corner
 * at given screen coordinates. The constructor sets the layout and calls ViewBinder.inject before
 * it first reads closeGuideBtn. The three click handlers open an activity detail page through
 * locationService, dismiss the dialog, or adjust location availability and log an analytics event.
 */
package me.ele.marketing.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import javax.inject.Inject;

import me.ele.R;
import me.ele.TouchAreaHelper;
import me.ele.Analytics;
import me.ele.LocationService;
import me.ele.omniknight.ViewBinder;

public class NewUserWelfareDialog extends Dialog {

    private Activity hostActivity;

    @InjectView(R.id.btn_close_guide)
    protected ImageView closeGuideBtn;

    @Inject
    protected LocationService locationService;

    public NewUserWelfareDialog(Activity context) {
        super(context, R.style.PreferenceGuideDialogStyle);
        // Taps outside the dialog do not close it, so the buttons handle dismissal.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_new_user_welfare);

        hostActivity = context;
        ViewBinder.inject(this, this);

        TouchAreaHelper.expandTouchArea(closeGuideBtn, 20);

    }

    /**
     * Opens with the dialog's top left corner at x, y of the screen, such as where the floating
     * welfare view stands.
     */
    public NewUserWelfareDialog(Activity context, int x, int y) {
        this(context);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // With TOP | START gravity, x and y count from the screen's top-left corner; under the
        // default centered gravity they would be offsets from the center.
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = x;
        params.y = y;
        getWindow().setAttributes(params);
    }

    @OnClick(R.id.btn_activity_detail)
    public void onActivityDetailBtnClick() {
        // Only a false result shows the toast; on either result the dialog stays open.
        if (!locationService.openActivityDetail(getContext())) {
            Toast.makeText(getContext(), "页面不存在", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.btn_close_guide)
    public void onCloseGuideBtnClick() {
        dismiss();
    }

    @OnClick(R.id.btn_take_a_look)
    public void onTakeALookBtnClick() {
        if (locationService.isAvailable(getContext())) {
            locationService.setAvailable(true);
        }
        dismiss();
        // The event is logged with hostActivity, the Activity given to the constructor, rather
        // than with the dialog's context, and is sent after dismiss.
        Analytics.onEvent(hostActivity, 1192);
    }
}
