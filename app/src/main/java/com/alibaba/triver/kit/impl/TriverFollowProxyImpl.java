/*
 * Provides follow, unfollow and follow-status checks for a mini app by calling the favorite
 * operations on FavorProxyImpl and turning their Boolean results into IFollowListener callbacks.
 * Follow and unfollow treat only a true result as success; false or null becomes failure code "5".
 * The follow bar methods report code "3" as not supported. The favored-state methods keep no
 * state.
 */
package com.alibaba.triver.kit.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.common.IRequestListener;
import com.alibaba.triver.kit.api.proxy.IFollowProxy;
import com.alibaba.triver.kit.api.widget.ITitleBar;

import java.util.HashMap;

/**
 * 默认的关注接口实现类,内调收藏的接口实现关注能力
 */
@Keep
public class TriverFollowProxyImpl implements IFollowProxy {


    @Override
    public void doFollow(@NonNull final TinyApp app, String uri, @Nullable ITitleBar favorIcon, @Nullable final IFollowListener listener) {
        // A true result is forwarded as success. False or null maps to "5"/"FavorError", and
        // request failures pass their code and message through unchanged. Each callback is skipped
        // when the listener is null.
        FavorProxyImpl.addFavor(app, null, new IRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean addRet) {
                if (addRet != null && addRet) {
                    if (listener != null) {
                        listener.onSuccess(addRet);
                    }
                } else {
                    if (listener != null) {
                        listener.onFailed("5", "FavorError");
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (listener != null) {
                    listener.onFailed(code, msg);
                }
            }
        });
    }

    @Override
    public void unFollow(@NonNull TinyApp app, @Nullable ITitleBar favorIcon, @Nullable final IFollowListener listener) {
        // Uses the same mapping as doFollow: only a true removal counts as success.
        FavorProxyImpl.removeFavor(app, new IRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean removeRet) {
                if (removeRet != null && removeRet) {
                    if (listener != null) {
                        listener.onSuccess(removeRet);
                    }
                } else {
                    if (listener != null) {
                        listener.onFailed("5", "FavorError");
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (listener != null) {
                    listener.onFailed(code, msg);
                }
            }
        });
    }

    @Override
    public void checkFollowStatus(@NonNull TinyApp app, @Nullable final IFollowListener listener) {
        FavorProxyImpl.checkFavor(app, new IRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean checkRet) {
                // Unlike follow and unfollow, any non-null answer counts as success here, so false
                // means "not followed" rather than a failure.
                if (checkRet != null) {
                    if (listener != null) {
                        listener.onSuccess(checkRet);
                    }
                } else {
                    if (listener != null) {
                        listener.onFailed("5", "FavorError");
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (listener != null) {
                    // Failure code "108" becomes a success with false, so callers see "not
                    // followed" instead of an error; every other code is passed through.
                    if (TextUtils.equals(code, "108")) {
                        listener.onSuccess(false);
                    } else {
                        listener.onFailed(code, msg);
                    }
                }
            }
        });
    }

    @Override
    public void showFollowBar(Context context, TinyApp app, View contentView, @NonNull HashMap uri, @Nullable IFollowListener listener) {
        // Showing the follow bar only reports failure "3"/"NOT SUPPORT" and leaves every view
        // unchanged.
        if (listener != null) {
            listener.onFailed("3", "NOT SUPPORT");
        }
    }

    @Override
    public void hideFollowBar(HashMap uri, @Nullable IFollowListener listener) {
        if (listener != null) {
            listener.onFailed("3", "NOT SUPPORT");
        }
    }

    @Override
    public boolean isFavored(@NonNull TinyApp app) {
        // Always answers false; updateFavorStatus below stores nothing, so this answer never
        // changes.
        return false;
    }

    @Override
    public void updateFavorStatus(@NonNull TinyApp app, Boolean favored) {

    }
}
