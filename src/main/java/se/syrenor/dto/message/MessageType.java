/*
 * Holds the four message type names as plain String constants, not an enum.
 */
package se.syrenor.dto.message;

/**
 * <p>Possible message types</p>
 */
public class MessageType {
    public static final String EMERGENCY = "emergency";
    public static final String WARNING = "warning";
    public static final String INFO = "info";
    public static final String BLOCKING = "blocking";
}
