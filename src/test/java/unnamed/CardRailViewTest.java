package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CardRailViewTest {
    private ReactApplicationContext react;
    private CardRailView rail;

    @Before
    public void setUp() {
        EventEmitter.sent.clear();
        react = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        rail = railWithReferenceStyle();
    }

    private CardRailView railWithReferenceStyle() {
        CardRailView view = new CardRailView(new HostViewContext(react));
        CardStyle s = view.getStyle();
        s.cardWidth = 100; s.cardHeight = 120; s.cardSpacing = 20; s.insetLeft = 10; s.imageInset = 4;
        s.infoPadding = 8; s.contentWidth = 200; s.infoPaddingEnd = 8; s.infoOffsetTop = 20; s.heroSize = 25;
        s.iconWidth = 30; s.iconHeight = 30;
        return view;
    }

    private static CardItem item(int i) {
        return new CardItem("k" + i, "T" + i, "S" + i, "D" + i, Arrays.asList("t" + i), new CardImage("http://img/" + i, 1));
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void layout(int w, int h) {
        rail.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        rail.layout(0, 0, w, h);
    }

    private static String box(View v) {
        return v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight();
    }

    @Test
    public void buildsLayersHiddenAndBindsImagesToTheActivity() {
        assertEquals(6, rail.getChildCount());
        assertSame(rail.imageClip, rail.getChildAt(0));
        assertEquals(4, rail.imageClip.getChildCount());
        assertSame(rail.infoLayer, rail.getChildAt(4));
        assertEquals(13, rail.infoLayer.getChildCount());
        assertSame(rail.rowList, rail.getChildAt(5));
        assertEquals(0f, rail.bgImages[1].getAlpha() + rail.cardLayers[0].getAlpha() + rail.infoLayer.getAlpha(), 0f);
        assertEquals(View.GONE, rail.tagViews[3].getVisibility());
        assertTrue(rail.requestLayoutPending);
        assertSame(RuntimeEnvironment.getApplication(), rail.imageRequests.context);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        react.onHostResume(activity);
        assertSame(activity, new CardRailView(new HostViewContext(react)).imageRequests.context);
    }

    @Test
    public void settlesOnTheCardAtTheFocusPositionAndEmits() {
        rail.setId(7);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(rail);
        rail.setItems(Arrays.asList(item(0), item(1), item(2)));
        idle(100);
        // The grid put card 0's centre on the keyline, and the scroll showed its title layer.
        View card0 = rail.rowList.getChildAt(0);
        assertEquals(301, card0.getLeft() + card0.getWidth() / 2);
        assertEquals("T0", rail.titleViews[0].getText().toString());
        assertEquals(1f, rail.cardLayers[0].getAlpha(), 0f);
        assertTrue(EventEmitter.sent.isEmpty());
        idle(250);
        assertEquals(1, EventEmitter.sent.size());
        EventEmitter.Event event = EventEmitter.sent.get(0);
        assertEquals(7, event.viewId);
        assertEquals("onItemSettle", event.name);
        assertEquals(0, event.payload.getInt("index"));
        assertEquals("k0", event.payload.getString("key"));
        assertEquals("t0", rail.tagViews[0].getText().toString());
        assertEquals("D0", rail.subtitle.getText().toString());
        idle(200);
        assertEquals(1f, rail.infoLayer.getAlpha(), 0f);
        assertEquals(0f, rail.gradientLayer.getAlpha(), 0f);
        // Moving on: card 1 replaces card 0 on the keyline and settles in turn.
        rail.rowList.setSelectedPosition(1);
        assertEquals("k1", rail.focusedKey);
        assertEquals(0f, rail.cardLayers[0].getAlpha(), 0f);
        assertEquals("T1", rail.titleViews[1].getText().toString());
        idle(250);
        assertEquals("k1", EventEmitter.sent.get(1).payload.getString("key"));
        // The same card again only repeats the event; detaching drops a pending check.
        rail.scheduleSettle();
        idle(250);
        assertEquals(3, EventEmitter.sent.size());
        rail.scheduleSettle();
        activity.setContentView(new View(activity));
        idle(250);
        assertEquals(3, EventEmitter.sent.size());
    }

    @Test
    public void settleRetriesWhileTheGridIsEmptyThenStops() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Items straight in and no style pass, so the grid never gets its cards.
        rail.displayItems = Arrays.asList(item(0));
        rail.setStyleDirty(false);
        activity.setContentView(rail);
        // With no cards: 8 re-checks 250 ms apart, then the ninth gives up.
        idle(250 * 12);
        assertEquals(9, rail.settleRetries);
        // A card off the focus position ends the check without a retry or an event.
        FocusableCardView card = new FocusableCardView(activity);
        rail.rowList.addView(card);
        card.layout(0, 0, 100, 120);
        rail.scheduleSettle();
        idle(250 * 3);
        assertEquals(9, rail.settleRetries);
        assertTrue(EventEmitter.sent.isEmpty());
    }
}
