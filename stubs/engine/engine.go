// Package engine is a plain stand-in for the consensus engine that package mobile wraps, which
// can't be had here. It runs a single node, with no gossip or agreement with other peers: each
// heartbeat it commits the queued transactions, in submission order, in one new block.
package engine

import (
	"crypto/ed25519"
	"encoding/hex"
	"encoding/json"
	"fmt"
	"net"
	"net/http"
	"os"
	"path/filepath"
	"slices"
	"strconv"
	"strings"
	"sync"
	"time"
)

// Settings are mobile.MobileConfig's, the timeouts in milliseconds.
type Settings struct {
	Heartbeat, SlowHeartbeat, TCPTimeout, MaxPool, CacheSize, SyncLimit int

	EnableFastSync, Store bool
	LogLevel, Moniker     string
	SuspendLimit          int
}

type Config struct {
	Settings
	DataDir, BindAddr, ServiceAddr string
	Commit                         func(Block) (stateHash []byte)
}

type Peer struct{ NetAddr, PubKeyHex, Moniker string }

type Block struct {
	Index        int
	Transactions [][]byte
}

type Engine struct {
	conf Config
	pub  string
	done chan struct{}
	stop sync.Once

	mu        sync.Mutex
	peers     []Peer
	genesis   []Peer
	pool      [][]byte
	state     string
	last      int
	stateHash []byte
}

// New reads the data dir: priv_key (an ed25519 seed in hex), peers.json and, when there,
// peers.genesis.json.
func New(conf Config) (*Engine, error) {
	b, err := os.ReadFile(filepath.Join(conf.DataDir, "priv_key"))
	if err != nil {
		return nil, err
	}
	seed, err := hex.DecodeString(strings.TrimSpace(string(b)))
	if err != nil || len(seed) != ed25519.SeedSize {
		return nil, fmt.Errorf("priv_key: not the hex of an ed25519 seed")
	}
	pub := ed25519.NewKeyFromSeed(seed).Public().(ed25519.PublicKey)
	e := &Engine{conf: conf, pub: hex.EncodeToString(pub), state: "Created", last: -1, done: make(chan struct{})}
	genesis := filepath.Join(conf.DataDir, "peers.genesis.json")
	if _, err := os.Stat(genesis); err != nil {
		genesis = filepath.Join(conf.DataDir, "peers.json")
	}
	if err = readPeers(filepath.Join(conf.DataDir, "peers.json"), &e.peers); err == nil {
		err = readPeers(genesis, &e.genesis)
	}
	return e, err
}

func readPeers(path string, peers *[]Peer) error {
	b, err := os.ReadFile(path)
	if err == nil {
		err = json.Unmarshal(b, peers)
	}
	return err
}

// Run accepts and closes connections on BindAddr, serves Stats over HTTP on ServiceAddr and
// commits blocks, until Shutdown.
func (e *Engine) Run() error {
	ln, err := net.Listen("tcp", e.conf.BindAddr)
	if err != nil {
		return err
	}
	defer ln.Close()
	sl, err := net.Listen("tcp", e.conf.ServiceAddr)
	if err != nil {
		return err
	}
	defer sl.Close()
	go http.Serve(sl, http.HandlerFunc(func(w http.ResponseWriter, _ *http.Request) {
		json.NewEncoder(w).Encode(e.Stats())
	}))
	go func() {
		for c, err := ln.Accept(); err == nil; c, err = ln.Accept() {
			c.Close()
		}
	}()
	e.setState("Running")
	tick := time.NewTicker(time.Duration(e.conf.Heartbeat) * time.Millisecond)
	for {
		select {
		case <-e.done:
			e.setState("Shutdown")
			return nil
		case <-tick.C:
			e.commit()
		}
	}
}

func (e *Engine) commit() {
	e.mu.Lock()
	if len(e.pool) == 0 {
		e.mu.Unlock()
		return
	}
	b := Block{e.last + 1, e.pool}
	e.last, e.pool = b.Index, nil
	e.mu.Unlock()
	hash := e.conf.Commit(b)
	e.mu.Lock()
	e.stateHash = hash
	e.mu.Unlock()
}

func (e *Engine) setState(s string) {
	e.mu.Lock()
	e.state = s
	e.mu.Unlock()
}

func (e *Engine) SubmitTx(tx []byte) {
	e.mu.Lock()
	e.pool = append(e.pool, tx)
	e.mu.Unlock()
}

func (e *Engine) Peers() []Peer {
	e.mu.Lock()
	defer e.mu.Unlock()
	return slices.Clone(e.peers)
}

func (e *Engine) GenesisPeers() []Peer { return e.genesis }

func (e *Engine) Stats() map[string]string {
	e.mu.Lock()
	defer e.mu.Unlock()
	return map[string]string{
		"state":            e.state,
		"last_block_index": strconv.Itoa(e.last),
		"transaction_pool": strconv.Itoa(len(e.pool)),
		"num_peers":        strconv.Itoa(len(e.peers)),
		"state_hash":       hex.EncodeToString(e.stateHash),
		"moniker":          e.conf.Moniker,
	}
}

// Leave drops this node, found by its public key, from the current peers, then stops it.
func (e *Engine) Leave() {
	e.mu.Lock()
	e.peers = slices.DeleteFunc(e.peers, func(p Peer) bool { return p.PubKeyHex == e.pub })
	e.mu.Unlock()
	e.Shutdown()
}

func (e *Engine) Shutdown() {
	e.stop.Do(func() { close(e.done) })
}
