package com.ali.user.mobile.base.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

/**
 * The base of the sign-in page parts: inflates getLayoutContent(), hands the view to initViews,
 * and gives the parts toasts, alerts, a loading dialog and click tracking.
 */
public class BaseFragment extends Fragment {
    /** A page that keeps its parts' back handling in a stack. */
    public interface IFragmentBackManager {
        void addOnBackListener(onBackPressedListener listener);

        void removeOnBackListener(onBackPressedListener listener);

        void onAllFragmentsRemoved();

        void onFirstFragmentAdded();

        int getStackSize();
    }

    protected BaseActivity mAttachedActivity;
    private ProgressDialog loading;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mAttachedActivity = context instanceof BaseActivity ? (BaseActivity) context : null;
    }

    /** The layout of this part; 0 for none. */
    protected int getLayoutContent() {
        return 0;
    }

    /** Looks up the views of the inflated layout. */
    public void initViews(View view) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layout = getLayoutContent();
        if (layout == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        View view = inflater.inflate(layout, container, false);
        initViews(view);
        return view;
    }

    public BaseActivity getBaseActivity() {
        return mAttachedActivity;
    }

    public boolean isActivityAvaiable() {
        return mAttachedActivity != null && !mAttachedActivity.isFinishing() && isAdded();
    }

    /** The tracking page name of this part; null when it has none. */
    public String getPageName() {
        return null;
    }

    public String getPageSpm() {
        return null;
    }

    /** Records a click on the named control of this page. */
    protected void addControl(String controlName) {
        Log.i("AliUser.UT", (getPageName() == null ? getClass().getSimpleName() : getPageName()) + " click " + controlName);
    }

    /** Back was pressed; true when this part handled it. */
    public boolean onBackPressed() {
        return false;
    }

    public void toast(String message, int duration) {
        if (isActivityAvaiable() && message != null) {
            Toast.makeText(mAttachedActivity, message, duration).show();
        }
    }

    public void alert(String title, String message, String positiveButtonText, DialogInterface.OnClickListener okListener,
            String negativeButtonText, DialogInterface.OnClickListener cancelListener) {
        if (!isActivityAvaiable()) {
            return;
        }
        AlertDialog.Builder b = new AlertDialog.Builder(mAttachedActivity).setTitle(title).setMessage(message);
        if (positiveButtonText != null) {
            b.setPositiveButton(positiveButtonText, okListener);
        }
        if (negativeButtonText != null) {
            b.setNegativeButton(negativeButtonText, cancelListener);
        }
        b.show();
    }

    public void showLoading() {
        if (isActivityAvaiable() && loading == null) {
            loading = ProgressDialog.show(mAttachedActivity, null, null, true, false);
        }
    }

    public void dismissLoading() {
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }
}
