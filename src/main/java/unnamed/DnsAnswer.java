package unnamed;

/** Addresses (InetAddress) a DNS query returned, and how long they may be kept. */
public final class DnsAnswer {
    public final Iterable addresses;
    public final long ttlMillis;

    public DnsAnswer(Iterable addresses, long ttlMillis) {
        this.addresses = addresses;
        this.ttlMillis = ttlMillis;
    }
}
