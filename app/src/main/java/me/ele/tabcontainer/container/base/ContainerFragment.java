/*
 * Hosts one second-level tab page at a time as a child fragment in the container layout, and picks
 * that page by scheme. When the view is created, it turns the TabContainerManager registry into a
 * map from scheme to class, shows the subclass's default scheme and registers for events. A
 * TabSelectEvent switches the page by scheme, and a TabSwitchEvent either reloads the current page
 * or opens a new class. The page now shown is kept in currentFragment, and the container passes
 * its present, selection, click and result callbacks on to it. The event registration lasts until
 * onDestroyView.
 */
package me.ele.tabcontainer.container.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.R;
import me.ele.base.EventBusWrapper;
import me.ele.base.utils.CollectionUtils2;
import me.ele.component.home.BaseHomeTabFragment;
import me.ele.tabcontainer.TabContainerManager;
import me.ele.tabcontainer.container.SecondBucketFragment;
import me.ele.tabcontainer.container.event.TabSelectEvent;
import me.ele.tabcontainer.container.event.TabSwitchEvent;
import me.ele.tabcontainer.model.TabSchemeModel;

/**
 * 该基类用于控制二级 Tab 的容器
 */
public abstract class ContainerFragment extends BaseHomeTabFragment {

    private static final String TAG = "ContainerFragment";

    /**
     * The child page now shown, set only by switchFragment; every forwarding callback below does
     * nothing while it is null.
     */
    protected BaseHomeTabFragment currentFragment;

    /**
     * Keyed by the registry URI without its query string. It is filled once per view creation and
     * read by the initial switch and by TabSelectEvent.
     */
    protected Map<String, TabSchemeModel> tabSchemes;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_container;
    }

    @Override
    protected void onFragmentViewCreated(View contentView, Bundle savedInstanceState) {
        super.onFragmentViewCreated(contentView, savedInstanceState);
        // Passing false means no SecondBucketFragment substitution here, so each scheme maps to
        // its registered class.
        tabSchemes = buildTabSchemes(TabContainerManager.getRegistry(), false);
        String scheme = getDefaultScheme();
        if (CollectionUtils2.isMapNotEmpty(tabSchemes) && !TextUtils.isEmpty(scheme)) {
            TabSchemeModel tabSchemeModel = tabSchemes.get(scheme);
            if (tabSchemeModel != null) {
                // The container's own arguments are handed to the child; switchFragment copies
                // them into a new Bundle first.
                switchFragment(tabSchemeModel.getClazz(), getArguments(), scheme);
            }
        }

        // Registered after the initial switch so the onEvent handlers below can receive events;
        // the unregister in onDestroyView ends this.
        EventBusWrapper.getDefault().register(this);
    }

    @NonNull
    public static Map<String, TabSchemeModel> buildTabSchemes(@Nullable Map<Object, Class> registry, boolean isSecondBucket) {

        if (CollectionUtils2.isMapEmpty(registry)) {
            return Collections.emptyMap();
        }
        Map<String, TabSchemeModel> models = new HashMap<>();

        for (Object key : registry.keySet()) {
            try {
                Uri uri = Uri.parse(String.valueOf(key));
                if (uri == null) {
                    continue;
                }
                Class clazz = registry.get(key);
                String scheme = getSchemeFromUri(uri);
                if (TextUtils.isEmpty(scheme)) {
                    continue;
                }
                String positionStr = uri.getQueryParameter("position");
                if (TextUtils.isEmpty(positionStr)) {
                    continue;
                }
                // Integer.valueOf throws NumberFormatException on text like "x"; the catch below
                // drops only that entry.
                Integer position = Integer.valueOf(positionStr);
                TabSchemeModel model = new TabSchemeModel();
                // 二级容器中 position 为 1 的 Tab 使用 SecondBucketFragment
                if (isSecondBucket && position == 1) {
                    clazz = SecondBucketFragment.class;
                }
                model.setClazz(clazz);
                model.setScheme(scheme);
                model.setPosition(position);
                models.put(scheme, model);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return models;
    }

    @NonNull
    public static String getSchemeFromUri(@NonNull Uri uri) {
        String origin = uri.getQuery();
        String fullUri = uri.toString();
        if (TextUtils.isEmpty(origin)) {
            return fullUri;
        } else {
            String[] host = fullUri.split("\\?");
            if (host.length > 0) {
                String firstPart = host[0];
                if (TextUtils.isEmpty(firstPart)) {
                    return "";
                } else {
                    return firstPart;
                }
            }
        }
        return "";
    }

    /**
     * Must match a key of tabSchemes for any child to appear at start; null or empty shows nothing
     * until an event arrives.
     */
    public abstract String getDefaultScheme();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusWrapper.getDefault().unregister(this);
    }

    @Override
    protected void onContentViewPresent(View contentView) {
        // Presents the child lazily, once, when the container's content becomes visible.
        if (currentFragment != null && !currentFragment.isPresented()) {
            currentFragment.present();
        }
    }

    @Override
    protected void onFragmentSelected() {
        super.onFragmentSelected();
        if (currentFragment != null) {
            currentFragment.onFragmentSelectedInternal(false);
        }
    }

    @Override
    protected void onFragmentUnSelected() {
        super.onFragmentUnSelected();
        if (currentFragment != null) {
            currentFragment.onFragmentUnSelectedInternal();
        }
    }

    @Override
    public void onSingleClicked() {
        super.onSingleClicked();
        if (currentFragment != null) {
            currentFragment.onSingleClicked();
        }
    }

    @Override
    public void onDoubleClicked() {
        super.onDoubleClicked();
        if (currentFragment != null) {
            currentFragment.onDoubleClicked();
        }
    }

    @Override
    public void onLongClicked() {
        super.onLongClicked();
        if (currentFragment != null) {
            currentFragment.onLongClicked();
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        if (currentFragment != null) {
            currentFragment.onFragmentResult(requestCode, resultCode, data);
        }
    }

    /**
     * If a child of exactly this class is already attached, it is reused without a transaction and
     * without the present or select calls. It becomes current only when
     * TabContainerManager.isTargetRevert() is false. Otherwise a new instance is made through the
     * no-argument constructor, and if that fails nothing changes.
     */
    private void switchFragment(Class tagClass, Bundle arguments, String scheme) {
        if (tagClass == null) {
            return;
        }
        List<Fragment> list = getChildFragmentManager().getFragments();
        for (Fragment fragment : list) {
            if (fragment.getClass() == tagClass) {
                if (fragment instanceof BaseHomeTabFragment) {
                    if (!TabContainerManager.isTargetRevert()) {
                        currentFragment = (BaseHomeTabFragment) fragment;
                    }
                }
                return;
            }
        }
        BaseHomeTabFragment fragment = null;
        try {
            fragment = (BaseHomeTabFragment) tagClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (fragment != null) {
            if (arguments != null) {
                // Copying keeps the child's arguments separate from the Bundle passed in.
                fragment.setArguments(new Bundle(arguments));
            }
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            if (!TextUtils.isEmpty(scheme)) {
                transaction.replace(R.id.root_layout, fragment, scheme);
            }
            // Committing now attaches the child before present and select below. It also works
            // after the state has been saved.
            transaction.commitNowAllowingStateLoss();
            currentFragment = fragment;
            // The new child catches up with the container's own present and selected state, since
            // it missed those callbacks.
            if (isPresented()) {
                currentFragment.present();
            }
            if (isSelected()) {
                currentFragment.onFragmentSelectedInternal(false);
            }
        }
    }

    private void openFragment(Class tagClass, Bundle arguments) {
        this.switchFragment(tagClass, arguments, "");
    }

    /**
     * Returns null for a null or empty map and skips empty keys; every value is stored as a
     * String.
     */
    private Bundle buildArguments(Map<String, String> params) {
        Bundle arguments = null;
        if (CollectionUtils2.isMapNotEmpty(params)) {
            arguments = new Bundle();
            Set<String> keys = params.keySet();
            for (String key : keys) {
                if (!TextUtils.isEmpty(key)) {
                    arguments.putString(key, params.get(key));
                }
            }
        }
        return arguments;
    }

    public void onEvent(TabSelectEvent event) {
        if (event == null) {
            return;
        }

        String scheme = event.getScheme();
        // Uses the same scheme lookup as the initial switch; unknown or empty schemes are ignored.
        if (CollectionUtils2.isMapNotEmpty(tabSchemes) && !TextUtils.isEmpty(scheme)) {
            TabSchemeModel tabSchemeModel = tabSchemes.get(scheme);
            if (tabSchemeModel != null) {
                switchFragment(tabSchemeModel.getClazz(), getArguments(), scheme);
            }
        }
    }

    public void onEvent(TabSwitchEvent e) {
        if (e == null) {
            return;
        }
        Class clazz = e.fragmentClass;
        if (clazz == null) {
            return;
        }

        String fullName = clazz.getName();
        Bundle arguments = buildArguments(e.arguments); // 传递过来的是字符串，外层的Map模型不一定是Bundle可用类型，这里统一转化为Bundle
        // Classes are compared by full name. If the current page already has this class, the new
        // arguments are merged into its own Bundle before the reload; otherwise a new page is
        // opened.
        if (currentFragment != null && TextUtils.equals(fullName, currentFragment.getClass().getName())) {
            Bundle currentFragmentArguments = currentFragment.getArguments();
            if (arguments != null) {
                currentFragmentArguments.putAll(arguments);
            }
            currentFragment.reload(); // 执行页面框架自带的数据刷新功能
        } else {
            openFragment(clazz, arguments);
        }
    }
}
