package me.ele.warlock.o2okb.o2ocommon.log;

import com.ralrolia.android.ltracker.behavor.Behavor;

/**
 * Where the home page writes its user-behaviour records; LoggerFactory hands out the app's
 * implementation (BehavorLoggerImpl).
 */
public interface BehavorLogger {

    void openPage(Behavor behavor);

    void click(Behavor behavor);

    void slide(Behavor behavor);

    void longClick(Behavor behavor);

    void autoOpenPage(Behavor behavor);

    void autoClick(Behavor behavor);

    void autoEvent(Behavor behavor);

    void submit(Behavor behavor);

    void event(String eventId, Behavor behavor);
}
