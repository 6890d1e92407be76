/*
 * Holds one transfer record decoded by Gson without any @SerializedName, so the JSON keys must
 * match the field names under the Gson naming policy. Amounts are strings, fee and feeRatio are
 * doubles, and times are longs, with a preformatted createTimeText beside createTime. state is an
 * int that sits next to stateText and color. The class keeps no link between any of these pairs.
 */
package com.welvorix.recharge.protocol;

/**
 * 转账记录 请求结果实体类
 */
public final class TransferRecordProtocol {

    private String actualAmount;
    /**
     * createTimeText is held apart from createTime; setCreateTime does not refresh it.
     */
    private String createTimeText;
    private String code;
    private String name;
    private String color;
    private String amount;
    /**
     * Unlike createTime, updateTime has no text counterpart in this class.
     */
    private long updateTime;
    private String appId;
    private long createTime;
    private String id;
    /**
     * state is a raw int; stateText and color arrive separately and setState does not change them.
     */
    private int state;
    private String deviceInfo;
    private int type;
    private String phoneId;
    private String stateText;
    private String ip;
    /**
     * longTime is a plain long read from the key longTime; missing numeric keys, here and for the
     * other times, fee and feeRatio, read as zero.
     */
    private long longTime;
    /**
     * fee and feeRatio are doubles while amount and actualAmount are strings, so checking that the
     * fee matches the ratio means parsing the amounts first; this class does no such check.
     */
    private double fee;
    private String remark;
    private double feeRatio;

    public final String getActualAmount() {
        return this.actualAmount;
    }

    public final String getAmount() {
        return this.amount;
    }

    public final String getAppId() {
        return this.appId;
    }

    public final String getCode() {
        return this.code;
    }

    public final String getColor() {
        return this.color;
    }

    public final long getCreateTime() {
        return this.createTime;
    }

    public final String getCreateTimeText() {
        return this.createTimeText;
    }

    public final String getDeviceInfo() {
        return this.deviceInfo;
    }

    public final double getFee() {
        return this.fee;
    }

    public final double getFeeRatio() {
        return this.feeRatio;
    }

    public final String getId() {
        return this.id;
    }

    public final String getIp() {
        return this.ip;
    }

    public final long getLongTime() {
        return this.longTime;
    }

    public final String getName() {
        return this.name;
    }

    public final String getPhoneId() {
        return this.phoneId;
    }

    public final String getRemark() {
        return this.remark;
    }

    public final int getState() {
        return this.state;
    }

    public final String getStateText() {
        return this.stateText;
    }

    public final int getType() {
        return this.type;
    }

    public final long getUpdateTime() {
        return this.updateTime;
    }

    public final void setActualAmount(String actualAmount) {
        this.actualAmount = actualAmount;
    }

    public final void setAmount(String amount) {
        this.amount = amount;
    }

    public final void setAppId(String appId) {
        this.appId = appId;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final void setColor(String color) {
        this.color = color;
    }

    public final void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public final void setCreateTimeText(String createTimeText) {
        this.createTimeText = createTimeText;
    }

    public final void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public final void setFee(double fee) {
        this.fee = fee;
    }

    public final void setFeeRatio(double feeRatio) {
        this.feeRatio = feeRatio;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setIp(String ip) {
        this.ip = ip;
    }

    public final void setLongTime(long longTime) {
        this.longTime = longTime;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setPhoneId(String phoneId) {
        this.phoneId = phoneId;
    }

    public final void setRemark(String remark) {
        this.remark = remark;
    }

    public final void setState(int state) {
        this.state = state;
    }

    public final void setStateText(String stateText) {
        this.stateText = stateText;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
