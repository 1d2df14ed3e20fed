/*
 * Provides a Retrofit Callback for ECPResponseMessage whose success and failure handlers both do
 * nothing, shared through one companion instance.
 */
package com.cyvavex.robyte.model

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NullCallback : Callback<ECPResponseMessage> {

    companion object {
        val nullCallback = NullCallback()
    }

    override fun onFailure(call: Call<ECPResponseMessage>, t: Throwable) {}

    override fun onResponse(call: Call<ECPResponseMessage>, response: Response<ECPResponseMessage>) {}

}
