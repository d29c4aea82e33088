package app.core.data.model;

/**
 * How a remote call ended.
 */
public enum ErrorCode {
    NONE, HTTP_ERROR, NETWORK_ERROR
}
