package vision.india.railwaypnr;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import railserver.RailwayServer;

/**
 * Test helper: starts the server stand-in once and points the app's HTTP proxy at it, then drives
 * screens as a user does.
 */
public class App {
    private static HttpServer server;

    public static synchronized void startServer() throws IOException {
        if (server == null)
            server = RailwayServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        serverReachable(true);
    }

    /** Points the proxy at the server, or at a closed port so that no request gets through. */
    public static void serverReachable(boolean reachable) {
        System.setProperty("http.proxyPort", reachable ? String.valueOf(server.getAddress().getPort()) : "1");
    }

    /**
     * Idles the main thread until the condition holds, while requests run on their own threads. The
     * clock moves on as real time does, so delayed messages (Picasso's batches) are delivered.
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until no progress dialog shows. */
    public static void awaitLoaded() {
        await(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs())
                if (d instanceof ProgressDialog && d.isShowing())
                    return false;
            return true;
        });
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        awaitLoaded();
        return activity;
    }

    /** Opens the screen that the activity started last, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return launch(type, intent);
    }

    /** Opens the home menu, taps the button with the label and opens the screen that it starts. */
    public static <T extends Activity> T openFromHome(String label, Class<T> type) {
        MainActivity_rpi home = Robolectric.buildActivity(MainActivity_rpi.class).setup().get();
        clickButton(home, label);
        return next(home, type);
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The title of the screen's toolbar. */
    public static String title(Activity a) {
        return String.valueOf(((android.support.v7.widget.Toolbar) a.findViewById(vision.com.railwaypnr.R.id.toolbar)).getTitle());
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        awaitLoaded();
    }

    /** Clicks the button that shows the label, wherever it stands on the screen. */
    public static void clickButton(Activity a, String label) {
        View button = find(a.getWindow().getDecorView(), label);
        assertNotNull("no button " + label, button);
        button.performClick();
        awaitLoaded();
    }

    private static View find(View view, String label) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(label))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null)
                    return found;
            }
        return null;
    }

    public static void tapItem(AdapterView<?> list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        awaitLoaded();
    }

    /** The text of a view in a list's row. */
    public static String cell(AdapterView<?> list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static String dialogMessage() {
        Dialog dialog = latestDialog();
        assertNotNull("no dialog", dialog);
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** Presses a button of the latest alert dialog. */
    public static void pressDialog(int which) {
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) latestDialog();
        dialog.getButton(which).performClick();
        awaitLoaded();
    }

    /** Picks an item of the latest list dialog. */
    public static void chooseItem(int index) {
        tapItem(((android.support.v7.app.AlertDialog) latestDialog()).getListView(), index);
    }

    public static final int RETRY = DialogInterface.BUTTON_POSITIVE;
}
