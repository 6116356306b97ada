/*
 * Checks how the main screen opens its PDFs. A registered viewer gets a view intent with the PDF
 * type, no viewer sends the newsletter to the in-app web view, and no network stops with a toast.
 */
package ralrator.aci_bd.com.aciinfoquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import ralrator.aci_bd.com.values.Keys;
import ralrator.aci_bd.com.values.Urls;

public class PdfTest extends AppTest {
    MainActivity main = Robolectric.setupActivity(MainActivity.class);

    /**
     * Returns the intent the tap started, or null when none was started.
     */
    Intent tap(int id) {
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void magazineOpensInInstalledPdfViewer() throws Exception {
        // The filter has CATEGORY_DEFAULT and the http scheme, so the MATCH_DEFAULT_ONLY query in
        // Utils.canDisplayPdf finds this viewer.
        ComponentName viewer = new ComponentName("org.example.pdf", "org.example.pdf.Viewer");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW, "application/pdf");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(viewer, filter);

        Intent intent = tap(R.id.magazine_imagebutton);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Urls.URL_MAGAZINE, intent.getDataString());
        assertEquals("application/pdf", intent.getType());
    }

    @Test
    public void newsletterOpensInWebViewWithoutViewer() {
        Intent intent = tap(R.id.newsletter_imagebutton);
        assertEquals(PdfWebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Urls.URL_NEWSLETTER, intent.getStringExtra(Keys.URL));

        PdfWebViewActivity activity = Robolectric.buildActivity(PdfWebViewActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        // The PDF address is appended as is to the docs viewer link for the web view to load.
        assertEquals("http://docs.google.com/gview?embedded=true&url=" + Urls.URL_NEWSLETTER, shadowOf(webView).getLastLoadedUrl());
        // Robolectric loads no page, so the test calls onPageFinished itself; it must hide the
        // progress bar.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());

        // Reload shows the progress bar again and reloads the web view exactly once.
        activity.findViewById(R.id.btnReload).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
        assertEquals(1, shadowOf(webView).getReloadInvocations());
    }

    @Test
    public void noNetworkGivesToast() {
        // Null network info makes Utils.isNetworkAvailable false, so no activity starts and the
        // toast asks for a connection.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertNull(tap(R.id.magazine_imagebutton));
        assertEquals("Please check your internet connection.", ShadowToast.getTextOfLatestToast());
    }
}
