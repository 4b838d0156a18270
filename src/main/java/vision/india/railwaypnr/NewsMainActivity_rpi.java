/*
 * Lists news headlines scraped from a web page and opens a detail screen for a tapped item.
 * onCreate starts a NewsLoadTask, which shows a cancellable progress dialog and fetches the page
 * through HttpFetcher off the main thread. Back on the main thread, it passes the HTML to
 * parseNews. parseNews fills newsItems from the list with id newsHeadline and sets a NewsAdapter
 * on the ListView; any exception there opens a retry-or-cancel dialog. Tapping a row reads
 * newsItems by position and passes that item's id, headline and image to NewsResultActivity_rpi.
 */
package vision.india.railwaypnr;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;

import vision.com.railwaypnr.R;

public class NewsMainActivity_rpi extends AppCompatActivity {
    String nextPageUrl;
    /**
     * Replaced on every load or retry. The cancel listener cancels whichever task this field holds
     * at that moment.
     */
    NewsLoadTask loadTask;
    private Toolbar toolbar;
    /**
     * Every load task shares this fetcher, so cancelling can disconnect the request in flight.
     */
    HttpFetcher httpClient = new HttpFetcher();

    /**
     * Backing list for both the adapter and the click listener. Items are only appended, never
     * cleared.
     */
    private List<NewsItem> newsItems = new ArrayList<NewsItem>();
    int pageIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_main_rpi);

        // The click listener is attached right after the task starts. The list it reads is filled
        // only once the task completes.
        loadNews();
        attachItemClickListener();
        setupToolbar();
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("News");
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_toolbar_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }

        });
    }


    public void loadNews() {
        loadTask = new NewsLoadTask();
        // An empty array is passed because fetchNews ignores its parameters.
        loadTask.execute(new String[0]);
    }

    private void showNewsList() {
        ListView listView = (ListView) findViewById(R.id.list_News);
        // Each call creates a new adapter over the shared newsItems list.
        listView.setAdapter(new NewsAdapter());
    }

    private void parseNews(String html) {
        String src;
        try {
            org.jsoup.nodes.Document doc = Jsoup.parse(html);

            org.jsoup.select.Elements lst = doc.select("ul");
            // If this input is missing, get(0) throws and the catch below shows the error dialog,
            // so no items are listed.
            org.jsoup.select.Elements nextPageInput = doc.select("input[name=nxtPageUrl]");
            nextPageUrl = nextPageInput.get(0).val();
            int y;

            // Only the first ul with id newsHeadline is used. The break after showNewsList stops
            // the search there.
            for (y = 0; y < lst.size(); y++) {
                if (lst.get(y).attr("id").equals("newsHeadline")) {


                    // lst is reassigned to that list's child elements. This works only because the
                    // outer loop breaks right after the inner one.
                    lst = lst.get(y).children();
                    for (int i = 0; i < lst.size(); i++) {
                        org.jsoup.select.Elements p = lst.get(i).select("p");
                        org.jsoup.select.Elements a = lst.get(i).select("a");
                        // The article id is the last dash-separated part of the first link's href,
                        // e.g. "/x-y-123" gives "123". An item with no link is skipped below.
                        String[] items = a.attr("href").split("-");


                        // An item is kept only when it has exactly three links, and its headline
                        // is read from the second link. Items with two links reach the empty
                        // branch, and items with any other count are dropped.
                        if (a.size() == 3) {
                            org.jsoup.select.Elements img = a.select("img");
                            src = img.attr("src");
                            // "-" marks an item without an image.
                            if (src.isEmpty())
                                src = "-";
                            // p.text() joins the text of every p element inside the item into one
                            // string.
                            newsItems.add(new NewsItem(a.get(1).text(), src, p.text(), items[items.length - 1]));
                        } else if (a.size() == 2) {

                        }


                    }

                    // Reached only when the headline list was found. If no ul matches, no list and
                    // no error dialog appear.
                    showNewsList();
                    break;
                }
            }




        } catch (Exception ex) {
            showErrorDialog();
        }
    }

    private void attachItemClickListener() {
        ListView listView = (ListView) findViewById(R.id.list_News);
        listView.setOnItemClickListener(new NewsItemClickListener());
    }

    /**
     * NewsResultActivity_rpi.onCreate reads the keys id, head and img back.
     */
    public void openNewsResult(String articleId, String headline, String imageUrl) {

        Intent in = new Intent(this, NewsResultActivity_rpi.class);
        in.putExtra("id", articleId);
        in.putExtra("head", headline);
        in.putExtra("img", imageUrl);
        startActivity(in);


    }

    public void showErrorDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Retry starts a new load. Cancel shows a toast and closes the screen.
        builder.setTitle("Attention").setMessage("Server Busy. Please retry after some time").setIcon(R.drawable.fare).setPositiveButton("Retry", new RetryLoadClickListener())
                .setNegativeButton("Cancel", new ExitClickListener()).show();
    }

    /**
     * Builds a fresh NewsLoadTask because an AsyncTask instance can execute only once.
     */
    class RetryLoadClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            loadTask = new NewsLoadTask();
            loadTask.execute(new String[0]);

        }
    }

    class ExitClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            Toast.makeText(NewsMainActivity_rpi.this, "Try again after some time :(", Toast.LENGTH_LONG).show();
            finish();

        }
    }


    /**
     * A raw AsyncTask, so parameters and the result are Object. They are cast to String[] and
     * String in the overridden methods.
     */
    public class NewsLoadTask extends AsyncTask {
        /**
         * Created together with the task, so each retry gets its own dialog.
         */
        public ProgressDialog progressDialog = new ProgressDialog(NewsMainActivity_rpi.this);

        @Override
        protected Object doInBackground(Object... params) {
            return fetchNews((String[]) params);
        }


        @Override
        protected void onPostExecute(Object o) {
            // Runs on the main thread, which lets parseNews build and attach the list views.
            showResult((String) o);
        }


        protected String fetchNews(String... params) {
            return httpClient.fetch("http://m.dailyhunt.in/news/india/hindi", "");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Loading News...");
            // Cancelling the dialog, for example with Back, stops the task, disconnects the
            // fetcher and closes the activity.
            progressDialog.setOnCancelListener(new NewsLoadCancelListener());
            progressDialog.show();
        }

        protected void showResult(String result) {
            progressDialog.dismiss();
            parseNews(result);
        }

        class NewsLoadCancelListener implements DialogInterface.OnCancelListener {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // With cancel(true), AsyncTask calls onCancelled instead of onPostExecute, so the
                // page is not parsed.
                loadTask.cancel(true);
                httpClient.disconnect();
                finish();
            }
        }
    }


    class NewsItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
            // These match the id, head and img extras in openNewsResult.
            NewsItem item = newsItems.get(index);
            openNewsResult(item.getArticleId(), item.getHeadline(), item.getImageUrl());
        }

    }


    private class NewsAdapter extends ArrayAdapter<NewsItem> {

        public NewsAdapter() {
            super(NewsMainActivity_rpi.this, R.layout.news, newsItems);
        }

        @Override
        public View getView(int position, View itemView, ViewGroup parent) {
            if (itemView == null) {
                // Rows are inflated from R.layout.news only when Android supplies no recycled view
                // to reuse.
                itemView = getLayoutInflater().inflate(R.layout.news, parent, false);
            }
            NewsItem item = newsItems.get(position);


            ImageView img = (ImageView) itemView.findViewById(R.id.imgN);

            // The "-" marker set in parseNews means no image load is started for this row.
            if (item.getImageUrl().equals("-")) {

            } else {
                Picasso.with(getContext()).load(item.getImageUrl()).into(img);
            }

            TextView txtHead = (TextView) itemView.findViewById(R.id.tvHead);
            txtHead.setText(item.getHeadline());
            TextView txtPara = (TextView) itemView.findViewById(R.id.tvSnn);


            return itemView;
        }

    }

}
