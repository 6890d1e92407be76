/*
 * Stand-in for the TLS side of the app's backend (q.rechargeapp.example): the HTTPS proxy that the
 * JVM's settings (https.proxyHost, https.proxyPort) name. It answers CONNECT, ends TLS with a
 * certificate of its own for that host, made once with the JDK's keytool into target/ and trusted by
 * the JVM (javax.net.ssl.trustStore), and hands the plain HTTP inside on to the server that
 * http.proxyPort names: the stand-in, or a test's own server.
 */
package com.welvorix.recharge.server;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

final class TlsProxy implements Runnable {
    private static final String HOST = "q.rechargeapp.example";
    private static final String KEY_STORE = "target/stand-in-tls.p12";
    private static final String PASSWORD = "stand-in";

    private static SSLContext context;
    private final ServerSocket listener;
    private final List<Socket> open = new ArrayList<>();

    TlsProxy() throws IOException {
        listener = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accepting = new Thread(this, "tls-proxy");
        accepting.setDaemon(true);
        accepting.start();
    }

    /** The server side's TLS, on a certificate that the JVM is set to trust. */
    static synchronized SSLContext context() throws IOException {
        if (context == null) {
            try {
                if (!new File(KEY_STORE).exists()) {
                    keytool("-genkeypair", "-alias", HOST, "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                            "-dname", "CN=" + HOST, "-ext", "san=dns:" + HOST, "-storetype", "PKCS12",
                            "-keystore", KEY_STORE, "-storepass", PASSWORD, "-keypass", PASSWORD);
                }
                KeyStore keys = KeyStore.getInstance("PKCS12");
                try (InputStream in = Files.newInputStream(Paths.get(KEY_STORE))) {
                    keys.load(in, PASSWORD.toCharArray());
                }
                KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                managers.init(keys, PASSWORD.toCharArray());
                context = SSLContext.getInstance("TLS");
                context.init(managers.getKeyManagers(), null, null);
            } catch (GeneralSecurityException e) {
                throw new IOException(e);
            }
            System.setProperty("javax.net.ssl.trustStore", new File(KEY_STORE).getAbsolutePath());
            System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        }
        return context;
    }

    private static void keytool(String... args) throws IOException {
        List<String> command = new ArrayList<>();
        command.add(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString());
        for (String arg : args) {
            command.add(arg);
        }
        try {
            if (new ProcessBuilder(command).inheritIO().start().waitFor() != 0) {
                throw new IOException("keytool failed");
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    int port() {
        return listener.getLocalPort();
    }

    @Override
    public void run() {
        try {
            while (true) {
                Socket client = listener.accept();
                keep(client);
                Thread serving = new Thread(() -> serve(client), "tls-proxy-connection");
                serving.setDaemon(true);
                serving.start();
            }
        } catch (IOException closed) {
            // stop() closed the listener
        }
    }

    private void serve(Socket client) {
        try {
            readHead(client.getInputStream());
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            SSLSocket tls = (SSLSocket) context().getSocketFactory().createSocket(client, HOST, client.getPort(), true);
            tls.setUseClientMode(false);
            Socket plain = keep(new Socket(InetAddress.getLoopbackAddress(), Integer.getInteger("http.proxyPort")));
            pipe(tls, plain);
            pipe(plain, tls);
        } catch (IOException e) {
            close(client);
        }
    }

    /** Reads the CONNECT request's line and headers, up to the blank line, and nothing past it. */
    private static void readHead(InputStream in) throws IOException {
        StringBuilder head = new StringBuilder();
        int c;
        while (!head.toString().endsWith("\r\n\r\n") && (c = in.read()) != -1) {
            head.append((char) c);
        }
    }

    /** Copies what comes from one socket to the other; when either ends, both close. */
    private static void pipe(Socket from, Socket to) {
        Thread copying = new Thread(() -> {
            byte[] buffer = new byte[8192];
            try (InputStream in = from.getInputStream(); OutputStream out = to.getOutputStream()) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    out.flush();
                }
            } catch (IOException ended) {
                // either side closed
            } finally {
                close(from);
                close(to);
            }
        }, "tls-proxy-pipe");
        copying.setDaemon(true);
        copying.start();
    }

    private synchronized Socket keep(Socket socket) {
        open.add(socket);
        return socket;
    }

    private static void close(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    /** Closes the listener and every connection, so that no client keeps a tunnel to a stopped server. */
    synchronized void stop() {
        try {
            listener.close();
        } catch (IOException ignored) {
            // already closed
        }
        for (Socket socket : open) {
            close(socket);
        }
    }
}
