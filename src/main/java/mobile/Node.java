/*
 * Java handle to a native node object, known only by a Seq-tracked reference number. Running, peer
 * and stats queries, transaction submission, leaving and shutdown are all forwarded as native
 * calls. Nodes come either from the public constructor or wrapped by number from native results
 * such as Mobile.new_.
 */
package mobile;

import go.Seq;

import java.util.Arrays;

/**
 * Node is a wrapper for mobile.Node
 */
public final class Node implements Seq.Proxy {
    static {
        Mobile.touch();
    }

    private final int refnum;

    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    Node(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    public Node() {
        // The native side allocates a node and returns its number, which is then registered so the
        // native object lives as long as this wrapper.
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    private static native int __New();

    public native void run(boolean async);

    public native String getPeers();

    public native String getGenesisPeers();

    public native String getStats();

    public native void leave();

    public native void submitTx(byte[] tx);

    public native void shutdown();

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof Node)) {
            return false;
        }
        Node that = (Node) o;
        // Any Node equals any other Node, whatever its refnum.
        return true;
    }

    @Override
    public int hashCode() {
        // Returns the same value for every Node, matching equals, which treats all nodes as equal.
        return Arrays.hashCode(new Object[]{});
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("Node").append("{");
        // Always yields "Node{}", since no fields are printed.
        return b.append("}").toString();
    }
}
