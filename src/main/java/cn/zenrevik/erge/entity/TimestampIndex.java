/*
 * Holds display data and a list of Long timestamps, which floorTimestamp scans in stored order.
 */
package cn.zenrevik.erge.entity;

import java.util.ArrayList;
import java.util.HashMap;

public class TimestampIndex {
    
    public String title;
    public String subtitle;
    public HashMap extras = new HashMap();
    public String coverUrl;
    public ArrayList timestamps = new ArrayList();
    
    /**
     * Returns the entry just before the first one that is at least timestamp, 0 if the first entry
     * already is, and the last entry if none is. With 1000, 5000, 9000: 6000 gives 5000, 500 gives
     * 0, and 10000 gives 9000.
     */
    public long floorTimestamp(long timestamp) {
        long floor = 0;
        boolean overshoot = false;
        if (this.timestamps == null || this.timestamps.size() <= 0) {
            return 0;
        }
        int length = this.timestamps.size();
        for (int i = 0; i < length; ++i) {
            long value = (Long) this.timestamps.get(i);
            if (value >= timestamp) {
                overshoot = true;
                break;
            }
            floor = value;
        }
        if (0 == floor && !overshoot) {
            return (Long) this.timestamps.get(length - 1);
        }
        return floor;
    }

}
