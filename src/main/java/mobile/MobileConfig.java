/*
 * Java handle to a native configuration object that holds eleven settings, among them heartbeats,
 * timeouts, pool, cache and sync limits, log level, moniker and a suspend limit. No values are
 * stored on the Java side: every getter and setter is a native call on the object named by refnum.
 * The public constructor has the native side allocate the object. The package-private one wraps an
 * object that already exists, such as one returned by the Mobile factories. equals, hashCode and
 * toString are all built from those same eleven getters.
 */
package mobile;

import go.Seq;

import java.util.Arrays;

public final class MobileConfig implements Seq.Proxy {
    static {
        Mobile.touch();
    }

    /**
     * Number that identifies the native object; Seq maps it back to the real config.
     */
    private final int refnum;

    @Override
    public final int incRefnum() {
        // Raises the native reference count before the number is handed to native code, so the
        // object is not freed while in use there.
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    public MobileConfig(long heartbeat, long slowHeartbeat, long tcpTimeout, long maxPool, long cacheSize, long syncLimit, boolean enableFastSync, boolean syncStore, String logLevel, String moniker, long suspendLimit) {
        // The native call builds the object from the eleven values and returns its number, which
        // is then tracked just as in the other constructor.
        this.refnum = __NewMobileConfig(heartbeat, slowHeartbeat, tcpTimeout, maxPool, cacheSize, syncLimit, enableFastSync, syncStore, logLevel, moniker, suspendLimit);
        Seq.trackGoRef(refnum, this);
    }

    private static native int __NewMobileConfig(long heartbeat, long slowHeartbeat, long tcpTimeout, long maxPool, long cacheSize, long syncLimit, boolean enableFastSync, boolean syncStore, String logLevel, String moniker, long suspendLimit);

    /**
     * Used when the native side already owns a config, for example the result of
     * defaultMobileConfig, so nothing is allocated here.
     */
    MobileConfig(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    public final native long getHeartbeat();

    public final native void setHeartbeat(long heartbeat);

    public final native long getSlowHeartbeat();

    public final native void setSlowHeartbeat(long slowHeartbeat);

    public final native long getTCPTimeout();

    public final native void setTCPTimeout(long tcpTimeout);

    public final native long getMaxPool();

    public final native void setMaxPool(long maxPool);

    public final native long getCacheSize();

    public final native void setCacheSize(long cacheSize);

    public final native long getSyncLimit();

    public final native void setSyncLimit(long syncLimit);

    public final native boolean getEnableFastSync();

    public final native void setEnableFastSync(boolean enableFastSync);

    public final native boolean getStore();

    /**
     * The setter for the flag the constructor calls syncStore.
     */
    public final native void setStore(boolean syncStore);

    public final native String getLogLevel();

    public final native void setLogLevel(String logLevel);

    public final native String getMoniker();

    public final native void setMoniker(String moniker);

    public final native long getSuspendLimit();

    public final native void setSuspendLimit(long suspendLimit);

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof MobileConfig)) {
            return false;
        }
        // Equality is by value, read through the native getters, so two wrappers with different
        // refnums are equal when all eleven settings match.
        MobileConfig that = (MobileConfig) o;
        return (this.getHeartbeat() == that.getHeartbeat()) && (this.getSlowHeartbeat() == that.getSlowHeartbeat()) && (this.getTCPTimeout() == that.getTCPTimeout()) && (this.getMaxPool() == that.getMaxPool()) && (this.getCacheSize() == that.getCacheSize()) && (this.getSyncLimit() == that.getSyncLimit()) && (this.getEnableFastSync() == that.getEnableFastSync()) && (this.getStore() == that.getStore()) &&
                (this.getLogLevel() == null ? that.getLogLevel() == null : this.getLogLevel().equals(that.getLogLevel())) && (this.getMoniker() == null ? that.getMoniker() == null : this.getMoniker().equals(that.getMoniker())) && (this.getSuspendLimit() == that.getSuspendLimit());
    }

    @Override
    public int hashCode() {
        // Hashes the same eleven values that equals compares, boxed in the same order, so configs
        // that are equal hash equally.
        return Arrays.hashCode(new Object[]{getHeartbeat(), getSlowHeartbeat(), getTCPTimeout(), getMaxPool(), getCacheSize(), getSyncLimit(), getEnableFastSync(), getStore(), getLogLevel(), getMoniker(), getSuspendLimit()});
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("MobileConfig").append("{");
        b.append("Heartbeat:").append(getHeartbeat()).append(",");
        b.append("SlowHeartbeat:").append(getSlowHeartbeat()).append(",");
        b.append("TCPTimeout:").append(getTCPTimeout()).append(",");
        b.append("MaxPool:").append(getMaxPool()).append(",");
        b.append("CacheSize:").append(getCacheSize()).append(",");
        b.append("SyncLimit:").append(getSyncLimit()).append(",");
        b.append("EnableFastSync:").append(getEnableFastSync()).append(",");
        b.append("Store:").append(getStore()).append(",");
        b.append("LogLevel:").append(getLogLevel()).append(",");
        b.append("Moniker:").append(getMoniker()).append(",");
        // A comma follows every field, including the last, so the output ends like
        // "SuspendLimit:5,}".
        b.append("SuspendLimit:").append(getSuspendLimit()).append(",");
        return b.append("}").toString();
    }
}
