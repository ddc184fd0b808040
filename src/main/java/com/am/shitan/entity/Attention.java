package com.am.shitan.entity;

/**
 * A user in a follow list (attentionStatus: 0 not followed, 1 followed, 2 follows me, 3 mutual),
 * and the EventBus event new Attention(userId, isAttention) sent when the user (un)follows
 * someone (isAttention 1 followed, 0 unfollowed).
 */
public class Attention {
    private Integer id;
    private String nickName;
    private String icoUrl;
    private String sign;
    private String phone;
    private Integer uploadCount;
    private Integer beAttentionedCount;
    private Integer attentionStatus;
    private Integer isAttention;

    public Attention(int id, int isAttention) {
        this.id = id;
        this.isAttention = isAttention;
    }

    public Integer getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getIcoUrl() {
        return icoUrl;
    }

    public String getSign() {
        return sign;
    }

    public String getPhone() {
        return phone;
    }

    public Integer getUploadCount() {
        return uploadCount;
    }

    public Integer getBeAttentionedCount() {
        return beAttentionedCount;
    }

    public Integer getAttentionStatus() {
        return attentionStatus;
    }

    public void setAttentionStatus(Integer attentionStatus) {
        this.attentionStatus = attentionStatus;
    }

    public Integer getIsAttention() {
        return isAttention;
    }
}
