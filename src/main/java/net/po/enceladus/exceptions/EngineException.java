/*
 * The base unchecked exception of the engine, carrying either a message or a wrapped cause;
 * SceneException narrows it.
 */
package net.po.enceladus.exceptions;

/**
 * Error raised by the engine; unchecked, so scene hooks and the scene manager can throw it
 * without declaring it.
 */
public class EngineException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public EngineException(String message) {
        super(message);
    }

    public EngineException(Throwable cause) {
        super(cause);
    }
}
