package com.syrarix.android.twintigershark.mobile;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
