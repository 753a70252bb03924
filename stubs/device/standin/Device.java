// Stand-in for the BATAG access-control device (a device is not rebuilt; this is not part of the app).
// It listens on 127.0.0.1, port 8888 unless the argument says otherwise, reads the text commands that
// the app writes (!<letter><arguments>#, several may come in one read), prints each, keeps the state
// that they set, and answers the commands after which the app reads an answer with a short line,
// a moment later, as the device does over WiFi (the app starts reading only after it has sent).
// It checks no register code: !w is only recorded.
// Run: java stubs/device/standin/Device.java [port]
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class Device implements AutoCloseable {
    static final long ANSWER_DELAY_MILLIS = 200;

    private final ServerSocket server;
    private final Thread acceptor;
    private final List<Socket> clients = new ArrayList<>();
    private final List<String> commands = new ArrayList<>();
    private final Set<String> blocked = new TreeSet<>();
    private final Map<String, String> guestCodes = new TreeMap<>();
    private String guestCount = "000";
    private String clock;

    public Device(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        acceptor = new Thread(this::accept, "device-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public static void main(String[] args) throws Exception {
        Device device = new Device(args.length > 0 ? Integer.parseInt(args[0]) : 8888);
        System.out.println("device stand-in listening on 127.0.0.1:" + device.server.getLocalPort());
        Thread.currentThread().join();
    }

    /** The commands received so far, in order. */
    public synchronized List<String> commands() {
        return new ArrayList<>(commands);
    }

    /** Stops listening (once the accepting thread has left its accept, no connection can arrive) and drops the clients. */
    @Override
    public void close() throws IOException {
        server.close();
        try {
            acceptor.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        synchronized (this) {
            for (Socket client : clients) {
                client.close();
            }
        }
    }

    private void accept() {
        try {
            while (true) {
                Socket client = server.accept();
                synchronized (this) {
                    clients.add(client);
                }
                Thread serve = new Thread(() -> serve(client), "device-client");
                serve.setDaemon(true);
                serve.start();
            }
        } catch (IOException closed) {
            // the stand-in was closed
        }
    }

    private void serve(Socket client) {
        StringBuilder pending = new StringBuilder();
        byte[] buffer = new byte[1024];
        try (InputStream in = client.getInputStream(); OutputStream out = client.getOutputStream()) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                pending.append(new String(buffer, 0, n, StandardCharsets.UTF_8));
                int start, end;
                while ((start = pending.indexOf("!")) >= 0 && (end = pending.indexOf("#", start)) > start) {
                    String answer = handle(pending.substring(start, end + 1));
                    pending.delete(0, end + 1);
                    if (answer != null) {
                        Thread.sleep(ANSWER_DELAY_MILLIS);
                        out.write((answer + "\n").getBytes(StandardCharsets.UTF_8));
                        out.flush();
                    }
                }
            }
        } catch (IOException | InterruptedException gone) {
            // the app closed the connection
        }
    }

    /** Records one command, applies it to the state, and returns its answer (null: none). */
    synchronized String handle(String command) {
        System.out.println("received " + command);
        commands.add(command);
        if (command.length() < 3) {
            return null;
        }
        String args = command.substring(2, command.length() - 1);
        switch (command.charAt(1)) {
            case 'q':
                return "unit " + args + " reset";
            case 'a':
                blocked.add(args);
                return "unit " + args + " blocked";
            case 'b':
                blocked.remove(args);
                return "unit " + args + " unblocked";
            case 'f':
                if (args.length() > 3 && args.substring(3).equals("0000")) {
                    guestCodes.remove(args.substring(0, 3));
                } else if (args.length() > 3) {
                    guestCodes.put(args.substring(0, 3), args.substring(3));
                }
                return null;
            case 'u':
                guestCount = args;
                return "guest codes allowed: " + args;
            case 'h':
                blocked.clear();
                guestCodes.clear();
                return null;
            case 't':
                clock = args;
                return "clock set " + args;
            case 'i':
                return "traffic: " + commands.size() + " commands received";
            case 'c':
                return "blocked: " + (blocked.isEmpty() ? "none" : String.join(" ", blocked));
            case 'y':
                return "guest codes (" + guestCount + "): " + (guestCodes.isEmpty() ? "none" : guestCodes.keySet());
            case 'e':
                return "clock: " + (clock == null ? "not set" : clock);
            default:
                return null;
        }
    }
}
