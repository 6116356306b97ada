/*
 * Hosts QuestioniareFragment in its container and adds it only on a fresh start, because after
 * recreation the fragment manager restores the fragment itself. The back key is honoured only
 * while Constants.FROM_FRAGMENT is 0, and the quiz fragment sets it to 1 when it builds its view.
 */
package ralrator.aci_bd.com.aciinfoquiz;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ralrator.aci_bd.com.values.Constants;

public class QuestioniareActivity extends AppCompatActivity {

    private static final int NUM_PAGES = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_questioniare);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.fragment_questioniare_container, new QuestioniareFragment());
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onBackPressed() {
        // The quiz's own back button resets the flag to 0 before this screen closes.
        if (Constants.FROM_FRAGMENT == 0) {
            super.onBackPressed();
        }
    }

}
