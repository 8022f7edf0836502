/*
 * Callback contract through which the native side reports error messages as text.
 */
package mobile;

public interface ExceptionHandler {
    void onException(String errMsg);
}
