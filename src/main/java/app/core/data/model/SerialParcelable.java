/*
 * Parcels a model by writing the whole object as one Serializable. creator builds the matching
 * Parcelable.Creator, which reads the object back and casts it to the subclass.
 */
package app.core.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.lang.reflect.Array;

/**
 * A model that intents carry: parcelled as its serialized fields, so no field is listed twice.
 */
public abstract class SerialParcelable implements Parcelable, Serializable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    /**
     * A value of another class in the parcel makes type.cast throw ClassCastException. newArray
     * uses reflection because Java can't create a T[] directly.
     */
    protected static <T extends SerialParcelable> Creator<T> creator(final Class<T> type) {
        return new Creator<T>() {
            @Override
            public T createFromParcel(Parcel in) {
                return type.cast(in.readSerializable());
            }

            @SuppressWarnings("unchecked")
            @Override
            public T[] newArray(int size) {
                return (T[]) Array.newInstance(type, size);
            }
        };
    }
}
