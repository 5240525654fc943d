/*
 * Static helpers. One returns the ICU UTC TimeZone, two build MediaCodec.CryptoInfo.Pattern values
 * (0/0, or given encrypt and skip block counts), and noOp does nothing.
 */
package app.player;

import android.icu.util.TimeZone;
import android.media.MediaCodec;

public abstract class PlayerUtils {

  public static TimeZone utcTimeZone() {
    return TimeZone.getTimeZone("UTC");
  }

  public static MediaCodec.CryptoInfo.Pattern emptyCryptoPattern() {
    return new MediaCodec.CryptoInfo.Pattern(0, 0);
  }

  public static MediaCodec.CryptoInfo.Pattern createCryptoPattern(int blocksToEncrypt, int blocksToSkip) {
    return new MediaCodec.CryptoInfo.Pattern(blocksToEncrypt, blocksToSkip);
  }

  public static void noOp() {
  }
}
