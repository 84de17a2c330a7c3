/*
 * Checks the topic list and topic detail screens against the test server. The list tests open the
 * list from the find tab's hot topics, or build it with a category id and title through topics,
 * then page it, open a topic and like or unlike a row. The detail tests build the screen through
 * detail and check its article, likes from two screens, sharing to the WeChat stub, a topic that
 * fails to load and a signed-out like. Likes are checked on the screen and by reopening, since a
 * fresh screen shows the server's count. Helpers wait for the list or title before returning.
 */
package com.zalrivan.juyouai.newedition;

import static com.zalrivan.juyouai.AppDriver.launchStarted;
import static com.zalrivan.juyouai.AppDriver.peekStarted;
import static com.zalrivan.juyouai.AppDriver.until;
import static com.zalrivan.juyouai.AppDriver.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalrivan.juyouai.AppDriver;
import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.http.TokenManager;
import com.zalrivan.juyouai.wechatstub.WeChatApp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.zalrivan.juyouai.main.FindTest;
import com.zalrivan.juyouai.main.MainActivity;
import com.zalrivan.juyouai.newedition.ui.FindListDetailActivity_;
import com.zalrivan.juyouai.newedition.ui.FindTopicListActivity_;
import com.zalrivan.juyouai.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J12: the topic list of one hot-topic category; J13: a topic's detail page. */
@RunWith(RobolectricTestRunner.class)
public class TopicTest {

    @Test
    public void hotTopicOpensItsListThatPagesAndOpensATopic() {
        MainActivity main = FindTest.openFind();
        ((ViewPager) main.findViewById(R.id.horizontal_lv)).getChildAt(0).performClick();
        FindTopicListActivity_ topics = launchStarted();
        ListView list = topics.findViewById(R.id.lvTopic);
        // Ten topics plus the adapter's extra item mark the first page.
        until("the first page", () -> list.getAdapter() != null && list.getAdapter().getCount() == 10 + 1);
        assertTrue(visibleTexts(topics).containsAll(java.util.Arrays.asList("穿搭灵感", "小个子夏天怎么穿")));

        // Scrolling by 400 each round reaches the bottom, which loads a second page holding one
        // more topic.
        until("the second page", () -> {
            list.scrollListBy(400);
            return list.getAdapter().getCount() == 11 + 1;
        });
        // Keeps scrolling until the eleventh topic, 草编包配什么, is on screen.
        until("the last topic", () -> {
            list.scrollListBy(400);
            return visibleTexts(topics).contains("草编包配什么");
        });

        // Position 10 is that eleventh topic; the child index is shifted by the first visible
        // position because only visible rows have views.
        list.performItemClick(list.getChildAt(10 - list.getFirstVisiblePosition()), 10, 10);
        FindListDetailActivity_ detail = launchStarted();
        until("the topic's detail", () -> visibleTexts(detail).contains("草编包配什么"));
    }

    @Test
    public void likeAndUnlikeInTheListReachTheServer() {
        AppDriver.startServer();
        AppDriver.signIn(1);
        FindTopicListActivity_ topics = topics("2", "好物测评");
        int before = Integer.parseInt(text(row(topics, 0), R.id.tvZanNum));
        row(topics, 0).findViewById(R.id.lyZan).performClick();
        // The row's count rises at once, before the server has answered.
        assertEquals(String.valueOf(before + 1), text(row(topics, 0), R.id.tvZanNum));
        // A list opened afresh must show the server holding the new count; reopenedWith retries
        // until it does.
        FindTopicListActivity_ again = reopenedWith(before + 1);

        row(again, 0).findViewById(R.id.lyZan).performClick();
        // Unliking on the reopened list lowers the count back to its first value.
        assertEquals(String.valueOf(before), text(row(again, 0), R.id.tvZanNum));
        reopenedWith(before);
    }

    @Test
    public void emptyCategoryHidesTheListAndLikeSignedOutOpensSignIn() {
        AppDriver.startServer();
        // Clearing the token leaves the user signed out for both lists.
        TokenManager.getInstance().clearToken();
        FindTopicListActivity_ empty = topics("5", "数码控");
        // Category 5 has no topics, so the list view is hidden rather than shown empty.
        assertEquals(View.GONE, empty.findViewById(R.id.lvTopic).getVisibility());

        FindTopicListActivity_ topics = topics("3", "生活妙招");
        String likes = text(row(topics, 0), R.id.tvZanNum);
        row(topics, 0).findViewById(R.id.lyZan).performClick();
        // A signed-out like opens WXEntryActivity to sign in instead of counting.
        assertEquals(WXEntryActivity.class.getName(), peekStarted().getComponent().getClassName());
        // nothing is liked: the row keeps the server's count
        assertEquals(likes, text(row(topics, 0), R.id.tvZanNum));
    }

    @Test
    public void detailShowsTheArticleLikesAndSharesTheLinkToWeChat() {
        AppDriver.startServer();
        AppDriver.signIn(2);
        FindListDetailActivity_ detail = detail("4");
        // Both screens are loaded before any like, so the second keeps the old count.
        FindListDetailActivity_ older = detail("4"); // the same topic on a screen opened before the like
        assertTrue(visibleTexts(detail).containsAll(java.util.Arrays.asList("详情", "五款蓝牙耳机横评", "测评君")));
        // The article is loaded into the web view as HTML data and includes its pictures.
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.wbDetail)).getLastLoadDataWithBaseURL().data.contains("<img"));
        TextView likes = detail.findViewById(R.id.tvNum);
        int before = Integer.parseInt(likes.getText().toString());
        detail.findViewById(R.id.lyZan).performClick();
        until("the like counted", () -> likes.getText().toString().equals(String.valueOf(before + 1)));
        // A third screen opened now reads the counted like from the server.
        assertEquals(String.valueOf(before + 1), ((TextView) detail("4").findViewById(R.id.tvNum)).getText().toString());
        // the older screen's like is refused; it says so and shows the server's count
        older.findViewById(R.id.lyZan).performClick();
        until("the refusal", () -> "已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
        until("the server's count", () -> ((TextView) older.findViewById(R.id.tvNum)).getText().toString().equals(String.valueOf(before + 1)));
        detail.findViewById(R.id.lyZan).performClick();
        // Unliking on the first screen lowers its count back.
        until("the unlike counted", () -> likes.getText().toString().equals(String.valueOf(before)));

        WeChatApp.install();
        // Draining the started-activity queue leaves only what the share tap starts for the checks
        // below.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the list started before
        }
        detail.findViewById(R.id.lyShare).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.ll_share_friend).performClick();
        // Tapping ll_share_friend sends to the timeline scene; the request carries the topic's
        // page link and title.
        until("the share request", () -> WeChatApp.isRequest(peekStarted()));
        Intent request = peekStarted();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, request.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        assertTrue(request.getStringExtra("_wxwebpageobject_webpageUrl").endsWith("/app/home/topicdetail.html?id=4"));
        assertEquals("五款蓝牙耳机横评", request.getStringExtra("_wxobject_title"));
    }

    @Test
    public void likeAndShareOnATopicThatFailedToLoadDoNothing() {
        AppDriver.startServer();
        AppDriver.signIn(2);
        FindListDetailActivity_ detail = Robolectric.buildActivity(FindListDetailActivity_.class,
                FindListDetailActivity_.intent(RuntimeEnvironment.getApplication()).id("99").get()).setup().get();
        // Topic 99 does not exist, so the screen shows 话题不存在 and has no topic to like or share.
        until("the failure", () -> "话题不存在".equals(ShadowToast.getTextOfLatestToast()));
        detail.findViewById(R.id.lyZan).performClick();
        detail.findViewById(R.id.lyShare).performClick();
        // The taps change nothing: the like button stays clickable and no share popup has been
        // shown.
        assertTrue(detail.findViewById(R.id.lyZan).isClickable());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void detailLikeSignedOutOpensSignIn() {
        AppDriver.startServer();
        TokenManager.getInstance().clearToken();
        FindListDetailActivity_ detail = detail("4");
        String likes = ((TextView) detail.findViewById(R.id.tvNum)).getText().toString();
        detail.findViewById(R.id.lyZan).performClick();
        // Signed out, the like opens sign-in and the count stays as loaded.
        assertEquals(WXEntryActivity.class.getName(), peekStarted().getComponent().getClassName());
        assertEquals(likes, ((TextView) detail.findViewById(R.id.tvNum)).getText().toString());
        // back signed in, the like button still takes a touch
        assertTrue(detail.findViewById(R.id.lyZan).isClickable());
    }

    /** The list as a hot topic's click opens it. */
    private static FindTopicListActivity_ topics(String typeId, String title) {
        FindTopicListActivity_ topics = Robolectric.buildActivity(FindTopicListActivity_.class,
                FindTopicListActivity_.intent(RuntimeEnvironment.getApplication()).typeId(typeId).tit(title).get()).setup().get();
        ListView list = topics.findViewById(R.id.lvTopic);
        // A list is ready when it holds more than its extra item, or when it was hidden because
        // the category is empty.
        until("the topics", () -> list.getAdapter() != null && (list.getAdapter().getCount() > 1 || list.getVisibility() == View.GONE));
        return topics;
    }

    /** The list opened again, once it shows the server holding this count (the like request and the list's may cross). */
    private static FindTopicListActivity_ reopenedWith(int likes) {
        FindTopicListActivity_[] list = new FindTopicListActivity_[1];
        // A new list is built each round, because a list built before the like request finished
        // would still show the old count.
        until("the server's count " + likes, () -> {
            list[0] = topics("2", "好物测评");
            return text(row(list[0], 0), R.id.tvZanNum).equals(String.valueOf(likes));
        });
        return list[0];
    }

    /** The detail as a topic's click opens it. */
    private static FindListDetailActivity_ detail(String id) {
        FindListDetailActivity_ detail = Robolectric.buildActivity(FindListDetailActivity_.class,
                FindListDetailActivity_.intent(RuntimeEnvironment.getApplication()).id(id).get()).setup().get();
        // An empty title means the topic has not arrived yet.
        until("the topic", () -> !((TextView) detail.findViewById(R.id.tvTitle)).getText().toString().isEmpty());
        return detail;
    }

    private static View row(FindTopicListActivity_ topics, int position) {
        ListView list = topics.findViewById(R.id.lvTopic);
        // Waiting for enough children keeps the position within the rows built so far; the child
        // index is then shifted by the first visible position.
        until("row " + position, () -> list.getChildCount() > position);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static String text(View row, int id) {
        // Reads the text of the view with this id inside the row.
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
