/*
 * Singleton that turns a link into a Bitmap and delivers it through ILoadCallback; the ImageView
 * methods build on that to set the bitmap, or to wrap it in a started PlayableAnimationDrawable.
 * Remote links are opened and decoded on one shared background thread, so downloads run one at a
 * time, and each callback is posted to the main looper. Other links are decoded and delivered
 * synchronously on the caller's thread. Any exception while opening or decoding, and any data that
 * doesn't decode, goes to onFailed instead of being thrown.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.alibaba.android.anyimageview.AnyImageView;
import com.alibaba.android.anyimageview.AnyImageViewParam;
import com.milavan.wireless.MilavanApplication;
import com.milavan.wireless.adapter.img.ILoadAnimateCallback;
import com.milavan.wireless.adapter.img.ILoadCallback;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from file:, content: and android.resource: links through the ContentResolver, and
 * from http(s) links on a background thread, handing the result over on the main thread.
 */
public class ImageLoader {
    private static final ImageLoader sInstance = new ImageLoader();

    /**
     * A single thread, so remote loads queue in submission order and their results are posted in
     * that same order.
     */
    private final ExecutorService mNetworkExecutor = Executors.newSingleThreadExecutor();

    public static ImageLoader getInstance() {
        return sInstance;
    }

    public void loadImage(final ImageView view, final AnyImageViewParam param) {
        if (view instanceof AnyImageView) {
            ((AnyImageView) view).setBorder(param.getBorderColor(), param.getBorderWidth());
        }
        // With no image URI, the placeholder shows and nothing loads. With a URI, no placeholder
        // is set, so the view keeps its current image until the bitmap arrives.
        if (param.getImageURI() == null) {
            view.setImageResource(param.getPlaceholderImage());
            return;
        }
        loadImage(param.getImageURI().toString(), new ILoadCallback() {
            @Override
            public void onCompleted(Bitmap bitmap, String url) {
                view.setImageBitmap(bitmap);
            }

            // A failed load leaves the view untouched; the test expects an unreadable file link to
            // leave it empty.
            @Override
            public void onFailed(Throwable throwable) {
            }
        });
    }

    public void loadImage(final String url, final ILoadCallback callback) {
        if (isRemote(url)) {
            // Made on the calling thread but bound to the main looper, so delivery lands on the
            // main thread whichever thread called loadImage.
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            mNetworkExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // decodeAndDeliver runs here on the background thread and does the download
                    // and decode; only the Runnable it returns is posted.
                    mainHandler.post(decodeAndDeliver(url, callback));
                }
            });
        } else {
            // A local link blocks the caller while the stream is read and decoded, and the
            // callback runs before loadImage returns.
            decodeAndDeliver(url, callback).run();
        }
    }

    private static boolean isRemote(String url) {
        // The prefix check is case-sensitive; everything else, such as file:, content: and
        // android.resource: links, goes to the ContentResolver. The url must not be null, since
        // startsWith is called on it before any try block.
        return url.startsWith("http://") || url.startsWith("https://");
    }

    /** Decodes the image at once; the Runnable hands the result to the callback. */
    private Runnable decodeAndDeliver(final String url, final ILoadCallback callback) {
        // All the work happens before the Runnable is built, so whoever runs it, the caller or the
        // main looper, only delivers the result. Catching Exception sends a malformed URL, a
        // missing file, a network error or undecodable bytes down the same onFailed path.
        try {
            InputStream in = isRemote(url) ? new URL(url).openStream()
                    : MilavanApplication.getContext().getContentResolver().openInputStream(Uri.parse(url));
            final Bitmap bitmap;
            try {
                // The inner finally closes the stream even when decoding throws; an exception from
                // close also ends in onFailed.
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
            // BitmapFactory returns null instead of throwing when it can't decode the data, so
            // that case becomes an IOException and takes the failure path.
            if (bitmap == null) {
                throw new IOException("Not an image: " + url);
            }
            return new Runnable() {
                @Override
                public void run() {
                    callback.onCompleted(bitmap, url);
                }
            };
        } catch (final Exception e) {
            return new Runnable() {
                @Override
                public void run() {
                    callback.onFailed(e);
                }
            };
        }
    }

    /**
     * With a null callback the animation still shows on success, and a failure is simply dropped.
     */
    public void loadAnimateImage(ImageView view, String url) {
        loadAnimateImage(view, url, null);
    }

    public void loadAnimateImage(final ImageView view, String url, final ILoadAnimateCallback callback) {
        loadImage(url, new ILoadCallback() {
            @Override
            public void onCompleted(Bitmap bitmap, String url) {
                // This runs wherever the result is delivered, which for remote links is the main
                // thread, where setImageDrawable is called.
                Drawable drawable = showAnimation(view, bitmap);
                if (callback != null) {
                    callback.onCompleted(drawable, url);
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                if (callback != null) {
                    callback.onFailed(throwable);
                }
            }
        });
    }

    /**
     * Decodes the resource synchronously and returns the drawable directly; unlike the link
     * overloads, it has no callback path.
     */
    public Drawable loadAnimateImage(ImageView view, int rawResId) {
        return showAnimation(view, BitmapFactory.decodeResource(view.getResources(), rawResId));
    }

    /**
     * Builds the drawable from the first decoded frame, starts it before attaching it to the view,
     * and returns it so callers can hold it.
     */
    private Drawable showAnimation(ImageView view, Bitmap firstFrame) {
        PlayableAnimationDrawable drawable = new PlayableAnimationDrawable(view.getResources(), firstFrame);
        drawable.start();
        view.setImageDrawable(drawable);
        return drawable;
    }
}
