package unnamed;

/** What a call is made for; its contents are up to the caller. */
public class CallRequest {
}
