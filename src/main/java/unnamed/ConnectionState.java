/*
 * Names the stages of a connection, from disconnected to connected.
 */
package unnamed;

public enum ConnectionState {
    Disconnected,
    GettingToken,
    Connecting,
    Authenticating,
    Connected,
}
