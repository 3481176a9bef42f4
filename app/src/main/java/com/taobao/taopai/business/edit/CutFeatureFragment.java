/*
 * Hosts the video-cut editing tab: it inflates the cut layout, then, once the activity exists,
 * builds a TPCutFeatureManager over the fragment's view and the edit model and forwards player
 * time, state and completion events to it. Player callbacks do nothing until that manager exists,
 * so events that arrive before onActivityCreated are dropped. Deleting first asks for confirmation
 * in an alert dialog tied to this fragment under its own request code. Each method first offers
 * its call to an IpChange handler keyed by a method id, and runs its own body only when no handler
 * is supported.
 */
package com.taobao.taopai.business.edit;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.edit.cut.TPCutFeatureManager;
import com.taobao.taopai.business.ui.common.AlertDialogFragment;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.media.MediaPlayer2;

import me.ele.R;

public class CutFeatureFragment extends TPEditFeatureBaseFragment {
    private static transient IpChange $ipChange;
    /**
     * Request code that links the delete-confirmation dialog to onActivityResult, where it is kept
     * from the base class.
     */
    private static final int REQUEST_CODE_CONFIRM_DELETE = 1;

    /**
     * Set only in onActivityCreated, so it stays null before then, and every player callback
     * checks it first.
     */
    private TPCutFeatureManager cutManager;

    static {
        ReportUtil.addClassCallTime(-757237920);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final IpChange $ipChange = CutFeatureFragment.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "137485")) {
            return (View) $ipChange.ipc$dispatch("137485", new Object[]{this, inflater, container, savedInstanceState});
        }
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.tp_edit_cut_fragment, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        final IpChange $ipChange = CutFeatureFragment.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "137450")) {
            $ipChange.ipc$dispatch("137450", new Object[]{this, savedInstanceState});
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // Runs after super and relies on getView(), which is not null here because onCreateView
        // has already returned the inflated layout.
        cutManager = new TPCutFeatureManager(this, getView(), getModel());
    }

    @Override
    void utTabVisible() {
        final IpChange $ipChange = CutFeatureFragment.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "137541")) {
            $ipChange.ipc$dispatch("137541", new Object[]{this});
        } else {
            // Reports the cut entry click through TPUTUtil each time the tab becomes visible.
            TPUTUtil.cutEntryClick();
        }
    }

    @Override
    public void onDestroy() {
        final IpChange $ipChange = CutFeatureFragment.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "137498")) {
            $ipChange.ipc$dispatch("137498", new Object[]{this});
            return;
        }
        super.onDestroy();
    }

    @Override
    public void onTimeChanged(MediaPlayer2 player, long timestamp) {
        final IpChange $ipChange = CutFeatureFragment.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "137531")) {
            $ipChange.ipc$dispatch("137531", new Object[]{this, player, Long.valueOf(timestamp)});
        } else if (cutManager != null) {
            // Only the timestamp is passed on, not the player.
            cutManager.onTimeChanged(timestamp);
        }
    }

    @Override
    public void onPlayerStateChange(MediaPlayer2 player) {
        final IpChange $ipChange = CutFeatureFragment.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "137507")) {
            $ipChange.ipc$dispatch("137507", new Object[]{this, player});
        } else if (cutManager != null) {
            // A player state change reaches the manager as a timeline change, with the player
            // passed along.
            cutManager.onTimelineChanged(player);
        }
    }

    @Override
    public void onPrimaryCompletion() {
        final IpChange $ipChange = CutFeatureFragment.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "137517")) {
            $ipChange.ipc$dispatch("137517", new Object[]{this});
            return;
        }
        // Base handling runs first, and only then is the completion passed to the manager.
        super.onPrimaryCompletion();
        if (cutManager != null) {
            cutManager.onPrimaryCompletion();
        }
    }

    public void onBeforeDelete() {
        final IpChange $ipChange = CutFeatureFragment.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "137467")) {
            $ipChange.ipc$dispatch("137467", new Object[]{this});
            return;
        }
        // The dialog is shown in the manager that holds this fragment, not in a child manager.
        FragmentManager fragmentManager = getFragmentManager();
        // get(this, REQUEST_CODE_CONFIRM_DELETE) ties the dialog to this fragment and code, a
        // touch outside does not close it, and showAllowingStateLoss lets it appear even after the
        // fragment's state has been saved.
        new AlertDialogFragment.Builder()
                .setPositiveButton(R.string.tp_common_confirm)
                .setNegativeButton(R.string.tp_common_cancel)
                .setMessage(R.string.taopai_cut_delete_confirm)
                .setCanceledOnTouchOutside(false)
                .requestWindowFeature(Window.FEATURE_NO_TITLE)
                .get(this, REQUEST_CODE_CONFIRM_DELETE)
                .showAllowingStateLoss(fragmentManager, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        final IpChange $ipChange = CutFeatureFragment.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "137456")) {
            $ipChange.ipc$dispatch("137456", new Object[]{this, Integer.valueOf(requestCode), Integer.valueOf(resultCode), data});
            return;
        }
        // A result for the delete confirmation stops here and never reaches the base class, while
        // any other request code goes to super.
        switch (requestCode) {
            case REQUEST_CODE_CONFIRM_DELETE:
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }
}
