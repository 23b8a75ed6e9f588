package packet;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One message to the game server: the command byte and the payload that its writer fills.
 */
public class Message {

    public byte command;
    private ByteArrayOutputStream data = new ByteArrayOutputStream();
    public DataOutputStream writer = new DataOutputStream(data);

    public Message(byte command) {
        this.command = command;
    }

    public byte[] getData() {
        return data.toByteArray();
    }

    public void cleanup() {
        try {
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
