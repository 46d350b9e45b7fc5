/*
 * Holds one prepaid card record: its amount, number, password, frpid and owner uid, as parsed from
 * server JSON and saved to the per-user cache. It also carries balance, time and expiry values and
 * the current and selected flags.
 */
package com.jaldara.sdk.pay.query;

public class PetCardInfoBean {

    private String cardamt;//充值金额
    private String cardno;//卡号
    private String cardpwd;//密码
    /**
     * Compared with SZX, UNICOM and TELECOM in PetCardBlanceQuery.checkType to tell charge cards
     * from game cards, so it must not be null there.
     */
    private String frpid;
    /**
     * Passed with the card number when the card is saved to the cache.
     */
    private String uid;
    private long time;
    private String expires;//有效期
    private boolean isCurrent;//是否当前
    private int isbalance;
    private boolean isSelected;//是否被用户选择

    public String getExpires() {
        return expires;
    }

    public void setExpires(String expires) {
        this.expires = expires;
    }

    public boolean isCurrent() {
        return isCurrent;
    }

    public void setCurrent(boolean isCurrent) {
        this.isCurrent = isCurrent;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getFrpid() {
        return frpid;
    }

    public void setFrpid(String frpid) {
        this.frpid = frpid;
    }

    public String getCardamt() {
        return cardamt;
    }

    public void setCardamt(String cardamt) {
        this.cardamt = cardamt;
    }

    public String getCardno() {
        return cardno;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    public String getCardpwd() {
        return cardpwd;
    }

    public void setCardpwd(String cardpwd) {
        this.cardpwd = cardpwd;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }


    /**
     * A no-argument constructor lets JSON parsers such as fastjson create instances before setting
     * fields.
     */
    public PetCardInfoBean() {

    }

    /**
     * Leaves uid, time, expires, isbalance and isCurrent at their defaults, so a card built this
     * way is saved with a null uid unless setUid is called.
     */
    public PetCardInfoBean(String cardAmt, String cardNo, String pd_FrpId, boolean isSelected) {
        this.cardamt = cardAmt;
        this.cardno = cardNo;
        this.frpid = pd_FrpId;
        this.isSelected = isSelected;
    }

    public int getIsbalance() {
        return isbalance;
    }

    public void setIsbalance(int isbalance) {
        this.isbalance = isbalance;
    }
}
