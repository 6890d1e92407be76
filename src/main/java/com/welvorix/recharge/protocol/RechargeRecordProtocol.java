/*
 * Holds one recharge record as decoded by Gson. No field carries @SerializedName, so each JSON key
 * must match the field name under the Gson naming policy, which by default means the camelCase
 * names as written. Times are kept as longs beside preformatted text fields, amounts as strings,
 * and status and type as ints. Nothing in the class derives one field from another, so each value
 * is held exactly as it was sent or set.
 */
package com.welvorix.recharge.protocol;

/**
 * 充值记录 请求结果实体类
 */
public final class RechargeRecordProtocol {

    /**
     * phoneId, chargeId and id are separate string identifiers; this class does not relate them to
     * each other.
     */
    private String phoneId;
    /**
     * Any numeric field missing from the JSON stays 0, which cannot be told apart from a 0 that
     * was actually sent.
     */
    private long updateTime;
    private String remark;
    private String chargeId;
    private long successTime;
    private String code;
    /**
     * Several amount strings sit side by side (order, actual order, reduce order, actual pay and
     * amount); any sum or difference between them has to be parsed and computed by the caller.
     */
    private String orderAmount;
    private String actualOrderAmount;
    private String reduceOrderAmount;
    /**
     * statusText and color are strings separate from status; changing status through setStatus
     * leaves both as they were.
     */
    private String statusText;
    /**
     * rechargeTimeText is stored apart from rechargeTime and is not regenerated when
     * setRechargeTime is called.
     */
    private String rechargeTimeText;
    private String color;
    private String actualPayAmount;
    private String phone;
    /**
     * updateTimeText is likewise independent of updateTime.
     */
    private String updateTimeText;
    private long expireTime;
    private int status;
    private String amount;
    private String paymentCode;
    private String payChannel;
    private String ip;
    private long rechargeTime;
    private String id;
    private int type;

    public final String getActualOrderAmount() {
        return this.actualOrderAmount;
    }

    public final String getActualPayAmount() {
        return this.actualPayAmount;
    }

    public final String getAmount() {
        return this.amount;
    }

    public final String getChargeId() {
        return this.chargeId;
    }

    public final String getCode() {
        return this.code;
    }

    public final String getColor() {
        return this.color;
    }

    public final long getExpireTime() {
        return this.expireTime;
    }

    public final String getId() {
        return this.id;
    }

    public final String getIp() {
        return this.ip;
    }

    public final String getOrderAmount() {
        return this.orderAmount;
    }

    public final String getPayChannel() {
        return this.payChannel;
    }

    public final String getPaymentCode() {
        return this.paymentCode;
    }

    public final String getPhone() {
        return this.phone;
    }

    public final String getPhoneId() {
        return this.phoneId;
    }

    public final long getRechargeTime() {
        return this.rechargeTime;
    }

    public final String getRechargeTimeText() {
        return this.rechargeTimeText;
    }

    public final String getReduceOrderAmount() {
        return this.reduceOrderAmount;
    }

    public final String getRemark() {
        return this.remark;
    }

    /**
     * Returns the raw int status; no meaning for its values is defined in this class.
     */
    public final int getStatus() {
        return this.status;
    }

    public final String getStatusText() {
        return this.statusText;
    }

    public final long getSuccessTime() {
        return this.successTime;
    }

    public final int getType() {
        return this.type;
    }

    public final long getUpdateTime() {
        return this.updateTime;
    }

    public final String getUpdateTimeText() {
        return this.updateTimeText;
    }

    public final void setActualOrderAmount(String actualOrderAmount) {
        this.actualOrderAmount = actualOrderAmount;
    }

    public final void setActualPayAmount(String actualPayAmount) {
        this.actualPayAmount = actualPayAmount;
    }

    public final void setAmount(String amount) {
        this.amount = amount;
    }

    public final void setChargeId(String chargeId) {
        this.chargeId = chargeId;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final void setColor(String color) {
        this.color = color;
    }

    public final void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setIp(String ip) {
        this.ip = ip;
    }

    public final void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public final void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public final void setPaymentCode(String paymentCode) {
        this.paymentCode = paymentCode;
    }

    public final void setPhone(String phone) {
        this.phone = phone;
    }

    public final void setPhoneId(String phoneId) {
        this.phoneId = phoneId;
    }

    /**
     * Like every setter here it only assigns the value; no validation takes place and the matching
     * text field is not reformatted.
     */
    public final void setRechargeTime(long rechargeTime) {
        this.rechargeTime = rechargeTime;
    }

    public final void setRechargeTimeText(String rechargeTimeText) {
        this.rechargeTimeText = rechargeTimeText;
    }

    public final void setReduceOrderAmount(String reduceOrderAmount) {
        this.reduceOrderAmount = reduceOrderAmount;
    }

    public final void setRemark(String remark) {
        this.remark = remark;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public final void setSuccessTime(long successTime) {
        this.successTime = successTime;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public final void setUpdateTimeText(String updateTimeText) {
        this.updateTimeText = updateTimeText;
    }
}
