package app.errors;

public final class RequestException extends ApiException {
    /**
     * Code 1002 as in the String constructor, but with no message.
     */
    public RequestException() {
    }

    public RequestException(String str) {
        super(1002, str);
    }
}
