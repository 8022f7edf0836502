package mobile

import (
	"crypto/ed25519"
	"crypto/rand"
	"encoding/hex"
)

// GetPrivPublKeys makes a new ed25519 key pair and returns it as two lines of hex:
// the private key (its 32-byte seed), as the node reads it from its data dir's priv_key,
// then the public key, as peers.json names it.
func GetPrivPublKeys() string {
	pub, priv, _ := ed25519.GenerateKey(rand.Reader) // crypto/rand never fails
	return hex.EncodeToString(priv.Seed()) + "\n" + hex.EncodeToString(pub)
}
