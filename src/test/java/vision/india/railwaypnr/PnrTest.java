/*
 * Checks PNR enquiry. enquire opens a fresh form from home, types the number, presses Get and
 * returns the result screen, whose train, chart and passenger rows are compared with what the
 * server computes for that booking. The other tests cover the history kept from earlier enquiries,
 * opening and clearing it, the ten-digit check and an unknown PNR.
 */
package vision.india.railwaypnr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vision.india.railwaypnr.App.*;

import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vision.com.railwaypnr.R;

@RunWith(RobolectricTestRunner.class)
public class PnrTest {

    @Before
    public void server() throws Exception {
        startServer();
    }

    private PnrMainActivity_rpi openForm() {
        return openFromHome("PNR Status", PnrMainActivity_rpi.class);
    }

    private PnrResultActivity_rpi enquire(String pnr) {
        PnrMainActivity_rpi form = openForm();
        type(form, R.id.txtPNRno, pnr);
        clickButton(form, "Get");
        return next(form, PnrResultActivity_rpi.class);
    }

    @Test
    public void bookingAndPassengersAreShown() {
        PnrResultActivity_rpi result = enquire("4523456789");
        assertEquals("12616", text(result, R.id.tnu));
        assertEquals("Grand Trunk Exp", text(result, R.id.tna));
        assertEquals("From- AGC", text(result, R.id.tsrc));
        // The server reports the chart as not prepared while the boarding date is after today.
        assertEquals("CHART NOT PREPARED", text(result, R.id.tvChart));
        ListView passengers = (ListView) result.findViewById(R.id.Pnr_list);
        assertEquals(2, passengers.getAdapter().getCount());
        // Each passenger's place counts on from the earlier booking's three: with four seats,
        // place 4 is CNF and place 5 is WL 5 - 4 = 1.
        assertEquals("MEENA SHARMA", cell(passengers, 0, R.id.tvSr));
        assertEquals("CNF", cell(passengers, 0, R.id.tvCL2));
        // Three passengers of an earlier booking hold three of the four seats.
        assertEquals("WL 1", cell(passengers, 1, R.id.tvCL1));
        assertEquals("WL 1", cell(passengers, 1, R.id.tvCL2));
    }

    @Test
    public void historyIsSavedOnceOpensAgainAndIsCleared() {
        enquire("4523456789");
        enquire("4512345678");
        enquire("4523456789");
        PnrMainActivity_rpi form = openForm();
        assertEquals("PNR History", text(form, R.id.fHead));
        ListView history = (ListView) form.findViewById(R.id.Pnr_list);
        // The repeated PNR is kept once, giving two entries, with 4512345678 first.
        assertEquals(2, history.getAdapter().getCount());
        assertEquals("4512345678", history.getAdapter().getItem(0));

        // Entry 1 is therefore 4523456789, and tapping it enquires again without typing.
        tapItem(history, 1);
        assertEquals("CHART NOT PREPARED", text(next(form, PnrResultActivity_rpi.class), R.id.tvChart));

        // Clear finishes the form, and a form opened afterwards shows no history heading.
        clickButton(form, "Clear");
        assertTrue(form.isFinishing());
        assertEquals("", text(openForm(), R.id.fHead));
    }

    @Test
    public void wrongLengthIsRefusedAndAnUnknownPnrIsReported() {
        PnrMainActivity_rpi form = openForm();
        // Nine digits set the field error and start nothing.
        type(form, R.id.txtPNRno, "452345678");
        clickButton(form, "Get");
        assertEquals("Enter Valid 10 digit PNR no", ((TextView) form.findViewById(R.id.txtPNRno)).getError());
        assertNull(shadowOf(form).getNextStartedActivity());

        // No booking has this PNR, so the server sends the flushed-PNR page. After OK the result
        // screen finishes, and the empty heading shows that nothing was saved to history.
        PnrResultActivity_rpi result = enquire("1111111111");
        assertEquals("FLUSHED PNR / PNR NOT YET GENERATED", dialogMessage());
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(result.isFinishing());
        assertEquals("", text(openForm(), R.id.fHead));
    }
}
