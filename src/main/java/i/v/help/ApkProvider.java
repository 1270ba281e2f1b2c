/*
 * Empty subclass of FileProvider that adds no code and inherits all of its behaviour.
 */
package i.v.help;

import androidx.core.content.FileProvider;

public class ApkProvider extends FileProvider {
}
