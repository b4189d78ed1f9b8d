/*
 * An SSLSocketFactory that builds every socket through a default TLS context and then limits that
 * socket to the TLSv1.2 protocol. Each createSocket overload forwards its arguments unchanged to
 * the delegate and passes the result through enableTls12. Cipher suite queries are answered by the
 * delegate as is.
 */
package se.syrenor.network.retrofit;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class TlsSocketFactory extends SSLSocketFactory {

  private SSLSocketFactory delegate;

  public TlsSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
    SSLContext context = SSLContext.getInstance("TLS");
    // Null key managers, trust managers and random source make init fall back to the platform
    // defaults, so certificate checking is that of a standard context.
    context.init(null, null, null);
    delegate = context.getSocketFactory();
  }

  @Override
  public String[] getDefaultCipherSuites() {
    return delegate.getDefaultCipherSuites();
  }

  @Override
  public String[] getSupportedCipherSuites() {
    return delegate.getSupportedCipherSuites();
  }

  @Override
  public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
    return enableTls12(delegate.createSocket(socket, host, port, autoClose));
  }

  @Override
  public Socket createSocket(String host, int port) throws IOException {
    return enableTls12(delegate.createSocket(host, port));
  }

  @Override
  public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
    return enableTls12(delegate.createSocket(host, port, localHost, localPort));
  }

  @Override
  public Socket createSocket(InetAddress host, int port) throws IOException {
    return enableTls12(delegate.createSocket(host, port));
  }

  @Override
  public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
      throws IOException {
    return enableTls12(delegate.createSocket(address, port, localAddress, localPort));
  }

  /**
   * Replaces the enabled protocol list with TLSv1.2 alone, so a peer without it fails the
   * handshake rather than negotiating an older version; null and non-SSL sockets are returned
   * untouched.
   */
  private static Socket enableTls12(Socket socket) {
    if (null != socket &&
        socket instanceof SSLSocket) {
      ((SSLSocket) socket).setEnabledProtocols(new String[] { "TLSv1.2" });
    }
    return socket;
  }
}
