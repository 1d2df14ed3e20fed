/*
 * Hands out a Retrofit client for the Roku REST interface, aimed at the active device or at a
 * fixed fallback host. One instance is cached in static fields and rebuilt only when the base URL
 * changes.
 */
package com.cyvavex.robyte;

import android.content.Context;

import com.cyvavex.robyte.model.ActiveDevice;
import com.cyvavex.robyte.rest.RokuRestService;
import com.cyvavex.robyte.service.RokuChannelService;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class WidgetManager {
  private static long TIMEOUT_IN_MILLIS = 1000L;
  
  private static String lastDeviceUrl = null;
  
  public static NullCallback nullCallback = new NullCallback();
  
  private static RokuRestService staticService = null;
  
  /**
   * The context is used only to look up the active device; all callers share the returned service
   * until the device URL differs.
   */
  public static RokuRestService createRestService(Context context) {
    String baseUrl;
    ActiveDevice activeDevice = RokuChannelService.getActiveDevice(context);
    if (activeDevice != null) {
      baseUrl = activeDevice.getUrl().toString();
    } else {
      // Retrofit needs a full base URL with scheme and trailing slash
      baseUrl = "http://192.168.0.1/";
    } 
    // Rebuild the cached service only when the target device changed
    if (staticService == null || lastDeviceUrl == null || !lastDeviceUrl.equals(baseUrl)) {
      lastDeviceUrl = baseUrl;
      // Five-second connect and read timeouts; responses are parsed as XML by the Simple XML
      // converter.
      OkHttpClient okHttpClient = new OkHttpClient.Builder().readTimeout(5L, TimeUnit.SECONDS).connectTimeout(5L, TimeUnit.SECONDS).build();
      staticService = new Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(SimpleXmlConverterFactory.create())
        .client(okHttpClient)
        .build()
        .create(RokuRestService.class);
    } 
    return staticService;
  }
}
