package mobile

// CommitHandler receives each committed block as JSON bytes; what it returns is the block's state hash.
type CommitHandler interface {
	OnCommit(block []byte) []byte
}

// ExceptionHandler receives the node's errors as text.
type ExceptionHandler interface {
	OnException(errMsg string)
}
