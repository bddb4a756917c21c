package me.zhai.nami.merchant;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * RxJava 1.1's PlatformDependent probes android.os.Build$VERSION through the system class loader,
 * where the plain android-all class fails to initialise (an Error RxJava does not catch), so no
 * scheduler or observeOn can start under Robolectric. Every test takes this shadow
 * (robolectric.properties): the probe answers "not Android" (0), as on a plain JVM.
 */
@Implements(className = "rx.internal.util.PlatformDependent", isInAndroidSdk = false)
public class ShadowRxPlatformDependent {

    @Implementation
    protected static int resolveAndroidApiVersion() {
        return 0;
    }
}
