/*
 * Displays a PDF, whose address arrives in the Keys.URL intent extra, inside a WebView by loading
 * it through an online document viewer's embed page. A nested WebViewClient starts a 30-second
 * timer on every page start. If onPageFinished has not run by then, the WebView and progress bar
 * are hidden and the reload text and button are shown. Tapping either reload control hides them
 * again, shows the progress bar and reloads the page.
 */
package ralrator.aci_bd.com.aciinfoquiz;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ralrator.aci_bd.com.values.Keys;

public class PdfWebViewActivity extends AppCompatActivity implements View.OnClickListener {
    private WebView webView;
    String pdfUrl;
    ProgressBar progressBar;
    TextView tvReload;
    Button btnReload;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        webView = findViewById(R.id.webView);

        pdfUrl = getIntent().getStringExtra(Keys.URL);

        // JavaScript is enabled so the embedded viewer page can render the document.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // The raw URL is appended as the embed page's url parameter.
        webView.loadUrl("http://docs.google.com/gview?embedded=true&url=" + pdfUrl);
        webView.setWebViewClient(new MyWebViewClient());
        progressBar = findViewById(R.id.progressBar);
        tvReload = findViewById(R.id.tvReload);
        btnReload = findViewById(R.id.btnReload);
        tvReload.setOnClickListener(this);
        btnReload.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // The text and the button share a single reload path.
            case R.id.btnReload:
            case R.id.tvReload:
                tvReload.setVisibility(View.GONE);
                btnReload.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                webView.reload();
                break;
        }
    }


    public class MyWebViewClient extends WebViewClient
    {
        /**
         * Stays true until onPageFinished clears it. The timer thread reads it after its wait to
         * decide whether to show the reload controls.
         */
        boolean timeout = true;

        @Override
        public void onPageStarted(final WebView view, String url, Bitmap favicon)
        {
            // Start a new thread for handling time out part.
            new Thread(() -> {
                try {
                    Thread.sleep(30000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // check if the web page has been loaded.
                if (timeout) {
                    // if the page still loading after the wait time,
                    // then display the reload UI.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                            view.setVisibility(View.GONE);
                            tvReload.setVisibility(View.VISIBLE);
                            btnReload.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }).start();
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            // the web page finish the loading
            timeout = false;
            tvReload.setVisibility(View.GONE);
            btnReload.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        }
    }
}
