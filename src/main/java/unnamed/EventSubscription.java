package unnamed;

/** What unsubscribe takes back. */
public interface EventSubscription {
}
