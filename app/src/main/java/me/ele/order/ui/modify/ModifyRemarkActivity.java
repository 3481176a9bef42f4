/*
 * Lets the user edit an order's remark: an optional tableware count or "no tableware" choice plus
 * a free-text note, merged into one string on submit. onCreate reads the order id, a TablewareInfo
 * and a commit flag from the intent extras, binds the views, then builds the count buttons and
 * shows or hides the tableware and green-plan controls. The count buttons, the no-limit box and
 * the green-plan box write into the shared fields selectedRemark and noTableware. submitRemark
 * reads those fields through getTablewareRemark. In commit mode it posts a RemarkChangedEvent;
 * otherwise it sends an update through OrderApi.
 */
package me.ele.order.ui.modify;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import javax.inject.Inject;

import me.ele.R;
import me.ele.base.EventBus2;
import me.ele.base.utils.DimenUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.SoftInputHelper;
import me.ele.base.utils.StringUtils;
import me.ele.component.ContentLoadingActivity;
import me.ele.component.widget.ObservableHorizontalScrollView;
import me.ele.order.biz.LoadingRequest;
import me.ele.order.biz.OrderApi;
import me.ele.order.biz.api.UpdateApi;
import me.ele.order.biz.model.TablewareInfo;
import me.ele.order.event.RemarkChangedEvent;
import me.ele.order.widget.NoteSegmentGroup;
import me.ele.order.widget.NotesEditText;
import me.ele.order.widget.RemarkButton;

public class ModifyRemarkActivity extends ContentLoadingActivity {

    /**
     * Intent extra keys read in onCreate; callers starting this screen must use the same keys.
     */
    public static final String EXTRA_ORDER_ID = "order_id";
    public static final String EXTRA_REMARK_STATUS = "remark_status";
    public static final String EXTRA_COMMIT = "commit";
    /**
     * Label of the last count button, also compared against in getTablewareRemark to build its
     * special remark.
     */
    public static final String MAX_NUMBER_LABEL = "10份以上";
    protected String orderId;
    /**
     * Flags from this object decide which tableware controls are shown and which remark text is
     * produced.
     */
    protected TablewareInfo remarkStatus;
    /**
     * When true, the remark is handed back through EventBus2 instead of being sent to the server.
     */
    protected boolean isCommit;
    @Inject
    protected OrderApi orderService;
    ScrollView scrollLayout;
    NotesEditText noteEditText;
    CheckBox noLimitCheckBox;
    ObservableHorizontalScrollView horizontalScrollView;
    RelativeLayout tablewareLayout;
    NoteSegmentGroup tablewareGroup;
    CheckBox greenPlanCheckBox;
    TextView callJoinGreenPlan;
    TextView submitView;
    TextView safeText;
    /**
     * Text of the currently checked count button, or "" once no-limit or green plan clears the
     * selection.
     */
    private String selectedRemark;
    /**
     * Mirrors the green-plan box; only read when the TablewareInfo supports the green plan.
     */
    private boolean noTableware;

    /**
     * Looks up every view by id. The submit and checkbox listeners are attached only if the view
     * exists and, for the boxes, is a CompoundButton.
     */
    void bindViews(Activity view) {
        scrollLayout = (ScrollView) view.findViewById(R.id.scroll_layout);
        noteEditText = (NotesEditText) view.findViewById(R.id.editable_note);

        noLimitCheckBox = (CheckBox) view.findViewById(R.id.tableware_no_limit_bt);
        horizontalScrollView = (ObservableHorizontalScrollView) view.findViewById(R.id.horizontal_scrollview);
        tablewareLayout = (RelativeLayout) view.findViewById(R.id.tableware_layout);
        tablewareGroup = (NoteSegmentGroup) view.findViewById(R.id.tableware_group);
        greenPlanCheckBox = (CheckBox) view.findViewById(R.id.tableware_green_plan_bt);
        callJoinGreenPlan = (TextView) view.findViewById(R.id.call_join_green_plan);
        submitView = (TextView) view.findViewById(R.id.submit);
        safeText = (TextView) view.findViewById(R.id.safe_text);

        View submit = view.findViewById(R.id.submit);
        if (submit != null) {
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSubmitClick();
                }
            });
        }

        View noLimit = view.findViewById(R.id.tableware_no_limit_bt);
        if (noLimit != null && noLimit instanceof CompoundButton) {
            CompoundButton button = (CompoundButton) noLimit;
            button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    ModifyRemarkActivity.this.onNoLimitChanged(buttonView, isChecked);
                }
            });
        }

        View greenPlan = view.findViewById(R.id.tableware_green_plan_bt);
        if (greenPlan != null && greenPlan instanceof CompoundButton) {
            CompoundButton button = (CompoundButton) greenPlan;
            button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    ModifyRemarkActivity.this.onGreenPlanChanged(buttonView, isChecked);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("订单备注");

        // The intent must carry extras and a TablewareInfo. setupRemarkButtons and
        // getTablewareRemark use remarkStatus without a null check.
        orderId = getIntent().getExtras().getString(EXTRA_ORDER_ID);
        remarkStatus = (TablewareInfo) getIntent().getExtras().get(EXTRA_REMARK_STATUS);
        isCommit = getIntent().getExtras().getBoolean(EXTRA_COMMIT);

        setContentView(R.layout.od_activity_modify_remark);
        bindViews(this);

        // In commit mode nothing is sent to the server here, so the button is relabelled to
        // confirm.
        if (isCommit) {
            submitView.setText("确认");
        }

        setupEditorListener();
        setupKeyboardScroll();
        setupRemarkButtons();
        showRemindText();
    }

    private void setupEditorListener() {
        noteEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Done action submits exactly like the submit button; other actions
                // fall through to default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitRemark();
                    return true;
                }
                return false;
            }
        });
    }

    private void setupKeyboardScroll() {
        SoftInputHelper.create(getContext()).attach(getActivity().getWindow(), new SoftInputHelper.KeyboardListener() {
            @Override
            public void onShow() {
                // scroll so that the bottom of the content stays visible above the keyboard
                int bottom = scrollLayout.getChildAt(scrollLayout.getChildCount() - 1).getBottom() + scrollLayout.getPaddingBottom() - (scrollLayout.getScrollY() + scrollLayout.getHeight());
                scrollLayout.smoothScrollBy(0, bottom);
            }

            @Override
            public void onHide() {
            }
        });
    }

    private void setupRemarkButtons() {
        if (!remarkStatus.isSupportTableware()) {
            tablewareLayout.setVisibility(View.GONE);
        }

        if (remarkStatus.isSupportGreenPlan()) {
            greenPlanCheckBox.setVisibility(View.VISIBLE);
            callJoinGreenPlan.setVisibility(View.VISIBLE);
            noLimitCheckBox.setVisibility(View.GONE);
        }

        // horizontal
        tablewareGroup.setOrientation(0);

        // Eleven buttons, with a divider inflated between each pair, so the group holds 21
        // children: buttons at even indices, dividers at odd ones.
        String[] labels = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", MAX_NUMBER_LABEL};
        for (int i = 0; i < labels.length; i++) {
            final int index = i;
            final RemarkButton remarkButton = new RemarkButton(this, labels[i]);
            remarkButton.setPadding(DimenUtils.dp2px(16f), remarkButton.getPaddingTop(), DimenUtils.dp2px(16f), remarkButton.getPaddingBottom());
            remarkButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Picking a count clears no-limit and green plan, records the label and
                    // scrolls it into view.
                    if (isChecked) {
                        setNoLimitChecked(false);
                        setGreenPlanChecked(false);
                        selectedRemark = remarkButton.getText().toString();
                        noTableware = false;
                        scrollToButton(index);
                    } else if (selectedRemark.equals(remarkButton.getText().toString())) {
                        setNoLimitChecked(true);
                        selectedRemark = "";
                        noTableware = false;
                    }
                }
            });
            tablewareGroup.addView(remarkButton);
            if (i < labels.length - 1) {
                LayoutInflater.from(getContext()).inflate(R.layout.od_remark_button_devider, tablewareGroup, true);
            }
        }

        if (StringUtils.isBlank("")) {
            setNoLimitChecked(true);
        }
        greenPlanCheckBox.setChecked(noTableware);
    }

    private void showRemindText() {
        if (remarkStatus != null && !StringUtils.isBlank(remarkStatus.getRemindText())) {
            safeText.setVisibility(View.VISIBLE);
            safeText.setText(remarkStatus.getRemindText());
        } else {
            safeText.setVisibility(View.GONE);
        }
    }

    /**
     * Scrolls so the chosen button sits two buttons from the left edge. Indices map to children by
     * doubling, e.g. i = 5 gives 3, then child 6 (the fourth button); i of 2 or less scrolls to
     * child 0.
     */
    private void scrollToButton(int i) {
        // every button except the last is followed by a divider view
        int index = i - 2;
        index = index > 0 ? index * 2 : 0;
        int left = tablewareGroup.getChildAt(index).getLeft();
        horizontalScrollView.smoothScrollTo(left, 0);
    }

    private void setNoLimitChecked(boolean checked) {
        noLimitCheckBox.setChecked(checked);
        // A checked box is made unclickable, so the user cannot untick it directly; it is cleared
        // only when a count button is picked.
        noLimitCheckBox.setClickable(!checked);
    }

    private void setGreenPlanChecked(boolean checked) {
        greenPlanCheckBox.setChecked(checked);
        greenPlanCheckBox.setClickable(!checked);
    }

    private void submitRemark() {
        // Joins tableware text and note: if the tableware part is blank the note alone is used, if
        // both are present they become e.g. "无需餐具/少辣", and a blank note leaves the tableware text
        // alone.
        String title = getTablewareRemark();
        String msg = getNoteText();

        if (StringUtils.isBlank(title)) {
            title = msg;
        } else if (!StringUtils.isBlank(msg)) {
            if (StringUtils.isBlank(title) && StringUtils.isBlank(msg)) {
                title = "";
            } else {
                title = title + "/" + msg;
            }
        }

        if (isCommit) {
            EventBus2.getInstance().post(new RemarkChangedEvent(title));
            finish();
            return;
        }

        // The screen is closed only in onResult.
        LoadingRequest<Void> callback = new LoadingRequest<Void>() {
            @Override
            protected void onResult(Void data) {
                finish();
            }
        };
        callback.bind(this);
        orderService.updateOrder(orderId, new UpdateApi.UpdateRequest(title, UpdateApi.UpdateType.REMARK), callback);
    }

    /**
     * Choosing no-limit drops any picked count. Unchecking does nothing here because only a count
     * button unchecks it.
     */
    public void onNoLimitChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            tablewareGroup.clearCheck();
            selectedRemark = "";
        }
    }

    /**
     * Checking green plan clears any count. In both directions selectedRemark is emptied and
     * noTableware follows the box.
     */
    public void onGreenPlanChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            tablewareGroup.clearCheck();
            selectedRemark = "";
        }
        selectedRemark = "";
        noTableware = isChecked;
    }

    public void onSubmitClick() {
        submitRemark();
    }

    /**
     * The checks are tried in order: no tableware support gives ""; green plan plus noTableware
     * gives "无需餐具"; no count gives ""; the last label gets "餐具" appended; any other count is
     * formatted through the od_meal_number string resource.
     */
    private String getTablewareRemark() {
        if (!remarkStatus.isSupportTableware()) {
            return "";
        }

        if (remarkStatus.isSupportGreenPlan() && noTableware) {
            return "无需餐具";
        } else if (StringUtils.isBlank(selectedRemark)) {
            return "";
        } else if (selectedRemark.equals(MAX_NUMBER_LABEL)) {
            return MAX_NUMBER_LABEL + "餐具";
        } else {
            return ResourceUtils.getString(R.string.od_meal_number, selectedRemark);
        }
    }

    private String getNoteText() {
        return noteEditText.getText().toString();
    }

}
