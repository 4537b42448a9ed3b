/*
 * Shadows AssetManager on SDK 34 and later; a null name, or one without a leading '@', reaches
 * ShadowArscAssetManager14 unchanged.
 */
package com.quamerix.kassapos.jaisairam;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

/**
 * The host's part: Android resolves a resource name written as "@type/name" (splashscreen looks its picture up
 * so); Robolectric's asset manager does not take the leading '@', so it is dropped here before the lookup.
 */
@Implements(value = AssetManager.class, minSdk = 34)
public class ShadowResourceNames extends ShadowArscAssetManager14 {
    @Implementation
    protected static int nativeGetResourceIdentifier(long ptr, String name, String defType, String defPackage) {
        // For example "@drawable/splash" is looked up as "drawable/splash".
        return ShadowArscAssetManager14.nativeGetResourceIdentifier(ptr,
                name != null && name.startsWith("@") ? name.substring(1) : name, defType, defPackage);
    }
}
