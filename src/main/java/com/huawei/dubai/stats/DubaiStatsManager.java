/*
 * Singleton registry of stats modules. init builds one module per ModuleId, keeps only those whose
 * isSupport returns true, and then calls onCreate on each kept module. reset destroys all modules
 * and empties the registry. All access to the registry is serialized by locking mStatsList.
 */
package com.huawei.dubai.stats;

import android.content.Context;
import android.util.SparseArray;

public class DubaiStatsManager {

    private DubaiStatsManager() {
        // NOTHING TO DO
    }

    public static synchronized DubaiStatsManager getInstance() {
        if (sInstance == null) {
            sInstance = new DubaiStatsManager();
        }
        return sInstance;
    }

    public void init(Context context) {
        synchronized (mStatsList) {
            // Every module is built before any onCreate runs, so modules are never half-started
            // while others are still being constructed.
            for (final ModuleId id : ModuleId.values()) {
                DubaiStats s = createStats(id, context);
                if (s.isSupport()) {
                    // Modules are keyed by enum ordinal, so reordering ModuleId changes the keys.
                    mStatsList.put(id.ordinal(), s);
                }
            }
            for (int i = 0; i < mStatsList.size(); i++) {
                mStatsList.valueAt(i).onCreate();
            }
        }
    }

    public void reset() {
        synchronized (mStatsList) {
            for (int i = 0; i < mStatsList.size(); i++) {
                mStatsList.valueAt(i).onDestroy();
            }
            mStatsList.clear();
        }
    }

    public DubaiStats getModuleStats(ModuleId moduleId) {
        synchronized (mStatsList) {
            // Returns null for a module that was unsupported or when init has not run or reset has
            // cleared the registry.
            return mStatsList.get(moduleId.ordinal());
        }
    }

    /**
     * Each new ModuleId needs a case here.
     */
    private DubaiStats createStats(ModuleId moduleId, Context context) {
        DubaiStats s = null;
        switch (moduleId) {
            case AUDIO:
                s = new AudioStats(context);
                break;
            case BLUETOOTH:
                 s = new BtStats(context);
                 break;
            case DISPLAY:
                s = new DisplayStats(context);
                break;
            case MISC:
                s = new MiscStats(context);
                break;
            case MODEM:
                s = new ModemStats(context);
                break;
            case SETTINGS:
                s = new SettingStats(context);
                break;
            case WIFI:
                s = new WifiStats(context);
                break;
            case TRAFFIC:
                s = new TrafficStats(context);
                break;
            default:
                break;
        }
        return s;
    }

    private static volatile DubaiStatsManager sInstance;
    private final SparseArray<DubaiStats> mStatsList = new SparseArray<>();

    enum ModuleId {
        AUDIO,
        BLUETOOTH,
        DISPLAY,
        MISC,
        MODEM,
        SETTINGS,
        WIFI,
        TRAFFIC,
        //... add module ids before here ...
    }
}
