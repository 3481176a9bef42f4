/*
 * Hosts the pindan cart screen. The cart data, restaurant id and name, and a restore flag arrive
 * as injected extras. onCreate checks them, starts the lifecycle callback, inflates the data-bound
 * layout and hands everything to a WeixinPindanVM. createToolbar builds the CommitPresenterHelper
 * that serves as the action bar. Each later step (resume, pause, destroy, back) reaches the view
 * model only while isInputValid still passes.
 */
package me.ele.shopping.ui.pindan;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import butterknife.InjectView;

import javax.inject.Inject;

import me.ele.ExtraKey;
import me.ele.LaunchManager;
import me.ele.base.log.Logger;
import me.ele.PindanCartData;
import me.ele.R;
import me.ele.WeixinPindanBinding;
import me.ele.base.ui.BaseActivity;
import me.ele.base.ui.ToolbarConfig;
import me.ele.shopping.ui.cart.PindanCartView;

public class WeixinPindanActivity extends BaseActivity {

    public static final String EXTRA_START_PINDAN_RESPONSE = "start_pindan_response";

    public static final String EXTRA_RESTAURANT_ID = "restaurant_id";

    public static final String EXTRA_RESTAURANT_NAME = "restaurant_name";

    @ExtraKey(value = EXTRA_START_PINDAN_RESPONSE)
    @Inject
    protected PindanCartData pindanResponse;

    @ExtraKey(value = EXTRA_RESTAURANT_ID)
    @Inject
    protected String restaurantId;

    @ExtraKey(value = EXTRA_RESTAURANT_NAME)
    @Inject
    protected String restaurantName;

    @ExtraKey(value = "restore_flag")
    @Inject
    protected boolean restoreFlag;

    @InjectView(R.id.pindan_cart)
    protected PindanCartView pindanCartView;

    @Inject
    protected OnFetchCallback pindanLifecycle;

    private CommitPresenterHelper actionBar;

    WeixinPindanVM viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the extras are missing, isInputValid has already finished the activity, so setup
        // stops here and viewModel stays null.
        if (!isInputValid()) {
            return;
        }
        pindanLifecycle.start();
        setTitle(R.string.weixin_order);
        WeixinPindanBinding binding = (WeixinPindanBinding) DataBindingUtil.setContentView(this, R.layout.activity_weixin_pindan);
        // actionBar is assigned only in createToolbar, so that method must have run before this
        // line; otherwise the view model receives null and actionBar.refresh() below throws.
        viewModel = new WeixinPindanVM(binding, this, actionBar, pindanCartView,pindanResponse,restaurantId,restoreFlag);
        actionBar.refresh();

    }

    @Override
    protected ToolbarConfig createToolbar() {
        actionBar = new CommitPresenterHelper(this,this);
        actionBar.setTitle(R.string.weixin_order);
        actionBar.setSubtitle(restaurantName);
        actionBar.setExitText(R.string.exit);
        actionBar.setActionText(R.string.goto_order);
        actionBar.setOnActionListener(new ViewHost(this));
        return actionBar;
    }

    /**
     * Returns false when the cart data, its server cart or the restaurant id is null, after
     * logging, finishing the activity and resetting the LaunchManager. The local named valid is
     * true exactly in that failing case.
     */
    final boolean isInputValid() {
        boolean valid = pindanResponse == null || pindanResponse.getServerCart() == null || this
            .restaurantId == null;
        if (valid) {
            Logger.log("pindan input is illegal, have to quit");
            finish();
            LaunchManager.getInstance().reset();
        }
        return !valid;
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The same check runs before each view model call, since viewModel is null whenever setup
        // returned early.
        if (!isInputValid()) {
            return;
        }
        viewModel.pauseHeader();
        pindanLifecycle.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isInputValid()) {
            return;
        }
        viewModel.resumeHeader();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isInputValid()) {
            return;
        }
        viewModel.pauseHeader();
    }

    @Override
    public void onBackPressed() {
        if (!isInputValid()) {
            return;
        }
        viewModel.handleBack();
    }

}
