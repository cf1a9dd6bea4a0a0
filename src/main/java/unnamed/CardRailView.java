/*
 * Lays out and drives a horizontal card rail. A one-row recycling grid sits on top and handles
 * scrolling and focus, while this view places a clipped pair of background images, two alternating
 * title layers and a shared info area beneath it. Once the grid is idle, triggerSettle matches a
 * laid-out card's center to the focus position. It then binds either the tag-and-description text
 * or the expanded headline, icons and count badge, fades the info layer in over placeholder shapes
 * and emits onItemSettle. bindBackground keys each slot by item, image URL and version, so
 * unchanged slots skip reloading. onMeasure and onLayout derive every child's box from the shared
 * CardStyle.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Horizontal card rail hosted in a single view: a one-row grid drives scrolling,
 * while the background image, the per-card title layers and a shared info area
 * are drawn by this host and crossfaded as the rail moves. Once the grid settles
 * on a card, the info area is bound to it and `onItemSettle` is emitted.
 */
@SuppressWarnings({"unchecked", "SameParameterValue", "RedundantSuppression"})
public final class CardRailView extends FrameLayout {

    // Host context, used to create every child view and as the target of emitted events.
    public final HostViewContext reactContext;

    // ── Data ────────────────────────────────────────────────────────────────
    public final CardStyle style;
    // Raw items as handed in by setItems; the binding code reads displayItems instead.
    public List items;
    public Map cardDetails;
    // Items the settle and bind code index into; it starts as an empty list, so triggerSettle does
    // nothing until it is replaced.
    public List displayItems;
    // Details keyed by CardItem.key; lookups that miss fall back to the item's own tags and
    // description, or skip the expanded bind.
    public Map cardsByKey;
    public ReadableMap focusCommand;
    public boolean railEnabled = true;
    public boolean railHasFocus;
    // Starts true so the first style pass is treated as pending.
    public boolean styleDirty = true;
    public Double scrollOffset;
    public String focusedKey = "";

    // Image request manager chosen once in the constructor and shared by background and icon
    // loads.
    public final ImageRequestManager imageRequests;

    // ── Card background: two image slots inside one rounded clip ────────────
    public final FrameLayout imageClip;
    // Two background slots; an item's slot is its index modulo 2, so neighbouring items land in
    // different slots.
    public final ImageView[] bgImages;
    // Key last bound to each background slot, compared in bindBackground to skip a reload when the
    // same image is requested again.
    public final String[] bgKeys = {"", ""};

    // Starts at -1, below any valid item index.
    public int selectedIndex = -1;
    public final View overlayA;
    public final View overlayB;

    // ── Card text: one layer per slot, crossfaded with the scroll position ──
    public final FrameLayout[] cardLayers;
    // Title and subtitle views are paired by slot index with cardLayers.
    public final TextView[] titleViews;
    public final TextView[] subtitleViews;
    // Item key last written to each title slot, so bindBackground rewrites the text only when the
    // slot's item changes.
    public final String[] titleKeys = {"", ""};

    // ── Shared info area: placeholder shapes plus the bound details ─────────
    public final FrameLayout gradientLayer;
    // Holds the bound details; it starts fully transparent and crossfadeInfo fades it in while
    // fading the placeholder layer out.
    public final FrameLayout infoLayer;
    public final TextView headline;
    public final TextView subtitle;
    // Six icon slots for the expanded badge; their count also caps when the "+N" badge can show.
    public final ImageView[] iconViews;
    /** "+N" badge for icons beyond those that were loaded. */
    public final TextView countBadge;

    // Four tag slots for the default layout; tags past the fourth are not shown.
    public final TextView[] tagViews;

    // ── Recycling grid ──────────────────────────────────────────────────────
    public final CardAdapter adapter;
    // The scrolling grid; it is added last, so it draws above every other child and receives touch
    // and focus first.
    public final CardRowList rowList;

    public final PreDrawListener preDrawListener;
    public final FocusChangeListener focusChangeListener;
    // Set to true once the constructor has built the children.
    public boolean ready;

    // ── Settlement ──────────────────────────────────────────────────────────
    public int focusedIndex = -1;
    // Runs the settle check; scheduleSettle removes any pending copy before posting, so only one
    // check is queued at a time.
    public final DeferredAction settleTask;
    // Posts at most one pending follow-up per requestLayout burst.
    public final DeferredAction requestLayoutTask;
    // Set when requestLayout posts its follow-up task, which stops further posts while it stays
    // true.
    public boolean requestLayoutPending;
    /** Number of re-checks made while the grid has no children yet. */
    public int settleRetries;
    /** True while the settled expanded item has no details bound yet. */
    public boolean awaitingSettle;
    /** Number of icons with an image source in the settled expanded item. */
    public int imageCount;

    // Sends a named event with the given payload, tagged with this view's id so it reaches the
    // matching host component.
    public final void emitEvent(String eventName, WritableMap params) {
        EventEmitter.emit(reactContext, getId(), eventName, params);
    }

    // Builds the default style and all child views, then adds them in draw order: image clip, two
    // card layers, placeholder layer, info layer and grid last.
    public CardRailView(HostViewContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
        // Default sizes are plain numbers and colors are full ARGB values; the focused card is
        // drawn at 1.5 times its base size.
        CardStyle cardStyle = new CardStyle();
        cardStyle.focusScale = 1.5F;
        cardStyle.titleTextSize = 17.0F;
        cardStyle.subtitleTextSize = 10.0F;
        cardStyle.tagTextSize = 10.0F;
        cardStyle.descriptionTextSize = 10.0F;
        cardStyle.headlineTextSize = 12.0F;
        cardStyle.badgeTextSize = 10.0F;
        cardStyle.iconRadius = 10.0F;
        cardStyle.backgroundColor = Color.BLACK;
        cardStyle.subtitleColor = Color.GRAY;
        cardStyle.descriptionColor = Color.LTGRAY;
        cardStyle.titleColor = Color.WHITE;
        cardStyle.tagTextColor = Color.WHITE;
        // Placeholder shapes use a grey at 51/255 alpha, about 20% opacity.
        cardStyle.placeholderColor = Color.argb(51, 128, 128, 128);
        cardStyle.accentColor = Color.RED;
        cardStyle.badgeTextColor = Color.WHITE;
        cardStyle.tagBackgroundColor = Color.argb(36, 255, 255, 255);
        cardStyle.badgeBackgroundColor = Color.argb(247, 28, 28, 30);
        cardStyle.borderWidth = 2.0F;
        cardStyle.fontFamily = "";
        style = cardStyle;
        // Empty defaults let the settle and bind code run before any data arrives without null
        // checks.
        displayItems = EmptyListObject.INSTANCE;
        cardsByKey = EmptyMapObject.INSTANCE;
        // Image loading goes through the current activity when there is one;
        // if that lookup fails or there is no activity, the host context is used.
        {
            ImageRequestManager bound;
            // The current activity can be null, for example before one is attached, which takes
            // the application-context branch.
            Context activity = reactContext.appContext.getCurrentActivity();
            if (activity != null) {
                Object result;
                // A thrown error is wrapped in FailureResult, so the next line treats a failed
                // lookup the same way as a null result.
                try {
                    result = com.bumptech.glide.a.c(activity);
                } catch (Throwable e) {
                    result = new FailureResult(e);
                }
                // Anything but a FailureResult is cast to ImageRequestManager; a null cast result
                // also falls through to the application context below.
                bound = (ImageRequestManager) (result instanceof FailureResult ? null : result);
                if (bound == null) {
                    bound = com.bumptech.glide.a.c(this.reactContext.getApplicationContext());
                }
            } else {
                bound = com.bumptech.glide.a.c(this.reactContext.getApplicationContext());
            }
            imageRequests = bound;
        }
        imageClip = new FrameLayout(reactContext);
        // Clipping to the outline makes the oversized background images and overlays take the
        // rounded shape set below.
        imageClip.setClipToOutline(true);
        bgImages = new ImageView[2];
        for (int i = 0; i < 2; i++) {
            ImageView iv = new ImageView(reactContext);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Background slots start transparent so nothing shows before an image is bound.
            iv.setAlpha(0f);
            bgImages[i] = iv;
        }
        overlayA = new View(reactContext);
        overlayB = new View(reactContext);
        cardLayers = new FrameLayout[2];
        for (int i = 0; i < 2; i++) {
            FrameLayout fl = new FrameLayout(reactContext);
            // Title layers start transparent; bindBackground sets their alpha from the scroll
            // offset.
            fl.setAlpha(0f);
            cardLayers[i] = fl;
        }
        titleViews = new TextView[2];
        for (int i = 0; i < 2; i++) {
            TextView title = new TextView(reactContext);
            // Titles and subtitles are single-line with an end ellipsis, so long text cannot
            // change the layer heights that onMeasure sets.
            title.setMaxLines(1);
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setIncludeFontPadding(false);
            titleViews[i] = title;
        }
        subtitleViews = new TextView[2];
        for (int i = 0; i < 2; i++) {
            TextView subtitle = new TextView(reactContext);
            subtitle.setMaxLines(1);
            subtitle.setEllipsize(TextUtils.TruncateAt.END);
            subtitle.setIncludeFontPadding(false);
            subtitleViews[i] = subtitle;
        }
        gradientLayer = new FrameLayout(reactContext);
        infoLayer = new FrameLayout(reactContext);
        // The info layer starts hidden so the placeholder shapes show until a settle binds real
        // details.
        infoLayer.setAlpha(0f);
        headline = new TextView(reactContext);
        // Two lines here, but onMeasure sets one line in expanded mode.
        headline.setMaxLines(2);
        headline.setEllipsize(TextUtils.TruncateAt.END);
        headline.setIncludeFontPadding(false);
        subtitle = new TextView(reactContext);
        subtitle.setEllipsize(TextUtils.TruncateAt.END);
        subtitle.setIncludeFontPadding(false);
        // Icons clip to their outline so the rounded outline set elsewhere also trims their
        // images.
        iconViews = new ImageView[6];
        for (int i = 0; i < 6; i++) {
            iconViews[i] = new ImageView(reactContext);
            iconViews[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
            iconViews[i].setClipToOutline(true);
        }
        countBadge = new TextView(reactContext);
        countBadge.setMaxLines(1);
        countBadge.setIncludeFontPadding(false);
        countBadge.setGravity(Gravity.CENTER);
        // The count badge starts hidden; bindExpandedItem decides when it shows.
        countBadge.setVisibility(GONE);
        tagViews = new TextView[4];
        for (int i = 0; i < 4; i++) {
            TextView tag = new TextView(reactContext);
            tag.setMaxLines(1);
            tag.setIncludeFontPadding(false);
            tag.setGravity(Gravity.CENTER);
            // Tags start hidden; bindItemText shows only those with non-empty text.
            tag.setVisibility(GONE);
            tagViews[i] = tag;
        }
        // Settle checks and layout follow-ups are separate DeferredAction instances, so cancelling
        // one in onDetachedFromWindow leaves the other alone.
        settleTask = new DeferredAction(this, 1);
        ready = true;
        adapter = new CardAdapter(this, 1);
        rowList = new CardRowList(reactContext);
        preDrawListener = new PreDrawListener(this, 1);
        focusChangeListener = new FocusChangeListener(this, 2);
        requestLayoutTask = new DeferredAction(this, 2);

        // Children are not clipped to this view's bounds, so the focused card, drawn at
        // focusScale, can overflow.
        setClipChildren(false);
        setClipToPadding(false);

        {
            // The clip's rounded outline comes from an OutlineBoundsProvider bound to this view.
            imageClip.setOutlineProvider(new OutlineProviderImpl(new OutlineBoundsProvider(this, 0), 3));
            // Both background slots are added before the two overlays, so the overlays draw over
            // whichever image is showing.
            for (View bg : bgImages) imageClip.addView(bg);
            imageClip.addView(overlayA);
            imageClip.addView(overlayB);
            addView(imageClip);
            {
                int ti = 0;
                // Each card layer gets the title and subtitle with the same slot index before
                // being added.
                for (FrameLayout fl : cardLayers) {
                    fl.addView(titleViews[ti]);
                    fl.addView(subtitleViews[ti]);
                    addView(fl);
                    ti++;
                }
            }
            // gradientLayer, then infoLayer above it — add order is draw order.
            addView(gradientLayer);
            // Children of the info layer are placed by onLayout using offsets inside this layer.
            infoLayer.addView(headline);
            infoLayer.addView(subtitle);
            for (ImageView iv : iconViews) infoLayer.addView(iv);
            for (TextView tag : tagViews) infoLayer.addView(tag);
            infoLayer.addView(countBadge);
            addView(infoLayer);
        }

        // A single row makes the grid scroll horizontally through all cards.
        rowList.setNumRows(1);
        rowList.setHasFixedSize(true);
        // No item animator, so item changes apply at once and do not move cards away from the
        // positions triggerSettle measures.
        rowList.setItemAnimator(null);
        // The grid also leaves its children unclipped so scaled cards stay visible past its edges.
        rowList.setClipChildren(false);
        rowList.setClipToPadding(false);
        // The SDK check ensures the extra configuration runs only on API 26 and later.
        if (Build.VERSION.SDK_INT >= 26) {
            Api26ViewCompat.configure(rowList);
        }
        rowList.setFocusScrollStrategy(0);
        rowList.setWindowAlignment(0);
        rowList.setWindowAlignmentOffsetPercent(-1.0F);
        rowList.setItemAlignmentOffset(0);
        rowList.setItemAlignmentOffsetPercent(50f);
        rowList.setItemAlignmentOffsetWithPadding(false);
        // Alignment settings are applied before the adapter is attached.
        rowList.setAdapter(adapter);

        // Selection and scroll listeners are created with this view.
        rowList.setOnChildViewHolderSelectedListener(new ChildSelectedListener(this));
        rowList.h(new ScrollListener(this, 2));
        // The scrolling list is added last, so it draws on top.
        addView(rowList);
    }

    // Static entry point that forwards to triggerSettle.
    public static void runSettleTask(CardRailView view) {
        triggerSettle(view);
    }

    /**
     * Finds the laid-out card whose center sits on the focus position and, when
     * one is found, binds the info area to it and emits `onItemSettle`. While the
     * grid has no children yet, the check is rescheduled a limited number of times.
     */
    private static void triggerSettle(CardRailView view) {
        CardStyle style = view.style;
        CardRowList list = view.rowList;
        // Nothing happens and nothing is rescheduled unless there are items, the view is attached
        // and the grid is idle.
        if (!view.displayItems.isEmpty() && view.isAttachedToWindow() && list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            // One card step is its width plus spacing; a zero or negative step leaves the method
            // with nothing to do.
            float step = style.cardWidth + style.cardSpacing;
            if (!(step <= 0f)) {
                // Only cards that are laid out now are checked; off-screen items have no child
                // view.
                int childCount = list.getChildCount();
                int selectedPosition = -1;
                // Children that are not FocusableCardView are skipped.
                for (int i = 0; i < childCount; i++) {
                    View childAt = list.getChildAt(i);
                    FocusableCardView card = childAt instanceof FocusableCardView ? (FocusableCardView) childAt : null;
                    if (card != null) {
                        // Card center in grid coordinates, from its left edge and half its width.
                        float cardCenter = card.getWidth() / 2.0f + card.getLeft();
                        float padding = style.insetLeft + style.infoPadding + style.contentWidth + style.infoPaddingEnd;
                        // The focus position is the center of a card at focusScale, placed after
                        // the inset, info padding, content width and end padding. Example:
                        // insetLeft 20, infoPadding 10, contentWidth 200, infoPaddingEnd 10,
                        // cardWidth 100, focusScale 1.5 gives 240 + 75 = 315.
                        float viewCenter = style.cardWidth * style.focusScale / 2.0f + padding;
                        // Tolerance is 2% of a card step. Example: cardWidth 100 plus spacing 20
                        // gives a step of 120, so the card center must be within 2.4 px of the
                        // focus position.
                        if (Math.abs(cardCenter - viewCenter) / step < 0.02f) {
                            // The scan stops at the first child within tolerance.
                            selectedPosition = RecyclerView.I(card);
                            break;
                        }
                    }
                }
                // No card is centered. The check is rescheduled only while the grid has no
                // children, at most 8 times at 250 ms each; children that are merely off-center
                // end the check.
                if (selectedPosition < 0) {
                    if (list.getChildCount() == 0 && view.settleRetries++ < 8) {
                        view.scheduleSettle();
                        return;
                    }
                    return;
                }
                // A match resets the retry count so later empty-grid waits get the full 8 retries
                // again.
                view.settleRetries = 0;
                // The same card counts as already bound when the info layer is fully shown, or
                // when its expanded details are still missing.
                if (selectedPosition == view.focusedIndex && (view.infoLayer.getAlpha() > 0.99f || view.awaitingSettle)) {
                    // Already bound to this card: only repeat the settle event.
                    view.emitItemSettle(selectedPosition);
                    // Stops here so the info layer is not rebound or faded again.
                    return;
                }
                // The index is recorded before binding, so a bind that fails still counts as the
                // focused card on the next check.
                view.focusedIndex = selectedPosition;
                if (style.expanded) {
                    // When details are missing, awaitingSettle stays true and the info layer keeps
                    // its current alpha, so the placeholders remain visible.
                    boolean bound = view.bindExpandedItem(selectedPosition);
                    view.awaitingSettle = !bound;
                    if (bound) view.crossfadeInfo();
                } else {
                    // Default mode always has something to show, since it falls back to the item's
                    // own tags and description.
                    view.bindItemText(selectedPosition);
                    view.crossfadeInfo();
                }
                // The event is sent whether or not expanded details were bound.
                view.emitItemSettle(selectedPosition);
            }
        }
    }

    // Emits onItemSettle with the index and item key; an out-of-range position sends nothing.
    public final void emitItemSettle(int position) {
        CardItem item = (CardItem) ListUtils.getOrNull(position, displayItems);
        if (item == null) return;
        WritableMap params = Arguments.createMap();
        params.putInt("index", position);
        params.putString("key", item.key);
        emitEvent("onItemSettle", params);
    }

    // Fills the tag row and the description for the default layout; it returns at once in expanded
    // mode or for an out-of-range position.
    public final void bindItemText(int position) {
        CardStyle style = this.style;
        // Expanded mode binds through bindExpandedItem instead.
        if (style.expanded) return;
        CardItem item = (CardItem) ListUtils.getOrNull(position, displayItems);
        if (item == null) return;
        // Details from cardsByKey take priority; a missing entry leaves details null and the
        // item's own fields are used.
        CardDetails details = (CardDetails) cardsByKey.get(item.key);
        // Detail tags are used only when the list is non-empty; an empty list falls back to the
        // item's tags.
        List tags = (details != null && !details.tags.isEmpty()) ? details.tags : item.tags;
        int tagIndex = 0;
        // Each of the four tag views takes the tag at its own index; views past the end of the
        // list get empty text.
        for (TextView tag : tagViews) {
            int idx = tagIndex++;
            String text = (String) ListUtils.getOrNull(idx, tags);
            tag.setText(text != null ? text : "");
            // Empty or missing text hides the tag, which also removes it from the tag row placed
            // by onLayout.
            tag.setVisibility(text != null && !text.isEmpty() ? VISIBLE : GONE);
        }
        // An empty detail description falls back to the item's description.
        String desc = details != null && details.description.length() > 0 ? details.description : item.description;
        subtitle.setText(desc);
        // Tag visibility and text changed, so a new measure and layout pass is needed to place the
        // tag row.
        requestLayout();
    }

    /**
     * @return true when the item's expanded details were bound; false when the
     * rail is not expanded or the item has no expanded details yet.
     */
    public final boolean bindExpandedItem(int position) {
        // Fills the headline, up to six icons and the "+N" count badge from the item's badge
        // details.
        CardStyle style = this.style;
        // Default mode binds through bindItemText instead, so false is returned here.
        if (!style.expanded) return false;
        CardItem item = (CardItem) ListUtils.getOrNull(position, displayItems);
        if (item == null) return false;
        CardDetails details = (CardDetails) cardsByKey.get(item.key);
        // No details or no badge means nothing to show yet; triggerSettle then sets
        // awaitingSettle.
        if (details == null || details.badge == null) return false;
        CardBadge badge = details.badge;
        // extraCount drives the "+N" badge text below.
        int overflow = badge.extraCount;
        headline.setText(badge.headline);
        int iconIndex = 0;
        int iconBudget = 0;
        // Every icon view is processed, including those past the end of the list, so each is
        // cleared of its previous request.
        for (ImageView icon : iconViews) {
            int idx = iconIndex++;
            CardImage image = (CardImage) ListUtils.getOrNull(idx, badge.icons);
            // A missing icon is INVISIBLE rather than GONE; onLayout still places it by index, so
            // later icons keep their positions.
            icon.setVisibility(image == null ? INVISIBLE : VISIBLE);
            ImageRequestManager rm = this.imageRequests;
            // The earlier request for this view is cleared before a new load, so a late result
            // from another item cannot land here.
            rm.clearTarget(new IconViewTarget(icon));
            ImageSource source = ImageSourceResolver.resolve(image);
            // Only icons whose source resolves are loaded and counted; an unresolved source leaves
            // the view visible but empty.
            if (source != null) {
                iconBudget += 1;
                // The decode size is the icon size rounded and held at least 1 px, so a zero style
                // size still gives a valid request.
                rm.load(source)
                        .override(Math.max(1, MathUtils.round(style.iconWidth)), Math.max(1, MathUtils.round(style.iconHeight)))
                        .centerCrop()
                        .diskCacheStrategy(CachePolicy.DEFAULT)
                        .dontAnimate()
                        .into(icon);
            }
        }
        // Saved for layoutBadge, which places the badge right after this many icon slots.
        this.imageCount = iconBudget;
        // Example: extraCount 4 gives the text "+4"; zero or negative gives empty text.
        String badgeText = overflow > 0 ? StringFormatUtils.prefixed(overflow, "+") : "";
        countBadge.setText(badgeText);
        // The badge shows only with a positive overflow and a free icon slot. Example: 6 loaded
        // icons fill all slots, so it stays hidden.
        countBadge.setVisibility(overflow <= 0 || iconBudget >= iconViews.length ? GONE : VISIBLE);
        // The badge is placed now because the loaded icon count may have changed its position.
        layoutBadge();
        return true;
    }

    // Places the count badge after the loaded icons on the icon row, or collapses it to an empty
    // box when hidden.
    public final void layoutBadge() {
        View badge = this.countBadge;
        if (badge.getVisibility() != VISIBLE) {
            // A zero box keeps a hidden badge from keeping its old bounds.
            badge.layout(0, 0, 0, 0);
            return;
        }
        // Each icon slot is 5 units of gap plus the icon width. Example: unit 2 and iconWidth 40
        // give 50 px per slot, so with 3 loaded icons the badge starts at x = 150.
        int startX = MathUtils.round(this.style.unit() * 5.0f + this.style.iconWidth) * this.imageCount;
        int startY = badgeTop();
        badge.layout(startX, startY, badge.getMeasuredWidth() + startX, badge.getMeasuredHeight() + startY);
    }

    // ── Scroll / fade ───────────────────────────────────────────────────────
    public final void crossfadeInfo() {
        // Both 200 ms animations start together, so the real info fades in while the placeholder
        // shapes fade out.
        infoLayer.animate().alpha(1f).setDuration(200L).start();
        gradientLayer.animate().alpha(0f).setDuration(200L).start();
    }

    // Queues one settle check 250 ms from now, replacing any check already pending, so rapid calls
    // collapse into one.
    public final void scheduleSettle() {
        DeferredAction task = settleTask;
        removeCallbacks(task);
        postDelayed(task, 250L);
    }

    // Binds title text and background image for the item at settledSlot into slot settledSlot % 2,
    // and fades that slot's title layer from the scroll offset.
    public final void bindBackground(float offset, int settledSlot) {
        int slot = settledSlot % 2;
        // An index outside displayItems returns before any view is touched.
        CardItem item = (CardItem) ListUtils.getOrNull(settledSlot, displayItems);
        if (item == null) return;
        CardImage img = item.image;
        String itemKey = item.key;
        CardStyle style = this.style;
        // Title text is rewritten only when the slot's item key changes.
        if (!StringUtils.areEqual(titleKeys[slot], itemKey)) {
            titleKeys[slot] = itemKey;
            titleViews[slot].setText(item.title);
            // Expanded mode leaves the subtitle empty, matching onLayout, which collapses it.
            subtitleViews[slot].setText(style.expanded ? "" : item.subtitle);
        }
        View fl = cardLayers[slot];
        // Smoothstep of the scroll offset between 0.55 and 0.85.
        float zoomIn = Math.max(0f, Math.min(1f, (offset - 0.55f) / 0.3f));
        // Alpha is 0 at offset 0.55 or below and 1 at 0.85 or above. Example: offset 0.7 gives
        // zoomIn 0.5 and alpha 0.25 × 2 = 0.5.
        fl.setAlpha((3f - 2f * zoomIn) * (zoomIn * zoomIn));
        // The key joins item key, image URL and image version, so a new version of the same URL
        // also forces a reload.
        String stableImageKey = itemKey + "#" + (img != null ? img.url : null) + "|" + (img != null ? img.version : null);
        // An unchanged key skips clearing and reloading, so repeated calls during scrolling cost
        // no image work.
        if (!StringUtils.areEqual(bgKeys[slot], stableImageKey)) {
            bgKeys[slot] = stableImageKey;
            ImageView bg = this.bgImages[slot];
            ImageRequestManager rm = this.imageRequests;
            // The old request is cleared and the drawable dropped first, so the slot never shows
            // the previous item's image.
            rm.clear(bg);
            bg.setImageDrawable(null);
            ImageSource source = ImageSourceResolver.resolve(img);
            // With backgrounds disabled the slot stays empty, but the key is still recorded.
            if (source != null && !style.backgroundsDisabled) {
                // Decoded at only 16 by 24 px in RGB_565, so each background bitmap is tiny no
                // matter the view size.
                rm.load(source)
                        .override(16, 24)
                        .centerCrop()
                        .format(BitmapDecodeFormat.PREFER_RGB_565)
                        .diskCacheStrategy(CachePolicy.DEFAULT)
                        .dontAnimate()
                        .into(bg);
            }
        }
    }

    // Registers the pre-draw and global focus listeners while attached; when items already exist,
    // the retry count is reset and a settle check is queued.
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        getViewTreeObserver().addOnGlobalFocusChangeListener(focusChangeListener);
        // With no items, triggerSettle would return at once, so no check is queued.
        if (!displayItems.isEmpty()) {
            settleRetries = 0;
            scheduleSettle();
        }
    }

    // Removes both tree listeners and cancels a pending settle check, so triggerSettle does not
    // run while detached.
    @Override
    public final void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        getViewTreeObserver().removeOnGlobalFocusChangeListener(focusChangeListener);
        removeCallbacks(settleTask);
        super.onDetachedFromWindow();
    }

    // Places every child from the measured sizes and CardStyle, then rebuilds the placeholder
    // shapes for the current mode.
    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        // The grid covers the whole view.
        rowList.layout(0, 0, r - l, b - t);
        CardStyle style = this.style;
        // The image clip starts at insetLeft, and at insetTop plus imageInset.
        final int clipL = MathUtils.round(style.insetLeft);
        final int clipT = MathUtils.round(style.insetTop + style.imageInset);
        imageClip.layout(clipL, clipT, imageClip.getMeasuredWidth() + clipL, imageClip.getMeasuredHeight() + clipT);
        // Oversized background images overflow the clip on every side.
        for (ImageView bg : bgImages) {
            // Background images are measured at 1.6 times the clip and shifted back by 30% on each
            // axis, so they overflow each side by 30%. Example: a 200 px clip gives a 320 px image
            // at x = -60, ending at 260.
            int ix = -MathUtils.round(imageClip.getMeasuredWidth() * 0.3f);
            int iy = -MathUtils.round(imageClip.getMeasuredHeight() * 0.3f);
            bg.layout(ix, iy, bg.getMeasuredWidth() + ix, bg.getMeasuredHeight() + iy);
        }
        // Both overlays cover the clip exactly.
        overlayA.layout(0, 0, imageClip.getMeasuredWidth(), imageClip.getMeasuredHeight());
        overlayB.layout(0, 0, imageClip.getMeasuredWidth(), imageClip.getMeasuredHeight());
        float s = style.unit();
        // Card layers, the info layer and the placeholder layer share this origin, so they draw
        // over one another.
        final int pad = MathUtils.round(style.insetLeft + style.infoPadding);
        final int cTop = MathUtils.round(style.insetTop + style.imageInset + style.infoOffsetTop);
        int slot = 0;
        for (FrameLayout fl : cardLayers) {
            fl.layout(pad, cTop, fl.getMeasuredWidth() + pad, fl.getMeasuredHeight() + cTop);
            TextView title = titleViews[slot];
            TextView subtitle = subtitleViews[slot];
            slot++;
            // Expanded mode shows the title alone at the top of the layer.
            if (style.expanded) {
                // Expanded mode shows only the title; the subtitle is hidden.
                title.layout(0, 0, title.getMeasuredWidth(), title.getMeasuredHeight());
                subtitle.layout(0, 0, 0, 0);
            } else {
                // Default mode puts the subtitle first and the title 2 units below it.
                subtitle.layout(0, 0, subtitle.getMeasuredWidth(), subtitle.getMeasuredHeight());
                int titleTop = MathUtils.round(2f * s) + subtitle.getMeasuredHeight();
                title.layout(0, titleTop, title.getMeasuredWidth(), title.getMeasuredHeight() + titleTop);
            }
        }
        infoLayer.layout(pad, cTop, infoLayer.getMeasuredWidth() + pad, infoLayer.getMeasuredHeight() + cTop);
        gradientLayer.layout(pad, cTop, gradientLayer.getMeasuredWidth() + pad, gradientLayer.getMeasuredHeight() + cTop);
        // Expanded placement: the headline sits one title line plus one unit down, with the icon
        // row at badgeTop.
        if (style.expanded) {
            // A title line is taken as 1.2 times the title text size, rounded up. Example: 17
            // gives ceil(20.4) = 21.
            float hGap = (float) Math.ceil(style.titleTextSize * 1.2f);
            int headlineTop = MathUtils.round(style.unit() + hGap);
            headline.layout(0, headlineTop, headline.getMeasuredWidth(), headline.getMeasuredHeight() + headlineTop);
            // Icons are spaced by their own width plus 5 units, by index, visible or not.
            int ix = MathUtils.round(s * 5f);
            int iconTop = badgeTop();
            int index = 0;
            for (ImageView icon : iconViews) {
                int iconL = (icon.getMeasuredWidth() + ix) * index;
                icon.layout(iconL, iconTop, icon.getMeasuredWidth() + iconL, icon.getMeasuredHeight() + iconTop);
                index += 1;
            }
            // Run after the icons so the badge follows the loaded icon count.
            layoutBadge();
        } else {
            float s2 = style.unit();
            // Default placement: the tag row sits at 39 units, and tags are spaced by 5 units.
            int ty = MathUtils.round(39f * s2);
            int tx = MathUtils.round(s2 * 5f);
            int tagX = 0;
            // Only visible tags take space; hidden ones keep their previous bounds.
            for (TextView tag : tagViews) {
                if (tag.getVisibility() == VISIBLE) {
                    int tagWidth = tag.getMeasuredWidth();
                    int tagRight = tagX + tagWidth;
                    // A tag that would run past the info layer's width is collapsed, and x does
                    // not advance, so a narrower later tag can still fit.
                    if (tagRight > infoLayer.getMeasuredWidth()) {
                        tag.layout(0, 0, 0, 0);
                    } else {
                        tag.layout(tagX, ty, tagRight, tag.getMeasuredHeight() + ty);
                        tagX += tagWidth + tx;
                    }
                }
            }
            // The description starts 61 units down, the same top onMeasure uses to work out its
            // line count.
            int st = MathUtils.round(61f * s);
            subtitle.layout(0, st, subtitle.getMeasuredWidth(), subtitle.getMeasuredHeight() + st);
        }
        // Placeholder shapes, rebuilt on every layout, shown until the info layer fades in.
        gradientLayer.removeAllViews();
        // Placeholder boxes are stored as left, top, width and height, with a matching radius at
        // the same index in radii.
        float unit = style.unit();
        float cardBand = style.contentWidth;
        // Text bars are 8.5 units tall with half-height radii, which makes pill shapes.
        float panelHeight = 8.5f * unit;
        ArrayList<float[]> boxes = new ArrayList<>();
        ArrayList<Float> radii = new ArrayList<>();
        if (!style.expanded) {
            float hero = style.heroSize;
            // A zero, negative or NaN heroSize falls back to 25 units, the same rule onMeasure
            // uses.
            if (!(hero > 0f)) {
                hero = 25f * style.unit();
            }
            // The hero placeholder is a circle aligned to the right edge of the content band, one
            // unit down.
            boxes.add(new float[]{cardBand - hero, unit, hero, hero});
            radii.add(hero / 2f);
            float tagHeight = style.tagHeight();
            // Three tag pills at 40 units, with fixed left offsets and widths in units.
            float[] tagLefts = {0f, 59f, 92f};
            float[] tagWidths = {54f, 28f, 34f};
            for (int i = 0; i < 3; i++) {
                boxes.add(new float[]{tagLefts[i] * unit, 40f * unit, tagWidths[i] * unit, tagHeight});
                radii.add(tagHeight / 2f);
            }
            // Up to five text bars, each a fixed fraction of the content width.
            float[] alphas = {0.97f, 0.92f, 0.95f, 0.88f, 0.60f};
            for (int i = 0; i < 5; i++) {
                // Bars start at 64 units and repeat every 13. Example: unit 2 places the first two
                // at 128 and 154 px.
                float rowY = (i * 13f + 64f) * unit;
                // Bars that would run past the placeholder layer's height stop the loop, so a
                // short layer gets fewer bars.
                if (rowY + panelHeight > gradientLayer.getMeasuredHeight()) break;
                boxes.add(new float[]{0f, rowY, alphas[i] * cardBand, panelHeight});
                radii.add(panelHeight / 2f);
            }
        } else {
            // Expanded placeholders: a headline bar at the headline's position, 62% of the band
            // wide, plus four icon boxes.
            float headlineTop = (float) Math.ceil(style.titleTextSize * 1.2f);
            boxes.add(new float[]{0f, MathUtils.round(style.unit() + headlineTop), cardBand * 0.62f, panelHeight});
            radii.add(panelHeight / 2f);
            // The icon boxes use the same top and spacing as the real icons, so the fade between
            // the two does not jump.
            float iconTop = badgeTop();
            for (int i = 0; i < 4; i++) {
                float iconWidth = style.iconWidth;
                boxes.add(new float[]{(5f * unit + iconWidth) * i, iconTop, iconWidth, style.iconHeight});
                radii.add(6f * unit);
            }
        }
        {
            // Each panel is measured and laid out straight away, because it is added during layout
            // and would not otherwise get bounds in this pass.
            int index = 0;
            for (float[] box : boxes) {
                View panel = new View(reactContext);
                float radius = radii.get(index);
                GradientDrawable shape = new GradientDrawable();
                shape.setCornerRadius(radius);
                shape.setColor(style.placeholderColor);
                panel.setBackground(shape);
                // Box sizes are rounded and measured with EXACTLY, so each panel takes precisely
                // its box.
                panel.measure(View.MeasureSpec.makeMeasureSpec(MathUtils.round(box[2]), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(MathUtils.round(box[3]), View.MeasureSpec.EXACTLY));
                gradientLayer.addView(panel);
                panel.layout(MathUtils.round(box[0]), MathUtils.round(box[1]), MathUtils.round(box[0] + box[2]), MathUtils.round(box[1] + box[3]));
                index++;
            }
        }
    }

    /** Top of the expanded icon row inside the info layer. */
    public final int badgeTop() {
        // Adds one unit, a title line (1.2 times the title size) and a subtitle line (1.3 times
        // the subtitle size), then a 4-unit gap. Example: unit 1, title 17 and subtitle 10 give 1
        // + 21 + 13 + 4 = 39.
        CardStyle style = this.style;
        float titleHeight = (float) Math.ceil(style.titleTextSize * 1.2f);
        float headlineBottom = style.unit() + titleHeight + (float) Math.ceil(style.subtitleTextSize * 1.3f);
        return MathUtils.round(style.unit() * 4.0f + headlineBottom);
    }

    // Takes the given size as is, then measures each child to a size derived from CardStyle;
    // children unused in the current mode are measured to zero.
    @Override
    public final void onMeasure(int widthSpec, int heightSpec) {
        // The spec modes are ignored, so the parent must give real sizes.
        int w = MeasureSpec.getSize(widthSpec);
        int h = MeasureSpec.getSize(heightSpec);
        setMeasuredDimension(w, h);
        // f turns each pixel size into the spec value handed to measure().
        MeasureSpecFunction f = new MeasureSpecFunction(27);
        int lWidth = ((Number) f.invoke(w)).intValue();
        int lHeight = ((Number) f.invoke(h)).intValue();
        // The grid is measured to the full view.
        rowList.measure(lWidth, lHeight);
        CardStyle style = this.style;
        float wLeft = style.insetLeft;
        float contentRight = style.infoPadding + wLeft + style.contentWidth + style.infoPaddingEnd;
        // The clip spans the focused card plus the info column, minus imageInset. Example:
        // cardWidth 100 at scale 1.5, infoPadding 10, contentWidth 200, infoPaddingEnd 10 and
        // imageInset 4 give 150 + 220 − 4 = 366.
        int pWidth = MathUtils.round(style.cardWidth * style.focusScale + contentRight - style.imageInset - wLeft);
        // Height is the focused card's height minus imageInset at top and bottom.
        final int pHeight = MathUtils.round(style.cardHeight * style.focusScale - style.imageInset * 2f);
        int clipWidthSpec = ((Number) f.invoke(pWidth)).intValue();
        int clipHeightSpec = ((Number) f.invoke(pHeight)).intValue();
        imageClip.measure(clipWidthSpec, clipHeightSpec);
        // Backgrounds are 1.6 times the clip on both axes, matching the -30% offsets in onLayout.
        for (ImageView bg : bgImages) bg.measure(((Number) f.invoke(MathUtils.round(pWidth * 1.6f))).intValue(), ((Number) f.invoke(MathUtils.round(pHeight * 1.6f))).intValue());
        overlayA.measure(((Number) f.invoke(pWidth)).intValue(), ((Number) f.invoke(pHeight)).intValue());
        overlayB.measure(((Number) f.invoke(pWidth)).intValue(), ((Number) f.invoke(pHeight)).intValue());
        float s = style.unit();
        final int contentWidth = MathUtils.round(style.contentWidth);
        // Text line heights are rounded up from 1.2 and 1.3 times the font size, as in badgeTop
        // and onLayout.
        int titleHeight = (int) (float) Math.ceil(style.titleTextSize * 1.2f);
        int subtitleHeight = (int) (float) Math.ceil(style.subtitleTextSize * 1.3f);
        int bandWidth;
        if (style.expanded) {
            bandWidth = contentWidth;
        } else {
            // Default mode leaves room for the hero shape on the right.
            float contentBand = style.contentWidth;
            float heroSize = style.heroSize;
            // Default band width is the content width minus the hero size and a 6-unit gap, never
            // below 0.
            bandWidth = Math.max(0, MathUtils.round(contentBand - (!(heroSize > 0f) ? 25f * style.unit() : heroSize) - 6f * s));
        }
        int slot = 0;
        for (FrameLayout fl : cardLayers) {
            // Default card layers hold the subtitle, a 2-unit gap and the title; expanded layers
            // hold the title only.
            fl.measure(((Number) f.invoke(bandWidth)).intValue(), ((Number) f.invoke(style.expanded ? titleHeight : MathUtils.round(2f * s) + (titleHeight + subtitleHeight))).intValue());
            TextView title = titleViews[slot];
            TextView subtitle = subtitleViews[slot];
            title.measure(((Number) f.invoke(bandWidth)).intValue(), ((Number) f.invoke(titleHeight)).intValue());
            subtitle.measure(((Number) f.invoke(style.expanded ? 0 : bandWidth)).intValue(), ((Number) f.invoke(style.expanded ? 0 : subtitleHeight)).intValue());
            slot++;
        }
        // Info layer: from the text offset down to the bottom of the image clip.
        float clipTop = style.insetTop + style.imageInset;
        float textTop = style.infoOffsetTop + clipTop;
        // Info height runs from the text top to the clip bottom, less infoPadding, which equals
        // pHeight − infoPadding − infoOffsetTop.
        int infoMaxH = MathUtils.round(clipTop + pHeight - style.infoPadding - textTop);
        // Large offsets could make the height negative, so it is held at zero.
        infoMaxH = Math.max(0, infoMaxH);
        infoLayer.measure(((Number) f.invoke(contentWidth)).intValue(), ((Number) f.invoke(infoMaxH)).intValue());
        gradientLayer.measure(((Number) f.invoke(contentWidth)).intValue(), ((Number) f.invoke(infoMaxH)).intValue());
        // The expanded headline is measured at a single subtitle-sized line.
        int headlineHeight = (int) (float) Math.ceil(style.subtitleTextSize * 1.3f);
        if (style.expanded) {
            headline.setMaxLines(1);
            headline.measure(((Number) f.invoke(contentWidth)).intValue(), ((Number) f.invoke(headlineHeight)).intValue());
            // Views unused in expanded mode are measured to zero.
            subtitle.measure(((Number) f.invoke(0)).intValue(), ((Number) f.invoke(0)).intValue());
            for (ImageView icon : iconViews)
                icon.measure(((Number) f.invoke(MathUtils.round(style.iconWidth))).intValue(), ((Number) f.invoke(MathUtils.round(style.iconHeight))).intValue());
            countBadge.measure(((Number) f.invoke(MathUtils.round(style.iconWidth))).intValue(), ((Number) f.invoke(MathUtils.round(style.iconHeight))).intValue());
            for (TextView tag : tagViews) tag.measure(((Number) f.invoke(0)).intValue(), ((Number) f.invoke(0)).intValue());
            // Expanded mode is fully measured, so the default-mode measuring below is skipped.
            return;
        }
        headline.measure(((Number) f.invoke(0)).intValue(), ((Number) f.invoke(0)).intValue());
        // Default mode: the description gets as many lines as fit below its 61-unit top.
        float clampLines = style.descriptionTextSize * 1.32f;
        // Each description line is 1.32 times its text size; a zero or negative size gives zero
        // lines.
        int lines;
        if (clampLines > 0f) {
            // Example: infoMaxH 200, unit 1 and text size 10 give (200 − 61) / 13.2 = 10.5, so 10
            // lines and a height of 132 px.
            lines = (int) (float) Math.floor(Math.max(0f, infoMaxH - 61f * s) / clampLines);
        } else {
            lines = 0;
        }
        // maxLines is never below 1, even when the measured height is zero lines.
        subtitle.setMaxLines(Math.max(1, lines));
        subtitle.measure(((Number) f.invoke(contentWidth)).intValue(), ((Number) f.invoke(MathUtils.round(lines * clampLines))).intValue());
        for (ImageView icon : iconViews)
            icon.measure(((Number) f.invoke(0)).intValue(), ((Number) f.invoke(0)).intValue());
        // Tags are measured AT_MOST the content width, so each is only as wide as its text;
        // onLayout collapses those that overflow the row.
        for (TextView tag : tagViews)
            tag.measure(View.MeasureSpec.makeMeasureSpec(contentWidth, View.MeasureSpec.AT_MOST), ((Number) f.invoke(MathUtils.round(style.tagHeight()))).intValue());
        countBadge.measure(((Number) f.invoke(0)).intValue(), ((Number) f.invoke(0)).intValue());
    }

    /** Posts a single follow-up task per burst of layout requests. */
    @Override
    public final void requestLayout() {
        // The follow-up is posted once per burst; later calls skip it while requestLayoutPending
        // stays true.
        super.requestLayout();
        DeferredAction task = requestLayoutTask;
        // The null check covers calls made before the constructor assigns the task.
        if (task != null && !requestLayoutPending) {
            requestLayoutPending = true;
            post(task);
        }
    }

    // Stores the map only; binding reads cardsByKey.
    public final void setCardDetails(Map<String, CardDetails> cardDetails) {
        this.cardDetails = cardDetails;
    }

    public final ReadableMap getFocusCommand() {
        return focusCommand;
    }

    public final void setFocusCommand(ReadableMap focusCommand) {
        this.focusCommand = focusCommand;
    }

    // Stores the list only; settle and bind code read displayItems.
    public final void setItems(List<CardItem> items) {
        this.items = items;
    }

    public final boolean getRailEnabled() {
        return railEnabled;
    }

    public final void setRailEnabled(boolean railEnabled) {
        this.railEnabled = railEnabled;
    }

    public final boolean getRailHasFocus$app_release() {
        return railHasFocus;
    }

    public final void setRailHasFocus$app_release(boolean railHasFocus) {
        this.railHasFocus = railHasFocus;
    }

    public final CardStyle getStyle() {
        return style;
    }

    public final boolean getStyleDirty() {
        return styleDirty;
    }

    // Lets the style handler mark or clear a pending restyle.
    public final void setStyleDirty(boolean styleDirty) {
        this.styleDirty = styleDirty;
    }
}
