/*
 * Holds one shared DispatcherHolder instance, built on StreamUtil.
 */
package app.dispatch;

import io.StreamUtil;

public final class DispatcherHolder extends StreamUtil {
  public static final DispatcherHolder instance = new DispatcherHolder();
}
