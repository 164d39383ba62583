/*
 * ApiException whose every constructor yields code 1002, the no-argument one through the parent
 * default.
 */
package app.errors;

public final class BadRequestException extends ApiException {
    public BadRequestException() {
    }

    public BadRequestException(String message) {
        super(1002, message);
    }

    public BadRequestException(IllegalArgumentException cause) {
        super(1002, cause);
    }
}
