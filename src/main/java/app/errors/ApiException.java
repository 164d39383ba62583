package app.errors;

public class ApiException extends Exception {
    public final int errorCode;

    /**
     * Without arguments the code is 1002, the same code the request subclasses pass.
     */
    public ApiException() {
        this.errorCode = 1002;
    }

    public ApiException(int i, String str) {
        super(str);
        this.errorCode = i;
    }

    public ApiException(int i, Exception exc) {
        super(exc);
        this.errorCode = i;
    }
}
