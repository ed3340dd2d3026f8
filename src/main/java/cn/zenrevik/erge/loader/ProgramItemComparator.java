/*
 * Orders program items by downloadedTime, largest first, for sorting the downloaded song and video
 * lists.
 */
package cn.zenrevik.erge.loader;

import cn.zenrevik.erge.entity.ProgramItem;

import java.util.Comparator;

class ProgramItemComparator implements Comparator {
    final ProgramLoader loader;
    
    ProgramItemComparator(ProgramLoader loader) {
        this.loader = loader;
    }

    // Newest downloads first.
    public int compareItems(ProgramItem lhs, ProgramItem rhs) {
        if (lhs.downloadedTime > rhs.downloadedTime) {
            return -1;
        } else if (lhs.downloadedTime < rhs.downloadedTime) {
            return 1;
        }
        return 0;
    }

	@Override
	public int compare(Object lhs, Object rhs) {
		// Both arguments must be ProgramItem, or the casts throw ClassCastException; equal times
		// give 0.
		return compareItems((ProgramItem)lhs, (ProgramItem)rhs);
	}
}
