package unnamed;

/** A child screen of a DetailsFragment. */
public class ChildFragment {
}
