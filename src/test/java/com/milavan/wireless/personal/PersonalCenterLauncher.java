/*
 * Opens the personal center activity in Robolectric and, for each of two states, prints the
 * visible texts and saves a PNG of the window. The first state is right after setup. The second
 * comes after a click on the avatar layout, so the order of the two show calls matters.
 */
package com.milavan.wireless.personal;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: opens the page as the host does, prints the text that the screen shows and saves a
 * screenshot, logged out and then after a tap on the avatar.
 * Run with: mvn -q test -Dtest=PersonalCenterLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalCenterLauncher {
    @Test
    public void start() throws Exception {
        // setup() runs the activity through create, start and resume and makes it visible, so the
        // decor view has a size before it is drawn.
        PersonalCenterActivity activity = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        show(screen, "personal_center");
        // Both snapshots use the same decor view, so the second one shows whatever the click
        // handler changed.
        activity.findViewById(R.id.avatar_layout).performClick();
        show(screen, "personal_center_login");
    }

    private static void show(View screen, String name) throws Exception {
        System.out.println("== " + name);
        printTexts(screen);
        // The view is measured again at its current size with EXACTLY, so layout picks up changes
        // made after setup without resizing. With a width or height of 0, createBitmap throws.
        screen.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, screen.getWidth(), screen.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // For "personal_center" this writes target/personal_center.png, relative to the working
        // directory; the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void printTexts(View view) {
        // A view that is not visible skips its whole subtree, including visible children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out; the tree is walked depth-first in child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
