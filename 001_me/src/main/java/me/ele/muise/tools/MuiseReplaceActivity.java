/*
 * Debug screen that shows a template description passed as a JSON string in the template extra,
 * along with the render url produced from it. onCreate first shows the raw string. It then parses
 * the string with fastjson into ReplaceMuiseTemplateModel and hands template_name and template_url
 * to TemplateDevUtil.setRenderUrl, then displays the returned value.
 */
package me.ele.muise.tools;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.MUSEnvironment;
import com.taobao.android.xsearchplugin.weex.util.TemplateDevUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.LogUtils;
import me.ele.component.ContentLoadingActivity;
import me.ele.muise.ReplaceMuiseTemplateModel;
import me.ele.router.Routable;
import me.ele.router.RouteAlias;
import me.ele.router.RouteMapping;

@Routable
@RouteMapping(value = "eleme://muise_dist")
@RouteAlias(value = ":S{template}")
public class MuiseReplaceActivity extends ContentLoadingActivity {
    private static transient IpChange $ipChange;
    private static final String TAG;
    TextView templateText;
    TextView renderUrlText;

    @Override
    @SuppressLint({"SetTextI18n"})
    protected void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "245493162")) {
            change.ipc$dispatch("245493162", new Object[]{this, savedInstanceState});
        } else {
            super.onCreate(savedInstanceState);
            // finish only asks for the activity to close; the remaining steps of onCreate still
            // run in this call.
            if (!MUSEnvironment.isDebuggable()) {
                this.finish();
            }

            this.setContentView(2131495190);
            this.templateText = (TextView) this.findViewById(2131301036);
            this.renderUrlText = (TextView) this.findViewById(2131302212);

            try {
                String template = this.getIntent().getStringExtra("template");
                // The raw string is shown before parsing, so it stays visible even when parsing
                // fails below.
                this.templateText.setText("测试模板内容：" + template);
                LogUtils.d(TAG, "模板,template = " + template);
                // A missing extra or malformed JSON makes this block throw; the exception is
                // printed, and the render url text is left unset.
                JSONObject jsonObject = JSONObject.parseObject(template);
                LogUtils.d(TAG, "模板,jsonObject = " + jsonObject);
                ReplaceMuiseTemplateModel replaceMuiseTemplateModel = jsonObject.toJavaObject(ReplaceMuiseTemplateModel.class);
                LogUtils.d(TAG, "模板,replaceMuiseTemplateModel = " + replaceMuiseTemplateModel);
                String tItemType = replaceMuiseTemplateModel.template_name;
                String localUrl = replaceMuiseTemplateModel.template_url;
                LogUtils.d(TAG, "模板,tItemType = " + tItemType + ",localUrl = " + localUrl);
                // The url returned by setRenderUrl gets a label prefix before it is displayed.
                String renderUrl = "新版主搜：" + TemplateDevUtil.setRenderUrl(tItemType, localUrl);
                this.renderUrlText.setText(renderUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    static {
        ReportUtil.addClassCallTime(1963012744);
        // The log tag is the class's simple name, assigned in the static initializer because the
        // field is final.
        TAG = MuiseReplaceActivity.class.getSimpleName();
    }
}
