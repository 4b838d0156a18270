/*
 * Shows one news article. The headline and image passed in the intent appear at once, while the
 * body is fetched in two pages. onCreate sets pageNumber to 1 and starts an ArticleLoadTask, and
 * parseArticle passes each p element's text to appendArticleText. The first paragraph replaces the
 * text view, raises pageNumber to 2 and starts a second task; every later paragraph, from either
 * page, is appended. The progress dialog is used only while pageNumber is 1, and a parse exception
 * opens a retry-or-cancel dialog.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import org.jsoup.Jsoup;

import vision.com.railwaypnr.R;

public class NewsResultActivity_rpi extends AppCompatActivity {
    String articleId;
    /**
     * It is 1 while the first page loads and 2 from then on. Each task reads it when it runs, so
     * it picks both the page in the URL and whether a progress dialog is used.
     */
    Integer pageNumber;
    ArticleLoadTask loadTask;
    private Toolbar toolbar;
    HttpFetcher httpClient = new HttpFetcher();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_result_rpi);

        Intent in = getIntent();
        TextView head = (TextView) findViewById(R.id.tvHead);
        Picasso.with(NewsResultActivity_rpi.this).load(in.getStringExtra("img")).into((ImageView) findViewById(R.id.img));
        head.setText(in.getStringExtra("head"));


        pageNumber = 1;
        articleId = in.getStringExtra("id");

        loadTask = new ArticleLoadTask();
        // The article id travels as the task parameter, while the page number is read from the
        // field instead.
        loadTask.execute(new String[]{articleId});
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

    public class ArticleLoadTask extends AsyncTask {
        public ProgressDialog progressDialog = new ProgressDialog(NewsResultActivity_rpi.this);

        @Override
        protected Object doInBackground(Object... params) {
            return fetchArticle((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            parseArticle((String) o);
        }

        protected String fetchArticle(String... params) {
            // pageNumber is read here, on the background thread, at fetch time. For the second
            // task appendArticleText has already raised it to 2.
            return httpClient.fetch("http://api-news.dailyhunt.in/api/v1/news/article/content?pageNumber=" + NewsResultActivity_rpi.this.pageNumber
                    + "&articleId=" + params[0] + "&newsPaperKey=thatshindi&includeExternalAds=true&referrerFlow=HEADLINES", "");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Only the first page gets a dialog, so the second fetch does not block the screen.
            if (NewsResultActivity_rpi.this.pageNumber == 1) {
                progressDialog.setMessage("Loading News...");
                progressDialog.setOnCancelListener(new ArticleLoadCancelListener());
                progressDialog.show();
            }
        }

        protected void parseArticle(String result) {
            // Only the task that showed the dialog dismisses it. The check runs before parsing,
            // while pageNumber is still 1 for the first task.
            if (NewsResultActivity_rpi.this.pageNumber == 1) {
                progressDialog.dismiss();
            }
            try {
                org.jsoup.nodes.Document doc = Jsoup.parse(result);
                org.jsoup.select.Elements lst = doc.select("p");

                // Example with three paragraphs on page 1: the first sets the text and starts page
                // 2, and the next two are appended because pageNumber is already 2.
                for (int i = 0; i < lst.size(); i++) {
                    appendArticleText(lst.get(i).text());

                }

            } catch (Exception ex) {
                showErrorDialog();
            }

        }

        class ArticleLoadCancelListener implements DialogInterface.OnCancelListener {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                loadTask.cancel(true);
                httpClient.disconnect();
                finish();
            }
        }


    }


    public void appendArticleText(String text) {
        TextView txtArticle = (TextView) findViewById(R.id.tvNew);
        // Only the very first call takes this branch, since pageNumber is raised to 2 and not
        // changed again. That is what starts the second page exactly once.
        if (pageNumber == 1) {
            // Each paragraph is followed by a blank line, which separates it from the next.
            txtArticle.setText(text + "\n \n");
            pageNumber++;

            loadTask = new ArticleLoadTask();
            loadTask.execute(new String[]{articleId});

        } else if (pageNumber == 2) {
            txtArticle.setText(txtArticle.getText() + text + "\n \n");
        }
    }

    public void showErrorDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Attention").setMessage("Server Busy. Please retry after some time").setIcon(R.drawable.fare).setPositiveButton("Retry", new RetryArticleClickListener())
                .setNegativeButton("Cancel", new ArticleExitClickListener()).show();
    }

    class RetryArticleClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            // A retry reuses the current pageNumber, so after a failure on page 2 it fetches page
            // 2 again without a dialog.
            loadTask = new ArticleLoadTask();
            loadTask.execute(new String[]{articleId});

        }
    }

    class ArticleExitClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            Toast.makeText(NewsResultActivity_rpi.this, "Try again after some time :(", Toast.LENGTH_LONG).show();
            finish();

        }
    }
}
