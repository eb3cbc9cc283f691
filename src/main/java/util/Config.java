/*
 * Holds program-wide settings read from a config.ini file in a given directory or the working
 * directory.
 */
package util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public abstract class Config
{
  public static final Properties properties = new Properties();
  
  public static File configFile;
  
  /**
   * Sets configFile even when the file is absent; a missing file leaves properties untouched, and
   * loaded keys overwrite existing ones.
   */
  public static void load(String saveDir) throws IOException
  {
    if (saveDir != null) {
      configFile = new File(saveDir, "config.ini");
    } else {
      configFile = new File("config.ini");
    }
    if (configFile.exists()) {
      try (FileInputStream in = new FileInputStream(configFile)) {
        properties.load(in);
      }
    }
  }
}
