// Stand-in for Firebase Remote Config's settings (not served by Maven Central): the app builds the
// default settings only.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    /**
     * Has no setters, unlike Firebase's.
     */
    public static class Builder {
        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
