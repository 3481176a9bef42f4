/*
 * Event posted by EditPictureActivity when a picture is deleted, carrying its item id, local file
 * and image hash.
 */
package me.ele.order.ui.rate.picture;

public class PictureDeletedEvent {
    public String imageHash;
    public long itemId;
    public String localFile;

    public PictureDeletedEvent(long itemId, String localFile, String imageHash) {
        this.itemId = itemId;
        this.localFile = localFile;
        this.imageHash = imageHash;
    }
}
