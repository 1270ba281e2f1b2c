/*
 * Activity that hosts a splash ad. It inflates a layout containing a SplashView and starts the
 * splash with a callback. When the ad closes for any reason, it forwards the result to the shared
 * event dispatcher and finishes itself.
 */
package i.v.adv.widgets;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lack.sunrise.presentation.R;

import ad.core.api.AdEventDispatcher;
import ad.core.api.AdResult;
import ad.core.callback.AdCallback;

public class AdSplashActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adsplash);

        SplashView splashView = findViewById(R.id.splash);
        splashView.showSplash(new AdCallback() {
            @Override
            public void onClosure(AdResult result) {
                // Hands the result on to the listener that AdManager.showSplash registered.
                AdEventDispatcher.getInstance().onClose(result);
                // Finishing right after forwarding means the activity lasts only as long as the
                // splash.
                finish();
            }
        });

    }
}
