package file.viewer.appcompany;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the privacy policy page.
 */
public class Privacy_Policy_activity extends AppCompatActivity {

    public static final String PRIVACY_URL = "https://privacy.example/privacypolicy";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // Links open inside the screen instead of in a browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(PRIVACY_URL);
    }
}
