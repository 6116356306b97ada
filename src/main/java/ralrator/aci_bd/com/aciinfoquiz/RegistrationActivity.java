/*
 * Hosts RegistrationFragment in its container. The fragment is added only when there is no saved
 * state, because on recreation the fragment manager restores the fragment it already holds, and
 * adding it again would stack a second copy.
 */
package ralrator.aci_bd.com.aciinfoquiz;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class RegistrationActivity extends AppCompatActivity {

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      setContentView(R.layout.activity_registration);
      final Toolbar toolbar = findViewById(R.id.toolbar);
      setSupportActionBar(toolbar);

      if (savedInstanceState == null) {
         FragmentManager fragmentManager = getSupportFragmentManager();
         FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
         fragmentTransaction.add(R.id.fragment_registration_container, new RegistrationFragment());
         fragmentTransaction.commit();
      }

   }
}
