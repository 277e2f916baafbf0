/*
 * Robolectric tests of app start-up and the request layer under it. The first test checks that a
 * fresh MainActivity ends with an access token, cached init data and the home fragment shown. The
 * second corrupts the stored token, clears init and resends the init request, then expects both a
 * new init and a different token. The third sends a direct request to a missing path and expects
 * the failure callback to receive the server's error body as its response text.
 */
package com.quatarel.moland;

import android.support.v4.app.Fragment;

import com.quatarel.moland.api.ApiHttpClient;
import com.quatarel.moland.api.JsonResponseHandler;
import com.quatarel.moland.api.RequestOnlyUpdate;
import com.quatarel.moland.api.bean.part.ApiToken;
import com.quatarel.moland.application.TFApplication;
import com.quatarel.moland.model.BaseData;
import com.quatarel.moland.ui.MainActivity;
import com.quatarel.moland.ui.fragment.HomeFragment;
import com.quatarel.moland.util.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The start and the access token, with the failure path that the requests rest on. */
@RunWith(AppTestRunner.class)
public class StartTest {

    private static TFApplication app() {
        return TFApplication.getInstance();
    }

    @Test
    public void startStoresInitThroughTokenFlowAndShowsHome() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Host.idleUntil(() -> app().getInitInfo() != null, 10000));
        // A non-empty access token is held once init has arrived.
        assertFalse(StringUtils.isEmpty(app().getAuthInfo().getAccess_token()));
        // The first Chinese login type in the init control list is "mobile".
        assertEquals("mobile", app().getInitInfo().getControl_list().getLogin_type().getCn().get(0));

        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The content frame holds the home fragment, and it is visible.
        assertTrue(shown instanceof HomeFragment);
        assertTrue(shown.isVisible());
        assertEquals(0, activity.currentIndex);
    }

    @Test
    public void refusedRequestIsSentAgainWithNewToken() {
        // The normal start-up init finishes first, so the corruption below is not overwritten by
        // it.
        assertTrue(Host.idleUntil(() -> app().getInitInfo() != null, 10000));
        ApiToken stale = app().getAuthInfo();
        stale.setAccess_token("expired");
        // The stored token is replaced with "expired".
        app().setAuthInfo(stale);
        // The client header is reset after the token change.
        ApiHttpClient.resetHeader();
        // Init is cleared so the wait below can only pass once a new init reply arrives.
        app().setInitInfo(null);

        RequestOnlyUpdate.sendCommonInitRequest();
        assertTrue(Host.idleUntil(() -> app().getInitInfo() != null, 10000));
        // A token other than "expired" is now stored, so a new one was obtained along the way.
        assertNotEquals("expired", app().getAuthInfo().getAccess_token());
    }

    @Test
    public void failureWithAnErrorPageReachesTheCaller() {
        assertTrue(Host.idleUntil(() -> app().getInitInfo() != null, 10000));
        // A one-element array lets the anonymous handler hand a value back, since captured locals
        // must be effectively final.
        String[] failed = new String[1];
        // getDirect takes a full URL, here a path the server does not serve.
        ApiHttpClient.getDirect(System.getProperty("moland.domain") + "/nope", new JsonResponseHandler<BaseData>() {
            @Override
            public void onFailure(String s, Throwable e, String response) {
                failed[0] = response;
            }

            @Override
            public void onSuccess(BaseData data) {
            }
        });
        assertTrue(Host.idleUntil(() -> failed[0] != null, 10000));
        // The response argument carries the server's error body text.
        assertEquals("not found: /nope", failed[0]);
    }
}
