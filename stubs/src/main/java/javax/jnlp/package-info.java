/**
 * Stand-in for the Java Web Start API (javax.jnlp), which no registry serves: only the members the project calls.
 */
package javax.jnlp;
