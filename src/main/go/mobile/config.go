package mobile

// MobileConfig holds the node's settings; the three timeouts are in milliseconds.
type MobileConfig struct {
	Heartbeat, SlowHeartbeat, TCPTimeout, MaxPool, CacheSize, SyncLimit int

	EnableFastSync, Store bool
	LogLevel, Moniker     string
	SuspendLimit          int
}

// NewMobileConfig returns a config holding exactly the values given.
func NewMobileConfig(heartbeat, slowHeartbeat, tcpTimeout, maxPool, cacheSize, syncLimit int,
	enableFastSync, syncStore bool, logLevel, moniker string, suspendLimit int) *MobileConfig {
	return &MobileConfig{heartbeat, slowHeartbeat, tcpTimeout, maxPool, cacheSize, syncLimit,
		enableFastSync, syncStore, logLevel, moniker, suspendLimit}
}

// DefaultMobileConfig returns the package's default settings.
func DefaultMobileConfig() *MobileConfig {
	return NewMobileConfig(10, 1000, 1000, 2, 500, 1000, false, false, "info", "", 100)
}
