/*
 * Sends the capture and editing screens' remote requests and uploads. Each method fills a request
 * parameter object and sends it one of two ways: through a new Business object that reports to an
 * MtopRequestListener callback, or through a RequestBuilder that yields an RxJava Single. Most
 * Single-returning methods unwrap response.data, or a deeper field, with map; others return the
 * whole Response so callers can read its envelope. Face swap is split into a request call and a
 * status query keyed by a request id, and the status query re-parses the algorithm payload into a
 * caller-chosen type. Uploads wrap the uploader manager in a Single, and setInstance and
 * newInstance share one optional instance held in a static field.
 */
package com.taobao.taopai.business.request;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.taobao.taopai.business.bean.share.TagResultModel;
import com.taobao.taopai.business.module.upload.UploaderTask;
import com.taobao.taopai.business.module.upload.UploaderTaskAdapter;
import com.taobao.taopai.business.music2.request.category.MusicCategoryModel;
import com.taobao.taopai.business.music2.request.category.MusicCategoryParams;
import com.taobao.taopai.business.music2.request.like.MusicLikeBusiness;
import com.taobao.taopai.business.music2.request.like.MusicLikeModel;
import com.taobao.taopai.business.music2.request.like.MusicLikeParams;
import com.taobao.taopai.business.music2.request.like.MusicUnlikeBusiness;
import com.taobao.taopai.business.music2.request.list.MusicListLikeBusiness;
import com.taobao.taopai.business.music2.request.list.MusicListLikeModel;
import com.taobao.taopai.business.music2.request.list.MusicListLikeParams;
import com.taobao.taopai.business.music2.request.list.MusicListTagModel;
import com.taobao.taopai.business.music2.request.list.MusicListTagParams;
import com.taobao.taopai.business.music2.request.url.MusicUrlModel;
import com.taobao.taopai.business.music2.request.url.MusicUrlParams;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.project.VideoTagInfo;
import com.taobao.taopai.business.qianniu.bindnew.BindGoodsParams;
import com.taobao.taopai.business.qianniu.request.AddVideoParams;
import com.taobao.taopai.business.qianniu.request.AddVideoResultModel;
import com.taobao.taopai.business.qianniu.request.BindGoodsVideoParams;
import com.taobao.taopai.business.qianniu.request.BindGoodsVideoRequestParams;
import com.taobao.taopai.business.qianniu.request.BindGoodsVideoResultModel;
import com.taobao.taopai.business.qianniu.upload.UploadParams;
import com.taobao.taopai.business.request.areffects.ArContentModel;
import com.taobao.taopai.business.request.areffects.ArContentRequestParams;
import com.taobao.taopai.business.request.areffects.ArTemplateListModel;
import com.taobao.taopai.business.request.areffects.ArTemplateListRequestParams;
import com.taobao.taopai.business.request.base.MtopRequestListener;
import com.taobao.taopai.business.request.challenge.HotTopicListBusiness;
import com.taobao.taopai.business.request.challenge.HotTopicListModel;
import com.taobao.taopai.business.request.challenge.HotTopicListParams;
import com.taobao.taopai.business.request.challenge.TopicSearchBusiness;
import com.taobao.taopai.business.request.challenge.TopicSearchModel;
import com.taobao.taopai.business.request.challenge.TopicSearchParams;
import com.taobao.taopai.business.request.faceswap.AlgorithmInvocation;
import com.taobao.taopai.business.request.faceswap.AlgorithmInvocationStatus;
import com.taobao.taopai.business.request.faceswap.AlgorithmRequest;
import com.taobao.taopai.business.request.faceswap.FaceSwapRequest;
import com.taobao.taopai.business.request.faceswap.InvocationStatusQuery;
import com.taobao.taopai.business.request.faceswap.RemotePath;
import com.taobao.taopai.business.request.faceswap.TopicResourceQuery;
import com.taobao.taopai.business.request.faceswap.TopicVideoResourceList;
import com.taobao.taopai.business.request.inputRecommendTag.InputRecommendTagModel;
import com.taobao.taopai.business.request.inputRecommendTag.InputRecommendTagRequestParams;
import com.taobao.taopai.business.request.kfc.KfcModel;
import com.taobao.taopai.business.request.kfc.KfcRequestParams;
import com.taobao.taopai.business.request.material.data.MaterialDataRequestParam;
import com.taobao.taopai.business.request.material.data.MaterialDataResultModel;
import com.taobao.taopai.business.request.material.type.MaterialTypeRequestParams;
import com.taobao.taopai.business.request.material.type.MaterialTypeResultModel;
import com.taobao.taopai.business.request.mediatype.MaterialStyleRequestParams;
import com.taobao.taopai.business.request.mediatype.MaterialStyleResultModel;
import com.taobao.taopai.business.request.paster.MaterialContent;
import com.taobao.taopai.business.request.paster.MaterialType;
import com.taobao.taopai.business.request.paster.PasterData;
import com.taobao.taopai.business.request.paster.PasterType;
import com.taobao.taopai.business.request.recordtag.TagListBusiness;
import com.taobao.taopai.business.request.recordtag.TagListModel;
import com.taobao.taopai.business.request.recordtag.TagListParams;
import com.taobao.taopai.business.request.share.FetchTagsRequestParams;
import com.taobao.taopai.business.request.share.GoHiPublishData;
import com.taobao.taopai.business.request.share.GoHiPublishParams;
import com.taobao.taopai.business.request.share.GoodsDetailQueryParams;
import com.taobao.taopai.business.request.share.GoodsDetailQueryResult;
import com.taobao.taopai.business.request.share.MaterialSaveParams;
import com.taobao.taopai.business.request.share.MaterialSaveResult;
import com.taobao.taopai.business.request.share.SubmitRelationshipParams;
import com.taobao.taopai.business.request.share.VideoRelationshipModel;
import com.taobao.taopai.business.request.share.VideoSaveResult;
import com.taobao.taopai.business.request.tag.TagModel;
import com.taobao.taopai.business.request.tag.TagRequestParams;
import com.taobao.taopai.business.request.template.TempDetailBuz;
import com.taobao.taopai.business.request.template.TempDetailModel;
import com.taobao.taopai.business.request.template.TempDetailParams;
import com.taobao.taopai.business.request.template.TemplateListModel;
import com.taobao.taopai.business.request.template.TemplateListParam;
import com.taobao.taopai.business.request.topic.GoodsDetailBusiness;
import com.taobao.taopai.business.request.topic.GoodsDetailModel;
import com.taobao.taopai.business.request.topic.GoodsDetailRequestParams;
import com.taobao.taopai.business.request.topic.TopicModel;
import com.taobao.taopai.business.request.topic.TopicRequestParams;
import com.taobao.taopai.business.request.weitao.WeitaoRemainBusiness;
import com.taobao.taopai.business.request.weitao.WeitaoRemainModel;
import com.taobao.taopai.business.request.weitao.WeitaoRemainParams;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.brinoro.export.ITaskResult;
import com.brinoro.export.IUploaderManager;
import com.brinoro.export.UploaderCreator;

import dagger.Reusable;

import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import mtopsdk.mtop.domain.MethodEnum;

/**
 * 拍摄编辑相关的 mtop 请求与上传服务
 */
@Reusable
public class DataService {

    /**
     * Override read by newInstance(). It stays null until setInstance stores an instance, and
     * setInstance(null) makes newInstance create fresh objects again.
     */
    private static DataService sInstance;

    @Inject
    public DataService() {
    }

    /**
     * Callback style: a fresh TempDetailBuz is created for each call and the outcome is delivered
     * to listener, so no Single or subscription is involved.
     */
    public void getVideoTemplateDetail(String templateId, final MtopRequestListener<TempDetailModel> listener) {
        TempDetailBuz tempDetailBuz = new TempDetailBuz();
        TempDetailParams params = new TempDetailParams(templateId);
        tempDetailBuz.execute(params, listener);
    }

    /**
     * Builds a paged GET request; pageNum and pageSize go straight into the parameter object
     * without checks. The Single emits only response.data. Under RxJava 2, a null data makes map
     * signal a NullPointerException instead of emitting.
     */
    public Single<TemplateListModel> getVideoTemplateList(int pageNum, int pageSize) {
        TemplateListParam listParam = new TemplateListParam();
        listParam.currentPage = pageNum;
        listParam.pageSize = pageSize;
        return new RequestBuilder<>(
                listParam, TemplateListResponse.class)
                .setTarget("mtop.alibaba.tspeditor.videotemplate.list", "1.0")
                .useMethod(MethodEnum.GET)
                .toSingle()
                .map(response -> response.data);
    }

    /**
     * Looks up one material by topicId with a GET and emits only response.data, so the envelope
     * fields are dropped.
     */
    public Single<TopicModel> getTopicMedia(String topicId) {
        TopicRequestParams params = new TopicRequestParams(topicId);
        return new RequestBuilder<>(params, TopicResponse.class)
                .setTarget("mtop.alibaba.tspeditor.videomaterial.getById", "1.0")
                .useMethod(MethodEnum.GET)
                .toSingle()
                .map(topicResponse -> topicResponse.data);
    }

    /**
     * A new GoodsDetailBusiness is built on every call, so nothing is cached between requests.
     */
    public void getGoodsDetail(String itemId, MtopRequestListener<GoodsDetailModel> listener) {
        GoodsDetailBusiness business = new GoodsDetailBusiness();
        business.execute(new GoodsDetailRequestParams(itemId), listener);
    }

    /**
     * Both ids are wrapped into one WeitaoRemainParams; the result arrives through listener rather
     * than as a return value.
     */
    public void getWeitaoRemain(String itemId, String shopId, MtopRequestListener<WeitaoRemainModel> listener) {
        WeitaoRemainBusiness business = new WeitaoRemainBusiness();
        business.execute(new WeitaoRemainParams(itemId, shopId), listener);
    }

    /**
     * Only channelCode is set here; any other field keeps whatever MusicCategoryParams starts
     * with.
     */
    public Single<MusicCategoryModel> getMusic2CategoryList(int channelCode) {
        MusicCategoryParams params = new MusicCategoryParams();
        params.channelCode = channelCode;
        return new RequestBuilder<>(params, MusicCategoryResponse.class)
                .setTarget("mtop.alibaba.tspeditor.videomaterial.music.type.list", "1.0")
                .useMethod(MethodEnum.GET)
                .toSingle()
                .map(response -> response.data);
    }

    /**
     * categoryId is sent as the type field and pageNum as pageNo. Unlike the category list, this
     * request turns on withECode and withSession in the builder.
     */
    public Single<MusicListTagModel> getMusic2ItemList(int categoryId, int pageNum, int channelCode) {
        MusicListTagParams new2Params = new MusicListTagParams();
        new2Params.type = categoryId;
        new2Params.pageNo = pageNum;
        new2Params.channelCode = channelCode;

        return new RequestBuilder<>(new2Params, MusicListTagResponse.class)
                .setTarget("mtop.gohigh.media.listMusic", "1.0")
                .useMethod(MethodEnum.GET)
                .withECode()
                .withSession()
                .toSingle()
                .map(response -> response.data);
    }

    /**
     * The listener is both registered through setListener and passed to execute. The same
     * MusicLikeParams shape serves both like and unlike.
     */
    public void doMusicLike(final MtopRequestListener<MusicLikeModel> listener, String musicId, int channelCode) {
        MusicLikeBusiness business = new MusicLikeBusiness();
        business.setListener(listener);
        business.execute(new MusicLikeParams(musicId, channelCode), listener);
    }

    /**
     * Mirrors doMusicLike with identical parameters; only the Business class that sends them
     * differs.
     */
    public void doMusicUnlike(final MtopRequestListener<MusicLikeModel> listener, String musicId, int channelCode) {
        MusicUnlikeBusiness business = new MusicUnlikeBusiness();
        business.setListener(listener);
        business.execute(new MusicLikeParams(musicId, channelCode), listener);
    }

    /**
     * Only channelCode and pageNo are set before the Business object sends the request, and the
     * page arrives at listener.
     */
    public void getMusicLikeItemList(final MtopRequestListener<MusicListLikeModel> listener, int pageNum, int channelCode) {
        MusicListLikeParams params = new MusicListLikeParams();
        params.channelCode = channelCode;
        params.pageNo = pageNum;
        MusicListLikeBusiness business = new MusicListLikeBusiness();
        business.execute(params, listener);
    }

    /**
     * No HTTP method and no ecode or session flag is chosen here, so whatever RequestBuilder uses
     * by default applies.
     */
    public Single<MusicUrlModel> getMusicUrl(String musicId, int musicType) {
        MusicUrlParams params = new MusicUrlParams(musicId, musicType);
        return new RequestBuilder<>(params, MusicUrlResponse.class)
                .setTarget("mtop.alibaba.tspeditor.videomaterial.music.getByIdAndType", "1.0")
                .toSingle()
                .map(response -> response.data);
    }

    /**
     * HotTopicListParams is sent without this code setting any of its fields.
     */
    public void getHotTopicList(MtopRequestListener<HotTopicListModel> listener) {
        HotTopicListBusiness business = new HotTopicListBusiness();
        business.execute(new HotTopicListParams(), listener);
    }

    /**
     * The third constructor argument is fixed at 6 on every call, so callers can vary only the
     * search key and the page.
     */
    public void getTopicSearchList(final MtopRequestListener<TopicSearchModel> listener, String key, int pageNum) {
        TopicSearchBusiness business = new TopicSearchBusiness();
        business.execute(
                new TopicSearchParams(key, pageNum, 6),
                listener);
    }

    /**
     * Emits response.data.result, two levels down. A null data throws inside map, and a null
     * result is rejected by RxJava 2. Either way the subscriber gets an error rather than an empty
     * list.
     */
    public Single<List<PasterType>> getMaterialTypes(String group, int pageNum, int pageSize) {
        MaterialStyleRequestParams params = new MaterialStyleRequestParams(pageNum, group, pageSize);
        return new RequestBuilder<>(params, MaterialStyleResponse.class)
                .setTarget("mtop.alibaba.tspeditor.videomaterial.style.list", "1.0")
                .withoutECode()
                .withoutSession()
                .toSingle()
                .map(response -> response.data.result);
    }

    /**
     * Returns the whole Response so callers such as getMaterialByTypeId can reach
     * response.data.module. typeId may be null and is passed through to the parameters unchanged.
     */
    public Single<Response<ArTemplateListModel>> getVideoMaterialList(
            int pageNum,
            int pageSize,
            int pid,
            String group,
            @Nullable String typeId
    ) {
        ArTemplateListRequestParams params = new ArTemplateListRequestParams(pageNum, pageSize, pid, group, typeId);
        return new RequestBuilder<>(params, VideoMaterialListResponse.class)
                .setTarget("mtop.alibaba.tspeditor.videomaterial.list", "1.0")
                .withoutECode()
                .withoutSession()
                .toSingle();
    }

    /**
     * Overload of the style-based getMaterialTypes. This one queries categories by pid, style,
     * parentId and type and emits response.data.model.
     */
    public Single<List<MaterialType>> getMaterialTypes(int pid, String style, Long parentId, int type) {
        MaterialTypeRequestParams params = new MaterialTypeRequestParams(style, pid, parentId, type);
        return new RequestBuilder<>(params, MaterialTypeResponse.class)
                .setTarget("mtop.acp.taopai.material.category.list", "1.0")
                .withoutECode()
                .withoutSession()
                .toSingle()
                .map(response -> response.data.model);
    }

    /**
     * The parameter constructor takes its arguments in a different order from this method: pid,
     * parentId, id, then style, parentType, type. The raw model is wrapped by
     * PasterData.newInstance before it is emitted.
     */
    public Single<PasterData> getMaterialDatas(String style, int parentType, int type, int pid, Long parentId, Long id) {
        MaterialDataRequestParam params = new MaterialDataRequestParam(pid, parentId, id, style, parentType, type);
        return new RequestBuilder<>(params, MaterialDataResponse.class)
                .setTarget("mtop.acp.taopai.template.material.list", "1.0")
                .withoutECode()
                .withoutSession()
                .toSingle()
                .map(response -> PasterData.newInstance(response.data.model));
    }

    /**
     * type and subtype are forwarded unchanged, and the Single emits response.data.
     */
    public Single<TagModel> getTags(String type, String subtype) {
        TagRequestParams params = new TagRequestParams(type, subtype);
        return new RequestBuilder<>(params, TagResponse.class)
                .setTarget("mtop.taobao.onion.tag.get", "1.0")
                .withoutECode()
                .withoutSession()
                .toSingle()
                .map(response -> response.data);
    }

    /**
     * Asks for recommended tags for a single itemId, without ecode or session, and emits
     * response.data.
     */
    public Single<InputRecommendTagModel> getRecommendTags(String itemId) {
        InputRecommendTagRequestParams params = new InputRecommendTagRequestParams(itemId);
        return new RequestBuilder<>(params, InputRecommendTagResponse.class)
                .setTarget("mtop.taobao.wlpublish.plugin.tag.recommend", "1.0")
                .withoutECode()
                .withoutSession()
                .toSingle()
                .map(response -> response.data);
    }

    /**
     * Arguments are forwarded by position. group, pid, type and typeId fill getVideoMaterialList's
     * pageNum, pageSize, pid and group slots, and materialType.videoMaterialCode becomes its
     * typeId. For example, getStickerList(1, 20, 5, t) ends up as getVideoMaterialList(1, 20, 5,
     * "9", t.videoMaterialCode).
     */
    public Single<PasterData> getMaterialByTypeId(final int group, final int pid, final int type, final String typeId, final PasterType materialType) {
        return getVideoMaterialList(group, pid, type, typeId, materialType.videoMaterialCode)
                .map(new Function<Response<ArTemplateListModel>, PasterData>() {
                    @Override
                    public PasterData apply(Response<ArTemplateListModel> response) {
                        // Passes the requested PasterType together with response.data.module into
                        // PasterData.newInstance. A null response.data throws here, and the Single
                        // errors.
                        return PasterData.newInstance(materialType, response.data.module);
                    }
                });
    }

    /**
     * The fixed string "9" becomes the group argument of getVideoMaterialList, as traced in
     * getMaterialByTypeId.
     */
    public Single<PasterData> getStickerList(int pageNo, int pageSize, int pid, PasterType materialType) {
        return getMaterialByTypeId(pageNo, pageSize, pid, "9", materialType);
    }

    /**
     * Same path as getStickerList, with "14" as the group value instead.
     */
    public Single<PasterData> getFilterList(int pageNo, int pageSize, int pid, PasterType materialType) {
        return getMaterialByTypeId(pageNo, pageSize, pid, "14", materialType);
    }

    /**
     * Posts kean and the video id list with a session but without ecode, emitting response.data.
     */
    public Single<KfcModel> getKfc(String kean, final ArrayList<String> videoIds) {
        KfcRequestParams params = new KfcRequestParams(kean, videoIds);
        return new RequestBuilder<>(params, KfcResponse.class)
                .setTarget("mtop.media.video.subtitle.validate", "1.0")
                .withoutECode()
                .withSession()
                .useMethod(MethodEnum.POST)
                .toSingle()
                .map(response -> response.data);
    }

    //获取渲染内容
    public Single<Response<ArContentModel>> getVideoMaterialContent(String Id) {
        // Returns the full Response; getVideoMaterialContentParsed builds on this to decode the
        // content string.
        ArContentRequestParams arContentRequestParams = new ArContentRequestParams(Id);
        return new RequestBuilder<>(arContentRequestParams, VideoMaterialContentResponse.class)
                .setTarget("mtop.alibaba.tspeditor.videomaterial.content", "1.0")
                .withoutECode()
                .withoutSession()
                .toSingle();
    }

    /**
     * Decodes response.data.content, a JSON string, into MaterialContent with fastjson. Malformed
     * JSON throws inside map and reaches the subscriber as an error. A null parse result also
     * becomes an error under RxJava 2, because map may not return null.
     */
    public Single<MaterialContent> getVideoMaterialContentParsed(String Id) {

        return getVideoMaterialContent(Id).map(new Function<Response<ArContentModel>, MaterialContent>() {
            @Override
            public MaterialContent apply(Response<ArContentModel> response) {
                MaterialContent materialContent = JSON.parseObject(response.data.content, MaterialContent.class);
                return materialContent;
            }
        });
    }

    /**
     * Fixed shortcut into getTopicResourceList with constant biz type and relation key. It is
     * final, but subclasses can still override the protected getTopicResourceList it calls.
     */
    public final Single<Response<TopicVideoResourceList>> getVideoResourceFor520() {
        return getTopicResourceList("yxtb", "520");
    }

    /**
     * relationKey is stored as the query's subType, and the whole Response is returned so the
     * caller sees the envelope.
     */
    protected Single<Response<TopicVideoResourceList>> getTopicResourceList(String bizType, String relationKey) {
        TopicResourceQuery query = new TopicResourceQuery();
        query.bizType = bizType;
        query.subType = relationKey;
        return new RequestBuilder<>(query, TopicVideoResourceListResponse.class)
                .setTarget("mtop.taobao.media.topic.taopai.resource", "1.0")
                .withoutECode()
                .withoutSession()
                .toSingle();
    }

    /**
     * Builds a two-layer request. FaceSwapRequest holds the video id and the picture id, placed in
     * image.remotePath, and is serialized to a JSON string that becomes AlgorithmRequest.params.
     * opId becomes serviceId and url is sent as src. The whole Response is emitted so the caller
     * can read the invocation data.
     */
    protected Single<Response<AlgorithmInvocation>> requestFaceSwap(String videoId, String pictureId, String url, String opId) {
        FaceSwapRequest faceSwapRequest = new FaceSwapRequest();
        faceSwapRequest.videoId = videoId;
        faceSwapRequest.image = new RemotePath();
        faceSwapRequest.image.remotePath = pictureId;

        AlgorithmRequest algorithmRequest = new AlgorithmRequest();
        algorithmRequest.serviceId = opId;
        algorithmRequest.params = JSON.toJSONString(faceSwapRequest);
        algorithmRequest.src = url;
        return new RequestBuilder<>(algorithmRequest, AlgorithmInvocationResponse.class)
                .setTarget("mtop.taobao.tmap.gateway.TmapService.asyncCallAlgorithm", "1.0")
                .useMethod(MethodEnum.POST)
                .withSession()
                .withECode()
                .toSingle();
    }

    /**
     * 人脸转图的换脸请求
     *
     * @return 返回算法调用的请求id
     */
    public final Single<Response<AlgorithmInvocation>> requestFaceSwapImage(String videoId, String image, String url) {
        // Uses service id "2"; this is the only difference from requestFaceSwapVideo.
        return requestFaceSwap(videoId, image, url, "2");
    }

    /**
     * 人脸转视频的换脸请求
     *
     * @return 返回算法调用的请求id
     */
    public final Single<Response<AlgorithmInvocation>> requestFaceSwapVideo(String videoId, String image, String url) {
        // Same request as requestFaceSwapImage, but with service id "1".
        return requestFaceSwap(videoId, image, url, "1");
    }

    /**
     * Raw status query: algoData comes back as an unparsed String, which the generic overload
     * below turns into a typed value.
     */
    protected Single<Response<AlgorithmInvocationStatus<String>>> getAlgorithmInvocationStatus(String requestId, String url) {
        InvocationStatusQuery query = new InvocationStatusQuery();
        query.requestId = requestId;
        query.src = url;
        return new RequestBuilder<>(query, AlgorithmInvocationStatusResponse.class)
                .setTarget("mtop.taobao.tmap.gateway.TmapService.getDataByRequestId", "1.0")
                .withSession()
                .withECode()
                .useMethod(MethodEnum.POST)
                .toSingle();
    }

    /**
     * 获取算法的调用结果
     *
     * @param requestId algorithm request returned
     * @return the algorithm result, parsed with the given type reference
     */
    public final <T> Single<Response<AlgorithmInvocationStatus<T>>> getAlgorithmInvocationStatus(String requestId, String url, TypeReference<T> typeReference) {
        // Copies the response one level at a time and stops at the first null level, so the caller
        // sees data, data.data or algoData as null exactly where the server left it. Only algoData
        // is parsed with typeReference; errCode, algoErrCode and algoErrMsg are copied unchanged.
        // A malformed algoData string throws from parseObject, and the Single errors.
        return getAlgorithmInvocationStatus(requestId, url).map(new Function<Response<AlgorithmInvocationStatus<String>>, Response<AlgorithmInvocationStatus<T>>>() {
            @Override
            public Response<AlgorithmInvocationStatus<T>> apply(Response<AlgorithmInvocationStatus<String>> s) throws Exception {
                Response<AlgorithmInvocationStatus<T>> ret = new Response<>();
                // The envelope is carried over before any data is inspected, so even the early
                // returns keep it.
                ret.from(s);
                if (s.data == null) {
                    return ret;
                }
                ret.data = new AlgorithmInvocationStatus<>();
                ret.data.errCode = s.data.errCode;
                if (s.data.data == null) {
                    return ret;
                }
                ret.data.data = new AlgorithmInvocationStatus.Data<>();
                ret.data.data.algoErrCode = s.data.data.algoErrCode;
                ret.data.data.algoErrMsg = s.data.data.algoErrMsg;
                if (s.data.data.algoData == null) {
                    return ret;
                }
                // Example: with a TypeReference for Map<String, String> and algoData {"a":"b"},
                // the result's algoData is a map with one entry.
                ret.data.data.algoData = JSON.parseObject(s.data.data.algoData, typeReference);
                return ret;
            }
        });
    }

    /**
     * 换脸上传 获取 url
     *
     * @return the upload task result
     */
    public Single<ITaskResult> sendImage(String url, Observer<Integer> observer) {
        // Uses a fixed default biz code for image uploads; the observer is handed on to the upload
        // adapter.
        return sendImage(url, "m_tb_svideo_preimg", observer);
    }

    /**
     * Builds an image task from the local file path and biz code and uploads it with type 1.
     */
    public Single<ITaskResult> sendImage(String url, String bizCode, Observer<Integer> observer) {
        return upload(UploaderTask.newImage().setFilePath(url)
                .setBizType(bizCode)
                .get(), observer, 1);
    }

    /**
     * Video counterpart of sendImage, building a video task and uploading it with type 0.
     */
    public Single<ITaskResult> sendVideo(String url, String bizCode, Observer<Integer> observer) {
        return upload(UploaderTask.newVideo().setFilePath(url)
                .setBizType(bizCode)
                .get(), observer, 0);
    }

    /**
     * The uploader manager is fetched once, when upload is called. The upload itself starts only
     * on subscription, and each subscription starts a new one. UploaderTaskAdapter receives the
     * emitter, since nothing else here completes the Single.
     */
    public Single<ITaskResult> upload(UploaderTask task, Observer<Integer> observer, int type) {
        IUploaderManager uploaderManager = UploaderCreator.get();
        return Single.create(emitter -> {
            UploaderTaskAdapter uploaderTaskAdapter =
                    new UploaderTaskAdapter(uploaderManager, task, emitter, observer, type);

            // new Handler() binds to the looper of the subscribing thread. On a thread without a
            // Looper the constructor throws, and Single.create turns that into an error for the
            // subscriber.
            uploaderManager.uploadAsync(task, uploaderTaskAdapter, new Handler());
        });
    }

    /**
     * Binds an existing content id to one item, posted with ecode and session, and emits
     * response.data.
     */
    public Single<BindGoodsVideoResultModel> bindGoods(String videoId, String itemId) {
        BindGoodsParams params = new BindGoodsParams();
        params.contentId = videoId;
        params.itemId = itemId;
        return new RequestBuilder<>(params, BindGoodsVideoResponse.class)
                .setTarget("mtop.taobao.media.taopai.bind2item", "1.0")
                .useMethod(MethodEnum.POST)
                .withECode()
                .withSession()
                .toSingle()
                .map(response -> response.data);
    }

    /**
     * source supplies the item id, cover and title, while sellerId is passed in separately.
     * Anchors are added only when recorderTags has entries; a null or empty list leaves anchorInfo
     * unset.
     */
    public Single<BindGoodsVideoResultModel> bindGoods(String videoId, UploadParams source, List<VideoTagInfo> recorderTags, String sellerId) {
        BindGoodsVideoParams params = new BindGoodsVideoParams();
        params.fileId = videoId;
        params.itemId = source.mItemId;
        params.sellerId = sellerId;
        params.cover = source.mCoverUrl;
        params.title = source.mTitle;

        if (!(recorderTags == null || recorderTags.size() == 0)) {
            ArrayList<BindGoodsVideoParams.Anchor> anchorList = new ArrayList<>();
            for (VideoTagInfo tagInfo : recorderTags) {
                // Each tag becomes one anchor, with its start time turned into a string; a
                // startTime of 1500 gives "1500".
                anchorList.add(new BindGoodsVideoParams.Anchor(tagInfo.tag, tagInfo.startTime + ""));
            }
            // The main category comes from the first tag only, and params.itemId is reused as the
            // anchor item.
            params.anchorInfo = new BindGoodsVideoParams.AnchorInfoParam(params.itemId, recorderTags.get(0).mainCateId, anchorList);
        }

        // The whole parameter object is serialized to one JSON string and wrapped, and it is
        // posted to the same endpoint that saveVideo uses.
        BindGoodsVideoRequestParams requestparams = new BindGoodsVideoRequestParams(JSON.toJSONString(params));
        return new RequestBuilder<>(requestparams, BindGoodsVideoResponse.class)
                .setTarget("mtop.media.item.video.save", "1.0")
                .useMethod(MethodEnum.POST)
                .withECode()
                .withSession()
                .toSingle()
                .map(response -> response.data);
    }

    /**
     * Sends the caller-built AddVideoParams unchanged as a GET with ecode and session, emitting
     * response.data.
     */
    public Single<AddVideoResultModel> addVideo(AddVideoParams params) {
        return new RequestBuilder<>(params, AddVideoResponse.class)
                .setTarget("mtop.taobao.media.video.wireless.create", "1.0")
                .useMethod(MethodEnum.GET)
                .withECode()
                .withSession()
                .toSingle()
                .map(response -> response.data);
    }

    /**
     * Same listener pattern as doMusicLike: the listener is registered through setListener and
     * also passed to execute.
     */
    public void getRecordMaterialTagList(MtopRequestListener<TagListModel> listener) {
        TagListBusiness business = new TagListBusiness();
        business.setListener(listener);
        business.execute(new TagListParams(), listener);
    }

    /**
     * The varargs ids are stored as the item id list, so a call with no ids sends an empty array.
     */
    public Single<GoodsDetailQueryResult> getGoodsDetailList(String... itemIds) {
        GoodsDetailQueryParams body = new GoodsDetailQueryParams();
        body.setItemIdList(itemIds);

        return new RequestBuilder<>(body, GoodsDetailQueryResponse.class)
                .setTarget("mtop.taobao.media.taopai.item.query", "1.0")
                .withoutECode()
                .withoutSession()
                .toSingle()
                .map(new Function<Response<GoodsDetailQueryResult>, GoodsDetailQueryResult>() {
                    @Override
                    public GoodsDetailQueryResult apply(Response<GoodsDetailQueryResult> response) {
                        return response.data;
                    }
                });
    }

    /**
     * A TagJson is built only when bag or urlParams is non-null, so with both null the params
     * carry no json. When only urlParams is given, the TagJson is constructed with a null bag.
     */
    public Single<TagResultModel> getVideoTag(String scene, @Nullable String subScene, @Nullable String bag, @Nullable String itemId, @Nullable Map<String, String> urlParams) {
        FetchTagsRequestParams.TagJson json = null;
        if (bag != null || urlParams != null) {
            json = new FetchTagsRequestParams.TagJson(bag);
            json.urlParams = urlParams;
        }
        FetchTagsRequestParams params = new FetchTagsRequestParams(scene, subScene, json, itemId);
        return new RequestBuilder<>(params, GetVideoTagResponse.class)
                .setTarget("mtop.media.video.tag.get", "2.0")
                .useMethod(MethodEnum.POST)
                .withECode()
                .withSession()
                .toSingle()
                .map(response -> response.data);
    }

    public Single<TagResultModel> fetchWeitaoTag(Map<String, String> bag) {
        // The map argument fills the urlParams slot, so the TagJson carries urlParams with a null
        // bag.
        return getVideoTag("weitao", null, null, null, bag);
    }

    public Single<TagResultModel> fetchShopTag() {
        // Only scene and subScene are set, so no TagJson is built.
        return getVideoTag("qn_seller", "shopAlbum", null, null, null);
    }

    public Single<TagResultModel> fetchQnItemTemplateTag(String itemId) {
        // itemId is passed in the bag position, so it ends up inside a TagJson rather than in the
        // itemId field.
        return getVideoTag("qn_seller", "headAnchor", itemId, null, null);
    }

    public Single<TagResultModel> fetchQnDetailRecordTag(String itemId) {
        // Here itemId goes to the itemId field and, with no bag or urlParams, no TagJson is built.
        return getVideoTag("qn_seller", "categoryTag", null, itemId, null);
    }

    /**
     * Copies ShareVideoInfo onto the builder. noWeitao is the negation of publishWeitao, so
     * publishWeitao true sends noWeitao false.
     */
    public Single<VideoSaveResult> saveVideo(ShareVideoInfo extras) {
        VideoRelationshipModel model = new VideoRelationshipModel.Builder()
                .fileId(extras.fileId)
                .videoUrl(extras.fileUrl)
                .duration(extras.mDuration)
                .cover(extras.coverUrl)
                .title(extras.mTitle)
                .content(extras.mContent)
                .tags(extras.mTags)
                .itemIds(extras.itemIds)
                .aspect(extras.getAspect())
                .extendParams(extras.extendParams)
                .topic(new VideoRelationshipModel.TopicParam(extras.topicBizId, extras.topicBizType))
                .bizScene(extras.bizScene)
                .rippleType(extras.rippleType)
                .tagName(extras.tagName)
                .noWeitao(!extras.publishWeitao)
                .recommondIds(extras.recommondIds)
                .cpcItemIds(extras.cpcItemIds)
                .aiRecommend(extras.aiRecommend)
                .setTemplateId(extras.templateId)
                .setTopicId(extras.topicId)
                .build();
        // These three fields are assigned directly on the built model, outside the builder chain,
        // and still travel in the serialized JSON.
        model.activityId = extras.activityId;
        model.srcScene = extras.srcScene;
        model.urlParams = extras.urlParams;
        // The model is serialized to a JSON string and sent along with the biz type and file id as
        // separate fields.
        SubmitRelationshipParams params = new SubmitRelationshipParams(
                extras.mBizType, extras.fileId, JSON.toJSONString(model));
        return new RequestBuilder<>(params, VideoSaveResponse.class)
                .setTarget("mtop.media.item.video.save", "1.0")
                .useMethod(MethodEnum.POST)
                .withECode()
                .withSession()
                .toSingle()
                .map(response -> response.data);
    }

    /**
     * A missing recordTagInfo sends an empty tag string instead of failing, and the full Response
     * is returned.
     */
    public Single<Response<MaterialSaveResult>> saveMaterialVideo(ShareVideoInfo extras) {
        MaterialSaveParams params = new MaterialSaveParams(
                extras.recordTagInfo != null ? extras.recordTagInfo.tag : "",
                extras.coverUrl,
                extras.fileId,
                extras.fileUrl);
        return new RequestBuilder<>(params, MaterialSaveResponse.class)
                .setTarget("mtop.alibaba.tspeditor.videomaterial.taopai.save", "1.0")
                .withSession()
                .withECode()
                .toSingle();
    }

    /**
     * Fills the publish parameters from ShareVideoInfo. Numeric strings are parsed eagerly with
     * Long.parseLong, Integer.parseInt and Double.parseDouble. A non-numeric topicId or location
     * value therefore throws from this method itself, before any Single exists.
     */
    public Single<Response<GoHiPublishData>> saveGoHiVideo(ShareVideoInfo extras) {
        GoHiPublishParams params = new GoHiPublishParams(extras.fileId, extras.coverUrl);
        // A null or empty topicId leaves topicId at its default.
        if (!TextUtils.isEmpty(extras.topicId)) {
            params.topicId = Long.parseLong(extras.topicId);
        }
        params.taoPaiMusicId = ProjectCompat.getTrackTid(extras.audioTrack);
        params.taoPaiMusicType = ProjectCompat.getAudioTypeId(extras.audioTrack);
        // Scaled by 1000 so it can be added to the audio start below; mDuration 15 gives 15000.
        params.videoDuration = extras.mDuration * 1000;
        params.taoPaiMusicTimeStart = ProjectCompat.getAudioTimeRangeStartMillis(extras.audioTrack);
        // The music end is the start plus the video length; a start of 2000 with videoDuration
        // 15000 gives 17000.
        params.taoPaiMusicTimeEnd = params.taoPaiMusicTimeStart + params.videoDuration;
        params.videoDescription = extras.mContent;
        params.videoTitle = extras.mTitle;
        params.itemIds = extras.itemIds;
        params.synWeiTao = extras.publishWeitao ? 1 : 0;
        // Location fields are set only when locationInfo is present, and each of its numeric
        // strings must then parse.
        if (extras.locationInfo != null) {
            params.locationId = extras.locationInfo.id;
            params.locationName = extras.locationInfo.name;
            params.locationAddress = extras.locationInfo.address;
            params.locationCityName = extras.locationInfo.cityName;
            params.locationCityCode = Integer.parseInt(extras.locationInfo.cityCode);
            params.locationSelectLatitude = Double.parseDouble(extras.locationInfo.latitude);
            params.locationSelectLongitude = Double.parseDouble(extras.locationInfo.longitude);
        }
        return new RequestBuilder<>(params, GoHiPublishResponse.class)
                .setTarget("mtop.gohigh.video.publish", "1.0")
                .withECode()
                .withSession()
                .toSingle();
    }

    /**
     * Registers an instance for newInstance to return; passing null clears it.
     */
    public static void setInstance(DataService instance) {
        sInstance = instance;
    }

    /**
     * Returns the registered instance when one is set. Otherwise it returns a new DataService on
     * every call, and that new instance is not stored.
     */
    public static DataService newInstance() {
        if (sInstance != null) {
            return sInstance;
        }
        return new DataService();
    }

    /**
     * Delegates to newInstance(), so the result is the same as the no-argument form.
     */
    public static DataService newInstance(Context context) {
        return newInstance();
    }

    /**
     * These empty subclasses fix Response's type argument in a concrete class that can be handed
     * to RequestBuilder as a Class object. A literal such as Response<TemplateListModel>.class
     * cannot be written, because of type erasure.
     */
    public static class TemplateListResponse extends Response<TemplateListModel> {
    }

    public static class TopicResponse extends Response<TopicModel> {
    }

    public static class MusicCategoryResponse extends Response<MusicCategoryModel> {
    }

    public static class MusicListTagResponse extends Response<MusicListTagModel> {

    }

    public static class MusicUrlResponse extends Response<MusicUrlModel> {
    }

    public static class MaterialStyleResponse extends Response<MaterialStyleResultModel> {
    }

    public final static class VideoMaterialListResponse extends Response<ArTemplateListModel> {
    }

    public static class MaterialTypeResponse extends Response<MaterialTypeResultModel> {
    }

    public final static class MaterialDataResponse extends Response<MaterialDataResultModel> {
    }

    public final static class TagResponse extends Response<TagModel> {
    }

    public final static class InputRecommendTagResponse extends Response<InputRecommendTagModel> {
    }

    public final static class KfcResponse extends Response<KfcModel> {
    }

    public final static class VideoMaterialContentResponse extends Response<ArContentModel> {
    }

    public final static class TopicVideoResourceListResponse extends Response<TopicVideoResourceList> {
    }

    public static class AlgorithmInvocationResponse extends Response<AlgorithmInvocation> {
    }

    /**
     * Keeps algoData as a String so the generic getAlgorithmInvocationStatus can parse it later
     * with a caller-chosen TypeReference.
     */
    public final static class AlgorithmInvocationStatusResponse extends Response<AlgorithmInvocationStatus<String>> {
    }

    public static class BindGoodsVideoResponse extends Response<BindGoodsVideoResultModel> {
    }

    public static class AddVideoResponse extends Response<AddVideoResultModel> {
    }

    public static class GoodsDetailQueryResponse extends Response<GoodsDetailQueryResult> {
    }

    public static class GetVideoTagResponse extends Response<TagResultModel> {
    }

    public static class VideoSaveResponse extends Response<VideoSaveResult> {
    }

    public static class MaterialSaveResponse extends Response<MaterialSaveResult> {
    }

    public static class GoHiPublishResponse extends Response<GoHiPublishData> {
    }
}
