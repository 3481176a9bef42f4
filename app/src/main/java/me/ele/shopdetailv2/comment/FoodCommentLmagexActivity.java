/*
 * Hosts the food item's all-comments page in an EMagex container, passing the launching intent's
 * extras as the page's start parameters with a fixed scene name and quote-escaped sku_ids.
 */
package me.ele.shopdetailv2.comment;

import android.os.Bundle;
import android.text.TextUtils;

import me.ele.android.emagex.container.EMagexActivity;
import me.ele.android.emagex.container.EMagexActivityDelegate;
import me.ele.android.lmagex.container.LMagexActivityDelegate;

public class FoodCommentLmagexActivity extends EMagexActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected LMagexActivityDelegate onCreateDelegate() {
        return new EMagexActivityDelegate(this) {
            @Override
            protected Bundle getInitParams() {
                Bundle params = FoodCommentLmagexActivity.this.getIntent().getExtras();

                // With no extras, an empty Bundle is used so the scene name is still passed.
                if (params == null) {
                    params = new Bundle();
                }
                // Example: sku_ids of ["1","2"] becomes [\"1\",\"2\"]; empty or missing ids are
                // left as they are.
                if (!TextUtils.isEmpty(params.getString("sku_ids"))) {
                    // escape double quotes contained in sku_ids
                    params.putString("sku_ids", params.getString("sku_ids").replace("\"", "\\\""));
                }
                // Written after the extras are read, so any scene_name already in the extras is
                // replaced.
                params.putString("scene_name", "FoodDetailEvaluationPage");
                return params;
            }
        };
    }

    @Override
    public String getPageName() {
        return "Page_ItemDetail_allcomment";
    }

    @Override
    public String getSpmb() {
        return "b25138679";
    }


}
