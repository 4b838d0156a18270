/*
 * Robolectric tests for the live running-status flow. Each types a train number, waits for the
 * station list to load, chooses a station and date, taps Get and checks the result screen. They
 * cover the normal status display, refusal of a day the train does not run, a Hindi locale, ads
 * switched off, an unknown train and recovery from a stale saved path prefix in liveURL.
 */
package vision.india.railwaypnr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static vision.india.railwaypnr.App.*;

import android.graphics.drawable.ColorDrawable;
import android.widget.Spinner;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.EnumSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import vision.com.railwaypnr.R;

@RunWith(RobolectricTestRunner.class)
public class LiveStatusTest {

    @Before
    public void server() throws Exception {
        startServer();
    }

    private LiveTrainMainActivity_rpi stations(String train) {
        LiveTrainMainActivity_rpi form = openFromHome("Live Status", LiveTrainMainActivity_rpi.class);
        type(form, R.id.tvTrno, train);
        // Typing the number by itself starts the station lookup, so the helper waits for its
        // progress dialog to close before returning the form.
        awaitLoaded();
        return form;
    }

    private static Spinner spinner(LiveTrainMainActivity_rpi form, int id) {
        return (Spinner) form.findViewById(id);
    }

    @Test
    public void statusAtAStationIsShown() {
        LiveTrainMainActivity_rpi form = stations("12616");
        assertEquals(8, spinner(form, R.id.ddlST).getAdapter().getCount());
        assertEquals("Bhopal Jn -BPL", spinner(form, R.id.ddlST).getAdapter().getItem(5));
        spinner(form, R.id.ddlST).setSelection(5);
        clickButton(form, "Get");
        LiveTrainResultActivity_rpi status = next(form, LiveTrainResultActivity_rpi.class);
        assertEquals("12616- Running Status", text(status, R.id.tnu));
        assertEquals("Train Running Status", title(status));
        assertEquals("12616 Grand Trunk Exp", text(status, R.id.tna));
        assertEquals("Journey Station- Bhopal Jn", text(status, R.id.tstn));
        assertEquals("03:20", text(status, R.id.tsarr));
        assertEquals("03:45", text(status, R.id.tearr));
        assertEquals("Delayed by 00:25", text(status, R.id.tadel));
        // A delayed train is expected to have a red background; 0xFFFF0000 is opaque red as ARGB.
        assertEquals(0xFFFF0000, ((ColorDrawable) status.findViewById(R.id.tadel).getBackground()).getColor());
        assertEquals("PF. 1", text(status, R.id.txttpf));
        assertFalse(text(status, R.id.tupdt).isEmpty());
    }

    @Test
    public void aDayTheTrainDoesNotCallIsRefused() {
        // AP Exp leaves New Delhi on Mondays, Wednesdays and Saturdays only.
        LiveTrainMainActivity_rpi form = stations("22415");
        EnumSet<DayOfWeek> runs = EnumSet.of(DayOfWeek.MONDAY, DayOfWeek.WEDNESDAY, DayOfWeek.SATURDAY);
        // Date spinner positions 0, 1 and 2 are taken as today, yesterday and tomorrow, and the
        // loop picks the first that is not a running day. On a Monday, position 0 is a running day
        // and position 1 (Sunday) is not, so choice becomes 1. No three consecutive days are all
        // running days, so choice never passes 2.
        int[] shift = {0, -1, 1};
        int choice = 0;
        while (runs.contains(LocalDate.now().plusDays(shift[choice]).getDayOfWeek()))
            choice++;
        spinner(form, R.id.ddlDate).setSelection(choice);
        clickButton(form, "Get");
        assertEquals("Train touches given station on : Mon Wed Sat", dialogMessage());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "hi")
    public void aPhoneInHindiAsksWithEnglishDates() {
        LiveTrainMainActivity_rpi form = stations("12616");
        clickButton(form, "Get");
        assertEquals("12616- Running Status", text(next(form, LiveTrainResultActivity_rpi.class), R.id.tnu));
    }

    @Test
    public void withAdsOffTheFormStillWorks() {
        // adsEnabled is a static shared by all tests, so the finally block restores it even when
        // the assertion fails.
        AdConfig.adsEnabled = false;
        try {
            assertEquals(8, spinner(stations("12616"), R.id.ddlST).getAdapter().getCount());
        } finally {
            AdConfig.adsEnabled = true;
        }
    }

    @Test
    public void anUnknownTrainIsReported() {
        stations("99999");
        assertEquals("Invalid Train No !!", dialogMessage());
    }

    @Test
    public void aStalePathPrefixIsFoundAgain() {
        android.content.SharedPreferences prefs = org.robolectric.RuntimeEnvironment.getApplication()
                .getSharedPreferences("liveURL", 0);
        // Seeds a wrong prefix. The first load is expected to show the busy dialog and store the
        // new prefix q?opt, and the retry then loads the eight stations.
        prefs.edit().putString("url", "old?opt").commit();
        LiveTrainMainActivity_rpi form = stations("12616");
        assertEquals("q?opt", prefs.getString("url", null));
        assertEquals("Server Busy. Please retry after some time", dialogMessage());
        pressDialog(RETRY);
        assertEquals(8, spinner(form, R.id.ddlST).getAdapter().getCount());
    }
}
