/*
 * Result of a binding check: a bind flag read from the key bind, plus a tips string.
 */
package com.welvorix.recharge.protocol;

import com.google.gson.annotations.SerializedName;

/**
 * 校验绑定 请求结果实体类
 */
public final class BindCheckProtocol {

    private String tips;

    /**
     * A missing bind key leaves this false, indistinguishable from an explicit false.
     */
    @SerializedName(value = "bind")
    private boolean isBind;

    public final String getTips() {
        return this.tips;
    }

    public final boolean isBind() {
        return this.isBind;
    }

    public final void setBind(boolean isBind) {
        this.isBind = isBind;
    }

    public final void setTips(String tips) {
        this.tips = tips;
    }
}
