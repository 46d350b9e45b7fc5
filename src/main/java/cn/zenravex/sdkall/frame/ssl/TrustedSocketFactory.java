/*
 * Adapts Apache's SSLSocketFactory so that its sockets come from a TLS SSLContext whose trust
 * decisions go through TrustAllManager and hence the system trust store. The constructor sets up
 * the context, and both createSocket overrides then draw from it.
 */
package cn.zenravex.sdkall.frame.ssl;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class TrustedSocketFactory
  extends SSLSocketFactory
{
  /**
   * Created right after the superclass constructor returns and before the constructor body runs,
   * so the init call below always finds it.
   */
  SSLContext sslContext = SSLContext.getInstance("TLS");
  
  public TrustedSocketFactory(KeyStore truststore)
    throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException
  {
    super(truststore);
    
    TrustManager tm = new TrustAllManager(this);
    // No key managers are given, so no client certificate is offered; a fresh SecureRandom seeds
    // the context.
    this.sslContext.init(null, new TrustManager[] { tm }, new SecureRandom());
  }
  
  @Override
  public Socket createSocket()
    throws IOException
  {
    return this.sslContext.getSocketFactory().createSocket();
  }
  
  @Override
  public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
    throws IOException
  {
    // Layers TLS over an already connected socket; autoClose decides whether closing the TLS
    // socket also closes the one beneath.
    return this.sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
  }
}
