package com.elladex.baseframe;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
