/*
 * Stand-in for javax.jnlp.UnavailableServiceException of the Java Web Start API, which no registry serves.
 */
package javax.jnlp;

/** Thrown when a requested JNLP service is not available. */
public class UnavailableServiceException extends Exception {

    public UnavailableServiceException(String message) {
        super(message);
    }
}
