/*
 * Unchecked exception carrying a numeric error code, which is 0 when none is given.
 */
package app.errors;

public final class ApiRuntimeException extends RuntimeException {
    public final int errorCode;

    public ApiRuntimeException(int errorCode) {
        this.errorCode = errorCode;
    }

    public ApiRuntimeException() {
        this.errorCode = 0;
    }
}
