/*
 * Profile holder that crosses screen boundaries through Parcel. writeToParcel and the protected
 * Parcel constructor walk the same nineteen fields in the same order, and that shared order is the
 * contract: Parcel stores no field names, so any reordering or insertion on one side shifts every
 * later read. Only six profile fields have setters (nickName, icoUrl, sex, age, country, star);
 * the rest are read-only here.
 */
package com.am.shitan.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user's profile with wallet and influencer data. Passed between screens as the Parcelable
 * extra "userInfo", and posted on EventBus after the own profile was edited. redPerson above 0
 * marks an influencer, whose chat costs redPersonPrice coins unless isBuy is 1.
 */
public class UserInfo implements Parcelable {
    private int id;
    private String nickName;
    private String icoUrl;
    private String sex;
    private Integer age;
    private String country;
    private String star;
    private String sign;
    private Integer willNumber;
    private Integer attentionCount;
    private Integer beAttentionedCount;
    private String praisedCountSum;
    private String isAttention;
    private String isBothAttention;
    /**
     * Money values are boxed Double and may be null, so unboxing them needs a check first.
     */
    private Double coin;
    private Double coinShare;
    private Integer redPerson;
    private Integer isBuy;
    private Double redPersonPrice;
    /** The user's own message switches ("1" on), read fresh by SettingActivity, so not parcelled. */
    private String isComment;
    /**
     * Like isComment, isPraise and isPrivate are skipped by writeToParcel, so a copy rebuilt from
     * a Parcel has all three null.
     */
    private String isPraise;
    private String isPrivate;

    /**
     * The no-arg constructor leaves every field at its default; the Parcel constructor below is
     * the other way to build one.
     */
    public UserInfo() {
    }

    public int getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getIcoUrl() {
        return icoUrl;
    }

    public void setIcoUrl(String icoUrl) {
        this.icoUrl = icoUrl;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getSign() {
        return sign;
    }

    public Integer getWillNumber() {
        return willNumber;
    }

    public Integer getAttentionCount() {
        return attentionCount;
    }

    public Integer getBeAttentionedCount() {
        return beAttentionedCount;
    }

    public String getPraisedCountSum() {
        return praisedCountSum;
    }

    public String getIsAttention() {
        return isAttention;
    }

    public String getIsBothAttention() {
        return isBothAttention;
    }

    public Double getCoin() {
        return coin;
    }

    public Double getCoinShare() {
        return coinShare;
    }

    public Integer getRedPerson() {
        return redPerson;
    }

    public Integer getIsBuy() {
        return isBuy;
    }

    public Double getRedPersonPrice() {
        return redPersonPrice;
    }

    public String getIsComment() {
        return isComment;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public String getIsPrivate() {
        return isPrivate;
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id is primitive, so writeInt suffices; the boxed fields below use writeValue instead.
        dest.writeInt(id);
        dest.writeString(nickName);
        dest.writeString(icoUrl);
        dest.writeString(sex);
        // writeValue records a type tag before the value, so a null age comes back as null;
        // writeInt on a null Integer would throw while unboxing.
        dest.writeValue(age);
        dest.writeString(country);
        dest.writeString(star);
        dest.writeString(sign);
        dest.writeValue(willNumber);
        dest.writeValue(attentionCount);
        dest.writeValue(beAttentionedCount);
        dest.writeString(praisedCountSum);
        dest.writeString(isAttention);
        dest.writeString(isBothAttention);
        dest.writeValue(coin);
        dest.writeValue(coinShare);
        dest.writeValue(redPerson);
        dest.writeValue(isBuy);
        dest.writeValue(redPersonPrice);
    }

    /**
     * Reads back in exactly the order writeToParcel wrote; the three message switches are not
     * read, so they stay null.
     */
    protected UserInfo(Parcel in) {
        id = in.readInt();
        nickName = in.readString();
        icoUrl = in.readString();
        sex = in.readString();
        // readValue(null) uses the default class loader, which is enough for Integer and Double;
        // if the write order changed, this cast would meet the wrong type and throw
        // ClassCastException.
        age = (Integer) in.readValue(null);
        country = in.readString();
        star = in.readString();
        sign = in.readString();
        willNumber = (Integer) in.readValue(null);
        attentionCount = (Integer) in.readValue(null);
        beAttentionedCount = (Integer) in.readValue(null);
        praisedCountSum = in.readString();
        isAttention = in.readString();
        isBothAttention = in.readString();
        coin = (Double) in.readValue(null);
        coinShare = (Double) in.readValue(null);
        redPerson = (Integer) in.readValue(null);
        isBuy = (Integer) in.readValue(null);
        redPersonPrice = (Double) in.readValue(null);
    }

    /**
     * Android looks up this static CREATOR field to rebuild the object from a Parcel or to make
     * typed arrays.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
