/*
 * An unchecked exception with no message, thrown by RepeatManager when no neighbouring item can be
 * returned.
 */
package lib.lannovik.repeat;

@SuppressWarnings("serial")
public class RepeatException extends RuntimeException {
}
