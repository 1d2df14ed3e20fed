/*
 * Declares the Retrofit HTTP calls made to a Roku device: POST methods send key events and launch
 * channels, and GET methods read device, app and TV channel data into the XML-annotated model
 * classes. Each method only returns a Call, and nothing is sent until that Call is executed or
 * enqueued.
 */
package com.cyvavex.robyte.rest;

import com.cyvavex.robyte.rest.model.ActiveTvChannel;
import com.cyvavex.robyte.rest.model.RokuApps;
import com.cyvavex.robyte.rest.model.RokuDeviceInfo;
import com.cyvavex.robyte.rest.model.RokuInfo;
import com.cyvavex.robyte.rest.model.TVChannels;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Roku API interface
 */
public interface RokuRestService {

	@POST("/keydown/{key}")
	Call<Void> keyDown(@Path("key") String key);

	@POST("/keypress/{key}")
	Call<Void> keyPress(@Path("key") String key);

	@POST("/keyup/{key}")
	Call<Void> keyUp(@Path("key") String key);

	@POST("/launch/{id}")
	Call<Void> launchChannel(@Path("id") String id);

	/**
	 * Sends chan, lcn and ch as query parameters on the fixed tvinput.dtv launch path.
	 */
	@POST("/launch/tvinput.dtv")
	Call<Void> launchTvChannel(@Query("chan") String chan, @Query("lcn") String lcn, @Query("ch") String ch);

	@GET("/")
	Call<RokuInfo> getInfo();

	@GET("/query/apps")
	Call<RokuApps> getApps();

	@GET("/query/device-info")
	Call<RokuDeviceInfo> getDeviceInfo();

	@GET("/query/tv-channels")
	Call<TVChannels> getTvChannels();

	@GET("/query/tv-active-channel")
	Call<ActiveTvChannel> getActiveChannel();
}
