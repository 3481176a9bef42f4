/*
 * Short-lived entry screen. onCreate sets its layout, reads a RetailParam from the launch intent
 * and passes it with the application to AppContext.dispatch; onStart then calls
 * LoginNavigator.navigate and finishes the activity. Parsing has to come before startRetailFlow,
 * which only reads the field that parseParam fills.
 */
package me.ele.retail.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.retail.R;
import me.ele.retail.global.AppContext;
import me.ele.retail.global.RetailParam;
import me.ele.retail.util.log.Logger2;

public class RetailDispatchActivity extends AppCompatActivity {
    /**
     * Filled from the "retail_param" intent extra; null when that extra is missing, in which case
     * no dispatch happens.
     */
    public RetailParam param;

    public RetailDispatchActivity() {
        InstantFixClassMap.get(18492, 92399);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18492, 92400);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(92400, this, savedInstanceState);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.re_activity_retail);
        parseParam();
        startRetailFlow();
    }

    @Override
    public void onStart() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18492, 92401);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(92401, this);
            return;
        }
        super.onStart();
        // Because this runs in onStart, the activity finishes right after starting. LoginNavigator
        // receives this activity before finish is called.
        dispatchAndFinish();
    }

    private void parseParam() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18492, 92402);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(92402, this);
            return;
        }
        // getSerializableExtra yields null for an absent key, and the cast throws
        // ClassCastException if the extra holds another Serializable type.
        this.param = (RetailParam) getIntent().getSerializableExtra("retail_param");
        Logger2.e("param = " + this.param);
    }

    private void startRetailFlow() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18492, 92403);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(92403, this);
        } else if (this.param != null) {
            AppContext.getInstance().dispatch(getApplication(), this.param);
        }
    }

    private void dispatchAndFinish() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18492, 92404);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(92404, this);
            return;
        }
        LoginNavigator.navigate(this);
        finish();
    }
}
