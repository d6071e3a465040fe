// Stand-in for the controlling program on the other end of the camera link, a host program this
// machine lacks: it connects to the core's socket, sends command records and reads records.
package peer;

import java.io.EOFException;
import java.io.IOException;
import java.net.UnixDomainSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;

public class Peer implements AutoCloseable {
  /** One record: four native-order int32 cmd, propId, status, size, then size bytes. */
  public record Record(int cmd, int propId, int status, byte[] data) {
    public ByteBuffer buffer() {
      return ByteBuffer.wrap(data).order(ByteOrder.nativeOrder());
    }
  }

  private final SocketChannel channel;

  public Peer(String socketPath) throws IOException {
    channel = SocketChannel.open(UnixDomainSocketAddress.of(socketPath));
  }

  public void send(int cmd, int propId, byte[] data) throws IOException {
    ByteBuffer record = ByteBuffer.allocate(16 + data.length).order(ByteOrder.nativeOrder());
    record.putInt(cmd).putInt(propId).putInt(0).putInt(data.length).put(data).flip();
    while (record.hasRemaining()) {
      channel.write(record);
    }
  }

  public Record read() throws IOException {
    ByteBuffer head = readFully(16);
    int cmd = head.getInt(), propId = head.getInt(), status = head.getInt();
    return new Record(cmd, propId, status, readFully(head.getInt()).array());
  }

  private ByteBuffer readFully(int size) throws IOException {
    ByteBuffer buffer = ByteBuffer.allocate(size).order(ByteOrder.nativeOrder());
    while (buffer.hasRemaining()) {
      if (channel.read(buffer) < 0) throw new EOFException();
    }
    return buffer.flip();
  }

  @Override
  public void close() throws IOException {
    channel.close();
  }

  /** Usage: Peer socketPath cmd [propId] [text]; prints what comes back within a second. */
  public static void main(String[] args) throws Exception {
    Peer peer = new Peer(args[0]);
    byte[] text = args.length > 3 ? args[3].getBytes(StandardCharsets.UTF_8) : new byte[0];
    peer.send(Integer.decode(args[1]), args.length > 2 ? Integer.decode(args[2]) : 0, text);
    Thread reader = new Thread(() -> {
      try {
        for (;;) {
          Record r = peer.read();
          System.out.printf("cmd=%d propId=%d status=%d size=%d data=%s%n", r.cmd(), r.propId(),
              r.status(), r.data().length, new String(r.data(), StandardCharsets.UTF_8));
        }
      } catch (IOException e) {
        // closed after the second, or the core left
      }
    });
    reader.start();
    reader.join(1000);
    peer.close();
  }
}
