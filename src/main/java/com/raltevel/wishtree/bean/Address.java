/*
 * Five public strings. fastjson fills four of them from keys that differ from the field names. The
 * Parcelable methods move all five between screens in one fixed sequence, which the constructor
 * and writeToParcel share.
 */
package com.raltevel.wishtree.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A shipping address parsed from the server's keys and passed to the edit screen as a Parcelable.
 */
public class Address implements Parcelable {
    /**
     * Matched by its own name, since it has no JSONField mapping.
     */
    public String id;
    @JSONField(name = "shippingReceiverName")
    public String name;
    @JSONField(name = "shippingMobileNo")
    public String phone;
    @JSONField(name = "shippingAddress")
    public String address;
    @JSONField(name = "shippingAddressDetail")
    public String detailAddress;

    public Address() {
    }

    /**
     * A null field comes back as null, because writeString and readString carry nulls.
     */
    protected Address(Parcel in) {
        id = in.readString();
        name = in.readString();
        phone = in.readString();
        address = in.readString();
        detailAddress = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match Address(Parcel).
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(address);
        dest.writeString(detailAddress);
    }

    public static final Parcelable.Creator<Address> CREATOR = new Parcelable.Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel source) {
            return new Address(source);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };
}
