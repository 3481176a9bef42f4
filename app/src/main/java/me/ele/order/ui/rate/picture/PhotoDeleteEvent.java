package me.ele.order.ui.rate.picture;

/**
 * Posted when the user deletes a rating picture. A picture is named by its item id and local
 * file, or, for one already uploaded, by its hash; -1 and "" stand for none.
 */
public class PhotoDeleteEvent {
    private final long itemId;
    private final String localFile;
    private final String imageHash;

    public PhotoDeleteEvent(long itemId, String localFile, String imageHash) {
        this.itemId = itemId;
        this.localFile = localFile;
        this.imageHash = imageHash;
    }

    public long getItemId() {
        return itemId;
    }

    public String getLocalFile() {
        return localFile;
    }

    public String getImageHash() {
        return imageHash;
    }
}
