/*
 * Holds a chat group's data, filled by fastjson (the groupId and groupName keys map to id and
 * name) and passed between Android components as a Parcelable. Equality and hashCode use only id,
 * so two instances with the same id match whatever their other fields hold. writeToParcel and the
 * Parcel constructor must keep the same field order, or fields come back swapped. The config flags
 * are strings that default to "0".
 */
package com.raltevel.wishtree.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class Group implements Parcelable
{
    @JSONField (name = "groupId")
    public String id;
    @JSONField (name = "groupName")
    public String name;
    public String groupAnnouncement;
    public String groupAvatar;
    public List<User> users = new ArrayList<>();
    public String configConfirm = "0";
    public String configDisturb = "0";
    public String configTop = "0";
    public String userGroupName;
    public String userId;

    public Group()
    {
    }

    public Group (String name)
    {
        this.name = name;
        // The id comes from the name's hashCode; for example, "abc" gives 96354, so id is "96354",
        // and groups built from equal names are equal.
        this.id = String.valueOf(name.hashCode());
    }

    @Override
    public int hashCode ()
    {
        // The id must be non-null before a Group goes into a hash-based collection or is compared,
        // or this throws NullPointerException.
        return id.hashCode();
    }

    @Override
    public boolean equals (Object obj)
    {
        // instanceof also rejects null, so equals(null) returns false.
        if (!(obj instanceof Group)) return false;
        return id.equals(((Group)obj).id);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The write order is id, name, users, announcement, avatar, configConfirm, userGroupName,
        // userId, configDisturb, configTop. The reader below must follow the same order.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeTypedList(this.users);
        dest.writeString(this.groupAnnouncement);
        dest.writeString(this.groupAvatar);
        dest.writeString(this.configConfirm);
        dest.writeString(this.userGroupName);
        dest.writeString(this.userId);
        dest.writeString(this.configDisturb);
        dest.writeString(this.configTop);
    }

    protected Group(Parcel in)
    {
        this.id = in.readString();
        this.name = in.readString();
        // Pairs with writeTypedList above: each member is rebuilt through User.CREATOR.
        this.users = in.createTypedArrayList(User.CREATOR);
        this.groupAnnouncement = in.readString();
        this.groupAvatar = in.readString();
        this.configConfirm = in.readString();
        this.userGroupName = in.readString();
        this.userId = in.readString();
        this.configDisturb = in.readString();
        this.configTop = in.readString();
    }

    public static final Parcelable.Creator<Group> CREATOR = new Parcelable.Creator<Group>()
    {
        @Override
        public Group createFromParcel(Parcel source)
        {
            return new Group(source);
        }

        @Override
        public Group[] newArray(int size)
        {
            return new Group[size];
        }
    };
}
