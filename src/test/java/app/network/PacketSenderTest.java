/*
 * Tests the packet sender by playing the server on a loopback socket. The class connects the
 * shared session once, then each test calls sender methods and reads the frames back in send order
 * with payload(), comparing them with payloads built by bytes(). Before each test, reset puts the
 * static dialog, menu and popup state into a known shape, because several senders read or change
 * it. All frames queue on one socket, so a frame left unread would shift every later read;
 * assertNothingSent depends on this by expecting its ping to be the next frame.
 */
package app.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import core.Item;
import core.ItemTemplate;
import core.Texts;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import main.GameCanvas;
import main.GameMidlet;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import util.MyVector;
import util.Popup;
import util.Session;

import world.GameScreen;
import world.Mob;
import world.Player;

/**
 * Plays the server's part on a loopback socket and checks the frames that each sender writes.
 */
public class PacketSenderTest {

    /**
     * Static, so one server socket, accepted peer and input stream serve every test in the class.
     */
    private static ServerSocket server;
    private static Socket peer;
    private static DataInputStream in;
    /**
     * Temporary folder that Storage reads keys from, passed on through the storage.dir property.
     */
    private static File storage;
    private PacketSender sender;

    @BeforeClass
    public static void connect() throws IOException {
        // A fixed platform name, so the client-info payload carries "TestPhone" and not a
        // host-dependent value.
        System.setProperty("microedition.platform", "TestPhone");
        storage = Files.createTempDirectory("storage").toFile();
        System.setProperty("storage.dir", storage.getPath());
        // Port 0 picks a free port; a backlog of 1 is enough for the single client.
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // Connecting before accept works without a second thread, because the connection completes
        // into the listening backlog and accept then returns it.
        Session.connect("127.0.0.1", server.getLocalPort());
        peer = server.accept();
        in = new DataInputStream(peer.getInputStream());
    }

    @AfterClass
    public static void close() throws IOException {
        peer.close();
        server.close();
    }

    @Before
    public void reset() {
        sender = PacketSender.getInstance();
        // A dialog on screen lets each test see whether a sender closed it (currentDialog null) or
        // left it (text "dialog").
        GameCanvas.showMessage("dialog");
        // An open menu makes a closeMenu call visible as menuOpen turning false.
        GameScreen.getInstance().menuOpen = true;
        // Null means no popup was shown; a shown popup can hold an empty string, as the type 24
        // test expects.
        Popup.text = null;
    }

    /** Reads the next frame, checks its command and returns its payload. */
    private static byte[] payload(int command) throws IOException {
        // readByte is signed, so expected commands above 127 in unsigned form are written
        // negative, such as -29.
        assertEquals(command, in.readByte());
        // The int length prefix sizes the payload; a length of 0 reads nothing, as for the ping.
        byte[] data = new byte[in.readInt()];
        in.readFully(data);
        return data;
    }

    /** Checks that nothing was sent before the ping that follows. */
    private void assertNothingSent() throws IOException {
        sender.sendPing();
        // The next frame must be an empty -17 ping; any frame sent earlier fails this command
        // check.
        assertEquals(0, payload(-17).length);
    }

    /**
     * Encodes fields as DataOutputStream does: a Byte as one byte, a Short as two, an Integer as
     * four, a Boolean as one, and anything else is cast to String and written as UTF with a
     * two-byte length. A bare int literal boxes to Integer, so bytes(5) gives four bytes, 00 00 00
     * 05. Single bytes and shorts need b() or s().
     */
    private static byte[] bytes(Object... fields) throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(data);
        for (Object field : fields) {
            if (field instanceof Byte) {
                out.writeByte((Byte) field);
            } else if (field instanceof Short) {
                out.writeShort((Short) field);
            } else if (field instanceof Integer) {
                out.writeInt((Integer) field);
            } else if (field instanceof Boolean) {
                out.writeBoolean((Boolean) field);
            } else {
                out.writeUTF((String) field);
            }
        }
        return data.toByteArray();
    }

    /**
     * Narrowing wraps values out of range; for example, b(200) is -56.
     */
    private static byte b(int value) {
        return (byte) value;
    }

    private static short s(int value) {
        return (short) value;
    }

    /**
     * The slot is what senders write for an item in these tests; id and type matter only to the
     * use-item and template-range checks.
     */
    private static Item item(int slot, int id, int type) {
        Item item = new Item();
        item.slot = slot;
        item.template = new ItemTemplate();
        item.template.id = id;
        item.template.type = type;
        return item;
    }

    private static Mob mob(int index) {
        Mob mob = new Mob();
        mob.index = index;
        return mob;
    }

    private static Player player(int id) {
        Player player = new Player();
        player.id = id;
        return player;
    }

    /**
     * Null elements are kept, because the lists test needs a null player entry.
     */
    private static MyVector vector(Object... elements) {
        MyVector vector = new MyVector();
        for (Object element : elements) {
            vector.addElement(element);
        }
        return vector;
    }

    @Test
    public void clientInfoSendsTheFieldsInOrder() throws IOException {
        GameCanvas.touchScreen = true;
        sender.sendClientInfo();
        // Expected order: -125, clientType, a zero byte, the touch flag (true), then width 240 and
        // height 320 as ints. After them come two false flags, the platform name, a zero byte, an
        // int 0, a zero byte, build 1 and version "1.0".
        assertArrayEquals(bytes(b(-125), GameMidlet.clientType, b(0), true, 240, 320, false, false,
                "TestPhone", b(0), 0, b(0), 1, "1.0"), payload(-29));
    }

    @Test
    public void loginFollowsTheClientInfoWithTheStoredRandom() throws IOException {
        // Storing "r4nd" under the key random makes the login carry it; once the file is deleted,
        // loadString returns "" and the field is empty.
        Files.write(new File(storage, "random").toPath(), "r4nd".getBytes("UTF-8"));
        sender.sendLogin("user", "pass", "name");
        // Login sends the client-info frame first, checked here only by its leading -125.
        assertEquals(-125, payload(-29)[0]);
        assertArrayEquals(bytes(b(-127), "user", "pass", "name", "", "", "r4nd", b(0)), payload(-29));
        new File(storage, "random").delete();
        sender.sendLogin("user", "pass", "name");
        // Discards the second client-info frame so that the next read is the login.
        payload(-29);
        assertArrayEquals(bytes(b(-127), "user", "pass", "name", "", "", "", b(0)), payload(-29));
    }

    @Test
    public void characterSelectSendsTheName() throws IOException {
        // A non-ASCII name checks that the writeUTF encoding matches on both sides.
        sender.sendCharacterSelect("Ngọc");
        assertArrayEquals(bytes(b(-126), "Ngọc"), payload(-28));
    }

    @Test
    public void pingIsAnEmptyFrame() throws IOException {
        sender.sendPing();
        assertEquals(0, payload(-17).length);
    }

    @Test
    public void usingATypeTwentyFourItemClosesTheMenuAndShowsAPopup() throws IOException {
        Player.getMyPlayer().bag = new Item[] {null, item(1, 7, 24)};
        sender.sendUseItem(1);
        assertArrayEquals(bytes(b(1)), payload(11));
        assertFalse(GameScreen.getInstance().menuOpen);
        // The popup is shown with an empty string, which differs from null (no popup).
        assertEquals("", Popup.text);
    }

    @Test
    public void usingAnotherItemOrAnEmptySlotChangesNothingOnScreen() throws IOException {
        Player.getMyPlayer().bag = new Item[] {null, item(1, 7, 3)};
        sender.sendUseItem(1);
        // bag[0] is null, yet the use command still goes out with byte 0 and leaves the screen
        // alone.
        sender.sendUseItem(0);
        assertArrayEquals(bytes(b(1)), payload(11));
        assertArrayEquals(bytes(b(0)), payload(11));
        assertTrue(GameScreen.getInstance().menuOpen);
        assertNull(Popup.text);
    }

    @Test
    public void itemWithCountClosesTheDialog() throws IOException {
        sender.sendItemWithCount(3, 5);
        // A count of 5 is above one, so it follows the slot byte as a four-byte int.
        assertArrayEquals(bytes(b(3), 5), payload(14));
        assertNull(GameCanvas.currentDialog);
    }

    @Test
    public void countTailsOnlyAboveOne() throws IOException {
        sender.sendItemWithCount(3, 1);
        // A count of 1 is left out, so the payload is just the slot byte.
        assertArrayEquals(bytes(b(3)), payload(14));
        GameCanvas.showMessage("dialog");
        sender.sendItemWithSlot(3, 2, 5);
        // Here the count follows the two bytes as a short, not as an int like sendItemWithCount
        // writes it.
        assertArrayEquals(bytes(b(3), b(2), s(5)), payload(13));
        GameCanvas.showMessage("dialog");
        sender.sendItemWithSlot(3, 2, 1);
        assertArrayEquals(bytes(b(3), b(2)), payload(13));
    }

    @Test
    public void itemRefClosesTheDialogAndItemAndIntKeepsIt() throws IOException {
        sender.sendItemAndInt(item(4, 1, 1), 9);
        assertArrayEquals(bytes(b(4), 9), payload(102));
        // sendItemAndInt leaves the dialog from reset on screen; sendItemRef below closes it.
        assertEquals("dialog", GameCanvas.currentDialog.text);
        sender.sendItemRef(item(4, 1, 1));
        assertArrayEquals(bytes(b(4)), payload(22));
        assertNull(GameCanvas.currentDialog);
    }

    @Test
    public void itemListSkipsNullEntries() throws IOException {
        sender.sendItemList(new Item[] {item(2, 1, 1), null, item(5, 1, 1)});
        // The null entry is dropped, so three entries give two slot bytes.
        assertArrayEquals(bytes(b(2), b(5)), payload(19));
        assertNull(GameCanvas.currentDialog);
    }

    @Test
    public void itemGroupsAndCountsSkipNullEntries() throws IOException {
        Item[] items = {item(2, 1, 1), null, item(5, 1, 1)};
        sender.sendItemGroup(item(9, 1, 1), items, true);
        // The flag goes first, then the main item's slot 9, then the slots of the entries that are
        // not null.
        assertArrayEquals(bytes(true, b(9), b(2), b(5)), payload(21));
        sender.sendIntAndItems(7, items);
        // The int 7, then the count of entries that are not null (2), then their slots.
        assertArrayEquals(bytes(7, b(2), b(2), b(5)), payload(45));
    }

    @Test
    public void itemAndItemsTakesOnlyTemplatesFourFiftyFiveToSeven() throws IOException {
        // Templates 454 and 458 fall outside 455 to 457 and the null entry is skipped, which
        // leaves slots 2 and 3.
        Item[] items = {item(1, 454, 0), item(2, 455, 0), null, item(3, 457, 0), item(4, 458, 0)};
        sender.sendItemAndItems(item(9, 1, 1), items);
        assertArrayEquals(bytes(b(9), b(2), b(3)), payload(111));
    }

    @Test
    public void itemAndItemsBNeedsTwentyOfTemplateFourFiftyFour() throws IOException {
        Item[] items = new Item[21];
        for (int i = 0; i < 19; ++i) {
            items[i] = item(i, 454, 0);
        }
        items[19] = item(19, 455, 0);
        // Only 19 items have template 454, so the dialog shows notEnoughItems and no frame goes
        // out.
        sender.sendItemAndItemsB(item(30, 1, 1), items);
        assertEquals(Texts.notEnoughItems, GameCanvas.currentDialog.text);
        assertNothingSent();
        items[20] = item(20, 454, 0);
        sender.sendItemAndItemsB(item(30, 1, 1), items);
        byte[] data = payload(112);
        // After a twentieth 454 item is added at slot 20, the test checks only that the payload is
        // 21 bytes long and that byte 20 holds slot 20.
        assertEquals(21, data.length);
        assertEquals(20, data[20]);
    }

    @Test
    public void listsWithMobsAndPlayersSendBoth() throws IOException {
        sender.sendLists(vector(mob(3), mob(4)), vector(player(70000), null), 1);
        // Mob count 2, the mob indexes, then the player ids as ints; 70000 needs the full int
        // width, and the null player arrives as -1.
        assertArrayEquals(bytes(b(2), b(3), b(4), 70000, -1), payload(4));
    }

    @Test
    public void listsPickTheirCommandByContent() throws IOException {
        sender.sendLists(vector(mob(3)), vector(player(8)), 2);
        // With the last argument 2, one mob and one player go under command 73 with count 1.
        assertArrayEquals(bytes(b(1), b(3), 8), payload(73));
        sender.sendLists(vector(mob(3), mob(4)), vector(), 1);
        // Mobs alone use command 60, and players alone use 61 with ids only; neither carries a
        // count byte.
        assertArrayEquals(bytes(b(3), b(4)), payload(60));
        sender.sendLists(vector(), vector(player(8), player(9)), 1);
        assertArrayEquals(bytes(8, 9), payload(61));
        sender.sendLists(vector(mob(3)), vector(player(8)), 0);
        sender.sendLists(vector(), vector(), 1);
        // A last argument of 0, or two empty lists, sends nothing.
        assertNothingSent();
    }

    @Test
    public void gameStateIsReadWhenSending() throws IOException {
        Player.getMyPlayer().state = 5;
        GameScreen.currentTab = 2;
        // These statics are read when each sender runs, so setting them beforehand decides the
        // payloads below.
        GameScreen.partyList = vector(player(1));
        sender.sendActionTwentyFour();
        sender.sendActionThirty();
        sender.sendStringN("hi");
        sender.sendActionEleven();
        sender.sendShortP(300);
        assertArrayEquals(bytes(b(5)), payload(74));
        // Each -28 frame starts with its sub-command, followed by current tab 2.
        assertArrayEquals(bytes(b(-72), b(2)), payload(-28));
        assertArrayEquals(bytes(b(-61), b(2), "hi"), payload(-28));
        assertArrayEquals(bytes(b(-60), b(2)), payload(-28));
        // 300 needs the full short, so it arrives as two bytes.
        assertArrayEquals(bytes(s(300)), payload(-14));
    }

    @Test
    public void plainCommandsCarryTheirNumbers() throws IOException {
        sender.sendBytePair(1, 2);
        sender.sendShortPair(3, 4);
        sender.sendIntAndByte(5, 6);
        sender.sendCoordinates(7, 8);
        sender.sendShortB(s(300));
        assertArrayEquals(bytes(b(1), b(2)), payload(28));
        assertArrayEquals(bytes(s(3), s(4)), payload(1));
        assertArrayEquals(bytes(5, b(6)), payload(94));
        assertArrayEquals(bytes(b(7), b(8)), payload(12));
        // sendShortB keeps only the low byte: 300 is 0x012C, so the byte sent is 0x2C, which is
        // 44.
        assertArrayEquals(bytes(b(44)), payload(119));
    }

    @Test
    public void groupedCommandsCarryTheirSubCommand() throws IOException {
        sender.sendActionOne();
        sender.sendByteE(b(7));
        sender.sendIntAndIntI(1, 2);
        sender.sendThreeByteTriple(3, 4, 5);
        assertArrayEquals(bytes(b(-77)), payload(-30));
        // Grouped commands lead with a sub-command byte; here 122 is followed by 4 and then the
        // given byte 7.
        assertArrayEquals(bytes(b(122), b(4), b(7)), payload(-28));
        assertArrayEquals(bytes(b(-85), b(1), 2), payload(-28));
        assertArrayEquals(bytes(b(-88), b(3), b(4), b(5)), payload(-28));
    }

    @Test
    public void textCommandsCarryTheirStrings() throws IOException {
        sender.sendShortAndString(s(5), "an");
        sender.sendShortAndStringB(s(5), "an");
        sender.sendIntAndString("an", 6);
        sender.sendStringsAndByte("a", null, b(3));
        sender.sendBytesWithName("f", new byte[] {1, 2, 3}, b(4));
        sender.sendStringAndByte("an", 9);
        assertArrayEquals(bytes(s(5), "an"), payload(92));
        assertArrayEquals(bytes("an", s(5)), payload(118));
        assertArrayEquals(bytes(b(-97), 6, "an"), payload(-28));
        // The two strings arrive joined by a space, with null written as the word "null".
        assertArrayEquals(bytes("a null", b(3)), payload(-21));
        // The name, the array length 3 as an int, the three bytes, then the trailing byte 4.
        assertArrayEquals(bytes(b(-67), "f", 3, b(1), b(2), b(3), b(4)), payload(-30));
        // The string is followed by byte 0, not by the 9 that was passed in.
        assertArrayEquals(bytes("an", b(0)), payload(93));
    }
}
