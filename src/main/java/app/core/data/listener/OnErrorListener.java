/*
 * Receives an error text with its from value and ErrorCode.
 */
package app.core.data.listener;

import app.core.data.model.ErrorCode;

public interface OnErrorListener {
    void onErrorResponse(String error, int from, ErrorCode errorCode);
}
