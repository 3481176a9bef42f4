/*
 * Exposes a multi-page image editor's state to data binding through a list of image records and a
 * pager adapter, both indexed by the same current page number. Setters update that page or one
 * image's record, then fire property-change notices so bound views refresh. Edit notices and
 * project lookups go through the ImagePageFragment that the adapter returns for the current page.
 * Bitmap merging hands a page to an injected merge manager, which must be set before
 * getMergeBitmap runs. Each method but the constructor first asks the runtime for a replacement
 * keyed by its id; if one exists, it forwards the call and skips its own body.
 */
package com.taobao.taopai.business.image.edit;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;

import androidx.databinding.BaseObservable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;

import java.util.List;

public class ImageEditCompat extends BaseObservable {
    /**
     * Hook checked at the top of each method; when AndroidInstantRuntime.support accepts it for a
     * method's id, ipc$dispatch runs in place of the body.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    private ImageMergeMananger mMergeMananger;
    public static String STATE_START = "state_start";
    public static String STATE_LOADED = "state_loaded";
    public static String STATE_ERROR = "state_error";
    /**
     * Index of the page in view, read by every current-page getter; it must be valid in both the
     * list and the adapter.
     */
    private int mCurrentImagePage;
    /**
     * Per-image records (state, size, path, filter, draft fields), kept in step with the adapter's
     * pages.
     */
    private List<MediaImage> mMediaImageList;
    private ImagePageAdapter mPageAdapter;

    static {
        ReportUtil.addClassCallTime(726099519);
    }

    /**
     * Keeps both references as given, so outside changes to the list are seen here; the two must
     * match index for index.
     */
    public ImageEditCompat(List<MediaImage> list, ImagePageAdapter adapter) {
        this.mMediaImageList = list;
        this.mPageAdapter = adapter;
    }

    public void setMergeMananger(ImageMergeMananger mergeMananger) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134424")) {
            ipChange.ipc$dispatch("134424", new Object[]{this, mergeMananger});
            return;
        }
        this.mMergeMananger = mergeMananger;
    }

    public int getImageSize() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134407")) {
            return ((Integer) ipChange.ipc$dispatch("134407", new Object[]{this})).intValue();
        }
        // Counts pages from the adapter, not the list, so the two sizes are taken to be equal.
        return this.mPageAdapter.getCount();
    }

    public void setCurrentImagePage(int currentImagePage) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134417")) {
            ipChange.ipc$dispatch("134417", new Object[]{this, Integer.valueOf(currentImagePage)});
            return;
        }
        // Stored with no range check; a bad index only fails later, when List.get throws
        // IndexOutOfBoundsException.
        this.mCurrentImagePage = currentImagePage;
        // Property id 42 is also fired by setImagePath after it swaps an image.
        notifyPropertyChanged(42);
    }

    public void setImageState(int index, String state) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134422")) {
            ipChange.ipc$dispatch("134422", new Object[]{this, Integer.valueOf(index), state});
            return;
        }
        // Writes to the image at index, which need not be the current page, then fires id 43 so
        // bound views can reread getCurrentImageState.
        this.mMediaImageList.get(index).setState(state);
        notifyPropertyChanged(43);
    }

    public int getCurrentImagePage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134386")) {
            return ((Integer) ipChange.ipc$dispatch("134386", new Object[]{this})).intValue();
        }
        return this.mCurrentImagePage;
    }

    public String getCurrentImageState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134391")) {
            return (String) ipChange.ipc$dispatch("134391", new Object[]{this});
        }
        // Reads the current page's record, e.g. after setImageState(2, STATE_LOADED) with page 2
        // showing, this returns the STATE_LOADED string.
        return this.mMediaImageList.get(this.mCurrentImagePage).getState();
    }

    public void filterTrackChange() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134381")) {
            ipChange.ipc$dispatch("134381", new Object[]{this});
            return;
        }
        // The adapter is asked twice for the current page's fragment, once for its project and
        // once for its compositor.
        Project project = ((ImagePageFragment) this.mPageAdapter.getItem(this.mCurrentImagePage)).getProject();
        ((ImagePageFragment) this.mPageAdapter.getItem(this.mCurrentImagePage)).getCompositor().getComposition().notifyContentChanged(project, 1);
        // Only after the composition hears of the change (flag 1) is the project's filter read
        // back and copied onto the image record, so the list mirrors the project.
        FilterRes1 filter = ProjectCompat.getFilter(project);
        this.mMediaImageList.get(this.mCurrentImagePage).setFilterRes(filter);
    }

    @SuppressLint({"WrongConstant"})
    public void waterMarkChange() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134428")) {
            ipChange.ipc$dispatch("134428", new Object[]{this});
            return;
        }
        // Same path as filterTrackChange, but with flag 1024 and nothing copied into the image
        // record.
        Project project = ((ImagePageFragment) this.mPageAdapter.getItem(this.mCurrentImagePage)).getProject();
        ((ImagePageFragment) this.mPageAdapter.getItem(this.mCurrentImagePage)).getCompositor().getComposition().notifyContentChanged(project, 1024);
    }

    public Project getProject() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134415")) {
            return (Project) ipChange.ipc$dispatch("134415", new Object[]{this});
        }
        // Follows the current page, so the result changes after each setCurrentImagePage.
        return ((ImagePageFragment) this.mPageAdapter.getItem(this.mCurrentImagePage)).getProject();
    }

    public int getImageWidth() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134409")) {
            return ((Integer) ipChange.ipc$dispatch("134409", new Object[]{this})).intValue();
        }
        // Narrowed with an int cast from the record's width; getImageHeight does the same for
        // height.
        return (int) this.mMediaImageList.get(this.mCurrentImagePage).getWidth();
    }

    public int getImageHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134395")) {
            return ((Integer) ipChange.ipc$dispatch("134395", new Object[]{this})).intValue();
        }
        return (int) this.mMediaImageList.get(this.mCurrentImagePage).getHeight();
    }

    public String getImagePath(int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134400")) {
            return (String) ipChange.ipc$dispatch("134400", new Object[]{this, Integer.valueOf(index)});
        }
        // Uses the given index, not the current page.
        return this.mMediaImageList.get(index).getRegularPath();
    }

    /**
     * Acts on the page at index, not the current one: its fragment first saves the shared image
     * list as a draft synchronously, with false as the last flag, and only then does the capture
     * start; mMergeMananger must already be set or the first call fails.
     */
    public void getMergeBitmap(final int index, final ImageMergeCallback mergeCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134411")) {
            ipChange.ipc$dispatch("134411", new Object[]{this, Integer.valueOf(index), mergeCallback});
            return;
        }
        ((ImagePageFragment) this.mPageAdapter.getItem(index)).saveSyncDraft(this.mMergeMananger.getModuleManager(), this.mMediaImageList, false);
        this.mMergeMananger.captureBitmap(this.mMediaImageList.get(index), index, new ImageMergeMananger.CaptureCallback() {
            private static transient /* synthetic */ IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1996936972);
                ReportUtil.addClassCallTime(1545515833);
            }

            @Override // com.taobao.taopai.business.image.edit.ImageMergeMananger.CaptureCallback
            public void onCaptured(Bitmap bitmap) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "133945")) {
                    ipChange.ipc$dispatch("133945", new Object[]{this, bitmap});
                } else if (mergeCallback != null) {
                    mergeCallback.onMerged(bitmap);
                }
            }
        });
    }

    public void setImagePath(int index, String path) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134420")) {
            ipChange.ipc$dispatch("134420", new Object[]{this, Integer.valueOf(index), path});
            return;
        }
        // Swaps the path and detaches the record from any saved draft: id becomes Long.MIN_VALUE,
        // the draft id is emptied and draft syncing is switched off.
        this.mMediaImageList.get(index).setPath(path);
        this.mMediaImageList.get(index).setId(Long.MIN_VALUE);
        this.mMediaImageList.get(index).setDraftId("");
        this.mMediaImageList.get(index).setShouldSyncDraft(false);
        // The adapter refresh lets the pager rebuild pages for the new path; id 42 then fires, as
        // on a page change.
        this.mPageAdapter.notifyDataSetChanged();
        notifyPropertyChanged(42);
    }
}
