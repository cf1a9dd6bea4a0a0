package unnamed;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/** The rail's grid items: one focusable card slot per display item, sized from the style. */
public final class CardAdapter extends RecyclerView.Adapter<CardAdapter.CardHolder> {
    public static final class CardHolder extends RecyclerView.ViewHolder {
        public CardHolder(FocusableCardView card) {
            super(card);
        }
    }

    public final CardRailView view;

    public CardAdapter(CardRailView view, int kind) {
        this.view = view;
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardHolder(new FocusableCardView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(CardHolder holder, int position) {
        CardStyle style = view.style;
        // The spacing goes after each card, so card centres are one step (width + spacing) apart.
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(MathUtils.round(style.cardWidth), MathUtils.round(style.cardHeight));
        lp.rightMargin = MathUtils.round(style.cardSpacing);
        holder.itemView.setLayoutParams(lp);
    }

    @Override
    public int getItemCount() {
        return view.displayItems.size();
    }
}
