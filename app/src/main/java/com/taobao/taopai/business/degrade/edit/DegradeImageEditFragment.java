/*
 * Shows one or more images in a swipeable pager with a "current/total" toolbar title, and on
 * confirm returns them as a JSON array string in the activity result. Images come from a single
 * IMAGE_PATH argument or, when that is empty, from the PREVIEW_CHECKED parcelable list. On
 * confirm, if any item has a content URI, CopyImageTask copies every item to a cache directory off
 * the main thread and then calls onNext with the copies; otherwise the existing paths go straight
 * to onNext. onNext either uploads every image and attaches the returned URLs before sending, or
 * sends at once, depending on params.syncUpload.
 */
package com.taobao.taopai.business.degrade.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.bizrouter.TPControllerManager;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.edit.view.CompatViewPager;
import com.taobao.taopai.business.image.external.Image;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.ut.PublishModuleTracker;
import com.taobao.taopai.business.util.CustomClickListener;
import com.taobao.taopai.utils.TPFileUtils;
import com.taobao.taopai.workspace.DirectoryLayout;
import com.brinoro.export.ITaskResult;

import io.reactivex.Single;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.ele.R;

public class DegradeImageEditFragment extends Fragment implements ViewPager.OnPageChangeListener {

    /**
     * Set in onCreateView; onNext reads syncUpload from it, so it must be present before a confirm
     * click.
     */
    private TaopaiParams params;
    private Toolbar mToolbar;
    private CompatViewPager mViewPager;
    private DegradeImageEditAdapter mAdapter;
    /**
     * Filled once in setupViewPager and passed by reference to the adapter; the confirm listener
     * and CopyImageTask read the same list.
     */
    private List<PageItem> mPageItems = new ArrayList<>();
    /**
     * Both lists are filled by syncUpload: local paths in the order uploads were queued, URLs in
     * zip result order, so loadData can pair them by index.
     */
    private List<String> localImageList;
    private List<String> uploadImageList;
    /**
     * onSingleClick does the work, while onFastClick only has the dispatch check, so clicks
     * delivered there have no effect.
     */
    private final CustomClickListener nextClickListener = new CustomClickListener() {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(1585863791);
        }

        @Override
        protected void onSingleClick() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "135836")) {
                ipChange.ipc$dispatch("135836", new Object[]{this});
                return;
            }
            List<Image> imageList = new ArrayList<>();
            for (PageItem item : mPageItems) {
                Image image = new Image();
                // One item with a content URI drops the partial list and hands all items to
                // CopyImageTask, which calls onNext itself when done; the return keeps onNext from
                // also running here.
                if (item.data.getContentUri() != null) {
                    new CopyImageTask(DegradeImageEditFragment.this).execute();
                    return;
                }
                // Without a content URI the item's existing file path is used as is.
                image.setPath(item.data.getPath());
                imageList.add(image);
            }
            onNext(imageList);
        }

        @Override
        protected void onFastClick() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "135828")) {
                ipChange.ipc$dispatch("135828", new Object[]{this});
            }
        }
    };
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1969297310);
        ReportUtil.addClassCallTime(-1619191764);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135920")) {
            return (View) ipChange.ipc$dispatch("135920", new Object[]{this, inflater, container, savedInstanceState});
        }
        // Requires arguments to be set; the serialized params are stored under this key.
        params = (TaopaiParams) getArguments().getSerializable("pissaro_taopai_param");
        return inflater.inflate(R.layout.taopai_degrade_image_edit_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135973")) {
            ipChange.ipc$dispatch("135973", new Object[]{this, view, savedInstanceState});
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        Activity activity = getActivity();
        // With no attached activity neither the toolbar nor the pager is set up.
        if (null == activity) {
            return;
        }
        setupToolbar(view);
        setupViewPager(view);
    }

    private void setupToolbar(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135988")) {
            ipChange.ipc$dispatch("135988", new Object[]{this, view});
            return;
        }
        mToolbar = view.findViewById(R.id.toolbar);
        // Opaque white as an ARGB int.
        mToolbar.setTitleTextColor(0xFFFFFFFF);
        mToolbar.setNavigationIcon(R.drawable.taorecorder_back);
        mToolbar.setNavigationOnClickListener(v -> {
            IpChange ipChange1 = $ipChange;
            if (AndroidInstantRuntime.support(ipChange1, "135872")) {
                ipChange1.ipc$dispatch("135872", new Object[]{this, v});
            } else {
                // Leaves without setting any result.
                getActivity().finish();
            }
        });
        View ensure = view.findViewById(R.id.ensure);
        ensure.setOnClickListener(nextClickListener);
    }


    private void setupViewPager(View rootView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135993")) {
            ipChange.ipc$dispatch("135993", new Object[]{this, rootView});
            return;
        }
        mViewPager = rootView.findViewById(R.id.viewpager);
        // A non-empty IMAGE_PATH takes precedence and yields exactly one page; PREVIEW_CHECKED is
        // read only otherwise.
        String imgPath = getArguments().getString("IMAGE_PATH");
        if (!TextUtils.isEmpty(imgPath)) {
            PageItem item = new PageItem();
            MediaImage data = new MediaImage();
            data.setPath(imgPath);
            item.data = data;
            mPageItems.add(item);
        } else {
            List<MediaImage> dataList = getArguments().getParcelableArrayList("PREVIEW_CHECKED");
            // With no list the method returns before an adapter is set, so the pager stays empty
            // and no title is shown.
            if (dataList == null) {
                return;
            }
            for (int i = 0; i < dataList.size(); i++) {
                PageItem item = new PageItem();
                item.data = dataList.get(i);
                mPageItems.add(item);
            }
        }
        // Keeps two pages on each side of the current one attached.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.addOnPageChangeListener(this);
        mAdapter = new DegradeImageEditAdapter(getContext(), mPageItems);
        mViewPager.setAdapter(mAdapter);
        // ViewPager does not report the initial page, so the title is set here by hand; with three
        // items it reads "1/3".
        onPageSelected(0);
    }

    @Override
    public void onPageSelected(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135968")) {
            ipChange.ipc$dispatch("135968", new Object[]{this, Integer.valueOf(position)});
            return;
        }
        // Positions are zero-based, so position 2 of 5 items shows "3/5".
        mToolbar.setTitle((position + 1) + "/" + mPageItems.size());
    }

    private void onNext(List<Image> imageList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135932")) {
            ipChange.ipc$dispatch("135932", new Object[]{this, imageList});
        } else if (params.syncUpload) {
            syncUpload(imageList);
        } else {
            sendResult(imageList);
        }
    }

    private void syncUpload(List<Image> imageList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136003")) {
            ipChange.ipc$dispatch("136003", new Object[]{this, imageList});
            return;
        }
        // Recreated on each call so a repeated confirm does not append to earlier results.
        localImageList = new ArrayList<>();
        uploadImageList = new ArrayList<>();
        List<Single<ITaskResult>> tasks = new ArrayList<>(8);
        DataService service = DataService.newInstance(null);
        for (Image image : imageList) {
            // Images with a null or empty path get neither a local entry nor an upload task, but
            // they remain in imageList.
            if (image == null || image.getPath() == null || image.getPath().equals("")) {
                continue;
            }
            localImageList.add(image.getPath());
            // Captured so the tracker callbacks can report which file they belong to.
            String path = image.getPath();
            Single<ITaskResult> taskResultSingle = service.sendImage(image.getPath(), null);
            // These two hooks only report to the tracker; they do not change the emitted value or
            // the error.
            Single<ITaskResult> doOnSuccess = taskResultSingle.doOnError(e -> {
                    IpChange ipChange1 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange1, "135880")) {
                        ipChange1.ipc$dispatch("135880", new Object[]{path, e});
                    } else {
                        PublishModuleTracker.TRACKER.onImageUploadError(e, path);
                    }
                })
                    .doOnSuccess(imgUrl -> {
                        IpChange ipChange1 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange1, "135892")) {
                            ipChange1.ipc$dispatch("135892", new Object[]{path, imgUrl});
                        } else {
                            PublishModuleTracker.TRACKER.onImageUploadSuccess(path);
                        }
                    });
            tasks.add(doOnSuccess);
        }

        // zip waits for all uploads and returns results in task order, so the i-th URL matches the
        // i-th recorded local path; any single failure goes to the error callback instead.
        Single.zip(tasks, results -> {
            IpChange ipChange1 = $ipChange;
            if (AndroidInstantRuntime.support(ipChange1, "135897")) {
                return (ITaskResult[]) ipChange1.ipc$dispatch("135897", new Object[]{results});
            } else {
                ITaskResult[] iTaskResults = new ITaskResult[results.length];
                for (int i = 0; i < results.length; i++) {
                    iTaskResults[i] = ((ITaskResult) results[i]);
                }
                return iTaskResults;
            }
        }).subscribe(results -> {
            IpChange ipChange1 = $ipChange;
            if (AndroidInstantRuntime.support(ipChange1, "135905")) {
                ipChange1.ipc$dispatch("135905", new Object[]{this, imageList, results});
                return;
            }
            for (ITaskResult result : results) {
                String fileUploadURL = result.getFileUrl();
                uploadImageList.add(fileUploadURL);
            }
            loadData(localImageList, imageList);
        }, error -> {
            IpChange ipChange1 = $ipChange;
            if (AndroidInstantRuntime.support(ipChange1, "135913")) {
                ipChange1.ipc$dispatch("135913", new Object[]{error});
                return;
            }
            // On failure no result is sent.
            error.toString();
        });

    }

    private void loadData(List<String> localImageList, List<Image> imageList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135916")) {
            ipChange.ipc$dispatch("135916", new Object[]{this, localImageList, imageList});
            return;
        }
        // Pairs by index up to the shorter list; with three images and three URLs, each image gets
        // its URL and the local path recorded for it.
        for (int i = 0; i < uploadImageList.size() && i < imageList.size(); i++) {
            imageList.get(i).setCdnURL(uploadImageList.get(i));
            // The path is rewritten from the recorded local path at the same index, not left as it
            // was.
            imageList.get(i).setPath(localImageList.get(i));
        }

        sendResult(imageList);
    }

    private void sendResult(List<Image> imageList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135985")) {
            ipChange.ipc$dispatch("135985", new Object[]{this, imageList});
            return;
        }
        Activity activity = getActivity();
        if (null == activity) {
            return;
        }

        // fastjson turns the Image list into a JSONArray, which is then written back to a string,
        // so the extra holds a JSON array text under the same key the single-image input used.
        JSONArray imageData = JSONObject.parseArray(JSON.toJSONString(imageList));
        Intent resultIntent = new Intent();
        resultIntent.putExtra("IMAGE_PATH", JSON.toJSONString(imageData));
        // The result is set on the activity, and the same intent goes to the controller manager's
        // popAll when one is available.
        activity.setResult(Activity.RESULT_OK, resultIntent);
        TPControllerManager controllerManager = TPControllerManager.getInstance(activity);
        if (controllerManager != null) {
            controllerManager.popAll(resultIntent);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135938")) {
            ipChange.ipc$dispatch("135938", new Object[]{this, Integer.valueOf(state)});
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135946")) {
            ipChange.ipc$dispatch("135946", new Object[]{this, Integer.valueOf(position), Float.valueOf(positionOffset), Integer.valueOf(positionOffsetPixels)});
        }
    }

    /**
     * An inner class whose initializer inflates the page layout from the enclosing fragment's
     * context, so items must be created while the fragment has a context.
     */
    public class PageItem {
        public View itemView;
        public MediaImage data;

        static {
            ReportUtil.addClassCallTime(-1435314076);
        }

        {
            itemView = LayoutInflater.from(getContext()).inflate(R.layout.taopai_degrade_image_edit_item, null);
        }
    }

    /**
     * Holds the fragment only weakly so that the running copy does not keep a destroyed fragment
     * alive.
     */
    public static class CopyImageTask extends AsyncTask<Void, Void, List<Image>> {
        private final WeakReference<DegradeImageEditFragment> weakFragment;

        File cacheDir;
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(1070092457);
        }

        CopyImageTask(DegradeImageEditFragment fragment) {
            weakFragment = new WeakReference<>(fragment);
            // The cache directory is resolved on the calling thread in the constructor, because it
            // needs the fragment's context.
            cacheDir = DirectoryLayout.getProcessCacheDirByType(fragment.getContext(), "image");
        }

        @Override
        protected List<Image> doInBackground(Void... voids) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "136027")) {
                return (List<Image>) ipChange.ipc$dispatch("136027", new Object[]{this, voids});
            }
            DegradeImageEditFragment fragment = weakFragment.get();
            // If the fragment is gone or detached, null is returned and onPostExecute checks again
            // before doing anything.
            if (fragment == null || fragment.isDetached()) {
                return null;
            }
            cacheDir.mkdirs();
            List<Image> imageList = new ArrayList<>();
            for (PageItem item : fragment.mPageItems) {
                // Each copy is named from the item's hash code; a hash of 12345 gives
                // image12345.jpg in the cache directory.
                File dstDir = new File(cacheDir, "image" + item.data.hashCode() + ".jpg");
                Image image = new Image();
                // The destination path is recorded before the copy runs, so the list holds one
                // entry per page in pager order.
                image.setPath(dstDir.getAbsolutePath());
                imageList.add(image);
                TPFileUtils.copyFile(fragment.getContext(), item.data.getContentUri(), dstDir);
            }

            return imageList;
        }

        @Override
        protected void onPostExecute(List<Image> imageList) {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "136040")) {
                super.onPostExecute(imageList);
                DegradeImageEditFragment fragment = weakFragment.get();
                // Rechecked on the main thread because the fragment may have gone away while
                // copying.
                if (fragment == null || fragment.isDetached()) {
                    return;
                }
                // Re-enters the normal flow with the copied files, which now all have plain paths.
                fragment.onNext(imageList);
            } else {
                ipChange.ipc$dispatch("136040", new Object[]{this, imageList});
            }
        }
    }

}
