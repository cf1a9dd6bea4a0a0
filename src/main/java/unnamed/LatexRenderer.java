package unnamed;

/** Renders LaTeX math nodes; supplied by the optional math renderer. */
public interface LatexRenderer {
}
