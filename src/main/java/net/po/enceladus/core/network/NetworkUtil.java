/*
 * Static HTTP helpers that block the calling thread, so listener callbacks run on that thread.
 * fetchText sends a GET with Apache HttpClient and passes the body or status to a LoadListener.
 * postData and uploadWithProgress both send a stream as one multipart form file part named "file"
 * through HttpURLConnection. postData returns the response body, and uploadWithProgress reports
 * progress and then the status. isConnected and isWifiConnected query ConnectivityManager through
 * GameConfig.activity, so that field must be set first.
 */
package net.po.enceladus.core.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.po.enceladus.core.GameConfig;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.ByteArrayBuffer;

public class NetworkUtil {
  /**
   * Calls onComplete once on each normal path: the text and 200, null and the status for other
   * codes, or null and 0 when an IOException occurs.
   */
  public static void fetchText(String url, LoadListener listener) {
    int responseCode = 0;
    HttpClient client = new DefaultHttpClient();
    HttpGet request = new HttpGet(url);
    request.setHeader("User-Agent", "android");

    try {
      HttpResponse response = client.execute(request);
      responseCode = response.getStatusLine().getStatusCode();

      if (responseCode != 200) {
        listener.onComplete(null, responseCode);
        return;
      }
      InputStream is = response.getEntity().getContent();
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      byte[] buf = new byte[512];
      int rc;
      while ((rc = is.read(buf)) != -1) {
        baos.write(buf, 0, rc);
      }
      // Decodes the bytes with the platform default charset.
      listener.onComplete(new String(baos.toByteArray()), responseCode);
    } catch (IOException e) {
      listener.onComplete(null, 0);
    } finally {
      // Runs after the early return, after success and after an IOException, so the client's
      // connections are released in each case.
      client.getConnectionManager().shutdown();
    }
  }

  /**
   * Returns the response body as an in-memory stream. Returns null when offline or when any
   * exception occurs, and the status code is not reported to the caller.
   */
  public static InputStream postData(final String urlServer, final ByteArrayInputStream srcStream) {
    InputStream result = null;

    if (!isConnected())
      return null;

    try {
      String lineEnd = "\r\n";
      String twoHyphens = "--";
      String boundary = "*****";
      DataOutputStream os;

      URL url = new URL(urlServer);
      HttpURLConnection connection = (HttpURLConnection) url.openConnection();
      connection.setDoInput(true);
      connection.setDoOutput(true);
      connection.setUseCaches(false);
      connection.setRequestMethod("POST");
      connection.setRequestProperty("Connection", "Keep-Alive");
      // The boundary in this header must match the delimiter lines written into the body. The
      // closing delimiter adds "--" after the boundary.
      connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

      os = new DataOutputStream(connection.getOutputStream());
      os.writeBytes(twoHyphens + boundary + lineEnd);
      os.writeBytes("Content-Disposition: form-data; name=\"file\";filename=\"data.dat\"" + lineEnd);
      os.writeBytes(lineEnd);

      // For a ByteArrayInputStream, available() is the count of unread bytes, so a 2.5 MB source
      // is sent as 1 MB, 1 MB and 0.5 MB. An empty source gives a zero-length buffer, the loop is
      // skipped and an empty file part is sent.
      int bytesAvailable = srcStream.available();
      int maxBufferSize = 1024 * 1024;
      int bufferSize = Math.min(bytesAvailable, maxBufferSize);

      byte[] buffer = new byte[bufferSize];

      // read file and write it into form...
      int bytesRead = srcStream.read(buffer, 0, bufferSize);

      while (bytesRead > 0) {
        os.write(buffer, 0, bufferSize);
        bytesAvailable = srcStream.available();
        bufferSize = Math.min(bytesAvailable, maxBufferSize);
        bytesRead = srcStream.read(buffer, 0, bufferSize);
      }

      // send multipart form data necesssary after file data...
      os.writeBytes(lineEnd);
      os.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
      // Reading the status completes the request before the body is read. For error statuses
      // getInputStream throws, which ends in the catch and returns null.
      connection.getResponseCode();
      connection.getResponseMessage();

      InputStream is = connection.getInputStream();
      BufferedInputStream bs = new BufferedInputStream(is);

      // Starts with room for 50 bytes and grows as the response is appended one byte at a time.
      ByteArrayBuffer baf = new ByteArrayBuffer(50);

      int current = 0;
      while ((current = bs.read()) != -1) {
        baf.append((byte) current);
      }

      // close streams
      srcStream.close();
      os.flush();
      os.close();
      bs.close();
      connection.disconnect();

      result = new ByteArrayInputStream(baf.toByteArray());
    } catch (Exception e) {}

    return result;
  }

  /**
   * Builds the same multipart body as postData, but calls onProgress after each chunk and then
   * calls onComplete once. That call receives "fail" and 0 when offline or when an exception
   * occurs before the status is read.
   */
  public static void uploadWithProgress(final String urlServer, final InputStream srcStream,
      LoadListener listener) {

    if (!isConnected()) {
      listener.onComplete("fail", 0);
      return;
    }

    String responseMsg = "fail";
    int responseCode = 0;
    try {
      String lineEnd = "\r\n";
      String twoHyphens = "--";
      String boundary = "*****";
      DataOutputStream os;

      URL url = new URL(urlServer);
      HttpURLConnection connection = (HttpURLConnection) url.openConnection();
      connection.setDoInput(true);
      connection.setDoOutput(true);
      connection.setUseCaches(false);
      connection.setRequestMethod("POST");
      connection.setRequestProperty("Connection", "Keep-Alive");
      connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

      os = new DataOutputStream(connection.getOutputStream());
      os.writeBytes(twoHyphens + boundary + lineEnd);
      os.writeBytes("Content-Disposition: form-data; name=\"file\";filename=\"data.dat\"" + lineEnd);
      os.writeBytes(lineEnd);

      int bytesAvailable = srcStream.available();
      // The percentage is measured against what available() reports before the first read. An
      // empty source skips the loop, so no division happens.
      final int streamSize = bytesAvailable;
      int maxBufferSize = 1024 * 1024;
      int bufferSize = Math.min(bytesAvailable, maxBufferSize);

      byte[] buffer = new byte[bufferSize];

      float totalBytes = 0;
      // read file and write it into form...
      int bytesRead = srcStream.read(buffer, 0, bufferSize);

      while (bytesRead > 0) {
        os.write(buffer, 0, bufferSize);
        totalBytes += bufferSize;

        // For a 2.5 MB stream, the 1 MB chunks give 1 / 2.5 = 0.4, then 0.8 and 1, reported as 40,
        // 80 and 100.
        float progress = (totalBytes / streamSize);

        bytesAvailable = srcStream.available();
        bufferSize = Math.min(bytesAvailable, maxBufferSize);
        bytesRead = srcStream.read(buffer, 0, bufferSize);
        listener.onProgress(progress * 100.0f);
      }

      // send multipart form data necesssary after file data...
      os.writeBytes(lineEnd);
      os.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
      // The code and message are kept in locals first, so an exception while closing streams still
      // reports them.
      responseCode = connection.getResponseCode();
      responseMsg = connection.getResponseMessage();

      srcStream.close();
      os.flush();
      os.close();

    } catch (Exception e) {}

    listener.onComplete(responseMsg, responseCode);
  }

  /**
   * True only when an active network exists, it is Wi-Fi, and it is connected. No active network
   * gives false.
   */
  public static boolean isWifiConnected() {
    ConnectivityManager connectivityManager;
    connectivityManager = (ConnectivityManager) GameConfig.activity
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = connectivityManager.getActiveNetworkInfo();

    boolean result = false;
    result =
        info != null && info.getType() == ConnectivityManager.TYPE_WIFI ? info.isConnected() : false;
    return result;
  }

  public static boolean isConnected() {
    ConnectivityManager connectivityManager;
    connectivityManager = (ConnectivityManager) GameConfig.activity
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = connectivityManager.getActiveNetworkInfo();

    return info != null && info.isConnected();
  }

}
