/*
 * Shows the main screen with its toolbar and puts the main fragment in its container.
 */
package ralrator.aci_bd.com.aciinfoquiz;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class MainActivity extends AppCompatActivity {

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      setContentView(R.layout.activity_main);
      final Toolbar toolbar = findViewById(R.id.toolbar);
      setSupportActionBar(toolbar);

      // Only a fresh start adds the fragment. After recreation the fragment manager restores the
      // earlier one, and adding again would stack a second copy.
      if (savedInstanceState == null) {
         FragmentManager fragmentManager = getSupportFragmentManager();
         FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
         fragmentTransaction.add(R.id.fragment_main_container, new MainActivityFragment());
         fragmentTransaction.commit();
      }

   }
}
