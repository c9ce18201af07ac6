/*
 * Sends a JSON body by HTTP POST and returns the reply text, in two separate forms. The instance
 * method post builds the connection in openConnection, writes it in writeBody and reads it in
 * readStream. The static postJson does all of this inline. Both use 8-second timeouts, read the
 * normal stream for 200 and the error stream for 400, 401 and 402, disconnect in a finally block,
 * and swallow failures after printing the stack trace. On failure post yields null, while postJson
 * yields whatever text it had gathered, usually the empty string.
 */
package com.mibenia.paysdk.net;

import com.mibenia.paysdk.util.Logger;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class HttpClient {

    /**
     * Returns null when the URL is malformed, the connection or write fails, the response code is
     * -1 or anything other than 200, 400, 401 or 402, or the reply has no lines; the caller cannot
     * tell these cases apart from the return value.
     */
    public String post(String urlStr, String entry) {
        String ret = null;
        HttpURLConnection httpURLConnection = null;
        try {
            final URL url = new URL(urlStr);
            httpURLConnection = openConnection(url);
            // The body must be written before getResponseCode, because asking for the code sends
            // the request; writeBody also sets the method to POST, which has to happen before the
            // output stream is opened.
            writeBody(httpURLConnection, entry);
            int responseCode = httpURLConnection.getResponseCode();
            // -1 means the connection got no valid HTTP status line; throwing here routes it into
            // the catch below, so the method returns null.
            if (responseCode == -1) {
                throw new IOException("Could not retrieve response code from HttpUrlConnection.");
            }
            switch (responseCode) {
                case HttpURLConnection.HTTP_OK:
                    ret = readStream(httpURLConnection.getInputStream());
                    break;
                // These client-error codes still carry a reply body, so it is read from the error
                // stream, since the input stream throws for them.
                case HttpURLConnection.HTTP_BAD_REQUEST:
                case HttpURLConnection.HTTP_UNAUTHORIZED:
                case HttpURLConnection.HTTP_PAYMENT_REQUIRED:
                    ret = readStream(httpURLConnection.getErrorStream());
                    break;
                default:
                    // Any other code, e.g. 500, becomes an IOException that the catch below turns
                    // into a null result.
                    throw new IOException("Unexpected response code " + responseCode);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including the caught exceptions, so the connection is closed
            // even though Keep-Alive was requested.
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        return ret;
    }

    /**
     * Only configures the connection and does not connect; timeouts and headers take effect
     * because they are set before writeBody opens the output stream.
     */
    private HttpURLConnection openConnection(URL url) throws KeyManagementException,
            NoSuchAlgorithmException, IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // 8000 ms is 8 seconds, for opening the connection and again for waiting on data;
        // exceeding either raises an IOException that post turns into null.
        connection.setConnectTimeout(8000);
        connection.setReadTimeout(8000);
        connection.setUseCaches(false);
        connection.setDoInput(true);
        connection.addRequestProperty("Connection", "Keep-Alive");
        connection.addRequestProperty("Charset","UTF-8");

        // Only https URLs get the TLS socket factory, because the cast below is valid only for
        // that protocol; http connections skip it.
        if ("https".equals(url.getProtocol())) {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // default trust managers: the server certificate is verified
            sslContext.init(null, null, null);

            HttpsURLConnection httpsURLConnection = (HttpsURLConnection) connection;
            httpsURLConnection.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        return connection;
    }

    /**
     * write The body data
     */
    private void writeBody(HttpURLConnection connection, String entry) throws IOException {
        // entry must be non-null: a null here throws NullPointerException, which is not one of the
        // exceptions post catches. The bytes are UTF-8, matching the Charset header.
        byte[] body = entry.getBytes("utf-8");
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.addRequestProperty("Content-Type", "application/json");
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            out.write(body);
            // Closing the stream completes the body; the request goes out when the caller then
            // asks for the response code.
            out.close();
        }
    }

    /**
     * 支持http or https 的POST请求
     */
    public static String postJson(String urlStr, String content) {
        Logger.log("HurlStack post = " + content);
        HttpURLConnection httpURLConnection = null;
        String resultData = "";
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // default trust managers: the server certificate is verified
            sslContext.init(null, null, null);
            // Replaces the process-wide default factory of HttpsURLConnection, so it also applies
            // to HTTPS connections opened later elsewhere that keep the default; for an http URL
            // it is set but not used by this request.
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());

            URL url = new URL(urlStr);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setConnectTimeout(8000);
            httpURLConnection.setReadTimeout(8000);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
            httpURLConnection.setRequestProperty("Charset", "UTF-8");

            httpURLConnection.setRequestProperty("Content-Type", "application/json");

            // 指定输出类型是json
            DataOutputStream out = new DataOutputStream(httpURLConnection.getOutputStream());
            byte[] body = content.getBytes("utf-8");
            out.write(body, 0, body.length);
            out.close();

            int responseCode = httpURLConnection.getResponseCode();
            Logger.log("responseCode = " + responseCode);
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // InputStreamReader without a charset decodes with the platform default; each line
                // gets a trailing newline, so a one-line reply {"a":1} comes back as {"a":1}
                // followed by "\n".
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        httpURLConnection.getInputStream()));
                String line;
                while ((line = reader.readLine()) != null) {
                    resultData += line + "\n";
                }
                reader.close();
            } else if ((responseCode == HttpURLConnection.HTTP_BAD_REQUEST
                    || responseCode == HttpURLConnection.HTTP_UNAUTHORIZED
                    || responseCode == HttpURLConnection.HTTP_PAYMENT_REQUIRED)
                    && httpURLConnection.getErrorStream() != null) {
                // Reached only for 400, 401 or 402 when an error stream exists; without one, these
                // codes fall through to the final else and throw.
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        httpURLConnection.getErrorStream()));
                String line;
                while ((line = reader.readLine()) != null) {
                    resultData += line + "\n";
                }
                reader.close();
            } else if (responseCode == -1) {
                throw new IOException("Could not retrieve response code from HttpUrlConnection.");
            } else if (responseCode == HttpURLConnection.HTTP_BAD_GATEWAY && httpURLConnection.getErrorStream() != null) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        httpURLConnection.getErrorStream()));
                String line;
                while ((line = reader.readLine()) != null) {
                    resultData += line + "\n";
                }
                Logger.log("resultData = " + resultData);
                reader.close();
            } else {
                throw new IOException("Unexpected response code " + responseCode);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        return resultData;
    }

    /**
     * Returns null for a null stream or one with no lines, otherwise every line followed by "\n".
     * Because result starts as null, an empty reply comes back as null rather than "".
     */
    private String readStream(InputStream inputStream) throws IOException {
        String result = null;
        if (inputStream == null) {
            return null;
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        String line;
        while ((line = reader.readLine()) != null) {
            result = (result == null ? "" : result) + line + "\n";
        }
        reader.close();
        return result;
    }
}
