package app.bridge;

/** Thrown when the app set storage cannot be written. */
public class AppSetException extends Exception {
    public AppSetException(String message) {
        super(message);
    }
}
