/*
 * Sends an encoded, compressed JSON body by HTTP POST and turns the gzip reply back into decoded
 * text, as shared plumbing for background tasks. A subclass first calls postRequest, which returns
 * the raw response stream or null. It then hands that stream to readDecryptedString, which gunzips
 * it and runs Encrypt2.decode. Failures at every step come back as null rather than as an
 * exception, so callers only need to check for null.
 */
package cn.zenravex.sdkall.frame;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import cn.zenravex.sdkall.frame.core.SdkController;
import cn.zenravex.sdkall.frame.eneity.ExtraData;
import cn.zenravex.sdkall.frame.ssl.NetUtils;
import cn.zenravex.sdkall.frame.util.Logger;

import com.zenravex.encrypt.Encrypt2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.EntityUtils;

public abstract class BaseHttpTask extends AsyncTask {

  /**
   * Returns null when the stream is null, when it decompresses to nothing, when gunzip fails, or
   * when Encrypt2.decode throws; gunzip closes the stream both on success and on an IOException.
   */
  protected String readDecryptedString(InputStream in) {
    String content = null;
    if (in != null) {

      byte[] bytes = gunzip(in);
      if (bytes != null && bytes.length > 0) {

        String json;
        try {
          json = new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
          json = null;
          e.printStackTrace();
        }

        try {
          content = Encrypt2.decode(json, "1");
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    } else {
      return content;
    }
    return content;
  }

  /**
   * Returns the body stream of the first 200 response, which the caller must read and close.
   * Returns null when there is no network, no client or an empty path, when encoding fails, when
   * both attempts fail, or when the thread is interrupted during the pause.
   */
  protected InputStream postRequest(Context context, String path, String requestJson) {
    InputStream in = null;
    if (NetUtils.isNetworkAvailable(context)) {
      HttpClient httpClient = NetUtils.createHttpClient(context);
      if (httpClient == null || TextUtils.isEmpty(path)) {
        return in;
      }

      HttpPost request = new HttpPost(path);
      Logger.debug("--->" + path);
      int status = 0;
      request.setHeader("Content-Type", "text/json");

      // With a null requestJson the POST is sent without a body.
      if (requestJson != null) {
        Logger.debug("请求json--->" + requestJson);
        try {
          // The body is encoded first and then compressed, the reverse of readDecryptedString,
          // which gunzips before decoding.
          String encoded = Encrypt2.encode(requestJson, "1");

          ByteArrayOutputStream encodeBaos = new ByteArrayOutputStream();
          Encrypt2.compress(encodeBaos, encoded, "1");
          byte[] jsonBytes = encodeBaos.toByteArray();

          // byteslength carries the size of the compressed bytes, not the length of the JSON text.
          request.setHeader("byteslength", "" + jsonBytes.length);
          // ByteArrayEntity is repeatable, so the same request can be sent again on the second
          // attempt.
          request.setEntity(new ByteArrayEntity(jsonBytes));

        } catch (Exception e) {
          request.setHeader("zenravexEx", e.getMessage());

          Logger.error("----------------http Exception----------------------");
          // Only the top stack frame is reported, together with the request JSON and URL, and no
          // HTTP call is made.
          StackTraceElement ste = e.getStackTrace()[0];

          ExtraData data = new ExtraData();
          data.fileName = ste.getFileName();
          data.lineNumber = String.valueOf(ste.getLineNumber());
          data.methodName = ste.getMethodName();
          data.errorMessage = e.getMessage();
          data.requestData = requestJson;
          data.url = path;

          SdkController.getInstance(context).reportException(data);

          e.printStackTrace();
          return in;
        }
      }

      // two attempts, pausing after each failed one
      for (int i = 0; i < 2; i++) {
        try {
          HttpResponse response = httpClient.execute(request);
          status = response.getStatusLine().getStatusCode();
          Logger.debug("status == " + status);

          if (status == HttpStatus.SC_OK) {
            in = response.getEntity().getContent();
            return in;
          }
          // Releases the connection before the next attempt.
          EntityUtils.consume(response.getEntity());
        } catch (ClientProtocolException e) {
          Logger.debug("e-->ClientProtocolException");
          e.printStackTrace();
        } catch (IOException e) {
          e.printStackTrace();
        }
        try {
          Thread.sleep(500);
        } catch (InterruptedException e) {
          Logger.debug("e-->InterruptedException");
          e.printStackTrace();
          // Cancelled while waiting: no further attempt.
          Thread.currentThread().interrupt();
          return in;
        }
      }
    }
    return in;
  }

  /**
   * Reads in 1 KB chunks until read returns 0 or less and returns the inflated bytes; input that
   * is not gzip throws an IOException here and gives null. Closing the GZIPInputStream also closes
   * in, and the catch closes in on failure.
   */
  public static byte[] gunzip(InputStream in) {
    byte[] bytes = null;
    if (in != null) {
      try {
        GZIPInputStream gunzip = new GZIPInputStream(in);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int tmpLen = 0;
        byte[] buf = new byte[1024];
        while ((tmpLen = gunzip.read(buf)) > 0) {
          baos.write(buf, 0, tmpLen);
        }
        gunzip.close();
        baos.close();
        bytes = baos.toByteArray();
      } catch (IOException e) {
        e.printStackTrace();
        try {
          in.close();
        } catch (IOException closeError) {
          closeError.printStackTrace();
        }
      }
    }
    return bytes;
  }
}
