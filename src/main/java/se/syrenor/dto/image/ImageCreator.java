/*
 * Rebuilds Image objects by calling Image's Parcel constructor, and allocates Image arrays for the
 * framework.
 */
package se.syrenor.dto.image;

import android.os.Parcel;
import android.os.Parcelable;

final class ImageCreator implements Parcelable.Creator<Image> {
    @Override
    public final Image createFromParcel(final Parcel in) {
        return new Image(in);
    }

    @Override
    public final Image[] newArray(final int size) {
        return new Image[size];
    }
}
