package app.errors;

public final class BadRequestException extends ApiException {
    /**
     * Code 1002 as in the other constructors, but with a null message.
     */
    public BadRequestException() {
    }

    public BadRequestException(String str) {
        super(1002, str);
    }

    public BadRequestException(IllegalArgumentException illegalArgumentException) {
        super(1002, illegalArgumentException);
    }
}
