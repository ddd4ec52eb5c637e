package network;

/**
 * A request that could not be made ready to send, e.g. a body that could not be built.
 */
public class RequestException extends Exception {
}
