/*
 * Tests the core's socket link from the controlling program's side. Each test initializes the core
 * on a temporary folder, and connect() starts device 0 and attaches a Peer to messagecore_0.sock
 * in that folder. The test then trades records through the Peer and checks the core's return
 * values, its queued error codes and the callbacks of the Core subclass. The subclass builds on
 * MessageCoreTest.Core, which queues error codes. It adds a CMD_GET_PROPERTY answer and a latch
 * that the colour sensor's close releases.
 */
package com.teltano.mrcore;

import static org.junit.jupiter.api.Assertions.*;

import com.teltano.mr.ImiBodySkeleton;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;
import peer.Peer;

@Timeout(20)
class LinkTest {
  /**
   * Holds a zero byte and 255, so the answer must arrive byte for byte rather than as text.
   */
  static final byte[] BINARY = {0, 1, 2, (byte) 255};

  /** Answers CMD_GET_PROPERTY with binary data and leaves the rest to the base handler. */
  static class Core extends MessageCoreTest.Core {
    final CountDownLatch closed = new CountDownLatch(1);
    /**
     * Volatile so the test thread sees what the handler stored.
     */
    volatile String received;

    @Override
    public boolean onCommandHandler(cmd_data data) {
      if (data.getCmd() != cmd_type.CMD_GET_PROPERTY) return super.onCommandHandler(data);
      received = data.getCmdData();
      // The test sends propId 4 and expects 5, so the answer must carry this change.
      data.setPropId(data.getPropId() + 1);
      data.bindBuffer(ByteBuffer.wrap(BINARY));
      return true;
    }

    @Override
    public boolean onColorSensorClose() {
      closed.countDown();
      return super.onColorSensorClose();
    }
  }

  @TempDir Path dir;
  final Core core = new Core();
  Peer peer;

  @BeforeEach
  void initialize() {
    assertTrue(core.initialize(dir.toString()));
  }

  @AfterEach
  void release() throws Exception {
    // peer stays null in tests that never connect.
    if (peer != null) peer.close();
    core.delete();
  }

  /** Starts device 0 and connects, waiting for the core to serve the peer. */
  void connect() throws Exception {
    assertTrue(core.start(0));
    peer = new Peer(dir.resolve("messagecore_0.sock").toString());
    // A heartbeat round trip with status 1 shows the core is serving before any test traffic.
    peer.send(cmd_type.CMD_HEARTBEAT, 0, new byte[0]);
    assertEquals(1, peer.read().status());
  }

  @Test
  void startAndStop() throws Exception {
    // An uninitialized core refuses to start and reports ERR.
    Core fresh = new Core();
    assertFalse(fresh.start(0));
    assertEquals(ErrorCode.ERR, fresh.errors.poll());
    fresh.delete();

    // A directory at the socket path makes start fail with INTERNAL_ERROR.
    Files.createDirectory(dir.resolve("messagecore_1.sock"));
    assertFalse(core.start(1));
    assertEquals(ErrorCode.INTERNAL_ERROR, core.errors.poll());

    // A plain file at the socket path must not block start, because connect() succeeds afterwards.
    Files.writeString(dir.resolve("messagecore_0.sock"), "stale");
    connect();
    assertTrue(core.isStarted());
    assertFalse(core.start(0));
    core.stop();
    assertFalse(core.isStarted());
    // Stopping is expected to close the colour sensor, which releases the latch.
    assertTrue(core.closed.await(5, TimeUnit.SECONDS));
    core.join();
    core.release();
    // Release removes the socket file, and the core cannot be started again afterwards.
    assertFalse(Files.exists(dir.resolve("messagecore_0.sock")));
    assertFalse(core.start(0));
  }

  @Test
  void commandsAreAnswered() throws Exception {
    connect();
    peer.send(cmd_type.CMD_GET_PROPERTY, 4, "which".getBytes());
    Peer.Record answer = peer.read();
    assertEquals("which", core.received);
    assertEquals(cmd_type.CMD_GET_PROPERTY, answer.cmd());
    assertEquals(5, answer.propId());
    assertEquals(1, answer.status());
    assertArrayEquals(BINARY, answer.data());

    // Core leaves CMD_SET_SENSOR to the base handler, which echoes the data with status 0 and
    // reports ERR.
    peer.send(cmd_type.CMD_SET_SENSOR, 2, "on".getBytes());
    answer = peer.read();
    assertEquals(0, answer.status());
    assertEquals("on", new String(answer.data()));
    assertEquals(ErrorCode.ERR, core.errors.poll(5, TimeUnit.SECONDS));

    peer.send(cmd_type.CMD_GET_VERSION, 0, new byte[0]);
    answer = peer.read();
    assertEquals(1, answer.status());
    assertEquals(messagecore_java.getVersion(), new String(answer.data()));
  }

  @Test
  void peerLeavingClosesTheColorSensor() throws Exception {
    connect();
    // The peer disconnecting alone must close the colour sensor.
    peer.close();
    assertTrue(core.closed.await(5, TimeUnit.SECONDS));
  }

  @Test
  void publishedDataArrivesWhole() throws Exception {
    // With no peer connected, publishing sends nothing and returns 0.
    assertEquals(0, core.publishColorFrame(ByteBuffer.allocateDirect(6), 2, 1, 3));
    connect();
    // The return value counts a 12-byte header of three int32 (2, 1, 3) plus the 6 payload bytes,
    // giving 18.
    assertEquals(12 + 6, core.publishColorFrame(ByteBuffer.wrap("colour".getBytes()), 2, 1, 3));
    Peer.Record frame = peer.read();
    assertEquals(0x11, frame.cmd());
    assertEquals(0, frame.status());
    ByteBuffer data = frame.buffer();
    assertEquals(2, data.getInt());
    assertEquals(1, data.getInt());
    assertEquals(3, data.getInt());
    assertEquals("colour", new String(data.array(), 12, 6));

    // While paused, publishing returns 0 and sends nothing.
    core.pause();
    assertEquals(0, core.publishForegroundData(ByteBuffer.wrap(new byte[2]), 1, 1, 0));
    core.resume();
    assertEquals(12 + 2, core.publishForegroundData(ByteBuffer.wrap(new byte[] {9, 8}), 2, 1, 0));
    frame = peer.read();
    assertEquals(0x12, frame.cmd());
    // Native order here is little-endian: 2, 1 and 0 as int32, then the payload 9, 8.
    assertArrayEquals(new byte[] {2, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 9, 8}, frame.data());

    // Per the stub, 120 floats make two bodies of 60, and each value i/2 is exact in float.
    float[] joints = new float[120];
    for (int i = 0; i < joints.length; i++) joints[i] = i / 2f;
    // A negative body count returns 0 and reports INVALID_PARAM.
    assertEquals(0, core.publishBodySkeletonData(new ImiBodySkeleton(joints), -1));
    assertEquals(ErrorCode.INVALID_PARAM, core.errors.poll());
    // One int32 count plus 120 floats of 4 bytes gives 4 + 480.
    assertEquals(4 + 480, core.publishBodySkeletonData(new ImiBodySkeleton(joints), 2));
    data = peer.read().buffer();
    assertEquals(2, data.getInt());
    for (float joint : joints) assertEquals(joint, data.getFloat());
  }
}
