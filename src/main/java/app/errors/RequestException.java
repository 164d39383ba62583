/*
 * ApiException with code 1002, from either the parent default or the message constructor.
 */
package app.errors;

public final class RequestException extends ApiException {
    public RequestException() {
    }

    public RequestException(String message) {
        super(1002, message);
    }
}
