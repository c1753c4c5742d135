/*
 * Receives the text that a Webservices task produced, delivered on the main thread.
 */
package webservices;

public interface AsyncListner {
    void onComplete(String item);
}
