/*
 * Read-only snapshot: every field is private with only a getter, and no constructor is declared,
 * so values come from whatever fills the object and never change through this class. The counts
 * are boxed and stay null when unset, so callers that unbox them must check first; praisedCountSum
 * is text and must be parsed before any arithmetic.
 */
package com.am.shitan.entity;

/**
 * A user's profile as the video screens show it beside a video. sex, star (constellation id) and
 * isBothAttention ("0"/"1") are strings as the server sends them.
 */
public class UserDetail {
    /**
     * Primitive, so it reads 0 rather than null when unset.
     */
    private int id;
    private String nickName;
    private String icoUrl;
    private String sex;
    private Integer age;
    private String country;
    private String star;
    private Integer willNumber;
    private Integer attentionCount;
    private Integer beAttentionedCount;
    private Integer flowerCount;
    private String praisedCountSum;
    private String isBothAttention;

    public int getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getIcoUrl() {
        return icoUrl;
    }

    public String getSex() {
        return sex;
    }

    public Integer getAge() {
        return age;
    }

    public String getCountry() {
        return country;
    }

    public String getStar() {
        return star;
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

    public Integer getFlowerCount() {
        return flowerCount;
    }

    public String getPraisedCountSum() {
        return praisedCountSum;
    }

    public String getIsBothAttention() {
        return isBothAttention;
    }
}
