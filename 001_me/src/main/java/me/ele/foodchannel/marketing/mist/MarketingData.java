/*
 * Turns a MarketingResult into Mist-rendered items. Each JSON entry becomes a MarketingItem tagged
 * with its template name, and template objects are stored by name. addCategories queues a
 * LoadTask, which creates and downloads TemplateModels for names not yet cached, builds a MistItem
 * for each item whose model loaded, then queues a RenderTask that calls render on up to ten items.
 * The callback hears success or failure only while the activity is alive. buildItem builds a
 * separate MistItem on demand and returns null until the item's model has loaded.
 */
package me.ele.foodchannel.marketing.mist;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.flex.MistItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.base.task.TaskCoordinator;
import me.ele.component.mist.MistManager;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.component.util.CollectionUtils;
import me.ele.foodchannel.marketing.inner.MarketingResult;
import me.ele.log.AppLogger;

public class MarketingData implements MarketingPresenter {

	static final String TAG = "ToastPresenter";
	static final String BIZ_NAME = "foodchannel";

	/**
	 * Holds the names queued for download. clearItems empties it, but leaves templatePOs and
	 * templateModels, which keep growing across results.
	 */
	private Set<String> templateIds = new HashSet<String>();
	private List<MarketingItem> items = new ArrayList<MarketingItem>();
	private Map<String, MistTemplatePO> templatePOs = new HashMap<String, MistTemplatePO>();
	/**
	 * Cache of created models by template name. downloadTemplateModels skips names already here,
	 * so each name gets one model for the life of this object.
	 */
	private Map<String, TemplateModel> templateModels = new HashMap<String, TemplateModel>();

	private Context context;
	private final MistManager.MistEnv env;

	public MarketingData(Context context){
		this.context = context;
		this.env = new MistManager.MistEnv();
	}

	/**
	 * Returns null when position is at or past the end.
	 */
	public MarketingItem getItem(int position) {
		return items != null && items.size() > position? items.get(position) : null;
	}

	public int getCount() {
		return items != null ? items.size() : 0;
	}

	/**
	 * Items accumulate across calls until clearItems. Returns false for a null or empty result
	 * without queuing work; otherwise it returns true once a LoadTask is posted. Every entry of
	 * one result uses that result's template, so a later result with the same template name
	 * replaces the stored template object.
	 */
	public boolean addCategories(MarketingResult rawResult,
								 MarketingCallback.ItemCallback callback) {
		if (rawResult == null || CollectionUtils.isEmpty(rawResult.dataList)) {
			return false;
		}
		for (int i = 0; i < rawResult.dataList.size(); i++) {
			JSONObject foodOn = rawResult.dataList.get(i);
			MarketingItem item = MarketingData.createItem(
				rawResult.template, foodOn);
			this.items.add(item);
			this.templateIds.add(item.templateName);
			this.templatePOs.put(item.templateName, rawResult.template);
		}

		if(CollectionUtils.isEmpty(items)) {
			CallbackNotifier.notifyFailure("cateList is empty", callback);
			return false;
		}

		TaskCoordinator.post(new LoadTask(context, this, callback), 20);
		return true;
	}

	/**
	 * Needs the template model loaded by a finished LoadTask. Returns null before that or while
	 * the activity is finishing. Builds a new MistItem on each call instead of reusing
	 * item.mistItem.
	 */
	@Override
	public MistItem buildItem(MarketingItem item) {
		TemplateModel model = this.templateModels.get(item.templateName);
		if (model == null || !model.isLoaded()) {
			AppLogger.log(BIZ_NAME, TAG,
					"templateModel for food not loaded. tplId:" + item.templateName, null);
			return null;
		}

		if (this.context instanceof Activity) {
			Activity activity = (Activity) this.context;
			if (activity.isDestroyed() || activity.isFinishing()) {
				return null;
			}
		}

		MistItem mistItem = new MistItem(this.context, this.env, model, item.data);
		// 0 / 0f evaluates to NaN, which is passed for both size arguments.
		mistItem.buildDisplayNode(0 / 0f, 0 / 0f, 0);
		MistManager.getInstance().getItemProcessor().process(this.context, mistItem);

		return mistItem;
	}

	private static MarketingItem createItem(MistTemplatePO tplPO,
											JSONObject foodOn) {
		MarketingItem item = new MarketingItem();
		item.templateName = tplPO.name;
		item.data = foodOn;
		return item;
	}

	public void clearItems() {
		this.templateIds.clear();
		this.items.clear();
	}

	// load templates and render items
	public static class LoadTask implements Runnable {

		/**
		 * Held weakly so that a pending task does not keep the data or the context reachable. If
		 * either has been collected, the task stops early.
		 */
		private final WeakReference<MarketingData> dataRef;
		private final WeakReference<Context> contextRef;
		private final MarketingCallback.ItemCallback callback;

		private LoadTask(Context context, MarketingData data,
						 MarketingCallback.ItemCallback callback) {
			this.callback = callback;
			this.dataRef = new WeakReference<>(data);
			this.contextRef = new WeakReference<>(context);
		}

		@Override
		public void run() {
			MarketingData data = dataRef.get();
			if (data == null) {
				return;
			}
			// Download and rendering happen before the activity check, so they still run while the
			// activity is finishing; only the callback is withheld then.
			boolean ret = data.downloadTemplates();
			if (ret) {
				data.renderItems();
			}
			Context context = contextRef.get();
			if (context == null) {
				return;
			}
			// The context is assumed to be an Activity here; any other Context type throws
			// ClassCastException.
			Activity activity = (Activity) context;
			if (activity.isFinishing() || activity.isDestroyed()) {
				return;
			}
			if (ret) {
				if (callback != null) {
					CallbackNotifier.notifySuccess(callback);
				}
			} else {
				AppLogger.log(MarketingData.BIZ_NAME, MarketingData.TAG,
						"load template failed.", null);
				if (callback != null) {
					CallbackNotifier.notifyFailure("load template failed.", callback);
				}
			}
		}
	}

	// render the first items through the presenter
	public static class RenderTask implements Runnable {

		private final WeakReference<MarketingPresenter> dataRef;
		private final WeakReference<Context> contextRef;
		private final List<MarketingItem> items;

		private RenderTask(Context context, MarketingPresenter data,
						   List<MarketingItem> items) {
			this.items = items;
			this.contextRef = new WeakReference<>(context);
			this.dataRef = new WeakReference<>(data);
		}

		private static final int MAX_BATCH_SIZE = 10;

		@Override
		public void run() {
			if (items == null) {
				return;
			}
			MarketingPresenter presenter = dataRef.get();
			if (presenter == null) {
				return;
			}
			// At most MAX_BATCH_SIZE items are rendered. With 25 items, only indexes 0 to 9 get
			// render calls, and the loop stops as soon as the activity is gone or collected.
			int batchSize = Math.min(items.size(), MAX_BATCH_SIZE);
			for (int i = 0; i < batchSize; i++) {
				Context context = contextRef.get();
				if (context == null) {
					break;
				}
				Activity activity = (Activity) context;
				if (activity.isFinishing() || activity.isDestroyed()) {
					break;
				}
				items.get(i).render(presenter, i);
			}
		}
	}

	private void renderItems() {
		renderList(this.context, this.env, items);
	}

	/**
	 * Builds a MistItem for each item whose model is loaded and counts them. Example: three items
	 * where the second template is not loaded give a count of 2. A finishing activity stops the
	 * loop, but the RenderTask is still posted, and renderItems ignores the count.
	 */
	private int renderList(final Context context, final Env env,
						   final List<MarketingItem> items) {

		if(CollectionUtils.isEmpty(items)) {
			return 0;
		}

		int renderCount = 0;
		for (int i = 0; i < items.size(); i++) {
			MarketingItem item = items.get(i);
			TemplateModel model = this.templateModels.get(item.templateName);

			if (model == null || !model.isLoaded()) {
				AppLogger
						.log(BIZ_NAME, TAG,
								"templateModel not loaded. tplId:" + item.templateName,
								null);
				continue;
			}

			if (this.context instanceof Activity) {
				Activity activity = (Activity) this.context;
				if (activity.isDestroyed() || activity.isFinishing()) {
					break;
				}
			}

			item.mistItem = new MistItem(context, env, model, item.data);
			item.mistItem.buildDisplayNode(0 / 0f, 0 / 0f, 0);
			MistManager.getInstance().getItemProcessor().process(context, item.mistItem);
			renderCount++;
		}

		TaskCoordinator.post(new RenderTask(this.context, this, this.items), 20);

		return renderCount;
	}

	private boolean downloadTemplates() {
		return downloadTemplateModels(this.context, this.env, this.templateIds);
	}

	/**
	 * Creates models only for names that are non-empty, not yet cached and have a stored template
	 * object. Each model is cached before the download runs, so later calls skip that name even if
	 * this download fails. The return value covers only this call's batch, which may be empty.
	 */
	private boolean downloadTemplateModels(Context context, Env env,
										   Collection<String> templateIds) {
		List<TemplateModel> models = new ArrayList<TemplateModel>();
		for (String tplId : templateIds) {
			if (TextUtils.isEmpty(tplId) || this.templateModels.containsKey(tplId)) {
				continue;
			}
			MistTemplatePO tplPO = this.templatePOs.get(tplId);
			if (tplPO == null) {
				AppLogger.log(BIZ_NAME, TAG,
						"templatePO not exist for template:" + tplId, null);
				continue;
			}
			TemplateModel model = MistManager.createTemplateModel(tplPO.toMistTemplate());
			models.add(model);
			this.templateModels.put(tplId, model);
		}
		return MistCore.getInstance().downloadTemplate(context, env, models);
	}
}
