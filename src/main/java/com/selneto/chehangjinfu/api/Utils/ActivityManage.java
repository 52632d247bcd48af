/*
 * Keeps a process-wide registry of activities keyed by name, so finishAll can close every
 * registered screen at once.
 */
package com.selneto.chehangjinfu.api.Utils;

import android.app.Activity;

import java.util.HashMap;
import java.util.Set;

public class ActivityManage {

    public static HashMap<String, Activity> activity_map = new HashMap<String, Activity>();

    public static void addActivityToCache(String activityname, Activity activity) {
        // Adding under an existing name replaces the earlier activity, which finishAll then no
        // longer reaches.
        activity_map.put(activityname, activity);
    }

    public static void destroyActivity(String activityname) {
        activity_map.remove(activityname);
    }

    /**
     * Activities that are already finishing are skipped. Entries stay in the map, so callers
     * remove them with destroyActivity.
     */
    public static void finishAll() {
        Set<String> keys = activity_map.keySet();
        for (String key : keys) {
            Activity ac = activity_map.get(key);
            if (!ac.isFinishing()) {
                ac.finish();
            }
        }
    }

}
