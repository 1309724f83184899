/*
 * An engine exception subtype for scene failures, so handlers can catch it apart from other
 * EngineExceptions.
 */
package net.po.enceladus.exceptions;

/**
 * Error raised while building, loading or switching scenes.
 */
public class SceneException extends EngineException {

    private static final long serialVersionUID = 1L;

    public SceneException(String message) {
        super(message);
    }

    public SceneException(Throwable cause) {
        super(cause);
    }
}
