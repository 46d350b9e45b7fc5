/*
 * Runs one HTTP GET or POST on an AsyncTask worker thread, retrying until a body is read or three
 * attempts pass, then reports to an HttpCallback on the main thread. start sends a GET and
 * startPost a POST; both store the callback, reset the retry counter and call execute, so each
 * instance can be started only once. doInBackground hands the URL to performRequest, and
 * onPostExecute or onCancelled passes the outcome on, clearing the callback after onSuccess or
 * onCancel.
 */
package cn.zenravex.sdkall.frame.network;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.zenravex.sdkall.frame.ssl.NetUtils;
import cn.zenravex.sdkall.frame.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;

public class RetryingHttpTask
  extends AsyncTask<String, Void, String>
{
  /**
   * When true, performRequest builds a POST; start does not touch it, so it stays false unless
   * startPost ran.
   */
  private boolean usePost;
  private Context context;
  
  public RetryingHttpTask(Context context)
  {
    this.context = context;
  }
  
  /**
   * Joins lines with no separator, so "a\nb" becomes "ab", and decodes with the platform default
   * charset. An IOException mid-read returns the text read so far, and the stream is closed either
   * way.
   */
  private static String readStream(InputStream in)
  {
    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
    StringBuilder sb = new StringBuilder();
    try
    {
      String line = null;
      while ((line = reader.readLine()) != null) {
        sb.append(line);
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    finally
    {
      try
      {
        in.close();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
    return sb.toString();
  }
  
  private HttpCallback callback;
  
  /**
   * Only uri[0] is used. Returns null with no network, no client or an empty URL, and null after
   * three attempts that each threw or gave no body.
   */
  protected String performRequest(String[] uri)
  {
    String result = null;
    if (!NetUtils.isNetworkAvailable(this.context)) {
      return null;
    }
    HttpClient client = NetUtils.createHttpClient(this.context);
    if ((client == null) || (TextUtils.isEmpty(uri[0]))) {
      return null;
    }
    String url = uri[0];
    // Retry up to three times until a response body has been read
    while ((result == null) && (this.retryCount < 3))
    {
      // Checked before each attempt, so a cancel stops further retries and the task returns null.
      if (isCancelled()) {
        return null;
      }
      try
      {
        Logger.debug(toString() + "||mRetryCount=" + this.retryCount);
        HttpResponse response = null;
        if (this.usePost)
        {
          HttpPost httpPost = new HttpPost(url);
          if (this.jsonBody != null)
          {
            httpPost.setHeader("Content-Type", "application/json");
            // The body is sent as UTF-8 bytes; an encoding failure is caught below and counts as
            // one attempt.
            ByteArrayEntity jsonEntity = new ByteArrayEntity(this.jsonBody.getBytes("UTF-8"));
            httpPost.setEntity(jsonEntity);
          }
          else
          {
            httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
            Logger.info("platfrom request by mKeyValueArray url =" + url);
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(this.formParams, "utf-8");
            httpPost.setEntity(entity);
          }
          response = client.execute(httpPost);
        }
        else
        {
          response = client.execute(new HttpGet(url));
        }
        // A response that arrives after a cancel is dropped and result stays null; the cancel
        // check at the top of the next pass then ends the loop.
        if ((response != null) && (!isCancelled()))
        {
          int status = response.getStatusLine().getStatusCode();
          Logger.debug(toString() + "||st=" + status);
          HttpEntity entity;
          // Any 200 with readable content ends the loop, even an empty body, since readStream
          // gives "" rather than null.
          if (status == HttpStatus.SC_OK)
          {
            entity = response.getEntity();
            if (entity != null)
            {
              InputStream in = entity.getContent();
              if (in != null) {
                result = readStream(in);
              }
            }
          }
          else
          {
            entity = response.getEntity();
            if (entity != null)
            {
              InputStream in = entity.getContent();
              if (in != null)
              {
                // A non-200 body also ends the loop, so the callback gets onFailure with that body
                // and later onSuccess with the same body through onPostExecute.
                result = readStream(in);
                if (this.callback != null) {
                  // Delivered on the UI thread, as HttpCallback promises.
                  final HttpCallback failed = this.callback;
                  final String body = result;
                  new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                      failed.onFailure(body);
                    }
                  });
                }
              }
            }
          }
        }
      }
      catch (SSLHandshakeException e)
      {
        e.printStackTrace();
      }
      catch (UnsupportedEncodingException e)
      {
        e.printStackTrace();
      }
      catch (ClientProtocolException e)
      {
        e.printStackTrace();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
      Logger.debug("SdkCore", "||response=" + result);
      // Exceptions are swallowed and counted: three failures run with retryCount 0, 1 and 2, and
      // at 3 the loop ends and null is returned.
      this.retryCount += 1;
    }
    return result;
  }
  
  private int retryCount;
  
  /**
   * Sends a GET unless usePost was set earlier; the callback is stored before execute so the
   * worker and the result methods see it.
   */
  public void start(HttpCallback cb, String url)
  {
    this.callback = cb;
    this.retryCount = 0;
    execute(new String[] { url });
  }
  
  /**
   * Result is null when every attempt failed, so callers must handle onSuccess(null); the callback
   * is cleared afterwards so a later onCancelled finds none.
   */
  protected void deliverResult(String result)
  {
    super.onPostExecute(result);
    if ((this.callback != null) && (!isCancelled()))
    {
      Logger.debug(toString() + "||onResponse");
      this.callback.onSuccess(result);
      this.callback = null;
    }
    else
    {
      if (this.callback != null) {
        this.callback.onSuccess(null);
      }
      this.callback = null;
    }
  }
  
  private String jsonBody;
  
  /**
   * The given string is sent unchanged as the POST body with a JSON content type.
   */
  public void startPost(String url, String jsonBody, HttpCallback cb)
  {
    this.callback = cb;
    this.usePost = true;
    this.jsonBody = jsonBody;
    this.retryCount = 0;
    execute(new String[] { url });
  }
  
  @Override
  protected String doInBackground(String... uri)
  {
    return performRequest(uri);
  }
  
  /**
   * AsyncTask calls this instead of onPostExecute once cancel has been requested, so a cancelled
   * task reports only onCancel.
   */
  @Override
  protected void onCancelled()
  {
    super.onCancelled();
    if (this.callback != null)
    {
      Logger.debug(toString() + "||onCancelled");
      this.callback.onCancel();
      this.callback = null;
    }
  }
  
  @Override
  protected void onPostExecute(String result)
  {
    deliverResult(result);
  }
  
  private ArrayList<NameValuePair> formParams;
}
