/*
 * Screen opened through the favored_shop_new route, with a white status bar and light status-bar
 * styling, that shows the favored layout and closes when its back image is tapped.
 */
package me.ele.shopping.ui.favor;

import android.os.Bundle;
import android.view.View;

import me.ele.R;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.StatusBarUtils;
import me.ele.router.Route;

@Route(path = "eleme://favored_shop_new")
public class FavoredNewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(getWindow(), ResourceUtils.getColor(R.color.white));
        StatusBarUtils.setLightStatusBar(getWindow(), true);
        setContentView(R.layout.sp_activity_favored_new);
        // Tapping the back image only finishes this activity.
        findViewById(R.id.img_picker_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
