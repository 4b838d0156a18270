/*
 * Checks the train schedule. A number sent with Search opens the schedule screen, filled from the
 * server's route answer, and the history line the form then shows opens the same schedule again.
 * The second test covers the five-digit check and a number the server doesn't know.
 */
package vision.india.railwaypnr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static vision.india.railwaypnr.App.*;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vision.com.railwaypnr.R;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    @Before
    public void server() throws Exception {
        startServer();
    }

    private SchaduleActivity_rpi openForm() {
        return openFromHome("Train Schedule", SchaduleActivity_rpi.class);
    }

    @Test
    public void scheduleIsShownAndThenOpensFromTheHistoryWithoutARequest() {
        SchaduleActivity_rpi form = openForm();
        type(form, R.id.tvTrno, "12616");
        clickButton(form, "Search");
        TrainSchaduleActivity_rpi schedule = next(form, TrainSchaduleActivity_rpi.class);
        assertEquals("12616", text(schedule, R.id.tvtnum));
        assertEquals("Train Schedule", title(schedule));
        assertEquals("Grand Trunk Exp", text(schedule, R.id.tvtname));
        assertEquals("New Delhi- NDLS", text(schedule, R.id.tvtsrc));
        assertEquals("Nagpur- NGP", text(schedule, R.id.tvtdstn));
        assertEquals("SUPERFAST", text(schedule, R.id.tvttype));
        assertEquals("Mon Tu Wen Th Fri Sat Sun", text(schedule, R.id.tvtdor));
        ListView stops = (ListView) schedule.findViewById(R.id.stn_list);
        // The sixth stop's day and distance come from that stop's dayno and distance fields in the
        // route answer.
        assertEquals(8, stops.getAdapter().getCount());
        assertEquals("Bhopal Jn", cell(stops, 5, R.id.tvStnName));
        assertEquals("2", cell(stops, 5, R.id.tvDay));
        assertEquals("702", cell(stops, 5, R.id.tvDistance));

        // With the server unreachable, the history entry still opens a full schedule, so that path
        // needs no request; finally turns the server back on for later tests.
        serverReachable(false);
        try {
            SchaduleActivity_rpi again = openForm();
            ListView history = (ListView) again.findViewById(R.id.Tsa_list);
            assertEquals("12616- Grand Trunk Exp", history.getAdapter().getItem(0));
            tapItem(history, 0);
            TrainSchaduleActivity_rpi cached = next(again, TrainSchaduleActivity_rpi.class);
            assertEquals("Grand Trunk Exp", text(cached, R.id.tvtname));
            assertEquals(8, ((ListView) cached.findViewById(R.id.stn_list)).getAdapter().getCount());
        } finally {
            serverReachable(true);
        }
    }

    @Test
    public void wrongLengthIsRefusedAndAnUnknownTrainOffersRetry() {
        SchaduleActivity_rpi form = openForm();
        // Four digits set the field error and start nothing.
        type(form, R.id.tvTrno, "1261");
        clickButton(form, "Search");
        assertEquals("Enter Valid 5 digit Train No", ((TextView) form.findViewById(R.id.tvTrno)).getError());
        assertNull(shadowOf(form).getNextStartedActivity());

        // The server answers an unknown number with an error field instead of a train; the
        // schedule screen still opens and shows the busy message.
        type(form, R.id.tvTrno, "99999");
        clickButton(form, "Search");
        next(form, TrainSchaduleActivity_rpi.class);
        assertEquals("Server Busy. Please retry after some time", dialogMessage());
    }
}
