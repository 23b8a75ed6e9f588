import app.network.PacketSender;

import util.Session;

/**
 * Connects to the game server, logs in (the client description goes first), selects the
 * character and sends a ping. Run after the build as:
 * java -cp target/classes example/ClientExample.java HOST PORT USER PASSWORD CHARACTER
 */
public class ClientExample {

    public static void main(String[] args) throws Exception {
        // The phone host supplies the platform name; a desktop JVM has none.
        if (System.getProperty("microedition.platform") == null) {
            System.setProperty("microedition.platform", System.getProperty("os.name"));
        }
        Session.connect(args[0], Integer.parseInt(args[1]));
        PacketSender sender = PacketSender.getInstance();
        sender.sendLogin(args[2], args[3], "");
        sender.sendCharacterSelect(args[4]);
        sender.sendPing();
    }
}
