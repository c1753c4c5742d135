// Stand-in for Google Forms (see README): an HTTPS server on 127.0.0.1:443 for docs.google.com.
// GET /forms/d/{form id}/formResponse?entry.N=V&... records the response (a line: the form id, then the entries in
// order) in the file given as the second argument, prints it, and answers "Your response has been recorded.".
// Other paths get 404; a request line that is not method, target and version (a raw space in a field) gets 400.
// Run: java FormsServer.java <PKCS12 key store, password changeit> <responses file>
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import javax.net.ssl.*;

public class FormsServer {
    public static void main(String[] args) throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(args[0])) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        ServerSocket server = tls.getServerSocketFactory().createServerSocket(443, 50, InetAddress.getByName("127.0.0.1"));
        System.out.println("Google Forms stand-in listening on https://127.0.0.1:443");
        while (true) {
            try (Socket socket = server.accept()) {
                answer(socket, args[1]);
            } catch (SSLHandshakeException e) {
                // a client that only checked the port, or that does not trust the certificate (it reports that itself)
            } catch (IOException e) {
                System.err.println("Google Forms stand-in: " + e);
            }
        }
    }

    static void answer(Socket socket, String responses) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        String requestLine = in.readLine();
        for (String header = requestLine; header != null && !header.isEmpty(); header = in.readLine()) { }
        String[] request = requestLine == null ? new String[0] : requestLine.split(" ", -1);
        int status = 404;
        String body = "Not Found";
        if (request.length != 3 || !request[2].startsWith("HTTP/")) {
            status = 400;
            body = "Bad Request";
        } else {
            String[] target = request[1].split("\\?", 2);
            String[] path = target[0].split("/");
            // Only a GET query is recorded; a POST, the way Google Forms itself takes submissions,
            // gets 404 and its body is never read.
            if (request[0].equals("GET") && path.length == 5 && path[0].isEmpty() && path[1].equals("forms")
                    && path[2].equals("d") && path[4].equals("formResponse")) {
                StringBuilder line = new StringBuilder(path[3]);
                for (String entry : target.length > 1 ? target[1].split("&") : new String[0])
                    line.append(' ').append(URLDecoder.decode(entry, StandardCharsets.UTF_8));
                try (Writer out = new FileWriter(responses, StandardCharsets.UTF_8, true)) {
                    out.write(line + "\n");
                }
                System.out.println("Google Forms stand-in recorded: " + line);
                status = 200;
                body = "<html><body>Your response has been recorded.</body></html>";
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        OutputStream out = socket.getOutputStream();
        out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\nContent-Type: text/html; charset=utf-8\r\n"
                + "Content-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(bytes);
        out.flush();
    }
}
