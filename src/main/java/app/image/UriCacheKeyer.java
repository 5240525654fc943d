package app.image;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;

import app.lang.Checks;
import app.util2.BitmapConfigs;
import app.viewrequest.RequestOptions;

/**
 * Chave de cache para Uri; recursos android.resource incluem o modo noturno da configuração.
 */
public final class UriCacheKeyer implements CacheKeyer {
  @Override
  public final String key(final Object data, final RequestOptions options) {
    final Uri uri = (Uri) data;
    if (Checks.areEqual(uri.getScheme(), "android.resource")) {
      final String base = String.valueOf(uri);
      final Configuration configuration = options.context.getResources().getConfiguration();
      // The mask 48 (0x30) keeps only the night-mode bits, so a night resource key ends in "-32"
      // and a day one in "-16".
      final int uiMode = configuration.uiMode & 48;
      final Bitmap.Config[] configs = BitmapConfigs.configs;
      return base + "-" + uiMode;
    } else {
      // Other schemes are keyed by the Uri alone, so theme changes leave the key the same.
      return uri.toString();
    }
  }
}
