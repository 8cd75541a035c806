/*
 * Launches the activity that the app's own MAIN/LAUNCHER intent resolves to, runs three seconds of
 * main-looper time, then prints the action bar title, each list row's text, all visible text, the
 * latest toast and any dialog still showing. Last, it draws the window's decor view into a bitmap
 * with native graphics and saves it as a PNG, so one run leaves both a text and an image record of
 * the first screen. The find and texts helpers walk the view tree depth first.
 */
package com.gallenex.malayalam.quran;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launches the activity that the manifest's MAIN intent names, lets the main looper
 * run a few seconds, prints what the screen shows and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolves through Robolectric's package manager, which reads the manifest, so the class
        // launched follows the manifest rather than a name written here.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        // asSubclass throws ClassCastException if the manifest's launcher class is not an
        // Activity.
        Class<? extends Activity> launcherClass = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcherClass, main).setup().get();
        // idleFor moves the main looper's clock three seconds ahead and runs what falls due, so
        // delayed posts, such as the stub ads' loads, have run before the screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        System.out.println("Action bar: " + activity.getActionBar().getTitle());
        // Only the first ListView in depth-first order is printed row by row, and getChildCount
        // counts only the rows laid out, not every adapter item.
        ListView list = find(activity.getWindow().getDecorView(), ListView.class);
        for (int i = 0; list != null && i < list.getChildCount(); i++)
            System.out.println("Row " + (i + 1) + ":" + texts(list.getChildAt(i)));
        System.out.println("Screen:" + texts(activity.getWindow().getDecorView()));
        // getTextOfLatestToast gives null when no toast was shown, which is why it is checked
        // before printing.
        if (ShadowToast.getTextOfLatestToast() != null)
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing())
            System.out.println("Dialog:" + texts(dialog.getWindow().getDecorView()));

        View decor = activity.getWindow().getDecorView();
        // createBitmap throws for a zero width or height, so this relies on setup() having laid
        // out the decor view.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // folder does not exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/start.png");
    }

    /**
     * Depth first, testing the view itself before its children, so an outer match wins over a
     * nested one; gives null if nothing matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view))
            return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null)
                return found;
        }
        return null;
    }

    /**
     * A view that is not VISIBLE is skipped with its whole subtree, and an empty TextView adds
     * nothing; a tree holding labels A and B gives " [A] [B]".
     */
    private static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return "";
        if (view instanceof TextView)
            return ((TextView) view).getText().length() > 0 ? " [" + ((TextView) view).getText() + "]" : "";
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        return texts.toString();
    }
}
