/*
 * Rebuilds ProgramItem objects from a Parcel for the CREATOR field. The two overrides delegate to
 * typed helpers that return ProgramItem instead of Object.
 */
package cn.zenrevik.erge.entity;

import android.os.Parcel;
import android.os.Parcelable;

class ProgramItemCreator implements Parcelable.Creator {

    public ProgramItem createItem(Parcel source) {
        return new ProgramItem(source);
    }

    public ProgramItem[] createArray(int size) {
        return new ProgramItem[size];
    }

	@Override
	public Object createFromParcel(Parcel source) {
		return createItem(source);
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}
}
