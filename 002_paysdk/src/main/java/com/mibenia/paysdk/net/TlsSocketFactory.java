/*
 * A socket factory for Apache HttpClient built on a plain TLS SSLContext with the platform's
 * default key and trust managers. It applies strict hostname checking itself when it layers TLS
 * over an existing socket. Unconnected sockets come straight from the wrapped factory.
 */
package com.mibenia.paysdk.net;

import android.os.Build;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class TlsSocketFactory extends SSLSocketFactory {

    /**
     * 真正负责生成 Socket 的工厂
     */
    private javax.net.ssl.SSLSocketFactory sslFactory;

    public TlsSocketFactory() throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        // The null KeyStore satisfies the Apache constructor. The sockets actually used come from
        // sslFactory.
        super((KeyStore) null);
        SSLContext sslContext = SSLContext.getInstance("TLS");

        // 使用系统默认的证书校验
        sslContext.init(null, null, null);
        sslFactory = sslContext.getSocketFactory();

        // With strict checking, a wildcard matches only one level of subdomain.
        setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
    }

    @Override
    public Socket createSocket() throws IOException {
        // Returns an unconnected socket from the TLS context, with no host known yet to check.
        return sslFactory.createSocket();
    }

    /**
     * Layers TLS over an already open socket and checks the host name against the certificate.
     * autoClose decides whether closing the TLS socket also closes the underlying one.
     */
    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
        }
        // Hands autoClose through, so closing the TLS socket also closes the wrapped one when it
        // is true.
        SSLSocket sslSocket = (SSLSocket) sslFactory.createSocket(socket, host, port, autoClose);
        // verify throws an IOException on a name mismatch, so the socket is never returned in that
        // case.
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }
}
