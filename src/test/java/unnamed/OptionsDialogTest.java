/*
 * Drives an OptionsDialog on a Robolectric activity through layout, D-pad keys, taps, cancellation
 * and programmatic finishes. show builds the options from short labels, shows the dialog and
 * advances the main looper by 300 ms; key advances it after each event and idle by a chosen time.
 * Every callback result lands in the shared results list, so most tests end by comparing that
 * list, where -1 means cancelled or the button. header stays blank unless a test sets it before
 * calling show.
 */
package unnamed;

import static android.view.KeyEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowInstrumentation;

/** What a user sees and does with an OptionsDialog, up to its one result. */
@RunWith(RobolectricTestRunner.class)
public class OptionsDialogTest {
    /**
     * Results and errors from every dialog a test shows, in delivery order.
     */
    private final List<Object> results = new ArrayList<>();
    private Activity activity;
    private String header = "";

    @Before
    public void setUp() {
        // D-pad selection only shows out of touch mode
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void animationsOn() throws Exception {
        animatorScale(1f);
    }

    private static void animatorScale(float scale) throws Exception {
        // Reflection reaches the hidden static setter. Scale 0 makes animators finish at once, and
        // the @After method puts it back to 1.
        ValueAnimator.class.getMethod("setDurationScale", float.class).invoke(null, scale);
    }

    /** Items: "*" marks checked, "-" disabled. */
    private OptionsDialog show(boolean wide, String button, boolean cancelable, String... labels) {
        DialogOptions options = new DialogOptions();
        options.buttonText = button;
        options.cancelable = cancelable;
        // Title and message share one string.
        options.title = options.message = header;
        for (String label : labels) {
            DialogItem item = new DialogItem(label);
            item.checked = label.startsWith("*");
            item.disabled = label.startsWith("-");
            options.items.add(item);
        }
        OptionsDialog dialog = new OptionsDialog(activity, options, new DialogColors(), wide, new ResultCallback() {
            @Override public void onSuccess(Object result) { results.add(result); }
            @Override public void onFailure(Throwable error) { results.add(error); }
        });
        dialog.show();
        // 300 ms of looper time lets posted show work run before the test inspects views.
        idle(300);
        return dialog;
    }

    private static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void key(OptionsDialog dialog, int code, long downTime, int action) {
        // Down and up events built with the same downTime count as one press. The assertion also
        // requires the dialog to report the key as handled.
        assertTrue(dialog.dispatchKeyEvent(new KeyEvent(downTime, downTime, action, code, 0)));
        idle(0);
    }

    private static void press(OptionsDialog dialog, int code) {
        key(dialog, code, 1, ACTION_DOWN);
        key(dialog, code, 1, ACTION_UP);
    }

    @Test
    public void showsAsBottomSheetWithTheCheckedItemSelected() {
        OptionsDialog sheet = show(false, null, true, "Auto", "*1080p");
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) sheet.container.getLayoutParams();
        assertEquals(-1, lp.width);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, lp.gravity);
        // Items start at list position 1, after a header row, so the checked second item sits at
        // position 2.
        assertEquals(2, sheet.list.getSelectedItemPosition());
        // The root is dimmed with black at alpha 0x6e.
        assertEquals(0x6e000000, ((ColorDrawable) sheet.root.getBackground()).getColor());
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-television")
    public void fireTvPanelKeepsItsHeaderInSightAboveTheCheckedItem() {
        header = "Playback quality";
        // The button leaves the list too short for all rows, but the checked one fits below the header.
        OptionsDialog panel = show(true, "Close", true, "Auto", "*2160p", "1080p", "720p", "480p");
        // Wide mode docks the panel on the end edge, centred vertically.
        assertEquals(Gravity.END | Gravity.CENTER_VERTICAL, ((FrameLayout.LayoutParams) panel.container.getLayoutParams()).gravity);
        assertEquals(2, panel.list.getSelectedItemPosition());
        // The header row stays on screen: the first visible row is 0 and its top is not scrolled
        // above the list.
        assertTrue(panel.list.getFirstVisiblePosition() == 0 && panel.list.getChildAt(0).getTop() >= 0);
    }

    @Test
    public void dpadMovesBetweenHeaderItemsAndButton() {
        OptionsDialog dialog = show(false, "Close", true, "A", "-B", "C");
        press(dialog, KEYCODE_DPAD_DOWN);
        assertEquals(1, dialog.list.getSelectedItemPosition());
        press(dialog, KEYCODE_DPAD_UP);
        assertEquals(0, dialog.list.getSelectedItemPosition());
        press(dialog, KEYCODE_DPAD_DOWN);
        press(dialog, KEYCODE_DPAD_DOWN);
        press(dialog, KEYCODE_DPAD_RIGHT);
        // After the downs and the right press, the selection rests on row 3, item C.
        assertEquals(3, dialog.list.getSelectedItemPosition());
        press(dialog, KEYCODE_DPAD_DOWN);
        press(dialog, KEYCODE_DPAD_DOWN);
        // Moving down past the items hands focus to the button. Moving up from it returns to the
        // list with row 3 still selected.
        assertTrue(dialog.actionButton.hasFocus());
        press(dialog, KEYCODE_DPAD_UP);
        assertTrue(dialog.list.hasFocus());
        assertEquals(3, dialog.list.getSelectedItemPosition());
    }

    @Test
    public void keyUpPicksOnlyWhenItMatchesItsDown() {
        OptionsDialog dialog = show(false, null, true, "A", "B");
        press(dialog, KEYCODE_DPAD_DOWN);
        press(dialog, KEYCODE_DPAD_DOWN);
        // These down and up events carry different down times (5 and 6), so they pick nothing.
        key(dialog, KEYCODE_ENTER, 5, ACTION_DOWN);
        key(dialog, KEYCODE_ENTER, 6, ACTION_UP);
        key(dialog, KEYCODE_DPAD_CENTER, 7, ACTION_DOWN);
        // Losing window focus between this down and its up also keeps the up from picking.
        dialog.onWindowFocusChanged(false);
        key(dialog, KEYCODE_DPAD_CENTER, 7, ACTION_UP);
        assertFalse(dialog.dismissing);
        press(dialog, KEYCODE_DPAD_CENTER);
        idle(200);
        assertFalse(dialog.isShowing());
        // The matched press picks B after two downs; the reported 1 is its index among the items,
        // not its list position.
        assertEquals(List.of(1), results);
    }

    @Test
    public void tapPicksAnEnabledItemAndTheButtonGivesMinusOne() {
        OptionsDialog dialog = show(false, "Close", true, "A", "-B");
        // Positions count the header row: 2 is the disabled B and 0 is the header, and neither
        // starts a dismissal.
        dialog.list.performItemClick(null, 2, 2);
        dialog.list.performItemClick(null, 0, 0);
        assertFalse(dialog.dismissing);
        // Position 1 picks A, which is reported as item index 0.
        dialog.list.performItemClick(null, 1, 1);
        // A second dialog's button adds -1 to the shared results.
        show(false, "Close", true, "A").actionButton.performClick();
        idle(200);
        assertEquals(List.of(0, -1), results);
    }

    @Test
    public void cancelGivesMinusOneUnlessNotCancelable() throws Exception {
        OptionsDialog fixed = show(false, null, false, "A");
        fixed.cancel();
        // A non-cancelable dialog ignores both cancel() and a tap on its root.
        fixed.root.performClick();
        assertFalse(fixed.dismissing);
        // Zero duration scale lets the escape key dismiss the dialog without idling for an
        // animation.
        animatorScale(0f);
        OptionsDialog dialog = show(false, null, true, "A");
        // An escape up event on its own is enough to cancel.
        key(dialog, KEYCODE_ESCAPE, 1, ACTION_UP);
        assertFalse(dialog.isShowing());
        assertEquals(List.of(-1), results);
    }

    @Test
    public void onlyTheFirstResultIsDelivered() {
        OptionsDialog dialog = show(false, null, true, "A", "B", "C");
        // Only the first finish counts; the later finish and dismiss add no result.
        dialog.finishWithResult(2);
        dialog.finishWithResult(0);
        dialog.dismiss();
        // Dismissing disables the list so it takes no further picks.
        assertFalse(dialog.list.isEnabled());
        idle(200);
        dialog.dismissImmediately();
        // The first dialog already delivered 2, so only this new dialog, dismissed at once without
        // a pick, adds -1.
        show(false, null, true, "A").dismissImmediately();
        idle(0);
        assertEquals(List.of(2, -1), results);
    }
}
