package com.obsatro.online.sdk.common.util;

/**
 * Loads the SDK's native libraries, which ship only for Android's runtime.
 */
public final class StaticLibraryLoader {
    private StaticLibraryLoader() {
    }

    public static void loadLibraryOnlyForDalvik(String name) {
        if ("Dalvik".equals(System.getProperty("java.vm.name"))) {
            System.loadLibrary(name);
        }
    }
}
