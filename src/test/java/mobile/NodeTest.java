package mobile;

import static org.junit.jupiter.api.Assertions.*;

import java.net.*;
import java.nio.file.*;
import java.util.List;
import java.util.concurrent.*;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

@Timeout(20)
class NodeTest {
    @TempDir
    Path dir;
    final List<String> errors = new CopyOnWriteArrayList<>();
    String pub;
    int listen, service;

    Node node(CommitHandler handler) throws Exception {
        String[] keys = Mobile.getPrivPublKeys().split("\n");
        pub = keys[1];
        try (ServerSocket a = new ServerSocket(0); ServerSocket b = new ServerSocket(0)) {
            // Binding to port 0 picks free ports, and closing the sockets frees them again so the
            // node can bind them.
            listen = a.getLocalPort();
            service = b.getLocalPort();
        }
        Files.writeString(dir.resolve("priv_key"), keys[0]);
        // Listing only its own address and key makes this node the sole peer, so it commits blocks
        // alone.
        Files.writeString(dir.resolve("peers.json"), "[{\"NetAddr\":\"127.0.0.1:" + listen + "\",\"PubKeyHex\":\"" + pub + "\"}]");
        MobileConfig config = Mobile.defaultMobileConfig();
        config.setMoniker("t");
        return Mobile.new_(dir.toString(), "127.0.0.1:" + listen, "" + service, "127.0.0.1", handler, errors::add, config);
    }

    @Test
    void transactionsComeBackInCommittedBlocks() throws Exception {
        BlockingQueue<String> blocks = new LinkedBlockingQueue<>();
        Node n = node(b -> {
            blocks.add(new String(b));
            return "h".getBytes();
        });
        n.run(true);
        System.gc(); // the handler is held by the native side alone
        n.submitTx("tx1".getBytes());
        assertEquals("{\"Index\":0,\"Transactions\":[\"dHgx\"]}", blocks.take()); // tx1 in base64
        n.submitTx("tx2".getBytes());
        assertEquals("{\"Index\":1,\"Transactions\":[\"dHgy\"]}", blocks.take());
        // The state hash the handler returns shows up in the stats only some time after the block
        // is handed over, so this polls for it.
        while (!n.getStats().contains("\"state_hash\":\"68\"")) { // h in hex
            Thread.sleep(10);
        }
        String stats = n.getStats();
        assertTrue(stats.contains("\"last_block_index\":\"1\"") && stats.contains("\"moniker\":\"t\""), stats);
        // The service port serves the same stats text followed by a newline.
        assertEquals(stats + "\n", new String(URI.create("http://127.0.0.1:" + service).toURL().openStream().readAllBytes()));
        new Socket("127.0.0.1", listen).close();

        assertTrue(n.getPeers().contains(pub));
        n.leave();
        // After leave the current peer list is empty, but the genesis peers still hold the key.
        assertEquals("[]", n.getPeers());
        assertTrue(n.getGenesisPeers().contains(pub));
        assertTrue(errors.isEmpty());
    }

    @Test
    void runReturnsOnceShutDown() throws Exception {
        // The handler returns the block itself as the state hash.
        Node n = node(b -> b);
        Thread t = new Thread(() -> n.run(false));
        t.start();
        Thread.sleep(200);
        // run(false) blocks, so the thread is still alive after 200 ms until shutdown makes it
        // return.
        assertTrue(t.isAlive());
        n.shutdown();
        t.join();
        assertTrue(errors.isEmpty());
    }

    @Test
    void failuresReachTheErrorHandler() throws Exception {
        // Empty addresses make new_ return null and report the first error.
        assertNull(Mobile.new_(dir.toString(), "", "", "", b -> b, errors::add, Mobile.defaultMobileConfig()));
        assertFalse(errors.get(0).isEmpty());
        Node n = node(b -> b);
        // Holding the listen port makes run(false) fail and return, adding the second error that
        // the count below expects.
        try (ServerSocket busy = new ServerSocket(listen, 1, InetAddress.getLoopbackAddress())) {
            n.run(false);
        }
        assertEquals(2, errors.size());
    }

    @Test
    void bareNodesAreEqual() {
        // Nodes built without arguments compare equal and print empty braces.
        assertEquals(new Node(), new Node());
        assertEquals("Node{}", new Node().toString());
    }
}
