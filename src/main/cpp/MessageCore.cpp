#include "MessageCore.h"

#include <cerrno>
#include <cstdio>
#include <cstring>
#include <sys/stat.h>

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

// start, stop, join, release, isStarted, the command link and the publish calls: to come.
bool MessageCore::start(int) {
  return false;
}

void MessageCore::stop() {}

void MessageCore::join() {}

void MessageCore::release() {
  dataPath_.clear();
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
  return false;
}

int MessageCore::publishColorFrame(const void*, int, int, int, int) {
  return 0;
}

int MessageCore::publishForegroundData(const void*, int, int, int, int) {
  return 0;
}

int MessageCore::publishBodySkeletonData(ImiBodySkeleton*, int) {
  return 0;
}

bool MessageCore::onCommandHandler(cmd_data*) {
  return false;
}

bool MessageCore::onColorSensorClose() {
  return false;
}
