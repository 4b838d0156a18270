/*
 * A Robolectric test that starts the local server and builds the launcher activity. It then taps
 * the start view, follows the started intent to the home menu and prints each screen's visible
 * text. Its only checks come from next, which asserts that the home activity was the one started.
 */
package vision.india.railwaypnr;

import static vision.india.railwaypnr.App.*;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vision.com.railwaypnr.R;

/**
 * The app's start under Robolectric (the README's start command, not part of the tests): starts the
 * server stand-in, opens the launcher activity, taps Start and prints both screens.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        startServer();
        // The start screen is built and set up directly, while the home screen is reached through
        // the intent the tap starts.
        TapToStartActivity start = Robolectric.buildActivity(TapToStartActivity.class).setup().get();
        print("Start screen", start);
        click(start, R.id.lin_start);
        print("Home screen", next(start, MainActivity_rpi.class));
    }

    private static void print(String title, Activity screen) {
        StringBuilder out = new StringBuilder("== " + title + " (" + screen.getClass().getSimpleName() + ")\n");
        collect(screen.getWindow().getDecorView(), out);
        System.out.println(out);
    }

    private static void collect(View view, StringBuilder out) {
        // Only non-empty text is printed, and buttons are bracketed, so a Start button prints
        // "[Start]". Children are visited depth-first in layout order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.append(view instanceof android.widget.Button ? "[" + ((TextView) view).getText() + "]"
                    : ((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), out);
    }
}
