package unnamed;

/** The Cast session manager. */
public interface CastSessions {
    CastSessionHandle currentSession();

    void endCurrent(boolean stopCasting);
}
