package core;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

import packet.Message;

/**
 * The TCP connection to the game server. Each message goes out as one frame: the command byte,
 * the payload length as an int, then the payload.
 */
public class Connection {

    private DataOutputStream output;

    public Connection(String host, int port) throws IOException {
        output = new DataOutputStream(new Socket(host, port).getOutputStream());
    }

    public void sendMessage(Message m) {
        try {
            byte[] data = m.getData();
            output.writeByte(m.command);
            output.writeInt(data.length);
            output.write(data);
            output.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
