/*
 * Turns an amount in fen into a yuan string with exactly two decimal places, with a leading minus
 * sign for negative amounts.
 */
package me.ele.epay.impl.util;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 处理金额的显示和展示
 *
 */
public final class MoneyFormatter {
  private static transient /* synthetic */ IpChange $ipChange;
  private MoneyFormatter() {
  }

  /**
   * 以元(纯数字)代替价格,保留两位小数,结合￥使用
   */
  @NonNull public static String formatMoney(long moneyInFen) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange,
        "33955")) {
      return (String) ipChange.ipc$dispatch("33955", new Object[] { moneyInFen});
    }
    // Example: -1205 gives fen 1205, yuan 12, jiao 0 and fenLeft 5, so the result is "-12.05".
    final long fen = Math.abs(moneyInFen);
    final long yuan = fen / 100L;
    final long jiao = (fen - (yuan * 100L)) / 10L;
    final long fenLeft = fen - (yuan * 100L) - (jiao * 10L);
    final String negative = moneyInFen >= 0L ? "" : "-";
    return negative + yuan + "." + jiao + fenLeft;
  }
}
