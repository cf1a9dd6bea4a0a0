/*
 * Robolectric tests for CardRailView, a stack of layers (background images, per-card title layers,
 * an info layer with tags and subtitle, and a row-list grid) that follows the focused card. setUp
 * builds a fresh view with fixed style numbers, and the geometry assertions below are worked from
 * them. Time runs on Robolectric's paused main looper, so idle decides when delayed settle checks,
 * posted relayouts and image deliveries happen. Settle events are read back from the JS calls the
 * React context recorded, and the image tests fetch real PNGs from a local HTTP server started by
 * serve.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedMessageQueue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class CardRailViewTest {
    /**
     * Application-scoped React context; a resumed activity is handed to it later through
     * onHostResume.
     */
    private ReactApplicationContext react;
    private CardRailView rail;

    @Before
    public void setUp() {
        react = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        rail = new CardRailView(new HostViewContext(react));
        // The reference style of the view's comments.
        CardStyle s = rail.getStyle();
        s.cardWidth = 100; s.cardHeight = 120; s.cardSpacing = 20; s.insetLeft = 10; s.imageInset = 4;
        s.infoPadding = 8; s.contentWidth = 200; s.infoPaddingEnd = 8; s.infoOffsetTop = 20; s.heroSize = 25;
        s.iconWidth = 30; s.iconHeight = 30;
    }

    /**
     * Fixture whose key, title, subtitle, description, single tag and image url all carry the
     * index, e.g. item(2) has key "k2" and title "T2".
     */
    private static CardItem item(int i) {
        return new CardItem("k" + i, "T" + i, "S" + i, "D" + i, Arrays.asList("t" + i), new CardImage("http://img/" + i, 1));
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Counts the messages waiting on the paused main queue, so a test can see whether a call
     * posted another one.
     */
    private static int queued() {
        return Shadow.<ShadowPausedMessageQueue>extract(Looper.getMainLooper().getQueue()).internalGetSize();
    }

    private void layout(int w, int h) {
        rail.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        rail.layout(0, 0, w, h);
    }

    /**
     * Formats a view as "left,top WxH", the form the geometry assertions use.
     */
    private static String box(View v) {
        return v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight();
    }

    @Test
    public void buildsLayersHiddenAndBindsImagesToTheActivity() {
        // Six direct children, four inside the image clip, thirteen inside the info layer.
        assertEquals("6 4 13", rail.getChildCount() + " " + rail.imageClip.getChildCount() + " " + rail.infoLayer.getChildCount());
        // The row list is the last child, so it draws on top of every layer.
        assertSame(rail.rowList, rail.getChildAt(5));
        // Alphas are never negative, so a zero sum means all three views start fully transparent.
        assertEquals(0f, rail.bgImages[1].getAlpha() + rail.cardLayers[0].getAlpha() + rail.infoLayer.getAlpha(), 0f);
        assertEquals(View.GONE, rail.tagViews[3].getVisibility());
        assertTrue(rail.requestLayoutPending);
        assertSame(RuntimeEnvironment.getApplication(), rail.imageRequests.context);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        react.onHostResume(activity);
        // Image requests use the application until an activity has resumed; after that, a newly
        // built rail binds to that activity.
        assertSame(activity, new CardRailView(new HostViewContext(react)).imageRequests.context);
    }

    @Test
    public void settlesOnTheCardAtTheFocusPositionAndEmits() {
        // The id becomes the first element of every recorded JS call.
        rail.setId(7);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(rail);
        rail.setItems(Arrays.asList(item(0), item(1), item(2)));
        idle(100);
        // The grid put card 0's centre on the keyline, and the scroll showed its title layer.
        View card0 = rail.rowList.getChildAt(0);
        assertEquals(301, card0.getLeft() + card0.getWidth() / 2);
        assertEquals("T0:0", shown(rail.titleViews[0]));
        assertEquals(1f, rail.cardLayers[0].getAlpha(), 0f);
        List<Object[]> sent = rail.reactContext.jsCalls;
        // The settle event waits for its delayed check, so nothing has been sent yet.
        assertTrue(sent.isEmpty());
        idle(250);
        // After 250 ms the check finds card 0 on the keyline and sends its index and key.
        assertEquals(Arrays.asList(7, "onItemSettle", JavaOnlyMap.of("index", 0, "key", "k0")), Arrays.asList(sent.get(0)));
        assertEquals("t0:0 D0:0", shown(rail.tagViews[0], rail.subtitle));
        idle(200);
        // Both alphas lie between 0 and 1, so a difference of 1 means the info layer is fully
        // shown and the gradient fully hidden.
        assertEquals(1f, rail.infoLayer.getAlpha() - rail.gradientLayer.getAlpha(), 0f);
        // Moving on: card 1 replaces card 0 on the keyline and settles in turn.
        rail.rowList.setSelectedPosition(1);
        // Selecting position 1 switches the focused key and title layer at once, before any settle
        // check runs.
        assertEquals("k1 T1:0 0.0", rail.focusedKey + " " + shown(rail.titleViews[1]) + " " + rail.cardLayers[0].getAlpha());
        idle(250);
        assertEquals("k1", ((JavaOnlyMap) sent.get(1)[2]).getString("key"));
        // The same card again only repeats the event; off the keyline the check gives up.
        rail.scheduleSettle();
        idle(250);
        assertEquals(3, sent.size());
        rail.rowList.scrollBy(50, 0);
        rail.scheduleSettle();
        idle(250);
        // With no card on the keyline no event is sent and the retry count stays 0, unlike the
        // empty-grid case below.
        assertEquals("3 0", sent.size() + " " + rail.settleRetries);
        // Detaching drops a pending check.
        rail.rowList.scrollBy(-50, 0);
        rail.scheduleSettle();
        // Replacing the content view detaches the rail while its check is still waiting.
        activity.setContentView(new View(activity));
        idle(250);
        assertEquals(3, sent.size());
    }

    @Test
    public void coalescesRelayoutRequestsIntoOnePass() {
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(rail);
        idle(100);
        // The first layout pass ran the posted relayout and cleared the flag.
        assertFalse(rail.requestLayoutPending);
        rail.style.contentWidth = 150;
        rail.requestLayout();
        int queued = queued();
        rail.requestLayout();
        rail.requestLayout();
        // While one relayout is pending, further requests post nothing, so the queue size does not
        // change.
        assertEquals(queued, queued());
        // The posted pass waits behind the window's traversal; it is run here directly.
        rail.requestLayoutTask.run();
        assertFalse(rail.requestLayoutPending);
        // Running it directly clears the flag and applies the new content width of 150.
        assertEquals(150, rail.infoLayer.getWidth());
    }

    @Test
    public void settleRetriesWhileTheGridIsEmpty() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Items straight in and no style pass, so the grid never gets its cards.
        rail.displayItems = Arrays.asList(item(0));
        rail.setStyleDirty(false);
        activity.setContentView(rail);
        // 8 re-checks 250 ms apart, then the ninth gives up.
        idle(250 * 12);
        // Eight retries plus the final attempt leave the counter at 9, and no event is ever sent.
        assertEquals(9, rail.settleRetries);
        assertTrue(rail.reactContext.jsCalls.isEmpty());
    }

    /** Text and visibility (0 visible, 4 invisible, 8 gone) of each view. */
    private static String shown(TextView... views) {
        StringBuilder out = new StringBuilder();
        // Each view prints as text, colon, visibility, so an empty gone view prints ":8".
        for (TextView v : views) out.append(v.getText()).append(':').append(v.getVisibility()).append(' ');
        return out.toString().trim();
    }

    @Test
    public void bindsDefaultInfoFromDetailsElseTheItem() {
        rail.displayItems = Arrays.asList(new CardItem("a", "A", "", "item text", Arrays.asList("x", "y"), null));
        rail.cardsByKey = Collections.singletonMap("a", new CardDetails(Arrays.asList("p", ""), "details text", null));
        rail.bindItemText(0);
        // Tags from the details win over the item's; the empty second tag and the unused third
        // slot are gone, and the subtitle takes the details text.
        assertEquals("p:0 :8 :8 details text:0", shown(rail.tagViews[0], rail.tagViews[1], rail.tagViews[2], rail.subtitle));
        rail.cardsByKey = Collections.singletonMap("a", new CardDetails(Collections.emptyList(), "", null));
        rail.bindItemText(0);
        // Details with no tags and empty text fall back to the item's own tags and text.
        assertEquals("x:0 y:0 item text:0", shown(rail.tagViews[0], rail.tagViews[1], rail.subtitle));
        rail.cardsByKey = Collections.singletonMap("a", new CardDetails(Arrays.asList("p"), "d", null));
        // An index past the single item must not throw.
        rail.bindItemText(5);
        rail.style.expanded = true;
        rail.bindItemText(0);
        // In expanded mode the item's tags and text are bound even though details exist.
        assertEquals("x:0 item text:0", shown(rail.tagViews[0], rail.subtitle));
    }

    @Test
    public void bindsExpandedBadgeWithIconsAndCount() {
        rail.style.expanded = true;
        layout(1920, 400);
        List icons = Arrays.asList(new CardImage("http://i/0", 1), new CardImage("http://i/1", 1), new CardImage("http://i/2", 1));
        rail.displayItems = Arrays.asList(item(0), item(1));
        rail.cardsByKey = Collections.singletonMap("k0", new CardDetails(Collections.emptyList(), "", new CardBadge(5, "Cast", icons)));
        // Item 1 has no details entry, so nothing is bound and the call returns false.
        assertFalse(rail.bindExpandedItem(1));
        assertTrue(rail.bindExpandedItem(0));
        assertEquals("Cast:0 +5:0", shown(rail.headline, rail.countBadge));
        // A sum of 4 can only be 0 + 4 or 4 + 0, so one of slots 2 and 3 is visible and the other
        // invisible.
        assertEquals(View.VISIBLE + View.INVISIBLE, rail.iconViews[2].getVisibility() + rail.iconViews[3].getVisibility());
        assertEquals(3, rail.imageCount);
        // The count badge starts 5 px to the right of the third icon, which ends at 70 + 30 = 100.
        assertEquals("105,39 30x30", box(rail.countBadge));
        rail.style.expanded = false;
        // Once expanded mode is off, binding returns false even for a card that has a badge.
        assertFalse(rail.bindExpandedItem(0));
    }

    @Test
    public void crossfadesCardLayersAndReloadsBackgroundsOnKeyChange() {
        rail.displayItems = Arrays.asList(item(0), item(1), new CardItem("k2", "T2", "S2", "", null, null));
        rail.bindBackground(0.55f, 1);
        assertEquals("T1:0 S1:0", shown(rail.titleViews[1], rail.subtitleViews[1]));
        // At offset 0.55, slot 1's texts are bound but its layer is still transparent.
        assertEquals(0f, rail.cardLayers[1].getAlpha(), 0f);
        rail.bindBackground(0.7f, 1);
        assertEquals(0.5f, rail.cardLayers[1].getAlpha(), 1e-4f);
        rail.bindBackground(0.9f, 1);
        // The alpha follows the offset: 0.5 at 0.7, full at 0.9.
        assertEquals(1f, rail.cardLayers[1].getAlpha(), 0f);
        rail.style.expanded = true;
        rail.bindBackground(1f, 0);
        rail.bindBackground(1f, -1);
        // Expanded mode binds the title without a subtitle, and index -1 is ignored without error.
        assertEquals("T0:", rail.titleViews[0].getText() + ":" + rail.subtitleViews[0].getText());
    }

    @Test
    public void measuresAndLaysOutTheLayers() {
        layout(1920, 400);
        // The clip's origin is insetLeft 10 and imageInset 4.
        assertEquals("10,4 362x172", box(rail.imageClip));
        // The larger background is centred on the clip: (362 - 579) / 2 = -108.5 and (172 - 275) /
        // 2 = -51.5, both rounded down.
        assertEquals("-109,-52 579x275", box(rail.bgImages[0]));
        // 10 + infoPadding 8 gives 18, 4 + infoOffsetTop 20 gives 24, and the width is
        // contentWidth 200.
        assertEquals("18,24 200x144", box(rail.infoLayer));
        assertEquals("18,24 169x36", box(rail.cardLayers[0]));
        assertEquals("15 61 6 9", rail.titleViews[0].getTop() + " " + rail.subtitle.getTop() + " " + rail.subtitle.getMaxLines() + " " + rail.gradientLayer.getChildCount());
        // The hero sits at the layer's right edge: 200 - heroSize 25 = 175.
        assertEquals("175,1 25x25", box(rail.gradientLayer.getChildAt(0)));
        rail.style.expanded = true;
        // The style change is followed by a relayout request so that the next pass uses it.
        rail.requestLayout();
        layout(1920, 400);
        assertEquals("18,24 200x21", box(rail.cardLayers[1]));
        assertEquals("22 5", rail.headline.getTop() + " " + rail.gradientLayer.getChildCount());
        assertEquals("70,39 30x30", box(rail.iconViews[2]));
    }

    /**
     * Started by serve in the image tests and stopped at their end.
     */
    private HttpServer server;

    /** Serves a 64x48 PNG at every path but /missing, from 127.0.0.1; gives the base url. */
    private String serve() throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", png);
        // Port 0 lets the system choose a free port, which is read back for the base url.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            boolean found = !ex.getRequestURI().getPath().equals("/missing");
            // A length of -1 sends the 404 without a body.
            ex.sendResponseHeaders(found ? 200 : 404, found ? png.size() : -1);
            if (found) png.writeTo(ex.getResponseBody());
            ex.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Waits for the worker thread's answer, which lands through the main looper. */
    private static Bitmap loaded(ImageView view) throws InterruptedException {
        // Up to 500 rounds of 10 ms; each idle runs the delivery if it has been posted by then,
        // and if nothing arrives the call below throws and fails the test.
        for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void showsCardImagesFromTheServerAtTheRequestedSize() throws Exception {
        String base = serve();
        rail.style.expanded = true;
        rail.displayItems = Collections.singletonList(new CardItem("k0", "T", "S", "D", null, new CardImage(base + "bg", 1)));
        List icons = Arrays.asList(new CardImage(base + "icon", 1), new CardImage(base + "missing", 1));
        rail.cardsByKey = Collections.singletonMap("k0", new CardDetails(Collections.emptyList(), "", new CardBadge(0, "", icons)));
        // Binding the badge first queues both icon loads ahead of the background.
        rail.bindExpandedItem(0);
        rail.bindBackground(1f, 0);
        Bitmap bg = loaded(rail.bgImages[0]), icon = loaded(rail.iconViews[0]);
        // The 64x48 source comes back as a 16x24 RGB_565 background and as a 30x30 ARGB_8888 icon,
        // the configured icon size.
        assertEquals("16x24 RGB_565 30x30 ARGB_8888", bg.getWidth() + "x" + bg.getHeight() + " " + bg.getConfig() + " "
                + icon.getWidth() + "x" + icon.getHeight() + " " + icon.getConfig());
        // The failed icon was loaded before the background on the one worker thread, and stays empty.
        assertNull(rail.iconViews[1].getDrawable());
        server.stop(0);
    }

    @Test
    public void aBackgroundClearedForAnotherCardStaysEmptyWhenItsLoadCompletes() throws Exception {
        String base = serve();
        rail.displayItems = Arrays.asList(new CardItem("k0", "T", "S", "D", null, new CardImage(base + "0", 1)),
                new CardItem("k1", "T", "S", "D", null, new CardImage(base + "1", 1)), new CardItem("k2", "T", "S", "D", null, null));
        rail.bindBackground(1f, 0);
        // Item 2 has no image, and binding it follows item 0 while that item's load is still
        // running.
        rail.bindBackground(1f, 2);
        // Slot 1's load runs after slot 0's old one on the same worker thread.
        rail.bindBackground(1f, 1);
        loaded(rail.bgImages[1]);
        // Slot 0's load has finished by now, yet its view stays empty.
        assertNull(rail.bgImages[0].getDrawable());
        server.stop(0);
    }
}
