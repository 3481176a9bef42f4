package me.ele.component.webcontainer.view2;

import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;

import me.ele.base.BaseApplication;
import me.ele.base.prefetch.PrefetchInitializer;
import me.ele.base.prefetch.PrefetchScheduler;
import me.ele.component.webcontainer.logging.MonitorReporter;
import me.ele.log.LogUtil2;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

@Route
@Params(value = {
    ":S{url}+",
    ":S{title}",
    ":i{navType}",
    ":S{navColor}",
    ":B{fromWeex}",
    ":S{paramContains}",
    ":S{wvBgColor}"
})
@RouterAlias(value = "eleme://windvane2")
public class WindVaneWebRoute2
    implements Executor2 {


  private static final String TAG = "TS.WVWebRoute2";


  /**
   * windvane 跳转路由
   */
  @Override
  public void execute(RouteRequest request) throws Exception {
    try {

      PrefetchInitializer.init(BaseApplication.get());
      PrefetchScheduler.getInstance().triggerBefore(request.getUri());

      LogUtil2.log("TSchedule", TAG, 4, "WVWebRoute2: " + request.toString() + ", AppUCWeb2Activity nav start time:" + SystemClock.uptimeMillis());

      // windvane 打开路由将跳转到客户端容器, 额外添加 nav_clock_uptime 埋点纪录到新 activity
      long clock = SystemClock.uptimeMillis();

      Intent intent = request.createIntent(getClass());
      // Whatever target createIntent set, this explicit component makes AppUCWeb2Activity the
      // activity that starts, and the route URI travels as the intent data.
      intent.setComponent(new ComponentName(request.getContext(), AppUCWeb2Activity.class));
      intent.setData(request.getUri());
      intent.putExtra("nav_clock_uptime", clock);

      Executor2.Navigator.startActivity(request, intent);
    } catch (Exception e) {
      e.printStackTrace();

      MonitorReporter.reportErrorWithData(null, request != null ? String.valueOf(request.getUri()) : "null", "EWV_ERROR_start2",
          LogUtil2.stackToString(e), null, null);

    }
  }


}
