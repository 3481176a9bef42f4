/*
 * Previews one remotely defined Dinamic layout. The launch intent's url carries a previewParam
 * whose part after '=' is a mock endpoint, which is fetched with OkHttp and parsed as a JSON
 * array. The first element serves both as bind data (mBizData) and as the source of its "template"
 * object, which is converted and handed to DTemplateManager under the "preview" module for
 * download. When one template comes back it is rendered with DViewGenerator, bound to mBizData and
 * put in mContainer, and the create and bind times are shown in mErrorInfo; failure text goes to
 * that same view. The refresh button reruns the whole chain with the stored mMockUrl.
 */
package me.ele.component.dinamic;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;
import com.taobao.android.dinamic.DViewGenerator;
import com.taobao.android.dinamic.tempate.DTemplateManager;
import com.taobao.android.dinamic.tempate.DinamicTemplate;
import com.taobao.android.dinamic.tempate.DinamicTemplateDownloaderCallback;
import com.taobao.android.dinamic.tempate.DownloadResult;
import com.taobao.android.dinamic.view.ViewResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.ele.base.ui.BaseActivity;
import me.ele.base.w.w;
import me.ele.component.R;
import me.ele.i.i;
import me.ele.i.j;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@j(a = "eleme://template_preview")
@i(a = ":S{url}+")
public class TemplatePreviewActivity extends BaseActivity implements w, View.OnClickListener {

    /**
     * The same module name is used for downloading and for rendering, so both steps address one
     * module.
     */
    public static final String MODULE = "preview";
    /**
     * Milliseconds spent in createView, and below in bindData; both are shown and then reset to 0
     * by setSuccessInfo.
     */
    public long mCreateTime;
    public long mBindTime;
    public TextView mErrorInfo;
    public RelativeLayout mContainer;
    /**
     * First element of the mock response, stored before its template is checked and later passed
     * as the data to bindData.
     */
    public JSONObject mBizData;
    /**
     * Set by initParams only when previewParam contains '='; while it is null, refresh does
     * nothing because requestMock returns on an empty url.
     */
    public String mMockUrl;

    public TemplatePreviewActivity() {
        InstantFixClassMap.get(19685, 99018);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The same pattern opens the other methods here: a non-null IncrementalChange takes over
        // the call through _access$dispatch, and the body below is skipped.
        IncrementalChange incrementalChange = InstantFixClassMap.get(19685, 99019);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(99019, this, savedInstanceState);
            return;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_preview);
        mContainer = (RelativeLayout) findViewById(R.id.ll_container);
        mErrorInfo = (TextView) findViewById(R.id.error_info);
        findViewById(R.id.refresh_template).setOnClickListener(this);
        // Runs after the views are looked up, because a fetch started here ends by writing into
        // mErrorInfo and mContainer.
        initParams();
    }

    @Override
    public void onClick(View v) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(19685, 99020);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(99020, this, v);
            return;
        }

        // Refresh requests the mock again, so both the template and its data are fetched anew.
        if (v.getId() == R.id.refresh_template) {
            requestMock(mMockUrl);
        }
    }

    private void initParams() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(19685, 99021);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(99021, this);
            return;
        }

        String url = getIntent().getStringExtra("url");
        Uri uri = Uri.parse(url);
        String params = uri.getQueryParameter("previewParam");
        if (!TextUtils.isEmpty(params)) {
            // Example: previewParam "mock=abc" splits into ["mock", "abc"], so mMockUrl becomes
            // "abc". For "a=b=c" only "b" is kept, and a value without '=' leaves mMockUrl unset
            // with nothing requested.
            String[] values = params.split("=");
            if (values.length >= 2) {
                mMockUrl = values[1];
                requestMock(mMockUrl);
            }
        }
    }

    private void requestMock(String url) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(19685, 99022);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(99022, this, url);
            return;
        }

        // An empty or null url ends the chain without any message.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // A new client is built for each request; enqueue returns at once, and the result arrives
        // in the callback below.
        OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
        okHttpClient.newCall(new Request.Builder().url(url).get()
                .build()).enqueue(new okhttp3.Callback() {
            {
                InstantFixClassMap.get(19683, 99013);
            }

            public void onFailure(Call call, final IOException e) {
                IncrementalChange incrementalChange = InstantFixClassMap.get(19683, 99014);
                if (incrementalChange != null) {
                    incrementalChange._access$dispatch(99014, this, call, e);
                    return;
                }

                // the callback runs off the main thread, a toast must be shown on it
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Duration 1 is Toast.LENGTH_LONG.
                        Toast.makeText(getActivity(), "request mock failed", 1).show();
                    }
                });
            }

            public void onResponse(Call call, Response response) throws IOException {
                IncrementalChange incrementalChange = InstantFixClassMap.get(19683, 99015);
                if (incrementalChange != null) {
                    incrementalChange._access$dispatch(99015, this, call, response);
                    return;
                }

                // Only the first array element is used; an empty array leaves the screen
                // unchanged.
                JSONArray array = JSON.parseArray(response.body().string());
                if (!array.isEmpty()) {
                    JSONObject jsonObject = array.getJSONObject(0);
                    mBizData = jsonObject;
                    if (jsonObject != null) {
                        // fastjson maps the "template" object onto Template's public fields; a
                        // missing key gives null and the "no template" message.
                        Template template = jsonObject.getObject("template", Template.class);
                        if (template == null) {
                            setErrorInfo("no template");
                        } else {
                            fetchTemplate(Template.transform(template));
                        }
                    }
                }
            }
        });
    }

    private void fetchTemplate(DinamicTemplate dinamicTemplate) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(19685, 99023);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(99023, this, dinamicTemplate);
            return;
        }

        // Without a templateUrl there is nothing to download, so the method returns without
        // showing any message.
        if (dinamicTemplate == null || TextUtils.isEmpty(dinamicTemplate.templateUrl)) {
            return;
        }
        // The request list holds just this one template, which is why the callback looks for a
        // result list of size one.
        DTemplateManager.templateManagerWithModule(MODULE).downloadTemplates(
                getTemplateListExample(dinamicTemplate),
                new DinamicTemplateDownloaderCallback() {
                    {
                        InstantFixClassMap.get(19684, 99016);
                    }

                    public void onDownloadFinish(DownloadResult downloadResult) {
                        IncrementalChange incrementalChange = InstantFixClassMap.get(19684, 99017);
                        if (incrementalChange != null) {
                            incrementalChange._access$dispatch(99017, this, downloadResult);
                            return;
                        }

                        // A single finished download is used first, otherwise a single
                        // alreadyExistTemplates entry; any other outcome, such as both lists
                        // empty, is reported as a failure.
                        if (downloadResult.finishedTemplates.size() == 1) {
                            bindView(downloadResult.finishedTemplates.get(0));
                        } else if (downloadResult.alreadyExistTemplates.size() == 1) {
                            bindView(downloadResult.alreadyExistTemplates.get(0));
                        } else {
                            setErrorInfo("download template failed");
                        }
                    }
                });
    }

    private void bindView(DinamicTemplate dinamicTemplate) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(19685, 99024);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(99024, this, dinamicTemplate);
            return;
        }

        // The previous preview is cleared first, so a failed render leaves the container empty
        // with only the error text showing.
        if (dinamicTemplate != null) {
            mContainer.removeAllViews();
            ViewResult viewResult = createView(dinamicTemplate);
            if (viewResult.isRenderSuccess()) {
                // viewResult is replaced by the bind result, so the error shown at the end comes
                // from whichever step failed, render or bind.
                viewResult = bindView(viewResult.getView());
                if (viewResult.isBindDataSuccess()) {
                    mContainer.addView(viewResult.getView());
                    setSuccessInfo();
                    return;
                }
            }
            setErrorInfo(viewResult);
        }
    }

    private void setSuccessInfo() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(19685, 99025);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(99025, this);
            return;
        }

        // Example: a create time of 12 and a bind time of 3 show "create time: 12ms" and "bind
        // time: 3ms" on two lines. Both fields are then set to 0, so old numbers are not carried
        // into a later run.
        setErrorInfo("create time: " + mCreateTime + "ms\nbind time: " + mBindTime + "ms");
        mBindTime = 0;
        mCreateTime = 0;
    }

    private ViewResult bindView(View view) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(19685, 99026);
        if (incrementalChange != null) {
            return (ViewResult) incrementalChange._access$dispatch(99026, this, view);
        }

        // Only the bindData call is timed, as wall-clock milliseconds, and mBizData must already
        // hold the mock response's first element.
        long startTime = System.currentTimeMillis();
        ViewResult viewResult = buildGenerator().bindData(view, mBizData);
        mBindTime = System.currentTimeMillis() - startTime;
        return viewResult;
    }

    private ViewResult createView(DinamicTemplate dinamicTemplate) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(19685, 99027);
        if (incrementalChange != null) {
            return (ViewResult) incrementalChange._access$dispatch(99027, this, dinamicTemplate);
        }

        // Only the generator's createView call is timed; mContainer is passed as the parent
        // argument, and the view is added to it later only if binding succeeds.
        long startTime = System.currentTimeMillis();
        ViewResult viewResult = buildGenerator().createView(this, mContainer, dinamicTemplate);
        mCreateTime = System.currentTimeMillis() - startTime;
        return viewResult;
    }

    /**
     * A generator is obtained by module name on each call, for both the create step and the bind
     * step.
     */
    private DViewGenerator buildGenerator() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(19685, 99028);
        return incrementalChange != null ? (DViewGenerator) incrementalChange._access$dispatch(99028, this) : DViewGenerator.viewGeneratorWithModule(MODULE);
    }

    private List<DinamicTemplate> getTemplateListExample(DinamicTemplate dinamicTemplate) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(19685, 99029);
        if (incrementalChange != null) {
            return (List) incrementalChange._access$dispatch(99029, this, dinamicTemplate);
        }

        List<DinamicTemplate> list = new ArrayList<>();
        list.add(dinamicTemplate);
        return list;
    }

    private void setErrorInfo(ViewResult viewResult) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(19685, 99030);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(99030, this, viewResult);
            return;
        }

        // Shows every error description collected in the result's DinamicError.
        mErrorInfo.setText(viewResult.getDinamicError().getAllErrorDescription());
    }

    private void setErrorInfo(String info) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(19685, 99031);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(99031, this, info);
            return;
        }

        mErrorInfo.setText(info);
    }

    public String getSpmb() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(19685, 99032);
        // Returns the fixed string "template_preview_activity" unless the call is dispatched
        // elsewhere.
        return incrementalChange != null ? (String) incrementalChange._access$dispatch(99032, this) : "template_preview_activity";
    }
}
