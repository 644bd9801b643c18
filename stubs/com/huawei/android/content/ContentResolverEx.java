// Stand-in for the device maker's framework class ContentResolverEx: per-user content observers,
// handed on to the hidden ContentResolver.registerContentObserver(uri, descendants, observer, user).
package com.huawei.android.content;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;

public final class ContentResolverEx {
    private ContentResolverEx() {
    }

    public static void registerContentObserver(ContentResolver resolver, Uri uri, boolean notifyForDescendants,
            ContentObserver observer, int userHandle) {
        resolver.registerContentObserver(uri, notifyForDescendants, observer, userHandle);
    }
}
