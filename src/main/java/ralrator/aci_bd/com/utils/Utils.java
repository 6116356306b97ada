/*
 * Static helpers for reading a text asset, checking for an active connection, and asking whether
 * any installed app can view a PDF.
 */
package ralrator.aci_bd.com.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class Utils {

    /**
     * Returns the whole asset file as UTF-8 text, or null when it can't be read.
     */
    public static String getJsonDataUTF8(Context context, String fileName) {
        try (InputStream inputStream = context.getAssets().open(fileName)) {
            // The buffer is sized by available() and filled by a single read.
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            return new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * True when some installed app opens a PDF from the web.
     */
    public static boolean canDisplayPdf(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A bare http URI with the PDF type stands for any PDF link; MATCH_DEFAULT_ONLY counts
        // only activities whose filter includes CATEGORY_DEFAULT.
        intent.setDataAndType(Uri.parse("http://"), "application/pdf");
        return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }
}
