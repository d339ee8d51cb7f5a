/*
 * Holds a parsed group invitation and passes it between screens as a Parcelable. writeToParcel and
 * the Parcel constructor must handle the fields in the same order, reqId, reqUser and then
 * reqMembers, or the values read back land in the wrong fields.
 */
package com.raltevel.wishtree.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.raltevel.wishtree.bean.User;

import java.util.ArrayList;
import java.util.List;

/**
 * A group invitation read from a notice's data (1105 asks the owner to confirm, 1110 reports it):
 * who invited (reqUser), whom (reqMembers), and the request id to confirm it with.
 */
public class GroupConfirmContent implements Parcelable {
    public int reqId;
    public User reqUser;
    public List<User> reqMembers = new ArrayList<>();

    public GroupConfirmContent() {
    }

    protected GroupConfirmContent(Parcel in) {
        reqId = in.readInt();
        // User's class loader is passed so the nested User can be found when this is unparcelled.
        reqUser = in.readParcelable(User.class.getClassLoader());
        // A list written as null reads back as null, replacing the empty list the field starts
        // with.
        reqMembers = in.createTypedArrayList(User.CREATOR);
    }

    @Override
    public int describeContents() {
        // Holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(reqId);
        dest.writeParcelable(reqUser, flags);
        dest.writeTypedList(reqMembers);
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<GroupConfirmContent> CREATOR = new Parcelable.Creator<GroupConfirmContent>() {
        @Override
        public GroupConfirmContent createFromParcel(Parcel source) {
            return new GroupConfirmContent(source);
        }

        @Override
        public GroupConfirmContent[] newArray(int size) {
            return new GroupConfirmContent[size];
        }
    };
}
