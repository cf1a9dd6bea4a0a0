package unnamed;

/**
 * Told as references to documents come and go inside a transaction, so documents nothing holds
 * any more can be evicted when the transaction commits.
 */
public interface KeyReferenceTracker {
    void startTransaction();

    void addReference(DocumentKey key);

    void removeReference(DocumentKey key);

    void addCandidate(DocumentKey key);

    void removeTarget(TargetData data);

    void togglePending(DocumentKey key);

    void onTransactionCommitted();

    void setPinnedKeys(PinnedKeys pins);

    long getMaxAge();
}
