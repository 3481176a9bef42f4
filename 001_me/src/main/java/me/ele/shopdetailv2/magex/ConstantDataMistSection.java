/*
 * Turns a list of CellData into rendered Mist cells for a sectioned list, and sends cell events
 * both ways through a DataCenter. The owner first supplies templates, data, and collaborators
 * through the setters. Then createViewHolder wraps each view type's template in a FrameLayout
 * holder and, on main-thread idle, queues background creation of MistItems for every position of
 * that type. onBindViewHolder renders each position with a MistItem taken from its CellData, from
 * the shared mistItems map or newly created, and registers DataCenter callbacks for the template's
 * receive actions. The mistItems map is written from both the io thread and the main thread, so it
 * is a ConcurrentHashMap. Template refreshes from the engine re-bind the live holders.
 */
package me.ele.shopdetailv2.magex;

import android.content.Context;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.MistTemplateModelImpl;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.me.ele.android.datacenter.DataCenter;
import com.me.ele.android.datacenter.MessageCallback;
import com.taobao.orange.OrangeConfig;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.altriax.launcher.log.LauncherLog;
import me.ele.android.agent.core.cell.SectionCell;
import me.ele.android.agent.core.control.CellControlParams;
import me.ele.android.agent.core.control.CellControlProvider;
import me.ele.android.agent.core.control.LinkMode;
import me.ele.android.agent.core.control.ShowMode;
import me.ele.android.agent.core.exposure.CellExposureListener;
import me.ele.base.Logger2;
import me.ele.base.utils.CollectionUtils;
import me.ele.component.magex.MagexBiz;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.agent.SpecFood;
import me.ele.component.magex.agent.tab.TabAgent;
import me.ele.component.magex.model.CellData;
import me.ele.component.mist.MagexMistItem;
import me.ele.component.mist.MistErrorReporter;
import me.ele.component.mist.MistRenderer;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.component.mist.exposure.ExpPresenterProvider;
import me.ele.component.mist.monitor.MistMonitor;
import me.ele.component.mist.monitor.MistSwitch;
import me.ele.component.mist.render.RenderDataBinder;
import me.ele.component.mist.template.MistTemplate;
import me.ele.log.EleLog;

public class ConstantDataMistSection
        implements CellExposureListener, SectionCell, CellControlProvider, MagexEngine.TemplateRefreshListener {

	/**
	 * DataCenter boolean key; when it is true or absent, the holder's FrameLayout takes the
	 * rendered view's explicit pixel size.
	 */
	public static final String MESSAGE_HOLD_ITEM_SIZE_KEY = "MAGEX_KEY_MESSAGE_HOLD_ITEM_SIZE";
	private static final String TAG = "MistSection";
	/**
	 * Read once when the class loads, so changing the log level later has no effect on logError.
	 */
	private static final boolean DEBUG_ENABLED = Log.isLoggable(TAG, Log.VERBOSE);
	private final CellControlParams defaultConfig = new CellControlParams(ShowMode.ALWAYS, LinkMode.NONE, 0);
	protected List<CellData> dataList;
	protected TabAgent tabAgent;
	private Context context;

	/**
	 * Render items keyed by position and type, shared by the main-thread bind path and the
	 * io-thread prebuild in createMistItems.
	 */
	private

	ConcurrentHashMap<String, MistItem> mistItems;
	private String sectionName;
	private Map<String, MistTemplatePO> templates;
	private ExpPresenterProvider expPresenter;
	private DataCenter dataCenter;
	private boolean enabled;
	private MagexBiz magexBiz;
	private Disposable disposable;
	/**
	 * fire event
	 */

	private SpecFood.FireEventListener fireEventListener = new SpecFood.FireEventListener() {
		@Override
		public void onFireEvent(int eventId, String keyword, Object data, Object environment) {
			if (dataCenter != null) {
				dataCenter.sendMessage(keyword, data);
			}
		}
	};

	/**
	 * Weak references to holders, filled only when async refresh is on, so onTemplatesRefreshed
	 * can reach live holders without keeping recycled ones alive.
	 */
	private List<WeakReference<SpecFood>> holderRefs = new ArrayList<>();

	/**
	 * Swaps in the section's template for this position's type only when its version is strictly
	 * newer; for example a holder on version 3 upgrades to version 4 but keeps 3 when offered 3 or
	 * 2, and a template that fails to convert is ignored.
	 */
	private void refreshTemplate(SpecFood viewHolder, int position) {
		int oriVersion = viewHolder.template.getVersion();
		MistTemplatePO po = templates.get(getViewType(position));
		if (po != null && po.version > oriVersion) {
			MistTemplate template = po.toMistTemplate();
			if (template != null) {
				viewHolder.template = template;
			}
		}
	}

	/**
	 * Latest created holder per view type, weakly held; createMistItems borrows its template, env
	 * and delegate to prebuild items off the main thread.
	 */
	private HashMap<String, WeakReference<SpecFood>> holderMap = new HashMap<>();

	@Override
	public void onCellExposure(int position) {
		String type = getItemType(position);
		String cacheKey = makeCacheKey(position, type);
		MistItem mistItem = mistItems.get(cacheKey);
		if (mistItem != null) {
			if (mistItem instanceof MagexMistItem) {
				((MagexMistItem) mistItem).onExposure();
			}
		} else {
			EleLog.log(TAG, "onCellExposure", 6, "invalid index: " + position);
		}
	}

	@Override
	public void onCellRemainCount(int remainingCount) {
		if (dataList != null) {
			int currentNum = dataList.size();
			if (currentNum - remainingCount <= 5) {
				if (!preloadedSizes.contains(currentNum) && dataCenter != null &&
						"1".equals(OrangeConfig.getInstance().getConfig("tech_work", "enablePreload", "1"))) {
					dataCenter.sendMessage("event_page_load_more", null);
					preloadedSizes.add(currentNum);
				}
			}
		}
	}

	/**
	 * List sizes for which a load-more message was already sent.
	 */
	private Set<Integer> preloadedSizes = new HashSet<>();

	@Override
	public CellControlParams getCellControlParams(int position) {
		return enabled ? defaultConfig : null;
	}

	@Override
	public int getItemCount() {
		return dataList != null ? dataList.size() : 0;
	}

	@Override
	public String getViewType(int position) {
		return getCellType(position);
	}

	/**
	 * Returns null for an out-of-range position or a null CellData; callers then build keys
	 * containing the text "null".
	 */
	private String getItemType(int position) {
		if (dataList != null && position >= 0 && position < dataList.size()) {
			CellData item = dataList.get(position);
			if (item != null) {
				return item.getType();
			}
		}
		logEvent("MistAgent", "Can not find type for position ", String.valueOf(position));
		return null;
	}

	/**
	 * Reads the "code" field from the cell's JSON, used only to label logs and error reports.
	 */
	private String getItemCode(int position) {
		if (dataList != null && position >= 0 && position < dataList.size()) {
			CellData item = dataList.get(position);
			if (item != null && item.getData() != null) {
				return item.getData().getString("code");
			}
		}
		logEvent("MistAgent", new String[]{"Can not find type for position " + position});
		return null;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public Map<String, MistItem> getMistItems() {
		return mistItems;
	}

	@Override
	public String getCellType(int position) {
		return getItemType(position);
	}

	@Override
	@NonNull
	public SectionCell.ViewHolder onCreateViewHolder(String viewType, ViewGroup parent) {
		return createViewHolder(viewType, parent);
	}

	@NonNull
	public SpecFood createViewHolder(String viewType, ViewGroup parent) {
		long startTime = SystemClock.uptimeMillis();
		MistTemplatePO mistTemplate = templates.get(viewType);
		if (mistTemplate == null) {
			Logger2.log(TAG, "mist onCreateViewHolder type: " + viewType);
			MistErrorReporter.report("", "mistTemplate is null type:" + viewType, "2");
			return null;
		}

		// The frame is tagged with the section name so the view can be traced back to this
		// section.
		FrameLayout frameLayout = new FrameLayout(parent.getContext());
		frameLayout.setTag(sectionName);
		SpecFood viewHolder = new SpecFood(mistTemplate.toMistTemplate(), frameLayout);
		viewHolder.setFireEventListener(fireEventListener);
		// Creation time is kept on the holder and later passed to MistMonitor.trackRender together
		// with the bind time.
		viewHolder.createCost = SystemClock.uptimeMillis() - startTime;
		if (MistSwitch.isAsyncRefreshEnabled()) {
			holderRefs.add(new WeakReference<>(viewHolder));
		}
		holderMap.put(viewType, new WeakReference<>(viewHolder));
		// Each holder creation queues one idle-time pass that prebuilds MistItems for all
		// positions of this type.
		scheduleAsyncCreate(viewType);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(final SectionCell.ViewHolder holder, final int position) {
		updateViewHolder((SpecFood) holder, position);
	}

	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}

	public String getSectionName() {
		return sectionName;
	}

	public void setTabAgent(TabAgent tabAgent) {
		this.tabAgent = tabAgent;
	}

	/**
	 * data must be non-null because its size is read for logging; stale cached items are pruned
	 * right after the list is swapped.
	 */
	public ConstantDataMistSection setDataList(final List<CellData> data) {
		logEvent("MistAgent", "Set dataList ", String.valueOf(data.size()));
		dataList = data;
		removeStaleItems(dataList);
		return this;
	}

	public ConstantDataMistSection setTemplates(Map<String, MistTemplatePO> templates) {
		this.templates = templates;
		return this;
	}

	/**
	 * The context is used to create, prerender and render every MistItem.
	 */
	public ConstantDataMistSection(Context context) {
		this.context = context;
		mistItems = new ConcurrentHashMap<>();
	}

	/**
	 * position must be a valid index into dataList, because it is read without a bounds check.
	 */
	public void updateViewHolder(SpecFood viewHolder, int position) {
		long startTime = SystemClock.uptimeMillis();
		// A missing CellData or missing JSON reports error code "3" and leaves the holder's
		// current view untouched.
		CellData cellData = dataList != null ? dataList.get(position) : null;
		JSONObject bizJson = cellData == null ? null : cellData.getData();
		if (bizJson == null) {
			Logger2.log(TAG, "updateViewHolder mist " + getItemCode(position) + " data is null");
			MistErrorReporter.report(getItemCode(position), "data is null", "3");
			return;
		} else {
			// Writes the position into the shared JSON so the template can read its own index; the
			// cell data is changed in place.
			bizJson.put("sort_index", position);
		}

		FrameLayout frameLayout = (FrameLayout) viewHolder.getItemView();
		if (MistSwitch.isTemplateUpgradeEnabled()) {
			refreshTemplate(viewHolder, position);
		}

		MistTemplate template = viewHolder.template;
		// Bind and prebuild share this "type-position" key, so an item prebuilt by createMistItems
		// is reused here instead of being created again.
		String realKey = getViewType(position) + "-" + position;
		MistItem mistItem = cellData.getMistItem();
		// An item attached to the CellData takes precedence over the cache; otherwise a cached
		// item is reused, or a new one is created, prerendered and cached.
		if (mistItem == null) {
			LauncherLog.print("[MistSection] pre draw mist data ONLINE >>");


			mistItem = mistItems.get(realKey);
			if (mistItem == null) {
				mistItem = MistRenderer.getInstance().createMistItem(context, MistRenderer.toTemplateModel(template), viewHolder.env, viewHolder.delegate, bizJson);

				if (mistItem != null) {
					MistRenderer.getInstance().getPrerenderer().prerender(context,mistItem);
					mistItems.put(realKey, mistItem);

				}
				Log.i(TAG, "updateViewHolder: new mistItem");


			} else {
				Log.i(TAG, "updateViewHolder: old mistItem");
			}

			LauncherLog.print("[MistSection] pre draw mist data ONLINE", !TextUtils.isEmpty(sectionName) ? sectionName : "null");
			LauncherLog.print("[MistSection] pre draw mist data ONLINE <<");
		} else {
			Log.i(TAG, "updateViewHolder: data.getMistItem != null");
		}

		// The name and version recorded here let onTemplatesRefreshed decide later whether this
		// holder needs a newer template; a null version marks a holder that had no template model.
		if (mistItem != null && mistItem.getTemplateModel() != null) {
			viewHolder.templateName = mistItem.getTemplateModel().getName();
			viewHolder.templateVersion = mistItem.getTemplateModel().getActuallyVersion();
		} else {
			viewHolder.templateName = viewHolder.template.getName();
			viewHolder.templateVersion = null;
			logEvent("AsyncRefresh", viewHolder.templateName, " mistItem is null ", String.valueOf(viewHolder.hashCode()), "  viewholder version ", viewHolder.templateVersion);
		}
		viewHolder.position = position;
		// Without an item nothing can render, so the frame is emptied to avoid showing a previous
		// cell's content.
		if (mistItem == null) {
			Logger2.log(TAG, "mist " + getItemCode(position) + " mistItem is null");
			MistErrorReporter.report(getItemCode(position), " mistItem is null", "1");
			frameLayout.removeAllViews();
			return;
		}
		// Magex items receive the exposure presenter, DataCenter, biz and section name before
		// rendering, so the events and exposure they produce route through this section.
		if (mistItem instanceof MagexMistItem) {
			if (expPresenter != null) {
				((MagexMistItem) mistItem).setExpPresenter(expPresenter.getExpPresenter());
			}
			((MagexMistItem) mistItem).setDataCenter(dataCenter);
			((MagexMistItem) mistItem).setMagexBiz(magexBiz);
			((MagexMistItem) mistItem).setSectionName(sectionName);
		}

		View reuseView = mistItem.getConvertView();
		View child = frameLayout.getChildAt(0);
		// 优先复用已添加的子 View，否则使用 convertView
		View ppView = (child != null) ? child : reuseView;
		long createViewStart = SystemClock.elapsedRealtime();
		MistRenderer.RenderResult result = MistRenderer.getInstance()
				.render(context, template, bizJson, ppView, viewHolder.attachToParent ?
						frameLayout : null, viewHolder.env, viewHolder.delegate, mistItem);
		logError("---[updateViewHolder]---createView---cost---" + (SystemClock.elapsedRealtime() - createViewStart));
		if (result != null && result.isSuccess()) {
			// Old children are removed only after a successful render; on failure the previous
			// content stays visible.
			frameLayout.removeAllViews();

			RenderDataBinder.bind(result, bizJson);
			// Android refuses to add a view that still has a parent, so a reused view is detached
			// first.
			ViewParent parent = result.view.getParent();
			if (parent != null) {
				((ViewGroup) parent).removeView(result.view);
			}
			boolean messageHoldItemSize;
			if (dataCenter != null) {
				messageHoldItemSize = dataCenter.getBoolean(MESSAGE_HOLD_ITEM_SIZE_KEY, true);
			} else {
				messageHoldItemSize = true;
			}
			// Only positive pixel sizes are copied; MATCH_PARENT (-1) and WRAP_CONTENT (-2) are
			// negative and leave the frame's size as it is.
			if (messageHoldItemSize
					&& result.view.getLayoutParams() != null
					&& result.view.getLayoutParams().width > 0
					&& result.view.getLayoutParams().height > 0) {
				if (frameLayout.getLayoutParams() != null) {
					frameLayout.getLayoutParams().width = result.view.getLayoutParams().width;
					frameLayout.getLayoutParams().height = result.view.getLayoutParams().height;
				} else {
					ViewGroup.LayoutParams frlp = new ViewGroup.LayoutParams(result.view.getLayoutParams().width, result.view.getLayoutParams().height);
					frameLayout.setLayoutParams(frlp);
				}
			}
			// Caches data, index and event holder on the render node before the view is attached.
			bindCacheData(result, bizJson, position, viewHolder.eventHolder);
			frameLayout.addView(result.view);
			long costMs = SystemClock.uptimeMillis() - startTime;
			MistMonitor.trackRender(template, viewHolder.createCost, costMs);
			Logger2.log(TAG, "mist " + getItemCode(position) + " addView success");
			AppMonitor.Alarm.commitSuccess("mist", "mist_show");
			EleLog.log("mist", "mist error", 2, "mist " + getItemCode(position) + " addView success");
		}
		// Every template action whose name starts with "onReceiveEvent_" is registered as a
		// DataCenter callback, so a message with that name runs the action on this item. Payloads
		// that are not Maps are ignored.
		if (dataCenter != null && mistItem != null) {
			TemplateModel templateModel = mistItem.getTemplateModel();
			if (templateModel instanceof MistTemplateModelImpl) {
				TemplateObject actionsList = ((MistTemplateModelImpl) templateModel).getActionsList();
				if (CollectionUtils.isNotEmpty(actionsList)) {
					Set<Map.Entry<String, Object>> entrySet = actionsList.entrySet();
					for (Map.Entry<String, Object> entry : entrySet) {
						if (entry != null && entry.getKey() != null && entry.getValue() != null) {
							final String eventName = entry.getKey();
							if (eventName.startsWith("onReceiveEvent_")) {
								final MistItem finalItem = mistItem;

								MessageCallback callback = new MessageCallback() {
									@Override
									public Object onCalled(String s, Object o) {
										if (o instanceof Map) {
											finalItem.runAction(eventName, (Map<String, Object>) o);
										}
										return null;
									}
								};
								dataCenter.registerCallback(eventName, callback);
							}
						}
					}
				}
			}
		}
	}


	/**
	 * Returns the MistTemplate stored in the model's "mist_template" extra, or null when the model
	 * or that extra is absent or of another type.
	 */
	private MistTemplate extractTemplate(MistItem mistItem) {
		TemplateModel tem = mistItem.getTemplateModel();
		if (tem == null) {
			return null;
		}

		Object templateExtra = tem.getExtraValue("mist_template");
		if (templateExtra != null && templateExtra instanceof MistTemplate) {
			return (MistTemplate) templateExtra;
		}
		return null;
	}

	/**
	 * 将数据、位置和事件监听缓存到 commonCache 中。
	 */
	private void bindCacheData(MistRenderer.RenderResult result, JSONObject data, final int position, SpecFood.EventHolder listener) {
		result.node.commonCache.put("bizData", data);
		result.node.commonCache.put("CachedKey_Index", position);
		result.node.commonCache.put("CachedKey_OnFireEventListener", listener);
		listener.data = data;
	}

	/**
	 * Keeps only entries whose key equals makeCacheKey for a current position and type; every
	 * other entry is cleared and removed. A null list therefore clears the whole cache.
	 */
	private void removeStaleItems(List<CellData> oriList) {
		List<CellData> dataList = oriList;
		if (dataList == null) {
			dataList = new ArrayList<>();
		}
		List<String> res = new ArrayList<>();
		for (int i = 0; i < dataList.size(); i++) {
			String key = makeCacheKey(i, getItemType(i));
			if (mistItems.containsKey(key)) {
				res.add(key);
			}
		}

		Iterator<Map.Entry<String, MistItem>> iterator = mistItems.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, MistItem> stringMistItemEntry = iterator.next();
			if (res.contains(stringMistItemEntry.getKey())) {
				continue;
			}
			MistItem item = stringMistItemEntry.getValue();
			if (item != null) {
				item.clear();
			}
			iterator.remove();
		}
	}


	/**
	 * View types whose prebuild has already started; entries are never removed, so each type is
	 * prebuilt at most once per section.
	 */
	private List<String> pendingKeys = new LinkedList<>();

	private void scheduleAsyncCreate(final String key) {
		// Idle handlers are attached to the calling thread's queue, so this runs only on the main
		// thread; calls from other threads skip the prebuild.
		if (Looper.getMainLooper() != Looper.myLooper()) {
			return;
		}
		Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
			@Override
			public boolean queueIdle() {
				startAsyncCreate(key);
				// Returning false removes the handler after its single run.
				return false;
			}
		});
	}

	private void startAsyncCreate(String key) {
		if (pendingKeys.contains(key) || TextUtils.isEmpty(key)) {
			return;
		}
		pendingKeys.add(key);
		// The item creation runs on the io scheduler, keeping the main thread free while several
		// templates are built.
		Observable.create((emitter) -> createMistItems(key, emitter))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe();
	}

	/**
	 * For each position of the given type with no cached item, this builds and prerenders an item
	 * from the live holder's template. It does nothing for that type when the holder has already
	 * been collected.
	 */
	private void createMistItems(String key, ObservableEmitter emitter) throws Exception {
		for (int i = 0; dataList != null && i < dataList.size(); i++) {
			String viewType = getViewType(i);
			String realKey = viewType + "-" + i;
			if (key.equals(viewType) && mistItems.get(realKey) == null) {
				if (holderMap.get(viewType) != null) {
					WeakReference<SpecFood> weakReference = holderMap.get(viewType);
					if (weakReference != null && weakReference.get() != null) {
						SpecFood specFood = weakReference.get();
						CellData item = dataList.get(i);
						JSONObject bizJson = item == null ? null : item.getData();
						MistTemplate template = specFood.template;
						MistItem mistItem = MistRenderer.getInstance().createMistItem(context, MistRenderer.toTemplateModel(template),
								specFood.env, specFood.delegate, bizJson);
						Log.i(TAG, "asyncCreateMistItem: success" + i);

						MistRenderer.getInstance().getPrerenderer().prerender(context,mistItem);


						// Checked again because a bind on the main thread may have cached an item
						// for this key while this one was being built; the first stored item wins.
						if (mistItem != null && mistItems.get(realKey) == null) {
							mistItems.put(realKey, mistItem);
						}
					}
				} else {
					Log.i(TAG, "asyncCreateMistItem: failed holder == null" + i);
				}
			} else {
				Log.i(TAG, "asyncCreateMistItem: failed" + (key.equals(getViewType(i)) ? "" : "ItemViewType不同") + (mistItems.get(realKey) != null ? "mistItem已创建" : "") + i);
			}
		}
	}

	/**
	 * Produces keys such as "3@banner" for position 3 and type "banner"; this format is used by
	 * onCellExposure and removeStaleItems.
	 */
	private String makeCacheKey(int position, String type) {
		return position + "@" + type;
	}

	public void setExpPresenter(ExpPresenterProvider mExpPresenter) {
		this.expPresenter = mExpPresenter;
	}

	public void setDataCenter(DataCenter dataCenter) {
		this.dataCenter = dataCenter;
	}

	public void setMagexBiz(MagexBiz magexBiz) {
		// The refresh listener is added only the first time a non-null biz is set while async
		// refresh is on, so repeated calls do not register it twice.
		if (MistSwitch.isAsyncRefreshEnabled() && this.magexBiz == null && magexBiz != null) {
			magexBiz.getEngine().addTemplateRefreshListener(this);
		}
		this.magexBiz = magexBiz;
	}

	private static void logError(@NonNull String msg) {
		// Error logs are emitted only when VERBOSE logging was enabled for the tag at class load.
		if (!DEBUG_ENABLED) {
			return;
		}
		Log.e(TAG, msg);
	}

	private static void logEvent(String tag, String... msgArray) {

	}

	@Override
	public void onTemplatesRefreshed(Map<String, MagexEngine.TemplateRefreshListener.RefreshInfo> instructions) {
		// Each live holder is matched to an instruction by template name.
		if (instructions == null) {
			return;
		}
		for (WeakReference<SpecFood> reference : holderRefs) {
			SpecFood specFood = reference.get();
			if (specFood != null && specFood.templateName != null) {
				MagexEngine.TemplateRefreshListener.RefreshInfo instruction = instructions.get(specFood.templateName);
				if (instruction != null && instruction.version != null) {
					// A holder bound without a template model has a null version, so it always
					// takes the new template. A holder with a version switches only under the
					// "asyncRefresh" strategy and a different version string; for example "2" to
					// "3" re-binds, while "3" to "3" does not.
					if (specFood.templateVersion == null) {
						logEvent("AsyncRefresh", "downloadStrategy ", instruction.strategy, ": viewholder:", String.valueOf(specFood.hashCode()), " =>", ": update ", specFood.templateName, " from version null to version ", instruction.version);
						specFood.template = instruction.template;
						// Re-binds at the position stored on the holder during its last bind.
						updateViewHolder(specFood, specFood.position);

					} else if ("asyncRefresh".equals(instruction.strategy) && !specFood.templateVersion.equals(instruction.version)) {
						logEvent("AsyncRefresh", "downloadStrategy ", instruction.strategy, ": viewholder:", String.valueOf(specFood.hashCode()), " =>", ": update ", specFood.templateName, " from version ", specFood.templateVersion, " to version ", instruction.version);

						specFood.template = instruction.template;
						updateViewHolder(specFood, specFood.position);
					} else {
						logEvent("AsyncRefresh", "downloadStrategy ", instruction.strategy, ": viewholder:", String.valueOf(specFood.hashCode()), " =>",
								specFood.templateName, " currentVersion: ", specFood.templateVersion, "  refreshVersion: ", instruction.version, "   no need to update ");
					}
				}
			}
		}
	}
}
