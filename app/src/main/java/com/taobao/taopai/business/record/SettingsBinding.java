/*
 * Connects the recorder's settings controls to RecorderModel and CameraClient: the aspect-ratio
 * radio group and the flash controls, which are a toggle button, a flash radio group or both. The
 * layout may lack any of these groups or the toggle, so each use of them checks for null. At
 * construction, the aspect-ratio buttons are filtered by TaopaiParams and the model's current mode
 * is checked. Both flash listeners are then attached before the flash state is copied from the
 * model into the views. Camera and recorder events only refresh whether the toggle is enabled,
 * while flashlight events sync its checked state again.
 */
package com.taobao.taopai.business.record;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.ut.RecordPageTracker;
import com.taobao.tixel.api.android.camera.CameraClient;

import me.ele.R;

public class SettingsBinding implements CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {
    private static transient /* synthetic */ IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1668144691);
        ReportUtil.addClassCallTime(1381311248);
        ReportUtil.addClassCallTime(857035287);
    }

    private final RecorderModel model;
    private final CameraClient cameraClient;
    private final RadioGroup mRadioGroupSize;
    private final RadioGroup mRadioGroupNeedFlash;
    private final CompoundButton flashButton;

    public SettingsBinding(View view, RecorderModel model,
                           CameraClient cameraClient,
                           TaopaiParams params
    ) {
        this.model = model;
        this.cameraClient = cameraClient;
        this.mRadioGroupSize = view.findViewById(R.id.radioGroup_size);
        this.flashButton = view.findViewById(R.id.btn_toggle_flash);
        // This class sets no listener on the aspect-ratio group; the caller attaches one with
        // setOnCheckedChangeListener.
        if (mRadioGroupSize != null) {
            intializeAspectRatioMode(mRadioGroupSize, model, params);
        }

        if (flashButton != null) {
            this.flashButton.setOnCheckedChangeListener(this);
        }

        mRadioGroupNeedFlash = view.findViewById(R.id.radioGroup_flash);
        if (mRadioGroupNeedFlash != null) {
            mRadioGroupNeedFlash.setOnCheckedChangeListener(this);
        }
        // The listeners are attached before this sync, so setting the views from the model goes
        // back through onCheckedChanged. For example, if the model's flash is on,
        // flashButton.setChecked(true) calls doChangeFlashlight(true), which asks the model for
        // the state it already has.
        doUpdateFlashlightVisibility();
        doUpdateFlashlightState();
    }

    public void setOnCheckedChangeListener(
            RadioGroup.OnCheckedChangeListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135750")) {
            ipChange.ipc$dispatch("135750", new Object[]{this, listener});
            return;
        }

        // Replaces whatever listener the size group had; the flash group keeps this binding as its
        // listener.
        if (mRadioGroupSize != null) {
            mRadioGroupSize.setOnCheckedChangeListener(listener);
        }
    }

    public void update() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135762")) {
            ipChange.ipc$dispatch("135762", new Object[]{this});
            return;
        }

        if (mRadioGroupSize != null) {
            // Uses GONE rather than INVISIBLE, so a locked aspect ratio also frees the group's
            // space in the layout.
            mRadioGroupSize.setVisibility(model.isAspectRatioModeLocked() ? View.GONE : View.VISIBLE);
        }
    }

    private static void intializeAspectRatioMode(RadioGroup view, RecorderModel model, TaopaiParams params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135700")) {
            ipChange.ipc$dispatch("135700", new Object[]{view, model, params});
            return;
        }

        // hide unsupported modes.
        View size169 = view.findViewById(R.id.radioButton_size_9);
        View size11 = view.findViewById(R.id.radioButton_size_1);
        View size916 = view.findViewById(R.id.radioButton_size_16);
        View size934 = view.findViewById(R.id.radioButton_size_34);
        // params.hasAspectRatio is asked about the flags 1, 2, 4 and 8, the same values the switch
        // below maps to buttons, and a flag it rejects hides that button. These findViewById
        // results are used without a null check, so the group must hold all four buttons.
        if (!params.hasAspectRatio(2)) {
            size11.setVisibility(View.GONE);
        }
        if (!params.hasAspectRatio(1)) {
            size169.setVisibility(View.GONE);
        }
        if (!params.hasAspectRatio(4)) {
            size916.setVisibility(View.GONE);
        }
        if (!params.hasAspectRatio(8)) {
            size934.setVisibility(View.GONE);
        }

        int sizeId;
        // Any mode other than 2, 4 or 8, including 1 or a combined value such as 3, selects
        // radioButton_size_9. No listener is set on this group yet, so the check() below reaches
        // no listener.
        switch (model.getVideoAspectRatioMode()) {
            case 2:
                sizeId = R.id.radioButton_size_1;
                break;
            case 4:
                sizeId = R.id.radioButton_size_16;
                break;
            case 8:
                sizeId = R.id.radioButton_size_34;
                break;
            case 1:
            default:
                sizeId = R.id.radioButton_size_9;
                break;
        }
        view.check(sizeId);
    }

    public void onCameraChanged() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135706")) {
            ipChange.ipc$dispatch("135706", new Object[]{this});
            return;
        }

        // Camera switches, camera characteristic changes and recorder state changes only read
        // hasFlashlight() again.
        doUpdateFlashlightVisibility();
    }

    public void onCameraCharaChanged() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135709")) {
            ipChange.ipc$dispatch("135709", new Object[]{this});
            return;
        }

        doUpdateFlashlightVisibility();
    }

    public void onRecorderStateChange() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135741")) {
            ipChange.ipc$dispatch("135741", new Object[]{this});
            return;
        }

        doUpdateFlashlightVisibility();
    }

    public void onFlashlightStateChanged() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135730")) {
            ipChange.ipc$dispatch("135730", new Object[]{this});
            return;
        }

        doUpdateFlashlightState();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135712")) {
            ipChange.ipc$dispatch("135712", new Object[]{this, buttonView, isChecked});
            return;
        }

        if (R.id.btn_toggle_flash == buttonView.getId()) {
            doChangeFlashlight(isChecked);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135723")) {
            ipChange.ipc$dispatch("135723", new Object[]{this, group, checkedId});
            return;
        }

        if (R.id.radioGroup_flash == group.getId()) {
            // The clearCheck() in doUpdateFlashlightState delivers checkedId -1, for which
            // findViewById returns null, so that event is ignored; the isChecked() test also skips
            // a button reported while it is unchecked.
            CompoundButton radioButton = group.findViewById(checkedId);
            if (radioButton != null && radioButton.isChecked()) {
                // Any other checked button, such as radioButton_stop_flash, means flash off.
                doChangeFlashlight(R.id.radioButton_open_flash == checkedId);
            }
        }
    }

    private void doChangeFlashlight(boolean isOpen) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135689")) {
            ipChange.ipc$dispatch("135689", new Object[]{this, isOpen});
            return;
        }

        boolean result = model.setFlashlightOn(isOpen);
        // Only changes the model accepts are tracked; a false result from setFlashlightOn is
        // neither tracked nor undone in the views.
        if (result) {
            RecordPageTracker.TRACKER.onToggleFlashMode(isOpen);
        }
    }

    private void doUpdateFlashlightVisibility() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135695")) {
            ipChange.ipc$dispatch("135695", new Object[]{this});
            return;
        }

        // Without a flashlight the toggle is disabled, not hidden, and the flash radio group is
        // left as it is.
        boolean enabled = cameraClient.hasFlashlight();
        if (flashButton != null) {
            flashButton.setEnabled(enabled);
        }
    }

    private void doUpdateFlashlightState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135692")) {
            ipChange.ipc$dispatch("135692", new Object[]{this});
            return;
        }

        boolean flashIsOn = model.isFlashlightOn();
        if (flashButton != null) {
            flashButton.setChecked(flashIsOn);
        }
        if (mRadioGroupNeedFlash != null) {
            int flashSettingId = flashIsOn ? R.id.radioButton_open_flash : R.id.radioButton_stop_flash;
            // RadioGroup.check ignores a request for the id that is already checked, so clearing
            // first makes check() always raise onCheckedChanged and push the model's flash state
            // back through doChangeFlashlight.
            mRadioGroupNeedFlash.clearCheck();
            mRadioGroupNeedFlash.check(flashSettingId);
        }
    }
}
