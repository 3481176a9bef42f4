/*
 * Shows each update-library message as an activity toast with a duration of 1500.
 */
package me.ele.application.upgrade;

import com.taobao.update.adapter.UIToast;

import me.ele.naivetoast.NaiveToast;

public class UpgradeToast implements UIToast {
    @Override
    public void toast(String text) {
        NaiveToast.makeActivityToast(text, 1500).show();
    }
}
