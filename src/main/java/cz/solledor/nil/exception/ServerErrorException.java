package cz.solledor.nil.exception;

/**
 * The server answered with a body that is not JSON.
 */
public class ServerErrorException extends Exception {

    /**
     * Checked, so the Json parse methods declare it and callers must handle it.
     */
    public ServerErrorException(String message) {
        super(message);
    }
}
