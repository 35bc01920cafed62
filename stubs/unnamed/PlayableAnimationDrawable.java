package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * Stand-in for the image library's animated drawable: it shows the decoded first frame and keeps
 * whether it is playing.
 */
public class PlayableAnimationDrawable extends BitmapDrawable {
    private boolean mPlaying;

    public PlayableAnimationDrawable(Resources res, Bitmap firstFrame) {
        super(res, firstFrame);
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public void start() {
        mPlaying = true;
    }
}
