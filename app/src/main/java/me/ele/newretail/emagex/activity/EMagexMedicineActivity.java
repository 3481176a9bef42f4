/*
 * Hosts a routed health container screen: the "from" extra is injected into mClickFrom and passed
 * to the delegate with a fixed scene name, and the tracking getters return constants.
 */
package me.ele.newretail.emagex.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import javax.inject.Inject;

import me.ele.android.emagex.container.EMagexActivityDelegate;
import me.ele.android.lmagex.container.LMagexActivityDelegate;
import me.ele.extra.StringExtra;
import me.ele.router.Params;
import me.ele.router.RouterAlias;

@RouterAlias("eleme://retail_medicine_internal_emagex")
@Params(":S{from}")
public class EMagexMedicineActivity extends EMagexBaseActivity {

    /**
     * EMagexMedicineActivity_MembersInjector assigns this from its provider after the base-class
     * members are injected. getInitParams and getClickFrom read it.
     */
    @Inject
    @StringExtra(key = "from")
    @Nullable
    public String mClickFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected LMagexActivityDelegate onCreateDelegate() {
        return new EMagexActivityDelegate(this) {
            @Override
            protected Bundle getInitParams() {
                Bundle bundle = new Bundle();
                bundle.putString("scene_name", "ELEME_RETAIL_MEDICINE_WHOLE");
                // Stores the "lmagex" key with an explicit null value, so the key is present but
                // empty.
                bundle.putString("lmagex", null);
                bundle.putString("from", mClickFrom);

                return bundle;
            }
        };
    }

    @Override
    public String getClickFrom() {
        return mClickFrom;
    }

    @Override
    public String getChannel() {
        return "health";
    }

    @Override
    public String getPageName() {
        return "Page_Health";
    }

    @Override
    public String getSpmb() {
        return "13893704";
    }
}
