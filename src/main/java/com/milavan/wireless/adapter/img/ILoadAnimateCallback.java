/*
 * Receives the result of an animated image load: the drawable shown and its url, or the error.
 */
package com.milavan.wireless.adapter.img;

import android.graphics.drawable.Drawable;

public interface ILoadAnimateCallback {
    void onCompleted(Drawable drawable, String url);

    void onFailed(Throwable throwable);
}
