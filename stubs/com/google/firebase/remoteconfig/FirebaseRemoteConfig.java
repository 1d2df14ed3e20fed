// Stand-in for Firebase Remote Config (not served by Maven Central). Its "server" is a properties
// file: the one named by the system property "remoteconfig.file", else the classpath resource
// remote_config.properties. fetch() reads it, activate() makes the fetched values active; keys it
// lacks answer as Firebase's defaults do ("", 0, false).
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private Properties fetched;
    private Properties active = new Properties();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /**
     * Settings are ignored here, whereas Firebase applies them.
     */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    /**
     * The interval is ignored, so every call rereads the file, whereas Firebase throttles fetches.
     */
    public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        String file = System.getProperty("remoteconfig.file");
        try (InputStream in = file != null ? new FileInputStream(file)
                : FirebaseRemoteConfig.class.getClassLoader().getResourceAsStream("remote_config.properties")) {
            Properties values = new Properties();
            if (in != null) {
                values.load(in);
            }
            fetched = values;
            return Tasks.forResult(null);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    public synchronized Task<Boolean> activate() {
        if (fetched == null || fetched.equals(active)) {
            return Tasks.forResult(false);
        }
        active = fetched;
        fetched = null;
        return Tasks.forResult(true);
    }

    public String getString(String key) {
        return active.getProperty(key, "");
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key).trim());
    }
}
