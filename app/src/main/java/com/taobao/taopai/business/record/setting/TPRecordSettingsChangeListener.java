/*
 * Turns a recording-length radio choice into a numeric code passed to the recording activity's
 * onSettingsCheckedChanged.
 */
package com.taobao.taopai.business.record.setting;

import android.support.annotation.IdRes;
import android.widget.RadioGroup;

import com.taobao.taopai.business.TPRecordVideoActivity;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.utils.TPLogUtils;

/**
 * 录制设置页面的单选按钮点击监听
 */
public class TPRecordSettingsChangeListener implements RadioGroup.OnCheckedChangeListener {
    private final RecorderModel model;
    public TPRecordVideoActivity mContext;

    public TPRecordSettingsChangeListener(TPRecordVideoActivity context, RecorderModel model) {
        this.mContext = context;
        this.model = model;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        TPLogUtils.info("checkedId :" + checkedId);
        // The checked id goes onto the group's tag before any branch, so it is stored even for ids
        // that trigger nothing.
        group.setTag(checkedId);
        if (checkedId == R.id.btn_settings_not_more_five_minutes || checkedId == R.id.super_btn_settings_not_more_five_minutes) {//所有录制均在5分钟内
            //点击无效果
        } else if (checkedId == R.id.btn_settings_not_more_thirty_seconds) {//所有录制均在30秒内
            // Guarded because mContext is a public field that can be cleared; when it is null the
            // choice is only tagged and logged.
            if (mContext != null) {
                // Codes by button: thirty seconds gives 2, fifteen gives 1, eight gives 4 and four
                // gives 8, so the code does not rise with the length.
                mContext.onSettingsCheckedChanged(2);
            }
        } else if (checkedId == R.id.btn_settings_not_more_fifteen_seconds) {//所有录制均在15秒内
            if (mContext != null) {
                mContext.onSettingsCheckedChanged(1);
            }
        } else if (checkedId == R.id.btn_settings_not_more_eight_seconds) {//所有录制均在8秒内
            if (mContext != null) {
                mContext.onSettingsCheckedChanged(4);
            }
        } else if (checkedId == R.id.btn_settings_not_more_four_seconds) {//所有录制均在4秒内
            if (mContext != null) {
                mContext.onSettingsCheckedChanged(8);
            }
        } else {
            TPLogUtils.w("no this id : " + checkedId);
        }
    }
}
