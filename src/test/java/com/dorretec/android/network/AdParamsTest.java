/*
 * Robolectric tests of ad SDK helpers that read stored Track preferences. ParamManager builds
 * query strings whose encrypted m_i block the decode helper opens, UrlManager builds endpoint URLs
 * from a settable domain, and ShareUtil supplies a size rule and a time parser and refuses a
 * second ad code request inside the stored interval. Each test writes the Track values it relies
 * on.
 */
package com.dorretec.android.network;

import android.content.Context;
import android.os.Looper;

import com.dorretec.android.share.ShareUtil;
import com.dorretec.android.share.Track;
import com.sdk.core.net.request.RequestError;
import com.sdk.util.CryptoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the ad SDK's helpers compute: the request parameters, the endpoint URLs, the size rule
 * and the per-code request interval.
 */
@RunWith(RobolectricTestRunner.class)
public class AdParamsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void videoParamsCarryRichFlagAndStoredPackageList() throws Exception {
        Track track = new Track();
        // With pkg_flag "true", the group list saved under "ad_group_no123" is sent as
        // i_pkg_ag_flag=1 and i_pkg_ag_list=g7.
        track.savePreferences(context, "pkg_flag", "true");
        track.savePreferences(context, "ad_group_no123", "g7");
        // The assertions tie "7" to both i_video_category and genre, "V1" to m_vcode and "Y" to
        // i_rich_flag.
        String query = new ParamManager(context).getParamVideo("20", "m", "seoul", "dev", "genre", "7", "V1", "1", "2", "3", "Y");
        String params = decode(query);
        assertTrue(params, params.contains("&i_video_category=7&genre=7&m_vcode=V1"));
        assertTrue(params, params.contains("&i_pkg_ag_flag=1&i_pkg_ag_list=g7"));
        assertTrue(params, params.contains("&i_rich_flag=Y"));
        // e_version=2 lies outside the encrypted block, so it is checked on the raw query.
        assertTrue(query.endsWith("&e_version=2"));

        // With the flag off, the SSP query sends flag 0 with an empty list and no rich flag, and
        // the stored group list then reads back empty.
        track.savePreferences(context, "pkg_flag", "false");
        params = decode(new ParamManager(context).getParamSSP("20", "m", "seoul", "dev", "1", "2", "3", "", "V1", "320", "50"));
        assertTrue(params, params.contains("&i_pkg_ag_flag=0&i_pkg_ag_list="));
        assertFalse(params, params.contains("i_rich_flag"));
        assertEquals("", track.getPreferences(context, "ad_group_no123"));
    }

    @Test
    public void urlsFollowTheHostSetting() {
        UrlManager urls = UrlManager.getInstance();
        String ssp = urls.urlSSP(context);
        // A new domain moves the interstitial URL but leaves the SSP URL as it was.
        UrlManager.setDOMAIN("http://127.0.0.1:8080");
        assertEquals("http://127.0.0.1:8080/sdkinter.ad", urls.urlInterstitial(context));
        assertEquals(ssp, urls.urlSSP(context));
        // nearSize(160, 1080) gives 960; getHHtoSec turns 01:02:03 into 1*3600 + 2*60 + 3 = 3723
        // seconds.
        assertEquals(960f, ShareUtil.getInstance().nearSize(160, 1080), 0f);
        assertEquals(3723, ShareUtil.getInstance().getHHtoSec("01:02:03"));
    }

    @Test
    public void secondRequestWithinTheIntervalIsRefused() throws Exception {
        Track track = new Track();
        // A config period one hour ahead and an interval of 30 stored for these arguments let the
        // first request pass and the second, made at once, be refused.
        track.savePreferences(context, "conf_period", String.valueOf(System.currentTimeMillis() + 3600000L));
        track.savePreferences(context, "interval123_1_java", "30");
        List<Boolean> results = new ArrayList<>();
        // Each callback adds one entry, true or false on completion and null on error, so "[true,
        // false]" means two completions and no error.
        ShareUtil.AdViewCodeCompleteListener listener = new ShareUtil.AdViewCodeCompleteListener() {
            public void AdViewCodeComplete(boolean result) { results.add(result); }
            public void AdViewCodeError(RequestError.ErrorCode errorCode) { results.add(null); }
        };
        for (int call = 1; call <= 2; call++) {
            ShareUtil.getInstance().setAdViewCode(context, "1", "2", "3", 1, ShareUtil.CODETYPE.CODE_JAVA, listener);
            // Waits up to 50 rounds of 50 ms, running the main looper, until the call-th result
            // has arrived, before making the next call.
            for (int i = 0; i < 50 && results.size() < call; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        assertEquals("[true, false]", results.toString());
    }

    private static String decode(String query) {
        // Takes the text between "m_i=" and "&e_version" and decrypts it; a query without both
        // markers would make substring throw.
        String block = query.substring(query.indexOf("m_i=") + 4, query.indexOf("&e_version"));
        return CryptoUtil.decrypt(block);
    }
}
