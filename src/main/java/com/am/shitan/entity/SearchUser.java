/*
 * Holds one user record as a mutable bean, with a getter and setter per field and no other logic.
 * The fields mix three kinds of type: primitive ints that read 0 when never set, wrapper Integers
 * and Strings that read null, and Object fields that accept any value. In the int fields a real
 * zero therefore cannot be told from a missing value. An Object field's runtime type must be
 * checked before it is cast.
 */
package com.am.shitan.entity;

public class SearchUser  {

    /**
     * id is a primitive int, so an unset id reads 0 and cannot be told apart from a stored id of
     * 0.
     */
    private int id;
    private String phone;
    private String areaCode;
    private String passwd;
    private String nickName;
    /**
     * willNumber and age are Integers and may be null; unboxing either to int without a check
     * throws NullPointerException.
     */
    private Integer willNumber;
    private String icoUrl;
    private String sex;
    /**
     * birthday and the registration and login fields below are typed Object, so any type can be
     * stored in them; check with instanceof before casting, or a ClassCastException follows.
     */
    private Object birthday;
    private Integer age;
    private String status;
    private String registerTime;
    private Object registerLng;
    private Object registerLat;
    private Object lastLogin;
    private Object lastLoginFrom;
    private Object lastLogout;
    /**
     * The four counts from attentionCount to uploadCount are ints that default to 0, whereas
     * praisedCount and praisedCountSum are Object and default to null. Arithmetic across the two
     * groups needs a cast and a null check.
     */
    private int attentionCount;
    private int beAttentionedCount;
    private int flowerCount;
    private int uploadCount;
    private Object praisedCount;
    /**
     * isVIP has no range check; any int value is stored unchanged.
     */
    private int isVIP;
    private String sign;
    private String imPwd;
    /**
     * isAttention is Object with no fixed encoding, unlike the String flag isBothAttention below,
     * so the two must be read with different comparisons.
     */
    private Object isAttention;
    private String isBothAttention;//"0"未达到 "1"达到
    private Object praisedCountSum;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public Integer getWillNumber() {
        return willNumber;
    }

    public void setWillNumber(Integer willNumber) {
        this.willNumber = willNumber;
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

    public Object getBirthday() {
        return birthday;
    }

    public void setBirthday(Object birthday) {
        this.birthday = birthday;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    public Object getRegisterLng() {
        return registerLng;
    }

    public void setRegisterLng(Object registerLng) {
        this.registerLng = registerLng;
    }

    public Object getRegisterLat() {
        return registerLat;
    }

    public void setRegisterLat(Object registerLat) {
        this.registerLat = registerLat;
    }

    public Object getLastLogin() {
        return lastLogin;
    }

    public void setLastLogin(Object lastLogin) {
        this.lastLogin = lastLogin;
    }

    public Object getLastLoginFrom() {
        return lastLoginFrom;
    }

    public void setLastLoginFrom(Object lastLoginFrom) {
        this.lastLoginFrom = lastLoginFrom;
    }

    public Object getLastLogout() {
        return lastLogout;
    }

    public void setLastLogout(Object lastLogout) {
        this.lastLogout = lastLogout;
    }

    public int getAttentionCount() {
        return attentionCount;
    }

    public void setAttentionCount(int attentionCount) {
        this.attentionCount = attentionCount;
    }

    public int getBeAttentionedCount() {
        return beAttentionedCount;
    }

    public void setBeAttentionedCount(int beAttentionedCount) {
        this.beAttentionedCount = beAttentionedCount;
    }

    public int getFlowerCount() {
        return flowerCount;
    }

    public void setFlowerCount(int flowerCount) {
        this.flowerCount = flowerCount;
    }

    public int getUploadCount() {
        return uploadCount;
    }

    public void setUploadCount(int uploadCount) {
        this.uploadCount = uploadCount;
    }

    public Object getPraisedCount() {
        return praisedCount;
    }

    public void setPraisedCount(Object praisedCount) {
        this.praisedCount = praisedCount;
    }

    public int getIsVIP() {
        return isVIP;
    }

    public void setIsVIP(int isVIP) {
        this.isVIP = isVIP;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getImPwd() {
        return imPwd;
    }

    public void setImPwd(String imPwd) {
        this.imPwd = imPwd;
    }

    public Object getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(Object isAttention) {
        this.isAttention = isAttention;
    }

    public String getIsBothAttention() {
        return isBothAttention;
    }

    /**
     * Accepts any String, including null; nothing limits it to the two values named on the field.
     */
    public void setIsBothAttention(String isBothAttention) {
        this.isBothAttention = isBothAttention;
    }

    public Object getPraisedCountSum() {
        return praisedCountSum;
    }

    public void setPraisedCountSum(Object praisedCountSum) {
        this.praisedCountSum = praisedCountSum;
    }
}
