package com.cyvavex.robyte;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for fire-and-forget requests to the device: both outcomes are ignored.
 */
public class NullCallback implements Callback<Void> {

    /**
     * Status codes, error ones included, are never read.
     */
    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
    }

    @Override
    public void onFailure(Call<Void> call, Throwable t) {
    }
}
