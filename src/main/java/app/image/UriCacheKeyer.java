/*
 * Builds a Coil cache key for a Uri. Plain Uris use their string form. android.resource Uris get
 * the configuration's night-mode bits appended, so light and dark variants of the same resource
 * get different keys.
 */
package app.image;

import android.content.res.Configuration;
import android.net.Uri;

import coil.key.Keyer;
import coil.request.Options;

import kotlin.jvm.internal.Intrinsics;

/**
 * Chave de cache para Uri; recursos android.resource incluem o modo noturno da configuração.
 */
public final class UriCacheKeyer implements Keyer<Uri> {
  @Override
  public final String key(final Uri data, final Options options) {
    final Uri uri = data;
    if (Intrinsics.areEqual(uri.getScheme(), "android.resource")) {
      final String base = String.valueOf(uri);
      final Configuration configuration = options.getContext().getResources().getConfiguration();
      // 48 is the night-mode mask of uiMode. Example: night yes (32) gives "<uri>-32" and night no
      // (16) gives "<uri>-16".
      final int uiMode = configuration.uiMode & 48;
      return base + "-" + uiMode;
    } else {
      return uri.toString();
    }
  }
}
