// Serves the controlling program on device 0 of the folder given: answers CMD_GET_PROPERTY and,
// on CMD_START_COLOR_SENSOR, publishes one 4x2 colour frame.
import com.teltano.mrcore.MessageCore;
import com.teltano.mrcore.cmd_data;
import com.teltano.mrcore.cmd_type;
import java.nio.ByteBuffer;

public class Example extends MessageCore {
  @Override
  public boolean onCommandHandler(cmd_data data) {
    switch (data.getCmd()) {
      case cmd_type.CMD_GET_PROPERTY:
        data.bindBuffer(ByteBuffer.wrap(("property " + data.getPropId() + " is 42").getBytes()));
        return true;
      case cmd_type.CMD_START_COLOR_SENSOR:
        publishColorFrame(ByteBuffer.allocateDirect(4 * 2 * 3), 4, 2, 0);
        return true;
      default:
        return super.onCommandHandler(data);
    }
  }

  public static void main(String[] args) {
    Example core = new Example();
    if (core.initialize(args[0]) && core.start(0)) core.join();
  }
}
