/*
 * A demo screen that wires a foodie bean container, a circular progress view and a controller
 * together so their animations can be tried by hand. Two buttons start and stop the container's
 * prize animation, and the container's callbacks log taps and hide it when its close icon is
 * tapped. A runnable on the main handler reposts itself every 100 ms, fills the progress ring over
 * 200 ticks and then restarts the prize animation, repeating that cycle.
 */
package me.ele.warlock.o2olifecircle;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.MainHandler;
import me.ele.router.RouterAlias;
import me.ele.warlock.o2olifecircle.presenter.DeliciousFoodieController;
import me.ele.warlock.o2olifecircle.widgets.DeliciousCircleProgressView;
import me.ele.warlock.o2olifecircle.widgets.FoodieBeanContainerView;

@RouterAlias("eleme://delicious_demo")
public class DemoActivity extends BaseActivity {

    private Button mBtnStart;
    private Button mBtnEnd;
    private FoodieBeanContainerView mContainer;
    private DeliciousCircleProgressView mProgressView;
    private DeliciousFoodieController mFoodieController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.o2o_activity_demo);
        mBtnStart = (Button) findViewById(R.id.btn_bean_start);
        mBtnEnd = (Button) findViewById(R.id.btn_bean_end);
        mContainer = (FoodieBeanContainerView) findViewById(R.id.vw_container);
        mProgressView = (DeliciousCircleProgressView) findViewById(R.id.cpv_test);

        // Both status callbacks always return true, so the controller sees the container switch as
        // on and the widget as enabled.
        mFoodieController = new DeliciousFoodieController(mContainer, new DeliciousFoodieController.IFoodieStatus() {
            @Override
            public boolean isFoodieContainerSwitchOn() {
                return true;
            }

            @Override
            public boolean isFoodieWidgetEnable() {
                return true;
            }
        });

        mContainer.setCallBack(new FoodieBeanContainerView.IFoodieCallback() {

            @Override
            public void onClickFoodie() {
                Log.d("demo_user", "点击了吃货豆");
            }

            @Override
            public void onClickCloseIcon() {
                Log.d("demo_user", "点击了查找");
                // INVISIBLE hides the container but keeps its layout space, so the rest of the
                // screen does not shift.
                mContainer.setVisibility(View.INVISIBLE);
            }
        });

        mBtnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContainer.startPrizeAnimation();
            }
        });
        mBtnEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContainer.stopPrizeAnimation();
            }
        });

        // The first tick runs 100 ms after creation, and each tick then schedules the next one
        // itself.
        MainHandler.handler.postDelayed(mRunnable, 100);
    }

    /**
     * Counts ticks since the last prize animation start; the ring shows this count as a fraction
     * of 200.
     */
    private int mLoopTimes;
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Example: after 199 ticks the ring shows 0.995, and the next tick finds 200, resets
            // the count, starts the prize animation and shows 0, so one cycle takes about 20
            // seconds.
            if (mLoopTimes >= 200) {
                mLoopTimes = 0;
                mContainer.startPrizeAnimation();
            }
            if (mLoopTimes == 200) {
                mProgressView.setCurrrentProgress(0);
            } else {
                mProgressView.setCurrrentProgress(mLoopTimes * 1.0f / 200);
            }
            mLoopTimes++;
            MainHandler.handler.postDelayed(mRunnable, 100);
        }
    };
}
