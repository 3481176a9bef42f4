/*
 * Drives a radio-group speed picker inside a root view and maps between its buttons and integer
 * speed levels from -2 to 2. onCheckedChanged turns the checked button id into a level and writes
 * it to the RecordEditor if one was given, otherwise to the RecorderModel. setSpeedLevel goes the
 * other way by checking the matching button, which in turn fires onCheckedChanged. A click on the
 * view with id rl_shift_speed_root hides the panel, and show/hide switch the root's visibility.
 */
package com.taobao.taopai.business.media;

import android.view.View;
import android.widget.RadioGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.container.edit.mediaeditor.RecordEditor;

import me.ele.R;

public class ShiftSpeedManager implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(376613844);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(857035287);
    }

    private final View flShiftSpeedRoot;
    private final RadioGroup llShiftSpeed;
    /**
     * Each constructor sets only one of model and recordEditor, and onCheckedChanged uses
     * recordEditor first and falls back to model.
     */
    private RecorderModel model;
    private RecordEditor recordEditor;

    public ShiftSpeedManager(View root, RecorderModel model) {
        this.model = model;
        flShiftSpeedRoot = root;
        flShiftSpeedRoot.setOnClickListener(this);
        llShiftSpeed = (RadioGroup) flShiftSpeedRoot.findViewById(R.id.ll_shift_speed);
        // The listener is registered before the initial check below, so if btn_normal is not
        // already checked, selecting it runs onCheckedChanged and pushes level 0 to the model.
        llShiftSpeed.setOnCheckedChangeListener(this);
        flShiftSpeedRoot.setOnClickListener(this);
        llShiftSpeed.check(R.id.btn_normal);
    }

    /**
     * Same wiring as the model constructor, but model stays null, so speed changes can only reach
     * recordEditor.
     */
    public ShiftSpeedManager(View root, RecordEditor recordEditor) {
        this.recordEditor = recordEditor;
        flShiftSpeedRoot = root;
        flShiftSpeedRoot.setOnClickListener(this);
        llShiftSpeed = (RadioGroup) flShiftSpeedRoot.findViewById(R.id.ll_shift_speed);
        llShiftSpeed.setOnCheckedChangeListener(this);
        flShiftSpeedRoot.setOnClickListener(this);
        llShiftSpeed.check(R.id.btn_normal);
    }

    /**
     * Maps 2, 1, -1 and -2 to the fastest, fast, slow and slowest buttons, and any other value,
     * for example 0 or 5, to normal. Because check() fires onCheckedChanged when the selection
     * changes, calling this also writes the level to the editor or model.
     */
    public void setSpeedLevel(int speedLevel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136473")){
            ipChange.ipc$dispatch("136473", new Object[]{this, speedLevel});
            return;
        }
        switch (speedLevel) {
            case 2:
                llShiftSpeed.check(R.id.btn_fastest);
                break;
            case 1:
                llShiftSpeed.check(R.id.btn_fast);
                break;
            case -1:
                llShiftSpeed.check(R.id.btn_slow);
                break;
            case -2:
                llShiftSpeed.check(R.id.btn_slowest);
                break;
            default:
                llShiftSpeed.check(R.id.btn_normal);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136460")){
            ipChange.ipc$dispatch("136460", new Object[]{this, v});
            return;
        }
        int id = v.getId();
        // Clicks on the group itself are ignored, so they don't reach the hide branch.
        if (id == R.id.ll_shift_speed) {
            return;
        } else if (id == R.id.rl_shift_speed_root) {
            hide();
        }
    }

    public void show() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136486")){
            ipChange.ipc$dispatch("136486", new Object[]{this});
            return;
        }
        if (flShiftSpeedRoot != null) {
            flShiftSpeedRoot.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136423")){
            ipChange.ipc$dispatch("136423", new Object[]{this});
            return;
        }
        if (flShiftSpeedRoot != null) {
            flShiftSpeedRoot.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136434")){
            ipChange.ipc$dispatch("136434", new Object[]{this, group, checkedId});
            return;
        }
        // An id outside the five buttons, such as -1 after the group is cleared, leaves the level
        // at 0 (normal speed).
        int speedLevel = 0;
        if (checkedId == R.id.btn_normal) {
            speedLevel = 0;
        } else if (checkedId == R.id.btn_fast) {
            speedLevel = 1;
        } else if (checkedId == R.id.btn_fastest) {
            speedLevel = 2;
        } else if (checkedId == R.id.btn_slow) {
            speedLevel = -1;
        } else if (checkedId == R.id.btn_slowest) {
            speedLevel = -2;
        }
        // recordEditor takes precedence. The model is written only when it was built with the
        // RecorderModel constructor.
        if (recordEditor != null) {
            recordEditor.setRecordSpeed(speedLevel);
        } else {
            model.setVideoSpeedLevel(speedLevel);
        }
    }
}
