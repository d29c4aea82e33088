// Stands in for the mail server that ErrorLogTask sends its report through (SMTP, JavaMail): a tiny
// SMTP receiver on 127.0.0.1, port = system property mail.smtp.port (default 2525), no TLS, any
// AUTH accepted. Keeps the received messages in memory for the tests.
package stub;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StubMail {
    /** One received message: the DATA text (headers and body). */
    public static final class Message {
        public final String data;

        Message(String data) {
            this.data = data;
        }

        public String subject() {
            for (String line : data.split("\r?\n"))
                if (line.regionMatches(true, 0, "Subject:", 0, 8)) return line.substring(8).trim();
            return null;
        }
    }

    private static final List<Message> messages = Collections.synchronizedList(new ArrayList<>());
    private static boolean started;

    public static int port() {
        return Integer.getInteger("mail.smtp.port", 2525);
    }

    public static List<Message> messages() {
        return messages;
    }

    /** Starts listening once per JVM; a port already taken counts as started. */
    public static synchronized void start() {
        if (started) return;
        started = true;
        try {
            ServerSocket socket = new ServerSocket(port(), 10, InetAddress.getByName("127.0.0.1"));
            Thread t = new Thread(() -> {
                while (true) {
                    try (Socket s = socket.accept()) {
                        session(s);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }, "stub-mail");
            t.setDaemon(true);
            t.start();
        } catch (BindException e) {
            System.out.println("StubMail: port " + port() + " is taken, using the receiver already there");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void session(Socket s) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
        PrintWriter out = new PrintWriter(s.getOutputStream(), true);
        reply(out, "220 localhost stand-in SMTP");
        for (String line; (line = in.readLine()) != null; ) {
            String cmd = line.toUpperCase();
            if (cmd.startsWith("EHLO")) {
                reply(out, "250-localhost\r\n250-AUTH PLAIN LOGIN\r\n250 8BITMIME");
            } else if (cmd.startsWith("HELO") || cmd.startsWith("NOOP") || cmd.startsWith("MAIL FROM:")
                    || cmd.startsWith("RCPT TO:") || cmd.startsWith("RSET")) {
                reply(out, "250 OK");
            } else if (cmd.startsWith("AUTH")) {
                if (cmd.equals("AUTH PLAIN")) {
                    reply(out, "334 ");
                    in.readLine();
                } else if (cmd.startsWith("AUTH LOGIN")) {
                    if (cmd.equals("AUTH LOGIN")) {
                        reply(out, "334 VXNlcm5hbWU6");
                        in.readLine();
                    }
                    reply(out, "334 UGFzc3dvcmQ6");
                    in.readLine();
                }
                reply(out, "235 Authenticated");
            } else if (cmd.equals("DATA")) {
                reply(out, "354 End data with <CR><LF>.<CR><LF>");
                StringBuilder data = new StringBuilder();
                for (String l; (l = in.readLine()) != null && !l.equals("."); )
                    data.append(l.startsWith(".") ? l.substring(1) : l).append("\r\n");
                messages.add(new Message(data.toString()));
                reply(out, "250 OK: queued");
            } else if (cmd.startsWith("QUIT")) {
                reply(out, "221 Bye");
                return;
            } else {
                reply(out, "502 Command not implemented");
            }
        }
    }

    private static void reply(PrintWriter out, String text) {
        out.print(text + "\r\n");
        out.flush();
    }
}
