// Stand-in for the feedback (bug-report) server, which can't be had: a small HTTP receiver on this
// machine that answers each POST with 200 and keeps the reports it got. The app reaches it through
// the setting "feedback_server_url".
package com.miui.bugreport.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class FeedbackServer implements Runnable {
    private final ServerSocket mSocket;
    private final List<String> mReports = new CopyOnWriteArrayList<String>();

    /** Listens on a free port of the loopback address. */
    public FeedbackServer() throws IOException {
        mSocket = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
        new Thread(this).start();
    }

    public String getUrl() {
        return "http://localhost:" + mSocket.getLocalPort() + "/feedback";
    }

    public List<String> getReports() {
        return mReports;
    }

    public void stop() throws IOException {
        mSocket.close();
    }

    @Override
    public void run() {
        while (!mSocket.isClosed()) {
            try {
                Socket socket = mSocket.accept();
                try {
                    receive(socket.getInputStream());
                    OutputStream out = socket.getOutputStream();
                    out.write("HTTP/1.1 200 OK\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("US-ASCII"));
                    out.flush();
                } finally {
                    socket.close();
                }
            } catch (IOException e) {
                // closed by stop(), or a broken request: the next one is awaited
            }
        }
    }

    private void receive(InputStream in) throws IOException {
        int length = 0;
        for (String line; !(line = readLine(in)).isEmpty();) {
            if (line.toLowerCase(Locale.US).startsWith("content-length:")) {
                length = Integer.parseInt(line.substring(15).trim());
            }
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (int i = 0; i < length; i++) {
            body.write(in.read());
        }
        mReports.add(body.toString("UTF-8"));
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c; (c = in.read()) != -1 && c != '\n';) {
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }
}
