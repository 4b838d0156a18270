/*
 * Shows one web page in a WebView under a toolbar titled Privacy Policy, and the toolbar's
 * navigation arrow finishes the activity. The address is read from AdConfig each time the screen
 * is created, so a changed value takes effect the next time it opens.
 */
package vision.india.railwaypnr;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import vision.com.railwaypnr.R;

/**
 * Shows the privacy policy page, AdConfig.privacyPolicyUrl.
 */
public class Privacy_Policy_activity_rpi extends AppCompatActivity {
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy_rpi);
        // Must run after setContentView, because it looks up the toolbar in the inflated layout.
        setupToolbar();
        WebView webView = (WebView) findViewById(R.id.webView);
        webView.loadUrl(AdConfig.privacyPolicyUrl);
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Privacy Policy");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
