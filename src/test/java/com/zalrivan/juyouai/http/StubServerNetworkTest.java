/*
 * Exercises the app's HTTP layer against a StubServer started once for the class. The stored token
 * is cleared before each test, so every test starts signed out. Calls are asynchronous: Got
 * records a callback's body or error and whether it ran on the main looper. awaitMain keeps
 * running that looper on the test thread until a condition holds. The tests cover the access-token
 * GET, product list paging and sorting, an IsError reply turned into an error, and the issue,
 * refresh, single use and logout of tokens.
 */
package com.zalrivan.juyouai.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.zalrivan.juyouai.bean.Product;
import com.zalrivan.juyouai.bean.ProductQuery;
import com.zalrivan.juyouai.response.ResProductListModel;
import com.zalrivan.juyouai.response.ResponseType;
import com.zalrivan.juyouai.stubserver.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The app's network layer (OkHttpClientManager, ChannelApi, TokenApi, TokenManager) against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class StubServerNetworkTest {

    /** Records one callback and whether it ran on the main thread. */
    static class Got extends ResultCallback<String> {
        /**
         * Body of a successful reply; stays null when onError ran instead.
         */
        String body;
        Exception error;
        boolean onMain;
        boolean done;

        @Override
        public void onError(Request request, Exception e) {
            error = e;
            finish();
        }

        @Override
        public void onResponse(String response) {
            body = response;
            finish();
        }

        /**
         * The looper check is made before done is set, so a waiter that sees done also sees
         * onMain.
         */
        void finish() {
            onMain = Looper.myLooper() == Looper.getMainLooper();
            done = true;
        }

        /**
         * Returns the same Got, so callers can chain a field read onto the wait.
         */
        Got await() {
            awaitMain(() -> done);
            return this;
        }
    }

    interface Done {
        boolean get();
    }

    /** OkHttp posts the callback to the main looper, which runs here on the test thread. */
    static void awaitMain(Done done) {
        // The ten-second deadline is on the wall clock. Each pass idles the main looper so that
        // callbacks posted there run, then sleeps 10 ms to let the network thread progress. An
        // interrupt becomes an AssertionError so the test fails rather than hangs.
        long end = System.currentTimeMillis() + 10000;
        while (!done.get()) {
            if (System.currentTimeMillis() > end) {
                fail("no callback within 10 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @BeforeClass
    public static void startServer() throws IOException {
        StubServer.start();
    }

    @Before
    public void signedOut() {
        TokenManager.getInstance().clearToken();
    }

    /**
     * Query for the first page of ten notices of type 1, as a plain string map.
     */
    private static Map<String, String> noticeQuery() {
        Map<String, String> params = new HashMap<>();
        params.put("msgType", "1");
        params.put("pageSize", "10");
        params.put("pageIndex", "1");
        return params;
    }

    /**
     * The issued token's raw JSON body is saved into TokenManager, so later access-token calls
     * carry it.
     */
    private static void signIn(int userId) {
        Got token = new Got();
        TokenApi.requestTokenByUserId(userId, token);
        TokenManager.getInstance().saveToken(token.await().body);
    }

    @Test
    public void getAsynByAccessTokenSendsTheTokenAndCallsBackOnTheMainThread() {
        Got anonymous = new Got();
        OkHttpClientManager.getInstance().getAsynByAccessToken(Config.URL_NOTICE_LIST, noticeQuery(), anonymous);
        // Signed out, the server refuses the notice list, and the callback gets an error whose
        // message contains 401.
        assertTrue(anonymous.await().error.getMessage().contains("401"));

        signIn(1);
        Got notices = new Got();
        OkHttpClientManager.getInstance().getAsynByAccessToken(Config.URL_NOTICE_LIST, noticeQuery(), notices);
        notices.await();
        assertNull(notices.error);
        assertTrue(notices.onMain);
        // The body arrives as the raw JSON string, so the test checks its text directly.
        assertTrue(notices.body.startsWith("{\"IsError\":false"));
        assertTrue(notices.body.contains("\"MsgId\":4"));
    }

    @Test
    public void getProductListFindsTheKeywordSortedAndPaged() {
        final List<ResponseType<ResProductListModel>> got = new ArrayList<>();
        ResultCallback<ResponseType<ResProductListModel>> callback = new ResultCallback<ResponseType<ResProductListModel>>() {
            @Override
            public void onError(Request request, Exception e) {
                throw new AssertionError(e);
            }

            @Override
            public void onResponse(ResponseType<ResProductListModel> response) {
                got.add(response);
            }
        };
        // 女装 by price after coupon, highest first: 1008, 1005, 1002 | 1001, 1004, 1007 | 1006, 1003
        ChannelApi.getProductList(new ProductQuery(3, 2, "des", 1, "女装", "false"), Config.URL_ONE_LIST, callback);
        ChannelApi.getProductList(new ProductQuery(3, 2, "asc", 1, "女装", "false"), Config.URL_ONE_LIST, callback);
        awaitMain(() -> got.size() == 2);

        // Each page reports the category's full total of 8, whatever page was asked for.
        for (ResponseType<ResProductListModel> page : got) {
            assertFalse(page.isError());
            assertEquals(8, page.getResult().getTotalResults());
        }
        List<Long> ids = new ArrayList<>();
        for (ResponseType<ResProductListModel> page : got) {
            for (Product p : page.getResult().getGoodsList()) {
                assertTrue(p.getTitle(), p.getCatName().equals("女装"));
                ids.add(p.getId());
            }
        }
        // replies may come in either order: both pages, each in its own order
        List<Long> des = List.of(1001L, 1004L, 1007L);
        List<Long> asc = List.of(1004L, 1001L, 1002L);
        assertTrue(ids.toString(), ids.equals(concat(des, asc)) || ids.equals(concat(asc, des)));

        got.clear();
        // Past the end: three per page leaves page 4 empty for 8 goods, while the total still
        // reads 8.
        ChannelApi.getProductList(new ProductQuery(3, 4, "des", 1, "女装", "false"), Config.URL_ONE_LIST, callback);
        awaitMain(() -> got.size() == 1);
        assertEquals(8, got.get(0).getResult().getTotalResults());
        assertTrue(got.get(0).getResult().getGoodsList().isEmpty());
    }

    private static List<Long> concat(List<Long> a, List<Long> b) {
        List<Long> all = new ArrayList<>(a);
        all.addAll(b);
        return all;
    }

    @Test
    public void anIsErrorReplyReachesTheCallerAsAnErrorWithItsMessage() {
        Got unknownUser = new Got();
        // No user has id 999, so the server answers with IsError set. The caller gets onError on
        // the main thread with the server's message, and no body.
        TokenApi.requestTokenByUserId(999, unknownUser);
        assertNull(unknownUser.await().body);
        assertEquals("用户不存在", unknownUser.error.getMessage());
        assertTrue(unknownUser.onMain);
    }

    @Test
    public void tokenApiIssuesAndRefreshesTheTokenTokenManagerKeeps() throws IOException {
        signIn(2);
        TokenManager tokens = TokenManager.getInstance();
        String access = tokens.getAccessToken();
        String refresh = tokens.getRefreshToken();
        // A sign-in yields a non-empty access token of type bearer.
        assertFalse(access.isEmpty());
        assertEquals("bearer", tokens.getTokenType());

        Got refreshed = new Got();
        // A refresh issues both a new access token and a new refresh token.
        TokenApi.requestTokenByRefreshToken(refresh, refreshed);
        tokens.saveToken(refreshed.await().body);
        assertNotEquals(access, tokens.getAccessToken());
        assertNotEquals(refresh, tokens.getRefreshToken());
        // a refresh token is good once
        assertNull(TokenApi.requestTokenByRefreshToken(refresh, (android.app.Activity) null));
        String again = TokenApi.requestTokenByRefreshToken(tokens.getRefreshToken(), (android.app.Activity) null);
        assertNotNull(again);
        tokens.saveToken(again);

        Got earnings = new Got();
        // A null parameter map is accepted for a request with no query.
        OkHttpClientManager.getInstance().getAsynByAccessToken(Config.URL_MAKE_MONEY, null, earnings);
        assertTrue(earnings.await().body, earnings.body.contains("\"Nick\":\"阿花\""));

        Got logout = new Got();
        // After logout the same earnings request is refused with a 401, so the server no longer
        // accepts the saved token.
        TokenApi.logout(logout);
        assertFalse(new Gson().fromJson(logout.await().body, ResponseType.class).isError());
        Got after = new Got();
        OkHttpClientManager.getInstance().getAsynByAccessToken(Config.URL_MAKE_MONEY, null, after);
        assertTrue(after.await().error.getMessage().contains("401"));
    }
}
