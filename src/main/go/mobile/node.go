package mobile

import (
	"bytes"
	"encoding/json"
	"net"

	"mobilenode/stubs/engine"
)

// Node is a node of the network, run by the consensus engine.
type Node struct {
	engine       *engine.Engine
	errorHandler ExceptionHandler
}

// New creates a node from dataDir's key and peers. On failure errorHandler gets the error and
// New returns nil.
func New(dataDir, listenAddr, servicePort, serviceListenAddr string, handler CommitHandler, errorHandler ExceptionHandler, config *MobileConfig) *Node {
	e, err := engine.New(engine.Config{
		Settings:    engine.Settings(*config),
		DataDir:     dataDir,
		BindAddr:    listenAddr,
		ServiceAddr: net.JoinHostPort(serviceListenAddr, servicePort),
		Commit: func(b engine.Block) []byte {
			block, _ := json.Marshal(b)
			return handler.OnCommit(block)
		},
	})
	if err != nil {
		errorHandler.OnException(err.Error())
		return nil
	}
	return &Node{e, errorHandler}
}

// Run starts the node; with async false it returns once the node stops.
func (n *Node) Run(async bool) {
	if async {
		go n.Run(false)
	} else if err := n.engine.Run(); err != nil {
		n.errorHandler.OnException(err.Error())
	}
}

// SubmitTx queues tx, copied: its bytes belong to the caller once the call returns.
func (n *Node) SubmitTx(tx []byte) { n.engine.SubmitTx(bytes.Clone(tx)) }

func (n *Node) GetPeers() string { return toJSON(n.engine.Peers()) }

func (n *Node) GetGenesisPeers() string { return toJSON(n.engine.GenesisPeers()) }

func (n *Node) GetStats() string { return toJSON(n.engine.Stats()) }

// Leave drops this node from the peers and stops it.
func (n *Node) Leave() { n.engine.Leave() }

func (n *Node) Shutdown() { n.engine.Shutdown() }

func toJSON(v any) string {
	b, _ := json.Marshal(v)
	return string(b)
}
