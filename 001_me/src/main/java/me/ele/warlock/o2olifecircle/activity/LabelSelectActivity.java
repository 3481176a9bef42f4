/*
 * Shows a screen where the user picks up to five labels from a flow of tappable chips and can add
 * new labels through a dialog. Labels come either from the "labelMsg" intent extra or, when that
 * is empty, from LabelSelectPresenter, which reports back through the ILabelSelectCallBack methods
 * below. Each chip is a TextView whose selected state is the only record of selection, and the
 * trailing add button is told apart by its non-null tag. On back, the chips are encoded into
 * "labelMsg" with the same "-e-" and "*e*" markers and returned as the result.
 */
package me.ele.warlock.o2olifecircle.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ba;
import me.ele.component.errorview.EleErrorView;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.component.widget.FlowLayout;
import me.ele.n.i;
import me.ele.n.j;
import me.ele.naivetoast.NaiveToast;
import me.ele.warlock.o2olifecircle.R;
import me.ele.warlock.o2olifecircle.interfaces.ILabelSelectCallBack;
import me.ele.warlock.o2olifecircle.presenter.LabelSelectPresenter;
import me.ele.warlock.o2olifecircle.view.LifeCircleTitleBar;
import me.ele.warlock.o2olifecircle.widgets.AddLabelDialog;

/**
 * description: 关联标签选择界面
 */
@i(a = ":S{labelMsg}")
@j(a = "eleme://label_select")
public class LabelSelectActivity extends BaseActivity implements ILabelSelectCallBack {

    /**
     * Patch hook checked at the top of every method: when set, the call is forwarded to
     * ipc$dispatch with a signature string and the arguments, and the method body is skipped.
     */
    public static transient volatile IpChange $ipChange;

    private ContentLoadingLayout mLoadingLayout;
    private LifeCircleTitleBar mTitleBar;
    private FlowLayout mLabelContainer;
    private EleErrorView mErrorView;

    /**
     * Raw "-e-" separated label string read from the launching intent; each entry may end in "*e*"
     * to mark it selected.
     */
    private String labelStr = "";
    private AddLabelDialog mAddLabelDialog;
    /**
     * Texts of every label chip created so far, used only to reject a duplicate name typed into
     * the add dialog.
     */
    private List<String> labels = new ArrayList<>();

    /**
     * Screen density, needed by createTv to turn dp padding into pixels, so it must be read before
     * the first chip is built.
     */
    private float mDensity;

    /**
     * Created only when no labels were passed in; the retry buttons on the error views reload
     * through it.
     */
    public LabelSelectPresenter mPresenter;

    static {
        ReportUtil.addClassCallTime(701505466);
        ReportUtil.addClassCallTime(-1912238426);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (null != $ipChange
                && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }

        // initView must run before initData, since initData fills the title bar and adds chips to
        // the container found here.
        super.onCreate(savedInstanceState);
        ba.a(getWindow(), Color.WHITE);
        ba.a(getWindow(), true);
        setContentView(2131493721);
        initView();
        initData();
        initEvent();
    }

    @Override
    @NonNull
    public me.ele.base.ui.a_2 onCreateContent() {
        if (null != $ipChange
                && $ipChange instanceof IpChange) {
            return (me.ele.base.ui.a_2) $ipChange.ipc$dispatch("onCreateContent.()Lme/ele/base/ui/a;", new Object[]{this});
        }

        return new me.ele.base.ui.a_2(this, true);
    }

    private void initView() {
        if (null != $ipChange
                && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initView.()V", new Object[]{this});
            return;
        }

        mTitleBar = (LifeCircleTitleBar) findViewById(R.id.lifecircle_activity_label_select_title_bar);
        mLabelContainer = (FlowLayout) findViewById(R.id.lifecircle_label_select_container);
        mLoadingLayout = (ContentLoadingLayout) findViewById(R.id.lifecircle_activity_label_select_loading);
        mErrorView = (EleErrorView) findViewById(R.id.lifecircle_label_select_error);
    }

    private void initData() {
        if (null != $ipChange
                && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initData.()V", new Object[]{this});
            return;
        }

        // With density 2.0, createTv pads chips by 16 px horizontally and 8 px vertically.
        mDensity = getResources().getDisplayMetrics().density;
        mTitleBar.setMiddleText("关联标签");
        labelStr = getIntent().getStringExtra("labelMsg");
        // For "a-e-b*e*", split gives "a" and "b*e*", so chip "a" is unselected and chip "b" is
        // selected, followed by the add button.
        if (!TextUtils.isEmpty(labelStr)) {
            String[] labelSrrAr = labelStr.split("-e-");
            for (String labelSrr : labelSrrAr) {
                addTv(labelSrr);
            }
            // The add button is appended last and tagged, so later inserts can go right before it
            // and onBackPressed can skip it.
            addTv("+ 添加新标签").setTag("addLabel");
        } else {
            // Without incoming labels the chips are fetched instead; onSuccess or
            // showDefaultErrorView then adds them along with the add button.
            mPresenter = new LabelSelectPresenter(this);
            mPresenter.loadData();
        }

    }

    private void initEvent() {
        if (null != $ipChange
                && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initEvent.()V", new Object[]{this});
            return;
        }

        mTitleBar.setLeftClickListener(v -> {
            onBackPressed();
        });
    }

    /**
     * Strips the selection marker, records the name in labels and appends the chip at the end of
     * the container.
     */
    private TextView addTv(String str) {
        if (null != $ipChange
                && $ipChange instanceof IpChange) {
            return (TextView) $ipChange.ipc$dispatch("addTv.(Ljava/lang/String;)Landroid/widget/TextView;", new Object[]{this, str});
        }

        // a trailing "*e*" marks a selected label
        boolean isSelected = false;
        if (str.endsWith("*e*")) {
            isSelected = true;
            // replace removes every "*e*" in the text, not only the trailing one.
            str = str.replace("*e*", "");
        }
        labels.add(str);
        return addTv(str, isSelected, false);
    }

    /**
     * Builds a chip, logs an exposure event for it and places it either at the end or just before
     * the add button.
     */
    private TextView addTv(String str, boolean isSelected, boolean addAfterAddBtn) {
        if (null != $ipChange
                && $ipChange instanceof IpChange) {
            return (TextView) $ipChange.ipc$dispatch("addTv.(Ljava/lang/String;ZZ)Landroid/widget/TextView;", new Object[]{this, str, new Boolean(isSelected), new Boolean(addAfterAddBtn)});
        }

        TextView tv = createTv(str, isSelected);
        // The add button has its own exposure event id; every other chip logs under the label
        // event id.
        if ("+ 添加新标签".equals(str)) {
            UTTrackerUtil.trackExpo("a13.b19855.c50513.d104132", new HashMap<>(), new UTTrackerUtil.c() {
                @Override
                public String getSpmc() {
                    return "c50513";
                }

                @Override
                public String getSpmd() {
                    return "d104132";
                }
            });
        } else {

            Map<String, String> commonProps = new HashMap<>();
            commonProps.put("action_type", isSelected ? "xuanzhong" : "quxiao");
            UTTrackerUtil.trackExpo("a13.b19855.c50513.d104131", null, new UTTrackerUtil.c() {
                @Override
                public String getSpmc() {
                    return "c50513";
                }

                @Override
                public String getSpmd() {
                    return "d104131";
                }
            });
        }

        if (addAfterAddBtn) {
            // insert before the trailing "add label" button
            FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int viewTotal = mLabelContainer.getChildCount();
            // With n children, index n - 1 puts the new chip in front of the last child, which is
            // the add button once it has been appended.
            mLabelContainer.addView(tv, viewTotal - 1, params);
        } else {
            FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mLabelContainer.addView(tv, params);
        }
        return tv;
    }

    /**
     * Builds a chip TextView whose click handler either toggles the label or, for the tagged add
     * button, opens the add dialog.
     */
    private TextView createTv(String text, boolean isSelected) {
        if (null != $ipChange
                && $ipChange instanceof IpChange) {
            return (TextView) $ipChange.ipc$dispatch("createTv.(Ljava/lang/String;Z)Landroid/widget/TextView;", new Object[]{this, text, new Boolean(isSelected)});
        }

        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setBackgroundResource(2131233353);
        // The view's selected flag is the selection state itself; onBackPressed and the five-label
        // count both read it back from the views.
        tv.setSelected(isSelected);

        if (isSelected) {
            tv.setTextColor(Color.parseColor("#00ABF0"));
        } else {
            tv.setTextColor(Color.parseColor("#666666"));
        }
        tv.setPadding((int) (8 * mDensity), (int) (4 * mDensity), (int) (8 * mDensity), (int) (4 * mDensity));
        tv.setOnClickListener(v -> {
            // A null tag means a normal label chip; only the add button carries a tag.
            if (null == v.getTag()) {
                if (v.isSelected()) {
                    v.setSelected(false);
                    ((TextView) v).setTextColor(Color.parseColor("#666666"));
                } else {
                    // Counts selected chips across the whole container before selecting another
                    // one; the add button is never selected, so it does not add to the count.
                    int selectedTotal = 0;
                    for (int i = 0; i < mLabelContainer.getChildCount(); i++) {
                        View childView = mLabelContainer.getChildAt(i);
                        if (childView.isSelected()) {
                            selectedTotal++;
                        }
                    }
                    // With four selected the tap selects a fifth; with five selected it shows a
                    // toast and returns before logging a click.
                    if (selectedTotal < 5) {
                        v.setSelected(true);
                        ((TextView) v).setTextColor(Color.parseColor("#00ABF0"));
                    } else {
                        NaiveToast.makeText("最多五个标签", 1).show();
                        return;
                    }
                }
                // Deselection and selection both fall through to here, so the click event records
                // which way the chip was toggled.
                Map<String, String> commonProps = new HashMap<>();
                commonProps.put("action_type", v.isSelected() ? "xuanzhong" : "quxiao");
                UTTrackerUtil.trackClick("a13.b19855.c50513.d104131", commonProps, new UTTrackerUtil.c() {
                    @Override
                    public String getSpmc() {
                        return "c50513";
                    }

                    @Override
                    public String getSpmd() {
                        return "d104131";
                    }
                });
            } else {
                int selectedTotal = 0;
                for (int i = 0; i < mLabelContainer.getChildCount(); i++) {
                    View childView = mLabelContainer.getChildAt(i);
                    if (childView.isSelected()) {
                        selectedTotal++;
                    }
                }
                // Opening the dialog is refused at five selections because a newly added label is
                // inserted already selected.
                if (selectedTotal >= 5) {
                    NaiveToast.makeText("最多五个标签", 1).show();
                    return;
                }
                UTTrackerUtil.trackClick("a13.b19855.c50513.d104132", new HashMap<>(), new UTTrackerUtil.c() {
                    @Override
                    public String getSpmc() {
                        return "c50513";
                    }

                    @Override
                    public String getSpmd() {
                        return "d104132";
                    }
                });
                // The dialog and its listener are made once and reused for each later tap on the
                // add button.
                if (mAddLabelDialog == null) {
                    mAddLabelDialog = new AddLabelDialog(this);
                    mAddLabelDialog.setOnDialogClickListener(new AddLabelDialog.OnDialogClickListener() {
                        @Override
                        public boolean onConfirmClick(String inputLabel) {
                            // A name equal to an existing label returns false without adding a
                            // chip.
                            for (String label : labels) {
                                if (label.equals(inputLabel)) {
                                    return false;
                                }
                            }
                            // The name is recorded here because the three-argument addTv does not
                            // add to labels, unlike the one-argument one.
                            labels.add(inputLabel);
                            addTv(inputLabel, true, true);
                            return true;
                        }

                        @Override
                        public void onCancelClick() {
                        }
                    });
                }
                // Dismissing a dialog that is already showing before show() lets a repeated tap
                // start it afresh.
                if (mAddLabelDialog.isShowing()) {
                    mAddLabelDialog.dismiss();
                }
                mAddLabelDialog.show();
            }
        });

        return tv;
    }

    @Override
    public void onBackPressed() {

        if (null != $ipChange
                && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onBackPressed.()V", new Object[]{this});
            return;
        }

        // Rebuilds the same format that initData parses, skipping the tagged add button.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mLabelContainer.getChildCount(); i++) {
            View childView = mLabelContainer.getChildAt(i);
            if (childView.getTag() == null) {
                if (childView.isSelected()) {
                    // A selected chip gets "*e*" before the separator, e.g. chips "a" and selected
                    // "b" give "a-e-b*e*-e-".
                    sb.append(((TextView) childView).getText()).append("*e*-e-");
                } else {
                    sb.append(((TextView) childView).getText()).append("-e-");
                }
            }
        }
        // With no label chips the builder stays empty and no result is set, so the caller gets the
        // default result.
        if (sb.length() > 0) {
            // drop the trailing "-e-" separator
            sb.delete(sb.length() - 3, sb.length());
            Intent intent = getIntent();
            intent.putExtra("labelMsg", sb.toString());
            setResult(Activity.RESULT_OK, intent);
        }
        // The result is set before super.onBackPressed, which finishes the activity and delivers
        // it.
        super.onBackPressed();
    }

    @Override
    public void onSuccess(List<String> hotLabels) {

        if (null != $ipChange
                && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onSuccess.(Ljava/util/List;)V", new Object[]{this, hotLabels});
            return;
        }

        // A null list still gets the add button below, so the user can create labels even when
        // nothing was loaded.
        if (hotLabels != null) {
            for (String labelStr : hotLabels) {
                addTv(labelStr);
            }
        }
        addTv("+ 添加新标签").setTag("addLabel");
    }

    @Override
    public void showNetworkError() {

        if (null != $ipChange
                && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("showNetworkError.()V", new Object[]{this});
            return;
        }

        // The retry button hides this view and asks the presenter to load again; the negative
        // button is disabled so retry is the only action.
        mErrorView.setErrorType(1);
        mErrorView.setVisibility(View.VISIBLE);
        mErrorView.setNegativeButtonEnable(false);
        mErrorView.setPositiveButtonText(getResources().getString(2131756592));
        mErrorView.setOnPositiveClickListener(view -> {
            hideErrorView();
            mPresenter.loadData();
        });
    }

    @Override
    public void showNoSupply() {

        if (null != $ipChange
                && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("showNoSupply.()V", new Object[]{this});
            return;
        }

    }

    @Override
    public void showDefaultErrorView() {

        if (null != $ipChange
                && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("showDefaultErrorView.()V", new Object[]{this});
            return;
        }

        // On a general load failure no error view is shown; only the add button is placed so the
        // user can still add their own labels.
        addTv("+ 添加新标签").setTag("addLabel");
    }

    @Override
    public void showEleLimitError() {

        if (null != $ipChange
                && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("showEleLimitError.()V", new Object[]{this});
            return;
        }

        // Same retry flow as showNetworkError, but with error type 0 and its own title and
        // subtitle strings.
        mErrorView.setErrorType(0);
        mErrorView.setVisibility(View.VISIBLE);
        mErrorView.setErrorTitle(getResources().getString(2131756132));
        mErrorView.setErrorSubtitle(getResources().getString(2131756131));
        mErrorView.setNegativeButtonEnable(false);
        mErrorView.setPositiveButtonText(getResources().getString(2131756592));
        mErrorView.setOnPositiveClickListener(view -> {
            hideErrorView();
            mPresenter.loadData();
        });
    }

    @Override
    public void showLoading() {

        if (null != $ipChange
                && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("showLoading.()V", new Object[]{this});
            return;
        }

        // A layout that is already loading is hidden first so showLoading starts the indicator
        // again.
        if (mLoadingLayout.isLoading()) {
            mLoadingLayout.hideLoading();
        }
        mLoadingLayout.showLoading();
    }

    @Override
    public void hideLoading() {

        if (null != $ipChange
                && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("hideLoading.()V", new Object[]{this});
            return;
        }

        mLoadingLayout.hideLoading();
    }

    @Override
    public void hideErrorView() {

        if (null != $ipChange
                && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("hideErrorView.()V", new Object[]{this});
            return;
        }

        mErrorView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {

        if (null != $ipChange
                && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
            return;
        }

        // The dialog is dismissed before super.onDestroy, since a dialog still showing when its
        // activity is destroyed leaks its window.
        if (mAddLabelDialog != null) {
            if (mAddLabelDialog.isShowing()) {
                mAddLabelDialog.dismiss();
            }
            mAddLabelDialog = null;
        }
        if (mPresenter != null) {
            // Releasing and nulling the presenter drops the link between it and this activity once
            // the screen is gone.
            mPresenter.release();
            mPresenter = null;
        }
        super.onDestroy();
    }

    @Override
    public String getPageName() {

        if (null != $ipChange
                && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("getPageName.()Ljava/lang/String;", new Object[]{this});
        }

        // The page name is the same "a13.b19855" prefix that begins the event ids logged from the
        // chips.
        return "a13.b19855";
    }

    @Override
    public String getSpmb() {

        if (null != $ipChange
                && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("getSpmb.()Ljava/lang/String;", new Object[]{this});
        }

        return "b19855";
    }

    /**
     * Lets the patch hook reach superclass methods: it switches on the hash of methodName, runs
     * the matching super$ helper and returns null, and throws for any name it does not know.
     */
    public static Object ipc$super(LabelSelectActivity activity, String methodName, Object... args) throws InstantReloadException {
        switch (methodName.hashCode()) {
            case -1504501726:
                activity.super$onDestroy();
                break;
            case -641568046:
                activity.super$onCreate((Bundle) args[0]);
                break;
            case 143326307:
                activity.super$onBackPressed();
                break;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()), "me/ele/warlock/o2olifecircle/activity/LabelSelectActivity"));
        }
        return null;
    }

    /**
     * Plain wrappers so ipc$super can call the superclass versions of onDestroy, onCreate and
     * onBackPressed from outside the instance.
     */
    private void super$onDestroy() {
        super.onDestroy();
    }

    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void super$onBackPressed() {
        super.onBackPressed();
    }
}
