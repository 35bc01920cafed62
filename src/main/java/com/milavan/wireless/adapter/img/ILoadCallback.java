/*
 * Receives a decoded bitmap with its url, or the error, from ImageLoader.loadImage.
 */
package com.milavan.wireless.adapter.img;

import android.graphics.Bitmap;

public interface ILoadCallback {
    void onCompleted(Bitmap bitmap, String url);

    void onFailed(Throwable throwable);
}
