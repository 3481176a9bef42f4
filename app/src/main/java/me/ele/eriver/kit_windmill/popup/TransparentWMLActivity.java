/*
 * A WMLActivity that shows a mini-app as a transparent popup over the activity that opened it.
 * startActivity builds the intent with the URL and an optional data string. onCreate records the
 * previous top activity, clears every view background and hides the page container and loading bar
 * until onRenderSuccess shows the content. While loading, touches are passed to the previous
 * activity. finishAndDispatch closes the popup and hands a result, together with that previous
 * activity, to IAppRuntimeProxy.finishPopApp.
 */
package me.ele.eriver.kit_windmill.popup;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.taobao.windmill.bundle.WMLActivity;
import com.taobao.windmill.bundle.container.utils.CommonUtils;
import com.taobao.windmill.bundle.container.widget.WMLNavBar;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import me.ele.eriver.api.basic.IAppRuntimeProxy;
import me.ele.eriver.kit_windmill.R;

public class TransparentWMLActivity extends WMLActivity {
    private static final String DATA = "dialog_data";
    private static final String ORIGIN_URL = "orgUrl";
    /**
     * Byte limit of 524288 checked by isDataValid; data at or above it is replaced with an empty
     * string.
     */
    private static final int MAX_DATA_SIZE = 1024 * 512; //512KB限制

    /** 标识当前是否在页面渲染完成之前*/
    private boolean isLoading = true;

    /** 启动 TransparentWMLActivity 的 Activity */
    private WeakReference<Activity> preActivity;

    /** 小程序页面容器 */
    private View contentView;

    /**
     * Data read from the intent and served to MiniPopupBridge.prefetchPopAPI; it is cleared on
     * finish and on destroy.
     */
    private String data;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Read before super.onCreate runs and held weakly, so this activity does not keep the
        // previous one alive.
        preActivity = RVProxy.get(RVEnvironmentService.class).getTopActivity();

        // Only on API 26 with a translucent or floating window is the requested orientation
        // cleared by reflection, before super.onCreate sees it.
        if(Build.VERSION.SDK_INT == 26 && isTranslucentOrFloating()){
            fixOrientation();
        }

        super.onCreate(savedInstanceState);
        //设置透明
        transparentAllView(getWindow().getDecorView());

        //读取窗口传过来的数据
        data = getIntent().getStringExtra("dialog_data");

        // 失败时延迟50ms后在主线程重试
        try {
            hideMiniApp();
        } catch (Exception e) {
            ExecutorUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    try {
                        hideMiniApp();
                    } catch (Exception e) {
                    }
                }
            },50);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        data = null;
    }

    public String getData() {
        return data;
    }

    private void hideMiniApp() {
        // INVISIBLE keeps the container's layout while hiding it until onRenderSuccess makes it
        // visible.
        contentView = findViewById(R.id.wml_tab_page_container);
        if (contentView != null) {
            contentView.setVisibility(View.INVISIBLE);
        }
        hideProgress();

        try {
            // Only direct children of the decor view are searched for the loading bar.
            WMLNavBar loadingView = getLoadingView(this);
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e(TransparentWMLActivity.class.getSimpleName(),e.toString());
        }
    }

    private WMLNavBar getLoadingView(Context context) {
        if (context instanceof Activity) {
            ViewGroup decorView = (ViewGroup) (((Activity) context)).getWindow().getDecorView();
            int childCount = decorView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = decorView.getChildAt(i);
                if (view instanceof WMLNavBar) {
                    return (WMLNavBar) view;
                }
            }
        }
        return null;
    }

    /**
     * 启动一个TransparentWMLActivity
     * @return url是否成功启动了一个miniApp
     */
    public static boolean startActivity(Context context, Uri url, String data) {
        boolean result = false;
        Intent intent = new Intent(context, TransparentWMLActivity.class);

        // The appCode decides the path. With an appCode, the intent also carries it as an extra.
        // Without one, the popup starts only in a debuggable APK given a debug URL. Otherwise
        // nothing starts and false is returned.
        String appCode = CommonUtils.getAppCode(url);
        //相应的小程序应用的appCode存在，才会启动
        if (!TextUtils.isEmpty(appCode)) {
            result = true;
            intent.putExtra(ORIGIN_URL, url.toString());

            //数据为空或过大的时候， data无效
            if(!isDataValid(data)){
                data = "";
            }

            intent.putExtra(DATA, data);
            intent.putExtra("appCode", appCode);
            intent.setData(url);
            context.startActivity(intent);
        } else if (CommonUtils.isApkDebug((Application) context.getApplicationContext()) &&
                CommonUtils.isWMDebug(url)) {     // 如果存在debug调试情况，也直接展示出来
            // Debug path: same extras as above except appCode.
            result = true;
            intent.putExtra(ORIGIN_URL, url.toString());

            //数据为空或过大的时候， data无效
            if(!isDataValid(data)){
                data = "";
            }

            intent.putExtra(DATA, data);
            intent.setData(url);
            context.startActivity(intent);

        }

        return result;

    }

    private static boolean isDataValid(String data) {
        if(!TextUtils.isEmpty(data)){
            // Counts bytes in the platform default charset, e.g. 600 ASCII characters give 600
            // bytes, well under 524288; exactly 524288 bytes already fails.
            return data.getBytes().length < MAX_DATA_SIZE;
        }
        return false;
    }


    @Override
    public void onRenderSuccess() {
        transparentAllView(getWindow().getDecorView());
        // Clearing the flag stops dispatchTouchEvent from forwarding touches to the previous
        // activity.
        isLoading = false;

        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }

        //这里逻辑一定放在后面，转换状态后再调用
        super.onRenderSuccess();
    }

    /**
     * 渲染完成之前，触摸事件交给启动它的 Activity 处理
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches go to the previous activity only while loading and while it still exists;
        // otherwise normal handling applies.
        return isLoading && preActivity.get() != null ? preActivity.get().dispatchTouchEvent(ev) : super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onResume() {
        super.onResume();

        //设置透明
        transparentAllView(getWindow().getDecorView());

    }

    /**
     * 将视图及其所有子视图设为透明
     */
    public void transparentAllView(View view) {
        // Recurses depth-first over every child; only the navigation bar background keeps its
        // colour.
        if(view.getId() != android.R.id.navigationBarBackground){
            view.setBackgroundColor(Color.TRANSPARENT);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                transparentAllView(child);
            }
        }
    }

    /**
     * 退出 TransparentWMLActivity
     * @param data 想要返回的值
     */
    public void finishAndDispatch(String data){
        // The flag is cleared so no touch is forwarded after finishing; the previous activity
        // passed on may be null if it was collected.
        isLoading = false;
        finish();
        this.data = null;
        RVProxy.get(IAppRuntimeProxy.class).finishPopApp(preActivity.get(), data);
    }

    private boolean isTranslucentOrFloating(){
        boolean isTranslucentOrFloating = false;
        try {
            // Reads the platform's internal Window styleable array and invokes
            // ActivityInfo.isTranslucentOrFloating by reflection; any failure yields false.
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable")
                    .getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating",
                    new Class[] { TypedArray.class });
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean)m.invoke(null, ta);
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isTranslucentOrFloating;
    }

    private boolean fixOrientation(){
        try {
            // Sets screenOrientation in mActivityInfo to -1, which is
            // ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED; it returns false when reflection fails.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo)field.get(this);
            o.screenOrientation = -1;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  false;
    }
}
