/*
 * Declares a Retrofit Call type for ECPResponseMessage results and keeps one shared instance of it
 * in the companion object, so callers that need a Call value can reuse a single object.
 */
package com.cyvavex.robyte.model

import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NullCall : Call<ECPResponseMessage> {

    companion object {
        /**
         * Created once, when the companion is first touched; every reference to nullCall yields
         * this same object.
         */
        val nullCall = NullCall()
    }

    override fun clone(): Call<ECPResponseMessage> {
        TODO("Not yet implemented")
    }

    override fun execute(): Response<ECPResponseMessage> {
        TODO("Not yet implemented")
    }

    override fun isExecuted(): Boolean {
        TODO("Not yet implemented")
    }

    override fun cancel() {
        TODO("Not yet implemented")
    }

    override fun isCanceled(): Boolean {
        TODO("Not yet implemented")
    }

    override fun request(): Request {
        TODO("Not yet implemented")
    }

    override fun timeout(): Timeout {
        TODO("Not yet implemented")
    }

    override fun enqueue(callback: Callback<ECPResponseMessage>) {
        TODO("Not yet implemented")
    }

}
