package com.huawei.lcagent.service.process.main.timelytask.action;

import android.app.usage.UsageEvents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns raw usage events into foreground/background pairs and sums each pair's duration per
 * package.
 */
public class PackageUsageHelper {
    private static final int USAGE_EVENT_PAIR_LENGTH = 2;
    private static PackageUsageHelper instance;

    public static synchronized PackageUsageHelper getInstance() {
        if (instance == null) {
            instance = new PackageUsageHelper();
        }
        return instance;
    }

    /**
     * Calculate the usage time of foreground apps in specified time
     *
     * @param beginTimeMs begin time interval in ms
     * @param endTimeMs end time interval in ms
     * @param events usage event
     * @return usage time map
     */
    public Map<String, Long> calculateAppsUsageMap(long beginTimeMs, long endTimeMs, UsageEvents events) {
        List<PackageUsageEvent> packageCompleteUsageEventList =
            repairPackageUsageEventList(beginTimeMs, endTimeMs, events);
        return aggregateAppsUsageDuration(packageCompleteUsageEventList);
    }

    /**
     * Result alternates: even indices are MOVE_TO_FOREGROUND and each following odd index is the
     * MOVE_TO_BACKGROUND of the same package. aggregateAppsUsageDuration depends on this order.
     */
    private List<PackageUsageEvent> repairPackageUsageEventList(long beginTimeMs, long endTimeMs, UsageEvents events) {
        List<PackageUsageEvent> eventList = new ArrayList<>(16);

        // Only accept event of move_to_foreground and move_to_background
        while (events.hasNextEvent()) {
            UsageEvents.Event event = new UsageEvents.Event();
            boolean hasNextEvent = events.getNextEvent(event);
            if (!hasNextEvent
                || (event.getEventType() != UsageEvents.Event.MOVE_TO_BACKGROUND
                    && event.getEventType() != UsageEvents.Event.MOVE_TO_FOREGROUND)) {
                continue;
            }

            PackageUsageEvent usageEvent =
                new PackageUsageEvent(event.getPackageName(), event.getEventType(), event.getTimeStamp());
            // Empty list needs no checks, add directly
            if (eventList.size() == 0) {
                eventList.add(usageEvent);
                continue;
            }

            // Check the relationship between latest and the current event
            PackageUsageEvent lastEvent = eventList.get(eventList.size() - 1);
            if (lastEvent.getEventPackage().equals(usageEvent.getEventPackage())) {
                continuousSamePackageToAddList(eventList, usageEvent, lastEvent);
            } else {
                continuousDiffPackageToAddList(eventList, usageEvent, lastEvent);
            }
        }

        // check the first and last pair of packageUsageEvent
        improvePackageUsageEventList(eventList, beginTimeMs, endTimeMs);

        return eventList;
    }

    private void continuousSamePackageToAddList(List<PackageUsageEvent> eventList, PackageUsageEvent currentEvent,
        PackageUsageEvent previousEvent) {
        switch (previousEvent.getEventType()) {
            case UsageEvents.Event.MOVE_TO_BACKGROUND:
                // Same packages continuous move_to_background keep only the latest one
                if (currentEvent.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                    eventList.add(currentEvent);
                } else {
                    // Replacing the last background with the later one extends that session's end
                    // to the later timestamp.
                    eventList.set(eventList.size() - 1, currentEvent);
                }
                break;
            case UsageEvents.Event.MOVE_TO_FOREGROUND:
                // Same packages continuous move_to_foreground will considered as abnormal events,
                // one event is ignored
                if (currentEvent.getEventType() == UsageEvents.Event.MOVE_TO_BACKGROUND) {
                    // A repeated foreground is dropped, so the session starts at the first one.
                    eventList.add(currentEvent);
                }
                break;
            default:
                break;
        }
    }

    private void continuousDiffPackageToAddList(List<PackageUsageEvent> eventList, PackageUsageEvent currentEvent,
        PackageUsageEvent previousEvent) {
        switch (previousEvent.getEventType()) {
            case UsageEvents.Event.MOVE_TO_BACKGROUND:
                // Example: A goes to background at 10:00, then B at 10:05 with no foreground. B is
                // counted from 10:00, giving 5 minutes.
                if (currentEvent.getEventType() == UsageEvents.Event.MOVE_TO_BACKGROUND) {
                    // The current package had no move_to_foreground, start it at the previous event
                    eventList.add(new PackageUsageEvent(currentEvent.getEventPackage(),
                        UsageEvents.Event.MOVE_TO_FOREGROUND, previousEvent.getEventTimestamp()));
                }
                eventList.add(currentEvent);
                break;
            // A background of another package while this one is in foreground is dropped. Only a
            // foreground of another package closes the open session.
            case UsageEvents.Event.MOVE_TO_FOREGROUND:
                if (currentEvent.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                    // The previous package had no move_to_background, end it at the current event
                    eventList.add(new PackageUsageEvent(previousEvent.getEventPackage(),
                        UsageEvents.Event.MOVE_TO_BACKGROUND, currentEvent.getEventTimestamp()));
                    eventList.add(currentEvent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Closes open ends at the window edges. Example: if the first event is B to background at
     * 00:10, B gets a foreground at beginTimeMs and is counted from the window start.
     */
    private void improvePackageUsageEventList(List<PackageUsageEvent> eventList, long beginTimeMs, long endTimeMs) {
        if (eventList.size() == 0) {
            return;
        }
        PackageUsageEvent firstEvent = eventList.get(0);
        if (firstEvent.getEventType() == UsageEvents.Event.MOVE_TO_BACKGROUND) {
            eventList.add(0, new PackageUsageEvent(firstEvent.getEventPackage(), UsageEvents.Event.MOVE_TO_FOREGROUND,
                beginTimeMs));
        }
        PackageUsageEvent lastEvent = eventList.get(eventList.size() - 1);
        if (lastEvent.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
            eventList.add(
                new PackageUsageEvent(lastEvent.getEventPackage(), UsageEvents.Event.MOVE_TO_BACKGROUND, endTimeMs));
        }
    }

    /**
     * Each odd index adds its timestamp minus the previous one to that package. Example:
     * foreground at 100, background at 400, foreground at 500, background at 600 gives 400.
     * Negative differences are summed as they are.
     */
    private Map<String, Long> aggregateAppsUsageDuration(List<PackageUsageEvent> usageEventList) {
        // Corresponding to package name and usage time
        Map<String, Long> appUsageMap = new HashMap<>(16);
        for (int i = 0, usageEventListSize = usageEventList.size(); i < usageEventListSize; i++) {
            if (i % USAGE_EVENT_PAIR_LENGTH == 0) {
                continue;
            }
            PackageUsageEvent preEvent = usageEventList.get(i - 1);
            PackageUsageEvent currentEvent = usageEventList.get(i);
            long moveToBackgroundTime = currentEvent.getEventTimestamp();
            long moveToForegroundTime = preEvent.getEventTimestamp();
            long usageTime = moveToBackgroundTime - moveToForegroundTime;
            if (appUsageMap.keySet().contains(currentEvent.getEventPackage())) {
                long originTime = appUsageMap.get(currentEvent.getEventPackage());
                appUsageMap.put(currentEvent.getEventPackage(), originTime + usageTime);
            } else {
                appUsageMap.put(currentEvent.getEventPackage(), usageTime);
            }
        }
        return appUsageMap;
    }
}
