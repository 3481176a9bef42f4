/*
 * Shows a full-screen back dialog drawn from the "extlink_landing_back_dialog.mist" template,
 * inside an activity that also acts as the dialog's DialogInterface. onCreate builds a
 * BackDialogView and starts its loading animation, then passes the Map from the launching intent
 * to the renderer. When the rendered item arrives, it is wired back to this activity and handed to
 * the view for placement. Closing the dialog by cancel or dismiss finishes the activity.
 */
package me.ele.warlock.extlink.app.v2;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.MistItem;

import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.ui.BaseActivity;
import me.ele.warlock.extlink.mist.MistRenderer;

public class BackDialogPresenter extends BaseActivity implements DialogInterface, Contract.BackDialogPresenter {

    /**
     * When AndroidInstantRuntime reports support for a method's id, that method hands its call and
     * arguments to this object and skips its own body.
     */
    private static transient IpChange $ipChange;

    public static final String EXTRA_INPUT_DATA = "KEY_INPUT_DATA";

    /**
     * Taken from BaseApplication at construction; it builds the dialog's view from the template.
     */
    private final MistRenderer mistEngine;
    private Contract.BackDialogView dialogView;

    public BackDialogPresenter() {
        mistEngine = BaseApplication.getInstance(MistRenderer.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "148564")) {
            incrementalChange.ipc$dispatch("148564", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // The view must exist before loadDialog runs, because showMistItem hands its result to
        // dialogView.
        dialogView = new BackDialogView(this, this);
        dialogView.onStart();

        try {
            // A failed cast, for example when the extra is not a Map, or anything thrown while
            // loadDialog sets up the build, lands in the catch below; a null extra is passed on as
            // null.
            loadDialog((Map) getIntent().getSerializableExtra(EXTRA_INPUT_DATA));
        } catch (Exception e) {
            // On failure a local "EXTLINK_MIST_NOTIFY" broadcast with no extras is sent to
            // receivers in this process before the activity closes.
            Intent intent = new Intent("EXTLINK_MIST_NOTIFY");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            finish();
        }

    }

    private void loadDialog(Map data) {
        IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "148594")) {
            incrementalChange.ipc$dispatch("148594", new Object[]{this, data});
            return;
        }
        // The template is sized to the renderer's full screen width and height, with data
        // supplying its bindings; each emitted item goes to showMistItem.
        mistEngine.builderWithSize("extlink_landing_back_dialog.mist",
                mistEngine.getScreenWidth(),
                mistEngine.getScreenHeight(),
                data)
                .subscribe(item -> showMistItem(item));
    }

    private void showMistItem(MistItem item) {
        IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "148553")) {
            incrementalChange.ipc$dispatch("148553", new Object[]{this, item});
            return;
        }

        // Setting this activity as the item's DialogInterface routes the template's cancel and
        // dismiss to the methods below, which end in finish().
        item.setDialogInterface(this);
        View view = item.renderConvertView(getContext(), 0L);
        dialogView.onNavigationClick(view);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "148543")) {
            return (Lifecycle) incrementalChange.ipc$dispatch("148543", new Object[]{this});
        }
        return new LifecycleRegistry(this);
    }

    @Override
    public void cancel() {
        IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "148527")) {
            incrementalChange.ipc$dispatch("148527", new Object[]{this});
            return;
        }
        // cancel and dismiss behave the same way.
        dismiss();
    }

    @Override
    public void dismiss() {
        IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "148536")) {
            incrementalChange.ipc$dispatch("148536", new Object[]{this});
            return;
        }
        finish();
    }

    // The back key is deliberately ignored while the dialog is shown.
    @Override
    public void onBackPressed() {
        IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "148559")) {
            incrementalChange.ipc$dispatch("148559", new Object[]{this});
            return;
        }
    }
}
