/*
 * Tests the core without a peer. It covers the version string and the cmd_data record's getters,
 * setters and buffer binding. It also covers initialize's folder check, the sync calls that write
 * named files into the folder, and pause/resume gating those writes. Core turns onError callbacks
 * into a queue of codes that tests poll. LinkTest reuses it for the same purpose, and every test
 * deletes the core afterwards.
 */
package com.teltano.mrcore;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MessageCoreTest {
  /** Records the error codes that native code reports through the director. */
  static class Core extends MessageCore {
    /**
     * poll() without a timeout returns null when no error was reported.
     */
    final BlockingQueue<Integer> errors = new LinkedBlockingQueue<>();

    @Override
    public void onError(int err_code, String err_msg) {
      errors.add(err_code);
    }
  }

  @TempDir Path dir;
  final Core core = new Core();

  @AfterEach
  void release() {
    core.delete();
  }

  @Test
  void versionIsThePomVersion() {
    // The test run must set the mrcore.version system property for this to pass.
    assertEquals(System.getProperty("mrcore.version"), messagecore_java.getVersion());
  }

  @Test
  void commandRecordKeepsCopiesAndBindsWholeBuffers() {
    cmd_data data = new cmd_data();
    // A fresh record is expected to hold zero cmd, propId and size and null texts.
    assertEquals(0, data.getCmd() + data.getPropId() + data.getCmdDataSize());
    assertNull(data.getCmdData());
    assertNull(data.getExtraInfo());
    data.setCmd(cmd_type.CMD_GET_SENSOR);
    data.setPropId(7);
    data.setExtraInfo("extra");
    data.setCmdData("text");
    assertEquals(cmd_type.CMD_GET_SENSOR, data.getCmd());
    assertEquals(7, data.getPropId());
    assertEquals("extra", data.getExtraInfo());
    assertEquals("text", data.getCmdData());

    ByteBuffer heap = ByteBuffer.wrap("heap data".getBytes());
    // bindBuffer ignores the position: from position 4 it still takes all 9 bytes of "heap data".
    heap.position(4);
    data.bindBuffer(heap);
    assertEquals("heap data", data.getCmdData());
    assertEquals(9, data.getCmdDataSize());
    // After put the direct buffer's position is at its limit, yet all 3 bytes are bound.
    data.bindBuffer(ByteBuffer.allocateDirect(3).put("abc".getBytes()));
    assertEquals("abc", data.getCmdData());
    assertEquals(3, data.getCmdDataSize());
    // Setting text after binding replaces the bound data.
    data.setCmdData("set again");
    assertEquals("set again", data.getCmdData());
    data.delete();
  }

  @Test
  void initializeNeedsAnExistingFolder() {
    // A missing folder and an empty path each queue one INVALID_PARAM, hence the two polls.
    assertFalse(core.initialize(dir.resolve("missing").toString()));
    assertFalse(core.initialize(""));
    assertEquals(ErrorCode.INVALID_PARAM, core.errors.poll());
    assertEquals(ErrorCode.INVALID_PARAM, core.errors.poll());
    // Without an onError override the failure still shows in the return value.
    MessageCore plain = new MessageCore();
    assertFalse(plain.initialize(""));
    plain.delete();
    assertTrue(core.initialize(dir.toString()));
    assertTrue(core.errors.isEmpty());
  }

  @Test
  void syncWritesWholeBuffersIntoTheFolder() throws Exception {
    // Before initialize, sync writes nothing and returns 0 without reporting an error, since the
    // queue is empty later.
    assertEquals(0, core.syncColorData(ByteBuffer.wrap(new byte[4])));
    assertTrue(core.initialize(dir.toString()));
    assertEquals(5, core.syncColorData(ByteBuffer.wrap("color".getBytes())));
    // The shorter second write replaces the file, so it reads "co" and not "color".
    assertEquals(2, core.syncColorData(ByteBuffer.wrap("co".getBytes())));
    assertEquals("co", Files.readString(dir.resolve("color")));
    assertEquals(8, core.syncSkeletonData(ByteBuffer.allocateDirect(8)));
    assertArrayEquals(new byte[8], Files.readAllBytes(dir.resolve("skeleton")));
    assertEquals(3, core.syncForegroundData(ByteBuffer.wrap("fg!".getBytes())));
    assertEquals("fg!", Files.readString(dir.resolve("foreground")));
    assertEquals(4, core.syncActionsData("wave"));
    assertEquals("wave", Files.readString(dir.resolve("actions")));
    assertTrue(core.errors.isEmpty());

    // Putting a directory where the color file was makes the write fail with 0 and INTERNAL_ERROR.
    Files.delete(dir.resolve("color"));
    Files.createDirectory(dir.resolve("color"));
    assertEquals(0, core.syncColorData(ByteBuffer.wrap("color".getBytes())));
    assertEquals(ErrorCode.INTERNAL_ERROR, core.errors.poll());
  }

  @Test
  void pauseStopsSyncUntilResume() throws Exception {
    assertTrue(core.initialize(dir.toString()));
    // While paused, syncs return 0 and create no files until resume().
    core.pause();
    assertEquals(0, core.syncActionsData("wave"));
    assertEquals(0, core.syncColorData(ByteBuffer.wrap("color".getBytes())));
    assertFalse(Files.exists(dir.resolve("actions")));
    assertFalse(Files.exists(dir.resolve("color")));
    core.resume();
    assertEquals(4, core.syncActionsData("wave"));
  }
}
