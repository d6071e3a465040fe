#include "MessageCore.h"

#include <cerrno>
#include <cstdint>
#include <cstdio>
#include <cstring>
#include <sys/socket.h>
#include <sys/stat.h>
#include <sys/un.h>
#include <unistd.h>

const char* getVersion() {
  return MRCORE_VERSION;
}

void cmd_data::bindBuffer(const void* data, int size) {
  delete[] cmdData;
  cmdData = new char[size + 1];
  memcpy(cmdData, data, size);
  cmdData[size] = '\0';
  cmdDataSize = size;
}

static std::string bytes(const void* data, size_t size) {
  return std::string(static_cast<const char*>(data), size);
}

static bool readAll(int fd, void* data, size_t size) {
  char* p = static_cast<char*>(data);
  while (size > 0) {
    ssize_t n = recv(fd, p, size, 0);
    if (n < 0 && errno == EINTR) continue;
    if (n <= 0) return false;
    p += n;
    size -= n;
  }
  return true;
}

static bool writeAll(int fd, const char* data, size_t size) {
  while (size > 0) {
    ssize_t n = send(fd, data, size, MSG_NOSIGNAL);
    if (n < 0 && errno == EINTR) continue;
    if (n <= 0) return false;
    data += n;
    size -= n;
  }
  return true;
}

MessageCore::~MessageCore() {
  release();
}

bool MessageCore::initialize(const char* data_path) {
  struct stat st;
  if (!data_path || !*data_path || stat(data_path, &st) != 0 || !S_ISDIR(st.st_mode)) {
    onError(INVALID_PARAM, "data path is not a folder");
    return false;
  }
  dataPath_ = data_path;
  return true;
}

bool MessageCore::start(int device_id) {
  if (dataPath_.empty()) {
    onError(ERR, "start before initialize");
    return false;
  }
  if (started_) return false;
  join();
  std::string path = dataPath_ + "/messagecore_" + std::to_string(device_id) + ".sock";
  sockaddr_un addr{};
  addr.sun_family = AF_UNIX;
  int fd = socket(AF_UNIX, SOCK_STREAM, 0);
  if (path.size() >= sizeof(addr.sun_path)) errno = ENAMETOOLONG;
  else if (fd >= 0) {
    path.copy(addr.sun_path, path.size());
    unlink(path.c_str());
    if (bind(fd, reinterpret_cast<sockaddr*>(&addr), sizeof(addr)) == 0 && listen(fd, 1) == 0) {
      socketPath_ = path;
      listenFd_ = fd;
      started_ = true;
      worker_ = std::thread(&MessageCore::run, this);
      return true;
    }
  }
  int err = errno;
  if (fd >= 0) close(fd);
  onError(INTERNAL_ERROR, strerror(err));
  return false;
}

void MessageCore::stop() {
  std::lock_guard<std::mutex> lock(fdMutex_);
  started_ = false;
  if (listenFd_ >= 0) shutdown(listenFd_, SHUT_RDWR);
  if (peerFd_ >= 0) shutdown(peerFd_, SHUT_RDWR);
}

void MessageCore::join() {
  if (worker_.joinable()) worker_.join();
}

void MessageCore::release() {
  stop();
  join();
  if (!socketPath_.empty()) unlink(socketPath_.c_str());
  socketPath_.clear();
  dataPath_.clear();
}

void MessageCore::run() {
  int fd;
  while ((fd = accept(listenFd_, nullptr, nullptr)) >= 0 || errno == EINTR) {
    if (fd < 0) continue;
    {
      std::lock_guard<std::mutex> lock(fdMutex_);
      peerFd_ = fd;
    }
    if (started_) {
      onLog(LOG_INFO, "peer connected");
      serve(fd);
    }
    {
      std::lock_guard<std::mutex> send(sendMutex_);
      std::lock_guard<std::mutex> lock(fdMutex_);
      peerFd_ = -1;
      close(fd);
    }
    onLog(LOG_INFO, "peer left");
    onColorSensorClose();
  }
  std::lock_guard<std::mutex> lock(fdMutex_);
  close(listenFd_);
  listenFd_ = -1;
}

void MessageCore::serve(int fd) {
  int32_t head[4];
  while (readAll(fd, head, sizeof(head)) && head[3] >= 0) {
    std::string body(head[3], '\0');
    if (!readAll(fd, &body[0], body.size())) return;
    cmd_data data;
    data.cmd = head[0];
    data.propId = head[1];
    data.bindBuffer(body.data(), body.size());
    std::string name = "command " + std::to_string(data.cmd);
    onLog(LOG_DEBUG, name.c_str());
    bool handled = onCommandHandler(&data);
    if (!handled) onError(ERR, (name + " not handled").c_str());
    sendRecord(data.cmd, data.propId, handled, data.cmdData ? bytes(data.cmdData, data.cmdDataSize) : "");
  }
}

int MessageCore::sendRecord(int cmd, int propId, int status, const std::string& payload) {
  std::lock_guard<std::mutex> send(sendMutex_);
  int fd;
  {
    std::lock_guard<std::mutex> lock(fdMutex_);
    fd = peerFd_;
  }
  int32_t head[4] = {cmd, propId, status, static_cast<int32_t>(payload.size())};
  if (fd < 0 || !writeAll(fd, reinterpret_cast<const char*>(head), sizeof(head)) ||
      !writeAll(fd, payload.data(), payload.size())) return 0;
  return payload.size();
}

void MessageCore::pause() {
  paused_ = true;
}

void MessageCore::resume() {
  paused_ = false;
}

void MessageCore::onError(ErrorCode err_code, const char* err_msg) {
  fprintf(stderr, "messagecore error %d: %s\n", err_code, err_msg);
}

void MessageCore::onLog(LogLevel log_level, const char* msg) {
  fprintf(stderr, "messagecore log %d: %s\n", log_level, msg);
}

int MessageCore::writeFile(const char* name, const void* data, int size) {
  if (paused_ || dataPath_.empty()) return 0;
  std::string path = dataPath_ + "/" + name;
  FILE* file = fopen(path.c_str(), "wb");
  bool written = file && fwrite(data, 1, size, file) == static_cast<size_t>(size);
  if (file && fclose(file) != 0) written = false;
  if (!written) {
    onError(INTERNAL_ERROR, (path + ": " + strerror(errno)).c_str());
    return 0;
  }
  return size;
}

int MessageCore::syncColorData(const void* data, int size) {
  return writeFile("color", data, size);
}

int MessageCore::syncSkeletonData(const void* data, int size) {
  return writeFile("skeleton", data, size);
}

int MessageCore::syncForegroundData(const void* data, int size) {
  return writeFile("foreground", data, size);
}

int MessageCore::syncActionsData(const char* data) {
  if (!data) data = "";
  return writeFile("actions", data, strlen(data));
}

bool MessageCore::isStarted() {
  return started_;
}

int MessageCore::publishFrame(int type, const void* data, int size, int width, int height, int format) {
  int32_t dims[3] = {width, height, format};
  return paused_ ? 0 : sendRecord(type, 0, 0, bytes(dims, sizeof(dims)) + bytes(data, size));
}

int MessageCore::publishColorFrame(const void* data, int size, int width, int height, int format) {
  return publishFrame(PUBLISH_COLOR_FRAME, data, size, width, height, format);
}

int MessageCore::publishForegroundData(const void* data, int size, int width, int height, int format) {
  return publishFrame(PUBLISH_FOREGROUND_DATA, data, size, width, height, format);
}

int MessageCore::publishBodySkeletonData(ImiBodySkeleton* skeleton, int bodyCount) {
  if (bodyCount < 0) {
    onError(INVALID_PARAM, "negative body count");
    return 0;
  }
  int32_t count = bodyCount;
  return paused_ ? 0 : sendRecord(PUBLISH_BODY_SKELETON, 0, 0, bytes(&count, sizeof(count)) + bytes(skeleton, bodyCount * sizeof(ImiBodySkeleton)));
}

bool MessageCore::onCommandHandler(cmd_data* data) {
  switch (data->cmd) {
  case CMD_GET_VERSION:
    data->bindBuffer(getVersion(), strlen(getVersion()));
    return true;
  case CMD_HEARTBEAT:
    delete[] data->cmdData;
    data->cmdData = nullptr;
    data->cmdDataSize = 0;
    return true;
  default:
    return false;
  }
}

bool MessageCore::onColorSensorClose() {
  return false;
}
