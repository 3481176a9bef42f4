/*
 * Keeps named, lazily created recorders that store timestamped labels and log each one as it
 * arrives, then on request log a time-sorted report of the gaps between events. Every public
 * static entry point does nothing until setEnabled(true) is called. On API 29 and above,
 * beginSection and endSection also open and close platform async trace sections and record S# or
 * E# events in the display recorder; below that they do nothing.
 */
package me.ele;

import android.os.Build;
import android.os.Trace;

import me.ele.base.log.Logger2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class TraceRecorder
{
	/**
	 * Entries are created on first use and never removed; reset only empties a recorder's events.
	 */
	static Map<String, TraceRecorder> recorders = new ConcurrentHashMap<>();
	List<TraceEvent> events = new ArrayList<>();
	private static boolean enabled;

	public static void setEnabled(boolean value)
	{
		enabled = value;
	}

	public static void beginSection(String sectionName)
	{
		if (!enabled)
		{
			return;
		}
		if (Build.VERSION.SDK_INT >= 29)
		{
			// Cookie 0 lets endSection close the section opened under the same name.
			Trace.beginAsyncSection(sectionName, 0);
			recordEvent("display", "S#" + sectionName);
		}
	}

	public static void endSection(String sectionName)
	{
		if (!enabled)
		{
			return;
		}
		if (Build.VERSION.SDK_INT >= 29)
		{
			Trace.endAsyncSection(sectionName, 0);
			recordEvent("display", "E#" + sectionName);
		}
	}

	public static void report(String recorderName)
	{
		if (!enabled)
		{
			return;
		}
		TraceRecorder recorder = getRecorder(recorderName);
		recorder.printReport();
	}

	public static void reset(String recorderName)
	{
		if (!enabled)
		{
			return;
		}
		TraceRecorder recorder = getRecorder(recorderName);
		recorder.events.clear();
	}

	public static void recordEvent(String recorderName, String label)
	{
		if (!enabled)
		{
			return;
		}
		TraceRecorder recorder = getRecorder(recorderName);
		recorder.addEvent(label);
	}

	/**
	 * An unknown name yields a fresh recorder whose list starts with its create event.
	 */
	private static TraceRecorder getRecorder(String recorderName)
	{
		TraceRecorder recorder = recorders.get(recorderName);
		if (recorder == null)
		{
			recorder = new TraceRecorder();
			recorders.put(recorderName, recorder);
		}
		return recorder;
	}

	private TraceRecorder()
	{
		addEvent("create");
	}

	public void addEvent(String label)
	{
		events.add(new TraceEvent(label, System.currentTimeMillis()));
		Logger2.error("MyTrace->LOG", String.format("%-20s %-12d ", label, System.currentTimeMillis()));
	}

	public void printReport()
	{
		// Sorting happens in place and is stable, so events with equal timestamps keep the order
		// they were added.
		Collections.sort(events, new Comparator()
		{
			@Override
			public int compare(Object first, Object second)
			{
				return compareEvents((TraceEvent) first, (TraceEvent) second);
			}

			public int compareEvents(TraceEvent first, TraceEvent second)
			{
				return Long.compare(first.timeMillis, second.timeMillis);
			}
		});
		if (events.isEmpty())
		{
			return;
		}
		Set labels = new HashSet();
		long startMillis;
		startMillis = events.get(0).timeMillis;
		long previousMillis;
		previousMillis = startMillis;
		// Each line: label, time since the previous event, time since the first event.
		for (int index = 0; index < events.size(); index++)
		{
			TraceEvent event = events.get(index);
			// For events at 1000, 1004 and 1010 ms this logs gaps 0, 4, 6 and totals 0, 4, 10.
			Logger2.error("MyTrace", String.format("%-20s %-12d  %-12d", event.label, event.timeMillis - previousMillis, event.timeMillis - startMillis));
			previousMillis = event.timeMillis;
			labels.add(event.label);
		}
	}

	static class TraceEvent
	{
		String label;
		long timeMillis;

		public TraceEvent(String label, long timeMillis)
		{
			this.label = label;
			this.timeMillis = timeMillis;
		}
	}
}
