/*
 * Callback contract that receives a committed block's bytes and returns bytes.
 */
package mobile;

public interface CommitHandler {
    byte[] onCommit(byte[] block);
}
