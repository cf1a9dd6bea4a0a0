/*
 * Resolves a host name over DNS over HTTPS by trying each server in turn against one shared
 * deadline. For each server, every record type is queried in sequence, and the A and AAAA
 * addresses are gathered into one list. The answer's TTL is the smallest record TTL, in
 * milliseconds. An IOException from a server moves on to the next server; if all of them fail, the
 * last error is thrown.
 */
package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.xbill.DNS.AAAARecord;
import org.xbill.DNS.ARecord;
import org.xbill.DNS.DClass;
import org.xbill.DNS.Message;
import org.xbill.DNS.Name;
import org.xbill.DNS.Rcode;
import org.xbill.DNS.Record;
import org.xbill.DNS.Section;

/** Asks DNS over HTTPS servers (RFC 8484 URLs) for a name's addresses; dnsjava does the exchange. */
public final class DohClient implements DohResolver.Client {
    @Override
    public DnsAnswer query(String name, ArrayList servers, List types, long timeoutMs, QueryOptions options) throws IOException {
        // Absolute deadline in ms from the monotonic nanoTime clock; for example, timeoutMs 3000
        // leaves 3000 ms for all servers together.
        long deadline = System.nanoTime() / 1000000L + timeoutMs;
        // Thrown as is only when servers is empty; otherwise it is replaced by each server's error
        // in turn.
        IOException failure = new IOException("No secure DNS server");
        // Servers are tried in order; the first that answers every type wins.
        for (Object server : servers) {
            try {
                return query(name, (String) server, types, deadline);
            } catch (IOException e) {
                failure = e;
            }
        }
        throw failure;
    }

    private static DnsAnswer query(String name, String server, List types, long deadline) throws IOException {
        // Name.fromString against Name.root below makes a name without a trailing dot fully
        // qualified.
        org.xbill.DNS.DohResolver resolver = new org.xbill.DNS.DohResolver(server);
        ArrayList addresses = new ArrayList<>();
        // Stays Long.MAX_VALUE when no A or AAAA record arrives, for example when the answers are
        // empty.
        long ttl = Long.MAX_VALUE;
        for (Object type : types) {
            // One deadline covers every server and type.
            long left = deadline - System.nanoTime() / 1000000L;
            if (left <= 0L) {
                throw new SocketTimeoutException("Secure DNS timed out for " + name);
            }
            resolver.setTimeout(Duration.ofMillis(left));
            Message reply = resolver.send(Message.newQuery(Record.newRecord(Name.fromString(name, Name.root), (Integer) type, DClass.IN)));
            // A code other than NOERROR, such as NXDOMAIN, fails this whole server and discards
            // any addresses already collected.
            if (reply.getRcode() != Rcode.NOERROR) {
                throw new IOException(Rcode.string(reply.getRcode()) + " for " + name);
            }
            for (Record record : reply.getSection(Section.ANSWER)) {
                // Other records (CNAME) only lead to the addresses.
                InetAddress address = record instanceof ARecord ? ((ARecord) record).getAddress()
                        : record instanceof AAAARecord ? ((AAAARecord) record).getAddress() : null;
                if (address != null) {
                    addresses.add(address);
                    // Converts TTL seconds to ms: a 300 s record gives 300000 ms, and the smallest
                    // TTL seen wins.
                    ttl = Math.min(ttl, record.getTTL() * 1000L);
                }
            }
        }
        return new DnsAnswer(addresses, ttl);
    }
}
