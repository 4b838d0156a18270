/*
 * Robolectric tests that drive the fare flow from the home menu. Each fills the train and station
 * fields, picks an age, taps Get and checks the result screen against the local server's replies.
 * Rows are flattened into one string so a whole fare table is compared at once. The tests also
 * cover a quota change that fetches again on the same screen, a child's half base fare and both
 * refusal paths.
 */
package vision.india.railwaypnr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static vision.india.railwaypnr.App.*;

import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vision.com.railwaypnr.R;

@RunWith(RobolectricTestRunner.class)
public class FareTest {

    @Before
    public void server() throws Exception {
        // Runs before each test; startServer starts the server only once but points the proxy back
        // at it every time.
        startServer();
    }

    private FareMainActivity_rpi openForm(String train, String from, String to) {
        FareMainActivity_rpi form = openFromHome("Fare", FareMainActivity_rpi.class);
        type(form, R.id.tvTrno, train);
        type(form, R.id.stnCodeF, from);
        type(form, R.id.stnCodeT, to);
        return form;
    }

    /** The fare rows as "label=amount", joined by ", ". */
    private static String rows(FareResultActivity_rpi result) {
        ListView list = (ListView) result.findViewById(R.id.Fare_list);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is rendered fresh through the adapter, so the check reads what that row
            // would display, not a cached view.
            out.append(i == 0 ? "" : ", ").append(cell(list, i, R.id.tvCL1)).append('=')
                    .append(cell(list, i, R.id.tvCL2));
        }
        return out.toString();
    }

    private FareResultActivity_rpi fare(int age) {
        FareMainActivity_rpi form = openForm("12616", "New Delhi - NDLS", "Bhopal Jn - BPL");
        ((Spinner) form.findViewById(R.id.ddlAge)).setSelection(age);
        clickButton(form, "Get");
        return next(form, FareResultActivity_rpi.class);
    }

    @Test
    public void fareRowsAreShown() {
        FareResultActivity_rpi result = fare(0);
        assertEquals("Grand Trunk Exp", text(result, R.id.tna));
        assertEquals("Gen Fair", title(result));
        assertEquals("Class -- SL", text(result, R.id.txtClass));
        assertEquals("Quota - GENERAL", text(result, R.id.tClass));
        // 702 km at 0.55 a km, and the sleeper reservation charge.
        assertEquals("Base Fare=386, Reservation Charge=20, Total=406", rows(result));
    }

    @Test
    public void quotaChangeFetchesAgain() {
        FareResultActivity_rpi result = fare(0);
        ((Spinner) result.findViewById(R.id.ddlQuta)).setSelection(1);
        // The quota change fetches again in the background. The test waits for the new quota label
        // and then for any progress dialog, so the rows it reads come from the new reply.
        await(() -> text(result, R.id.tClass).equals("Quota - TATKAL"));
        awaitLoaded();
        assertEquals("Base Fare=386, Reservation Charge=20, Tatkal Charge=115, Total=521", rows(result));
    }

    /** The page of a concession fare ends in a lone note cell. */
    @Test
    public void childPaysHalfTheBaseFare() {
        assertEquals("Base Fare=193, Reservation Charge=20, Total=213", rows(fare(1)));
    }

    @Test
    public void wrongLengthIsRefusedAndAStationOffTheRouteIsReported() {
        // A four-digit number must be refused on the form itself, with no screen started. The
        // second form passes validation, and its station error comes from the result screen
        // instead.
        FareMainActivity_rpi form = openForm("1261", "New Delhi - NDLS", "Nagpur - NGP");
        clickButton(form, "Get");
        assertEquals("Invalid Train no", ((TextView) form.findViewById(R.id.tvTrno)).getError());
        assertNull(shadowOf(form).getNextStartedActivity());

        form = openForm("12002", "New Delhi - NDLS", "Nagpur - NGP");
        clickButton(form, "Get");
        next(form, FareResultActivity_rpi.class);
        assertEquals("Invalid Form/To Sataion", dialogMessage());
    }
}
