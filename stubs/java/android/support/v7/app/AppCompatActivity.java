// Stand-in for the AppCompat v7 library's AppCompatActivity (not served here): the base of every
// screen, a support-v4 FragmentActivity.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
