/*
 * Wraps the platform's default X509 trust manager and forwards every client check, server check
 * and issuer query to it, adding no rules of its own. TrustedSocketFactory builds one per instance
 * and installs it in its TLS context.
 */
package cn.zenravex.sdkall.frame.ssl;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Checks certificates against the platform's default trust store.
 */
class TrustAllManager
  implements X509TrustManager
{
  private final X509TrustManager defaultManager;
  
  TrustAllManager(TrustedSocketFactory socketFactory)
    throws NoSuchAlgorithmException, KeyStoreException
  {
    // Initialising with a null KeyStore makes the factory load the system default trust store.
    TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    factory.init((KeyStore) null);
    X509TrustManager found = null;
    // The first X509TrustManager found is used; if the factory returns none, construction fails
    // with NoSuchAlgorithmException.
    for (TrustManager tm : factory.getTrustManagers()) {
      if (tm instanceof X509TrustManager) {
        found = (X509TrustManager) tm;
        break;
      }
    }
    if (found == null) {
      throw new NoSuchAlgorithmException("No X509TrustManager available");
    }
    this.defaultManager = found;
  }
  
  @Override
  public void checkClientTrusted(X509Certificate[] chain, String authType)
    throws CertificateException
  {
    this.defaultManager.checkClientTrusted(chain, authType);
  }
  
  @Override
  public void checkServerTrusted(X509Certificate[] chain, String authType)
    throws CertificateException
  {
    // Throws CertificateException when the server chain does not lead to a trusted root, which
    // aborts the TLS handshake.
    this.defaultManager.checkServerTrusted(chain, authType);
  }
  
  @Override
  public X509Certificate[] getAcceptedIssuers()
  {
    return this.defaultManager.getAcceptedIssuers();
  }
}
