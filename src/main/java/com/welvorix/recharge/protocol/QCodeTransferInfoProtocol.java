/*
 * Result of fetching scan-code transfer info: amount, actual_amount and rate arrive as strings,
 * while fee_ratio is decoded as a double.
 */
package com.welvorix.recharge.protocol;

import com.google.gson.annotations.SerializedName;

/**
 * 获取扫码转账信息 请求结果实体类
 */
public final class QCodeTransferInfoProtocol {

    /**
     * The amounts stay strings, so any arithmetic on them needs the caller to parse them first.
     */
    private String amount;
    @SerializedName(value = "actual_amount")
    private String actualAmount;
    private String rate;
    /**
     * A response without fee_ratio leaves this at 0.0, the same value as a sent zero.
     */
    @SerializedName(value = "fee_ratio")
    private double feeRatio;

    public final String getActualAmount() {
        return this.actualAmount;
    }

    public final String getAmount() {
        return this.amount;
    }

    public final double getFeeRatio() {
        return this.feeRatio;
    }

    public final String getRate() {
        return this.rate;
    }

    public final void setActualAmount(String actualAmount) {
        this.actualAmount = actualAmount;
    }

    public final void setAmount(String amount) {
        this.amount = amount;
    }

    public final void setFeeRatio(double feeRatio) {
        this.feeRatio = feeRatio;
    }

    public final void setRate(String rate) {
        this.rate = rate;
    }
}
