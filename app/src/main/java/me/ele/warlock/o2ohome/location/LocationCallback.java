package me.ele.warlock.o2ohome.location;

public interface LocationCallback {
  /**
   * 定位结果回调
   *
   * @param errType 区分ueo及各错误原因
   * @param lBSLocation 定位信息
   */
  void onLocationResult(int errType, LBSLocation lBSLocation);

  /**
   * Gets the result code and the ms elapsed from starting the location request to its result.
   */
  void onUEO(int errType, long time);
}
