/*
 * Builds a login-choice screen on GuideFragment: getLayoutContent supplies the layout id, and
 * initViews finds six buttons in that layout and gives each a click listener. Five of them route
 * through private helpers to the matching LoginDispatcher singleton method, passing this fragment.
 * The sixth calls the inherited goTaobaoLoginFragment. The fragment holds no fields, so every
 * click goes straight to its target.
 */
package me.ele.havana.fragment;

import android.view.View;
import android.widget.Button;

import com.taobao.android.sso.v2.launch.ui.GuideFragment;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.havana.LoginDispatcher;

public class EleLoginGuideFragment extends GuideFragment {
    static {
        // Static initializer, run once when the class is initialized and before any instance
        // exists.
        ReportUtil.addClassCallTime(1591769522);
    }


    @Override
    public int getLayoutContent() {
        return R.layout.ele_hana_login_guide_view;
    }


    @Override
    public void initViews(View view) {
        super.initViews(view);
        // These casts require the layout from getLayoutContent to define each id as a Button;
        // findViewById returns null for an id not in the view tree, and the setOnClickListener
        // call on that button would then throw NullPointerException.
        Button bt_login_taobao = (Button) view.findViewById(R.id.bt_login_taobao);
        Button bt_login_alipay = (Button) view.findViewById(R.id.bt_login_alipay);
        Button bt_login_weixin = (Button) view.findViewById(R.id.bt_login_weixin);
        Button bt_login_qq = (Button) view.findViewById(R.id.bt_login_qq);
        Button bt_login_weibo = (Button) view.findViewById(R.id.bt_login_weibo);
        Button bt_goto_taobao_login = (Button) view.findViewById(R.id.bt_goto_taobao_login);
        bt_login_taobao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginWithTaobao();
            }
        });
        bt_login_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginWithAlipay();
            }
        });
        bt_login_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginWithWechat();
            }
        });
        bt_login_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginWithQq();
            }
        });
        bt_login_weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginWithWeibo();
            }
        });
        bt_goto_taobao_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goTaobaoLoginFragment();
            }
        });
    }


    /**
     * Each helper passes this fragment to LoginDispatcher; the helpers differ only in which
     * dispatcher method they call.
     */
    private void loginWithTaobao() {
        LoginDispatcher.getInstance().loginWithTaobao(this);
    }

    private void loginWithWechat() {
        LoginDispatcher.getInstance().loginWithWechat(this);
    }

    private void loginWithWeibo() {
        LoginDispatcher.getInstance().loginWithWeibo(this);
    }

    private void loginWithQq() {
        LoginDispatcher.getInstance().loginWithQq(this);
    }

    private void loginWithAlipay() {
        LoginDispatcher.getInstance().loginWithAlipay(this);
    }
}
