/*
 * The launcher's start screen. On a first start it shows the age dialog. For an adult it then asks
 * for consent once through a non-cancelable alert. After that it always loads the server document
 * on a worker thread, falling back to the saved copy. Once a document is there it starts analytics
 * and ads, waits the configured number of seconds, shows an interstitial and replaces itself with
 * MainActivity.
 */
package com.brisatro.skyblock.newforminecraft.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.brisatro.skyblock.newforminecraft.R;
import com.brisatro.skyblock.newforminecraft.dialog.AgeDialog;
import com.brisatro.skyblock.newforminecraft.model.Ads;
import com.brisatro.skyblock.newforminecraft.model.Data;
import com.brisatro.skyblock.newforminecraft.util.PreferencesUtil;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The launcher: asks the age on a first start and an adult's consent once, then loads the server
 * document, starts analytics and ads and opens the main screen.
 */
public class LoadActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load);

        boolean gdprShow = PreferencesUtil.isGdprShow(this);
        // Only a first start has the prompt due with the child flag at its default:
        // recording a child's age also records the prompt as shown.
        if (gdprShow && PreferencesUtil.isChild(this)) {
            // After a rotation the fragment manager restores the dialog itself, so showing it
            // again would stack a second copy.
            if (savedInstanceState == null) {
                new AgeDialog().show(getSupportFragmentManager(), "AgeDialog");
            }
        } else if (gdprShow) {
            // A plain AlertDialog is not restored, so a recreated screen shows it again while the
            // prompt is still due. Cancel is disabled so the user must answer.
            new AlertDialog.Builder(this)
                    .setMessage(R.string.consent_text)
                    .setCancelable(false)
                    .setPositiveButton(R.string.yes, (dialog, which) -> onConsent(true))
                    .setNegativeButton(R.string.no, (dialog, which) -> onConsent(false))
                    .show();
        } else {
            load();
        }
    }

    /**
     * The tests show setGdpr records the answer and marks the prompt as shown, so the next start
     * goes straight to load.
     */
    private void onConsent(boolean consent) {
        PreferencesUtil.setGdpr(this, consent);
        load();
    }

    private void load() {
        String url = getString(R.string.data_url);
        // The network read cannot run on the main thread. The result is handed back to it with
        // runOnUiThread.
        new Thread(() -> {
            Data data = download(url);
            runOnUiThread(() -> onData(data));
        }).start();
    }

    /**
     * Returns the downloaded document, saved, or else the saved one (null when there is none).
     */
    private Data download(String url) {
        // Any failure, whether network, parsing or saving, falls back to the copy from an earlier
        // successful load.
        try (Reader reader = new InputStreamReader(new URL(url).openStream(), StandardCharsets.UTF_8)) {
            Data data = new Gson().fromJson(reader, Data.class);
            data.saveToPref(this);
            return data;
        } catch (Exception e) {
            return Data.loadFromPref(this);
        }
    }

    private void onData(Data data) {
        // No document, downloaded or saved: the status text changes and nothing else is started.
        if (data == null) {
            ((TextView) findViewById(R.id.tvStatus)).setText(R.string.load_no_data);
            return;
        }
        // Analytics and ads are started before the wait, so an interstitial can be ready when it
        // is shown.
        data.config.metrica.init(getApplication());
        data.config.ads.init(this);
        // loadTime is in seconds, so a value of 2 posts the step for 2000 ms later. The launcher
        // finishes so Back from the main screen does not return to it.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            Ads.showInterstitial(this);
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }, data.config.loadTime * 1000L);
    }
}
