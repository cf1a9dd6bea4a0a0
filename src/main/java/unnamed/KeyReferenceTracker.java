package unnamed;

/**
 * Told as references to documents come and go inside a transaction, so documents nothing holds
 * any more can be evicted when the transaction commits.
 */
public interface KeyReferenceTracker {
    void startTransaction();

    void addReference(DocumentKey key);

    void removeReference(DocumentKey key);

    void addListener(DocumentKey key);

    void onTransaction(TargetData data);

    void togglePending(DocumentKey key);

    void onTransactionCommitted();

    void setListener(PinnedKeys pins);

    long getMaxAge();
}
