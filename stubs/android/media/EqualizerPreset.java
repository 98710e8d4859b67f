/*
 * Stand-in for android.media.EqualizerPreset, a preset of the phone's global equalizer system
 * service ("global_equalizer", see EqualizerManager): id (-1 is the custom preset), name, the 5
 * band values and whether it is a user preset (renamable, deletable).
 */
package android.media;

import android.os.Parcel;
import android.os.Parcelable;

public class EqualizerPreset implements Parcelable {

    private final long id;
    String name;
    private final float[] values;
    private final boolean userPreset;

    EqualizerPreset(long id, String name, float[] values, boolean userPreset) {
        this.id = id;
        this.name = name;
        this.values = values;
        this.userPreset = userPreset;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public float[] getValues() {
        return values;
    }

    public boolean isUserPreset() {
        return userPreset;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeFloatArray(values);
        dest.writeInt(userPreset ? 1 : 0);
    }

    public static final Creator<EqualizerPreset> CREATOR = new Creator<EqualizerPreset>() {
        @Override
        public EqualizerPreset createFromParcel(Parcel in) {
            return new EqualizerPreset(in.readLong(), in.readString(), in.createFloatArray(), in.readInt() != 0);
        }

        @Override
        public EqualizerPreset[] newArray(int size) {
            return new EqualizerPreset[size];
        }
    };
}
