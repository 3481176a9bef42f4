/*
 * Extracts the home page monochrome style string from the raw response text and posts it as a
 * StringHolder on StickyBus. process2 only schedules a StyleTask on the home page work executor,
 * so parsing runs after process2 returns and off the caller's thread. A missing level anywhere on
 * the path yields "default". An exception also posts "default" and is logged.
 */
package me.ele.homepage.repository.preprocessor;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.AppLogger;
import me.ele.base.StickyBus;
import me.ele.base.utils.CollectionUtils2;
import me.ele.homepage.repository.PageEntity;
import me.ele.homepage.state.StringHolder;
import me.ele.homepage.utils.scheduler.HomePageExecutors;

public class BottomBarProcessor implements RepositoryProcessor {
    private static transient IpChange $ipChange;

    private static final String TAG = "BottomBarProcessor";

    @Override
    public void process2(@NonNull PageEntity entity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44998")) {
            ipChange.ipc$dispatch("44998", new Object[]{this, entity});
        } else {
            // The task keeps the entity reference and reads textBody only when it runs, not when
            // it is scheduled.
            HomePageExecutors.getWorkExecutor().execute(new StyleTask(entity));
        }
    }

    public static class StyleTask implements Runnable {

        private static transient IpChange $ipChange;

        private final PageEntity pageEntity;

        public StyleTask(PageEntity entity) {
            this.pageEntity = entity;
        }

        @Override
        public void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "44988")) {
                ipChange.ipc$dispatch("44988", new Object[]{this});
                return;
            }
            try {
                String result = parseStyle();
                StickyBus.getDefault().post(new StringHolder(result));
            } catch (Throwable e) {
                // Posting a fallback in the error path means subscribers still receive a value
                // when, for example, textBody is not valid JSON.
                StickyBus.getDefault().post(new StringHolder("default"));
                AppLogger.logErrorThrowable("HomePage", TAG, e, "postGrayEvent");
            }
        }

        private String parseStyle() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "44979")) {
                return (String) ipChange.ipc$dispatch("44979", new Object[]{this});
            }
            // The path read is data → data → homepage_monochrome_style → fields → style. A body
            // whose innermost fields holds style "s" returns "s", and an empty body returns
            // "default".
            if (TextUtils.isEmpty(pageEntity.textBody)) return "default";
            JSONObject body = JSON.parseObject(pageEntity.textBody);
            if (CollectionUtils2.isEmpty(body)) return "default";
            JSONObject layer1 = body.getJSONObject("data");
            if (CollectionUtils2.isEmpty(layer1)) return "default";
            JSONObject layer2 = layer1.getJSONObject("data");
            if (CollectionUtils2.isEmpty(layer2)) return "default";
            JSONObject layer3 = layer2.getJSONObject("homepage_monochrome_style");
            if (CollectionUtils2.isEmpty(layer3)) return "default";
            JSONObject layer4 = layer3.getJSONObject("fields");
            if (CollectionUtils2.isEmpty(layer4)) return "default";
            // If fields exists but has no style key, getString yields null and null is posted
            // rather than "default".
            return layer4.getString("style");
        }

    }
}
