/*
 * Decides whether to show a questionnaire by asking the server. It fills a request with the app
 * version, collection uuid, device id, platform, SDK version, user id and uuid, sends it through
 * an RPC proxy, and maps the answer to 1 to show or 0 not to show. A private helper reads a mock
 * answer from a text file on external storage, using -1 to mean no mock is available.
 */
package com.alipay.mobile.columbus.common;

import android.os.Environment;
import android.os.SystemClock;

import com.alipay.antuxsys.mobilerpc.QuestionnaireSdkFacade;
import com.alipay.antuxsys.mobilerpc.request.sdk.JudgeShowSdkQuestRequestPB;
import com.alipay.antuxsys.mobilerpc.result.sdk.JudgeShowSdkQuestResultPB;
import com.alipay.mobile.columbus.AppDataProvider;
import com.alipay.mobile.columbus.ColumbusService;
import com.alipay.mobile.columbus.config.ConfigService;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 *
 * @description: 策略相关代理类
 */
public class StrategyResolver {

  public static final String TAG = "StrategyResolver";

  static {
    ReportUtil.addClassCallTime(-1263074804);
  }

  /**
   * 综合各种策略，判断是否要弹问卷
   * @param uuid 问卷标识
   */
  public static int judgeShowQuestionnaire(String uuid) {
    try {
      // Timing starts before the request is built, so the 3-second limit covers data gathering
      // plus the RPC; for example, 3000 ms in total still shows the questionnaire, while 3001 ms
      // returns 0.
      long start = SystemClock.elapsedRealtime();
      AppDataProvider appDataProvider = ColumbusService.getInstance().getAppDataProvider();
      JudgeShowSdkQuestRequestPB request = new JudgeShowSdkQuestRequestPB();
      request.appVersion = appDataProvider.getProductVersion();
      request.collectionUuid = ConfigService.getInstance().getCollectionUuid(uuid);
      request.deviceId = appDataProvider.getUtdid();
      request.platform = "android";
      request.sdkVersion = "1.0.1";
      request.userId = appDataProvider.getCurrentUserId();
      request.uuid = uuid;

      //发起rpc请求
      QuestionnaireSdkFacade facade = RpcResolver.getRpcProxy(QuestionnaireSdkFacade.class);
      // A null proxy, a null result or a thrown RPC error all land in the Throwable catch, and the
      // method returns 0.
      JudgeShowSdkQuestResultPB result = facade.judgeShowSdkQuest(request);

      LogUtil.info(TAG, "查询用户结果：" + result);
      // showFlag is read only for a successful reply that arrived in time; an unsuccessful reply
      // falls through to 0.
      if (result.success) {
        //查询耗时超过3s则不弹
        long time = SystemClock.elapsedRealtime() - start;
        LogUtil.info(TAG, "查询用户结果耗时:" + time);
        if (time <= 3000L) {
          return result.showFlag ? 1 : 0;
        }
      }
    } catch (Throwable throwable) {
      LogUtil.warn(TAG, throwable);
    }
    return 0;
  }

  /**
   * 获取自测Rpc结果，返回值有三种，-1不可用（文件不存在），0是不弹，1是弹
   */
  private static int readTestData() {
    // Returns 1 only when the first line is exactly "true"; any other line, or an empty file where
    // readLine gives null, yields 0, and -1 means the file is absent or reading threw.
    try {
      File testFile = new File(Environment.getExternalStorageDirectory(), "judgeShowQuestionnaire.txt");
      if (testFile.exists()) {
        BufferedReader bfr = new BufferedReader(new FileReader(testFile));
        String line = bfr.readLine();
        int result = 0;
        if ("true".equals(line)) {
          result = 1;
        }
        LogUtil.info(TAG, "mock圈人rpc数据:" + line);
        bfr.close();
        return result;
      }
    } catch (Exception e) {
      LogUtil.warn(TAG, "ConfigLoaderTask " + e);
    }
    return -1;
  }
}
