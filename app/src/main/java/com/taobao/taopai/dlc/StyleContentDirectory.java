/*
 * A catalog directory node whose children are downloadable content items for one sticker style or
 * one material category. doLoadContent picks a data-service request by templateId, and each result
 * callback rebuilds childNodes with ContentItem children that learn their parent and position,
 * then reports success or failure through onLoadContentResult. Which of style and materialType is
 * set depends on the constructor used.
 */
package com.taobao.taopai.dlc;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.request.paster.MaterialType;
import com.taobao.taopai.business.request.paster.PasterData;
import com.taobao.taopai.business.request.paster.PasterItemBean;
import com.taobao.taopai.business.request.paster.PasterType;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class StyleContentDirectory extends AbstractContentNode {

    /**
     * Each method below first asks AndroidInstantRuntime.support whether this field handles its
     * key; if so, the receiver and arguments go to ipc$dispatch and the regular body is skipped.
     */
    private static transient IpChange $ipChange;

    private final MaterialType materialType;

    private final PasterType style;
    private final int channelCode;

    /**
     * Handed to observers through getChildNodes; replaced wholesale on each load result and
     * touched per index by notifyChildChanged.
     */
    private final ObservableArrayList<ContentNode> childNodes = new ObservableArrayList<>();

    private final Long templateId;
    private final String bizLine;

    static {
        ReportUtil.addClassCallTime(-850560373);
    }

    public StyleContentDirectory(DownloadableContentCatalog catalog, @NonNull PasterType style, int channelCode, Long templateId, String bizLine) {
        super(catalog, 3);
        this.style = style;
        this.channelCode = channelCode;
        this.templateId = templateId;
        this.bizLine = bizLine;

        // With materialType null, getName reads style.name, and the non-sticker branch of
        // doLoadContent would dereference materialType.categoryId.
        this.materialType = null;
    }

    public StyleContentDirectory(DownloadableContentCatalog catalog, @NonNull MaterialType materialType, int channelCode, Long templateId, String bizLine) {
        super(catalog, 3);
        this.materialType = materialType;
        this.channelCode = channelCode;
        this.templateId = templateId;
        this.bizLine = bizLine;

        this.style = null;
    }

    @NonNull
    public PasterType getMetadata() {
        if (AndroidInstantRuntime.support($ipChange, "175878")) {
            return (PasterType) $ipChange.ipc$dispatch("175878", new Object[]{this});
        }
        return style;
    }

    @Override
    public ObservableList<ContentNode> getChildNodes() {
        if (AndroidInstantRuntime.support($ipChange, "175857")) {
            return (ObservableList<ContentNode>) $ipChange.ipc$dispatch("175857", new Object[]{this});
        }
        return childNodes;
    }

    @Override
    public String getName() {
        if (AndroidInstantRuntime.support($ipChange, "175887")) {
            return (String) $ipChange.ipc$dispatch("175887", new Object[]{this});
        }
        if (style == null) {
            return materialType.name;
        }
        return style.name;
    }

    @Override
    public void notifyChildChanged(ContentNode childNode, int index) {
        if (AndroidInstantRuntime.support($ipChange, "175906")) {
            $ipChange.ipc$dispatch("175906", new Object[]{this, childNode, index});
            return;
        }
        // Writing the same element back into its slot makes the ObservableArrayList send a change
        // event for that index, so bound views refresh that child without any reordering.
        childNodes.set(index, childNodes.get(index));
    }

    @Override
    protected Disposable doLoadContent() {
        if (AndroidInstantRuntime.support($ipChange, "175851")) {
            return (Disposable) $ipChange.ipc$dispatch("175851", new Object[]{this});
        }
        // templateId must be non-null. A value of -1 selects the sticker list keyed by channelCode
        // and style; any other value fetches material data for bizLine, templateId and
        // materialType.categoryId. The returned Disposable lets the caller cancel the pending
        // request.
        if (templateId.longValue() == -1) {
            return catalog.getDataService().getStickerList(channelCode, 1, 80, style)
                    .subscribe((d, e) -> onContentListResult(d, e));
        } else {
            return catalog.getDataService().getMaterialDatas(bizLine, 1, 80, 2, templateId, materialType.categoryId)
                    .subscribe((d, e) -> onNewContentListResult(d, e));
        }
    }

    private void onContentListResult(PasterData data, Throwable e) {
        if (AndroidInstantRuntime.support($ipChange, "175919")) {
            $ipChange.ipc$dispatch("175919", new Object[]{this, data, e});
            return;
        }
        if (data != null && data.items != null) {
            // Children are collected in a separate list first, so observers see one clear and one
            // bulk insert rather than an event per item.
            ArrayList<ContentItem> newChildNodes = new ArrayList<>();
            for (int i = 0, size = data.items.size(); i < size; ++i) {
                PasterItemBean itemBean = data.items.get(i);
                ContentItem child = new ContentItem(catalog, itemBean);
                // The index given here equals the child's position in childNodes, which
                // notifyChildChanged later uses to find it.
                child.setParentNode(this, i);
                child.loadUrl();
                newChildNodes.add(child);
            }
            childNodes.clear();
            childNodes.addAll(newChildNodes);
        }
        // Success depends only on data being non-null: non-null data with null items still counts
        // as success but leaves the old children in place.
        onLoadContentResult(data != null, e);
    }

    /**
     * 新接口转换
     */
    private void onNewContentListResult(PasterData data, Throwable e) {
        if (AndroidInstantRuntime.support($ipChange, "175931")) {
            $ipChange.ipc$dispatch("175931", new Object[]{this, data, e});
            return;
        }
        if (data != null && data.items != null) {
            // Unlike onContentListResult, the list is cleared first and each child is added one at
            // a time, so observers get an event per item.
            childNodes.clear();

            for (int i = 0, size = data.items.size(); i < size; ++i) {
                PasterItemBean itemBean = data.items.get(i);
                ContentItem child = new ContentItem(catalog, itemBean);
                child.setParentNode(this, i);
                childNodes.add(child);
                child.loadUrl();
            }
        }
        onLoadContentResult(data != null, e);
    }

    /**
     * 返回运行时数据的id
     */
    @Override
    public long getRuntimeId() {
        if (AndroidInstantRuntime.support($ipChange, "175901")) {
            return ((Long) $ipChange.ipc$dispatch("175901", new Object[]{this})).longValue();
        }
        // A fixed 0 is returned whatever the style or material.
        return 0;
    }
}
