/*
 * A stand-in for the game server, not the server itself. It listens on 127.0.0.1:PORT (0 picks a
 * free port), reads the frames that core.Connection writes (command byte, 4-byte payload length,
 * payload) and prints one line a frame: the command, the payload length and the payload in hex.
 * It answers nothing. Run it as: java stubs/GameServer.java PORT
 */
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class GameServer {

    public static void main(String[] args) throws IOException {
        ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress());
        System.out.println("listening on 127.0.0.1:" + server.getLocalPort());
        while (true) {
            Socket client = server.accept();
            new Thread(() -> read(client)).start();
        }
    }

    private static void read(Socket client) {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(client.getInputStream()))) {
            while (true) {
                byte command = in.readByte();
                byte[] payload = new byte[in.readInt()];
                in.readFully(payload);
                StringBuilder hex = new StringBuilder();
                for (byte b : payload) {
                    hex.append(String.format("%02x", b));
                }
                System.out.println("command " + command + " length " + payload.length + " payload " + hex);
            }
        } catch (EOFException e) {
            System.out.println("client closed");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
