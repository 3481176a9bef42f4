/*
 * Manages the editing modules of a media editor screen and swaps their fragments into the
 * activity's control panel and preview overlay. The constructor keeps the customizers that match
 * the expected types and registers module factories by group name. getModuleGroup then creates
 * each group lazily and caches it in mEditGroupInstance. showModule gives every module name its
 * own edit session in mSessions, which moduleCommit or moduleRollback later settles and removes.
 * setMediaEditManager must run before showGifSelectModule or showModule, because both read
 * mEditorSession or mEditorManager.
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
import com.taobao.taopai.container.edit.impl.modules.gif.GifPanelFragmentEditorModule;
import com.taobao.taopai.container.edit.module.show.fragment.EmptyFragment;
import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.CustomModuleGroup;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.custom.CustomManager;
import com.taobao.taopai.custom.api.TaopaiCustomizer;
import com.taobao.taopai.custom.api.edit.EditorVideoCustomizer;
import com.taobao.taopai.custom.api.edit.EditorVideoHubCustomizer;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;

import me.ele.R;

public class GifSelectModuleManagerV2 {
    private final FragmentManager mFragmentManager;
    /**
     * Maps each supported group name to the factory that builds it; a later factory replaces an
     * earlier one for the same name.
     */
    private final HashMap<String, IModuleFactory> mFactoryMap = new HashMap<>();
    private EditorVideoHubCustomizer mCustomizer;
    private EditorVideoCustomizer mCustomizerTool;
    /**
     * Cache of groups already built, keyed by the name passed to showModule; destroy tears each
     * one down.
     */
    private final HashMap<String, CustomModuleGroup> mEditGroupInstance = new HashMap<>();
    private MediaEditorManager mEditorManager;
    private MediaEditorSession mEditorSession;
    private TaopaiParams mTaopaiParameters;
    /**
     * Placeholder fragment that closeModule puts into the control panel in place of a module's
     * panel fragment.
     */
    private final EmptyFragment mHideFragment;
    /**
     * Holds one session per module name from its first showModule until moduleCommit or
     * moduleRollback, so repeated shows reuse the same session.
     */
    private final HashMap<String, MediaEditorSession> mSessions = new HashMap<>();

    /**
     * showModule and closeModule dereference this without a check, so they need the activity to
     * still be alive.
     */
    private WeakReference<Activity> mActivity;

    public GifSelectModuleManagerV2(FragmentManager fragmentManager, Activity activity) {
        mActivity = new WeakReference<>(activity);
        mFragmentManager = fragmentManager;
        // The result for key 4 is kept only when it is an EditorVideoHubCustomizer; otherwise
        // mCustomizer stays null and both GIF-select methods return at once.
        TaopaiCustomizer customizer = CustomManager.getInstance().getCustomizer(4);
        if (customizer instanceof EditorVideoHubCustomizer) {
            mCustomizer = (EditorVideoHubCustomizer) customizer;
        }

        TaopaiCustomizer customizerTool = CustomManager.getInstance().getCustomizer(2);
        if (customizerTool instanceof EditorVideoCustomizer) {
            mCustomizerTool = (EditorVideoCustomizer) customizerTool;
        }

        // The built-in factory is registered first, so groups that the customizer tool also names
        // end up mapped to the tool.
        addModuleFactory(new BuildInModuleFactory());
        if (mCustomizerTool != null) {
            addModuleFactory(mCustomizerTool);
        }

        mHideFragment = new EmptyFragment();
    }

    /**
     * 添加模块工厂
     */
    public final void addModuleFactory(IModuleFactory factory) {
        if (factory == null) {
            return;
        }

        // A factory that reports no group names adds nothing to the map.
        Iterable<String> groupNames = factory.getSupportedModuleGroupNames();
        if (groupNames == null) {
            return;
        }

        for (String s : groupNames) {
            mFactoryMap.put(s, factory);
        }
    }

    public final void setMediaEditManager(MediaEditorManager manager, TaopaiParams taopaiParameters) {
        mEditorManager = manager;
        // This shared session backs the GIF panel and is committed on every moduleCommit,
        // whichever module is named.
        mEditorSession = mEditorManager.createSession();
        mTaopaiParameters = taopaiParameters;
    }

    public final void initGifSelect() {
        if(null==mCustomizer) {
            return;
        }
        // showGifSelectModule does not read its type argument, so this string has no effect on
        // what is shown.
        showGifSelectModule("customizer_hub");
    }

    public final void showGifSelectModule(String type) {
        if(null==mCustomizer) {
            return;
        }
        // Builds a fresh module on every call; its fragment replaces the panel content under the
        // tag "gifSelect", and nothing is committed when there is no fragment.
        CustomModule module = new GifPanelFragmentEditorModule();
        module.setEditSession(mEditorSession).setTaopaiParameters(mTaopaiParameters);
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        CustomFragment fragment = module.getFragment();
        if (fragment != null) {
            ft.replace(R.id.ly_taopai_control_panel, fragment, "gifSelect");
        }
        if (fragment != null) {
            ft.commit();
        }
    }

    public final void showModule(String moduleName, Bundle bundle) {
        CustomModuleGroup moduleGroup = getModuleGroup(moduleName);
        if (moduleGroup == null) {
            return;
        }
        // The session is created only on first use and is otherwise reused, so edits made across
        // several shows accumulate until commit or rollback.
        if (!mSessions.containsKey(moduleName)) {
            mSessions.put(moduleName, mEditorManager.createSession());
        }
        // A group can supply a panel module, an overlay module, or both, looked up by the "-panel"
        // and "-overlay" suffixes.
        CustomModule module = moduleGroup.getModule(moduleName + "-panel");
        if (module != null) {
            module.setEditSession(mSessions.get(moduleName)).setTaopaiParameters(mTaopaiParameters).setBundle(bundle);
            View container = mActivity.get().findViewById(R.id.edit_container);
            int cw = container.getWidth();
            int ch = container.getHeight();
            // With no candidate size from the module, a 1080x1920 container gives a 1080x640
            // panel.
            Size contentSize = module.getCandidateSize(cw, ch);
            if (contentSize == null) {
                contentSize = getDefaultSize(cw, ch);
            }
            View controlPanel = mActivity.get().findViewById(R.id.ly_taopai_control_panel);
            ViewGroup.LayoutParams layoutParams = controlPanel.getLayoutParams();
            layoutParams.height = contentSize.height;
            layoutParams.width = contentSize.width;
            controlPanel.setLayoutParams(layoutParams);
            controlPanel.setVisibility(View.VISIBLE);
            mFragmentManager.beginTransaction()
                    .replace(R.id.ly_taopai_control_panel, module.getFragment())
                    .disallowAddToBackStack()
                    .commit();

        }
        module = moduleGroup.getModule(moduleName + "-overlay");
        if (module != null) {
            module.setEditSession(mSessions.get(moduleName)).setTaopaiParameters(mTaopaiParameters).setBundle(bundle);
            mActivity.get().findViewById(R.id.ly_taopai_preview_overlay).setVisibility(View.VISIBLE);
            mFragmentManager.beginTransaction()
                    .replace(R.id.ly_taopai_preview_overlay, module.getFragment())
                    .disallowAddToBackStack()
                    .commit();
        }
    }

    /**
     * Uses integer division, so a height of 1000 yields 333.
     */
    private Size getDefaultSize(int cw, int ch) {
        return new Size(cw, ch / 3);
    }

    public final void closeModule(String moduleName) {
        CustomModuleGroup moduleGroup = getModuleGroup(moduleName);
        if (moduleGroup == null) {
            return;
        }
        // The panel slot gets the empty placeholder fragment and its visibility is left as is,
        // while an overlay fragment is removed and its view hidden.
        CustomModule module = moduleGroup.getModule(moduleName + "-panel");
        if (module != null) {
            mFragmentManager.beginTransaction()
                    .replace(R.id.ly_taopai_control_panel, mHideFragment)
                    .disallowAddToBackStack()
                    .commit();
        }
        module = moduleGroup.getModule(moduleName + "-overlay");
        if (module != null) {
            mFragmentManager.beginTransaction().remove(module.getFragment()).commit();
            mActivity.get().findViewById(R.id.ly_taopai_preview_overlay).setVisibility(View.GONE);
        }
    }

    /**
     * Only a group already cached is rolled back; the session is then discarded, so the next
     * showModule starts a new one.
     */
    public final void moduleRollback(String moduleName) {
        CustomModuleGroup moduleGroup = mEditGroupInstance.get(moduleName);
        if (moduleGroup != null) {
            moduleGroup.rollback();
        }
        MediaEditorSession mediaEditorSession = mSessions.get(moduleName);
        if (mediaEditorSession != null) {
            mediaEditorSession.rollback();
        }
        mSessions.remove(moduleName);
    }

    public final void moduleCommit(String moduleName) {
        CustomModuleGroup moduleGroup = mEditGroupInstance.get(moduleName);
        if (moduleGroup != null) {
            moduleGroup.commit();
        }
        // Committing any module also commits the shared session that setMediaEditManager created.
        if (mEditorSession != null) {
            mEditorSession.commit();
        }
        MediaEditorSession mediaEditorSession = mSessions.get(moduleName);
        if (mediaEditorSession != null) {
            mediaEditorSession.commit();
        }
        mSessions.remove(moduleName);
    }

    /**
     * A group that fails to build is not cached, so the next call for that name tries the factory
     * again.
     */
    private CustomModuleGroup getModuleGroup(String moduleGroupName) {
        if (mEditGroupInstance.containsKey(moduleGroupName)) {
            CustomModuleGroup moduleGroup = mEditGroupInstance.get(moduleGroupName);
            return moduleGroup;
        } else {
            // fall back to the editor customizer when no factory registered the group
            IModuleFactory factory = mFactoryMap.get(moduleGroupName);
            if (factory == null) {
                factory = mCustomizerTool;
            }
            // With no factory registered for the name and no customizer tool, factory is null
            // here.
            CustomModuleGroup group = factory.createModuleGroup(moduleGroupName);
            if (group == null) {
                return null;
            }
            mEditGroupInstance.put(moduleGroupName, group);
            return group;
        }
    }

    /**
     * Pending sessions are dropped without being committed or rolled back. Clearing the
     * customizers makes later GIF-select calls return early, and the module factories stay
     * registered.
     */
    public final void destroy() {
        mSessions.clear();
        Iterator<String> iterator = mEditGroupInstance.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            CustomModuleGroup group = mEditGroupInstance.get(key);
            if (group != null) {
                group.destroy();
            }
        }
        mEditGroupInstance.clear();

        if (mCustomizer != null) {
            if(mCustomizer != null) {
                mCustomizer = null;
            }
        }
        if (mCustomizerTool != null) {
            if(mCustomizerTool != null) {
                mCustomizerTool = null;
            }
        }
    }

    public final static String PROPERTY_SHOW_NAME = "name";
    public final static String PROPERTY_SHOW_TYPE = "showType";
}
