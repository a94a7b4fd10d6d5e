/*
 * Carries a video path and a long time value, and can be passed between Android components as a
 * Parcelable. writeToParcel writes path then time. The Parcel constructor, reached through
 * CREATOR, reads them back in that same order.
 */
package com.misaza.editvideo.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoEditInfo implements Parcelable {
    private String path;
    private long time;

    public VideoEditInfo() {
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "VideoEditInfo{" +
                "path='" + path + '\'' +
                ", time='" + time + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order in VideoEditInfo(Parcel). Swapping either
        // side makes each field receive the wrong value.
        dest.writeString(this.path);
        dest.writeLong(this.time);
    }



    protected VideoEditInfo(Parcel in) {
        this.path = in.readString();
        this.time = in.readLong();
    }

    public static final Parcelable.Creator<VideoEditInfo> CREATOR = new Parcelable.Creator<VideoEditInfo>() {
        @Override
        public VideoEditInfo createFromParcel(Parcel source) {
            return new VideoEditInfo(source);
        }

        @Override
        public VideoEditInfo[] newArray(int size) {
            return new VideoEditInfo[size];
        }
    };
}
