/*
 * Gathers the app's recharge network calls. Each call that sends parameters fills a HashMap of
 * strings that includes the Android ID as phone_id, then passes it to the matching ApiService
 * method. The result is wrapped with execute or executeForMessage from BaseRepository. Callers get
 * Observables that run on the io thread and deliver on the main thread. They emit the payload, or
 * an InvalidLoginException or BusinessException.
 */
package com.welvorix.recharge.retrofit.repository

import com.blankj.utilcode.util.DeviceUtils
import com.google.gson.JsonObject
import com.welvorix.recharge.protocol.AboutConfigProtocol
import com.welvorix.recharge.protocol.AddressInfoProtocol
import com.welvorix.recharge.protocol.BasePageProtocol
import com.welvorix.recharge.protocol.BindCheckProtocol
import com.welvorix.recharge.protocol.QCodeInfoProtocol
import com.welvorix.recharge.protocol.QCodeTransferInfoProtocol
import com.welvorix.recharge.protocol.RechargeConfigProtocol
import com.welvorix.recharge.protocol.RechargeRecordProtocol
import com.welvorix.recharge.protocol.TransferRecordProtocol
import com.welvorix.recharge.protocol.VersionCheckProtocol
import com.welvorix.recharge.retrofit.client.RetrofitClient
import io.reactivex.Observable
import java.util.HashMap

object RechargeRepository : BaseRepository() {
    /**
     * Lazy, so the RetrofitClient singleton and its OkHttp clients are built on the first request,
     * not when this object is loaded.
     */
    private val rechargeApi by lazy { RetrofitClient.getInstance().api }

    fun checkVersion(): Observable<VersionCheckProtocol> {
        val param = HashMap<String, String>()
        // The same 1.0.0 appears as a separate literal in the HeaderInterceptor User-Agent, so the
        // two must be changed together.
        param["version"] = "1.0.0"
        param["phone_id"] = DeviceUtils.getAndroidID()
        return execute(rechargeApi.checkVersion(param))
    }

    fun getRechargeRecords(offset: Int, count: Int): Observable<BasePageProtocol<RechargeRecordProtocol>> {
        val param = HashMap<String, String>()
        param["phone_id"] = DeviceUtils.getAndroidID()
        param["status"] = "-1"
        // Offset 20 and count 10 are sent as the strings "20" and "10"; no range check is done
        // here, so paging arithmetic is left to the caller.
        param["offset"] = offset.toString()
        param["limit"] = count.toString()
        return execute(rechargeApi.getRechargeRecords(param))
    }

    fun getAddressInfo(phone: String): Observable<AddressInfoProtocol> {
        val param = HashMap<String, String>()
        param["phone_id"] = DeviceUtils.getAndroidID()
        param["phone"] = phone
        return execute(rechargeApi.getAddress(param))
    }

    fun createRecharge(phone: String, amount: String, payChannel: Int): Observable<JsonObject> {
        val param = HashMap<String, String>()
        param["phone_id"] = DeviceUtils.getAndroidID()
        param["phone"] = phone
        param["amount"] = amount
        // The pay channel is sent as its decimal string, so 2 becomes "2"; amount is forwarded
        // unchanged, so any formatting must happen before this call.
        param["payChannel"] = payChannel.toString()
        return execute(rechargeApi.recharge(param))
    }

    fun submitQCodeTransfer(phone: String, amount: String, qCode: String): Observable<JsonObject> {
        val param = HashMap<String, String>()
        param["phone_id"] = DeviceUtils.getAndroidID()
        param["phone"] = phone
        param["amount"] = amount
        param["code"] = qCode
        return execute(rechargeApi.qcodeRecharge(param))
    }

    fun getRechargeConfig(): Observable<RechargeConfigProtocol> {
        // No parameters, so no phone_id is sent; getAboutConfig is the only other call built this
        // way.
        return execute(rechargeApi.getRechargeConfig())
    }

    fun getTransferRecords(offset: Int, count: Int): Observable<BasePageProtocol<TransferRecordProtocol>> {
        val param = HashMap<String, String>()
        param["phone_id"] = DeviceUtils.getAndroidID()
        param["offset"] = offset.toString()
        param["limit"] = count.toString()
        return execute(rechargeApi.getTransferRecords(param))
    }

    fun getQCodeInfo(qCode: String): Observable<QCodeInfoProtocol> {
        val param = HashMap<String, String>()
        param["code"] = qCode
        param["phone_id"] = DeviceUtils.getAndroidID()
        return execute(rechargeApi.queryQCode(param))
    }

    fun checkBind(): Observable<BindCheckProtocol> {
        val param = HashMap<String, String>()
        param["phone_id"] = DeviceUtils.getAndroidID()
        return execute(rechargeApi.checkWechatBind(param))
    }

    fun transferQCode(qCode: String): Observable<String> {
        val param = HashMap<String, String>()
        param["code"] = qCode
        param["phone_id"] = DeviceUtils.getAndroidID()
        // Goes through executeForMessage, so on success it emits the server's message instead of a
        // data object and needs no data in the response.
        return executeForMessage(rechargeApi.transferQCode(param))
    }

    fun getAboutConfig(): Observable<AboutConfigProtocol> {
        return execute(rechargeApi.getFeedbackChannel())
    }

    fun getQCodeTransferInfo(qCode: String): Observable<QCodeTransferInfoProtocol> {
        val param = HashMap<String, String>()
        param["code"] = qCode
        param["phone_id"] = DeviceUtils.getAndroidID()
        return execute(rechargeApi.getQCodeTransferInfo(param))
    }

}
