package util;

import app.network.PacketSender;

import core.Connection;

import java.io.IOException;

/**
 * Holds the connection to the game server that was opened last.
 */
public class Session {

    private static Connection connection;

    public static Connection getConnection() {
        return connection;
    }

    /**
     * Opens a connection to the given host and port and hands it on to the sender.
     */
    public static void connect(String host, int port) throws IOException {
        connection = new Connection(host, port);
        PacketSender.getInstance().connection = connection;
    }
}
