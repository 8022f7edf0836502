import java.io.IOException;
import java.nio.file.*;
import java.util.concurrent.Semaphore;
import mobile.*;

/** Runs a one-node network over DATADIR, submits each TX and prints the block that commits it. */
public class Example {
    public static void main(String[] args) throws Exception {
        String[] keys = Mobile.getPrivPublKeys().split("\n");
        try {
            Files.writeString(Path.of(args[0], "priv_key"), keys[0]);
            Files.writeString(Path.of(args[0], "peers.json"),
                    "[{\"NetAddr\":\"127.0.0.1:1337\",\"PubKeyHex\":\"" + keys[1] + "\",\"Moniker\":\"example\"}]");
        } catch (IOException e) {
            // Mobile.new_ tells the ExceptionHandler what is wrong.
        }
        MobileConfig config = Mobile.defaultMobileConfig();
        config.setMoniker("example");
        Semaphore committed = new Semaphore(0);
        Node node = Mobile.new_(args[0], "127.0.0.1:1337", "8000", "127.0.0.1", block -> {
            System.out.println("block " + new String(block));
            committed.release();
            return new byte[0]; // no app state, so an empty state hash
        }, err -> System.out.println("error: " + err), config);
        if (node == null) {
            return;
        }
        node.run(true);
        for (int i = 1; i < args.length; i++) {
            node.submitTx(args[i].getBytes());
            committed.acquire();
        }
        System.out.println("stats " + node.getStats());
        System.out.println("peers " + node.getPeers());
        node.shutdown();
        System.exit(0); // native threads that called into Java stay attached and keep the JVM up
    }
}
