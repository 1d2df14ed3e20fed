package com.cyvavex.robyte.exceptions;

/**
 * Thrown when no socket is available.
 */
public class SocketNotAvailableException extends Exception {
    /**
     * Fixed serialization version so serialized instances stay compatible while the class shape is
     * unchanged.
     */
    private static final long serialVersionUID = -202225922519888810L;
}
