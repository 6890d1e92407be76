/*
 * Carries the result of a phone-number lookup: an address, an error message and a flag saying
 * whether the number was judged correct, each filled by Gson from JSON.
 */
package com.welvorix.recharge.protocol;

import com.google.gson.annotations.SerializedName;

/**
 * 手机号信息 请求结果实体类
 */
public final class AddressInfoProtocol {
    private String address;
    @SerializedName(value = "error_msg")
    private String errorMsg;
    /**
     * Read from phone_correct; a response without that key leaves this false, which looks the same
     * as an explicit false.
     */
    @SerializedName(value = "phone_correct")
    private boolean isPhoneCorrect;

    public final String getAddress() {
        return this.address;
    }

    public final String getErrorMsg() {
        return this.errorMsg;
    }

    public final boolean isPhoneCorrect() {
        return this.isPhoneCorrect;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public final void setPhoneCorrect(boolean isPhoneCorrect) {
        this.isPhoneCorrect = isPhoneCorrect;
    }
}
