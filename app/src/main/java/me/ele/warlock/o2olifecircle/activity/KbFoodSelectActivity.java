/*
 * Hosts a food selection screen and hands its work to a FoodSelectController. The controller is
 * initialised with this activity once the layout is set, and is refreshed when an event bus event
 * of type 1 arrives. When the user backs out, the controller's current selection goes back to the
 * caller as the "select_food" extra with RESULT_OK.
 */
package me.ele.warlock.o2olifecircle.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.taobao.taopai.business.publish.ShootParam;
import com.taobao.taopai.business.publish.ShootUtil;

import me.ele.R;
import me.ele.base.EventBus2;
import me.ele.base.ui.ActivityContent;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.StatusBarUtils;
import me.ele.router.Route;
import me.ele.router.RouterAlias;
import me.ele.warlock.o2olifecircle.presenter.FoodSelectController;

@Route(value = {":S{store_id}", ":S{select_food}"})
@RouterAlias("eleme://kb_food_select")
public class KbFoodSelectActivity extends BaseActivity {

    // Created along with the activity, so it already exists when onCreate calls init and when
    // events or back presses arrive.
    private FoodSelectController mFoodSelectController = new FoodSelectController();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(getWindow(), -1);
        StatusBarUtils.setLightStatusBar(getWindow(), true);
        // The layout is set before initView, so the content view exists by the time the controller
        // is initialised.
        setContentView(R.layout.life_layout_kbfood_select);
        initView();
        ShootUtil.getInstance().track(ShootParam.TrackType.T_SHOW, "2001", "Exposure-Caipinec",
                "a13", "b22031");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration lasts until onDestroy, so events also reach this activity while it is
        // stopped.
        EventBus2.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus2.getInstance().unregister(this);
    }

    // Only event type 1 triggers a refresh; events of any other type are ignored.
    public void onEvent(FoodSelectActivity.EVENTBUS event) {
        if (event.mEventType == 1) {
            mFoodSelectController.notifyUpdateData();
        }
    }

    private void initView() {
        mFoodSelectController.init(this);
    }

    @Override
    public void onBackPressed() {
        ShootUtil.getInstance().track(ShootParam.TrackType.T_SHOW, "2101", "Click-Baocuncaiec",
                "a13", "b22031", "c56451", "d116590", null);
        // The selection is read and placed in the result before finish, so the caller receives it
        // in onActivityResult.
        String selectFood = mFoodSelectController.getSelectFood();
        Intent intent = new Intent();
        intent.putExtra("select_food", selectFood);
        setResult(Activity.RESULT_OK, intent);
        finish();
        super.onBackPressed();
    }

    @NonNull
    @Override
    protected ActivityContent onCreateContent() {
        return new ActivityContent(this, true);
    }
}
