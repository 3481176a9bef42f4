/*
 * Lets the user pick up to five labels, or add new ones, and returns them as one delimited string.
 * Labels travel in "labelMsg" as text joined by "-e-", with "*e*" appended to each selected label.
 * If the launching Intent carries that string it is parsed directly; otherwise
 * LabelSelectPresenter loads labels and onSuccess adds them. Each label is a TextView in a
 * ShootFlowLayout, and its selected state is the label's state. A last view tagged "addLabel"
 * opens AddLabelDialog, and onBackPressed rebuilds the string from the untagged views.
 */
package com.taobao.taopai.business.publish.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.taobao.taopai.business.publish.ShootUtil;
import com.taobao.taopai.business.publish.dialog.AddLabelDialog;
import com.taobao.taopai.business.publish.interfaces.ILabelSelectCallBack;
import com.taobao.taopai.business.publish.presenter.LabelSelectPresenter;
import com.taobao.taopai.business.publish.view.ShootFlowLayout;
import com.taobao.taopai.business.publish.view.ShootTitleBar;
import com.taobao.taopai.business.publish.view.placeholder.inter.IError;
import com.taobao.taopai.business.publish.view.placeholder.inter.ILoading;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;

public class LabelSelectActivity extends AppCompatActivity implements ILabelSelectCallBack {

    private ShootTitleBar mTitleBar;
    /**
     * Screen density, set in initData before any view is built; createTv multiplies the 8 and 4
     * padding values by it to get pixels.
     */
    private float mDensity;
    private ShootFlowLayout mLabelContainer;
    private ILoading mLoadingLayout = null;
    private IError mErrorView = null;
    private String labelStr = "";
    private AddLabelDialog mAddLabelDialog;

    /**
     * Text of every label added, without the marker; the add dialog checks it to reject
     * duplicates.
     */
    List<String> labels = new ArrayList<>();

    /**
     * Created only when no labelMsg was passed in.
     */
    LabelSelectPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoot_label_select);
        initView();
        initData();
        initEvent();
    }


    private void initView() {
        mTitleBar = findViewById(R.id.tb_title_bar);
        mLabelContainer = findViewById(R.id.fl_label_container);
    }

    private void initData() {
        mDensity = getResources().getDisplayMetrics().density;
        mTitleBar.setMiddleText("关联标签");
        labelStr = getIntent().getStringExtra("labelMsg");
        if (TextUtils.isEmpty(labelStr)) {
            mPresenter = new LabelSelectPresenter(this);
            mPresenter.loadData();
        } else {
            // Example: "a*e*-e-b" splits into "a*e*" and "b", so "a" shows selected and "b"
            // unselected, then the tagged add-new view is appended last.
            String[] labels = labelStr.split("-e-");
            for (String label : labels) {
                addTv(label);
            }
            addTv("+ 添加新标签").setTag("addLabel");
        }
    }

    private void initEvent() {
        mTitleBar.setLeftClickListener(v -> {
            onBackPressed();
        });
    }

    private TextView addTv(String label) {
        boolean selected = false;
        // replace strips every "*e*" in the text, not only the trailing one, once the text is
        // found to end with it.
        if (label.endsWith("*e*")) {
            label = label.replace("*e*", "");
            selected = true;
        }
        labels.add(label);
        return addTv(label, selected, false);
    }

    /**
     * With addNew the view goes just before the last child, keeping the add-new view at the end:
     * with 3 labels plus that view (4 children), the new label takes index 3.
     */
    final TextView addTv(String label, boolean selected, boolean addNew) {
        TextView tv = createTv(label, selected);
        ShootFlowLayout.LayoutParams layoutParams = new ShootFlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (addNew) {
            int size = mLabelContainer.getChildCount();
            mLabelContainer.addView(tv, size - 1, layoutParams);
        } else {
            mLabelContainer.addView(tv, layoutParams);
        }
        return tv;
    }

    private TextView createTv(String label, boolean selected) {
        TextView tv = new TextView(this);
        tv.setText(label);
        tv.setBackgroundResource(R.drawable.select_label_bg);
        tv.setSelected(selected);
        if (selected) {
            tv.setTextColor(Color.parseColor("#00ABF0"));
        } else {
            tv.setTextColor(Color.parseColor("#666666"));
        }
        tv.setPadding((int) (8 * mDensity), (int) (4 * mDensity), (int) (8 * mDensity), (int) (4 * mDensity));
        tv.setOnClickListener(v -> {
            // Untagged views are labels that toggle on click; the tagged view is the add-new
            // entry.
            Object o = v.getTag();
            if (o == null) {
                int count = 0;
                if (v.isSelected()) {
                    v.setSelected(false);
                    ((TextView) v).setTextColor(Color.parseColor("#666666"));
                } else {
                    // The selected count is read from the views themselves, so it includes labels
                    // added through the dialog.
                    for (int i = 0; i < mLabelContainer.getChildCount(); i++) {
                        View child = mLabelContainer.getChildAt(i);
                        if (child.isSelected()) {
                            count++;
                        }
                    }
                    // Deselecting is always allowed, while selecting a sixth label is refused with
                    // a toast.
                    if (count >= 5) {
                        ShootUtil.getInstance().toast("最多五个标签", 1);
                        return;
                    }
                    v.setSelected(true);
                    ((TextView) v).setTextColor(Color.parseColor("#00ABF0"));
                }
            } else {
                // The add-new entry is blocked at five too, because a label added through it
                // starts out selected.
                int count = 0;
                for (int i = 0; i < mLabelContainer.getChildCount(); i++) {
                    View child = mLabelContainer.getChildAt(i);
                    if (child.isSelected()) {
                        count++;
                    }
                }
                if (count >= 5) {
                    ShootUtil.getInstance().toast("最多五个标签", 1);
                    return;
                }
                // One dialog is created lazily with its listener and reused on later clicks.
                if (mAddLabelDialog == null) {
                    mAddLabelDialog = new AddLabelDialog(this);
                    mAddLabelDialog.setOnDialogClickListener(new AddLabelDialog.OnDialogClickListener() {
                        @Override
                        public boolean onConfirmClick(String inputText) {
                            // Returns false for an exact duplicate of any label already added;
                            // otherwise it records the text and inserts it selected, before the
                            // add-new view.
                            for (String string : labels) {
                                if (string.equals(inputText)) {
                                    return false;
                                }

                            }
                            labels.add(inputText);
                            addTv(inputText, true, true);
                            return true;
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
                }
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
        // Example: "a" selected and "b" unselected give "a*e*-e-b-e-", and deleting the last three
        // characters yields "a*e*-e-b", the format initData parses.
        StringBuilder selectLabel = new StringBuilder();
        for (int i = 0; i < mLabelContainer.getChildCount(); i++) {
            View child = mLabelContainer.getChildAt(i);
            Object tag = child.getTag();
            if (tag == null) {
                if (child.isSelected()) {
                    selectLabel.append(((TextView) child).getText());
                    selectLabel.append("*e*-e-");
                } else {
                    selectLabel.append(((TextView) child).getText());
                    selectLabel.append("-e-");
                }
            }
        }
        // With no label views nothing is appended, so no result is set and the caller gets the
        // default canceled result.
        if (selectLabel.length() > 0) {
            selectLabel.delete(selectLabel.length() - 3, selectLabel.length());

            Intent intent = getIntent();
            intent.putExtra("labelMsg", selectLabel.toString());
            setResult(Activity.RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    @Override
    public void onSuccess(List<String> labels) {
        // Even a null list still gets the add-new view, so labels can always be added by hand.
        if (labels != null) {
            for (String label : labels) {
                addTv(label);
            }
        }
        addTv("+ 添加新标签").setTag("addLabel");

    }

    @Override
    public void showNetworkError() {
        if (null == mErrorView) {
            return;
        }
        mErrorView.setErrorType(1);
        mErrorView.setVisibility(View.VISIBLE);
        mErrorView.setNegativeButtonEnable(false);
        mErrorView.setPositiveButtonText("");
        // The retry action hides the error and asks the presenter to load again.
        mErrorView.setOnPositiveClickListener(v -> {
            hideErrorView();
            mPresenter.loadData();
        });
    }

    @Override
    public void showNoSupply() {

    }

    @Override
    public void showDefaultErrorView() {
        // On a general error the screen still gets the add-new view.
        addTv("+ 添加新标签").setTag("addLabel");
    }

    @Override
    public void showEleLimitError() {
        if (null == mErrorView) {
            return;
        }
        mErrorView.setErrorType(1);
        mErrorView.setVisibility(View.VISIBLE);
        mErrorView.setErrorTitle("");
        mErrorView.setErrorSubtitle("");
        mErrorView.setNegativeButtonEnable(false);
        mErrorView.setPositiveButtonText("");
        mErrorView.setOnPositiveClickListener(v -> {
            hideErrorView();
            mPresenter.loadData();
        });
    }

    @Override
    public void showLoading() {
        // Does nothing when no loading layout is attached; otherwise a showing loader is hidden
        // before it is shown again.
        if (null == mLoadingLayout) {
            return;
        }
        if (mLoadingLayout.isLoading()) {
            mLoadingLayout.hideLoading();
        }
        mLoadingLayout.showLoading();
    }

    @Override
    public void hideLoading() {
        if (null == mLoadingLayout) {
            return;
        }
        mLoadingLayout.hideLoading();
    }

    @Override
    public void hideErrorView() {
        if (null == mErrorView) {
            return;
        }
        mErrorView.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed and the presenter released before teardown, so neither outlives
        // the activity.
        if(mAddLabelDialog != null){
            if(mAddLabelDialog.isShowing()){
                mAddLabelDialog.dismiss();
            }
            mAddLabelDialog = null;
        }

        if (mPresenter != null) {
            mPresenter.release();
            mPresenter = null;
        }
        super.onDestroy();
    }


}
