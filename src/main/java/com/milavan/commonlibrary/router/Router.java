/*
 * Wraps a Context so a caller can hand a url string to whatever activity handles ACTION_VIEW for
 * it, through the from factory.
 */
package com.milavan.commonlibrary.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens a url with an ACTION_VIEW intent.
 */
public class Router {
    private final Context mContext;

    private Router(Context context) {
        mContext = context;
    }

    public static Router from(Context context) {
        return new Router(context);
    }

    public void toUri(String url) {
        // TextUtils.isEmpty treats null and "" alike, so neither reaches Uri.parse or
        // startActivity.
        if (!TextUtils.isEmpty(url)) {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
