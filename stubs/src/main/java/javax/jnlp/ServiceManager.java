/*
 * Stand-in for javax.jnlp.ServiceManager of the Java Web Start API, which no registry serves.
 * Only the member the project calls.
 */
package javax.jnlp;

/**
 * Looks up JNLP services. Outside Java Web Start no service is available, so every lookup
 * throws UnavailableServiceException, as the real API does when no JNLP client is running.
 */
public final class ServiceManager {

    public static Object lookup(String name) throws UnavailableServiceException {
        throw new UnavailableServiceException("no JNLP service outside Java Web Start: " + name);
    }
}
