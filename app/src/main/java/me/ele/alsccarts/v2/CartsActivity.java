/*
 * Shows the shopping cart page and picks one of two layouts from a remote config flag read at the
 * start of onCreate. It then sets a translucent status bar, makes it white and switches to dark
 * icons. It returns a fixed page name and spmb value.
 */
package me.ele.alsccarts.v2;

import android.graphics.Color;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.taobao.orange.OrangeConfig;

import java.util.Map;

import me.ele.R;
import me.ele.base.log.LogUtil2;
import me.ele.base.ui.ActivityInflater;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.StatusBarUtils2;

public class CartsActivity extends BaseActivity {
    /**
     * Static, so the value outlives a single activity; it changes only when the config contains
     * the key, otherwise it keeps its last value (initially false).
     */
    private static boolean switchToWeex = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so the flag is set before the layout is chosen below.
        loadWeexSwitch();

        super.onCreate(savedInstanceState);

        // StatusBar
        StatusBarUtils2.setTranslucentStatusBar(getWindow());

        LogUtil2.error("me.ele.hd", "switchToWeex: " + switchToWeex);

        if (switchToWeex) {
            setContentView(R.layout.carts_alsc_weex_activty);
        } else {
            setContentView(R.layout.carts_alsc_activty);
        }

        StatusBarUtils2.setStatusBarColor(getWindow(), Color.parseColor("#FFFFFF"));
        StatusBarUtils2.setDarkStatusIcons(getWindow(), true);
    }

    @NonNull
    @Override
    protected ActivityInflater onCreateContent() {
        return new ActivityInflater(this, true);
    }

    private void loadWeexSwitch() {
        Map<String, String> config = OrangeConfig.getInstance().getConfigs("tab_container");
        if (config != null && config.containsKey("tab_container_cart_new_fragment")) {
            String value = config.get("tab_container_cart_new_fragment");
            // Any value other than "1", including null, turns the flag off.
            switchToWeex = "1".equals(value);

            LogUtil2.verbose("me.ele.hd", "switchToWeex: " + switchToWeex);
        }
    }

    @Override
    public String getPageName() {
        return "Page_ShoppingCart";
    }


    @Override
    public String getSpmb() {
        return "12075853";
    }
}
