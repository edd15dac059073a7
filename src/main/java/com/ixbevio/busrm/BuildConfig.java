package com.ixbevio.busrm;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
