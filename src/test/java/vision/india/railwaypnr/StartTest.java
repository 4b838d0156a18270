/*
 * Checks the entry screens without starting a server. Tapping the start screen opens home, and
 * each home button starts its own screen. Back on the start screen opens the exit screen, whose
 * dialog either closes both screens or only itself. The privacy screen loads the policy URL from
 * AdConfig.
 */
package vision.india.railwaypnr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vision.india.railwaypnr.App.*;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vision.com.railwaypnr.R;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startOpensHomeAndEachButtonItsScreen() {
        TapToStartActivity start = Robolectric.buildActivity(TapToStartActivity.class).setup().get();
        click(start, R.id.lin_start);
        MainActivity_rpi home = next(start, MainActivity_rpi.class);
        assertEquals("Indian Train Inquiry", ((Toolbar) home.findViewById(R.id.toolbar)).getTitle());

        // Labels and activities are paired by index. Each getNextStartedActivity call takes that
        // click's intent off the queue, so the next step reads its own.
        String[] buttons = {"Train Schedule", "Seat Availability", "Trains Between Station", "PNR Status", "Fare",
                "Live Status", "News"};
        Class<?>[] screens = {SchaduleActivity_rpi.class, SeatMainActivity_rpi.class,
                TrainBtwStationActivity_rpi.class, PnrMainActivity_rpi.class, FareMainActivity_rpi.class,
                LiveTrainMainActivity_rpi.class, NewsMainActivity_rpi.class};
        for (int i = 0; i < buttons.length; i++) {
            clickButton(home, buttons[i]);
            Intent opened = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
        }
    }

    @Test
    public void exitConfirmClosesTheStartScreenAndCancelReturns() {
        TapToStartActivity start = Robolectric.buildActivity(TapToStartActivity.class).setup().get();

        start.onBackPressed();
        AdViewExitActivity exit = next(start, AdViewExitActivity.class);
        // Negative finishes only the exit screen.
        pressDialog(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(exit.isFinishing());
        assertFalse(start.isFinishing());

        start.onBackPressed();
        exit = next(start, AdViewExitActivity.class);
        // Positive finishes the start screen as well.
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(exit.isFinishing());
        assertTrue(start.isFinishing());
    }

    @Test
    public void privacyScreenLoadsThePolicy() {
        // The privacy screen is launched by an explicit intent naming the app's package and this
        // class.
        Privacy_Policy_activity_rpi privacy = launch(Privacy_Policy_activity_rpi.class,
                new Intent(Intent.ACTION_MAIN).setClassName("vision.india.railwaypnr",
                        Privacy_Policy_activity_rpi.class.getName()));
        assertEquals(AdConfig.privacyPolicyUrl,
                shadowOf((WebView) privacy.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
