// Stand-in for the maker's common library (org.valnerio.common), which no registry serves.
package org.valnerio.common.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public final class FileUtils {
  public static byte[] binaryReadFully(File file) throws IOException {
    return Files.readAllBytes(file.toPath());
  }
}
