/*
 * Base for builders that collect a fragment's settings and turn them into its argument Bundle
 * before creating it. get fills a fresh Bundle through the overridable fillArguments, which
 * subclasses extend and chain upward, then attaches it to a new instance from newFragment; the two
 * get variants differ in where a result is later sent.
 */
package com.taobao.taopai.business.ui.common;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Fragment 生成者，用于稳定 fragment 的调用接口。
 *
 */
public abstract class FragmentBuilder<F extends Fragment> {
    static final String KEY_EXTRAS = "extras";
    static final String KEY_REQUEST_CODE = "request-code";

    /**
     * Created lazily on the first putExtra, so a builder with no extras adds no extras entry;
     * these values are later merged into the result intent.
     */
    private Bundle extras;

    private void ensureExtras() {
        if (null == extras) {
            extras = new Bundle();
        }
    }

    public FragmentBuilder<F> putExtra(String name, int value) {
        ensureExtras();

        extras.putInt(name, value);

        return this;
    }

    protected void fillArguments(Bundle args) {
        if (null != extras) {
            args.putBundle(KEY_EXTRAS, extras);
        }
    }

    protected abstract F newFragment();

    /**
     * For results sent to the activity, the request code is stored in the arguments, where
     * sendResultToActivity reads it, and no target fragment is set.
     */
    public F get(OnActivityResult target, int requestCode) {
        Bundle args = new Bundle();

        fillArguments(args);

        // request code for the activity's onActivityResult
        args.putInt(KEY_REQUEST_CODE, requestCode);

        F fragment = newFragment();

        fragment.setArguments(args);

        return fragment;
    }

    public F get(Fragment target, int requestCode) {
        Bundle args = new Bundle();

        fillArguments(args);

        F fragment = newFragment();

        fragment.setArguments(args);

        // Results go to the target fragment instead; the request code travels with the target
        // rather than in the arguments.
        fragment.setTargetFragment(target, requestCode);

        return fragment;
    }
}
