/*
 * Turns React Native props into calls on a CardRailView. Each @ReactProp setter converts the
 * bridge's ReadableArray or ReadableMap into plain Java maps and lists, builds CardItem,
 * CardDetails or CardBadge objects from them by field name, and hands the result to the view. The
 * cardStyle setter writes CardStyle fields by reflection and then marks the style dirty. Views are
 * created with a HostViewContext built from the stored application context, not from the themed
 * context React passes in.
 */
package unnamed;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The card rail's view manager. JS objects become the rail's data classes by their field names. */
public final class CardRailViewManager extends SimpleViewManager<CardRailView> {
    public final ReactApplicationContext appContext;

    public CardRailViewManager(ReactApplicationContext appContext) {
        this.appContext = appContext;
    }

    @Override
    public String getName() {
        // The name JS uses to refer to this native view.
        return "CardRailView";
    }

    @Override
    public CardRailView createViewInstance(ThemedReactContext context) {
        // The themed context argument is unused; every rail gets a HostViewContext that wraps the
        // application context.
        return new CardRailView(new HostViewContext(appContext));
    }

    @ReactProp(name = "items")
    public void setItems(CardRailView view, ReadableArray items) {
        List<CardItem> cards = new ArrayList<>();
        // toArrayList turns each JS object into a Map, which the next line casts to.
        for (Object o : items.toArrayList()) {
            Map m = (Map) o;
            // Missing keys give null strings; the helpers below turn missing tags into an empty
            // list and a missing image into null.
            cards.add(new CardItem((String) m.get("key"), (String) m.get("title"), (String) m.get("subtitle"),
                    (String) m.get("description"), list(m.get("tags")), image(m.get("image"))));
        }
        view.setItems(cards);
    }

    /** Details by card key. */
    @ReactProp(name = "cardDetails")
    public void setCardDetails(CardRailView view, ReadableMap cardDetails) {
        Map<String, CardDetails> byKey = new HashMap<>();
        // Each entry maps a card key to its details object, and the key is kept exactly as JS
        // sends it.
        for (Map.Entry<String, Object> e : cardDetails.toHashMap().entrySet()) {
            Map m = (Map) e.getValue();
            Map b = (Map) m.get("badge");
            CardBadge badge = null;
            if (b != null) {
                List<CardImage> icons = new ArrayList<>();
                for (Object icon : list(b.get("icons"))) icons.add(image(icon));
                // A missing extraCount becomes 0, and intValue truncates any JS number, so 2.7
                // gives 2.
                Number extra = (Number) b.get("extraCount");
                badge = new CardBadge(extra == null ? 0 : extra.intValue(), (String) b.get("headline"), icons);
            }
            // getOrDefault supplies the empty string only when the key is absent; a key present
            // with null keeps null.
            byKey.put(e.getKey(), new CardDetails(list(m.get("tags")), (String) m.getOrDefault("description", ""), badge));
        }
        view.setCardDetails(byKey);
    }

    @ReactProp(name = "focusCommand")
    public void setFocusCommand(CardRailView view, ReadableMap focusCommand) {
        view.setFocusCommand(focusCommand);
    }

    @ReactProp(name = "railEnabled")
    public void setRailEnabled(CardRailView view, boolean railEnabled) {
        view.setRailEnabled(railEnabled);
    }

    /** Sets the CardStyle fields the map names; the rail applies them before its next draw. */
    @ReactProp(name = "cardStyle")
    public void setCardStyle(CardRailView view, ReadableMap cardStyle) {
        for (Map.Entry<String, Object> e : cardStyle.toHashMap().entrySet()) {
            try {
                // getField finds public fields only; an unknown key throws NoSuchFieldException,
                // which the catch below swallows.
                Field field = CardStyle.class.getField(e.getKey());
                // JS numbers arrive as doubles.
                Object v = e.getValue();
                // Float fields take floatValue. Int fields truncate through long, so values above
                // Integer.MAX_VALUE wrap, for example 4294901760.0 becomes -65536. Other fields,
                // such as String or boolean, take the value as it is.
                field.set(view.getStyle(), field.getType() == float.class ? (Object) ((Number) v).floatValue()
                        : field.getType() == int.class ? (Object) (int) ((Number) v).longValue() : v);
            } catch (ReflectiveOperationException notAStyleField) {
                // Keys that name no style field are left out.
            }
        }
        // Runs once after the loop, so the style counts as changed even when some keys were
        // skipped.
        view.setStyleDirty(true);
    }

    private static List list(Object value) {
        // Null becomes an immutable empty list, so callers can iterate without a null check.
        return value == null ? Collections.emptyList() : (List) value;
    }

    private static CardImage image(Object value) {
        // A null map yields a null image; the version is kept as whatever object JS sent.
        Map m = (Map) value;
        return m == null ? null : new CardImage((String) m.get("url"), m.get("version"));
    }
}
