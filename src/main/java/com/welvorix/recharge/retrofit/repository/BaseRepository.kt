/*
 * Base for repositories that turn Observables of BaseProtocol responses into Observables of their
 * payload or message, and turn failed responses into exceptions. Subclasses call execute or
 * executeForMessage. Both subscribe on the io scheduler, observe on the Android main thread and
 * flatMap through a stateless shared mapper object.
 */
package com.welvorix.recharge.retrofit.repository

import android.text.TextUtils
import com.welvorix.recharge.protocol.BaseProtocol
import com.welvorix.recharge.retrofit.exception.BusinessException
import com.welvorix.recharge.retrofit.exception.InvalidLoginException
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

abstract class BaseRepository {


    /**
     * 在io线程请求、主线程回调，并解析结果，成功时直接返回BaseProtocol中的data，
     * 否则发出对应的异常
     */
    protected fun <T> execute(observable: Observable<BaseProtocol<T>>
    ): Observable<T> {
        // The cast lets one untyped DataMapper serve every T, which holds because generic types
        // are erased at runtime.
        return observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap(DataMapper as Function<BaseProtocol<T>, Observable<T>>)
    }

    private object DataMapper : Function<BaseProtocol<Any>, Observable<Any>> {
        private fun toData(protocol: BaseProtocol<Any>): Observable<Any> {
            // A true success flag with null data falls to the last branch and becomes a
            // BusinessException, not an empty stream. Code -999 is checked before the general
            // error.
            return if (protocol.success && protocol.data != null) {
                Observable.just(protocol.data)
            } else if (TextUtils.equals(protocol.code, "-999")) {
                Observable.error(InvalidLoginException())
            } else {
                Observable.error(BusinessException(protocol.code, protocol.message))
            }
        }

        @Throws(Exception::class)
        override fun apply(t: BaseProtocol<Any>): Observable<Any> {
            return toData(t)
        }
    }

    private object MessageMapper : Function<BaseProtocol<Any>, Observable<String>> {
        private fun toMessage(protocol: BaseProtocol<Any>): Observable<String> {
            // Unlike DataMapper, the success flag alone decides; data is ignored and only the
            // message is emitted.
            return if (protocol.success) {
                Observable.just(protocol.message)
            } else if (TextUtils.equals(protocol.code, "-999")) {
                Observable.error(InvalidLoginException())
            } else {
                Observable.error(BusinessException(protocol.code, protocol.message))
            }
        }

        @Throws(Exception::class)
        override fun apply(t: BaseProtocol<Any>): Observable<String> {
            return toMessage(t)
        }
    }

    protected fun executeForMessage(observable: Observable<BaseProtocol<Any>>
    ): Observable<String> {
        return observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap(MessageMapper)
    }

}
