/*
 * Starts the app by making sure an "info_medicus" folder exists on external storage. After a 2000
 * ms delay it syncs the participation flag with the stored magazine volume and issue, then sends
 * the user on. Results go into static Constants fields (HAS_PARTICIPATED, USER_ID) that later
 * screens read, so this runs before them. A stored user id above zero opens MainActivity, any
 * other value opens RegistrationActivity, and the splash finishes either way.
 */
package ralrator.aci_bd.com.aciinfoquiz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import ralrator.aci_bd.com.utils.SharedPrefUtils;
import ralrator.aci_bd.com.values.Constants;
import ralrator.aci_bd.com.values.Keys;

import java.io.File;

public class SplashActivity extends AppCompatActivity {

    /*initialize activity for the class*/
    Activity activity=this;

    int magazineVolume;
    int magazineIssue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        /****************************************
         * create folder structure as necessary *
         ****************************************/
        File dir = new File(Environment.getExternalStorageDirectory(), "info_medicus");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        Log.d(Constants.LOG_TAG, dir.getAbsolutePath()+": "+
                dir.mkdirs()+":"+dir.isDirectory());

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the activity was closed during the delay, nothing is read, stored or
                // launched.
                if (isFinishing()) {
                    return;
                }

                /*get values from SharedPreferences*/
                magazineVolume = SharedPrefUtils.getInt(activity, Keys.MAGAZINE_VOLUME);
                magazineIssue = SharedPrefUtils.getInt(activity, Keys.MAGAZINE_ISSUE) ;

                /*check if user is participating in new volume and issue*/
                if(magazineVolume == Constants.VOLUME && magazineIssue == Constants.ISSUE){
                    Constants.HAS_PARTICIPATED = SharedPrefUtils.getBoolean(activity,Keys.HAS_PARTICIPATED,false);
                }else{
                    //new volume or issue so reset has participated and set the volume and issue number
                    Constants.HAS_PARTICIPATED = false;
                    // A stored volume and issue that differ from Constants.VOLUME and
                    // Constants.ISSUE mean a new round. The flag is cleared and the current pair
                    // is saved, so the next launch takes the matching branch above.
                    SharedPrefUtils.putBoolean(activity,Keys.HAS_PARTICIPATED,Constants.HAS_PARTICIPATED);
                    SharedPrefUtils.putInt(activity,Keys.MAGAZINE_VOLUME,Constants.VOLUME);
                    SharedPrefUtils.putInt(activity,Keys.MAGAZINE_ISSUE,Constants.ISSUE);
                }

                /*get User Id and launch new activity*/
                Constants.USER_ID = SharedPrefUtils.getInt(activity, Keys.USER_ID);
                if (Constants.USER_ID > 0){
                    startActivity(new Intent(activity, MainActivity.class));
                }
                else{
                    startActivity(new Intent(activity, RegistrationActivity.class));
                }
                // Finishing removes the splash, so Back from the next screen does not return to
                // it.
                finish();
            }
        }, 2000);
    }

}
