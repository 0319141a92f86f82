package com.jalmelor.vlog;

/**
 * The app under Robolectric. A device gives every app a folder for its native libraries, which
 * Fresco's SoLoader reads at start; Robolectric leaves it unset.
 */
public class TestAppApplication extends AppApplication {

    @Override
    public void onCreate() {
        getApplicationInfo().nativeLibraryDir = getFilesDir().getPath();
        super.onCreate();
    }
}
