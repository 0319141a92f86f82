package com.jalmelor.vlog;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The app under Robolectric, started afresh for every test as a new process would be. A device gives
 * every app a folder for its native libraries, which Fresco's SoLoader reads at start; Robolectric
 * leaves it unset. ButterKnife's click debouncing re-enables taps from a posted runnable, which a
 * test ending right after a tap never runs.
 */
public class TestAppApplication extends AppApplication {

    @Override
    public void onCreate() {
        getApplicationInfo().nativeLibraryDir = getFilesDir().getPath();
        try {
            java.lang.reflect.Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
