/*
 * Starts MainActivity under Robolectric twice: once with a system feature and television
 * qualifiers set, and once without that feature. Each start is dumped through show(), which walks
 * the decor view tree and prints one line per visible view, painting a rough PNG from the same
 * walk. On the featured device, the test then takes the host's current React context, sends a key
 * through the activity, and drives the shape morph module found in the host's packages, collecting
 * each settle in an Answer. The main looper is idled after each module call before the screen is
 * dumped.
 */
package com.norverix.seeclap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.runtime.ReactHostImpl;
import com.norverix.seeclap.motion.ShapeMorphModule;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.AppPackage;
import unnamed.HostDelegate;
import unnamed.HostHolder;

/**
 * The start: MainApplication, then MainActivity as Android starts them, on a Fire TV device and on
 * a device without the Fire TV feature; on the Fire TV the motion module is then called through the
 * React host, as JS would. Prints what each screen shows and writes target/start-*.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Before
    public void newProcess() {
        // The host is held in a static field, which would otherwise carry one test's host into the
        // other within the same JVM.
        HostHolder.instance = null;
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-television")
    public void fireTv() throws Exception {
        // Set before the activity is built, so anything that reads the feature during start-up
        // already sees it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature("amazon.hardware.fire_tv", true);
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The casts further down rely on Robolectric having made a MainApplication.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        show("fire-tv", activity);

        // The remote's DPAD_DOWN reaches JS through the running host's context.
        ReactApplicationContext context = (ReactApplicationContext) ((MainApplication) activity.getApplication()).getReactHost().getCurrentReactContext();
        // A full press, key down then key up, both for DPAD_DOWN with a repeat count of 0.
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) activity.dispatchKeyEvent(new KeyEvent(1, 1, action, KeyEvent.KEYCODE_DPAD_DOWN, 0));
        // Only the first recorded JS call is printed; nothing is asserted on it.
        System.out.println("to JS: " + List.of(context.jsCalls.get(0)));

        // JS asks the host's modules for a shape over the screen, moves it and ends it.
        ShapeMorphModule morph = (ShapeMorphModule) module(context, "SeeClapShapeMorph");
        // Collects every settle, so a second resolve would show up as a second value.
        Answer started = new Answer();
        // Shape id 1 at 80,60 and 320 by 180, with a label; idling afterwards lets the start
        // settle before the move.
        morph.start(1, JavaOnlyMap.of("x", 80, "y", 60, "width", 320, "height", 180, "radius", 24, "color", "#3366ff",
                "label", JavaOnlyMap.of("text", "Play", "size", 20)), started);
        shadowOf(Looper.getMainLooper()).idle();
        Answer moved = new Answer();
        // Same size at a new origin, so only the position changes.
        morph.move(1, JavaOnlyMap.of("x", 400, "y", 200, "width", 320, "height", 180), moved);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("start -> " + started.values + ", move -> " + moved.values);
        show("fire-tv-shape", activity);
        // The start must have settled exactly once, with true; the move's values are only printed.
        assertEquals(List.of(true), started.values);
        // Ends with a duration of 0; a second of idling lets the removal finish before the last
        // dump.
        morph.end(1, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        show("fire-tv-shape-ended", activity);
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp")
    public void otherDevice() throws Exception {
        // No feature is set here, so the activity takes its path for a device without it.
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        show("other-device", activity);
        // Clicking the close control on that screen must finish the activity.
        activity.findViewById(com.codingbyjerez.seeclap.R.id.amazon_device_required_close).performClick();
        System.out.println("close clicked, finishing: " + activity.isFinishing());
        assertTrue(activity.isFinishing());
    }

    /**
     * Searches the packages in list order against the host's running context, and the first module
     * with the name wins. Every entry is cast to AppPackage along the way.
     */
    private static ReactContextBaseJavaModule module(ReactApplicationContext context, String name) {
        ReactHostImpl host = (ReactHostImpl) ((MainApplication) context.getApplicationContext()).getReactHost();
        for (Object p : ((HostDelegate) host.delegate).packages) {
            for (ReactContextBaseJavaModule m : ((AppPackage) p).createNativeModules(context)) {
                if (m.getName().equals(name)) return m;
            }
        }
        throw new AssertionError(name + " not in the host's packages");
    }

    /** Prints the visible views and draws their boxes, colours and texts into a PNG. */
    private static void show(String name, Activity activity) throws Exception {
        // The decor view's laid-out size sets the image size; Math.max keeps a zero-size view from
        // making BufferedImage throw IllegalArgumentException.
        View root = activity.getWindow().getDecorView();
        BufferedImage image = new BufferedImage(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        List<String> lines = new ArrayList<>();
        // Starts at the origin with full opacity and no indent.
        draw(root, 0, 0, 1f, g, lines, "");
        g.dispose();
        File file = new File("target/start-" + name + ".png");
        ImageIO.write(image, "png", file);
        System.out.println("== " + name + " (" + file + ")");
        lines.forEach(System.out::println);
    }

    private static void draw(View v, int x, int y, float alpha, Graphics2D g, List<String> lines, String indent) {
        // A view that isn't VISIBLE is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        // Offsets add up from parent to child, translation included, so x and y end relative to
        // the decor view.
        x += v.getLeft() + (int) v.getTranslationX();
        y += v.getTop() + (int) v.getTranslationY();
        // Opacity multiplies down the tree: a view at 0.5 inside a parent at 0.5 is drawn at 0.25.
        alpha *= v.getAlpha();
        // Only a ColorDrawable, or a GradientDrawable with a colour list, yields a fill; any other
        // background counts as 0, meaning no fill.
        int color = v.getBackground() instanceof ColorDrawable ? ((ColorDrawable) v.getBackground()).getColor()
                : v.getBackground() instanceof GradientDrawable && ((GradientDrawable) v.getBackground()).getColor() != null
                ? ((GradientDrawable) v.getBackground()).getColor().getDefaultColor() : 0;
        // A Button without such a fill gets a fixed opaque colour so that it still shows in the
        // picture.
        if (v instanceof android.widget.Button && color == 0) color = 0xFF3A4A5A;
        // The top byte is the alpha; the unsigned shift turns an opaque 0xFF… colour into 255
        // rather than -1.
        if ((color >>> 24) != 0 && alpha > 0) {
            // Paint alpha is the colour's own alpha scaled by the inherited one, for example 255 ×
            // 0.5 rounds to 128.
            g.setColor(new Color((color >> 16) & 255, (color >> 8) & 255, color & 255, Math.round((color >>> 24) * alpha)));
            g.fillRect(x, y, v.getWidth(), v.getHeight());
        }
        String text = v instanceof TextView ? ((TextView) v).getText().toString() : "";
        if (!text.isEmpty()) {
            int tc = ((TextView) v).getCurrentTextColor();
            g.setColor(new Color((tc >> 16) & 255, (tc >> 8) & 255, tc & 255));
            // The baseline sits about mid-height, 8 px in from the view's left edge.
            g.drawString(text, x + 8, y + v.getHeight() / 2 + 5);
        }
        // One line per visible view: class, position and size, the fill in hex when there is one,
        // any text, and focus.
        lines.add(indent + v.getClass().getSimpleName() + " [" + x + "," + y + " " + v.getWidth() + "x" + v.getHeight() + "]"
                + ((color >>> 24) != 0 ? String.format(" #%08x", color) : "") + (text.isEmpty() ? "" : " \"" + text + "\"")
                + (v.isFocused() ? " focused" : ""));
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            // Children are offset by the group's scroll, so scrolled content is drawn where it
            // sits on screen.
            for (int i = 0; i < group.getChildCount(); i++) draw(group.getChildAt(i), x - v.getScrollX(), y - v.getScrollY(), alpha, g, lines, indent + "  ");
        }
    }

    /**
     * Stores every settle in order instead of failing, so a double resolve shows as two values; a
     * rejection is stored as text carrying its code.
     */
    private static final class Answer implements Promise {
        final List<Object> values = new ArrayList<>();

        @Override public void resolve(Object value) { values.add(value); }

        @Override public void reject(String code, String message) { values.add("rejected " + code); }
    }
}
