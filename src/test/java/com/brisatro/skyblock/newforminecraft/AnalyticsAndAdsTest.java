/*
 * Checks two start-up rules on their own: the analytics wrapper activates the SDK only when it has
 * an id, and Ads.init takes effect only on its first call in a process. Both run on Robolectric
 * after TestSupport.newProcess.
 */
package com.brisatro.skyblock.newforminecraft;

import android.app.Activity;

import com.appodeal.ads.Appodeal;
import com.brisatro.skyblock.newforminecraft.model.Ads;
import com.brisatro.skyblock.newforminecraft.model.Metrica;
import com.yandex.metrica.YandexMetrica;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsAndAdsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.newProcess();
    }

    /** The analytics SDK refuses events until it is activated, and this test alone activates it. */
    @Test
    public void metricaIsActivatedByAKeyAndLeftOffWithoutOne() {
        Metrica metrica = new Metrica();
        metrica.id = "";
        // With a blank id, init must leave the SDK off, so the next report throws.
        metrica.init(RuntimeEnvironment.getApplication());
        assertThrows(RuntimeException.class, () -> YandexMetrica.reportEvent("check"));

        metrica.id = "7f2c1a3e-5b4d-4e6f-8a9b-0c1d2e3f4a5b";
        metrica.init(RuntimeEnvironment.getApplication());
        // After init with a set id, the same call must pass without throwing.
        YandexMetrica.reportEvent("check");
    }

    @Test
    public void adsAreInitialisedOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Two inits with different keys. Only the first may reach the SDK.
        for (String key : new String[]{"first", "second"}) {
            Ads ads = new Ads();
            ads.id = key;
            ads.init(activity);
        }
        // The key recorded by the SDK is still the first one, so the second init was ignored.
        assertEquals("first", Appodeal.appKey);
    }
}
