/*
 * Declares the Retrofit endpoints the recharge app calls, each a POST to an absolute URL that
 * Retrofit uses in place of any base URL. Each method returns an RxJava Observable of
 * BaseProtocol, the shared response wrapper, with a typed payload. Calls that take input send it
 * as form fields built from a string map. Paged lists come back wrapped in BasePageProtocol, and
 * the recharge calls return a raw Gson JsonObject payload.
 */
package com.welvorix.recharge.retrofit.api;

import com.google.gson.JsonObject;
import com.welvorix.recharge.protocol.AboutConfigProtocol;
import com.welvorix.recharge.protocol.AddressInfoProtocol;
import com.welvorix.recharge.protocol.BasePageProtocol;
import com.welvorix.recharge.protocol.BaseProtocol;
import com.welvorix.recharge.protocol.BindCheckProtocol;
import com.welvorix.recharge.protocol.QCodeInfoProtocol;
import com.welvorix.recharge.protocol.QCodeTransferInfoProtocol;
import com.welvorix.recharge.protocol.RechargeConfigProtocol;
import com.welvorix.recharge.protocol.RechargeRecordProtocol;
import com.welvorix.recharge.protocol.TransferRecordProtocol;
import com.welvorix.recharge.protocol.VersionCheckProtocol;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {

    /**
     * 获取充值配置信息
     */
    @POST("https://q.rechargeapp.example/api/v1/phone/recharge-config")
    Observable<BaseProtocol<RechargeConfigProtocol>> getRechargeConfig();

    /**
     * 获取地址信息
     */
    @FormUrlEncoded
    @POST("https://q.rechargeapp.example/api/v1/phone/address")
    Observable<BaseProtocol<AddressInfoProtocol>> getAddress(
            @FieldMap HashMap<String, String> params);

    /**
     * 检查版本更新
     */
    @FormUrlEncoded
    @POST("https://q.rechargeapp.example/api/version/android")
    Observable<BaseProtocol<VersionCheckProtocol>> checkVersion(
            @FieldMap Map<String, String> params);

    /**
     * 获取反馈渠道
     */
    @POST("https://q.rechargeapp.example/api/v1/config/feedback-channel")
    Observable<BaseProtocol<AboutConfigProtocol>> getFeedbackChannel();

    /**
     * 充值接口
     */
    @FormUrlEncoded
    @POST("https://q.rechargeapp.example/api/v1/phone/recharge")
    Observable<BaseProtocol<JsonObject>> recharge(@FieldMap HashMap<String, String> params);

    /**
     * Q币直充
     */
    @FormUrlEncoded
    @POST("https://q.rechargeapp.example/api/v1/phone/qcode-recharge")
    Observable<BaseProtocol<JsonObject>> qcodeRecharge(@FieldMap HashMap<String, String> params);

    /**
     * 充值记录
     */
    @FormUrlEncoded
    @POST("https://q.rechargeapp.example/api/v1/phone/recharge-records")
    Observable<BaseProtocol<BasePageProtocol<RechargeRecordProtocol>>> getRechargeRecords(
            @FieldMap HashMap<String, String> params);

    /**
     * 查询Q币信息
     */
    @FormUrlEncoded
    @POST("https://q.rechargeapp.example/api/v1/qcode/query")
    Observable<BaseProtocol<QCodeInfoProtocol>> queryQCode(@FieldMap HashMap<String, String> params);

    /**
     * Sends a Q-coin transfer with the given form fields. The payload is typed as Object, so
     * callers get no model for it and can rely only on the BaseProtocol wrapper around it.
     */
    @FormUrlEncoded
    @POST("https://q.rechargeapp.example/api/v1/qcode/transfer")
    Observable<BaseProtocol<Object>> transferQCode(@FieldMap HashMap<String, String> params);

    /**
     * 获取Q币转赠所需信息
     */
    @FormUrlEncoded
    @POST("https://q.rechargeapp.example/api/v1/qcode/transfer-info")
    Observable<BaseProtocol<QCodeTransferInfoProtocol>> getQCodeTransferInfo(
            @FieldMap HashMap<String, String> params);

    /**
     * 转赠记录
     */
    @FormUrlEncoded
    @POST("https://q.rechargeapp.example/api/v1/qcode/transfer-records")
    Observable<BaseProtocol<BasePageProtocol<TransferRecordProtocol>>> getTransferRecords(
            @FieldMap HashMap<String, String> params);

    /**
     * 检查是否绑定微信
     */
    @FormUrlEncoded
    @POST("https://q.rechargeapp.example/api/v1/qcode/wechat-check")
    Observable<BaseProtocol<BindCheckProtocol>> checkWechatBind(
            @FieldMap HashMap<String, String> params);
}
