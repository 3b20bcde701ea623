/*
 * Stand-in for javax.jnlp.BasicService of the Java Web Start API, which no registry serves.
 * Only the member the project calls.
 */
package javax.jnlp;

import java.net.URL;

/** The basic JNLP service: where the application was loaded from. */
public interface BasicService {

    /** The codebase of the running application. */
    URL getCodeBase();
}
