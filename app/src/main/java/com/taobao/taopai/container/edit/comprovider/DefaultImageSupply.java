/*
 * Adapts an ImageEditCompat to the AbstractImageSupply contract by forwarding image queries,
 * merged-bitmap requests and path updates to it. Of the track-change notifications, only
 * filterTrackChange reaches the wrapped editor, while the others and project data changes do
 * nothing here.
 */
package com.taobao.taopai.container.edit.comprovider;

import com.taobao.taopai.business.image.edit.ImageEditCompat;
import com.taobao.taopai.business.image.edit.ImageMergeCallback;
import com.taobao.taopai.business.project.Project;

public class DefaultImageSupply extends AbstractImageSupply {

    /**
     * Set once in the constructor and used by every forwarding method, so a null editor makes
     * those calls throw NullPointerException.
     */
    private ImageEditCompat mEditCompat;

    public DefaultImageSupply(ImageEditCompat editCompat) {
        mEditCompat = editCompat;
    }

    @Override
    public Object getComposotor() {
        return mEditCompat;
    }

    @Override
    public void beautyShapeTrackChange() {
    }

    @Override
    public void beautyTrackChange() {
    }


    @Override
    public void filterTrackChange() {
        mEditCompat.filterTrackChange();
    }

    @Override
    public void effectTrackChange() {
    }

    @Override
    public int maskCompare(int maskType) {
        return 0;
    }

    @Override
    public void stickerTrackChange() {
    }

    @Override
    public void textTrackChange() {
    }

    @Override
    public void dataOperationChange(Project project) {

    }

    @Override
    public int getImageSize() {
        return mEditCompat.getImageSize();
    }

    @Override
    public int getCurrentImagePage() {
        return mEditCompat.getCurrentImagePage();
    }

    @Override
    public String getCurrentImageState() {
        return mEditCompat.getCurrentImageState();
    }

    @Override
    public int getImageWidth() {
        return mEditCompat.getImageWidth();
    }

    @Override
    public int getImageHeight() {
        return mEditCompat.getImageHeight();
    }

    @Override
    public String getImagePath(int index) {
        return mEditCompat.getImagePath(index);
    }

    @Override
    public void getMergeBitmap(int index, ImageMergeCallback callback) {
        mEditCompat.getMergeBitmap(index, callback);
    }

    @Override
    public void setImagePath(int index,String path){
        mEditCompat.setImagePath(index,path);
    }
}
