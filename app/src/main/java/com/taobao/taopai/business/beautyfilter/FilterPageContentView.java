/*
 * Builds one page of the recording screen's filter and beauty panel. At construction it picks one
 * of three layouts from the type tag at its position: a horizontal filter list, two beauty seek
 * bars, or a face-template list with a per-feature detail editor and seek bar. Each page writes
 * the user's choices into the shared RecorderModel (setFilter, setFaceBeautifier, updateFaceInfo,
 * setFaceShaper, saveShapeInfo) and refreshes its own widgets from the model's data. Only the
 * widgets of the chosen page are created, so the fields for the other two pages stay null. Most
 * methods first offer the call to the IpChange dispatcher and run their own body only when it
 * declines.
 */
package com.taobao.taopai.business.beautyfilter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.beautysdk.BeautyData;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.filter.FilterItemDecoration;
import com.taobao.taopai.business.project.SimpleFaceInfo;
import com.taobao.taopai.business.publish.ShootParam;
import com.taobao.taopai.business.publish.ShootUtil;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.ut.RecordPageTracker;
import com.taobao.taopai.business.util.ScreenUtils;
import com.taobao.taopai.business.util.TrackRecyclerViewHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.ele.R;

/**
 * Implements View.OnClickListener, but its own onClick body only dispatches; the real taps are
 * handled by the listeners each init method attaches to its widgets.
 */
public class FilterPageContentView implements View.OnClickListener {
    /**
     * When AndroidInstantRuntime.support accepts this object for a method key, that method's call
     * goes to ipc$dispatch and its body below is skipped; every method and anonymous listener in
     * the class repeats this pattern with its own field.
     */
    private static transient IpChange $ipChange;
    /**
     * Root of the inflated page. It stays null when types is null, when position is past its end,
     * or when the tag is none of "filter", "beauty" or "face".
     */
    public View view;
    public Context context;

    /**
     * Index into types that decides which of the three page kinds init builds.
     */
    private int position;

    /**
     * Filter list, created only on the "filter" page; startExposureTrack does nothing while it is
     * null.
     */
    private RecyclerView filterScrollView;
    private FilterBeautyAdapter filterAdapter;
    /**
     * Shared by initFilter and startExposureTrack; whichever runs first creates it as a horizontal
     * manager (orientation 0) and the other reuses it.
     */
    private LinearLayoutManager layoutManager;

    private LinearLayout beautyDetail;
    private RecyclerView beautyScrollView;

    private RecyclerView beautyDtailScrollView;
    private RelativeLayout resetProcess;
    private SeekBar mSeekBar;
    private TextView resetButton;

    private SeekBar skinBeautyProcess;
    private SeekBar faceBeautyProcess;
    private TextView skinBeautyProcessNum;
    private TextView faceBeautyProcessNum;

    private final RecorderModel mRecorderModel;
    private final FilterManager filterManger;
    private final FaceTemplateManager faceTemplateManager;

    private FaceBeautyAdapter faceBeautyAdapter;
    private FaceDetailEditAdapter faceDetailEditAdapter;

    /**
     * Face templates from the model. chooseCount counts taps on the current template (reset to 0
     * for all others), and choosed marks the template confirmed from the detail editor.
     */
    private List<FaceTemplateManager.TPFaceInfo> faceFilterList;
    private final List<BeautyFilterType> types;

    /**
     * Selects the shape-value scheme: when true, values are read and written through the AM
     * methods at the position mapped by faceDetailEditAdapter.itemInfos; when false, the rate
     * methods are indexed by currentFaceTypePos directly.
     */
    public boolean useAlimeda = true;
    /**
     * Index in faceFilterList of the selected template; starts at 0, so initFace uses the first
     * entry as currentFaceInfo.
     */
    private int currentFaceTemplate = 0;
    /**
     * Row of the detail editor whose value the face seek bar shows and edits; the template click
     * handler sets it back to 0 whenever a different template is picked.
     */
    private int currentFaceTypePos = 1;
    /**
     * List obtained from filterManger; item clicks read entries by adapter index, so it must stay
     * in the same order as the adapter's data.
     */
    private ArrayList<FilterRes1> resArrayList;
    private TrackRecyclerViewHelper filterHelper;

    static {
        ReportUtil.addClassCallTime(-1028549019);
        ReportUtil.addClassCallTime(-1201612728);
    }

    /**
     * Float callbacks for face, skin and teeth strength, stored through setListener.
     */
    public interface IProcessChangedListener {
        void onFaceBeauty(float process);
        void onSkinBeauty(float process);
        void onTeethBeauty(float process);
    }

    private IProcessChangedListener processChangedListener;
    private BeautyData currentBeautydata;
    private TaopaiParams params;

    /**
     * The collaborators are stored before init runs because init reads types, position and
     * filterManger, and its page builders read mRecorderModel, faceTemplateManager and params.
     */
    public FilterPageContentView(ViewGroup parent, int position, RecorderModel recordModel, List<BeautyFilterType> types, FaceTemplateManager faceTemplateManager, FilterManager filterManager, TaopaiParams params) {
        this.context = parent.getContext();
        this.position = position;
        this.mRecorderModel = recordModel;
        this.types = types;
        this.filterManger = filterManager;
        this.faceTemplateManager = faceTemplateManager;
        this.params = params;
        init(parent);
    }

    /**
     * Scrolls the filter list so the item at index sits away from the left edge. For index 0 or 1
     * it returns to the start. Otherwise it anchors the item two places earlier and shifts it left
     * by half a width computed in dp. For example, index 5 anchors position 3 at offset
     * -(dpToPx(7.5 + 18 + 78) / 2), which is about -51.75 dp.
     */
    private void filterScroll(int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132816")) {
            ipChange.ipc$dispatch("132816", new Object[]{this, Integer.valueOf(index)});
        } else if (index >= 2) {
            // Index 2 uses 18 dp in place of 7.5 dp, so the width is 114 dp and the offset is -57
            // dp. The width is converted to pixels before halving, so an odd pixel count loses its
            // half pixel to integer division.
            int marginWidth = ScreenUtils.dpToPx(this.context, (index == 2 ? (float) 18 : 7.5f) + ((float) 18) + ((float) 78));
            ((LinearLayoutManager) this.filterScrollView.getLayoutManager()).scrollToPositionWithOffset(index - 2, -(marginWidth / 2));
        } else {
            ((LinearLayoutManager) this.filterScrollView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        }
    }

    /**
     * Chooses the page kind from the tag of types[position] and inflates only that page. If the
     * list is null, the index is out of range or the tag matches none of the three, nothing is
     * built and view stays null.
     */
    private void init(ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132822")) {
            ipChange.ipc$dispatch("132822", new Object[]{this, parent});
        } else if (this.types != null && this.types.size() > this.position) {
            String tag = this.types.get(this.position).type;
            if (TextUtils.equals(tag, "filter")) {
                // The callback is registered before initFilter creates filterAdapter, which is why
                // every materialCallback method checks the adapter for null.
                this.filterManger.setMaterialCallback(this.materialCallback);
                this.resArrayList = this.filterManger.getResArrayList();
                initFilter(parent);
            } else if (TextUtils.equals(tag, "beauty")) {
                initBeauty(parent);
            } else if (TextUtils.equals(tag, "face")) {
                initFace(parent);
            }
        }
    }

    /**
     * Enables exposure tracking on the filter page. It reuses or creates the horizontal layout
     * manager and builds a new TrackRecyclerViewHelper from the adapter and manager. Each call
     * also adds another scroll listener, and each of those listeners reads the latest helper
     * field. On the beauty and face pages filterScrollView is null, so the call has no effect
     * there.
     */
    public void startExposureTrack() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132904")) {
            ipChange.ipc$dispatch("132904", new Object[]{this});
        } else if (this.filterScrollView != null && this.filterScrollView != null) {
            if (this.layoutManager == null) {
                this.layoutManager = new LinearLayoutManager(this.context);
                this.layoutManager.setOrientation(0);
                this.filterScrollView.setLayoutManager(this.layoutManager);
            }
            this.filterHelper = new TrackRecyclerViewHelper(this.filterAdapter, this.layoutManager);
            this.filterScrollView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1207099201);
                }

                @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "132692")) {
                        ipChange.ipc$dispatch("132692", new Object[]{this, recyclerView, Integer.valueOf(newState)});
                    } else if (newState == 0 && FilterPageContentView.this.filterHelper != null) {
                        FilterPageContentView.this.filterHelper.trackExposureOfItemWhenIDLE();
                    }
                }
            });
        }
    }

    /**
     * Inflates the filter page, fills the horizontal list with resArrayList, and scrolls to the
     * first entry flagged choosed so the current filter is visible. Choosing an item stores it in
     * the model. The page expects resArrayList to be non-null and, after the fallback fill below,
     * to hold at least one entry.
     */
    private void initFilter(ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132846")) {
            ipChange.ipc$dispatch("132846", new Object[]{this, parent});
            return;
        }
        this.view = LayoutInflater.from(this.context).inflate(R.layout.taopai_record_filter, parent, false);
        // Setting a click listener makes the page root clickable, so taps on its empty space are
        // consumed by this no-op handler.
        this.view.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                FilterPageContentView.onFilterViewClick(view);
            }
        });
        this.filterScrollView = (RecyclerView) this.view.findViewById(R.id.taopai_record_filter_pop_list);
        this.filterScrollView.addItemDecoration(new FilterItemDecoration(this.context));
        if (this.layoutManager == null) {
            this.layoutManager = new LinearLayoutManager(this.context);
            this.layoutManager.setOrientation(0);
            this.filterScrollView.setLayoutManager(this.layoutManager);
        }
        // An empty list from the manager is replaced by whatever initBeautyFilterRes returns, and
        // the adapter below is built from that result.
        if (this.resArrayList.isEmpty()) {
            this.resArrayList = this.filterManger.initBeautyFilterRes(this.resArrayList);
        }
        int filterIndex = 0;
        // The adapter receives 0 and the first entry as its initial selection; get(0) throws if
        // the list is still empty at this point.
        this.filterAdapter = new FilterBeautyAdapter(this.context, this.filterManger, this.resArrayList, 0, this.resArrayList.get(0), FilterBeautyAdapter.TYPE_RECORD);
        this.filterAdapter.setFilterInterface(new FilterBeautyAdapter.FilterInterface() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-593128013);
                ReportUtil.addClassCallTime(268644422);
            }

            @Override // com.taobao.taopai.business.beautyfilter.FilterBeautyAdapter.FilterInterface
            public void onItemChoosed(int index) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "132670")) {
                    ipChange.ipc$dispatch("132670", new Object[]{this, Integer.valueOf(index)});
                    return;
                }
                // The list index is written into the item before it is handed to setFilter, so the
                // model receives the position together with the filter.
                FilterRes1 filterRes1 = (FilterRes1) FilterPageContentView.this.resArrayList.get(index);
                filterRes1.filterIndex = index;
                FilterPageContentView.this.mRecorderModel.setFilter(filterRes1);
            }
        });
        this.filterScrollView.setAdapter(this.filterAdapter);
        // filterIndex counts the entries scanned, so it equals the position of the first choosed
        // item when the loop breaks. indexOf returns that same position unless an equal element
        // appears earlier in the list. If nothing is choosed, no scroll happens.
        Iterator<FilterRes1> it = this.resArrayList.iterator();
        while (true) {
            if (it.hasNext()) {
                if (it.next().choosed) {
                    filterScroll(this.resArrayList.indexOf(this.resArrayList.get(filterIndex)));
                    break;
                }
                filterIndex++;
            } else {
                break;
            }
        }
    }

    /**
     * Target of the filter page's root click listener; its body does nothing beyond the dispatch
     * check.
     */
    static void onFilterViewClick(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132876")) {
            ipChange.ipc$dispatch("132876", new Object[]{v});
        }
    }

    /**
     * Inflates the beauty page and binds two seek bars, each with its own number label, to the
     * model's current BeautyData. The face bar uses faceBeautyListener and the skin bar uses
     * skinBeautyListener.
     */
    private void initBeauty(ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "132825")) {
            this.view = LayoutInflater.from(this.context).inflate(R.layout.taopai_record_pop_beauty, parent, false);
            this.view.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    FilterPageContentView.onBeautyViewClick(view);
                }
            });
            // Read before updateBeautyPocess(-1) below, which dereferences it without a null
            // check, so the model must have beauty data when this page is built.
            this.currentBeautydata = this.mRecorderModel.getCurrentBeauty();
            this.faceBeautyProcessNum = (TextView) this.view.findViewById(R.id.tp_face_beauty_progress);
            this.faceBeautyProcess = (SeekBar) this.view.findViewById(R.id.tp_face_beauty);
            this.faceBeautyProcess.setOnSeekBarChangeListener(this.faceBeautyListener);
            this.skinBeautyProcessNum = (TextView) this.view.findViewById(R.id.tp_skin_beauty_progress);
            this.skinBeautyProcess = (SeekBar) this.view.findViewById(R.id.tp_skin_beauty);
            this.skinBeautyProcess.setOnSeekBarChangeListener(this.skinBeautyListener);
            // Type -1 matches none of the keys 0, 15 or 16, so both labels and both bars are
            // refreshed. Setting a bar's progress fires its listener when the value changes, and
            // that is the first change the faceInit and skinFirstInit flags skip for tracking.
            updateBeautyPocess(-1);
        } else {
            ipChange.ipc$dispatch("132825", new Object[]{this, parent});
        }
    }

    /**
     * Target of the beauty page's root click listener; its body does nothing beyond the dispatch
     * check.
     */
    static void onBeautyViewClick(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132857")) {
            ipChange.ipc$dispatch("132857", new Object[]{v});
        }
    }

    /**
     * Inflates the face page. It holds a template list (beautyScrollView) and a detail panel
     * (beautyDetail) with a seek bar and a reset row. One tap selects a template, and a second tap
     * on the same template swaps the list for the detail editor. The detail editor's callback
     * swaps back again.
     */
    private void initFace(ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132830")) {
            ipChange.ipc$dispatch("132830", new Object[]{this, parent});
            return;
        }
        this.view = LayoutInflater.from(this.context).inflate(R.layout.taopai_record_face_beauty, parent, false);
        this.view.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                FilterPageContentView.onFaceViewClick(view);
            }
        });
        this.mSeekBar = (SeekBar) this.view.findViewById(R.id.tp_face_process);
        this.mSeekBar.setOnSeekBarChangeListener(this.editFaceListener);
        this.resetButton = (TextView) this.view.findViewById(R.id.taopai_face_reset_textview);
        // Reset restores the value of the current detail row from defaultBShape into
        // currentBShape. It then pushes the face info to the model and re-reads the seek bar from
        // the restored value.
        this.resetButton.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-593128012);
                ReportUtil.addClassCallTime(-1201612728);
            }

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                float result;
                IpChange ipChange = $ipChange;
                if (!AndroidInstantRuntime.support(ipChange, "133041")) {
                    // Without a current template, which happens when the model returned no face
                    // infos, the tap does nothing.
                    if (FilterPageContentView.this.currentFaceInfo != null) {
                        if (!FilterPageContentView.this.useAlimeda) {
                            float result2 = FilterPageContentView.this.currentFaceInfo.defaultBShape.getRateValueByIndex(FilterPageContentView.this.currentFaceTypePos);
                            FilterPageContentView.this.currentFaceInfo.currentBShape.setValueByIndex(result2, FilterPageContentView.this.currentFaceTypePos);
                        } else {
                            // In the AM scheme the visible row is first mapped to its type
                            // position, and both the default read and the current write use that
                            // mapped index.
                            int noAlApos = FilterPageContentView.this.faceDetailEditAdapter.itemInfos.get(FilterPageContentView.this.currentFaceTypePos).getTypePosition();
                            result = FilterPageContentView.this.currentFaceInfo.defaultBShape.getAMValueByIndex(noAlApos);
                            FilterPageContentView.this.currentFaceInfo.currentBShape.setAMValueByIndex(result, noAlApos);
                        }
                        FilterPageContentView.this.mRecorderModel.updateFaceInfo(FilterPageContentView.this.currentFaceInfo);
                        FilterPageContentView.this.updateSeekBar();
                    }
                } else {
                    ipChange.ipc$dispatch("133041", new Object[]{this, v});
                }
            }
        });
        this.beautyScrollView = (RecyclerView) this.view.findViewById(R.id.taopai_record_face_pop_list);
        // The loop below iterates this list without a null check, so the model must return a list;
        // an empty list leaves currentFaceInfo null.
        this.faceFilterList = this.mRecorderModel.getFaceInfos(this.useAlimeda);
        List<FaceTemplateManager.TPFaceInfo> list = this.faceFilterList;
        if (list != null && list.size() > 0) {
            this.currentFaceInfo = this.faceFilterList.get(this.currentFaceTemplate);
        }
        this.beautyScrollView.addItemDecoration(new FilterItemDecoration(this.context));
        // Runs before the template adapter is created because the template click handler uses
        // faceDetailEditAdapter, beautyDetail and resetProcess, which are set here.
        initFaceDetail(this.view, this.useAlimeda);
        // Finds the first template whose filterIndex equals the model's filter index and marks it
        // as tapped once. The filterIndex value is passed to updateFaceTypeStatus as a list
        // position.
        Iterator<FaceTemplateManager.TPFaceInfo> it = this.faceFilterList.iterator();
        while (true) {
            if (it.hasNext()) {
                FaceTemplateManager.TPFaceInfo filterRes = it.next();
                if (filterRes.filterIndex == this.mRecorderModel.getFilterIndex()) {
                    updateFaceTypeStatus(filterRes.filterIndex);
                    break;
                }
            } else {
                break;
            }
        }
        this.faceBeautyAdapter = new FaceBeautyAdapter(this.context, this.faceFilterList);
        this.faceBeautyAdapter.setFilterInterface(new FaceBeautyAdapter.FilterInterface() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-593128011);
                ReportUtil.addClassCallTime(-7305471);
            }

            @Override // com.taobao.taopai.business.beautyfilter.FaceBeautyAdapter.FilterInterface
            public void onItemChoosed(int index) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "132781")) {
                    ipChange.ipc$dispatch("132781", new Object[]{this, Integer.valueOf(index)});
                    return;
                }
                // Reports the tapped template's type, turned into a string, before any state
                // changes.
                RecordPageTracker.TRACKER.specificFaceSelected("" + ((FaceTemplateManager.TPFaceInfo) FilterPageContentView.this.faceFilterList.get(index)).type, FilterPageContentView.this.params);
                // chooseCount 1 means the template was already selected by an earlier tap. For
                // example, the first tap on item 3 goes to the else branch, where
                // updateFaceTypeStatus(3) raises its count to 1. A second tap on item 3 then opens
                // the detail editor at the current row, hides the template list (GONE) and hides
                // the reset row (INVISIBLE). The count is not raised again here, so later taps
                // keep opening the editor.
                if (((FaceTemplateManager.TPFaceInfo) FilterPageContentView.this.faceFilterList.get(index)).chooseCount == 1) {
                    FilterPageContentView.this.faceDetailEditAdapter.setFilterInfo((FaceTemplateManager.TPFaceInfo) FilterPageContentView.this.faceFilterList.get(index), index, FilterPageContentView.this.currentFaceTypePos);
                    FilterPageContentView.this.beautyScrollView.setVisibility(8);
                    FilterPageContentView.this.beautyDetail.setVisibility(0);
                    FilterPageContentView.this.resetProcess.setVisibility(4);
                } else {
                    if (FilterPageContentView.this.faceFilterList != null && FilterPageContentView.this.faceFilterList.size() > 0) {
                        FilterPageContentView.this.currentFaceInfo = (FaceTemplateManager.TPFaceInfo) FilterPageContentView.this.faceFilterList.get(index);
                        FilterPageContentView.this.mRecorderModel.updateFaceInfo(FilterPageContentView.this.currentFaceInfo);
                    }
                    FilterPageContentView.this.updateFaceTypeStatus(index);
                    // Redraws the previously selected template, which still holds the old index at
                    // this point, so its highlight is cleared.
                    FilterPageContentView.this.faceBeautyAdapter.notifyItemChanged(FilterPageContentView.this.currentFaceTemplate);
                }
                // Runs after the branches above, so opening the editor on the same template keeps
                // the current row, while switching templates starts the next edit at row 0.
                if (FilterPageContentView.this.currentFaceTemplate != index) {
                    FilterPageContentView.this.currentFaceTypePos = 0;
                }
                FilterPageContentView.this.faceBeautyAdapter.notifyItemChanged(index);
                FilterPageContentView.this.currentFaceTemplate = index;
                // Created and registered with setFaceShaper only once. Later selections only
                // overwrite templateID and name on that same object and do not call setFaceShaper
                // again.
                if (FilterPageContentView.this.simpleFaceInfo == null) {
                    FilterPageContentView.this.simpleFaceInfo = new SimpleFaceInfo();
                    FilterPageContentView.this.mRecorderModel.setFaceShaper(FilterPageContentView.this.simpleFaceInfo);
                }
                FaceTemplateManager.TPFaceInfo info = (FaceTemplateManager.TPFaceInfo) FilterPageContentView.this.faceFilterList.get(index);
                FilterPageContentView.this.simpleFaceInfo.templateID = info.templateID;
                FilterPageContentView.this.simpleFaceInfo.name = info.name;
            }
        });
        this.beautyScrollView.setAdapter(this.faceBeautyAdapter);
    }

    static void onFaceViewClick(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132868")) {
            ipChange.ipc$dispatch("132868", new Object[]{v});
        }
    }

    /**
     * Binds the detail panel: a list of editable face features, a seek bar row and a reset row.
     * Row clicks choose which value the seek bar edits. The adapter's onCallback confirms a
     * template and returns to the template list.
     */
    private void initFaceDetail(View view, boolean useNewModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132835")) {
            ipChange.ipc$dispatch("132835", new Object[]{this, view, Boolean.valueOf(useNewModel)});
            return;
        }
        this.beautyDetail = (LinearLayout) view.findViewById(R.id.taopai_face_detail);
        this.resetProcess = (RelativeLayout) view.findViewById(R.id.taopai_face_reset_process);
        this.beautyDtailScrollView = (RecyclerView) view.findViewById(R.id.taopai_record_face_detail_list);
        this.faceDetailEditAdapter = new FaceDetailEditAdapter(this.context, this.faceTemplateManager, useNewModel);
        this.faceDetailEditAdapter.setFilterInterface(new FaceDetailEditAdapter.FaceDetailEditInterface() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-593128010);
                ReportUtil.addClassCallTime(-520186782);
            }

            @Override // com.taobao.taopai.business.beautyfilter.FaceDetailEditAdapter.FaceDetailEditInterface
            public void onCallback(int reseIndex) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "132749")) {
                    ipChange.ipc$dispatch("132749", new Object[]{this, Integer.valueOf(reseIndex)});
                    return;
                }
                FilterPageContentView.this.updateFaceChooseStatus(reseIndex);
                FilterPageContentView.this.mRecorderModel.saveShapeInfo();
                FilterPageContentView.this.faceBeautyAdapter.notifyDataSetChanged();
                FilterPageContentView.this.beautyScrollView.setVisibility(0);
                FilterPageContentView.this.beautyDetail.setVisibility(8);
            }
        });
        this.faceDetailEditAdapter.setOnItemLitener(new FaceDetailEditAdapter.OnItemListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-593128009);
                ReportUtil.addClassCallTime(468177605);
            }

            @Override // com.taobao.taopai.business.beautyfilter.FaceDetailEditAdapter.OnItemListener
            public void onItemClick(View view, int pos) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "132716")) {
                    ipChange.ipc$dispatch("132716", new Object[]{this, view, Integer.valueOf(pos)});
                    return;
                }
                FilterPageContentView.this.currentFaceTypePos = pos;
                FilterPageContentView.this.updateSeekBar();
                if (pos > 0) {
                    FilterPageContentView.this.resetProcess.setVisibility(0);
                } else {
                    FilterPageContentView.this.resetProcess.setVisibility(4);
                }
            }
        });
        this.beautyDtailScrollView.setAdapter(this.faceDetailEditAdapter);
    }

    /**
     * Interface method; apart from the dispatch check it does nothing.
     */
    @Override
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132886")) {
            ipChange.ipc$dispatch("132886", new Object[]{this, v});
        }
    }

    /**
     * Stores the listener for the IProcessChangedListener callbacks; a later call replaces the
     * earlier listener.
     */
    public void setListener(IProcessChangedListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132896")) {
            ipChange.ipc$dispatch("132896", new Object[]{this, listener});
            return;
        }
        this.processChangedListener = listener;
    }

    /**
     * Raises chooseCount of the template at index and zeroes every other entry, so at most the
     * tapped template keeps a non-zero count. For example, counts [1,0,0] and index 1 become
     * [0,1,0], and tapping index 1 again gives [0,2,0]. An index outside the list throws.
     */
    private void updateFaceTypeStatus(int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132951")) {
            ipChange.ipc$dispatch("132951", new Object[]{this, Integer.valueOf(index)});
        } else if (this.faceFilterList != null) {
            this.faceFilterList.get(index).chooseCount++;
            for (int i = 0; i < this.faceFilterList.size(); i++) {
                if (i != index) {
                    this.faceFilterList.get(i).chooseCount = 0;
                }
            }
        }
    }

    /**
     * Sets choosed on the template at index and clears it on all others, so exactly one template
     * is marked afterwards.
     */
    private synchronized void updateFaceChooseStatus(int index) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "132938")) {
            if (this.faceFilterList != null) {
                this.faceFilterList.get(index).choosed = true;
                for (int i = 0; i < this.faceFilterList.size(); i++) {
                    if (i != index) {
                        this.faceFilterList.get(i).choosed = false;
                    }
                }
            }
        } else {
            ipChange.ipc$dispatch("132938", new Object[]{this, Integer.valueOf(index)});
        }
    }

    /**
     * Points the face seek bar at the current detail row. The maximum comes from that row's
     * EditInfo rate count. The progress is the stored shape value, read by row index directly, or
     * through the mapped type position in the AM scheme. The float is truncated to int, and
     * because setProgress fires editFaceListener when the value changes, that truncated value is
     * written back and pushed to the model.
     */
    private void updateSeekBar() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132967")) {
            ipChange.ipc$dispatch("132967", new Object[]{this});
            return;
        }
        FaceDetailEditAdapter.EditInfo editInfo = this.faceDetailEditAdapter.getTypePosition(this.currentFaceTypePos);
        this.mSeekBar.setMax(editInfo.getRateCount());
        if (!this.useAlimeda) {
            this.mSeekBar.setProgress((int) this.currentFaceInfo.currentBShape.getRateValueByIndex(this.currentFaceTypePos));
            return;
        }
        this.mSeekBar.setProgress((int) this.currentFaceInfo.currentBShape.getAMValueByIndex(this.faceDetailEditAdapter.itemInfos.get(this.currentFaceTypePos).getTypePosition()));
    }

    /**
     * Handles the face bar. It writes the progress through updateBeautydata under key 0, which
     * also refreshes this bar and its label, and then copies it into currentBeautydata.skinBeauty.
     */
    private final SeekBar.OnSeekBarChangeListener faceBeautyListener = new SeekBar.OnSeekBarChangeListener() {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-593128008);
            ReportUtil.addClassCallTime(-1967544404);
        }

        @Override // android.widget.SeekBar.OnSeekBarChangeListener
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "132793")) {
                ipChange.ipc$dispatch("132793", new Object[]{this, seekBar, Integer.valueOf(progress), Boolean.valueOf(fromUser)});
                return;
            }
            // faceInit starts true, so the first progress change, the one set by
            // updateBeautyPocess(-1), is not reported; it is cleared right after, so every later
            // change is reported.
            if (!FilterPageContentView.this.faceInit) {
                RecordPageTracker.TRACKER.specificBeautySelected("meifu", FilterPageContentView.this.params);
                // Platforms B and C send a click event with different fixed arguments; on any
                // other platform only the page tracker call above runs.
                if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_B) {
                    ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK, "2101", "Click-Meiyane", "a2f12", "b21652", "c55313", "d114535", null);
                } else if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_C) {
                    ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK, "2101", "Click-Meiyanec", "a13", "b21652", "c55313", "d114535", null);
                }
            }
            FilterPageContentView.this.faceInit = false;
            FilterPageContentView.this.updateBeautydata(progress, 0);
            if (FilterPageContentView.this.currentBeautydata != null) {
                FilterPageContentView.this.currentBeautydata.skinBeauty = (float) progress;
            }
        }

        @Override // android.widget.SeekBar.OnSeekBarChangeListener
        public void onStartTrackingTouch(SeekBar seekBar) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "132800")) {
                ipChange.ipc$dispatch("132800", new Object[]{this, seekBar});
            }
        }

        @Override // android.widget.SeekBar.OnSeekBarChangeListener
        public void onStopTrackingTouch(SeekBar seekBar) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "132803")) {
                ipChange.ipc$dispatch("132803", new Object[]{this, seekBar});
            }
        }
    };
    /**
     * Declared after the listener that reads it; the listener reads it at call time, so it is
     * already true when the first change arrives.
     */
    private boolean faceInit = true;

    /**
     * Handles the skin bar under key 15 and copies the progress into skinType. Unlike the face
     * listener, it writes to the model before checking skinFirstInit, so the first change is
     * applied but not tracked.
     */
    private final SeekBar.OnSeekBarChangeListener skinBeautyListener = new SeekBar.OnSeekBarChangeListener() {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-593128007);
            ReportUtil.addClassCallTime(-1967544404);
        }

        @Override // android.widget.SeekBar.OnSeekBarChangeListener
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "133091")) {
                ipChange.ipc$dispatch("133091", new Object[]{this, seekBar, Integer.valueOf(progress), Boolean.valueOf(fromUser)});
                return;
            }
            FilterPageContentView.this.updateBeautydata(progress, 15);
            if (!FilterPageContentView.this.skinFirstInit) {
                RecordPageTracker.TRACKER.specificBeautySelected("fuse", FilterPageContentView.this.params);
            }
            FilterPageContentView.this.skinFirstInit = false;
            if (FilterPageContentView.this.currentBeautydata != null) {
                FilterPageContentView.this.currentBeautydata.skinType = (float) progress;
            }
        }

        @Override // android.widget.SeekBar.OnSeekBarChangeListener
        public void onStartTrackingTouch(SeekBar seekBar) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "133102")) {
                ipChange.ipc$dispatch("133102", new Object[]{this, seekBar});
            }
        }

        @Override // android.widget.SeekBar.OnSeekBarChangeListener
        public void onStopTrackingTouch(SeekBar seekBar) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "133112")) {
                ipChange.ipc$dispatch("133112", new Object[]{this, seekBar});
            }
        }
    };
    private boolean skinFirstInit = true;

    /**
     * Same pattern as the skin listener under key 16, storing into whitenTeeth and skipping
     * tracking for the first change. updateBeautyPocess refreshes no widget for key 16.
     */
    private final SeekBar.OnSeekBarChangeListener teethBeautyListener = new SeekBar.OnSeekBarChangeListener() {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-593128006);
            ReportUtil.addClassCallTime(-1967544404);
        }

        @Override // android.widget.SeekBar.OnSeekBarChangeListener
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "132722")) {
                ipChange.ipc$dispatch("132722", new Object[]{this, seekBar, Integer.valueOf(progress), Boolean.valueOf(fromUser)});
                return;
            }
            FilterPageContentView.this.updateBeautydata(progress, 16);
            if (!FilterPageContentView.this.teethFirstInit) {
                RecordPageTracker.TRACKER.specificBeautySelected("meiya", FilterPageContentView.this.params);
            }
            FilterPageContentView.this.teethFirstInit = false;
            if (FilterPageContentView.this.currentBeautydata != null) {
                FilterPageContentView.this.currentBeautydata.whitenTeeth = (float) progress;
            }
        }

        @Override // android.widget.SeekBar.OnSeekBarChangeListener
        public void onStartTrackingTouch(SeekBar seekBar) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "132733")) {
                ipChange.ipc$dispatch("132733", new Object[]{this, seekBar});
            }
        }

        @Override // android.widget.SeekBar.OnSeekBarChangeListener
        public void onStopTrackingTouch(SeekBar seekBar) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "132737")) {
                ipChange.ipc$dispatch("132737", new Object[]{this, seekBar});
            }
        }
    };
    private boolean teethFirstInit = true;

    /**
     * Writes the bar's progress into the current template's shape, either at currentFaceTypePos or
     * at the mapped type position in the AM scheme, and pushes the template to the model on every
     * change. It requires currentFaceInfo to be non-null.
     */
    private final SeekBar.OnSeekBarChangeListener editFaceListener = new SeekBar.OnSeekBarChangeListener() {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-1207099202);
            ReportUtil.addClassCallTime(-1967544404);
        }

        @Override // android.widget.SeekBar.OnSeekBarChangeListener
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "133008")) {
                ipChange.ipc$dispatch("133008", new Object[]{this, seekBar, Integer.valueOf(progress), Boolean.valueOf(fromUser)});
                return;
            }
            if (!FilterPageContentView.this.useAlimeda) {
                FilterPageContentView.this.currentFaceInfo.currentBShape.setValueByIndex(progress, FilterPageContentView.this.currentFaceTypePos);
            } else {
                int typePosition = FilterPageContentView.this.faceDetailEditAdapter.itemInfos.get(FilterPageContentView.this.currentFaceTypePos).getTypePosition();
                FilterPageContentView.this.currentFaceInfo.currentBShape.setAMValueByIndex(progress, typePosition);
            }
            FilterPageContentView.this.mRecorderModel.updateFaceInfo(FilterPageContentView.this.currentFaceInfo);
        }

        @Override // android.widget.SeekBar.OnSeekBarChangeListener
        public void onStartTrackingTouch(SeekBar seekBar) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "133018")) {
                ipChange.ipc$dispatch("133018", new Object[]{this, seekBar});
            }
        }

        @Override // android.widget.SeekBar.OnSeekBarChangeListener
        public void onStopTrackingTouch(SeekBar seekBar) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "133025")) {
                ipChange.ipc$dispatch("133025", new Object[]{this, seekBar});
            }
        }
    };

    /**
     * Stores progress into currentBeautydata under key type and hands the whole object to the
     * model. It skips both steps when there is no beauty data, but still refreshes the widgets for
     * that key.
     */
    private void updateBeautydata(int progress, int type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132929")) {
            ipChange.ipc$dispatch("132929", new Object[]{this, Integer.valueOf(progress), Integer.valueOf(type)});
            return;
        }
        if (this.currentBeautydata != null) {
            this.currentBeautydata.setValueByIndex((float) progress, type);
            this.mRecorderModel.setFaceBeautifier(this.currentBeautydata);
        }
        updateBeautyPocess(type);
    }

    private FaceTemplateManager.TPFaceInfo currentFaceInfo;
    private SimpleFaceInfo simpleFaceInfo;

    /**
     * Refreshes the beauty widgets for one key: 0 updates the face bar and label from skinBeauty,
     * 15 updates the skin bar and label from skinType, 16 updates nothing, and any other key
     * updates both labels and both bars. Every branch except 16 reads currentBeautydata without a
     * null check.
     */
    private void updateBeautyPocess(int type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132915")) {
            ipChange.ipc$dispatch("132915", new Object[]{this, Integer.valueOf(type)});
        } else if (type != 0) {
            if (type != 15) {
                if (type != 16) {
                    this.faceBeautyProcessNum.setText(Integer.toString((int) this.currentBeautydata.skinBeauty));
                    this.skinBeautyProcessNum.setText(Integer.toString((int) this.currentBeautydata.skinType));
                    this.faceBeautyProcess.setProgress((int) this.currentBeautydata.skinBeauty);
                    // Setting the skin bar to 50 fires skinBeautyListener when the bar was not
                    // already at 50, which calls updateBeautydata(50, 15). So building the beauty
                    // page stores 50 under key 15 and in skinType, whatever skinType held before.
                    this.skinBeautyProcess.setProgress(50);
                }
                return;
            }
            this.skinBeautyProcess.setProgress((int) this.currentBeautydata.skinType);
            this.skinBeautyProcessNum.setText(Integer.toString((int) this.currentBeautydata.skinType));
        } else {
            this.faceBeautyProcess.setProgress((int) this.currentBeautydata.skinBeauty);
            this.faceBeautyProcessNum.setText(Integer.toString((int) this.currentBeautydata.skinBeauty));
        }
    }

    /**
     * Receives filter-material events from filterManger. Every method ignores the event until
     * initFilter has created filterAdapter.
     */
    private final FilterManager.MaterialCallback materialCallback = new FilterManager.MaterialCallback() {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-593128014);
            ReportUtil.addClassCallTime(1896892877);
        }

        @Override // com.taobao.taopai.business.beautyfilter.FilterManager.MaterialCallback
        public void onFilterUpdate(ArrayList<FilterRes1> resArrayList) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "133138")) {
                ipChange.ipc$dispatch("133138", new Object[]{this, resArrayList});
            } else if (FilterPageContentView.this.filterAdapter != null) {
                FilterPageContentView.this.filterAdapter.notifyDataSetChanged();
                FilterPageContentView.this.filterAdapter.updateChooseStatus();
            }
        }

        @Override // com.taobao.taopai.business.beautyfilter.FilterManager.MaterialCallback
        public void updateFilterItemStatus(String pos) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "133159")) {
                ipChange.ipc$dispatch("133159", new Object[]{this, pos});
            } else if (FilterPageContentView.this.filterAdapter != null) {
                FilterPageContentView.this.filterAdapter.updateFilterItemStatus(pos);
            }
        }

        @Override // com.taobao.taopai.business.beautyfilter.FilterManager.MaterialCallback
        public void onItemOnClick(FilterRes1 filterRes1, int position) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "133147")) {
                ipChange.ipc$dispatch("133147", new Object[]{this, filterRes1, Integer.valueOf(position)});
            } else if (FilterPageContentView.this.filterAdapter != null) {
                FilterPageContentView.this.filterAdapter.onItemOnClick(filterRes1, position);
                FilterPageContentView.this.filterScroll(position);
            }
        }

        @Override // com.taobao.taopai.business.beautyfilter.FilterManager.MaterialCallback
        public void onFaceUpdate() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "133129")) {
                ipChange.ipc$dispatch("133129", new Object[]{this});
            }
        }
    };
}
