/*
 * Shows the store agreement layout under a fixed title. The title bar's back action just finishes
 * the activity and returns no result.
 */
package com.taobao.taopai.business.publish.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.taobao.taopai.business.publish.view.ShootTitleBar;

import me.ele.R;

public class ShootStoreAgreeActivity extends AppCompatActivity {


    private ShootTitleBar mTitleBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoot_store_agree);
        mTitleBar = findViewById(R.id.tb_title_bar);
        mTitleBar.setMiddleText("商家承诺书");
        mTitleBar.setLeftClickListener(v->{
            finish();
        });
    }
}
