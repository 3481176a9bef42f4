/*
 * Loads a page script by template id through a fixed chain. loadPageScript runs checkLocalScript
 * on a pool thread; the local callback always goes on to checkRemoteScript; the remote callback
 * calls downloadScript when any template JSON is known, and otherwise posts a failure.
 * downloadScript posts its outcome to mHandler, whose handleMessage creates the script on the
 * handler's thread and reports to the listener. templateId, templateJson and mistPageScript are
 * shared across these steps, and the lifecycle methods only reach the script once it exists.
 */
package com.lorrezo.android.mist.page;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import android.text.TextUtils;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.Config;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.android.mist.util.ThreadPoolUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MistPageSystem {

	public static transient volatile IpChange $ipChange;

	/**
	 * Passed as the resource type to both obtainLocal and obtainRemote.
	 */
	private final String SCRIPT_TYPE = "script";
	private String templateId;
	/**
	 * Null until a callback supplies a value; the local result is written first and the remote
	 * result overwrites it only when non-null, and its being non-null decides whether
	 * downloadScript runs.
	 */
	private String templateJson = null;
	private AbstractMistPageScript mistPageScript;
	private DefaultMistPageProvider mProvider;
	private Activity mActivity;
	OnDownloadScriptListener mListener;

	/**
	 * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
	 * that constructs this object; messages sent from the pool thread are handled there.
	 */
	private Handler mHandler;
	private static final int DOWNLOAD_SUCCESS = 1;
	private static final int DOWNLOAD_FAIL = -1;

	static {
		ReportUtil.addClassCallTime(-1729235307);
	}

	public MistPageSystem(Activity activity, OnDownloadScriptListener listener) {
		mActivity = activity;
		mProvider = new DefaultMistPageProvider();
		mProvider.setActivity(mActivity);
		mListener = listener;
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				KbdLog.d("mist page handle msg=" + (msg == null ? "null" : msg.what));
				// mListener is cleared in onDestroy, so results that arrive after destroy,
				// including success, are dropped and no script is created.
				if (mListener != null) {
					if (msg.what == DOWNLOAD_SUCCESS) {
						// msg.obj is only set on the success path in downloadScript, so this cast
						// sees the loaded model.
						initScript((TemplateModel) msg.obj);
					} else if (msg.what == DOWNLOAD_FAIL) {
						mListener.downloadFail();
					}
				}
			}
		};
	}

	final void initScript(TemplateModel model) {
		IpChange change = $ipChange;
		if (change != null) {
			change.ipc$dispatch("initScript.(Lcom/lorrezo/android/mist/api/TemplateModel;)V", new Object[]{this, model});
			return;
		}
		// 动态化加载模板
		mistPageScript = model.getClassInstance(AbstractMistPageScript.class);
		KbdLog.d("mist page init script, script=" + mistPageScript);
		// A null instance from getClassInstance is reported as a failure. On success, initScript
		// runs first so the provider is in place before the listener sees the script, and onStart
		// comes last.
		if (mistPageScript != null) {
			mistPageScript.initScript(mActivity.getIntent(), mProvider);
			mListener.downloadSuccess(mistPageScript);
			mistPageScript.onStart();
		} else {
			mListener.downloadFail();
		}
	}

	public void onDestroy() {
		IpChange change = $ipChange;
		if (change != null) {
			change.ipc$dispatch("onDestroy.()V", new Object[]{this});
			return;
		}
		// Cleared before the script is destroyed so that any message still queued on mHandler is
		// ignored.
		this.mListener = null;
		if (mistPageScript != null) {
			mistPageScript.onDestroy();
		}
	}

	public void onPause() {
		IpChange change = $ipChange;
		if (change != null) {
			change.ipc$dispatch("onPause.()V", new Object[]{this});
			return;
		}
		if (mistPageScript != null) {
			mistPageScript.onPause();
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		IpChange change = $ipChange;
		if (change != null) {
			change.ipc$dispatch("onActivityResult.(IILandroid/content/Intent;)V",
					new Object[]{this, Integer.valueOf(requestCode), Integer.valueOf(resultCode), data});
			return;
		}
		if (mistPageScript != null) {
			mistPageScript.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void downloadScript() {
		IpChange change = $ipChange;
		if (change != null) {
			change.ipc$dispatch("downloadScript.()V", new Object[]{this});
			return;
		}
		//置入TemplateModel
		TemplateModel model = new TemplateModel(templateId, templateJson, null);
		// Stored before downloading so the script can later read this model through
		// getScriptTemplateModel.
		mProvider.setPageTemplateModel(model);
		// Success is decided only by model.isLoaded(), read immediately after this call.
		MistCore.getInstance().downloadTemplate(getDefaultEnv(), model);
		// A pooled message; sendMessage sets mHandler as its target.
		Message msg = Message.obtain();
		if (!model.isLoaded()) {
			msg.what = DOWNLOAD_FAIL;
			mHandler.sendMessage(msg);
		} else {
			msg.what = DOWNLOAD_SUCCESS;
			msg.obj = model;
			mHandler.sendMessage(msg);
		}
	}

	public void loadPageScript(final String templateId) {
		IpChange change = $ipChange;
		if (change != null) {
			change.ipc$dispatch("loadPageScript.(Ljava/lang/String;)V", new Object[]{this, templateId});
			return;
		}
		// Stored before the background task starts because both callbacks and downloadScript read
		// this field.
		this.templateId = templateId;
		// Moves the local lookup off the calling thread.
		ThreadPoolUtil.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				checkLocalScript();
			}
		});
	}

	private void checkLocalScript() {
		IpChange change = $ipChange;
		if (change != null) {
			change.ipc$dispatch("checkLocalScript.()V", new Object[]{this});
			return;
		}
		Config.ResProvider resProvider = MistCore.getInstance().getConfig().getResProvider();

		Config.ResProvider.ResParam param = new Config.ResProvider.ResParam();
		param.value = templateId;
		// The same environment that getDefaultEnv later supplies to downloadTemplate.
		param.put("env", getDefaultEnv());

		resProvider.obtainLocal(SCRIPT_TYPE, param, localCallback, false);
	}

	private void checkRemoteScript() {
		IpChange change = $ipChange;
		if (change != null) {
			change.ipc$dispatch("checkRemoteScript.()V", new Object[]{this});
			return;
		}
		Config.ResProvider resProvider = MistCore.getInstance().getConfig().getResProvider();

		Config.ResProvider.ResParam param = new Config.ResProvider.ResParam();
		param.value = templateId;
		// When local JSON exists, its "v" key is sent as "version"; for example, {"v":"3"} adds
		// version "3". A parse error or a missing key sends no version.
		if (templateJson != null) {
			String version = null;
			try {
				JSONObject jsonObject = JSON.parseObject(templateJson);
				version = jsonObject.getString("v");
			} catch (Exception e) {
				KbdLog.d("parse template json error:" + e.toString());
			}
			if (version != null) {
				param.put("version", version);
			}
		}

		resProvider.obtainRemote(SCRIPT_TYPE, param, remoteCallback, false);
	}

	private final Config.ResProvider.Callback localCallback = new Config.ResProvider.Callback() {
		@Override
		public void onCallback(Config.ResProvider.ResResult result) {
			// A local result counts only when it is a non-empty string; either way the remote
			// lookup follows.
			if (result != null && result.value != null && !TextUtils.isEmpty((String) result.value)) {
				templateJson = (String) result.value;
				KbdLog.d("mist page remote callback. result.value=" + result.value + ", json=" + templateJson);
			} else {
				KbdLog.d("mist page local callback. result=" + result);
				if (result != null) {
					KbdLog.d("mist page local callback. result.value=" + result.value);
				}
			}
			// 无论怎样dsl从远端获取
			checkRemoteScript();
		}
	};

	private final Config.ResProvider.Callback remoteCallback = new Config.ResProvider.Callback() {
		@Override
		public void onCallback(Config.ResProvider.ResResult result) {
			// Unlike the local check, any non-null value is accepted, even an empty string; when
			// the remote value is null, the local JSON is kept.
			if (result != null && result.value != null) {
				templateJson = (String) result.value;
				KbdLog.d("mist page remote callback. result.value=" + result.value + ", json=" + templateJson);
			} else {
				KbdLog.d("mist page remote callback. result=" + result);
				if (result != null) {
					KbdLog.d("mist page remote callback. result.value=" + result.value);
				}
			}
			KbdLog.d("mist page remote callback. templateId=" + templateId
					+ ", templateJson=" + templateJson);
			// The download therefore runs if either the local or the remote lookup produced JSON.
			if (templateJson != null) {
				KbdLog.d("mist page remote callback. start download script.");
				downloadScript();
			} else {
				Message msg = mHandler.obtainMessage();
				msg.what = DOWNLOAD_FAIL;
				mHandler.sendMessage(msg);
			}
		}
	};

	/** 默认环境
	 */
	private Env getDefaultEnv() {
		IpChange change = $ipChange;
		if (change != null) {
			return (Env) change.ipc$dispatch("getDefaultEnv.()Lcom/lorrezo/android/mist/api/Env;", new Object[]{this});
		}
		// A script provider's page environment takes precedence; otherwise a fresh fallback Env is
		// built on each call.
		if (MistCore.getInstance().getConfig().getScriptProvider() != null) {
			return MistCore.getInstance().getConfig().getScriptProvider().getPageDefaultEnv();
		} else {
			Env env = new Env();
			env.bizCode = "O2O_MistPage";
			env.put("templateType", "DynamicDeploy");
			return env;
		}
	}

	public AbstractMistPageScript getMistPageScript() {
		IpChange change = $ipChange;
		if (change != null) {
			return (AbstractMistPageScript) change.ipc$dispatch(
					"getMistPageScript.()Lcom/lorrezo/android/mist/page/AbstractMistPageScript;", new Object[]{this});
		}
		// Null until a successful handler message has created the script.
		return mistPageScript;
	}

	/**
	 * downloadSuccess receives the script after initScript and before onStart. downloadFail covers
	 * missing JSON, a model that is not loaded, and a null script instance.
	 */
	public interface OnDownloadScriptListener {
		void downloadSuccess(AbstractMistPageScript script);

		void downloadFail();
	}
}
