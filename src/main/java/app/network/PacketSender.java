/*
 * Builds and sends the client's outgoing network messages. A send method creates a Message with a
 * one-byte command, writes its fields in a fixed order through the message's writer, hands it to
 * one shared Connection and usually calls cleanup afterwards. Commands -29, -28 and -30 are
 * grouped commands whose first payload byte picks a sub-action; these are opened through
 * openPacketA, openPacketB and openPacketC, while the rest use a plain command byte. Callers reach
 * the senders through one lazily created instance, and sendLogin sends the client-info message
 * itself before the credentials. Most methods catch every failure and print it, so callers get no
 * error back.
 */
package app.network;

import core.Connection;
import core.Item;
import core.Texts;

import java.io.IOException;

import main.GameCanvas;
import main.GameMidlet;

import packet.Message;

import util.Config;
import util.MyVector;
import util.Options;
import util.Popup;
import util.Session;
import util.Storage;

import world.GameScreen;
import world.Mob;
import world.Player;

/**
 * Besides getInstance, the only static methods are the three group openers, so any code can
 * assemble a grouped message of its own with them and send it elsewhere.
 */
public final class PacketSender {

    /**
     * Read once when the instance is built, and nothing in this class reassigns it, so every send
     * goes to the connection the session held at that moment. The field is public, so outside code
     * can replace it.
     */
    public Connection connection = Session.getConnection();
    /**
     * Holds the single shared sender; it stays null until the first getInstance call.
     */
    private static PacketSender instance;

    /**
     * Creates the sender on the first call and returns that same object on every later call.
     */
    public static PacketSender getInstance() {
        if (instance == null) {
            instance = new PacketSender();
        }
        return instance;
    }

    // The three helpers below open a grouped command whose first byte selects the sub-action.
    public static Message openPacketA(byte value) throws IOException {
        // Returns an unsent message whose payload already starts with the sub-action byte; the
        // caller appends its fields, sends the message and cleans it up. A write failure reaches
        // the caller's catch block as IOException. Group A under -29 is used here only by the
        // client-info and login messages.
        Message msg = new Message((byte) -29);
        msg.writer.writeByte(value);
        return msg;
    }

    public static Message openPacketB(byte value) throws IOException {
        // Group B under command -28. Its sub-action bytes overlap group C's: -109, -105, -104,
        // -103, -93, -88, -87, -79, -62, -61 and -60 appear in both, so a sub-byte only means
        // something together with its group.
        Message msg = new Message((byte) -28);
        msg.writer.writeByte(value);
        return msg;
    }

    public static Message openPacketC(byte value) throws IOException {
        // Group C under command -30. A sender picks its group by the opener it calls, so writing a
        // sub-byte meant for another group produces a different command.
        Message msg = new Message((byte) -30);
        msg.writer.writeByte(value);
        return msg;
    }

    /**
     * Reports the client's setup as group A sub-action -125: client type, mode, touch flag, screen
     * width and height, options flag, low-graphics flag, platform name, two zero placeholders,
     * language, build number and version name, in that order. The receiver reads these fields by
     * position, so inserting or reordering a write shifts every field after it.
     */
    public final void sendClientInfo() {
        Message msg;
        try {
            msg = openPacketA((byte) -125);
            msg.writer.writeByte(GameMidlet.clientType);
            msg.writer.writeByte(Config.mode);
            msg.writer.writeBoolean(GameCanvas.touchScreen);
            msg.writer.writeInt(GameCanvas.width);
            msg.writer.writeInt(GameCanvas.height);
            msg.writer.writeBoolean(Options.enabled);
            msg.writer.writeBoolean(GameCanvas.lowGraphics);
            // The platform name comes from the runtime's microedition.platform system property.
            msg.writer.writeUTF(System.getProperty("microedition.platform"));
            msg.writer.writeByte(0);
            msg.writer.writeInt(0);
            // The language byte follows the two placeholders.
            msg.writer.writeByte(Texts.languageId);
            msg.writer.writeInt(GameMidlet.buildNumber);
            msg.writer.writeUTF(GameMidlet.versionName);
            connection.sendMessage(msg);
            msg.cleanup();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs in as group A sub-action -127. The payload holds the username, the password, the
     * randomName argument, two empty strings, the value stored under key random and the server
     * index.
     */
    public final void sendLogin(String username, String password, String randomName) {
        // Sends the client-info message first on the same connection, so it arrives ahead of the
        // credentials; removing this call leaves the login without that message.
        getInstance().sendClientInfo();
        Message m = null;
        try {
            m = openPacketA((byte) -127);
            m.writer.writeUTF(username);
            m.writer.writeUTF(password);
            m.writer.writeUTF(randomName);
            m.writer.writeUTF("");
            m.writer.writeUTF("");
            // Reads the string saved in local storage under key random and writes it exactly as
            // Storage.loadString returns it.
            m.writer.writeUTF(Storage.loadString("random"));
            m.writer.writeByte(GameMidlet.serverIndex);
            connection.sendMessage(m);
            m.cleanup();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Command -17 with an empty payload; nothing is written to the writer, so there is no
     * IOException to handle here.
     */
    public final void sendPing() {
        Message m = new Message((byte) -17);
        connection.sendMessage(m);
        m.cleanup();
    }

    /**
     * Command 28 with two bytes. Unlike most senders here, a failure is swallowed without printing
     * a stack trace.
     */
    public final void sendBytePair(int value1, int value2) {
        Message m = new Message((byte) 28);
        try {
            m.writer.writeByte(value1);
            m.writer.writeByte(value2);
            connection.sendMessage(m);
            m.cleanup();
        } catch (Exception ex) { /* ignored */ }
    }

    /**
     * Command 1 carrying two shorts. The message is created inside the try, so a failure while
     * constructing it is printed as well.
     */
    public final void sendShortPair(int value1, int value2) {
        try {
            Message m = new Message((byte) 1);
            m.writer.writeShort(value1);
            m.writer.writeShort(value2);
            connection.sendMessage(m);
            m.cleanup();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Selects a character by name. The group B header is built by hand as command -28 with
     * sub-byte -126, giving the same bytes that openPacketB((byte) -126) would produce.
     */
    public final void sendCharacterSelect(String charName) {
        System.out.println("Chọn nhân vật");
        Message m = new Message((byte) -28);
        try {
            m.writer.writeByte(-126);
            m.writer.writeUTF(charName);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        connection.sendMessage(m);
    }

    /**
     * Command 42 with r then c as bytes. The finally block runs cleanup whether the send succeeds
     * or fails, and the same pattern repeats in the senders below.
     */
    public final void sendByteAndByte(int r, int c) {
        Message m = null;
        try {
            m = new Message((byte) 42);
            m.writer.writeByte(r);
            m.writer.writeByte(c);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Command 94 with an int value followed by a byte index.
     */
    public final void sendIntAndByte(int value, int index) {
        Message msg = null;
        try {
            msg = new Message((byte) 94);
            msg.writer.writeInt(value);
            msg.writer.writeByte(index);
            connection.sendMessage(msg);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            msg.cleanup();
        }
    }

    /**
     * Group C sub-action -109 with a byte and then a short. Group B also has a -109 (sendByteX),
     * which is a distinct command.
     */
    public final void sendByteAndShort(int value, int number) {
        Message m = null;
        try {
            m = openPacketC((byte) -109);
            m.writer.writeByte(value);
            m.writer.writeShort(number);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Group C sub-action -108 with the short first and the byte second, the reverse of
     * sendByteAndShort.
     */
    public final void sendShortAndByte(int type, int index) {
        Message m = null;
        try {
            m = openPacketC((byte) -108);
            m.writer.writeShort(type);
            m.writer.writeByte(index);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Command 15 with one byte. Commands 16 and 17 further down share this shape and differ only
     * in their command number.
     */
    public final void sendByteValue(int value) {
        Message m = null;
        try {
            m = new Message((byte) 15);
            m.writer.writeByte(value);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Command 108 with one byte.
     */
    public final void sendByteTarget(int target) {
        Message m = null;
        try {
            m = new Message((byte) 108);
            m.writer.writeByte(target);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    public final void sendByteIndex(int index) {
        Message m = null;
        try {
            m = new Message((byte) 16);
            m.writer.writeByte(index);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    public final void sendByteSlot(int slot) {
        Message m = null;
        try {
            m = new Message((byte) 17);
            m.writer.writeByte(slot);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Sends command 11 with the bag slot, then checks the local bag to decide on a follow-up step
     * in the interface.
     */
    public final void sendUseItem(int slotInBag) {
        Message m = null;
        try {
            m = new Message((byte) 11);
            m.writer.writeByte(slotInBag);
            connection.sendMessage(m);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            m.cleanup();
        }
        // When the slot holds an item whose template type is 24, the menu is closed and an empty
        // popup is shown; an empty slot skips this step.
        if (Player.getMyPlayer().bag[slotInBag] != null && Player.getMyPlayer().bag[slotInBag].template.type == 24) {
            GameScreen.getInstance().closeMenu();
            Popup.show("");
        }
    }

    /**
     * Closes the current dialog before building command 14.
     */
    public final void sendItemWithCount(int index, int count) {
        GameCanvas.currentDialog.close();
        Message m = null;
        try {
            m = new Message((byte) 14);
            m.writer.writeByte(index);
            // The count is appended only when it is above 1. So (index 5, count 1) sends just the
            // byte 5, while (5, 10) sends 5 and then the int 10; counts of 0 or below also send
            // only the index.
            if (count > 1) {
                m.writer.writeInt(count);
            }
            connection.sendMessage(m);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Command 13 with slot and action bytes and an optional count, sent after closing the current
     * dialog.
     */
    public final void sendItemWithSlot(int slot, int action, int count) {
        GameCanvas.currentDialog.close();
        Message m = null;
        try {
            m = new Message((byte) 13);
            m.writer.writeByte(slot);
            m.writer.writeByte(action);
            // Same rule as in sendItemWithCount, but here the count is a short. (2, 1, 1) sends 2,
            // 1, while (2, 1, 30) sends 2, 1, 30.
            if (count > 1) {
                m.writer.writeShort(count);
            }
            connection.sendMessage(m);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Command 41 with one short.
     */
    public final void sendShortValue(int value) {
        Message m = null;
        try {
            m = new Message((byte) 41);
            m.writer.writeShort(value);
            connection.sendMessage(m);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Group C sub-action -77 with no payload after the sub-byte.
     */
    public final void sendActionOne() {
        Message m = null;
        try {
            m = openPacketC((byte) -77);
            connection.sendMessage(m);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Command 36 with an empty payload.
     */
    public final void sendActionTwo() {
        Message m = null;
        try {
            m = new Message((byte) 36);
            connection.sendMessage(m);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Command 12 with x and then y, each written as a byte.
     */
    public final void sendCoordinates(int x, int y) {
        Message m = null;
        try {
            m = new Message((byte) 12);
            m.writer.writeByte(x);
            m.writer.writeByte(y);
            connection.sendMessage(m);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Command 40 with one short, the same shape that sendShortValue uses on command 41.
     */
    public final void sendShortIndex(int index) {
        Message m = null;
        try {
            m = new Message((byte) 40);
            m.writer.writeShort(index);
            connection.sendMessage(m);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Command 29 with three bytes in argument order.
     */
    public final void sendThreeBytes(int value1, int value2, int value3) {
        Message m = null;
        try {
            m = new Message((byte) 29);
            m.writer.writeByte(value1);
            m.writer.writeByte(value2);
            m.writer.writeByte(value3);
            connection.sendMessage(m);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Command 34 with one short.
     */
    public final void sendShort(short value) {
        Message m = null;
        try {
            m = new Message((byte) 34);
            m.writer.writeShort(value);
            connection.sendMessage(m);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Command 92 with the short id and then the name. sendShortStringByte uses the same command
     * and appends a priority byte.
     */
    public final void sendShortAndString(short id, String npcName) {
        Message m = null;
        try {
            m = new Message((byte) 92);
            m.writer.writeShort(id);
            m.writer.writeUTF(npcName);
            connection.sendMessage(m);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Group C sub-action -103 with one byte.
     */
    public final void sendByteFlag(int flag) {
        Message m = null;
        try {
            m = openPacketC((byte) -103);
            m.writer.writeByte(flag);
            connection.sendMessage(m);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Group C sub-actions -107 here and -106 in the next method carry nothing beyond the sub-byte.
     */
    public final void sendActionThree() {
        Message m = null;
        try {
            m = openPacketC((byte) -107);
            connection.sendMessage(m);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    public final void sendActionFour() {
        Message m = null;
        try {
            m = openPacketC((byte) -106);
            connection.sendMessage(m);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Group C sub-action -105 with one int.
     */
    public final void sendIntValue(int value) {
        Message m = null;
        try {
            m = openPacketC((byte) -105);
            m.writer.writeInt(value);
            connection.sendMessage(m);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Group C sub-action -104 with one int.
     */
    public final void sendIntTarget(int target) {
        Message m = null;
        try {
            m = openPacketC((byte) -104);
            m.writer.writeInt(target);
            connection.sendMessage(m);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Command 19 lists the bag slots of the non-null items, with no count written in front, so the
     * number of slots is implied by the payload length. For [slot 2, null, slot 7] the payload is
     * 2, 7, and an all-null or empty array sends an empty command 19.
     */
    public final void sendItemList(Item[] items) {
        GameCanvas.currentDialog.close();
        Message m = null;
        try {
            m = new Message((byte) 19);
            for (int i = 0; i < items.length; ++i) {
                if (items[i] != null) {
                    m.writer.writeByte(items[i].slot);
                }
            }
            connection.sendMessage(m);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Command 21 with the flag, the main item's slot, and then the slots of the non-null items in
     * array order, again without a count.
     */
    public final void sendItemGroup(Item mainItem, Item[] items, boolean flag) {
        GameCanvas.currentDialog.close();
        Message m = null;
        try {
            m = new Message((byte) 21);
            m.writer.writeBoolean(flag);
            m.writer.writeByte(mainItem.slot);
            for (int i = 0; i < items.length; ++i) {
                if (items[i] != null) {
                    m.writer.writeByte(items[i].slot);
                }
            }
            connection.sendMessage(m);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Same layout as sendItemList, but under command 20.
     */
    public final void sendItemListB(Item[] items) {
        GameCanvas.currentDialog.close();
        Message m = null;
        try {
            m = new Message((byte) 20);
            for (int i = 0; i < items.length; ++i) {
                if (items[i] != null) {
                    m.writer.writeByte(items[i].slot);
                }
            }
            connection.sendMessage(m);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Command 22 with one item's slot; as in the other item senders, the dialog is closed first.
     */
    public final void sendItemRef(Item item) {
        GameCanvas.currentDialog.close();
        Message m = null;
        try {
            m = new Message((byte) 22);
            m.writer.writeByte(item.slot);
            connection.sendMessage(m);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * In this and the following methods, commands 44, 99, 106 and 66 each carry one int, and
     * command 107 carries one byte.
     */
    public final void sendIntA(int value) {
        Message m = null;
        try {
            m = new Message((byte) 44);
            m.writer.writeInt(value);
            connection.sendMessage(m);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    public final void sendIntB(int value) {
        Message m = null;
        try {
            m = new Message((byte) 99);
            m.writer.writeInt(value);
            connection.sendMessage(m);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    public final void sendIntC(int value) {
        Message m = null;
        try {
            m = new Message((byte) 106);
            m.writer.writeInt(value);
            connection.sendMessage(m);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    public final void sendByteD(int param) {
        Message m = null;
        try {
            m = new Message((byte) 107);
            m.writer.writeByte(param);
            connection.sendMessage(m);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    public final void sendIntD(int value) {
        Message m = null;
        try {
            m = new Message((byte) 66);
            m.writer.writeInt(value);
            connection.sendMessage(m);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Commands 56 here, then 57 and 46 in the next two methods, are sent with empty payloads.
     */
    public final void sendActionTwelve() {
        Message m = null;
        try {
            m = new Message((byte) 56);
            connection.sendMessage(m);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    public final void sendActionThirteen() {
        Message m = null;
        try {
            m = new Message((byte) 57);
            connection.sendMessage(m);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    public final void sendActionFourteen() {
        Message m = null;
        try {
            m = new Message((byte) 46);
            connection.sendMessage(m);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Command 45 holds an int, then the number of non-null items as a byte, then the slots of
     * those items.
     */
    public final void sendIntAndItems(int value, Item[] items) {
        Message m = null;
        try {
            m = new Message((byte) 45);
            m.writer.writeInt(value);
            // The items are counted in a separate pass because the count byte must come before the
            // slots. With value 50 and [slot 3, null, slot 8], the payload is 50, 2, 3, 8.
            int len = 0;
            for (int i = 0; i < items.length; ++i) {
                if (items[i] != null) {
                    ++len;
                }
            }
            m.writer.writeByte(len);
            for (int i = 0; i < items.length; ++i) {
                if (items[i] != null) {
                    m.writer.writeByte(items[i].slot);
                }
            }
            connection.sendMessage(m);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Sends the selected mobs and players as one of three commands, chosen by which lists are
     * non-empty; actionType picks between two commands only when both lists have entries.
     */
    public final void sendLists(MyVector mobs, MyVector players, int actionType) {
        Message m = null;
        // An actionType of 0 sends nothing, even when the lists have entries.
        if (actionType == 0) {
            return;
        }
        try {
            // With both lists non-empty, actionType 1 uses command 4 and actionType 2 uses command
            // 73. The mob indices are preceded by their count. Two mobs with indices 4 and 9 plus
            // one player with id 1001 give the payload 2, 4, 9, 1001.
            if (mobs.size() > 0 && players.size() > 0) {
                if (actionType == 1) {
                    m = new Message((byte) 4);
                } else if (actionType == 2) {
                    m = new Message((byte) 73);
                }
                m.writer.writeByte(mobs.size());
                for (int i = 0; i < mobs.size(); ++i) {
                    Mob mob = (Mob) mobs.elementAt(i);
                    m.writer.writeByte(mob.index);
                }
                // Player ids follow with no count, so they run to the end of the payload, and a
                // null entry is written as -1.
                for (int i = 0; i < players.size(); ++i) {
                    Player player = (Player) players.elementAt(i);
                    if (player != null) {
                        m.writer.writeInt(player.id);
                    } else {
                        m.writer.writeInt(-1);
                    }
                }
            } else if (mobs.size() > 0) {
                // Mobs only: command 60 with the indices and no count.
                m = new Message((byte) 60);
                for (int i = 0; i < mobs.size(); ++i) {
                    Mob mob = (Mob) mobs.elementAt(i);
                    m.writer.writeByte(mob.index);
                }
            } else if (players.size() > 0) {
                // Players only: command 61 with the ids and no count.
                m = new Message((byte) 61);
                for (int i = 0; i < players.size(); ++i) {
                    Player player = (Player) players.elementAt(i);
                    m.writer.writeInt(player.id);
                }
            }
            // When both lists are empty no message was built, so the method returns without
            // sending anything.
            if (m == null) {
                return;
            }
            connection.sendMessage(m);
        } catch (Exception ex) { /* ignored */ }
    }

    /**
     * Command -14 with the action written as a short.
     */
    public final void sendShortP(int action) {
        Message m = null;
        for (int i = 0; i < GameScreen.partyList.size(); ++i) {
            GameScreen.partyList.elementAt(i);
        }
        try {
            m = new Message((byte) -14);
            m.writer.writeShort(action);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Command -12 with one byte.
     */
    public final void sendByteQ(int action) {
        Message m = null;
        try {
            m = new Message((byte) -12);
            m.writer.writeByte(action);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Commands -9 here and -10 in the next method carry no payload.
     */
    public final void sendActionFifteenB() {
        Message m = null;
        try {
            m = new Message((byte) -9);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    public final void sendActionSixteenB() {
        Message m = null;
        try {
            m = new Message((byte) -10);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    // Only the first two values are sent; the third is accepted but not written.
    public final void sendBytePairWithExtra(int value1, int value2, int value3) {
        Message m = null;
        try {
            m = new Message((byte) 47);
            m.writer.writeByte(value1);
            m.writer.writeByte(value2);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Command -23 with one text.
     */
    public final void sendStringB(String text) {
        Message m = null;
        try {
            m = new Message((byte) -23);
            m.writer.writeUTF(text);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Group B sub-action -78 with one text.
     */
    public final void sendStringC(String text) {
        Message m = null;
        try {
            m = openPacketB((byte) -78);
            m.writer.writeUTF(text);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Group B sub-actions -122 here, then -121, -120, -119 and -101 in the next methods, are sent
     * with no payload.
     */
    public final void sendActionFive() {
        Message m = null;
        try {
            m = openPacketB((byte) -122);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    public final void sendActionSix() {
        Message m = null;
        try {
            m = openPacketB((byte) -121);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    public final void sendActionSeven() {
        Message m = null;
        try {
            m = openPacketB((byte) -120);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    public final void sendActionEight() {
        Message m = null;
        try {
            m = openPacketB((byte) -119);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    public final void sendActionNine() {
        Message m = null;
        try {
            m = openPacketB((byte) -101);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Command 43 with one int.
     */
    public final void sendIntR(int value) {
        Message m = null;
        try {
            m = new Message((byte) 43);
            m.writer.writeInt(value);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Command 59 with one text.
     */
    public final void sendStringD(String text) {
        Message m = null;
        try {
            m = new Message((byte) 59);
            m.writer.writeUTF(text);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Commands 80 here, then 81, 65 and 68 in the next methods, each carry one int.
     */
    public final void sendIntS(int value) {
        Message m = null;
        try {
            m = new Message((byte) 80);
            m.writer.writeInt(value);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    public final void sendIntT(int value) {
        Message m = null;
        try {
            m = new Message((byte) 81);
            m.writer.writeInt(value);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    public final void sendIntU(int value) {
        Message m = null;
        try {
            m = new Message((byte) 65);
            m.writer.writeInt(value);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    public final void sendIntV(int value) {
        Message m = null;
        try {
            m = new Message((byte) 68);
            m.writer.writeInt(value);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Group C sub-action -79 with one int. Group B's -79 (sendActionTwentyEight) is a different
     * command and has no payload.
     */
    public final void sendIntW(int value) {
        Message m = null;
        try {
            m = openPacketC((byte) -79);
            m.writer.writeInt(value);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Command 79 with one text.
     */
    public final void sendStringE(String text) {
        Message m = null;
        try {
            m = new Message((byte) 79);
            m.writer.writeUTF(text);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Group B sub-action -109 with one byte.
     */
    public final void sendByteX(int action) {
        Message m = null;
        try {
            m = openPacketB((byte) -109);
            m.writer.writeByte(action);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Group C sub-actions -93 here, then -87 and -86 in the next two methods, each carry one byte.
     */
    public final void sendByteY(int action) {
        Message m = null;
        try {
            m = openPacketC((byte) -93);
            m.writer.writeByte(action);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    public final void sendByteZ(int action) {
        Message m = null;
        try {
            m = openPacketC((byte) -87);
            m.writer.writeByte(action);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    public final void sendByteA(int action) {
        Message m = null;
        try {
            m = openPacketC((byte) -86);
            m.writer.writeByte(action);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Command 74 with the local player's current state as a byte, read at the moment the method
     * runs.
     */
    public final void sendActionTwentyFour() {
        Message m = null;
        try {
            m = new Message((byte) 74);
            m.writer.writeByte(Player.getMyPlayer().state);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Group C sub-action -88 with no payload.
     */
    public final void sendActionTwentyFive() {
        Message m = null;
        try {
            m = openPacketC((byte) -88);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Group C sub-action -76 with one boolean.
     */
    public final void sendBoolean(boolean flag) {
        Message m = null;
        try {
            m = openPacketC((byte) -76);
            m.writer.writeBoolean(flag);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Command 83 with an empty payload.
     */
    public final void sendActionTwentySix() {
        Message m = null;
        try {
            m = new Message((byte) 83);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Command 100 with one byte.
     */
    public final void sendByteB(int param) {
        Message m = null;
        try {
            m = new Message((byte) 100);
            m.writer.writeByte(param);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Group C sub-action -83 with one text.
     */
    public final void sendStringF(String text) {
        Message m = null;
        try {
            m = openPacketC((byte) -83);
            m.writer.writeUTF(text);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Commands 23 here and 24 in the next method each carry one text.
     */
    public final void sendStringG(String text) {
        Message m = null;
        try {
            m = new Message((byte) 23);
            m.writer.writeUTF(text);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    public final void sendStringH(String text) {
        Message m = null;
        try {
            m = new Message((byte) 24);
            m.writer.writeUTF(text);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Command 93 with the text followed by one byte.
     */
    public final void sendStringAndByte(String text, int extra) {
        Message m = null;
        try {
            m = new Message((byte) 93);
            m.writer.writeUTF(text);
            m.writer.writeByte(0);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Group B sub-action -99 with two texts in argument order.
     */
    public final void sendTwoStrings(String first, String second) {
        Message m = null;
        try {
            m = openPacketB((byte) -99);
            m.writer.writeUTF(first);
            m.writer.writeUTF(second);
            connection.sendMessage(m);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Group C sub-action -67 with the name, the data length as an int, the raw bytes and then the
     * type byte. The length prefix tells a reader where the data ends and the type byte begins: a
     * 3-byte array gives the name, 3, the three bytes and the type.
     */
    public final void sendBytesWithName(String name, byte[] data, byte type) {
        Message m = null;
        try {
            m = openPacketC((byte) -67);
            m.writer.writeUTF(name);
            m.writer.writeInt(data.length);
            m.writer.write(data);
            m.writer.writeByte(type);
            connection.sendMessage(m);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Group C sub-action -65 with one text.
     */
    public final void sendStringI(String text) {
        Message m = null;
        try {
            m = openPacketC((byte) -65);
            m.writer.writeUTF(text);
            connection.sendMessage(m);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Group B sub-action -97. The int is written before the text, even though the text is the
     * first parameter.
     */
    public final void sendIntAndString(String text, int value) {
        Message m = null;
        try {
            m = openPacketB((byte) -97);
            m.writer.writeInt(value);
            m.writer.writeUTF(text);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Group B sub-action -115 with one int.
     */
    public final void sendIntC2(int value) {
        Message m = null;
        try {
            m = openPacketB((byte) -115);
            m.writer.writeInt(value);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Group B sub-actions -113 here, then -112, -111 and -114 in the next methods, carry no
     * payload.
     */
    public final void sendActionTwentyFour2() {
        Message m = null;
        try {
            m = openPacketB((byte) -113);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    public final void sendActionEighteen() {
        Message m = null;
        try {
            m = openPacketB((byte) -112);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    public final void sendActionNineteen() {
        Message m = null;
        try {
            m = openPacketB((byte) -111);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    public final void sendActionTwenty() {
        Message m = null;
        try {
            m = openPacketB((byte) -114);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Group C sub-actions -63 here, then -61, -62 and -60 in the next methods, each carry one int.
     */
    public final void sendIntD2(int param) {
        Message m = null;
        try {
            m = openPacketC((byte) -63);
            m.writer.writeInt(param);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    public final void sendIntE(int param) {
        Message m = null;
        try {
            m = openPacketC((byte) -61);
            m.writer.writeInt(param);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    public final void sendIntF(int param) {
        Message m = null;
        try {
            m = openPacketC((byte) -62);
            m.writer.writeInt(param);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    public final void sendIntG(int param) {
        Message m = null;
        try {
            m = openPacketC((byte) -60);
            m.writer.writeInt(param);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Group B sub-action -95 with one text.
     */
    public final void sendStringJ(String text) {
        Message m = null;
        try {
            m = openPacketB((byte) -95);
            m.writer.writeUTF(text);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Group B sub-action -94 with the text and then the extra byte.
     */
    public final void sendStringAndByteB(String text, int extra) {
        Message m = null;
        try {
            m = openPacketB((byte) -94);
            m.writer.writeUTF(text);
            m.writer.writeByte(extra);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Group B sub-action -93 with one text; group C's -93 (sendByteY) carries a byte instead.
     */
    public final void sendStringK(String text) {
        Message m = null;
        try {
            m = openPacketB((byte) -93);
            m.writer.writeUTF(text);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Group B sub-action -92 with no payload.
     */
    public final void sendActionTwentyTwo() {
        Message m = null;
        try {
            m = openPacketB((byte) -92);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Group B sub-actions -90 here and -89 in the next method each carry one int.
     */
    public final void sendIntH(int param) {
        Message m = null;
        try {
            m = openPacketB((byte) -90);
            m.writer.writeInt(param);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    public final void sendIntI(int param) {
        Message m = null;
        try {
            m = openPacketB((byte) -89);
            m.writer.writeInt(param);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Group B sub-action -91 with no payload.
     */
    public final void sendActionTwentyThree() {
        Message m = null;
        try {
            m = openPacketB((byte) -91);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Group B sub-action -88 with three bytes: command, subcommand, then param.
     */
    public final void sendThreeByteTriple(int command, int subcommand, int param) {
        Message m = null;
        try {
            m = openPacketB((byte) -88);
            m.writer.writeByte(command);
            m.writer.writeByte(subcommand);
            m.writer.writeByte(param);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Group B sub-actions -87 here and -70 in the next method each carry one text.
     */
    public final void sendStringL(String text) {
        Message m = null;
        try {
            m = openPacketB((byte) -87);
            m.writer.writeUTF(text);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    public final void sendStringM(String text) {
        Message m = null;
        try {
            m = openPacketB((byte) -70);
            m.writer.writeUTF(text);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Group B sub-actions -68 here, then -69 and -62 in the next two methods, carry no payload.
     */
    public final void sendActionTwentyFourB() {
        Message m = null;
        try {
            m = openPacketB((byte) -68);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    public final void sendActionTwentyFiveB() {
        Message m = null;
        try {
            m = openPacketB((byte) -69);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    public final void sendActionTwentySixB() {
        Message m = null;
        try {
            m = openPacketB((byte) -62);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Group B sub-action -85. Despite the method's name, value1 is written as a byte and only
     * value2 as an int.
     */
    public final void sendIntAndIntI(int value1, int value2) {
        Message m = null;
        try {
            m = openPacketB((byte) -85);
            m.writer.writeByte(value1);
            m.writer.writeInt(value2);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Group B sub-action -105 here, and -102 and -103 in sendIntK and sendIntL, each carry one
     * int.
     */
    public final void sendIntJ(int param) {
        Message m = null;
        try {
            m = openPacketB((byte) -105);
            m.writer.writeInt(param);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    public final void sendIntK(int param) {
        Message m = null;
        try {
            m = openPacketB((byte) -102);
            m.writer.writeInt(param);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Group B sub-action -104 with two ints in argument order.
     */
    public final void sendIntPair(int value1, int value2) {
        Message m = null;
        try {
            m = openPacketB((byte) -104);
            m.writer.writeInt(value1);
            m.writer.writeInt(value2);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    public final void sendIntL(int param) {
        Message m = null;
        try {
            m = openPacketB((byte) -103);
            m.writer.writeInt(param);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Group B sub-actions -82 here and -79 in the next method carry no payload.
     */
    public final void sendActionTwentySeven() {
        Message m = null;
        try {
            m = openPacketB((byte) -82);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    public final void sendActionTwentyEight() {
        Message m = null;
        try {
            m = openPacketB((byte) -79);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Command 102 with the item's slot byte and then an int. A null item fails inside the try, and
     * that failure is printed.
     */
    public final void sendItemAndInt(Item item, int value) {
        Message m = null;
        try {
            m = new Message((byte) 102);
            m.writer.writeByte(item.slot);
            m.writer.writeInt(value);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Commands 104 here and 105 in the next method each carry one int.
     */
    public final void sendIntM(int value) {
        Message m = null;
        try {
            m = new Message((byte) 104);
            m.writer.writeInt(value);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    public final void sendIntN(int value) {
        Message m = null;
        try {
            m = new Message((byte) 105);
            m.writer.writeInt(value);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Group B sub-action -72 carries only the screen's current tab, read when the method runs.
     * sendStringN and sendActionEleven also write the tab first.
     */
    public final void sendActionThirty() {
        Message m = null;
        try {
            m = openPacketB((byte) -72);
            m.writer.writeByte(GameScreen.currentTab);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Group B sub-action -61 with the current tab byte and then the text.
     */
    public final void sendStringN(String text) {
        Message m = null;
        try {
            m = openPacketB((byte) -61);
            m.writer.writeByte(GameScreen.currentTab);
            m.writer.writeUTF(text);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Group B sub-action -60 with only the current tab byte.
     */
    public final void sendActionEleven() {
        Message m = null;
        try {
            m = openPacketB((byte) -60);
            m.writer.writeByte(GameScreen.currentTab);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Command 111 holds the main item's slot, then the slots of items whose template id is 455,
     * 456 or 457; other items and nulls are skipped. With main slot 1 and items [id 455 slot 4, id
     * 12 slot 5, id 457 slot 9], the payload is 1, 4, 9.
     */
    public final void sendItemAndItems(Item mainItem, Item[] items) {
        GameCanvas.currentDialog.close();
        Message m = null;
        try {
            m = new Message((byte) 111);
            m.writer.writeByte(mainItem.slot);
            for (int i = 0; i < items.length; ++i) {
                if (items[i] != null && (items[i].template.id == 455 || items[i].template.id == 456 || items[i].template.id == 457)) {
                    m.writer.writeByte(items[i].slot);
                }
            }
            connection.sendMessage(m);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Command 112 holds the main slot and then the slots of items with template id 454. It is sent
     * only when at least 20 such items are found.
     */
    public final void sendItemAndItemsB(Item mainItem, Item[] items) {
        GameCanvas.currentDialog.close();
        Message m = null;
        try {
            m = new Message((byte) 112);
            m.writer.writeByte(mainItem.slot);
            int count = 0;
            for (int i = 0; i < items.length; ++i) {
                if (items[i] != null && items[i].template.id == 454) {
                    m.writer.writeByte(items[i].slot);
                    ++count;
                }
            }
            // With fewer than 20 matches, a message is shown and nothing is sent, so 19 matches
            // stop here and 20 go out. The return still passes through finally, so cleanup runs.
            if (count < 20) {
                GameCanvas.showMessage(Texts.notEnoughItems);
                return;
            }
            connection.sendMessage(m);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Command 113 with one short.
     */
    public final void sendShortO(int param) {
        Message m = null;
        try {
            m = new Message((byte) 113);
            m.writer.writeShort(param);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * The two strings travel joined by one space. String concatenation turns a null string into
     * the text "null", so ("a", null) sends "a null". Failures are ignored silently.
     */
    public final void sendStringsAndByte(String first, String second, byte extra) {
        Message m = null;
        try {
            m = new Message((byte) -21);
            m.writer.writeUTF(first + " " + second);
            m.writer.writeByte(extra);
            connection.sendMessage(m);
        } catch (Exception ignored) {
        } finally {
            m.cleanup();
        }
    }

    /**
     * Command 118 writes the name before the id, the reverse of the parameter order and of
     * sendShortAndString.
     */
    public final void sendShortAndStringB(short id, String name) {
        Message m = null;
        try {
            m = new Message((byte) 118);
            m.writer.writeUTF(name);
            m.writer.writeShort(id);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    public final void sendShortB(short param) {
        Message m = null;
        try {
            m = new Message((byte) 119);
            m.writer.writeByte(param);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Command 121 with the byte and then the text.
     */
    public final void sendByteAndString(byte value, String text) {
        Message m = null;
        try {
            m = new Message((byte) 121);
            m.writer.writeByte(value);
            m.writer.writeUTF(text);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Group B sub-action 122 with value and param, each written as a byte. sendByteE reuses this
     * sub-action with value fixed at 4.
     */
    public final void sendByteAndShortB(byte value, short param) {
        Message m = null;
        try {
            m = openPacketB((byte) 122);
            m.writer.writeByte(value);
            m.writer.writeByte(param);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Command 92, laid out like sendShortAndString with a priority byte after the name.
     */
    public final void sendShortStringByte(short id, String name, byte priority) {
        Message m = null;
        try {
            m = new Message((byte) 92);
            m.writer.writeShort(id);
            m.writer.writeUTF(name);
            m.writer.writeByte(priority);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Command 123 with seven texts in argument order.
     */
    public final void sendSevenStrings(String first, String second, String third, String fourth, String fifth, String sixth, String seventh) {
        try {
            Message m = new Message((byte) 123);
            m.writer.writeUTF(first);
            m.writer.writeUTF(second);
            m.writer.writeUTF(third);
            m.writer.writeUTF(fourth);
            m.writer.writeUTF(fifth);
            m.writer.writeUTF(sixth);
            m.writer.writeUTF(seventh);
            connection.sendMessage(m);
            m.cleanup();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Group B sub-action 122 with the fixed byte 4 before value, so sendByteE(v) writes the same
     * bytes as sendByteAndShortB((byte) 4, v) for any byte v.
     */
    public final void sendByteE(byte value) {
        Message m = null;
        try {
            m = openPacketB((byte) 122);
            m.writer.writeByte(4);
            m.writer.writeByte(value);
            connection.sendMessage(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }
}
