/*
 * Package-level entry points into the native library behind these classes. The static initializer
 * first loads the shared libraries through Seq and then runs native setup; factory natives create
 * configs, nodes and a key string. Other classes in this package call touch() from their own
 * static blocks, which forces this class to initialize before any of their natives run. The two
 * private proxy classes stand for handler objects held on the native side, each known only by a
 * reference number that Seq tracks.
 */
package mobile;

import go.Seq;

public abstract class Mobile {
    static {
        Seq.touch(); // for loading the shared libs
        // _init is itself native, so it only works after Seq.touch has loaded the libraries.
        _init();
    }

    private Mobile() {
    } // uninstantiable

    // touch is called from other bound packages to initialize this package
    public static void touch() {
    }

    private static native void _init();

    public static native MobileConfig defaultMobileConfig();

    public static native String getPrivPublKeys();

    public static native Node new_(String dataDir, String listenAddr, String servicePort, String serviceListenAddr, CommitHandler handler, ExceptionHandler errorHandler, MobileConfig config);

    public static native MobileConfig newMobileConfig(long heartbeat, long slowHeartbeat, long tcpTimeout, long maxPool, long cacheSize, long syncLimit, boolean enableFastSync, boolean syncStore, String logLevel, String moniker, long suspendLimit);

    private static final class proxyCommitHandler implements Seq.Proxy, CommitHandler {
        private final int refnum;

        @Override
        public final int incRefnum() {
            // Bumps the native reference count so the handler stays alive while its number is
            // passed across, then returns that number.
            Seq.incGoRef(refnum, this);
            return refnum;
        }

        proxyCommitHandler(int refnum) {
            this.refnum = refnum;
            // Registers this wrapper with Seq so the native object's lifetime is tied to this Java
            // object.
            Seq.trackGoRef(refnum, this);
        }

        @Override
        public native byte[] onCommit(byte[] block);
    }

    private static final class proxyExceptionHandler implements Seq.Proxy, ExceptionHandler {
        private final int refnum;

        @Override
        public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }

        proxyExceptionHandler(int refnum) {
            this.refnum = refnum;
            Seq.trackGoRef(refnum, this);
        }

        @Override
        public native void onException(String errMsg);
    }

}
