#ifndef MESSAGECORE_H
#define MESSAGECORE_H

#include <atomic>
#include <mutex>
#include <string>
#include <thread>

#include "ImiBodySkeleton.h"

enum ErrorCode {
  UNKNOWN = 0x00,
  ERR = 0x01,
  INVALID_PARAM = 0x02,
  INTERNAL_ERROR = 0x03
};

enum cmd_type {
  CMD_GET_VERSION = 0x00,
  CMD_SET_PROPERTY = 0x01,
  CMD_GET_PROPERTY = 0x02,
  CMD_SET_SENSOR = 0x03,
  CMD_GET_SENSOR = 0x04,
  CMD_HEARTBEAT = 0x05,
  CMD_START_COLOR_SENSOR = 0x06,
  CMD_START_DEPTH_SENSOR = 0x07,
  CMD_START_IR_SENSOR = 0x08,
  CMD_START_USERTRACK_SENSOR = 0x09,
  CMD_STOP_COLOR_SENSOR = 0x0a,
  CMD_STOP_DEPTH_SENSOR = 0x0b,
  CMD_STOP_IR_SENSOR = 0x0c,
  CMD_STOP_USERTRACK_SENSOR = 0x0d,
  CMD_COLOR_ACK = 0x0e,
  CMD_DEVICE_OPEN = 0x0f,
  CMD_DEVICE_CLOSE = 0x10
};

#ifndef SWIG
// Ids of the records that the publish calls send; the controlling program only receives them.
enum publish_type {
  PUBLISH_COLOR_FRAME = 0x11,
  PUBLISH_FOREGROUND_DATA = 0x12,
  PUBLISH_BODY_SKELETON = 0x13
};
#endif

// A command and its reply. cmdData and extraInfo are new[] copies that the record frees.
struct cmd_data {
  int cmd = 0;
  int propId = 0;
  int cmdDataSize = 0;
  char* cmdData = nullptr;
  char* extraInfo = nullptr;

  // Replaces cmdData with a copy of the bytes and sets cmdDataSize to their count.
  void bindBuffer(const void* data, int size);
  ~cmd_data() {
    delete[] cmdData;
    delete[] extraInfo;
  }
};

class MessageCore {
public:
  enum LogLevel {
    LOG_DEBUG = 0,
    LOG_INFO = 1,
    LOG_ERROR = 2
  };

  MessageCore() = default;
  virtual ~MessageCore();

  bool initialize(const char* data_path);
  bool start(int device_id);
  void stop();
  void release();
  void join();
  void pause();
  void resume();

  virtual void onError(ErrorCode err_code, const char* err_msg);
  virtual void onLog(LogLevel log_level, const char* msg);

  int syncColorData(const void* data, int size);
  int syncSkeletonData(const void* data, int size);
  int syncForegroundData(const void* data, int size);
  int syncActionsData(const char* data);
  bool isStarted();

  int publishColorFrame(const void* data, int size, int width, int height, int format);
  int publishForegroundData(const void* data, int size, int width, int height, int format);
  int publishBodySkeletonData(ImiBodySkeleton* skeleton, int bodyCount);

  virtual bool onCommandHandler(cmd_data* data);
  virtual bool onColorSensorClose();

private:
  int writeFile(const char* name, const void* data, int size);
  int sendRecord(int cmd, int propId, int status, const std::string& payload);
  int publishFrame(int type, const void* data, int size, int width, int height, int format);
  void run();
  void serve(int fd);

  std::string dataPath_;
  std::string socketPath_;
  std::atomic<bool> paused_{false};
  std::atomic<bool> started_{false};
  std::thread worker_;
  std::mutex fdMutex_;    // guards listenFd_ and peerFd_
  std::mutex sendMutex_;  // one record at a time on the socket; held while the peer is closed
  int listenFd_ = -1;
  int peerFd_ = -1;
};

const char* getVersion();

#endif
