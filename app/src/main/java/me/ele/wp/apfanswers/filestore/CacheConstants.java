/*
 * Shared constants for the log cache: file names and path parts, size and count limits, timing and
 * retry values, status flags, and error codes that tag failure reports.
 */
package me.ele.wp.apfanswers.filestore;

public class CacheConstants {

    public static final String COLLECTION_ITERATOR_ERROR = "ERROR_COLLECTION_ITERATOR";
    public static final String DELETED_LOG_RANGE = "deleted_log_range";
    public static final String HASH_SEPARATOR = "#";
    public static final String LOG_NAME_KEY = "logName";
    public static final String LOG_RANGE_KEY = "logRange";
    public static final String ERROR_LOG_TYPE = "apfanswers_error";
    public static final String ANSWER_TYPE = "answer";
    public static final String ROOT_DIR = "/apfanswers";
    public static final String BUFFER_CACHE_PREFIX = "/bufferCacheV2_";
    public static final String FILE_CACHE_DIR = "/FileCacheV2";
    public static final String FILE_DELETE_CACHE_DIR = "/FileDeleteCache";
    public static final String DELETE_LOG_IDS_FILE = "/deleteFileLogIds";
    /**
     * 30000 ms is 30 seconds.
     */
    public static final long FLUSH_INTERVAL_MS = 30000;
    public static final int RETRY_COUNT = 3;
    /**
     * STATUS_OK and STATUS_NONE are the values 1 and 0.
     */
    public static final int STATUS_OK = 0x1;
    public static final int STATUS_NONE = 0x0;
    public static final long FILE_SIZE_THRESHOLD = 1000000;
    /**
     * Twice the threshold, that is 2,000,000.
     */
    public static final long FILE_SIZE_LIMIT = FILE_SIZE_THRESHOLD * 2;
    public static final int BATCH_SIZE = 16;
    public static final int MAX_FILE_COUNT = 20;
    /**
     * The product 524,288,000 is computed in int, which it fits, and is then widened to long.
     */
    public static final long MAX_CACHE_BYTES = 500 * 1024 * 1024;

    /**
     * The error codes below are fixed strings, each beginning with "ERROR_", and are separate from
     * the type names ERROR_LOG_TYPE and ANSWER_TYPE.
     */
    public static final String INIT_MMAP_FAILED = "ERROR_INIT_MMAP_FAILED";
    public static final String WRITE_MMAP_FAILED = "ERROR_WRITE_MMAP_FAILED";
    public static final String ONUPLOAD_WRITE_MMAP_FAILED = "ERROR_ONUPLOAD_WRITE_MMAP_FAILED";
    public static final String OVER_BUFFER_MAX_SIZE = "ERROR_OVER_BUFFER_MAX_SIZE";
    public static final String AMMAP_LOGDATA_LOW_LENGTH = "ERROR_AMMAP_LOGDATA_LOW_LENGTH";
    public static final String INIT_FILE_FAILED = "ERROR_INIT_FILE_FAILED";
    public static final String WRITE_FILE_FAILED = "ERROR_WRITE_FILE_FAILED";
    public static final String UNKNOW_DELETE_FILE_FAILED = "ERROR_UNKNOW_DELETE_FILE_FAILED";
    public static final String PARSE_JSON_FAILED = "ERROR_PARSE_JSON";
    public static final String UPLOAD_ID_FAILED = "ERROR_UPLOAD_ID";
    public static final String GZIP_FAILED = "ERROR_GZIP";
    public static final String PATTERN_MATCHER_FAILED = "ERROR_PATTERN_MATCHER";

}
