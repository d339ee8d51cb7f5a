/*
 * Represents one conversation entry: either a single user (type 0) or a group (type 1), as the
 * typed constructors set. The first constructor takes any type directly. Equality and hashCode
 * depend only on targetId, so a collection holds one entry per target. This also lets an updated
 * entry replace the old one. The entry is passed as a Parcelable; nested User and Group objects go
 * through their own parcel code, and booleans are written as bytes. The write and read orders must
 * match.
 */
package com.raltevel.wishtree.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Message implements Parcelable
{
    public int id;
    public String targetId;
    public String newMessage;

    public User user;
    public Group group;
    public long receiveTime;

    public int type;
    public boolean isSilence;
    public int unReadCount;
    public boolean fromMySelf;

    public int level;

    public Message(int id, String targetId, int type)
    {
        this.id = id;
        this.targetId = targetId;
        this.type = type;
    }

    /**
     * Builds a one-to-one entry; user is kept, group stays null.
     */
    public Message(int id, String targetId, User user)
    {
        this.user = user;
        this.targetId = targetId;
        this.id = id;
        this.type = 0;
    }

    /**
     * Builds a group entry; group is kept, user stays null.
     */
    public Message(int id, String targetId, Group group)
    {
        this.group = group;
        this.targetId = targetId;
        this.id = id;
        this.type = 1;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        // Comparing getClass means a subclass instance never equals a Message, even with the same
        // targetId.
        if (o == null || getClass() != o.getClass()) return false;

        Message that = (Message) o;

        // Two entries whose targetId is null are equal to each other.
        return targetId != null ? targetId.equals(that.targetId) : that.targetId == null;

    }

    @Override
    public int hashCode()
    {
        return targetId != null ? targetId.hashCode() : 0;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(this.id);
        dest.writeString(this.targetId);
        dest.writeString(this.newMessage);
        // Writes whichever of user or group is set; the other is null, which writeParcelable
        // accepts.
        dest.writeParcelable(this.user, flags);
        dest.writeParcelable(this.group, flags);
        dest.writeLong(this.receiveTime);
        dest.writeInt(this.type);
        // Booleans are stored as 1 or 0 bytes and read back as true for any nonzero byte.
        dest.writeByte(this.isSilence ? (byte) 1 : (byte) 0);
        dest.writeInt(this.unReadCount);
        dest.writeByte(this.fromMySelf ? (byte) 1 : (byte) 0);
        dest.writeInt(this.level);
    }

    protected Message(Parcel in)
    {
        this.id = in.readInt();
        this.targetId = in.readString();
        this.newMessage = in.readString();
        // The class loader of User is supplied so readParcelable can find the class it rebuilds.
        this.user = in.readParcelable(User.class.getClassLoader());
        this.group = in.readParcelable(Group.class.getClassLoader());
        this.receiveTime = in.readLong();
        this.type = in.readInt();
        this.isSilence = in.readByte() != 0;
        this.unReadCount = in.readInt();
        this.fromMySelf = in.readByte() != 0;
        this.level = in.readInt();
    }

    public static final Parcelable.Creator<Message> CREATOR = new Parcelable.Creator<Message>()
    {
        @Override
        public Message createFromParcel(Parcel source)
        {
            return new Message(source);
        }

        @Override
        public Message[] newArray(int size)
        {
            return new Message[size];
        }
    };
}
