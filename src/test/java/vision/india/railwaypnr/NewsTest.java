/*
 * Checks the news screens through the app's own activities. It covers the list opened from home,
 * its row images, an article opened from a headline whose text arrives in two pages, and the retry
 * offered when the list can't be read. The unreachable case turns reachability back on in a
 * finally block.
 */
package vision.india.railwaypnr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static vision.india.railwaypnr.App.*;

import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vision.com.railwaypnr.R;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    @Before
    public void server() throws Exception {
        startServer();
    }

    private NewsMainActivity_rpi openNews() {
        return openFromHome("News", NewsMainActivity_rpi.class);
    }

    @Test
    public void headlineOpensTheArticleInTwoPages() {
        NewsMainActivity_rpi news = openNews();
        ListView list = (ListView) news.findViewById(R.id.list_News);
        // The heading item, which has no link, is left out; the article without an image is kept.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("New stoppage for Tamil Nadu Express at Agra", cell(list, 1, R.id.tvHead));
        assertEquals("Platform tickets go digital at Nagpur", cell(list, 3, R.id.tvHead));
        ImageView rowImage = (ImageView) list.getChildAt(1).findViewById(R.id.imgN);
        // The row image is only checked after await has seen a drawable, since it is set some time
        // after the list shows.
        await(() -> rowImage.getDrawable() != null);
        assertNotNull(rowImage.getDrawable());

        tapItem(list, 1);
        NewsResultActivity_rpi article = next(news, NewsResultActivity_rpi.class);
        ImageView image = (ImageView) article.findViewById(R.id.img);
        await(() -> image.getDrawable() != null);
        assertNotNull(image.getDrawable());
        assertEquals("New stoppage for Tamil Nadu Express at Agra", text(article, R.id.tvHead));
        // The server splits an article's paragraphs at (n + 1) / 2, so these four paragraphs come
        // as two on page 1 and two on page 2. Waiting for the last one makes sure the second page
        // is in before the whole text is compared.
        await(() -> text(article, R.id.tvNew).contains("The timetable changes nowhere else."));
        assertEquals("The Tamil Nadu Express will halt at Agra Cantt.\n \nThe halt lasts two minutes.\n \n"
                + "Tickets from Agra open with the next booking window.\n \nThe timetable changes nowhere else.\n \n",
                text(article, R.id.tvNew));
    }

    @Test
    public void unreadableListOffersRetry() {
        // Reachability is off only while the list opens; the finally block turns it back on even
        // if the dialog assertion fails, so the retry and later tests reach the server.
        serverReachable(false);
        NewsMainActivity_rpi news;
        try {
            news = openNews();
            assertEquals("Server Busy. Please retry after some time", dialogMessage());
        } finally {
            serverReachable(true);
        }
        // Retry reads the list again, now with the server reachable.
        pressDialog(RETRY);
        assertEquals(4, ((ListView) news.findViewById(R.id.list_News)).getAdapter().getCount());
    }
}
