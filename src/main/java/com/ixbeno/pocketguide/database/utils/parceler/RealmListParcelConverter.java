/*
 * Parceler converter that writes a RealmList as an element count followed by each element wrapped
 * as a Parcelable. It reads them back in the same order into a new unmanaged RealmList.
 */
package com.ixbeno.pocketguide.database.utils.parceler;

import android.os.Parcel;

import io.realm.RealmList;
import io.realm.RealmObject;

import org.parceler.Parcels;
import org.parceler.TypeRangeParcelConverter;

public class RealmListParcelConverter implements TypeRangeParcelConverter<RealmList<? extends RealmObject>, RealmList<? extends RealmObject>> {

    /**
     * Count written in place of a size when the list itself is null.
     */
    private static final int NULL = -1;

    @Override
    public RealmList fromParcel(Parcel parcel) {

        int size = parcel.readInt();
        RealmList list = new RealmList<>();
        for (int i = 0; i < size; i++) {
            // Each element is read with this class's loader and unwrapped back to the model
            // object, mirroring the Parcels.wrap done in toParcel.
            list.add(Parcels.unwrap(parcel.readParcelable(getClass().getClassLoader())));
        }
        return list;

    }

    @Override
    public void toParcel(RealmList<? extends RealmObject> object, Parcel parcel) {

        if (object == null) {
            parcel.writeInt(NULL);
        } else {
            parcel.writeInt(object.size());
            for (RealmObject ref : object) {
                parcel.writeParcelable(Parcels.wrap(ref), 0);
            }
        }

    }

}
