package com.cyvelix.legend.pt;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
