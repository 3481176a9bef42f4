/*
 * Screen for changing the payment quota. Once the layout is set, the injected edit field is
 * prefilled with the session's current quota, formatted as an amount. The next button gets a
 * listener that holds this activity.
 */
package me.ele.account.ui.info;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.InjectView;

import javax.inject.Inject;

import me.ele.R;
import me.ele.StringUtils;
import me.ele.UserSession;
import me.ele.base.ui.BaseActivity;
import me.ele.base.widget.EasyEditText;

public class UpdateQuataActivity extends BaseActivity {
    @Inject
    protected UserSession userAccount;

    @InjectView(R.id.quota_amount)
    protected EasyEditText editText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle("修改限额");

        setContentView(R.layout.quota_activity);
        // editText is dereferenced here, so view binding must have run by this point. The quota is
        // widened to double only for formatting.
        editText.setText(StringUtils.formatAmount((double) userAccount.getPaymentQuota()));

        TextView nextBtn = ((TextView) findViewById(R.id.quota_next));
        nextBtn.setOnClickListener(new UpdateQuataClickListener(this));
    }
}
