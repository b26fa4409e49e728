/*
 * Carries a picked picture's path and crop flag between activities as a Parcelable, written and
 * read field by field in a fixed order.
 */
package com.valderia.com.pictureselector;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The picked picture: a readable file path, and whether it was cropped.
 */
public class PictureBean implements Parcelable {
    private final String path;
    private final boolean cut;

    public PictureBean(String path, boolean cut) {
        this.path = path;
        this.cut = cut;
    }

    /**
     * Must read in the order writeToParcel writes: the path string first, then the flag byte,
     * where any non-zero byte means cut.
     */
    protected PictureBean(Parcel in) {
        path = in.readString();
        cut = in.readByte() != 0;
    }

    public String getPath() {
        return path;
    }

    public boolean isCut() {
        return cut;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        // The flag goes as a byte, 1 or 0, matching the != 0 read above.
        dest.writeByte((byte) (cut ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PictureBean> CREATOR = new Creator<PictureBean>() {
        @Override
        public PictureBean createFromParcel(Parcel in) {
            return new PictureBean(in);
        }

        @Override
        public PictureBean[] newArray(int size) {
            return new PictureBean[size];
        }
    };
}
