/*
 * ApiException with code 1009 and a fixed message.
 */
package app.errors;

public final class PayloadTooLargeException extends ApiException {
    public PayloadTooLargeException() {
        super(1009, "Payloadsize is to big...");
    }
}
