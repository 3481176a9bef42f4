/*
 * Directory node that loads a list of sticker categories and turns each one into a
 * StyleContentDirectory child. It starts in the directory state, so loadContent fetches right away
 * through the catalog's data service, and templateId decides which query is used. Each callback
 * rebuilds the observable child list, links every child back to this node with its index, and then
 * reports through onLoadContentResult. When a child later changes, notifyChildChanged re-sets its
 * list slot so bound list views refresh that position.
 */
package com.taobao.taopai.dlc;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.request.paster.MaterialType;
import com.taobao.taopai.business.request.paster.PasterType;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class CategoryDirectory extends AbstractContentNode {
    // Hot-patch dispatcher; when a patch is installed, methods delegate to it.
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-113104171);
    }

    /**
     * Exposed through getChildNodes and replaced as a whole on each successful load.
     */
    private final ObservableArrayList<StyleContentDirectory> childNodes = new ObservableArrayList<>();

    /**
     * Compared against -1 to pick the query; it must be non-null because the comparison unboxes
     * it.
     */
    private final Long templateId;

    private final String bizLine;

    private final int channelCode;

    private final int version;

    public CategoryDirectory(DownloadableContentCatalog catalog, int channelCode, Long templateId, String bizLine, int version) {
        super(catalog, STATE_DIRECTORY_INIT);
        this.channelCode = channelCode;
        this.version = version;
        this.templateId = templateId;
        this.bizLine = bizLine;
    }

    @Override
    public ObservableList<? extends ContentNode> getChildNodes() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175833")) {
            return (ObservableList<? extends ContentNode>) change.ipc$dispatch("175833", new Object[]{this});
        }

        return childNodes;
    }

    @Override
    void notifyChildChanged(ContentNode sender, int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175856")) {
            change.ipc$dispatch("175856", new Object[]{this, sender, position});
            return;
        }

        // Re-set the same element so list observers see a change at this position.
        childNodes.set(position, childNodes.get(position));
    }

    @Override
    protected Disposable doLoadContent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175821")) {
            return (Disposable) change.ipc$dispatch("175821", new Object[]{this});
        }

        // A templateId of -1 uses the channel-based query, which yields PasterType items; any
        // other id uses the bizLine and template query, which yields MaterialType items.
        if (templateId == -1) {
            return catalog.getDataService()
                    .getMaterialTypes("9", channelCode, version)
                    .subscribe((list, e) -> onStickerCategoryList(list, e));
        }
        return catalog.getDataService()
                .getMaterialTypes(2, bizLine, templateId, version)
                .subscribe((list, e) -> onNewStickerCategoryList(list, e));

    }

    private void onStickerCategoryList(List<PasterType> list, Throwable e) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175885")) {
            change.ipc$dispatch("175885", new Object[]{this, list, e});
            return;
        }

        // On a null list the old children stay and the load is reported as failed with e; an empty
        // list clears the children and still counts as success.
        if (list != null) {
            childNodes.clear();
            // Children are built in a temporary list so observers get one clear and then one batch
            // insert, rather than one event per child.
            final ArrayList<StyleContentDirectory> newNodes = new ArrayList<>();
            for (int i = 0, size = list.size(); i < size; ++i) {
                final PasterType category = list.get(i);
                final StyleContentDirectory child = new StyleContentDirectory(catalog, category, channelCode, templateId, bizLine);
                // Index i equals the child's final position in childNodes, which
                // notifyChildChanged relies on when it re-sets that slot.
                child.setParentNode(this, i);
                newNodes.add(child);
            }
            childNodes.addAll(newNodes);
        }
        // Sets the content bit on success, clears the pending handle, stores e and notifies
        // observers and any parent.
        onLoadContentResult(list != null, e);
    }

    /**
     * Same rebuild as onStickerCategoryList, applied to the MaterialType results of the
     * template-based query.
     */
    private void onNewStickerCategoryList(List<MaterialType> list, Throwable e) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175869")) {
            change.ipc$dispatch("175869", new Object[]{this, list, e});
            return;
        }

        if (list != null) {
            childNodes.clear();
            final ArrayList<StyleContentDirectory> newNodes = new ArrayList<>();
            for (int i = 0, size = list.size(); i < size; ++i) {
                final MaterialType category = list.get(i);
                final StyleContentDirectory child = new StyleContentDirectory(catalog, category, channelCode, templateId, bizLine);
                child.setParentNode(this, i);
                newNodes.add(child);
            }
            childNodes.addAll(newNodes);
        }
        onLoadContentResult(list != null, e);
    }


    /**
     * A category directory has no name or runtime id of its own; both methods return fixed values.
     */
    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175839")) {
            return (String) change.ipc$dispatch("175839", new Object[]{this});
        }

        return "";
    }

    @Override
    public long getRuntimeId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175846")) {
            return (Long) change.ipc$dispatch("175846", new Object[]{this});
        }

        return 0;
    }

}
