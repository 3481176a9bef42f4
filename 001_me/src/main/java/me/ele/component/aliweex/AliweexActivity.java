/*
 * Shows the page named by the url extra, either in a Weex view or, when the URL is not flagged for
 * Weex, by routing to the WindVane page and closing itself. getWeexUrl picks the path from the
 * wh_weex query flag. openWindvane serves that case and also, through startWindvane, any exception
 * the Weex render callback reports. Unless lightStatusBar is set, the status bar is switched to
 * dark mode in onCreate and back in onDestroy. The Weex view serves as both content container and
 * content view and receives activity results, and each method first defers to an
 * InstantFixClassMap change object when one exists.
 */
package me.ele.component.aliweex;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;
import com.taobao.weex.WXSDKInstance;

import java.util.Map;

import javax.inject.Inject;

import me.ele.base.utils.StatusBarUtils;
import me.ele.base.utils.StringUtils;
import me.ele.component.BaseContainerActivity;
import me.ele.component.ContentContainer;
import me.ele.eleweex.AliWeexView;
import me.ele.inject.extra.Extra;
import me.ele.router.Router;
import me.ele.router.builder.RouteBuilder;

public class AliweexActivity extends BaseContainerActivity {
    /**
     * Renders the Weex page; getContentContainer and getContentView both return it.
     */
    public AliWeexView weexView;
    @Inject
    @Extra(key = "url")
    public String url;
    @Inject
    @Extra(key = "lightStatusBar")
    public boolean lightStatusBar;

    public AliweexActivity() {
        InstantFixClassMap.get(10599, 51907);
    }

    /**
     * Static entry point the render callback uses to reach the private openWindvane.
     */
    public static void startWindvane(AliweexActivity activity) {
        IncrementalChange change = InstantFixClassMap.get(10599, 51917);
        if (change != null) {
            change._access$dispatch(51917, activity);
        } else {
            activity.openWindvane();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IncrementalChange change = InstantFixClassMap.get(10599, 51908);
        if (change != null) {
            change._access$dispatch(51908, this, savedInstanceState);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(2130968625);
        initViews();
        // setTitle is overridden below, so a non-empty pageTitle replaces this empty string.
        setTitle("");
        String weexUrl = getWeexUrl();
        // An empty result means the URL lacks a true wh_weex flag; the page goes to WindVane and
        // onCreate returns before any status bar change or Weex load.
        if (StringUtils.isEmpty(weexUrl)) {
            openWindvane();
            return;
        }
        if (!this.lightStatusBar) {
            StatusBarUtils.setDarkMode(getActivity().getWindow(), true);
        }
        this.weexView.load(weexUrl);
        // Falls back to the WindVane page when Weex fails to render
        this.weexView.setCallback(new AliWeexView.RenderCallback() {
            {
                InstantFixClassMap.get(10597, 51902);
            }

            @Override
            public void onException(WXSDKInstance instance, boolean error, String errCode, String errMsg) {
                IncrementalChange change = InstantFixClassMap.get(10597, 51903);
                if (change != null) {
                    change._access$dispatch(51903, this, instance, new Boolean(error), errCode, errMsg);
                } else {
                    // Any render exception abandons Weex, whatever its code, and reopens the same
                    // url in WindVane.
                    AliweexActivity.startWindvane(AliweexActivity.this);
                }
            }

            @Override
            public void onRenderSuccess(WXSDKInstance instance, int success, int result) {
                IncrementalChange change = InstantFixClassMap.get(10597, 51904);
                if (change != null) {
                    change._access$dispatch(51904, this, instance, new Integer(success), new Integer(result));
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        IncrementalChange change = InstantFixClassMap.get(10599, 51909);
        if (change != null) {
            change._access$dispatch(51909, this);
            return;
        }
        super.onDestroy();
        // Mirrors the dark-mode switch in onCreate, using the same flag.
        if (!this.lightStatusBar) {
            StatusBarUtils.setDarkMode(getActivity().getWindow(), false);
        }
    }

    // Only URLs flagged with wh_weex=true are rendered with Weex
    private String getWeexUrl() {
        IncrementalChange change = InstantFixClassMap.get(10599, 51910);
        if (change != null) {
            return (String) change._access$dispatch(51910, this);
        }
        // A url ending in ?wh_weex=TRUE is returned as is, since parseBoolean ignores case. A
        // missing parameter yields null and ?wh_weex=1 yields "1"; parseBoolean treats both as
        // false, so both fall back to WindVane.
        if (Boolean.parseBoolean(Uri.parse(this.url).getQueryParameter("wh_weex"))) {
            return this.url;
        }
        return "";
    }

    private void openWindvane() {
        IncrementalChange change = InstantFixClassMap.get(10599, 51911);
        if (change != null) {
            change._access$dispatch(51911, this);
        } else {
            // The url is passed on unchanged, with fromWeex set to true; this activity finishes
            // only when the router calls onRouted.
            RouteBuilder.create(this, "deliveryapp://windvane").putExtra("url", this.url).putExtra("fromWeex", Boolean.valueOf(true)).setCallback(new Router.Callback() {
                {
                    InstantFixClassMap.get(10598, 51905);
                }

                @Override
                public void onRouted() {
                    IncrementalChange change = InstantFixClassMap.get(10598, 51906);
                    if (change != null) {
                        change._access$dispatch(51906, this);
                        return;
                    }
                    AliweexActivity.this.finish();
                    // Zero enter and exit animations make the switch to WindVane happen without a
                    // visible transition.
                    AliweexActivity.this.overridePendingTransition(0, 0);
                }
            }).start();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        IncrementalChange change = InstantFixClassMap.get(10599, 51912);
        if (change != null) {
            change._access$dispatch(51912, this, title);
            return;
        }
        // A non-empty pageTitle always wins over the title passed in. For example, the
        // setTitle("") in onCreate shows pageTitle whenever that field is set.
        if (!TextUtils.isEmpty(this.pageTitle)) {
            title = this.pageTitle;
        }
        super.setTitle(title);
    }

    @Override
    public void fireEvent(String eventName, Map<String, Object> args) {
        IncrementalChange change = InstantFixClassMap.get(10599, 51913);
        if (change != null) {
            change._access$dispatch(51913, this, eventName, args);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IncrementalChange change = InstantFixClassMap.get(10599, 51914);
        if (change != null) {
            change._access$dispatch(51914, this, new Integer(requestCode), new Integer(resultCode), data);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after the base class handles the result, so the Weex view also receives it.
        this.weexView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public ContentContainer getContentContainer() {
        IncrementalChange change = InstantFixClassMap.get(10599, 51915);
        // Returns the same Weex view that getContentView returns.
        return change != null ? (ContentContainer) change._access$dispatch(51915, this) : this.weexView;
    }

    @Override
    public View getContentView() {
        IncrementalChange change = InstantFixClassMap.get(10599, 51916);
        return change != null ? (View) change._access$dispatch(51916, this) : this.weexView;
    }
}
