package com.misaza.editvideo.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the permission dialog: a title, a description and the permissions it stands for.
 * Parcelable so the list can travel in the dialog's arguments.
 */
public class PermissionItem implements Parcelable {
    private String permissionTitle;
    private String permissionDescription;
    private List<String> permissionList;

    public PermissionItem(String permissionTitle, String permissionDescription, List<String> permissionList) {
        this.permissionTitle = permissionTitle;
        this.permissionDescription = permissionDescription;
        this.permissionList = permissionList;
    }

    public String getPermissionTitle() {
        return permissionTitle;
    }

    public String getPermissionDescription() {
        return permissionDescription;
    }

    public List<String> getPermissionList() {
        return permissionList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in the order title, description, list; the Parcel constructor reads them
     * in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.permissionTitle);
        dest.writeString(this.permissionDescription);
        dest.writeStringList(this.permissionList);
    }

    protected PermissionItem(Parcel in) {
        this.permissionTitle = in.readString();
        this.permissionDescription = in.readString();
        this.permissionList = new ArrayList<>();
        in.readStringList(this.permissionList);
    }

    public static final Parcelable.Creator<PermissionItem> CREATOR = new Parcelable.Creator<PermissionItem>() {
        @Override
        public PermissionItem createFromParcel(Parcel source) {
            return new PermissionItem(source);
        }

        @Override
        public PermissionItem[] newArray(int size) {
            return new PermissionItem[size];
        }
    };
}
