/*
 * Reads the homepage monochrome style from the raw response text and broadcasts it on the event
 * bus as a StringHolder. process2 only queues the work on the home page worker executor, so
 * parsing happens off the calling thread and after process2 has returned.
 */
package me.ele.homepage.repository.processor;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import me.ele.base.AppLogger;
import me.ele.base.EventBusWrapper;
import me.ele.base.utils.CollectionUtils2;
import me.ele.homepage.model2.StringHolder;
import me.ele.homepage.repository.PageEntity;
import me.ele.homepage.utils.scheduling.HomePageThreads;

public class BottomBarProcessor implements Processor2 {

  private static final String TAG = "BottomBarProcessor";

  @Override
  public void process2(@NonNull PageEntity pageEntity) {

    HomePageThreads.getWorkExecutor().execute(new GrayEventTask(pageEntity));
  }

  public static class GrayEventTask implements Runnable {
    private final PageEntity entity;

    public GrayEventTask(PageEntity pageEntity) {
      this.entity = pageEntity;
    }

    @Override
    public void run() {
      try {
        String style = parseStyle();

        EventBusWrapper.getDefault().post(new StringHolder(style));
      } catch (Throwable e) {
        // Any throw, such as malformed JSON in textBody, still posts "default", so listeners get
        // one event per task either way.
        EventBusWrapper.getDefault().post(new StringHolder("default"));

        AppLogger.logErrorThrowable("HomePage", TAG, e, "postGrayEvent");
      }
    }

    private String parseStyle() {
      // Walks data.data.homepage_monochrome_style.fields.style; e.g.
      // {"data":{"data":{"homepage_monochrome_style":{"fields":{"style":"x"}}}}} yields "x", and
      // an empty level anywhere on that path yields "default".
      if (TextUtils.isEmpty(entity.textBody)) {
        return "default";
      }

      JSONObject data = JSON.parseObject(entity.textBody);
      if (CollectionUtils2.isMapEmpty(data)) {
        return "default";
      }
      data = data.getJSONObject("data");
      if (CollectionUtils2.isMapEmpty(data)) {
        return "default";
      }
      data = data.getJSONObject("data");
      if (CollectionUtils2.isMapEmpty(data)) {
        return "default";
      }
      data = data.getJSONObject("homepage_monochrome_style");
      if (CollectionUtils2.isMapEmpty(data)) {
        return "default";
      }
      data = data.getJSONObject("fields");
      if (CollectionUtils2.isMapEmpty(data)) {
        return "default";
      }

      return data.getString("style");
    }
  }
}
