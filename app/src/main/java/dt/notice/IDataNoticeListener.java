package dt.notice;

/**
 * 通知回调
 */
public interface IDataNoticeListener {

    void firstRender(DataNotice notice);
}
