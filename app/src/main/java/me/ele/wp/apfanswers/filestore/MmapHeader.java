/*
 * Describes the 20-byte header at the start of the log cache buffer as five ints at fixed offsets,
 * and holds an in-memory copy of their values. MmapHeader forwards each getter and setter to its
 * HeaderFields, and copyFrom copies every value from another header, which MmapManager uses for
 * rollback snapshots and for independent copies it hands off. A fresh header has usedSize 0 and
 * every id and upload value set to UNSET.
 */
package me.ele.wp.apfanswers.filestore;

/**
 * 日志缓存头部信息
 */
public class MmapHeader {
    /**
     * Marks an absent id or size, e.g. minLogId with no entry buffered or the upload fields with
     * nothing in flight.
     */
    public static final int UNSET = -1;

    public static final int IDLE = 0;
    public static final int ACTIVE = 1;

    //各部分内容在文件缓存区的偏移量
    public static final int OFFSET_USED_SIZE = 0;                   //偏移量0至3
    public static final int OFFSET_UPLOADING_MIN_LOG_ID = 4;        //4-7
    public static final int OFFSET_UPLOADING_SIZE = 8;              //8-11
    public static final int OFFSET_MIN_LOG_ID = 12;                 //12-15
    public static final int OFFSET_CURRENT_LOG_ID = 16;             //16-19
    /**
     * Five 4-byte ints, 5 × 4 = 20; log entries begin at this offset, and usedSize counts bytes
     * from here.
     */
    public static final int HEADER_LENGTH = 20;                     //头部长度

    //日志缓存数据
    private HeaderFields info = null;  // 头部信息类
    /**
     * Copied by copyFrom but not part of the stored header or of toString.
     */
    private String description = "";

    /**
     * Starts from the HeaderFields defaults: usedSize 0 and the four other values UNSET.
     */
    public MmapHeader() {
        info = new HeaderFields();
    }

    /**
     * Sets all five values in one call through the chained HeaderFields setters.
     */
    public MmapHeader(int usedSize, int uploadingMinLogId, int uploadingSize, int minLogId, int currentLogId) {
        info = new HeaderFields(usedSize, uploadingMinLogId, uploadingSize, minLogId, currentLogId);
    }

    /**
     * Copies the five ints and the description into this object and returns this, so new
     * MmapHeader().copyFrom(h) gives a snapshot that later changes to h leave unchanged.
     */
    public MmapHeader copyFrom(MmapHeader header) {
        setUsedSize(header.getUsedSize());                                  //当前缓冲区已使用长度
        setUploadingMinLogId(header.getUploadingMinLogId());
        setUploadingSize(header.getUploadingSize());
        setMinLogId(header.getMinLogId());
        setCurrentLogId(header.getCurrentLogId());
        setDescription(header.getDescription());
        return this;
    }

    public int getUsedSize() {              //获取当前缓冲区已使用长度
        return info.usedSize;
    }

    public int getUploadingMinLogId() { //获取正在上传日志的最小ID
        return info.uploadingMinLogId;
    }

    public int getUploadingSize() {     // 获取正在上传日志的总大小
        return info.uploadingSize;
    }

    public int getMinLogId() {            // 获取缓存中最小的日志ID
        return info.minLogId;
    }

    public int getCurrentLogId() {        // 获取最后写入的日志ID
        return info.currentLogId;
    }

    private String getDescription() {
        return description;
    }

    public void setUsedSize(int tempUsedSize) {
        info.usedSize = tempUsedSize;
    }

    public void setUploadingMinLogId(int tempUploadingMinLogId) {
        info.uploadingMinLogId = tempUploadingMinLogId;
    }

    public void setUploadingSize(int tempUploadingSize) {
        info.uploadingSize = tempUploadingSize;
    }

    public void setMinLogId(int tempLogId) {
        info.minLogId = tempLogId;
    }

    public void setCurrentLogId(int currentLogId) {
        info.currentLogId = currentLogId;
    }

    private void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the live fields object, so changes made through it show up in this header.
     */
    public HeaderFields getHeaderFields() {
        return info;
    }

    @Override
    public String toString() {
        // Falls back to Object.toString only if info is null.
        return info != null ? info.toString() : super.toString();
    }

    /**
     * 定义缓存区头部信息的内部类
     */
    public static class HeaderFields {
        /**
         * Defaults describe an empty buffer: no bytes used and every id and upload value UNSET.
         */
        private int usedSize = 0;                                               //当前缓冲区已使用长度
        private int uploadingMinLogId = UNSET;
        private int uploadingSize = UNSET;
        private int minLogId = UNSET;
        private int currentLogId = UNSET;

        public HeaderFields() {

        }

        public HeaderFields(int usedSize, int uploadingMinLogId, int uploadingSize, int minLogId, int currentLogId) {
            // Each setter returns this, which lets the constructor chain all five.
            setUsedSize(usedSize)
                    .setUploadingMinLogId(uploadingMinLogId)
                    .setUploadingSize(uploadingSize)
                    .setMinLogId(minLogId)
                    .setCurrentLogId(currentLogId);
        }

        public HeaderFields setUploadingMinLogId(int tempUploadingMinLogId) {    //设置 正在上传日志的最小id
            this.uploadingMinLogId = tempUploadingMinLogId;
            return this;
        }

        public HeaderFields setCurrentLogId(int currentLogId) {
            this.currentLogId = currentLogId;
            return this;
        }

        public HeaderFields setMinLogId(int tempLogId) {               //设置 最小日志id
            this.minLogId = tempLogId;
            return this;
        }

        public HeaderFields setUploadingSize(int tempUploadingSize) {    //设置 正在上传日志的大小
            this.uploadingSize = tempUploadingSize;
            return this;
        }

        public HeaderFields setUsedSize(int tempUsedSize) {            //设置  当前文件已使用长度
            this.usedSize = tempUsedSize;
            return this;
        }

        public int getMinLogId() {
            return minLogId;
        }

        public int getCurrentLogId() {
            return currentLogId;
        }

        public int getUploadingMinLogId() {
            return uploadingMinLogId;
        }

        public int getUsedSize() {            //获取当前缓冲区已使用长度
            return usedSize;
        }

        public int getUploadingSize() {
            return uploadingSize;
        }

        @Override
        public String toString() {
            return " usedSize:" + usedSize + " uploadingMinLogID:" + uploadingMinLogId + " uploadingSize:" + uploadingSize + " minLogId:" + minLogId + " currentLogId:" + currentLogId;
        }
    }
}
