/*
 * Offers a connectivity check and a factory for Apache HTTP clients. createHttpClient puts plain
 * http on port 80 and https on 443 into one scheme registry, which the pooling connection manager
 * and the route planner share.
 */
package cn.zenravex.sdkall.frame.ssl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.zenravex.sdkall.frame.util.Logger;

import java.net.URI;
import java.security.KeyStore;

import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.client.HttpClient;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.DefaultHttpRoutePlanner;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.protocol.HttpContext;

import standin.Route;

public class NetUtils {

    public static boolean isNetworkAvailable(Context context) {
        // Returns false when there is no connectivity service, no active network, or an active
        // network that is not connected.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * https goes through TrustedSocketFactory; each request connects where standin.Route sends its
     * URL. Returns null when the https factory can't be made.
     */
    public static HttpClient createHttpClient(Context context) {
        try {
            // The https socket factory is built from a key store of the platform's default type
            // that is loaded empty.
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);
            SchemeRegistry schemes = new SchemeRegistry();
            schemes.register(new Scheme("http", 80, PlainSocketFactory.getSocketFactory()));
            // This Scheme constructor takes the socket factory before the port, unlike the http
            // line above.
            schemes.register(new Scheme("https", new TrustedSocketFactory(trustStore), 443));
            // Pooled, so that a retry can connect while an earlier answer is still held.
            DefaultHttpClient client = new DefaultHttpClient(new PoolingClientConnectionManager(schemes));
            client.setRoutePlanner(new DefaultHttpRoutePlanner(schemes) {
                @Override
                public HttpRoute determineRoute(HttpHost target, HttpRequest request, HttpContext context)
                        throws HttpException {
                    return super.determineRoute(URIUtils.extractHost(URI.create(Route.url(target.toURI()))),
                            request, context);
                }
            });
            return client;
        } catch (Exception e) {
            Logger.error("createHttpClient: " + e);
            return null;
        }
    }
}
