package unnamed;

/** A card swiped along a rail; TaskInvoker kind 2 gives its edge offset from the rail's style. */
public class SwipeCard {
    public CardRailView rail;
}
