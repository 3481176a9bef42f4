// Stand-in for the live framework's host adapter (com.gardelix.adapter.calendar.ICalendarAdapter), handed in through GardeLixAdapters.
package com.gardelix.adapter.calendar;

public interface ICalendarAdapter {
}
