/*
 * Lets the user edit the remark of one order and send it to the server. onCreate reads the order
 * id and a TablewareOptions object from the intent, then wires up the note field, a keyboard
 * listener and a horizontal row of tableware-count buttons whose visibility depends on those
 * options. The count buttons, the no-limit box and the green-plan box share selectedMealNumber and
 * greenPlanChecked. At submit, buildTablewareRemark turns that state into text, which is joined
 * with the typed note and sent through orderBiz.submitReport as a REMARK update. The activity
 * finishes only when that request succeeds.
 */
package me.ele.order.ui.modify;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import javax.inject.Inject;

import me.ele.ApiError;
import me.ele.Callback2;
import me.ele.DisplayUtils;
import me.ele.KeyboardUtils;
import me.ele.NetworkError;
import me.ele.ResourceUtils;
import me.ele.ResponseError;
import me.ele.ResultCallback;
import me.ele.ServerError;
import me.ele.StringUtils2;
import me.ele.UserService;
import me.ele.component.ContentLoadingActivity;
import me.ele.component.widget.ObservableHorizontalScrollView;
import me.ele.order.R;
import me.ele.order.biz.OrderBizApi;
import me.ele.order.biz.api.ModifyOrderApi;
import me.ele.order.biz.model.TablewareOptions;
import me.ele.order.widget.NoteSegmentGroup;
import me.ele.order.widget.NotesEditText;
import me.ele.order.widget.RemarkButton;

public class ModifyRemarkActivity extends ContentLoadingActivity {

    /**
     * Intent extra key for the order id; onCreate reads it with getString, and it is sent with the
     * request.
     */
    public static final String EXTRA_ORDER_ID = "order_id";

    /**
     * Intent extra key for the TablewareOptions object; onCreate casts whatever is stored under
     * this key, so a caller must put that type here.
     */
    public static final String EXTRA_REMARK_STATUS = "remark_status";

    /**
     * Label of the last count button; buildTablewareRemark compares the selection against it to
     * choose a fixed text instead of the numeric format.
     */
    public static final String TEN_PLUS_MEAL_TEXT = "10份以上";

    @Inject protected UserService userService;

    @Inject protected OrderBizApi orderBiz;

    protected String orderId;

    protected TablewareOptions remarkStatus;

    @BindView(R.id.design_navigation_view) ScrollView scrollView;

    @BindView(R.id.action_open_alipay_sign) NotesEditText editableNote;

    @BindView(R.id.content_loading_container) CheckBox tablewareNoLimitButton;

    @BindView(R.id.pay_img) ObservableHorizontalScrollView tablewareScrollView;

    @BindView(R.id.design_menu_item_text) RelativeLayout tablewareLayout;

    @BindView(R.id.pay_title_tv) NoteSegmentGroup tablewareGroup;

    @BindView(R.id.action_cancel) CheckBox greenPlanCheckbox;

    @BindView(R.id.design_menu_item_action_area) TextView callJoinGreenPlan;

    @BindView(R.id.btn_capture) TextView submit;

    /**
     * Text of the checked count button, or empty when none is chosen; buildTablewareRemark reads
     * it.
     */
    private String selectedMealNumber;

    /**
     * Last state reported by the green-plan box through clickTablewareGreenPlanCheckbox.
     */
    private boolean greenPlanChecked;

    /**
     * Combined text built by the latest submitRemark call.
     */
    private String remarkText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("订单备注");
        // Both extras are read without a null check, so the intent must carry extras holding both
        // keys, and remarkStatus must be non-null before setupRemarkButtons runs below.
        orderId = getIntent().getExtras().getString(EXTRA_ORDER_ID);
        remarkStatus = (TablewareOptions) getIntent().getExtras().get(EXTRA_REMARK_STATUS);
        // The content view is set before the setup methods because they use the bound views.
        setContentView(R.layout.od_activity_modify_remark);
        setupEditorAction();
        setupKeyboardListener();
        setupRemarkButtons();
    }

    private void setupEditorAction() {
        editableNote.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Tapping Done on the keyboard submits, just like the submit button; returning
                // true consumes the action, and any other action is left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitRemark();
                    return true;
                }
                return false;
            }
        });
    }

    private void setupKeyboardListener() {
        KeyboardUtils.with(getContext()).listen(getActivity().getWindow(), new KeyboardUtils.OnKeyboardChangeListener() {
            @Override
            public void onKeyboardShown() {
                // Scrolls the form so its end stays visible above the keyboard. The last child's
                // bottom plus the bottom padding is the end of the content; subtracting the scroll
                // position plus the viewport height gives the distance still left, e.g. bottom
                // 1200, padding 0, scrollY 300 and height 700 give a delta of 200 pixels.
                View mChildOfContent = ModifyRemarkActivity.this.scrollView.getChildAt(ModifyRemarkActivity.this.scrollView.getChildCount() - 1);
                int delta = (mChildOfContent.getBottom() + ModifyRemarkActivity.this.scrollView.getPaddingBottom()) - (ModifyRemarkActivity.this.scrollView.getScrollY()
                        + ModifyRemarkActivity.this.scrollView.getHeight());
                ModifyRemarkActivity.this.scrollView.smoothScrollBy(0, delta);
            }

            @Override
            public void onKeyboardHidden() {
            }
        });
    }

    private void setupRemarkButtons() {
        // Without tableware support the whole row is hidden, and buildTablewareRemark then returns
        // empty.
        if (!remarkStatus.isSupportTableware()) {
            tablewareLayout.setVisibility(View.GONE);
        }
        // With green-plan support, the green-plan box and its link take the place of the no-limit
        // box.
        if (remarkStatus.isSupportGreenPlan()) {
            greenPlanCheckbox.setVisibility(View.VISIBLE);
            callJoinGreenPlan.setVisibility(View.VISIBLE);
            tablewareNoLimitButton.setVisibility(View.GONE);
        }
        tablewareGroup.setOrientation(LinearLayout.HORIZONTAL);
        // Eleven options: counts 1 to 10, then the ten-plus label.
        String[] tablewareStringOptions = new String[] {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", TEN_PLUS_MEAL_TEXT};
        for (int i = 0; i < tablewareStringOptions.length; i += 1) {
            final RemarkButton remarkButton = new RemarkButton(this, tablewareStringOptions[i]);
            remarkButton.setPadding(DisplayUtils.dp2px(16.0F),
                    remarkButton.getPaddingTop(),
                    DisplayUtils.dp2px(16.0F),
                    remarkButton.getPaddingBottom());
            // A final copy of i for the listener, because the loop variable itself is not
            // effectively final.
            final int position = i;
            remarkButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Picking a count clears the no-limit and green-plan boxes first.
                    // selectedMealNumber is written after those calls because unchecking a checked
                    // green-plan box runs clickTablewareGreenPlanCheckbox, which empties
                    // selectedMealNumber.
                    if (isChecked) {
                        setTablewareNoLimit(false);
                        setGreenPlanChecked(false);
                        selectedMealNumber = remarkButton.getText().toString();
                        greenPlanChecked = false;
                        scrollToRemarkButton(position);
                    } else if (selectedMealNumber.equals(remarkButton.getText().toString())) {
                        setTablewareNoLimit(true);
                        selectedMealNumber = "";
                        greenPlanChecked = false;
                    }
                }
            });
            tablewareGroup.addView(remarkButton);
            // Dividers go only between buttons, so the children alternate button and divider, and
            // button i sits at child index 2*i, which scrollToRemarkButton relies on.
            if (i < tablewareStringOptions.length - 1) {
                LayoutInflater.from(getContext()).inflate(R.layout.od_remark_button_devider, tablewareGroup, true);
            }
        }
        if (StringUtils2.isEmpty("")) {
            setTablewareNoLimit(true);
        }
        greenPlanCheckbox.setChecked(greenPlanChecked);
    }

    private void scrollToRemarkButton(int position) {
        // Aims at the button two places before the chosen one, so the choice is not pushed to the
        // edge. Example: position 5 gives 3, then child index 6, the button labelled 4; positions
        // 0 to 2 all scroll to the first button.
        int scrollToPosition = position - 2;
        // every button except the last is followed by a divider view
        scrollToPosition = scrollToPosition > 0 ? (scrollToPosition) * 2 : 0;
        View scrollTargetButton = tablewareGroup.getChildAt(scrollToPosition);
        int offsetX = scrollTargetButton.getLeft();
        tablewareScrollView.smoothScrollTo(offsetX, 0);
    }

    private void setTablewareNoLimit(boolean checked) {
        // A checked no-limit box is made unclickable, so the user cannot uncheck it directly; it
        // is cleared by picking a count.
        tablewareNoLimitButton.setChecked(checked);
        tablewareNoLimitButton.setClickable(!checked);
    }

    private void setGreenPlanChecked(boolean checked) {
        // Same rule as setTablewareNoLimit: while checked, the box cannot be tapped.
        greenPlanCheckbox.setChecked(checked);
        greenPlanCheckbox.setClickable(!checked);
    }

    private void submitRemark() {
        // If either the tableware text or the note is empty, the other is sent alone (possibly
        // empty); otherwise they are joined with a slash, e.g. tableware text T and note "no
        // onion" give "T/no onion".
        String buildRemark = buildTablewareRemark();
        String noteText = getNoteText();
        if (StringUtils2.isEmpty(buildRemark)) {
            remarkText = noteText;
        } else if (StringUtils2.isEmpty(noteText)) {
            remarkText = buildRemark;
        } else if (StringUtils2.isEmpty(buildRemark) && StringUtils2.isEmpty(noteText)) {
            remarkText = "";
        } else {
            remarkText = buildRemark + "/" + noteText;
        }
        // On success the activity closes. Each failure handler first runs the ResultCallback
        // default handling, then disables the submit view.
        Callback2 callback = new ResultCallback<Void>() {
            @Override
            protected void onSuccess(Void result) {
                ModifyRemarkActivity.this.finish();
            }

            @Override
            protected void onApiError(ApiError error) {
                super.onApiError(error);
                submit.setEnabled(false);
            }

            @Override
            protected void onNetworkError(NetworkError error) {
                super.onNetworkError(error);
                submit.setEnabled(false);
            }

            @Override
            protected void onServerError(ServerError error) {
                super.onServerError(error);
                submit.setEnabled(false);
            }

            @Override
            protected void onResponseError(ResponseError error) {
                super.onResponseError(error);
                submit.setEnabled(false);
            }
        };
        callback.attach(this);
        // Sends the combined text, tagged as a REMARK update, for the current user and this order.
        orderBiz.submitReport(userService.getUserId(), orderId,
                new ModifyOrderApi.ModifyOrderRequest(remarkText, ModifyOrderApi.UpdateType.REMARK), callback);
    }

    @OnCheckedChanged(R.id.tableware_no_limit_bt)
    public void clickTablewareNoLimitButton(CompoundButton compoundButton, boolean b) {
        // Checking no-limit unchecks every count button and empties the selection; unchecking it
        // does nothing here.
        if (b) {
            tablewareGroup.uncheckAll();
            selectedMealNumber = "";
        }
    }

    @OnCheckedChanged(R.id.tableware_green_plan_bt)
    public void clickTablewareGreenPlanCheckbox(CompoundButton compoundButton, boolean b) {
        if (b) {
            tablewareGroup.uncheckAll();
            selectedMealNumber = "";
        }
        selectedMealNumber = "";
        // The selection is emptied whether the box is checked or unchecked.
        greenPlanChecked = b;
    }

    @OnClick(R.id.submit)
    public void submit() {
        submitRemark();
    }

    private String buildTablewareRemark() {
        // Returns empty when tableware is unsupported or no count is chosen, so submitRemark then
        // sends only the note.
        if (!remarkStatus.isSupportTableware()) {
            return "";
        }
        if (StringUtils2.isEmpty(selectedMealNumber)) {
            return "";
        }
        if (remarkStatus.isSupportGreenPlan() && greenPlanChecked) {
            return "无需餐具";
        }
        // The ten-plus label maps to a fixed string; counts 1 to 10 go through the bk_meal_number
        // resource, with the label as its argument.
        if (selectedMealNumber.equals(TEN_PLUS_MEAL_TEXT)) {
            return "10份以上餐具";
        }
        return ResourceUtils.getString(R.string.bk_meal_number, new Object[] {selectedMealNumber});
    }

    private String getNoteText() {
        return editableNote.getText().toString();
    }

}
