/*
 * Manages the edit screen's module groups. It maps group names to factories, creates each
 * CustomModuleGroup lazily and caches it, and places the group's panel and overlay fragments into
 * fixed containers of the activity. showModule gives each group its own MediaEditorSession, which
 * moduleCommit commits or moduleRollback rolls back and then discards. The hub customizer returned
 * for key 4 supplies the hub fragment, while the tool customizer for key 2 is registered as a
 * factory and also serves as the fallback factory. setMediaEditManager must run before any show
 * call, since both the shared session and per-group sessions come from the manager.
 */
package com.taobao.taopai.container.edit.module;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.container.edit.MediaEditorManager;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.edit.base.Size;
import com.taobao.taopai.container.edit.impl.BuildInModuleFactory;
import com.taobao.taopai.container.edit.impl.modules.textlabel.TextLabelOverlayFragment;
import com.taobao.taopai.container.edit.impl.modules.textlabel.TextLabelPanelFragment;
import com.taobao.taopai.container.edit.module.show.fragment.EmptyFragment;
import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.CustomModuleGroup;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.container.plugin.IPlugin;
import com.taobao.taopai.custom.CustomManager;
import com.taobao.taopai.custom.api.TaopaiCustomizer;
import com.taobao.taopai.custom.api.edit.EditorVideoCustomizer;
import com.taobao.taopai.custom.api.edit.EditorVideoHubCustomizer;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;

import me.ele.R;

public class EditorModuleManagerV2 {
    public static final String PROPERTY_SHOW_TYPE = "showType";
    public static final String PROPERTY_SHOW_NAME = "name";
    /**
     * Group name to factory; a later registration for the same name replaces the earlier one, so
     * the tool customizer overrides the built-in factory for names they share.
     */
    private final HashMap<String, IModuleFactory> mFactoryMap = new HashMap<>();
    /**
     * Filled only by getModuleGroup, keyed by group name; commit and rollback find groups here and
     * keep them cached afterwards.
     */
    private final HashMap<String, CustomModuleGroup> mEditGroupInstance = new HashMap<>();
    /**
     * Per-group sessions, created on the first showModule for a name and removed on commit or
     * rollback, so the next showModule starts a fresh session.
     */
    private final HashMap<String, MediaEditorSession> mSessions = new HashMap<>();
    private MediaEditorManager mEditorManager;
    /**
     * Shared session given to hub modules and committed by every moduleCommit, whichever group is
     * committed.
     */
    private MediaEditorSession mEditorSession;
    private TaopaiParams mTaopaiParameters;
    /**
     * showModule and closeModule dereference this without a null check, so they must run while the
     * activity is still alive.
     */
    private WeakReference<Activity> mActivity;
    private final FragmentManager mFragmentManager;
    /**
     * Placeholder that closeModule puts into the control panel container in place of a module's
     * panel.
     */
    private final EmptyFragment mHideFragment;
    private EditorVideoHubCustomizer mCustomizer;
    private EditorVideoCustomizer mCustomizerTool;

    public EditorModuleManagerV2(FragmentManager fragmentManager, Activity activity) {
        mActivity = new WeakReference<>(activity);
        mFragmentManager = fragmentManager;
        TaopaiCustomizer taopaiCustomizer = CustomManager.getInstance().getCustomizer(4);
        // A customizer of any other type is ignored and the field stays null, which turns off
        // every hub method.
        if (taopaiCustomizer instanceof EditorVideoHubCustomizer) {
            mCustomizer = (EditorVideoHubCustomizer) taopaiCustomizer;
        }
        TaopaiCustomizer taopaiToolsCustomizer = CustomManager.getInstance().getCustomizer(2);
        if (taopaiToolsCustomizer instanceof EditorVideoCustomizer) {
            mCustomizerTool = (EditorVideoCustomizer) taopaiToolsCustomizer;
        }
        // Built-in factory registered first, so the tool customizer added next wins for any group
        // name both support.
        addModuleFactory(new BuildInModuleFactory());
        if (mCustomizerTool != null) {
            addModuleFactory(mCustomizerTool);
        }
        mHideFragment = new EmptyFragment();
    }

    /**
     * Ignores a null factory or a null name list. Each supported name is mapped to this factory,
     * replacing any earlier mapping.
     */
    public final void addModuleFactory(IModuleFactory factory) {
        if (factory == null) {
            return;
        }
        if (factory.getSupportedModuleGroupNames() == null) {
            return;
        }
        for (String moduleName : factory.getSupportedModuleGroupNames()) {
            mFactoryMap.put(moduleName, factory);
        }
    }

    public final void setMediaEditManager(MediaEditorManager mediaEditorManager, TaopaiParams taopaiParameters) {
        mEditorManager = mediaEditorManager;
        // Creates the shared session once; calling this again replaces it with a new session from
        // the new manager.
        mEditorSession = mEditorManager.createSession();
        mTaopaiParameters = taopaiParameters;
    }

    public final void initHub() {
        if (mCustomizer != null) {
            // Shows the hub module group named "customizer_hub", if a hub customizer exists.
            showHubModule("customizer_hub");
        }
    }

    /**
     * Loads the named hub module with the shared session and the parameters, then swaps its
     * fragment into the hub container. When the module has no fragment, nothing is added and the
     * transaction is never committed.
     */
    public final void showHubModule(String moduleGroupName) {
        if (mCustomizer == null) {
            return;
        }
        CustomModule customModule = mCustomizer.getModule(moduleGroupName);
        if (customModule == null) {
            return;
        }
        customModule.setEditSession(mEditorSession).setTaopaiParameters(mTaopaiParameters);
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        CustomFragment customFragment = customModule.getFragment();
        if (customFragment != null) {
            fragmentTransaction.replace(R.id.ly_edit_container_hub, customFragment);
        }
        if (customFragment != null) {
            fragmentTransaction.commit();
        }
    }

    /**
     * Looks up or creates the group, makes sure it has a session, then shows its panel module and
     * its overlay module, each only if present. Module names come from the group name plus a
     * suffix, for example "Label" gives "Label-panel" and "Label-overlay".
     */
    public final void showModule(String moduleGroupName, Bundle bundle, IPlugin.PluginCallback callback) {
        CustomModuleGroup moduleGroup = getModuleGroup(moduleGroupName);
        if (moduleGroup == null) {
            return;
        }
        // Reusing an existing session means repeated showModule calls for one group all edit the
        // same session until it is committed or rolled back.
        if (!mSessions.containsKey(moduleGroupName)) {
            mSessions.put(moduleGroupName, mEditorManager.createSession());
        }
        // 控制面板 Fragment
        CustomModule customModule = moduleGroup.getModule(moduleGroupName + "-panel");
        TextLabelPanelFragment panelFragment = null;
        if (null != customModule) {
            customModule.setEditSession(mSessions.get(moduleGroupName)).setTaopaiParameters(mTaopaiParameters).setBundle(bundle);
            View targetView = mActivity.get().findViewById(R.id.edit_container);
            // Size is asked for using the edit container's current measured size; a null answer
            // leaves the panel container's existing layout params unchanged.
            Size candidateSize = customModule.getCandidateSize(targetView.getWidth(), targetView.getHeight());
            View contrainerView = mActivity.get().findViewById(R.id.ly_taopai_control_panel);
            if (candidateSize != null) {
                ViewGroup.LayoutParams params = contrainerView.getLayoutParams();
                params.height = candidateSize.height;
                params.width = candidateSize.width;
                contrainerView.setLayoutParams(params);
            }

            contrainerView.setVisibility(View.VISIBLE);
            FragmentTransaction controlTransaction = mFragmentManager.beginTransaction();
            // Read before getFragment(callback) is called, so it reflects the state before this
            // call.
            boolean isCustomFragmentCreated = customModule.isCustomFragmentCreated();
            if (customModule.getFragment(callback) instanceof TextLabelPanelFragment) {
                panelFragment = (TextLabelPanelFragment) customModule.getFragment(callback);
                controlTransaction.replace(R.id.ly_taopai_control_panel, panelFragment)
                        .disallowAddToBackStack()
                        .commit();
                // Reopens the input panel with -1 only when the fragment already existed, the
                // bundle's "isFromTab" equals "1" and the fragment is added. Otherwise the bundle
                // becomes its arguments. Short-circuiting means the bundle is read here only when
                // the fragment already existed.
                if (isCustomFragmentCreated && "1".equals(bundle.getString("isFromTab")) && panelFragment.isAdded()) {
                    panelFragment.showInputPanel(-1);
                } else {
                    panelFragment.setArguments(bundle);
                }
            } else {
                // Non-text-label panels are fetched with getFragment() without the callback.
                controlTransaction.replace(R.id.ly_taopai_control_panel, customModule.getFragment())
                        .disallowAddToBackStack()
                        .commit();
            }
        }
        // 预览叠加层 Fragment
        CustomModule overlayModule = moduleGroup.getModule(moduleGroupName + "-overlay");
        if (overlayModule != null) {
            overlayModule.setEditSession(mSessions.get(moduleGroupName)).setTaopaiParameters(mTaopaiParameters).setBundle(bundle);
            View contrainerView = mActivity.get().findViewById(R.id.ly_taopai_preview_overlay);
            contrainerView.setVisibility(View.VISIBLE);
            FragmentTransaction overlayTransaction = mFragmentManager.beginTransaction();
            if (overlayModule.getFragment(callback) instanceof TextLabelOverlayFragment) {
                TextLabelOverlayFragment textLabelOverlayFragment = (TextLabelOverlayFragment) overlayModule.getFragment(callback);
                // A callback is set only when none is present, so the first one given stays in
                // place on later calls.
                if (textLabelOverlayFragment.getPluginCallback() == null) {
                    textLabelOverlayFragment.setPluginCallback(callback);
                }
                overlayTransaction.replace(R.id.ly_taopai_preview_overlay, textLabelOverlayFragment)
                        .disallowAddToBackStack()
                        .commit();
                // Connects the overlay to the panel for duration settings; panelFragment is null
                // unless this call placed a TextLabelPanelFragment, and then no link is made.
                if (textLabelOverlayFragment != null && panelFragment != null) {
                    textLabelOverlayFragment.setOnSettingDuarationListener(panelFragment);
                }
            } else {
                overlayTransaction.replace(R.id.ly_taopai_preview_overlay, overlayModule.getFragment())
                        .disallowAddToBackStack()
                        .commit();
            }
        }
    }

    /**
     * Full width and a third of the height, so a 1080x1920 container gives 1080x640.
     */
    private Size getDefaultSize(int containerWidth, int containerHeight) {
        return new Size(containerWidth, containerHeight / 3);
    }


    /**
     * The panel container is refilled with the placeholder, not emptied. The overlay step always
     * uses the "Label" group's "Label-overlay" module, whatever name was passed; that lookup may
     * create and cache the "Label" group. After removing that fragment it hides the overlay
     * container.
     */
    public final void closeModule(String moduleGroupName) {
        CustomModuleGroup moduleGroup = getModuleGroup(moduleGroupName);
        if (moduleGroup == null) {
            return;
        }
        CustomModule controlCustomModule = moduleGroup.getModule(moduleGroupName + "-panel");
        if (controlCustomModule != null) {
            FragmentTransaction controlTransation = mFragmentManager.beginTransaction();
            controlTransation.replace(R.id.ly_taopai_control_panel, mHideFragment)
                    .disallowAddToBackStack()
                    .commit();
        }
        CustomModuleGroup subtitle = getModuleGroup("Label");
        CustomModule overlayCustomModule = subtitle.getModule("Label-overlay");
        if (overlayCustomModule != null) {
            FragmentTransaction overlayTransation = mFragmentManager.beginTransaction();
            overlayTransation.remove(overlayCustomModule.getFragment())
                    .commit();
            View contrainerView = mActivity.get().findViewById(R.id.ly_taopai_preview_overlay);
            contrainerView.setVisibility(View.GONE);
        }
    }

    /**
     * Rolls back the group, then its session, then drops the session; the group itself stays
     * cached for later shows.
     */
    public final void moduleRollback(String moduleGroupName) {
        CustomModuleGroup customModuleGroup = mEditGroupInstance.get(moduleGroupName);
        if (customModuleGroup != null) {
            customModuleGroup.rollback();
        }
        MediaEditorSession mediaEditSession = mSessions.get(moduleGroupName);
        if (mediaEditSession != null) {
            mediaEditSession.rollback();
        }
        mSessions.remove(moduleGroupName);
    }

    /**
     * Commits the group, then the shared session, then the group's own session, and finally drops
     * that session so the next show starts fresh.
     */
    public final void moduleCommit(String moduleGroupName) {
        CustomModuleGroup customModuleGroup = mEditGroupInstance.get(moduleGroupName);
        if (customModuleGroup != null) {
            customModuleGroup.commit();
        }
        if (mEditorSession != null) {
            mEditorSession.commit();
        }
        MediaEditorSession mediaEditSession = mSessions.get(moduleGroupName);
        if (mediaEditSession != null) {
            mediaEditSession.commit();
        }
        mSessions.remove(moduleGroupName);
    }

    /**
     * Returns the cached group if there is one. Otherwise it asks the factory registered for the
     * name, falling back to the tool customizer. A null result is not cached, so later calls ask
     * the factory again.
     */
    private CustomModuleGroup getModuleGroup(String moduleGroupName) {
        if (mEditGroupInstance.containsKey(moduleGroupName)) {
            return mEditGroupInstance.get(moduleGroupName);
        }
        IModuleFactory moduleFactory = mFactoryMap.get(moduleGroupName);
        if (moduleFactory == null) {
            moduleFactory = mCustomizerTool;
        }
        CustomModuleGroup customModuleGroup = moduleFactory.createModuleGroup(moduleGroupName);
        if (customModuleGroup == null) {
            return null;
        }
        mEditGroupInstance.put(moduleGroupName, customModuleGroup);
        return customModuleGroup;
    }

    /**
     * Clears sessions without committing or rolling them back, destroys every cached group and
     * nulls both customizers. After this, hub calls return early and getModuleGroup has no
     * fallback factory.
     */
    public final void destroy() {
        mSessions.clear();
        Iterator<String> iterator = mEditGroupInstance.keySet().iterator();
        while (iterator.hasNext()) {
            String moduleGroupName = iterator.next();
            CustomModuleGroup customModuleGroup = mEditGroupInstance.get(moduleGroupName);
            if (customModuleGroup != null) {
                customModuleGroup.destroy();
            }
        }
        mEditGroupInstance.clear();
        if (mCustomizer != null) {
            if (mCustomizer != null) {
                mCustomizer = null;
            }
        }
        if (mCustomizerTool != null) {
            if (mCustomizerTool != null) {
                mCustomizerTool = null;
            }
        }
    }
}
