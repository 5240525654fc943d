/*
 * Adapts either a FileOutputStream (mode 0) or an okio BufferedSink (mode 1) to the OutputStream
 * API. Each method picks its target by switching on mode. Each constructor sets mode and target
 * together, so the cast in every branch matches the stored object.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;
import okio.BufferedSink;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * OutputStream que escreve em um FileOutputStream (modo 0) ou em um Sink (modo 1).
 */
public final class StreamAdapter extends OutputStream {

  public final int mode;
  public final Object target;

  public StreamAdapter(final FileOutputStream stream) {
    target = stream;
    mode = 0;
  }

  public StreamAdapter(final BufferedSink sink) {
    target = sink;
    mode = 1;
  }

  /**
   * Empty for both modes, so closing the adapter leaves the underlying file stream or sink open.
   */
  public final void close() {
  }

  public final void flush() throws IOException {
    switch (this.mode) {
      case 0:
        ((FileOutputStream) this.target).flush();
        return;
      // The sink branch does nothing here, so bytes already in the BufferedSink's buffer stay
      // there after flush.
      default:
        return;
    }
  }

  public final String toString() {
    switch (this.mode) {
      case 1:
        // Only the sink mode gets a custom description: the sink's own text followed by
        // .outputStream().
        return ((BufferedSink) this.target) + ".outputStream()";
      default:
        return super.toString();
    }
  }

  public final void write(int value) throws IOException {
    switch (this.mode) {
      case 0:
        ((FileOutputStream) this.target).write(value);
        return;
      // Both targets receive only the low eight bits of value as a single byte.
      default:
        ((BufferedSink) this.target).writeByte(value);
    }
  }

  public final void write(byte[] bytes) throws IOException {
    switch (this.mode) {
      case 0:
        Intrinsics.checkNotNullParameter(bytes, "b");
        ((FileOutputStream) this.target).write(bytes);
        return;
      default:
        // OutputStream.write(byte[]) calls write(bytes, 0, bytes.length), which reaches the sink
        // branch of the three-argument overload below.
        super.write(bytes);
    }
  }

  public final void write(byte[] bytes, int offset, int length) throws IOException {
    switch (this.mode) {
      case 0:
        Intrinsics.checkNotNullParameter(bytes, "bytes");
        ((FileOutputStream) this.target).write(bytes, offset, length);
        return;
      default:
        Intrinsics.checkNotNullParameter(bytes, "data");
        ((BufferedSink) this.target).write(bytes, offset, length);
    }
  }
}
