/*
 * Groups three FoodieActivityDetail tasks by name: one for following and two for daily and monthly
 * video watching. Each stays null until set.
 */
package me.ele.warlock.o2olifecircle.net.response;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class PrizeTaskInfoMap implements Serializable {
    public static transient volatile IpChange $ipChange;
    public FoodieActivityDetail followWiseManTask;
    public FoodieActivityDetail watchVideoEveryDayTask;
    public FoodieActivityDetail watchVideoEveryMonthTask;

    static {
        ReportUtil.addClassCallTime(-1973689320);
        ReportUtil.addClassCallTime(1028243835);
    }
}
