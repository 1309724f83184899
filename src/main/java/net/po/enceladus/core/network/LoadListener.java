/*
 * Callback for network transfers: progress values and a final result.
 */
package net.po.enceladus.core.network;

public interface LoadListener {
  public void onProgress(float loaded);

  public void onComplete(String text, int responseCode);
}
