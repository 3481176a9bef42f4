/*
 * Holds storage bookkeeping for logs: the used size, the smallest log id and size of the batch
 * being uploaded, the smallest stored log id, and the current log id. LogStatus wraps a mutable
 * LogStatusData holder, forwards each getter and setter to it, and adds a private description. Ids
 * and uploading size start at -1, meaning not set, while used size starts at 0.
 */
package me.ele.wp.apfanswers.storage;

public class LogStatus {
    /**
     * Marks an id or size that has not been set yet.
     */
    public static final int NONE_VALUE = -1;
    public static final int ZERO_VALUE = 0;
    public static final int ONE_VALUE = 1;

    public static final int ZERO_OFFSET = 0;
    public static final int OFFSET_4 = 4;
    public static final int OFFSET_8 = 8;
    public static final int OFFSET_12 = 12;
    public static final int OFFSET_16 = 16;
    public static final int OFFSET_20 = 20;

    private LogStatusData state = null;
    private String description = "";

    public LogStatus() {
        state = new LogStatusData();
    }



    /**
     * The arguments come in the same order as in the LogStatusData constructor.
     */
    public LogStatus(int usedSize, int uploadingMinLogId, int uploadingSize, int minLogId, int currentLogId) {
        state = new LogStatusData(usedSize, uploadingMinLogId, uploadingSize, minLogId, currentLogId);
    }

    /**
     * Copies values into this object's own holder instead of sharing the source's, so later
     * changes to the source don't appear here. It returns this so calls can be chained.
     */
    public LogStatus copyFrom(LogStatus state) {
        this.setUsedSize(state.getUsedSize());
        this.setUploadingMinLogId(state.getUploadingMinLogId());
        this.setUploadingSize(state.getUploadingSize());
        this.setMinLogId(state.getMinLogId());
        this.setCurrentLogId(state.getCurrentLogId());
        this.setDescription(state.getDescription());
        return this;
    }

    public int getUsedSize() {
        return state.usedSize;
    }

    public int getUploadingMinLogId() {
        return state.uploadingMinLogId;
    }

    public int getUploadingSize() {
        return state.uploadingSize;
    }

    public int getMinLogId() {
        return state.minLogId;
    }

    public int getCurrentLogId() {
        return state.currentLogId;
    }

    private String getDescription() {
        return description;
    }

    public void setUsedSize(int usedSize) {
        this.state.usedSize = usedSize;
    }

    public void setUploadingMinLogId(int uploadingMinLogId) {
        this.state.uploadingMinLogId = uploadingMinLogId;
    }

    public void setUploadingSize(int uploadingSize) {
        this.state.uploadingSize = uploadingSize;
    }

    public void setMinLogId(int minLogId) {
        this.state.minLogId = minLogId;
    }

    public void setCurrentLogId(int currentLogId) {
        this.state.currentLogId = currentLogId;
    }

    private void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the live holder, not a copy. Its public setters change this LogStatus directly.
     */
    public LogStatusData getState() {
        return state;
    }

    @Override
    public String toString() {
        // Both constructors set state and nothing clears it, so the fallback runs only if state
        // somehow became null.
        if (state != null) {
            return this.state.toString();
        }
        return super.toString();
    }

    /**
     * Each setter returns the same instance so several can be chained in one expression.
     */
    public static class LogStatusData {

        // Used Size
        private int usedSize = LogStatus.ZERO_VALUE;

        // uploading min log id
        private int uploadingMinLogId = LogStatus.NONE_VALUE;

        private int uploadingSize = LogStatus.NONE_VALUE;

        // min log id
        private int minLogId = LogStatus.NONE_VALUE;

        // current log id
        private int currentLogId = LogStatus.NONE_VALUE;

        public LogStatusData() {

        }

        public LogStatusData(int usedSize, int uploadingMinLogId,
                             int uploadingSize,
                             int minLogId,
                             int currentLogId) {
            // The setters are chained in a different order than the parameters, but each one sets
            // only its own field, so the result is the same.
            this.setUsedSize(usedSize).setUploadingMinLogId(uploadingMinLogId)
                    .setMinLogId(minLogId).setUploadingSize(uploadingSize).setCurrentLogId(currentLogId);
        }

        public LogStatusData setUploadingMinLogId(int uploadingMinLogId) {
            this.uploadingMinLogId = uploadingMinLogId;
            return this;
        }

        public LogStatusData setCurrentLogId(int currentLogId) {
            this.currentLogId = currentLogId;
            return this;
        }


        public LogStatusData setMinLogId(int minLogId) {
            this.minLogId = minLogId;
            return this;
        }

        public LogStatusData setUploadingSize(int uploadingSize) {
            this.uploadingSize = uploadingSize;
            return this;
        }

        public LogStatusData setUsedSize(int usedSize) {
            this.usedSize = usedSize;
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

        public int getUsedSize() {
            return usedSize;
        }

        public int getUploadingSize() {
            return uploadingSize;
        }

        @Override
        public String toString() {
            // A default holder prints " usedSize:0 uploadingMinLogID:-1 uploadingSize:-1
            // minLogId:-1 currentLogId:-1".
            return " usedSize:" + usedSize + " uploadingMinLogID:" + uploadingMinLogId +
                    " uploadingSize:" + uploadingSize + " minLogId:" + minLogId + " currentLogId:" + currentLogId;
        }
    }
}
