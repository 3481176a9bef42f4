/*
 * Connects the recording page to up to two optional customizers, both fetched from the
 * CustomManager singleton when the manager is built. Most public methods pass page lifecycle,
 * capture state, mode, completion and activity results to whichever customizers exist. initPlugin
 * builds and registers the recording plugins and hands this manager to them. showModule and
 * showHubModule fetch a module by tag and swap its fragments into fixed container views. After
 * destroy both customizers are null, so every later call does nothing.
 */
package com.taobao.taopai.container.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.container.edit.MediaEditorManager;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.plugin.IPlugin;
import com.taobao.taopai.container.plugin.imp.AbstractRecordPlugin;
import com.taobao.taopai.container.plugin.imp.BindAreaPlugin;
import com.taobao.taopai.container.plugin.imp.CallActivityPlugin;
import com.taobao.taopai.container.plugin.imp.CheckPermissionPlugin;
import com.taobao.taopai.container.plugin.imp.ModulePlugin;
import com.taobao.taopai.container.record.module.MediaCaptureModule;
import com.taobao.taopai.container.record.module.MediaCaptureToolFragment;
import com.taobao.taopai.container.record.module.MediaCaptureToolModule;
import com.taobao.taopai.custom.CustomManager;
import com.taobao.taopai.custom.api.TaopaiCustomizer;
import com.taobao.taopai.custom.api.record.MediaCaptureCustomizer;
import com.taobao.taopai.custom.api.record.MediaCaptureToolCustomizer;
import com.taobao.taopai.media.task.SequenceBuilder;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;

public final class CustomModuleManager {

	static {
		ReportUtil.addClassCallTime(-1123879994);
	}

	/**
	 * Null when the customizer under key 1 is missing or of another type; each method checks for
	 * null, so the page still works without it. destroy also clears it.
	 */
	private MediaCaptureToolCustomizer mCustomizerTool;
	/**
	 * Same rule as the tool customizer, but filled from key 0.
	 */
	private MediaCaptureCustomizer mCustomizer;
	/**
	 * Final and shared by showModule and showHubModule to open their fragment transactions.
	 */
	private final FragmentManager mFragmentManager;

	public CustomModuleManager(FragmentManager fragmentManager) {
		mFragmentManager = fragmentManager;

		TaopaiCustomizer toolCustomizer = CustomManager.getInstance().getCustomizer(1);
		// instanceof is false for null as well as for a wrong type, so either case leaves the
		// field null.
		if (toolCustomizer instanceof MediaCaptureToolCustomizer) {
			mCustomizerTool = (MediaCaptureToolCustomizer) toolCustomizer;
		}

		TaopaiCustomizer customizer = CustomManager.getInstance().getCustomizer(0);
		if (customizer instanceof MediaCaptureCustomizer) {
			mCustomizer = (MediaCaptureCustomizer) customizer;
		}
	}

	/**
	 * 设置录制模块
	 */
	public final void setRecordModle(RecorderModel recorderModel) {
		// Here the main customizer is called before the tool one; most other forwarding methods
		// call the tool customizer first.
		if (mCustomizer != null) {
			mCustomizer.setReocrdModule(recorderModel);
		}
		if (mCustomizerTool != null) {
			mCustomizerTool.setReocrdModule(recorderModel);
		}
	}

	public final void setMediaEditorSession(MediaEditorSession session) {
		if (mCustomizer != null) {
			mCustomizer.setMediaEditorSession(session);
		}
		if (mCustomizerTool != null) {
			mCustomizerTool.setMediaEditorSession(session);
		}
	}

	/**
	 * The four built-in plugins always come first in this fixed order and custom plugins follow,
	 * so registration order matches list order.
	 */
	public final void initPlugin(Context context, MediaEditorManager editorManager, RecorderModel recorderModel, TaopaiParams taopaiParams, SessionClient sessionClient) {
		//初始化插件
		List<IPlugin> plugins = new ArrayList<>();
		//检查权限
		plugins.add(new CheckPermissionPlugin());
		//用来处理从其他页面呼起的情况
		plugins.add(new CallActivityPlugin());
		//拍摄占位模块
		plugins.add(new ModulePlugin());
		//底部吸附区域相关
		plugins.add(new BindAreaPlugin());

		if (mCustomizer != null) {
			//自定义的插件
			List<IPlugin> customPlugins = mCustomizer.getCustomPlugins();
			// A customizer may return null here instead of an empty list.
			if (customPlugins != null) {
				plugins.addAll(customPlugins);
			}
		}

		for (IPlugin plugin : plugins) {
			// Only AbstractRecordPlugin subclasses get the context, model, params, session client
			// and this manager; other plugins are registered without that data.
			if (plugin instanceof AbstractRecordPlugin) {
				((AbstractRecordPlugin) plugin).initData(context, recorderModel, taopaiParams, sessionClient, this);
			}
			editorManager.registerPlugin(plugin);
		}
	}

	public final void initHub() {
		if (mCustomizer != null) {
			// Uses the fixed tag "customizer_hub"; if the customizer has no module under it,
			// showHubModule returns without change.
			showHubModule("customizer_hub");
		}
	}

	public final void pageEnter() {
		if (mCustomizerTool != null) {
			mCustomizerTool.pageEnter();
		}
		if (mCustomizer != null) {
			mCustomizer.pageEnter();
		}
	}

	public final void updateState(String state, Object object) {
		if (mCustomizerTool != null) {
			mCustomizerTool.updateCaptureState(state, object);
		}
		if (mCustomizer != null) {
			mCustomizer.updateCaptureState(state, object);
		}
	}

	public final void updateMode(String mode) {
		if (mCustomizerTool != null) {
			mCustomizerTool.changeCaptureMode(mode);
		}
		if (mCustomizer != null) {
			mCustomizer.changeCaptureMode(mode);
		}
	}

	public final void recordComplete(SequenceBuilder sequenceBuilder) {
		if (mCustomizerTool != null) {
			mCustomizerTool.recordComplete(sequenceBuilder);
		}
		if (mCustomizer != null) {
			mCustomizer.recordComplete(sequenceBuilder);
		}
	}

	public final void destroy() {
		if (mCustomizerTool != null) {
			mCustomizerTool.destroy();
			// Clearing the field after destroy keeps a second destroy call, or any later forward,
			// from reaching the released customizer.
			mCustomizerTool = null;
		}
		if (mCustomizer != null) {
			mCustomizer.destroy();
			mCustomizer = null;
		}
	}

	/**
	 * 展示模块
	 */
	public final void showModule(String tag, Bundle bundle) {
		if (mCustomizerTool == null) {
			return;
		}
		// The cast throws ClassCastException if the module under this tag is not a
		// MediaCaptureToolModule.
		MediaCaptureToolModule module = (MediaCaptureToolModule) mCustomizerTool.getModule(tag);
		if (module == null) {
			return;
		}
		// The bundle is set before the module's fragments are fetched and shown.
		module.setBundle(bundle);
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		MediaCaptureToolFragment overlayFragment = module.getOverlayFragment();
		if (overlayFragment != null) {
			// A dialog fragment is shown through its own show call and is not part of ft;
			// otherwise it replaces whatever sits above the hub.
			if (overlayFragment.useAsDialog()) {
				overlayFragment.show(mFragmentManager, overlayFragment.getFragmentTag());
			} else {
				ft.replace(R.id.taopai_above_hub_container, overlayFragment);
			}
		}

		MediaCaptureToolFragment insideFragment = module.getInsideContentFragment();
		if (insideFragment != null) {
			ft.replace(R.id.taopai_before_hub_container, insideFragment);
		}
		// With no fragments the transaction is dropped; if the only fragment was a dialog, ft is
		// still committed, though empty.
		if (insideFragment != null || overlayFragment != null) {
			ft.commit();
		}

		//通知CustomizerTool用户添加了模块
		mCustomizerTool.showModule(module);
	}

	/**
	 * 显示Hub相关的模块
	 */
	public final void showHubModule(String tag) {
		if (mCustomizer == null) {
			return;
		}
		MediaCaptureModule module = (MediaCaptureModule) mCustomizer.getModule(tag);
		if (module == null) {
			return;
		}
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		MediaCaptureToolFragment hubFragment = module.getHubFragment();
		// An already-added hub fragment is not placed again, but the transaction is still
		// committed.
		if (hubFragment != null && !hubFragment.isAdded()) {
			ft.replace(R.id.taopai_hub_container, hubFragment);
		}
		if (hubFragment != null) {
			ft.commit();
		}
		//通知Customizer用户添加了模块
		mCustomizer.showModule(module);

	}

	/**
	 * 关闭某个模块
	 */
	public final void closeModule(String tag) {
		// Only forwards the tag; no fragment is removed here, so any removal is left to the
		// customizers.
		if (mCustomizerTool != null) {
			mCustomizerTool.closeModule(tag);
		}
		if (mCustomizer != null) {
			mCustomizer.closeModule(tag);
		}
	}

	/**
	 * Every result goes to both customizers whatever its request code, so each must ignore codes
	 * it did not start.
	 */
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mCustomizerTool != null) {
			mCustomizerTool.onActivityResult(requestCode, resultCode, data);
		}
		if (mCustomizer != null) {
			mCustomizer.onActivityResult(requestCode, resultCode, data);
		}
	}
}
