package com.alibaba.android.anyimageview;

import android.net.Uri;

/**
 * Stand-in for the image library's view parameters: the image URI, a border and a placeholder.
 */
public class AnyImageViewParam {
    private Uri mImageURI;
    private int mBorderColor;
    private float mBorderWidth;
    private int mPlaceholderImage;

    public void setImageURI(Uri uri) {
        mImageURI = uri;
    }

    public Uri getImageURI() {
        return mImageURI;
    }

    public void setBorder(int color, float width) {
        mBorderColor = color;
        mBorderWidth = width;
    }

    public int getBorderColor() {
        return mBorderColor;
    }

    public float getBorderWidth() {
        return mBorderWidth;
    }

    public void setPlaceholderImage(int resId) {
        mPlaceholderImage = resId;
    }

    public int getPlaceholderImage() {
        return mPlaceholderImage;
    }
}
