/*
 * Checks trains between two stations. search fills both stations on a form opened from home and
 * presses Search, and the result lists each train that calls at the source before the destination.
 * Tapping a train gives a chooser: item 1 leads to seat availability and item 3 to the fare
 * screen, which gets a date moved to a running day and a class the train has. Other tests cover a
 * Hindi setting, the no-trains and unknown-station messages and the one-letter check.
 */
package vision.india.railwaypnr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static vision.india.railwaypnr.App.*;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import vision.com.railwaypnr.R;

@RunWith(RobolectricTestRunner.class)
public class TrainsBetweenTest {

    @Before
    public void server() throws Exception {
        startServer();
    }

    /**
     * Returns the form rather than a result, so a test can read the activity it started or a field
     * error.
     */
    private TrainBtwStationActivity_rpi search(String from, String to) {
        TrainBtwStationActivity_rpi form =
                openFromHome("Trains Between Station", TrainBtwStationActivity_rpi.class);
        type(form, R.id.stnCodeF, from);
        type(form, R.id.stnCodeT, to);
        clickButton(form, "Search");
        return form;
    }

    @Test
    public void sortedTrainsAndASeatSearchForOne() {
        TbsResultActivity_rpi result = next(search("New Delhi - NDLS", "Bhopal Jn - BPL"), TbsResultActivity_rpi.class);
        assertEquals("Trains Between Station New Delhi- NDLS to Bhopal Jn- BPL", text(result, R.id.header));
        ListView trains = (ListView) result.findViewById(R.id.TBS_list);
        String[] order = {"12002", "12616", "22415", "12622"};
        for (int i = 0; i < order.length; i++)
            assertEquals(order[i], cell(trains, i, R.id.tvtnum));
        // The class list is built from the eight class flags the server sends in 1A 2A 3A CC FC SL
        // 2S 3E order, each class followed by a space.
        assertEquals("Grand Trunk Exp- 1A 2A 3A SL ", cell(trains, 1, R.id.tvtname));
        // A train with all seven day flags set reads Run Daily; others list their days. The server
        // shifts each train's flags by the source stop's day number less one, so these are the
        // days it leaves this station.
        assertEquals("Run Daily", cell(trains, 1, R.id.tvtdor));
        assertEquals("Mon Wed Sat ", cell(trains, 2, R.id.tvtdor));
        assertEquals("New Delhi- NDLS", cell(trains, 1, R.id.tvtfrm));
        assertEquals("16:10", cell(trains, 1, R.id.tvtdepf));

        tapItem(trains, 1);
        chooseItem(1);
        // The seat form goes on to its result without a tap, here for SL on today.
        SeatResultActivity_rpi seats = next(next(result, SeatMainActivity_rpi.class), SeatResultActivity_rpi.class);
        assertEquals("Class - SL", text(seats, R.id.tvCL1));
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("d-M-yyyy")), text(seats, R.id.tdate));
    }

    @Test
    public void travelDateShiftsToARunningDayAndTheClassIsOneTheTrainHas() {
        TbsResultActivity_rpi result = next(search("New Delhi - NDLS", "Bhopal Jn - BPL"), TbsResultActivity_rpi.class);
        ListView trains = (ListView) result.findViewById(R.id.TBS_list);
        DateTimeFormatter form = DateTimeFormatter.ofPattern("d/M/yyyy");

        tapItem(trains, 2); // AP Exp: Mon, Wed and Sat; 2A 3A SL 3E
        chooseItem(3);
        Intent fare = shadowOf(result).getNextStartedActivity();
        // Steps from today, today included, to AP Exp's next running day.
        LocalDate run = LocalDate.now();
        while (run.getDayOfWeek() != DayOfWeek.MONDAY && run.getDayOfWeek() != DayOfWeek.WEDNESDAY
                && run.getDayOfWeek() != DayOfWeek.SATURDAY)
            run = run.plusDays(1);
        assertEquals(FareMainActivity_rpi.class.getName(), fare.getComponent().getClassName());
        assertEquals(run.format(form), fare.getStringExtra("date"));
        assertEquals("SL", fare.getStringExtra("cl"));
        // Only the station codes are passed, not the names.
        assertEquals("NDLS", fare.getStringExtra("fST"));
        assertEquals("BPL", fare.getStringExtra("tST"));

        tapItem(trains, 0); // Bhopal Shatabdi: daily; CC 2S
        chooseItem(3);
        fare = shadowOf(result).getNextStartedActivity();
        // A daily train keeps today's date.
        assertEquals(LocalDate.now().format(form), fare.getStringExtra("date"));
        assertEquals("CC", fare.getStringExtra("cl"));
    }

    @Test
    @Config(qualifiers = "hi")
    public void aPhoneInHindiKeepsTheDayOfADailyTrain() {
        TbsResultActivity_rpi result = next(search("New Delhi - NDLS", "Bhopal Jn - BPL"), TbsResultActivity_rpi.class);
        tapItem((ListView) result.findViewById(R.id.TBS_list), 0);
        chooseItem(3);
        // Under Hindi resources the daily train must still count as daily and keep today's date.
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("d/M/yyyy")),
                shadowOf(result).getNextStartedActivity().getStringExtra("date"));
    }

    @Test
    public void noTrainsAndUnknownStationGiveTheirMessages() {
        // No train calls at Nagpur before Mathura, so the server returns the plain phrase, which
        // shows in a dialog, and nothing starts.
        TrainBtwStationActivity_rpi form = search("Nagpur - NGP", "Mathura Jn - MTJ");
        assertEquals("No direct trains found", dialogMessage());
        assertNull(shadowOf(form).getNextStartedActivity());

        // XYZ is not a station, and the dialog shows the server's ~-separated answer without its ~
        // marks.
        search("New Delhi - NDLS", "XYZ");
        assertEquals("Station XYZ station not found", dialogMessage());
    }

    @Test
    public void oneLetterStationIsRefused() {
        // A one-letter destination fails that field's check, and nothing starts.
        TrainBtwStationActivity_rpi form = search("New Delhi - NDLS", "B");
        assertEquals("Enter valid Station", ((TextView) form.findViewById(R.id.stnCodeT)).getError());
        assertNull(shadowOf(form).getNextStartedActivity());
    }
}
