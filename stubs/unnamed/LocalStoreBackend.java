// Stand-in for the remote document store's backend (Firestore's, reached over the network) that
// answers aggregate queries: it answers from the values a test puts in results for a query; a
// query without values fails.
package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class LocalStoreBackend {
    public final Map<CoreQuery, Map<Object, Object>> results = new ConcurrentHashMap<>();

    public Map<Object, Object> runAggregateQuery(CoreQuery query, List aggregates) {
        Map<Object, Object> values = results.get(query);
        if (values == null) throw new IllegalStateException("No aggregate values for this query");
        Map<Object, Object> answer = new HashMap<>();
        for (Object aggregate : aggregates) answer.put(aggregate, values.get(aggregate));
        return answer;
    }
}
