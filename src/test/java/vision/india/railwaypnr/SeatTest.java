/*
 * Checks seat availability. openForm fills source, destination and train on a fresh form, a class
 * may then be chosen, and Search opens the result screen or, with no train, the trains-between
 * screen. The result checks cover the six listed running days, an available cell's colour, moving
 * a day on and back but not before today, another quota and refresh. The last test covers the
 * station check and a class the train lacks.
 */
package vision.india.railwaypnr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static vision.india.railwaypnr.App.*;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import vision.com.railwaypnr.R;

@RunWith(RobolectricTestRunner.class)
public class SeatTest {
    /**
     * This is the same d-M-yyyy pattern the server writes into its rows, so dates compare as text.
     */
    static final DateTimeFormatter PAGE_DATE = DateTimeFormatter.ofPattern("d-M-yyyy");

    @Before
    public void server() throws Exception {
        startServer();
    }

    /**
     * Fills the fields but doesn't search, so a test can pick a class first.
     */
    private SeatMainActivity_rpi openForm(String from, String to, String train) {
        SeatMainActivity_rpi form = openFromHome("Seat Availability", SeatMainActivity_rpi.class);
        type(form, R.id.stnCodeF, from);
        type(form, R.id.stnCodeT, to);
        type(form, R.id.trNo, train);
        return form;
    }

    private static String row(SeatResultActivity_rpi result, int position, int id) {
        return cell((ListView) result.findViewById(R.id.AVL_list), position, id);
    }

    @Test
    public void availabilityByDayWithNextPreviousQuotaAndRefresh() {
        SeatMainActivity_rpi form = openForm("New Delhi - NDLS", "Bhopal Jn - BPL", "12616");
        click(form, R.id.tvCl);
        chooseItem(7);
        assertEquals("SL", text(form, R.id.tvCl));
        clickButton(form, "Search");
        SeatResultActivity_rpi result = next(form, SeatResultActivity_rpi.class);
        LocalDate today = LocalDate.now();
        assertEquals("Grand Trunk Exp", text(result, R.id.tna));
        assertEquals("Seat Availability", title(result));
        assertEquals(today.format(PAGE_DATE), text(result, R.id.tdate));
        assertEquals("Quota - GENERAL QUOTA", text(result, R.id.tClass));
        assertEquals("Class - SL", text(result, R.id.tvCL1));
        // The server's second column is the train's first class other than the one asked, here 1A.
        assertEquals("Class - 1A", text(result, R.id.tvCL2));
        // The server lists the next six dates on which the train leaves the source station,
        // skipping days it doesn't run.
        assertEquals(6, ((ListView) result.findViewById(R.id.AVL_list)).getAdapter().getCount());
        // Four sleeper seats in the general quota; five passengers are booked in two days.
        assertEquals("AVAILABLE 4", row(result, 0, R.id.tvCL1));
        // Two days on, 4 seats less 5 booked leaves -1 free, which the server shows as WL 1 - (-1)
        // = 2.
        assertEquals("WL 2", row(result, 2, R.id.tvCL1));
        ListView rows = (ListView) result.findViewById(R.id.AVL_list);
        // The row is built straight from the adapter so its background can be read; the colour is
        // the one expected for an AVAILABLE cell.
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals(0xFF03F858, ((ColorDrawable) first.findViewById(R.id.tvCL1).getBackground()).getColor());

        // The server only writes a previous-day form when the date is after today, so from today
        // Previous shows a toast and the date stays.
        clickButton(result, "Previous");
        assertEquals("Not Available", ShadowToast.getTextOfLatestToast());
        assertEquals(today.format(PAGE_DATE), text(result, R.id.tdate));

        clickButton(result, "Next");
        assertEquals(today.plusDays(1).format(PAGE_DATE), text(result, R.id.tdate));
        // One day on, row 1 is the day after tomorrow, which is still WL 2.
        assertEquals("WL 2", row(result, 1, R.id.tvCL1));
        clickButton(result, "Previous");
        assertEquals(today.format(PAGE_DATE), text(result, R.id.tdate));

        clickButton(result, "Quota");
        chooseItem(1);
        // In the TQ quota the server's page has no quota cell, yet the screen reads Tatkal.
        assertEquals("Quota - Tatkal", text(result, R.id.tClass));
        assertEquals("AVAILABLE 2", row(result, 2, R.id.tvCL1));
        // Refresh keeps the chosen quota rather than the general one.
        clickButton(result, "Refresh");
        assertEquals("Quota - Tatkal", text(result, R.id.tClass));
        assertEquals(6, ((ListView) result.findViewById(R.id.AVL_list)).getAdapter().getCount());
    }

    @Test
    public void withoutATrainNumberTheTrainsBetweenTheStationsOpen() {
        SeatMainActivity_rpi form = openForm("New Delhi - NDLS", "Nagpur - NGP", "");
        clickButton(form, "Search");
        Intent opened = shadowOf(form).getNextStartedActivity();
        assertEquals(TrainBtwStationActivity_rpi.class.getName(), opened.getComponent().getClassName());
        assertEquals("New Delhi - NDLS", opened.getStringExtra("F"));
        assertEquals("Nagpur - NGP", opened.getStringExtra("T"));
        assertEquals("1", opened.getStringExtra("auto"));
    }

    @Test
    public void formChecksAndServerErrorPhrase() {
        // A one-letter source fails the form's station check before any request is made.
        SeatMainActivity_rpi form = openForm("N", "Nagpur - NGP", "12616");
        clickButton(form, "Search");
        assertEquals("Enter valid Station", ((TextView) form.findViewById(R.id.stnCodeF)).getError());
        assertNull(shadowOf(form).getNextStartedActivity());

        form = openForm("New Delhi - NDLS", "Bhopal Jn - BPL", "12616");
        click(form, R.id.tvCl);
        // This class is one the train lacks. The server checks the class before the running day,
        // so its class phrase is the one shown in the dialog.
        chooseItem(5);
        clickButton(form, "Search");
        next(form, SeatResultActivity_rpi.class);
        assertEquals("Class does not exist for the dstn on this date", dialogMessage());
    }
}
