/*
 * Common wrapper around a response: a success flag, code and message strings, and a payload of
 * type T in data, all filled by Gson from the keys named in the annotations.
 */
package com.welvorix.recharge.protocol;

import com.google.gson.annotations.SerializedName;

/**
 * 请求通用实体类
 */
public final class BaseProtocol<T> {

    @SerializedName(value = "success")
    private boolean success;
    @SerializedName(value = "code")
    private String code;
    @SerializedName(value = "msg")
    private String message;
    /**
     * Because T is erased at runtime, Gson can decode data into the intended class only when it is
     * given the full parameterized type, for example through a TypeToken.
     */
    @SerializedName(value = "data")
    private T data;

    public final String getCode() {
        return this.code;
    }

    public final T getData() {
        return this.data;
    }

    public final String getMessage() {
        return this.message;
    }

    public final boolean getSuccess() {
        return this.success;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final void setData(T data) {
        this.data = data;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        // The message is wrapped in single quotes but the code is not; null fields print as null,
        // and data prints through its own toString.
        return "BaseProtocol{success=" + success + ", code=" + code + ", message='" + message + '\'' + ", data=" + data + '}';
    }
}
