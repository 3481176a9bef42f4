/*
 * Routes image-editor tool groups by name to module factories, keeps one group instance per name,
 * and shows, closes, saves, restores and merges each group's panel and per-page overlay fragments.
 * The constructor registers the built-in factory and, when present, the tool customizer;
 * setMediaEditManager must run before any show, close or merge call, because those read the
 * session, image editor and parameters it sets. Panels go into one container of the host fragment
 * manager, overlays into the child fragment manager of a page's fragment, and mModuleMap records
 * each page's overlays for saveDraft and clearModule.
 */
package com.taobao.taopai.container.image;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.draft.DraftHelperV2;
import com.taobao.taopai.business.image.edit.ImageMergeCallback;
import com.taobao.taopai.business.image.edit.ImagePageAdapter;
import com.taobao.taopai.container.edit.MediaEditorManager;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.edit.mediaeditor.ImageEditor;
import com.taobao.taopai.container.edit.module.IModuleFactory;
import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.CustomModuleGroup;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.custom.CustomManager;
import com.taobao.taopai.custom.api.TaopaiCustomizer;
import com.taobao.taopai.custom.api.edit.EditorImageCustomizer;
import com.taobao.taopai.custom.api.edit.EditorImageToolCustomizer;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import me.ele.R;

public class EditorImageModuleManager {
    /**
     * Group name to the factory that builds it; a later factory listing the same name replaces the
     * earlier entry, so the tool customizer, registered after the built-in factory, takes over any
     * shared name.
     */
    private final HashMap<String, IModuleFactory> mFactoryMap = new HashMap<>();
    /**
     * One lazily created group per name, filled by getModuleGroup and destroyed and emptied in
     * destroy.
     */
    private final HashMap<String, CustomModuleGroup> mEditGroupInstance = new HashMap<>();
    /**
     * Keyed by page index plus "Page" (page 2 gives "2Page"); each value maps group names to the
     * overlay module shown on that page, in insertion order.
     */
    private final HashMap<String, Map<String, CustomModule>> mModuleMap = new HashMap<>();
    private final FragmentManager mFragmentManager;
    private MediaEditorManager mEditorManager;
    private MediaEditorSession mEditorSession;
    private ImageEditor mImageEditor;
    private TaopaiParams mTaopaiParameters;
    private ImagePageAdapter mPageAdapter;
    private EditorImageCustomizer mCustomizer;
    private EditorImageToolCustomizer mCustomizerTool;

    ImagePageAdapter.ImagePageStateCallback stateCallback = page -> {
    };

    public EditorImageModuleManager(FragmentManager fm, ImagePageAdapter pagerAdapter) {
        mFragmentManager = fm;
        mPageAdapter = pagerAdapter;
        pagerAdapter.registerImagePagerStateCallback(stateCallback);
        TaopaiCustomizer customizer = CustomManager.getInstance().getCustomizer(3);
        // Only a customizer of the expected type is kept; any other result, including null, leaves
        // the field null, and then initHub and showHubModule do nothing.
        if (customizer instanceof EditorImageCustomizer) {
            mCustomizer = (EditorImageCustomizer) customizer;
        }
        TaopaiCustomizer customizer1 = CustomManager.getInstance().getCustomizer(5);
        if (customizer1 instanceof EditorImageToolCustomizer) {
            mCustomizerTool = (EditorImageToolCustomizer) customizer1;
        }
        addModuleFactory(new BuildImageInModuleFactory());
        if (mCustomizerTool != null) {
            addModuleFactory(mCustomizerTool);
        }
    }

    /**
     * Ignores a null factory or a null name set. Groups already cached in mEditGroupInstance are
     * not rebuilt when a new factory takes over their name.
     */
    public final void addModuleFactory(IModuleFactory factory) {
        if (factory == null) {
            return;
        }
        if (factory.getSupportedModuleGroupNames() == null) {
            return;
        }
        for (String name : factory.getSupportedModuleGroupNames()) {
            mFactoryMap.put(name, factory);
        }
    }

    /**
     * Opens a new session on every call; editorManager must not be null. The session's image
     * editor supplies the current page used by later calls.
     */
    public final void setMediaEditManager(MediaEditorManager editorManager, TaopaiParams params) {
        this.mEditorManager = editorManager;
        this.mEditorSession = editorManager.createSession();
        this.mImageEditor = mEditorSession.getImageEditor();
        this.mTaopaiParameters = params;
    }

    public final void initHub() {
        if (mCustomizer != null) {
            showHubModule("customizer_hub");
        }
    }

    /**
     * Wires the customizer's module to the current session and parameters and puts its fragment in
     * the hub container; a missing module or fragment leaves the screen unchanged.
     */
    public final void showHubModule(String moduleName) {
        if (mCustomizer == null) {
            return;
        }
        CustomModule module = mCustomizer.getModule(moduleName);
        if (module == null) {
            return;
        }
        module.setEditSession(mEditorSession)
                .setTaopaiParameters(mTaopaiParameters);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        CustomFragment fragment = module.getFragment();
        if (fragment != null) {
            transaction.replace(R.id.ly_image_edit_container_hub, fragment);
        }
        if (fragment != null) {
            transaction.commit();
        }
    }

    /**
     * Shows a group's panel, named group plus "-panel", in the shared panel container and its
     * overlay on the current page. The bundle becomes both the module's bundle and the fragment's
     * arguments.
     */
    public final void showModule(String groupName, Bundle bundle) {
        CustomModuleGroup group = getModuleGroup(groupName);
        if (group == null) {
            return;
        }
        CustomModule pModule = group.getModule(groupName + "-panel");
        if (pModule != null) {
            pModule.setEditSession(mEditorSession)
                    .setTaopaiParameters(mTaopaiParameters)
                    .setBundle(bundle);
            FragmentTransaction pTransaction = mFragmentManager.beginTransaction();
            CustomFragment pFragment = (CustomFragment) pModule.getFragment();
            pFragment.setArguments(bundle);
            pTransaction.replace(R.id.ly_image_edit_panel_container, pFragment)
                    .disallowAddToBackStack()
                    .commit();
            // Runs the panel transaction at once so the panel is attached before the overlay step
            // below begins.
            mFragmentManager.executePendingTransactions();
        }
        // For page 0 and group "Crop" this asks for "Crop-overlay" with the qualifier "0Page", so
        // each page gets its own overlay module.
        CustomModule oModule = group.getModule(groupName + "-overlay", mImageEditor.getCurrentPage() + "Page");
        // An overlay whose fragment is already attached is left alone, so repeated calls do not
        // add it twice; new overlays are recorded in the page map so draft saving can find them.
        if (oModule != null && !oModule.getFragment().isAdded()) {
            getPageModules(mImageEditor.getCurrentPage()).put(groupName, oModule);
            oModule.setEditSession(mEditorSession)
                    .setTaopaiParameters(mTaopaiParameters)
                    .setBundle(bundle);
            FragmentTransaction oTransaction = mPageAdapter.getItem(mImageEditor.getCurrentPage()).getChildFragmentManager().beginTransaction();
            CustomFragment fragment = (CustomFragment) oModule.getFragment();
            fragment.setArguments(bundle);
            oTransaction.add(R.id.ly_image_page_overlay_container, fragment)
                    .disallowAddToBackStack()
                    .commit();
        }
    }

    public final CustomModule showOverlayModule(String groupName, Bundle bundle) {
        return showOverlayModule(groupName, mImageEditor.getCurrentPage(), bundle);
    }

    /**
     * Returns the overlay module for page, attaching its fragment only if it is not yet added; an
     * attached module is returned without re-applying session, parameters or bundle. Returns null
     * when the group or its overlay cannot be obtained.
     */
    public final CustomModule showOverlayModule(String groupName, int page, Bundle bundle) {
        CustomModuleGroup group = getModuleGroup(groupName);
        if (group == null) {
            return null;
        }
        CustomModule oModule = group.getModule(groupName + "-overlay", page + "Page");
        if (oModule != null && !oModule.getFragment().isAdded()) {
            getPageModules(page).put(groupName, oModule);
            oModule.setEditSession(mEditorSession)
                    .setTaopaiParameters(mTaopaiParameters)
                    .setBundle(bundle);
            // The overlay goes into the child fragment manager of the page fragment from
            // mPageAdapter.getItem(page), so it is scoped to that page.
            FragmentTransaction oTransaction = mPageAdapter.getItem(page).getChildFragmentManager().beginTransaction();
            CustomFragment fragment = (CustomFragment) oModule.getFragment();
            fragment.setArguments(bundle);
            oTransaction.add(R.id.ly_image_page_overlay_container, fragment)
                    .disallowAddToBackStack()
                    .commit();
            return oModule;
        } else if (oModule != null && oModule.getFragment().isAdded()) {
            return oModule;
        }
        return null;
    }

    /**
     * Removes a group's panel and the current page's overlay, dropping them from the group and the
     * page map. commitAllowingStateLoss lets removal proceed even after the host state is saved,
     * at the cost of that change not being saved.
     */
    public final void closeModule(String groupName) {
        CustomModuleGroup group = getModuleGroup(groupName);
        if (group == null) {
            return;
        }
        String panelName = groupName + "-panel";
        CustomModule pModule = group.getModule(panelName);
        if (pModule != null) {
            mFragmentManager.beginTransaction()
                    .remove(pModule.getFragment())
                    .commitAllowingStateLoss();
            group.removeModule(panelName);
        }
        String overlayName = groupName + "-overlay";
        CustomModule oModule = group.getModule(overlayName, mImageEditor.getCurrentPage() + "Page");
        if (oModule != null) {
            if (getPageModules(mImageEditor.getCurrentPage()).containsKey(groupName)) {
                getPageModules(mImageEditor.getCurrentPage()).remove(groupName);
            }
            mPageAdapter.getItem(mImageEditor.getCurrentPage()).getChildFragmentManager().beginTransaction()
                    .remove(oModule.getFragment())
                    .commitAllowingStateLoss();
            // The module is removed under the joined key: "Crop-overlay" + 0 + "Page" gives
            // "Crop-overlay0Page".
            group.removeModule(overlayName + mImageEditor.getCurrentPage() + "Page");
        }
    }


    /**
     * Removes only the panel; overlays on the pages stay in place.
     */
    public final void closePanelModule(String groupName) {
        CustomModuleGroup group = getModuleGroup(groupName);
        if (group == null) {
            return;
        }
        String panelName = groupName + "-panel";
        CustomModule pModule = group.getModule(panelName);
        if (pModule != null) {
            mFragmentManager.beginTransaction()
                    .remove(pModule.getFragment())
                    .commitAllowingStateLoss();
            group.removeModule(panelName);
        }
    }

    /**
     * Saves and then discards every overlay recorded for page.
     */
    public final void saveDraft(DraftHelperV2 saver, int page) {
        saveDraft(saver, page, true);
    }

    /**
     * Asks each live overlay recorded for page to write itself through saver. When
     * ignoreCanMultiUse is true each saved module is removed from its group and the page record is
     * cleared; when false both stay, so the page can be saved again.
     */
    public final void saveDraft(DraftHelperV2 saver, int page, boolean ignoreCanMultiUse) {
        for (String groupName : getPageModules(page).keySet()) {
            CustomModuleGroup group = getModuleGroup(groupName);
            if (group == null) {
                return;
            }
            String overlayName = groupName + "-overlay";
            CustomModule oModule = group.getModuleLive(overlayName, page + "Page");
            if (oModule != null) {
                oModule.saveDraft(saver);
                if (ignoreCanMultiUse) {
                    group.removeModule(overlayName + page + "Page");
                }
            }
        }
        // Clearing happens after the loop, since removing keys while iterating keySet would throw
        // ConcurrentModificationException.
        if (ignoreCanMultiUse) {
            getPageModules(page).clear();
        }
    }

    /**
     * Drops the page's recorded overlays from their groups without saving them or removing their
     * fragments, then forgets the page record.
     */
    public final void clearModule(int page) {
        for (String groupName : getPageModules(page).keySet()) {
            CustomModuleGroup group = getModuleGroup(groupName);
            if (group == null) {
                return;
            }
            String overlayName = groupName + "-overlay";
            CustomModule oModule = group.getModuleLive(overlayName, page + "Page");
            if (oModule != null) {
                group.removeModule(overlayName + page + "Page");
            }
        }
        getPageModules(page).clear();
    }

    /**
     * Makes sure the group's overlay exists on page, with no bundle, then hands task to it to
     * restore; nothing happens if no overlay is available.
     */
    public final void restoreDraft(String groupName, int page, Object task) {
        CustomModule module = showOverlayModule(groupName, page, null);
        if (module != null) {
            module.restoreDraft(page, task);
        }
    }

    /**
     * Gives the page's overlay the session and parameters and asks it to render at width by height
     * for task, reporting through callback. The result only says whether a module was found to
     * start the merge, not whether merging succeeded.
     */
    public final boolean merge(String groupName, Context context, int page, int width, int height, Object task, ImageMergeCallback callback) {
        CustomModuleGroup group = getModuleGroup(groupName);
        if (group == null) {
            return false;
        }
        CustomModule oModule = group.getModule(groupName + "-overlay", page + "Page");
        if (oModule != null) {
            oModule.setEditSession(mEditorSession)
                    .setTaopaiParameters(mTaopaiParameters);
            oModule.merge(page, context, width, height, task, callback);
            return true;
        }
        return false;
    }

    /**
     * Creates and stores an empty insertion-ordered map the first time a page is requested, so
     * callers never get null.
     */
    private Map<String, CustomModule> getPageModules(int page) {
        Map<String, CustomModule> pageModuleMap = mModuleMap.get(page + "Page");
        if (pageModuleMap == null) {
            pageModuleMap = new LinkedHashMap<>();
            mModuleMap.put(page + "Page", pageModuleMap);
        }
        return pageModuleMap;
    }

    /**
     * Cached group first, then the mapped factory, falling back to the tool customizer for
     * unlisted names. A null group is not cached, so the next call asks the factory again.
     */
    private CustomModuleGroup getModuleGroup(String moduleGroupName) {
        if (mEditGroupInstance.containsKey(moduleGroupName)) {
            return mEditGroupInstance.get(moduleGroupName);
        }
        IModuleFactory factory = mFactoryMap.get(moduleGroupName);
        if (factory == null) {
            factory = mCustomizerTool;
        }
        if (factory == null) {
            return null;
        }
        CustomModuleGroup group = factory.createModuleGroup(moduleGroupName);
        if (group != null) {
            mEditGroupInstance.put(moduleGroupName, group);
        } else {
            return null;
        }
        return group;
    }

    /**
     * Detaches the pager callback, destroys each cached group and forgets both customizers; the
     * factory map and page records are left as they are.
     */
    public final void destroy() {
        if (mPageAdapter != null) {
            mPageAdapter.unRegisterImagePagerStateCallback();
        }
        for (String name : mEditGroupInstance.keySet()) {
            CustomModuleGroup group = mEditGroupInstance.get(name);
            if (group != null) {
                group.destroy();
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
