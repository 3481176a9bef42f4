package dt.notice;

/**
 * 通知内容
 */
public class DataNotice {
}
