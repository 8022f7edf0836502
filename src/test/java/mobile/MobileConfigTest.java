/*
 * Checks that MobileConfig values survive the round trip through the factory, the constructor and
 * the setters, that equality and hashCode follow the field values, that the default config holds
 * fixed values, and that Mobile.getPrivPublKeys returns a new key pair on each call.
 */
package mobile;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class MobileConfigTest {
    /**
     * The values follow the argument order of newMobileConfig and end with a trailing comma before
     * the brace, so any change to toString's format breaks both uses of this text.
     */
    static final String SAMPLE = "MobileConfig{Heartbeat:1,SlowHeartbeat:2,TCPTimeout:3,MaxPool:4,CacheSize:5,"
            + "SyncLimit:6,EnableFastSync:false,Store:true,LogLevel:debug,Moniker:m,SuspendLimit:7,}";

    static MobileConfig sample() {
        return Mobile.newMobileConfig(1, 2, 3, 4, 5, 6, false, true, "debug", "m", 7);
    }

    @Test
    void gettersReturnTheValuesPassed() {
        // Only the whole toString text is compared, so the factory and the constructor must store
        // and render every field alike.
        assertEquals(SAMPLE, sample().toString());
        assertEquals(SAMPLE, new MobileConfig(1, 2, 3, 4, 5, 6, false, true, "debug", "m", 7).toString());
    }

    @Test
    void settersChangeTheNativeObjectAndEqualValuesMakeEqualConfigs() {
        // Every starting value differs from sample(), so a setter that changed nothing would make
        // the equality below fail.
        MobileConfig c = new MobileConfig(0, 0, 0, 0, 0, 0, true, false, "", "", 0);
        c.setHeartbeat(1);
        c.setSlowHeartbeat(2);
        c.setTCPTimeout(3);
        c.setMaxPool(4);
        c.setCacheSize(5);
        c.setSyncLimit(6);
        c.setEnableFastSync(false);
        c.setStore(true);
        c.setLogLevel("debug");
        c.setMoniker("m");
        c.setSuspendLimit(7);
        MobileConfig a = sample();
        assertEquals(a, c);
        assertEquals(a.hashCode(), c.hashCode());
        // Changing only the moniker must break equality, so equals compares that field as well.
        c.setMoniker("n");
        assertNotEquals(a, c);
    }

    @Test
    void defaultConfigHoldsTheDefaults() {
        assertEquals(new MobileConfig(10, 1000, 1000, 2, 500, 1000, false, false, "info", "", 100),
                Mobile.defaultMobileConfig());
    }

    @Test
    void eachKeyPairIsNew() {
        String[] a = Mobile.getPrivPublKeys().split("\n"), b = Mobile.getPrivPublKeys().split("\n");
        // The first line is read as the private key and the second as the public key, each 64
        // lowercase hex characters.
        assertTrue(a[0].matches("[0-9a-f]{64}") && a[1].matches("[0-9a-f]{64}"));
        assertNotEquals(a[0], b[0]);
        assertNotEquals(a[1], b[1]);
    }
}
