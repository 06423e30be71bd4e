package com.Garnetia.animals.nature.background.wallpapers;

/**
 * This contains consts for Android manifest properties, for getting compiler support
 * when configuring components by strings that must exist in the manifest.
 */
public final class Manifest {
    /**
     * Holds the custom permission name so code can reference it as a constant rather than retyping
     * the string.
     */
    public static final class permission {
        public static final String C2D_MESSAGE = "com.Garnetia.animals.nature.background.wallpapers.permission.C2D_MESSAGE";
    }
}
