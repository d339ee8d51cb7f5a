/*
 * Holds a user profile that fastjson fills under renamed keys (userId, mobileNo, sex, whatsUp,
 * nickname, avatar, tree, friend, blacklist). The profile is passed between components as a
 * Parcelable. Equality and hashCode use only id, which is why UserAdapter's selection list treats
 * users with the same id as one. writeToParcel writes the strings, level, three booleans as bytes,
 * and finally userTags. The Parcel constructor must read them back in exactly that order.
 */
package com.raltevel.wishtree.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class User implements Parcelable
{
    @JSONField (name = "userId")
    public String id;
    @JSONField (name = "mobileNo")
    public String mobile;
    @JSONField (name = "sex")
    public int gender;
    public String shippingAddress;
    public String shippingAddressDetail;
    public String shippingMobileNo;
    public String shippingReceiverName;
    public String email;
    @JSONField (name = "whatsUp")
    public String sign;
    public String language;
    public String address;
    @JSONField (name = "nickname")
    public String name;
    @JSONField (name = "avatar")
    public String profile;
    public List<Integer> userTags;
    public String token;
    public String reqNotes;
    public String reqId;
    public int level;
    @JSONField(name = "tree")
    public boolean hasTree;
    @JSONField(name = "friend")
    public boolean isFriend;
    @JSONField(name = "blacklist")
    public boolean isBlacklist;

    public User()
    {
    }

    public User(String id)
    {
        this.id = id;
    }

    @Override
    public int hashCode ()
    {
        // The id must be non-null before a User is hashed or compared, or this throws
        // NullPointerException.
        return id.hashCode();
    }

    @Override
    public boolean equals (Object obj)
    {
        if (!(obj instanceof User)) return false;
        // Only id is compared, so a User built with just User(String id) equals a fully loaded
        // profile that has the same id.
        return id.equals(((User)obj).id);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.id);
        dest.writeString(this.mobile);
        dest.writeInt(this.gender);
        dest.writeString(this.shippingAddress);
        dest.writeString(this.shippingAddressDetail);
        dest.writeString(this.shippingMobileNo);
        dest.writeString(this.shippingReceiverName);
        dest.writeString(this.email);
        dest.writeString(this.sign);
        dest.writeString(this.language);
        dest.writeString(this.address);
        dest.writeString(this.name);
        dest.writeString(this.profile);
        dest.writeString(this.token);
        dest.writeString(this.reqNotes);
        dest.writeString(this.reqId);
        dest.writeInt(this.level);
        // Each boolean is written as a 1 or 0 byte and read back as true for any nonzero byte.
        dest.writeByte(this.hasTree ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isFriend ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isBlacklist ? (byte) 1 : (byte) 0);
        // userTags is written last, so the reader must take it last as well.
        dest.writeList(this.userTags);
    }

    protected User(Parcel in)
    {
        this.id = in.readString();
        this.mobile = in.readString();
        this.gender = in.readInt();
        this.shippingAddress = in.readString();
        this.shippingAddressDetail = in.readString();
        this.shippingMobileNo = in.readString();
        this.shippingReceiverName = in.readString();
        this.email = in.readString();
        this.sign = in.readString();
        this.language = in.readString();
        this.address = in.readString();
        this.name = in.readString();
        this.profile = in.readString();
        this.token = in.readString();
        this.reqNotes = in.readString();
        this.reqId = in.readString();
        this.level = in.readInt();
        this.hasTree = in.readByte() != 0;
        this.isFriend = in.readByte() != 0;
        this.isBlacklist = in.readByte() != 0;
        // A fresh list is created before readList fills it, so userTags is never null after
        // unparceling.
        this.userTags = new ArrayList<>();
        in.readList(this.userTags, Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>()
    {
        @Override
        public User createFromParcel(Parcel source)
        {
            return new User(source);
        }

        @Override
        public User[] newArray(int size)
        {
            return new User[size];
        }
    };
}
