/*
 * Holds the publish options edited on a video publish screen and derives display and link state
 * from the launch TaopaiParams. The constructor seeds a PublishOptions1 from params, setProject
 * replaces it with the project's stored options when there are any, and save writes it back into
 * that project. Linked goods are resolved in a fixed priority: topic goods from params, then the
 * shop goods list when shouldLinkShopGoods holds, otherwise the user's selected goods cards.
 * Weitao flags depend on the identity and count stored by setWeitaoData. Goods detail queries run
 * only between onPostResume and onPause, because they register on the CompositeDisposable those
 * calls create and dispose.
 */
package com.taobao.taopai.business.share;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.msgcenter.GoodCard;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.module.upload.GoodsListItemModel;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.project.json.PublishOptions1;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.request.challenge.TopicInfo;
import com.taobao.taopai.business.request.location.LocationInfo;
import com.taobao.taopai.business.request.share.GoodsDetail;
import com.taobao.taopai.business.request.share.GoodsDetailQueryResult;
import com.taobao.taopai.business.request.weitao.WeitaoRemainModel;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PublishModel extends BaseObservable{
    /**
     * Checked at the top of each method: when AndroidInstantRuntime.support accepts the method's
     * id string, the call and its arguments are forwarded to this object and the method body below
     * is skipped.
     */
    private transient static IpChange $ipChange;
    @NonNull
    private PublishOptions1 publishOptions = new PublishOptions1();
    private TaopaiParams params;
    /**
     * Goods cards the user picked; counted by getSelectedGoodsCount and used as the last fallback
     * for linked goods.
     */
    private List<GoodCard> mSelectedGoods;
    /**
     * Shop goods list; used for linked goods when shouldLinkShopGoods is true.
     */
    private ArrayList<GoodsListItemModel> mQnBindGoodsList;
    /**
     * Comma-separated item ids, counted by getSkuCount.
     */
    private String itemIds;
    private Project project;
    /**
     * Stays empty until setWeitaoData runs; isWeitaoPublishDepleted reports depletion only for a
     * non-empty identity.
     */
    private String weitaoIdentity = "";
    /**
     * Remaining Weitao publish count, taken from the last setWeitaoData call.
     */
    private int weitaoCount = 0;
    private final DataService dataService;
    private final Context context;
    /**
     * Null before onPostResume and after onPause; loadGoodsDetailList and its result callback both
     * check for null.
     */
    private CompositeDisposable subscription;
    /**
     * Null until a goods detail query returns a result, so hasGoodsDetailList can tell "not
     * loaded" apart from an empty array.
     */
    private GoodsDetail[] goodsDetailList;

    static {
        ReportUtil.addClassCallTime(697899763);
    }

    /**
     * params must be non-null because it is read at once; the save-to-album flag and topic id and
     * title are copied into the fresh options.
     */
    public PublishModel(Context context, TaopaiParams params, DataService dataService) {
        this.context = context;
        this.params = params;
        this.dataService = dataService;
        this.publishOptions.saveToDCIM = params.isShareSave();
        publishOptions.topicId = params.topicId;
        publishOptions.topicName = params.topicTitle;
    }

    /**
     * 更新params
     */
    @Deprecated
    public void updateParams(@NonNull TaopaiParams params) {
        if (AndroidInstantRuntime.support($ipChange, "137938")) {
            $ipChange.ipc$dispatch("137938", new Object[]{this, params});
            return;
        }
        // Only swaps params; the options seeded in the constructor keep their earlier save flag
        // and topic values.
        this.params = params;
    }

    public void onPostResume() {
        if (AndroidInstantRuntime.support($ipChange, "137792")) {
            $ipChange.ipc$dispatch("137792", new Object[]{this});
            return;
        }
        // A new container on each resume, since an RxJava CompositeDisposable that has been
        // disposed disposes anything later added to it.
        subscription = new CompositeDisposable();
    }

    public void onPause() {
        if (AndroidInstantRuntime.support($ipChange, "137784")) {
            $ipChange.ipc$dispatch("137784", new Object[]{this});
            return;
        }
        // Requires a prior onPostResume, or subscription is null here. Disposing cancels a pending
        // goods query, and setting the field to null makes later loadGoodsDetailList calls return
        // early.
        subscription.dispose();
        subscription = null;
    }

    public void setProject(Project project) {
        if (AndroidInstantRuntime.support($ipChange, "137816")) {
            $ipChange.ipc$dispatch("137816", new Object[]{this, project});
            return;
        }
        // When the project holds no stored options, the current ones, including values seeded from
        // params, stay in use.
        PublishOptions1 publishOptions = ProjectCompat.getPublishOptions(project);
        if (publishOptions != null) {
            this.publishOptions = publishOptions;
        }
        this.project = project;
    }

    public String getTopicId() {
        if (AndroidInstantRuntime.support($ipChange, "137642")) {
            return (String) $ipChange.ipc$dispatch("137642", new Object[]{this});
        }
        return publishOptions.topicId;
    }

    public void setLocationInfo(LocationInfo info) {
        if (AndroidInstantRuntime.support($ipChange, "137805")) {
            $ipChange.ipc$dispatch("137805", new Object[]{this, info});
            return;
        }
        publishOptions.locationInfo = info;
    }

    public LocationInfo getLocationInfo() {
        if (AndroidInstantRuntime.support($ipChange, "137527")) {
            return (LocationInfo) $ipChange.ipc$dispatch("137527", new Object[]{this});
        }
        return publishOptions.locationInfo;
    }

    public boolean isPublishWeitao() {
        if (AndroidInstantRuntime.support($ipChange, "137708")) {
            return ((Boolean) $ipChange.ipc$dispatch("137708", new Object[]{this})).booleanValue();
        }
        return publishOptions.pushToWeitao;
    }

    public void setPublishWeitao(boolean publishWeitao) {
        if (AndroidInstantRuntime.support($ipChange, "137826")) {
            $ipChange.ipc$dispatch("137826", new Object[]{this, publishWeitao});
            return;
        }
        publishOptions.pushToWeitao = publishWeitao;
    }

    public boolean willPublishWeitao() {
        if (AndroidInstantRuntime.support($ipChange, "137946")) {
            return ((Boolean) $ipChange.ipc$dispatch("137946", new Object[]{this})).booleanValue();
        }
        // True only if the user wants to publish and quota is not exhausted; for example
        // pushToWeitao true, count 0 and a non-empty identity gives false.
        return publishOptions.pushToWeitao && !isWeitaoPublishDepleted();
    }

    public boolean isSaveEnabled() {
        if (AndroidInstantRuntime.support($ipChange, "137722")) {
            return ((Boolean) $ipChange.ipc$dispatch("137722", new Object[]{this})).booleanValue();
        }
        return publishOptions.saveToDCIM;
    }

    public void setSaveEnabled(boolean saveEnabled) {
        if (AndroidInstantRuntime.support($ipChange, "137844")) {
            $ipChange.ipc$dispatch("137844", new Object[]{this, saveEnabled});
            return;
        }
        publishOptions.saveToDCIM = saveEnabled;
    }

    public PublishOptions1 export() {
        if (AndroidInstantRuntime.support($ipChange, "137473")) {
            return (PublishOptions1) $ipChange.ipc$dispatch("137473", new Object[]{this});
        }
        return publishOptions;
    }

    public void setTopicInfo(TopicInfo topicInfo) {
        if (AndroidInstantRuntime.support($ipChange, "137876")) {
            $ipChange.ipc$dispatch("137876", new Object[]{this, topicInfo});
            return;
        }
        // A null topicInfo clears both the name and the id, which makes hasChallenge return false.
        String topicName = topicInfo != null ? topicInfo.title : null;
        String topicId = topicInfo != null ? topicInfo.id : null;
        publishOptions.topicName = topicName;
        publishOptions.topicId = topicId;
    }

    public boolean hasChallenge() {
        if (AndroidInstantRuntime.support($ipChange, "137676")) {
            return ((Boolean) $ipChange.ipc$dispatch("137676", new Object[]{this})).booleanValue();
        }
        // A challenge counts as present only when the topic name is non-empty, whatever the topic
        // id holds.
        return !TextUtils.isEmpty(publishOptions.topicName);
    }

    public String getTopicTitle() {
        if (AndroidInstantRuntime.support($ipChange, "137646")) {
            return (String) $ipChange.ipc$dispatch("137646", new Object[]{this});
        }
        return publishOptions.topicName;
    }

    public void setVideoDesc(@NonNull CharSequence videoDesc) {
        if (AndroidInstantRuntime.support($ipChange, "137882")) {
            $ipChange.ipc$dispatch("137882", new Object[]{this, videoDesc});
            return;
        }
        // Stored as a String snapshot; a null argument throws here.
        publishOptions.videoDesc = videoDesc.toString();
    }

    @Nullable
    public String getVideoDesc() {
        if (AndroidInstantRuntime.support($ipChange, "137654")) {
            return (String) $ipChange.ipc$dispatch("137654", new Object[]{this});
        }
        return publishOptions.videoDesc;
    }

    public void setVideoTitle(@NonNull CharSequence videoTitle) {
        if (AndroidInstantRuntime.support($ipChange, "137893")) {
            $ipChange.ipc$dispatch("137893", new Object[]{this, videoTitle});
            return;
        }
        publishOptions.videoTitle = videoTitle.toString();
    }

    public String getFinalVideoTitle() {
        if (AndroidInstantRuntime.support($ipChange, "137492")) {
            return (String) $ipChange.ipc$dispatch("137492", new Object[]{this});
        }
        // Title priority: the edited title when the title is editable, then the topic title for a
        // QnA topic, otherwise the video description. For example, a normal user outside a QnA
        // topic gets the description.
        if (hasEditableTitle()) {
            return publishOptions.videoTitle;
        } else if (params.isQnaTopic()) {
            return params.topicTitle;
        }
        return getVideoDesc();
    }

    public boolean hasEditableTitle() {
        if (AndroidInstantRuntime.support($ipChange, "137686")) {
            return ((Boolean) $ipChange.ipc$dispatch("137686", new Object[]{this})).booleanValue();
        }
        // Editable only for users whose type is not normal and only outside QnA topics.
        return !params.isUserTypeNormal() && !params.isQnaTopic();
    }

    public String getVideoTitle() {
        if (AndroidInstantRuntime.support($ipChange, "137671")) {
            return (String) $ipChange.ipc$dispatch("137671", new Object[]{this});
        }
        return publishOptions.videoTitle;
    }

    // Product (产品)
    public String getSkuList() {
        if (AndroidInstantRuntime.support($ipChange, "137626")) {
            return (String) $ipChange.ipc$dispatch("137626", new Object[]{this});
        }
        return itemIds;
    }

    public void setSkuList(String itemIds) {
        if (AndroidInstantRuntime.support($ipChange, "137865")) {
            $ipChange.ipc$dispatch("137865", new Object[]{this, itemIds});
            return;
        }
        this.itemIds = itemIds;
    }

    public int getSkuCount() {
        if (AndroidInstantRuntime.support($ipChange, "137615")) {
            return ((Integer) $ipChange.ipc$dispatch("137615", new Object[]{this})).intValue();
        }
        // Counts parts of the comma-separated ids: "a,b,c" gives 3, and null or empty gives 0.
        // Java's split drops trailing empty parts, so "a,b," gives 2 while "a,,b" gives 3.
        return TextUtils.isEmpty(itemIds) ? 0 : itemIds.split(",").length;
    }

    public void save() {
        if (AndroidInstantRuntime.support($ipChange, "137797")) {
            $ipChange.ipc$dispatch("137797", new Object[]{this});
            return;
        }
        // Without a project set, nothing is written and the options live only in this model.
        if (project != null) {
            ProjectCompat.setPublishOptions(project, publishOptions);
        }
    }

    public void setWeitaoData(WeitaoRemainModel repoModel) {
        if (AndroidInstantRuntime.support($ipChange, "137899")) {
            $ipChange.ipc$dispatch("137899", new Object[]{this, repoModel});
            return;
        }
        // repoModel must be non-null. Whenever quota data arrives, the push flag is reset to the
        // default for this identity, replacing any earlier choice.
        weitaoIdentity = repoModel.identity;
        weitaoCount = repoModel.getWeitaoCount();
        publishOptions.pushToWeitao = params.isDefaultPublishWeitao(weitaoIdentity);
    }

    public boolean isVideoTagsMutable() {
        if (AndroidInstantRuntime.support($ipChange, "137750")) {
            return ((Boolean) $ipChange.ipc$dispatch("137750", new Object[]{this})).booleanValue();
        }
        // This flag and the two below are decided by params for the identity stored by
        // setWeitaoData, so they may change after that call.
        return params.hasPublishVideoTags(weitaoIdentity);
    }

    public boolean isPublishWeitaoMutable() {
        if (AndroidInstantRuntime.support($ipChange, "137717")) {
            return ((Boolean) $ipChange.ipc$dispatch("137717", new Object[]{this})).booleanValue();
        }
        return params.isPublishWeitaoMutable(weitaoIdentity);
    }

    public boolean isSmartRecommendationEnabled() {
        if (AndroidInstantRuntime.support($ipChange, "137732")) {
            return ((Boolean) $ipChange.ipc$dispatch("137732", new Object[]{this})).booleanValue();
        }
        return params.hasSmartRecommendation(weitaoIdentity);
    }

    public boolean isWeitaoPublishDepleted() {
        if (AndroidInstantRuntime.support($ipChange, "137759")) {
            return ((Boolean) $ipChange.ipc$dispatch("137759", new Object[]{this})).booleanValue();
        }
        // Depleted means no remaining count for a known identity; before setWeitaoData, with count
        // 0 and identity empty, this is false.
        return weitaoCount <= 0 && !"".equals(weitaoIdentity);
    }

    /**
     * 获取淘口令中包含的商品数量
     */
    public int getGoodsDetailCount() {
        if (AndroidInstantRuntime.support($ipChange, "137503")) {
            return ((Integer) $ipChange.ipc$dispatch("137503", new Object[]{this})).intValue();
        }
        return goodsDetailList != null ? goodsDetailList.length : 0;
    }

    /**
     * 是否拉取到淘口令中商品的信息
     */
    public boolean hasGoodsDetailList() {
        if (AndroidInstantRuntime.support($ipChange, "137694")) {
            return ((Boolean) $ipChange.ipc$dispatch("137694", new Object[]{this})).booleanValue();
        }
        return goodsDetailList != null;
    }

    /**
     * 获取淘口令中商品的详细信息
     */
    public GoodsDetail getGoodsDetail(int index) {
        if (AndroidInstantRuntime.support($ipChange, "137496")) {
            return (GoodsDetail) $ipChange.ipc$dispatch("137496", new Object[]{this, index});
        }
        // Also covers a list that has not loaded, since the count is then 0 and every index
        // returns null.
        if (index >= getGoodsDetailCount()) {
            return null;
        }
        return goodsDetailList[index];
    }

    /**
     * 查询淘口令中的商品信息
     */
    public void loadGoodsDetailList(final Consumer<Throwable> callback) {
        if (AndroidInstantRuntime.support($ipChange, "137765")) {
            $ipChange.ipc$dispatch("137765", new Object[]{this, callback});
            return;
        }
        // Both early returns skip the callback, so the caller hears nothing when params has no
        // goods list or the model is paused.
        if (!params.hasGoodsList()) {
            return;
        }
        if (subscription == null) {
            return;
        }
        String[] goodsIds = params.getSanitizedGoodsList();
        Disposable disposable = dataService.getGoodsDetailList(goodsIds)
                .subscribe(new BiConsumer<GoodsDetailQueryResult, Throwable>() {
                    private transient static IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(666775232);
                        ReportUtil.addClassCallTime(1166585322);
                    }

                    @Override
                    public void accept(GoodsDetailQueryResult result, Throwable throwable) throws Exception {
                        if (AndroidInstantRuntime.support($ipChange, "137977")) {
                            $ipChange.ipc$dispatch("137977", new Object[]{this, result, throwable});
                            return;
                        }
                        // A null result, as on failure, keeps any earlier list rather than
                        // clearing it.
                        if (result != null) {
                            goodsDetailList = result.result;
                        }
                        // The throwable is passed through as received; the callback is skipped
                        // once onPause has set subscription to null.
                        if (callback != null && subscription != null) {
                            callback.accept(throwable);
                        }
                    }
                });
        // Registered so that onPause disposes the query if it is still pending.
        subscription.add(disposable);
    }

    //商品榜/淘口令
    public boolean shouldLinkShopGoods() {
        if (AndroidInstantRuntime.support($ipChange, "137916")) {
            return ((Boolean) $ipChange.ipc$dispatch("137916", new Object[]{this})).booleanValue();
        }
        // Topic goods take precedence; shop goods are linked only without them, and then only in
        // the Qianniu link-item scene or for a seller identity.
        if (shouldShowGoodsDetaiList()) return false;
        return params.isQianniuLinkItemScene() || TaopaiParams.isSeller(weitaoIdentity);
    }

    public int getSelectedGoodsCount() {
        if (AndroidInstantRuntime.support($ipChange, "137569")) {
            return ((Integer) $ipChange.ipc$dispatch("137569", new Object[]{this})).intValue();
        }
        return mSelectedGoods != null ? mSelectedGoods.size() : 0;
    }

    public void setSelectedGoods(List<GoodCard> selectedGoods) {
        if (AndroidInstantRuntime.support($ipChange, "137853")) {
            $ipChange.ipc$dispatch("137853", new Object[]{this, selectedGoods});
            return;
        }
        mSelectedGoods = selectedGoods;
    }

    public int getRemainingSelectedGoodsCount() {
        if (AndroidInstantRuntime.support($ipChange, "137559")) {
            return ((Integer) $ipChange.ipc$dispatch("137559", new Object[]{this})).intValue();
        }
        // Capacity is 6 cards; with 2 selected this gives 4. Nothing clamps the value, so more
        // than 6 selected gives a negative number.
        return 6 - getSelectedGoodsCount();//总商品数量6个，减去选品变量的商品数量
    }

    //获取选中商品的id
    private String[] getSelectedGoodsIds() {
        if (AndroidInstantRuntime.support($ipChange, "137582")) {
            return (String[]) $ipChange.ipc$dispatch("137582", new Object[]{this});
        }
        // Null cards and cards with empty ids are skipped; the method returns null rather than an
        // empty array when no id remains.
        if (mSelectedGoods != null) {
            ArrayList<String> ids = new ArrayList<>();
            for (GoodCard goodCard : mSelectedGoods) {
                if (goodCard == null) continue;
                if (!TextUtils.isEmpty(goodCard.getId())) ids.add(goodCard.getId());
            }
            if (!ids.isEmpty()) return ids.toArray(new String[0]);
        }
        return null;
    }


    public void setShopGoodsList(ArrayList<GoodsListItemModel> shopGoodsList) {
        if (AndroidInstantRuntime.support($ipChange, "137858")) {
            $ipChange.ipc$dispatch("137858", new Object[]{this, shopGoodsList});
            return;
        }
        mQnBindGoodsList = shopGoodsList;
    }

    public boolean isShopGoodsListEmpty() {
        if (AndroidInstantRuntime.support($ipChange, "137724")) {
            return ((Boolean) $ipChange.ipc$dispatch("137724", new Object[]{this})).booleanValue();
        }
        return mQnBindGoodsList == null || mQnBindGoodsList.isEmpty();
    }

    public ArrayList<GoodsListItemModel> getShopGoodsList() {
        if (AndroidInstantRuntime.support($ipChange, "137604")) {
            return (ArrayList) $ipChange.ipc$dispatch("137604", new Object[]{this});
        }
        return mQnBindGoodsList;
    }

    public int getShopGoodsCount() {
        if (AndroidInstantRuntime.support($ipChange, "137588")) {
            return ((Integer) $ipChange.ipc$dispatch("137588", new Object[]{this})).intValue();
        }
        return mQnBindGoodsList != null ? mQnBindGoodsList.size() : 0;
    }

    private String[] getShopGoodsIds() {
        if (AndroidInstantRuntime.support($ipChange, "137596")) {
            return (String[]) $ipChange.ipc$dispatch("137596", new Object[]{this});
        }
        // Same rules as getSelectedGoodsIds: null entries and empty item ids are dropped, and null
        // is returned when none remain.
        if (getShopGoodsCount() == 0) return null;
        ArrayList<String> ids = new ArrayList<>();
        for (GoodsListItemModel goodsListItemModel : mQnBindGoodsList) {
            if (goodsListItemModel == null) continue;
            if (!TextUtils.isEmpty(goodsListItemModel.itemId)) ids.add(goodsListItemModel.itemId);
        }
        if (ids.isEmpty()) return null;
        return ids.toArray(new String[0]);
    }

    public int getTopicGoodsCount() {
        if (AndroidInstantRuntime.support($ipChange, "137638")) {
            return ((Integer) $ipChange.ipc$dispatch("137638", new Object[]{this})).intValue();
        }
        return params.getSanitizedGoodsCount();
    }

    /**
     * Must stay in step with getLinkedGoodsCount. The count uses list sizes while these ids drop
     * empty entries, so 3 shop items with one empty itemId give a count of 3 but only 2 ids.
     */
    public String[] getLinkedGoodsIds() {
        if (AndroidInstantRuntime.support($ipChange, "137524")) {
            return (String[]) $ipChange.ipc$dispatch("137524", new Object[]{this});
        }
        if (getTopicGoodsCount() > 0) return params.getSanitizedGoodsList();
        if (shouldLinkShopGoods()) return getShopGoodsIds();
        return getSelectedGoodsIds();
    }

    /**
     * Exposed to data binding; like getLinkedGoodsIds, it picks topic goods first, then shop
     * goods, then selected goods.
     */
    @Bindable
    public int getLinkedGoodsCount() {
        if (AndroidInstantRuntime.support($ipChange, "137515")) {
            return ((Integer) $ipChange.ipc$dispatch("137515", new Object[]{this})).intValue();
        }
        final int topicGoodsCount = getTopicGoodsCount();
        if (topicGoodsCount > 0) return topicGoodsCount;
        if (shouldLinkShopGoods()) return getShopGoodsCount();
        return getSelectedGoodsCount();
    }

    //是否展示关联商品卡片列表
    public boolean shouldShowGoodsDetaiList() {
        if (AndroidInstantRuntime.support($ipChange, "137927")) {
            return ((Boolean) $ipChange.ipc$dispatch("137927", new Object[]{this})).booleanValue();
        }
        // True exactly when params carries topic goods, which also turns off shop goods linking in
        // shouldLinkShopGoods.
        final int topicGoodsCount = getTopicGoodsCount();
        return topicGoodsCount > 0;
    }

    public void setPosterImagePath(String posterImagePath) {
        if (AndroidInstantRuntime.support($ipChange, "137810")) {
            $ipChange.ipc$dispatch("137810", new Object[]{this, posterImagePath});
            return;
        }
        // An empty path is ignored and keeps the current cover. The old cover file is deleted only
        // when it differs from the new path, and any Throwable from the delete is swallowed so the
        // new path is stored either way. The change is written into the shared params object.
        if (TextUtils.isEmpty(posterImagePath)) return;
        if (!TextUtils.isEmpty(params.coverImagePath) && !params.coverImagePath.equals(posterImagePath)) {
            //删除老得封面，使用新的封面
            File mFile = new File(params.coverImagePath);
            try {
                if (mFile.exists()) {
                    mFile.delete();
                }
            } catch (Throwable e) {
                e.toString();
            }
        }
        params.coverImagePath = posterImagePath;
    }

    public boolean hasPosterImage() {
        if (AndroidInstantRuntime.support($ipChange, "137700")) {
            return ((Boolean) $ipChange.ipc$dispatch("137700", new Object[]{this})).booleanValue();
        }
        return !TextUtils.isEmpty(params.coverImagePath);
    }

    public int getRemainingRecommendedGoodsCount() {
        if (AndroidInstantRuntime.support($ipChange, "137548")) {
            return ((Integer) $ipChange.ipc$dispatch("137548", new Object[]{this})).intValue();
        }
        // Fixed at 6, whatever goods are already selected or linked.
        return 6;
    }

    public void onConfirmPublish() {
        if (AndroidInstantRuntime.support($ipChange, "137769")) {
            $ipChange.ipc$dispatch("137769", new Object[]{this});
            return;
        }
    }

    public void onDestroy() {
        if (AndroidInstantRuntime.support($ipChange, "137776")) {
            $ipChange.ipc$dispatch("137776", new Object[]{this});
            return;
        }
    }

}
