/*
 * Drives the content screens against the test backend: topic grids, the toolbox heart button,
 * articles and their links, masked images, podcast topics, the SOS list, coping cards and the
 * feedback flow. Most tests log in, launch a screen with one int extra, and wait until its adapter
 * holds the expected items. They then click rows looked up by item id and check which activity the
 * app starts and with which id extra. Recorded analytics events and properties are cleared before
 * each test, so lastEvent and properties.get(0) refer only to what that test triggered.
 */
package ie.obvotra.insight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import analytics.AnalyticsClient;
import app.callbacks.BottomBarActivity;
import app.listeners.MaskedImageTarget;
import app.listeners.UrlSpanClickListener;
import ie.obvotra.insight.Components.MaskedImage;
import ie.obvotra.insight.activities.*;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 16-23: opening content, the toolbox heart, article, Calming me, Media, SOS, coping cards, feedback. */
public class ContentTest extends AppTestBase {
    private static Bundle extras(String key, int value) {
        Bundle bundle = new Bundle();
        bundle.putInt(key, value);
        return bundle;
    }

    /** The row of the item with this id, bound by the list's own adapter. */
    private static View row(AdapterView<?> list, long id) {
        // Rows are found by adapter item id, not position, so the lookup does not depend on order.
        // getView with a null convertView builds a fresh row bound to the adapter's current data,
        // which is why tests call row again after a change instead of reusing an older view.
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItemId(i) == id) return adapter.getView(i, null, list);
        }
        throw new AssertionError("No item " + id);
    }

    private static List<Long> ids(AdapterView<?> list) {
        List<Long> ids = new ArrayList<>();
        // Ids come back in adapter order, so comparing with a list checks both membership and
        // order.
        for (int i = 0; i < list.getAdapter().getCount(); i++) ids.add(list.getAdapter().getItemId(i));
        return ids;
    }

    private static AnalyticsClient analytics() {
        return AnalyticsClient.getInstance(RuntimeEnvironment.getApplication());
    }

    @Before
    public void clearEvents() {
        // The analytics client is a shared instance that outlives each screen, so events from
        // earlier tests would otherwise remain.
        analytics().events.clear();
        analytics().properties.clear();
    }

    private static String lastEvent() {
        // Expects at least one recorded event; with none, the index is -1.
        return analytics().events.get(analytics().events.size() - 1);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private ExerciseTopicActivity exerciseTopic(int topicId) {
        ExerciseTopicActivity topic = launch(ExerciseTopicActivity.class, extras("topic_id", topicId));
        // Waits until the grid has been filled from the server, so callers can look up rows
        // straight away.
        waitUntil(() -> topic.binding.grdContent.getCount() > 0);
        return topic;
    }

    /** The list's first row is laid out inside the part of the window that the screen shows. */
    private static void assertFirstRowShows(AdapterView<?> list) {
        // Letting the looper run for 100 ms allows pending layout passes to finish.
        // getGlobalVisibleRect returns false when the first row lies wholly outside the visible
        // window, which catches a list that loads but is laid out off screen.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(list.getChildCount() > 0 && list.getChildAt(0).getGlobalVisibleRect(new Rect()));
    }

    private int heart(View row) {
        // The heart state is read from the resource the button's background was created from:
        // heart when saved and heart_empty when not.
        return shadowOf(row.findViewById(R.id.btnToolbox).getBackground()).getCreatedFromResId();
    }

    @Test
    public void openingContentTracksItOrSendsALockedItemToSubscribe() {
        loginAsParent();
        ExerciseTopicActivity topic = exerciseTopic(7);
        // Item 9 in topic 7 is locked, so tapping it leads to SubscribeActivity instead of the
        // content. Item 7 is free and opens BreathingActivity with its id.
        row(topic.binding.grdContent, 9).performClick();
        waitForStart(SubscribeActivity.class);
        row(topic.binding.grdContent, 7).performClick();
        assertEquals(7, waitForStart(BreathingActivity.class).getIntExtra("id", 0));
        assertEquals("Breathing Exercise", lastEvent());
        // The assertion expects the locked tap to have recorded no properties, so the first
        // recorded entry is the one for item 7, with ID set to 7.
        assertEquals(7, analytics().properties.get(0).optInt("ID"));
    }

    @Test
    public void theHeartAddsAndRemovesOnTheServer() {
        login("teen@example.com", "teen123");
        ExerciseTopicActivity topic = exerciseTopic(7);
        // The toolbox alert overlay lives in the BottomBarActivity binding, hence the cast.
        View overlay = ((BottomBarActivity) topic).binding.toolboxAlertBackground;
        row(topic.binding.grdContent, 7).findViewById(R.id.btnToolbox).performClick();
        waitUntil(() -> overlay.getVisibility() == View.VISIBLE);
        assertEquals(R.drawable.heart, heart(row(topic.binding.grdContent, 7)));
        // Running 1.5 seconds of looper time lets the overlay's delayed hide run; the overlay is
        // expected to be gone by then.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(View.GONE, overlay.getVisibility());

        // A new screen reloads from the server, so a filled heart here shows the save was stored
        // on the server and not only in the first screen's state.
        ExerciseTopicActivity again = exerciseTopic(7);
        View saved = row(again.binding.grdContent, 7);
        assertEquals(R.drawable.heart, heart(saved));
        saved.findViewById(R.id.btnToolbox).performClick();
        waitForToast("Removed from toolbox");
        // A third launch confirms that the removal also reached the server.
        assertEquals(R.drawable.heart_empty, heart(row(exerciseTopic(7).binding.grdContent, 7)));
    }

    @Test
    public void articleShowsItsBodyMilestonesAndRelatedContentAndOpensItsLink() {
        loginAsParent();
        ArticleActivity article = launch(ArticleActivity.class, extras("id", 1));
        // The milestones block and the related content panel are shown independently, so the wait
        // covers both before anything is checked.
        waitUntil(() -> article.binding.llOtherMilestones.getVisibility() == View.VISIBLE
                && article.binding.relatedContentPanel.getVisibility() == View.VISIBLE);
        assertEquals("Talking with your teen", article.binding.txtArticleTitle.getText().toString());
        assertEquals("Dr Jo Reed", article.binding.txtAuthorName.getText().toString());
        assertTrue(article.binding.htmlView.getText().toString().contains("Short, calm chats work best."));
        // Only item 2 is listed among the other milestones for article 1.
        assertEquals(Arrays.asList(2L), ids(article.binding.lstOtherMilestones));
        assertTrue(article.binding.relatedContentPanel.adapter.getCount() > 0);

        Spanned body = (Spanned) article.binding.htmlView.getText();
        // The HTML body carries UrlSpanClickListener spans. Clicking the first one opens video 5
        // and records a Video event.
        body.getSpans(0, body.length(), UrlSpanClickListener.class)[0].onClick(article.binding.htmlView);
        assertEquals(5, waitForStart(VideoPlayerActivity.class).getIntExtra("id", 0));
        assertEquals("Video", lastEvent());
        // A hand-built listener checks how links are read: a URL whose last path segment is
        // content_7, followed by a query string, still resolves to item 7.
        new UrlSpanClickListener(article.binding.htmlView, new URLSpan("https://example.com/content_7?from=app"))
                .onClick(article.binding.htmlView);
        assertEquals(7, waitForStart(BreathingActivity.class).getIntExtra("id", 0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anImageAsLargeAsItsMaskIsMasked() {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap mask = BitmapFactory.decodeResource(context.getResources(), R.drawable.blob_background);
        MaskedImage image = new MaskedImage(context, null);
        new MaskedImageTarget(image, mask).onResourceReady(Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888), null);
        assertEquals(mask.getWidth(), image.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void calmingMeListsTopicsAndATopicsGrid() {
        loginAsParent();
        ExerciseTopicsActivity topics = launch(ExerciseTopicsActivity.class, null);
        // Exactly two topics are expected, and topic 7 is one of them.
        waitUntil(() -> topics.binding.lstTopics.getCount() == 2);
        assertFirstRowShows(topics.binding.lstTopics);
        row(topics.binding.lstTopics, 7).performClick();
        ExerciseTopicActivity topic = open(ExerciseTopicActivity.class, waitForStart(ExerciseTopicActivity.class));
        waitUntil(() -> topic.binding.grdContent.getCount() == 2);
        assertFirstRowShows(topic.binding.grdContent);
        // The header banner shows the topic's name.
        assertEquals("Breathing", topic.binding.headerBanner.title.getText().toString());
        View free = row(topic.binding.grdContent, 7);
        assertEquals("Breathing Exercise", text(free, R.id.txtType));
        // The duration is shown as minutes and seconds, 2:00 for this item.
        assertEquals("2:00", text(free, R.id.txtDuration));
        assertEquals(R.drawable.heart, heart(free));
        // The locked item shows its lock icon; the free item 7 above shows none of that and has a
        // filled heart.
        assertEquals(View.VISIBLE, row(topic.binding.grdContent, 9).findViewById(R.id.imgLock).getVisibility());
        topic.binding.btnSubscribe.performClick();
        waitForStart(SubscribeActivity.class);
    }

    @Test
    public void mediaListsPodcastTopicsAndATopicsEpisodes() {
        loginAsParent();
        PodcastTopicsActivity topics = launch(PodcastTopicsActivity.class, null);
        waitUntil(() -> topics.binding.grdTopics.getCount() == 2);
        assertFirstRowShows(topics.binding.grdTopics);
        row(topics.binding.grdTopics, 5).performClick();
        PodcastTopicActivity topic = open(PodcastTopicActivity.class, waitForStart(PodcastTopicActivity.class));
        waitUntil(() -> topic.binding.lstContent.getCount() == 1);
        // The title is the topic name followed by the word Podcasts.
        assertEquals("Sleep stories Podcasts", topic.binding.txtTopicTitle.getText().toString());
        assertEquals("Wind down before bed", topic.binding.txtTopicDescription.getText().toString());
        // An unsubscribed account sees the subscribe button on the topic screen; compare the
        // subscriber test below, where it is gone.
        assertEquals(View.VISIBLE, topic.binding.btnSubscribe.getVisibility());
        row(topic.binding.lstContent, 3).performClick();
        assertEquals(3, waitForStart(AudioPlayerActivity.class).getIntExtra("id", 0));
        assertEquals("Audio", lastEvent());
    }

    @Test
    public void aSubscriberSeesNoSubscribeButtonAndOpensPremiumEpisodes() {
        // The account is marked subscribed on the backend before logging in. Topic 6's episode 4
        // then opens the audio player rather than SubscribeActivity.
        backend.setSubscribed("parent@example.com", true);
        loginAsParent();
        PodcastTopicActivity topic = launch(PodcastTopicActivity.class, extras("topic_id", 6));
        waitUntil(() -> topic.binding.lstContent.getCount() == 1);
        assertEquals(View.GONE, topic.binding.btnSubscribe.getVisibility());
        // For a subscriber, the topic description is hidden as well as the button.
        assertEquals(View.GONE, topic.binding.txtTopicDescription.getVisibility());
        row(topic.binding.lstContent, 4).performClick();
        assertEquals(4, waitForStart(AudioPlayerActivity.class).getIntExtra("id", 0));
    }

    @Test
    public void aTopicScreenWithoutAKnownTopicSaysSo() {
        loginAsParent();
        // With no topic_id extra, the error toast appears during launch itself, so no wait is
        // needed. With the unknown id 99, the message only comes after the server replies.
        launch(ExerciseTopicActivity.class, null);
        assertEquals("Error getting topic", ShadowToast.getTextOfLatestToast());
        launch(PodcastTopicActivity.class, extras("topic_id", 99));
        waitForToast("Topic not found");
    }

    @Test
    public void sosListsItsContentAndTheSoothingCopingCards() {
        loginAsParent();
        SOSActivity sos = launch(SOSActivity.class, null);
        AdapterView<?> list = sos.findViewById(R.id.lstContent);
        waitUntil(() -> list.getCount() == 4);
        assertFirstRowShows(list);
        // The three content rows come first, and the coping cards entry, with id 0, is last.
        assertEquals(Arrays.asList(5L, 8L, 10L, 0L), ids(list));
        row(list, 10).performClick();
        assertEquals(10, waitForStart(ArticleActivity.class).getIntExtra("id", 0));
        View cards = row(list, 0);
        assertEquals("Soothing Coping Cards", text(cards, R.id.txtTitle));
        cards.performClick();
        waitForStart(CopingCardsActivity.class);
        // The event recorded for the cards row is this descriptive sentence rather than a content
        // type name.
        assertEquals("Quick quotes and images to remind you what's important", lastEvent());
    }

    @Test
    public void copingCardsSwipeWithDotsAndClose() {
        loginAsParent();
        CopingCardsActivity cards = launch(CopingCardsActivity.class, null);
        // Three dots mean three cards were loaded into the pager.
        waitUntil(() -> cards.binding.dotsIndicator.getChildCount() == 3);
        View first = cards.binding.viewPager.getChildAt(0);
        assertEquals("This feeling will pass.", text(first, R.id.txtText));
        assertEquals("- Anonymous", text(first, R.id.txtAuthor));
        cards.binding.viewPager.setCurrentItem(1);
        // After moving to page 1, that page's dot is widened to 40 while the other dots stay at
        // 26.
        assertEquals(40, cards.binding.dotsIndicator.getChildAt(1).getLayoutParams().width);
        assertEquals(26, cards.binding.dotsIndicator.getChildAt(0).getLayoutParams().width);
        // The activity is marked as not being the task root before the close tap, and finishing is
        // expected afterwards.
        shadowOf(cards).setIsTaskRoot(false);
        cards.binding.copingCloseBtn.performClick();
        assertTrue(cards.isFinishing());
    }

    @Test
    public void feelingGreatGoesHome() {
        loginAsParent();
        FeedbackActivity feedback = launch(FeedbackActivity.class, extras("content_id", 3));
        // The happy face leads straight to HomeActivity.
        feedback.binding.moodSelector.happyFace.performClick();
        waitForStart(HomeActivity.class);
    }

    @Test
    public void feelingLowShowsTheBodyThenContentForTheChosenPart() {
        loginAsParent();
        FeedbackActivity feedback = launch(FeedbackActivity.class, extras("content_id", 10));
        feedback.binding.moodSelector.sadFace.performClick();
        // The sad face hides Skip and shows the body selector instead.
        assertEquals(View.GONE, feedback.binding.btnSkip.getVisibility());
        assertEquals(View.VISIBLE, feedback.binding.bodySelector.getVisibility());
        AdapterView<?> grid = feedback.binding.grdContent;
        // Each body region reloads the grid with its own content ids, in a fixed order. For
        // example, the chest gives 3, 4, 7, 8, 9 and the legs give 6, 9. The third title appears
        // once the first region is chosen.
        feedback.findViewById(R.id.regionChest).performClick();
        waitUntil(() -> ids(grid).equals(Arrays.asList(3L, 4L, 7L, 8L, 9L)));
        assertEquals(View.VISIBLE, feedback.binding.title3.getVisibility());
        feedback.findViewById(R.id.regionLegs).performClick();
        waitUntil(() -> ids(grid).equals(Arrays.asList(6L, 9L)));
        feedback.findViewById(R.id.regionStomach).performClick();
        waitUntil(() -> ids(grid).equals(Arrays.asList(2L, 6L, 7L)));
        feedback.findViewById(R.id.regionArms).performClick();
        waitUntil(() -> ids(grid).equals(Arrays.asList(5L, 6L)));
        feedback.findViewById(R.id.regionHead).performClick();
        waitUntil(() -> ids(grid).equals(Arrays.asList(1L, 2L, 3L, 5L)));
    }

    @Test
    public void skipClosesTheFeedback() {
        loginAsParent();
        FeedbackActivity feedback = launch(FeedbackActivity.class, extras("content_id", 3));
        feedback.binding.btnSkip.performClick();
        // Skip finishes the feedback screen without starting another.
        assertTrue(feedback.isFinishing());
    }
}
