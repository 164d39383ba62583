/*
 * Checked exception carrying a numeric error code; the no-argument constructor defaults it to
 * 1002, the others take it explicitly.
 */
package app.errors;

public class ApiException extends Exception {
    public final int errorCode;

    public ApiException() {
        this.errorCode = 1002;
    }

    public ApiException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public ApiException(int errorCode, Exception cause) {
        super(cause);
        this.errorCode = errorCode;
    }
}
