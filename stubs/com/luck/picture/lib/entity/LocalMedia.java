// Stand-in for PictureSelector: one picked picture with its original, cropped and compressed paths.
package com.luck.picture.lib.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * PictureSelector's LocalMedia has many more fields, setters and a getPath getter; this stub keeps
 * four values, and path reaches only the parcel, with no getter.
 */
public class LocalMedia implements Parcelable {
    private final String path;
    private final String cutPath;
    private final String compressPath;
    private final boolean compressed;

    public LocalMedia(String path, String cutPath, String compressPath, boolean compressed) {
        this.path = path;
        this.cutPath = cutPath;
        this.compressPath = compressPath;
        this.compressed = compressed;
    }

    public String getCutPath() {
        return cutPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public boolean isCompressed() {
        return compressed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(cutPath);
        dest.writeString(compressPath);
        dest.writeInt(compressed ? 1 : 0);
    }

    public static final Creator<LocalMedia> CREATOR = new Creator<LocalMedia>() {
        @Override
        public LocalMedia createFromParcel(Parcel source) {
            return new LocalMedia(source.readString(), source.readString(), source.readString(), source.readInt() == 1);
        }

        @Override
        public LocalMedia[] newArray(int size) {
            return new LocalMedia[size];
        }
    };
}
