/*
 * A debug-only screen that takes a JSON string from the "template" intent extra, shows it, parses
 * it into a ReplaceMuiseTemplateModel and passes that model's template name and URL to
 * TemplateDevUtil.setRenderUrl. The value setRenderUrl returns is shown in a second text view.
 * When the MUS environment is not debuggable, the screen closes before any layout or parsing
 * happens.
 */
package me.ele.search.xsearch.muise;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSEnvironment;
import com.taobao.android.xsearchplugin.weex.util.TemplateDevUtil;

import me.ele.base.utils.LogUtil;
import me.ele.component.ContentLoadingActivity;
import me.ele.route.RouteParams;
import me.ele.route.RouteUrl;
import me.ele.route.Routable;
import me.ele.search.biz.model.ReplaceMuiseTemplateModel;

@Routable(value = ":S{template}")
@RouteParams
@RouteUrl(value = "eleme://muise_dist")
public class MuiseReplaceActivity extends ContentLoadingActivity {

    private static final String LOG_TAG = MuiseReplaceActivity.class.getSimpleName();

    /**
     * Both text views are assigned in onCreate after setContentView and stay null if the screen
     * finished early.
     */
    public TextView templateContentText;
    public TextView renderUrlText;

    @Override
    @SuppressLint("SetTextI18n")
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The return after finish() is needed because finish alone would let onCreate go on to
        // inflate the layout and parse the template.
        if (!MUSEnvironment.isDebuggable()) {
            finish();
            return;
        }

        setContentView(R.layout.activity_muise_replace);

        templateContentText = (TextView) findViewById(R.id.xs_xpop_text_template_content);

        renderUrlText = (TextView) findViewById(R.id.xs_muise_text_render_url);

        try {
            // A missing extra or malformed JSON makes a later step throw, and the catch below
            // handles it.
            String template = getIntent().getStringExtra("template");

            // The raw string is shown before parsing, so it stays visible even when parsing fails.
            templateContentText.setText("测试模板内容：" + template);

            LogUtil.log(LOG_TAG, "模板,template = " + template);


            JSONObject jsonObject = JSONObject.parseObject(template);

            LogUtil.log(LOG_TAG, "模板,jsonObject = " + jsonObject);

            // toJavaObject maps the JSON keys onto the model's fields, and template_name and
            // template_url are read from the result below.
            ReplaceMuiseTemplateModel replaceMuiseTemplateModel =
                    jsonObject.toJavaObject(ReplaceMuiseTemplateModel.class);

            LogUtil.log(LOG_TAG, "模板,replaceMuiseTemplateModel = " + replaceMuiseTemplateModel);

            String tItemType = replaceMuiseTemplateModel.template_name;
            String localUrl = replaceMuiseTemplateModel.template_url;

            LogUtil.log(LOG_TAG, "模板,tItemType = " + tItemType + ",localUrl = " + localUrl);

            // The returned render URL gets a label prefix before it is shown.
            String templateUrl = "新版主搜：" + TemplateDevUtil.setRenderUrl(tItemType, localUrl);

            renderUrlText.setText(templateUrl);

        } catch (Exception e) {
            // Exceptions are only printed, so the screen stays open with whatever text was already
            // set.
            e.printStackTrace();
        }
    }

}
