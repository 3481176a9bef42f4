package com.ali.user.mobile.login.ui;

import com.ali.user.mobile.base.ui.BaseFragment;

public class OneKeyLoginFragment extends BaseFragment {
}
