/*
 * Recharge amount options: a list of MoneyBean entries, each pairing an amount with an
 * actual_amount string.
 */
package com.welvorix.recharge.protocol;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 充值金额配置 请求结果实体类
 */
public final class RechargeConfigProtocol {
    /**
     * Decoded from the key list; stays null if that key is absent.
     */
    private List<MoneyBean> list;

    public final List<MoneyBean> getList() {
        return this.list;
    }

    public final void setList(List<MoneyBean> list) {
        this.list = list;
    }

    /**
     * One option; amount uses its own field name as the key, while actualAmount is mapped from
     * actual_amount.
     */
    public static final class MoneyBean {
        private String amount;
        @SerializedName(value = "actual_amount")
        private String actualAmount;

        public final String getActualAmount() {
            return this.actualAmount;
        }

        public final String getAmount() {
            return this.amount;
        }

        public final void setActualAmount(String actualAmount) {
            this.actualAmount = actualAmount;
        }

        public final void setAmount(String amount) {
            this.amount = amount;
        }
    }
}
