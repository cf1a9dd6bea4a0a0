// Stand-in for Expo's expo.modules.kotlin.exception.CodedException (an unchecked error with a cause).
package expo.modules.kotlin.exception;

public class CodedException extends RuntimeException {
    public CodedException(String message, Throwable cause) {
        super(message, cause);
    }
}
